/*
 * Shows a modal AlertDialog with a title, a message and two buttons, each with its own text and
 * click listener, in one call.
 */
package com.welrafen.myapplication.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认/取消对话框
 */
public class DialogUtil {

    public static void showDialog(Context context, String title, String message,
                                  String positiveText, DialogInterface.OnClickListener positiveListener,
                                  String negativeText, DialogInterface.OnClickListener negativeListener,
                                  boolean cancelable) {
        // With cancelable false, the back key and touches outside don't dismiss the dialog, which
        // leaves the two buttons.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .show();
    }
}
