/*
 * Creates platform progress and alert dialogs without showing them; the caller still has to call
 * show().
 */
package com.common.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class V7DialogHelper {

    public static ProgressDialog getWaitDialog(Context context, String message) {
        // Only the message is set here; every other setting keeps the ProgressDialog default.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
