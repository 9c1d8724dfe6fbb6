/*
 * Runs on its own thread. It streams the apk from a fixed address into the app's files directory.
 * Then, on the UI thread, it either shows a failure toast or opens the package installer. The
 * thread holds the activity for its whole run, to find the files directory, reach the UI thread
 * and start the installer.
 */
package com.garvenix.stream.download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads the MX Player apk from the app's server to the app's files, then opens the installer for it. */
public class ApkDownloader extends Thread {
    static final String APK_URL = "https://media.example/Live_tv9/apk/mxplayer.apk";
    private final Activity activity;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The file name is fixed, so each run overwrites the previous download.
        final File apk = new File(activity.getFilesDir(), "mxplayer.apk");
        try (InputStream in = new URL(APK_URL).openStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any connection, read or write error lands here, and the early return keeps the
            // installer from opening.
            Log.e("ApkDownloader", APK_URL, e);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Download failed", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // FileProvider turns the private file into a content URI under the authority
                // com.garvenix.stream.files, which must match a provider declared for the app. The
                // read grant lets the installer open that URI.
                install.setDataAndType(FileProvider.getUriForFile(activity, "com.garvenix.stream.files", apk),
                        "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(install);
            }
        });
    }
}
