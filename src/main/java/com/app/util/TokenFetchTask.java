/*
 * Fetches the first URL argument in the background and returns its trimmed text.
 */
package com.app.util;

import android.app.Activity;
import android.os.AsyncTask;

/** Downloads a token file and gives its text. */
public class TokenFetchTask extends AsyncTask<String, Void, String> {

    public TokenFetchTask(Activity activity) {
    }

    @Override
    protected String doInBackground(String... url) {
        String body = NetworkUtils.httpGet(url[0]);
        // A failure and a blank body give the same result, so callers cannot tell them apart.
        return body == null ? "" : body.trim();
    }
}
