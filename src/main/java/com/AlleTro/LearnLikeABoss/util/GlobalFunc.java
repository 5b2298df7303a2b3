package com.AlleTro.LearnLikeABoss.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

public class GlobalFunc {

    /**
     * An alert showing message. Dismissing it, by its button or by cancelling, sends a message to
     * handler, so the caller can react there (for example by finishing the activity).
     */
    public static AlertDialog getAlertDialog(Context context, String message, Handler handler) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setDismissMessage(handler.obtainMessage());
        return dialog;
    }
}
