/*
 * Keeps one static indeterminate, non-cancelable progress dialog: show stores the new dialog,
 * while dismiss closes and clears it and does nothing when none is held.
 */
package com.rsung.dhbplugin.view;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
