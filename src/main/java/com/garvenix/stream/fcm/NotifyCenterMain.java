/*
 * Activity with no layout. On create it registers with the push service in an AsyncTask. Then, on
 * the main thread, it logs the id, sets is_registered in the private GCM preferences and finishes
 * itself.
 */
package com.garvenix.stream.fcm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/** Registers the device for push messages, keeps is_registered in the "GCM" preferences, and finishes. */
public class NotifyCenterMain extends Activity {
    static final String SENDER_ID = "000000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return GoogleCloudMessaging.getInstance(getApplicationContext()).register(SENDER_ID);
            }

            @Override
            protected void onPostExecute(String registrationId) {
                Log.d("NotifyCenterMain", "registered: " + registrationId);
                // apply writes the flag asynchronously, and the flag is set whatever id came back.
                getSharedPreferences("GCM", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_registered", true)
                        .apply();
                finish();
            }
        }.execute();
    }
}
