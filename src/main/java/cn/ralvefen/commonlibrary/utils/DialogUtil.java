/*
 * Resizes a dialog's window and places it at the centre or at the bottom of the screen.
 */
package cn.ralvefen.commonlibrary.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class DialogUtil {

    /**
     * Call after setContentView. fullWidth: the dialog spans the screen's width; atBottom: it sits at
     * the bottom edge instead of the centre.
     */
    public static void adjustDialogLayout(Dialog dialog, boolean fullWidth, boolean atBottom) {
        Window window = dialog.getWindow();
        // The height always wraps the content, and only the width follows fullWidth.
        window.setLayout(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity only picks the edge; together with full width, BOTTOM lays the dialog flush
        // along the bottom of the screen.
        window.setGravity(atBottom ? Gravity.BOTTOM : Gravity.CENTER);
    }
}
