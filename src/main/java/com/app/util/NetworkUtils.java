/*
 * Two static network helpers: a connectivity check and a blocking text download. Because httpGet
 * blocks, its callers, the list and token tasks, run it off the main thread.
 */
package com.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, the info is null, and that counts as offline.
        return info != null && info.isConnected();
    }

    /** The body of a GET of the url, or null when it fails. */
    public static String httpGet(String url) {
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a newline, so a non-empty body always ends
                // in one; callers split or trim it.
                body.append(line).append('\n');
            }
            return body.toString();
        } catch (IOException e) {
            Log.e("NetworkUtils", url, e);
            return null;
        }
    }
}
