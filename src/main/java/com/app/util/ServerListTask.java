/*
 * Fetches the text at the first URL argument through httpGet in the background and returns its
 * non-blank lines, trimmed.
 */
package com.app.util;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

/** Downloads servers.dat and gives its server addresses, one a line. */
public class ServerListTask extends AsyncTask<String, Void, ArrayList<String>> {

    public ServerListTask(Activity activity) {
    }

    @Override
    protected ArrayList<String> doInBackground(String... url) {
        String body = NetworkUtils.httpGet(url[0]);
        if (body == null) {
            // A failed download gives null rather than an empty list, so callers can tell a
            // failure from an empty file.
            return null;
        }
        ArrayList<String> servers = new ArrayList<>();
        for (String line : body.split("\n")) {
            if (!line.trim().isEmpty()) {
                servers.add(line.trim());
            }
        }
        return servers;
    }
}
