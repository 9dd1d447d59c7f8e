/*
 * Declares the one call a screen must offer so that a share dialog can be opened for a given url.
 */
package cn.ralvefen.cranemachine.base.share;

/** A screen that can open the share dialog for a url. */
public interface ShareDialogAction {

    void showShareDialog(String url);
}
