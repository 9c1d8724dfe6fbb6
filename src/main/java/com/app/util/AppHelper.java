/*
 * Small actions on one Context: an update dialog, an installed-package check, a store page link
 * and a long toast. The dialog needs a context that can show windows, such as an Activity.
 */
package com.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class AppHelper {
    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /** Offers the new version: the positive button opens its apk address, the negative one closes. */
    public void showUpdateDialog(String title, String message, String positive, String negative, final String apkUrl) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The apk address is opened with ACTION_VIEW, so whichever app handles
                        // that address takes over; nothing is downloaded here.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 asks for basic info only; a NameNotFoundException from this lookup is what
            // marks the package as absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openPlayStore(String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
