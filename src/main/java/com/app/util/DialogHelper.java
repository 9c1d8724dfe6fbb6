/*
 * Shows a titled message dialog with one OK button, which only dismisses it because its listener
 * is null.
 */
package com.app.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
