/*
 * Stand-in for DanmakuFlameMaster's IDanmakuView (the library is not served): a view showing
 * scrolling comments. Only what a danmaku manager needs to hand texts on:
 * addDanmaku(text, text size in px), setMaximumLines (lines shown at once), pause/resume,
 * show/hide, release (drops every text).
 */
package master.flame.danmaku.controller;

public interface IDanmakuView {

    void addDanmaku(String text, float textSize);

    void setMaximumLines(int lines);

    void pause();

    void resume();

    void show();

    void hide();

    void release();
}
