/*
 * Walks the app's screens from WelcomeActivity onward under Robolectric and prints each one. start
 * shows the launcher, then loops. waitForNext polls for the next started intent, the activity it
 * names is built and set up, and the looper is drained before printing. The walk ends when no
 * screen starts another within about three seconds.
 */
package cn.ralvefen.cranemachine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.cranemachine.login.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: Robolectric creates App and the launcher, against the stand-in
 * server already running at server_url, and prints what each screen shows. Not part of the test
 * run (its name is no test's): mvn -B -q test -Dtest=AppStartRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRun {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.setupActivity(WelcomeActivity.class);
        print(screen);
        for (Intent next = waitForNext(); next != null; next = waitForNext()) {
            // The intent's component names the class, which is loaded by reflection. asSubclass
            // throws ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            // The real sleep lets answers from background threads arrive before the main looper is
            // drained and the screen is printed.
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            print(screen);
        }
    }

    private static Intent waitForNext() throws InterruptedException {
        // Thirty polls 100 ms apart give each screen roughly three seconds to start the next one.
        // null then ends the loop in start.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content), "");
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view prints its hint in parentheses, so empty inputs still show what
            // they ask for. Other views print only when they carry a content description, and each
            // level of depth adds two spaces of indent.
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
