/*
 * Loads an image from a URL into an ImageView. displayImage tags the view with the URL and decodes
 * the bitmap in an AsyncTask. On the main thread it sets the bitmap only if the view still carries
 * that tag.
 */
package com.app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    public ImageLoader(Context context) {
    }

    /** Downloads the image off the main thread and sets it on the view. */
    public void displayImage(final String url, final ImageView imageView) {
        // The tag records the latest request for this view, so a later call with another URL wins
        // over an earlier one that finishes after it.
        imageView.setTag(url);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.e("ImageLoader", url, e);
                    // A failed download leaves the view showing whatever image it already had.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // a recycled row may show another image by now
                if (bitmap != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
