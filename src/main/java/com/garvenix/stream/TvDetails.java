/*
 * Shows a swipeable pager of TV channels with favourite, previous/next, share and play actions.
 * The channels arrive through the launching intent as parallel string arrays that share one index
 * per channel. onCreate reads the arrays, sets up banner ads and the pager, and moves to the
 * POSITION extra. The page listener and the menu keep the favourite icon, menu item 2, in step
 * with FavoritesDatabase, so they rely on onCreateOptionsMenu having set optionsMenu. Play hands
 * the channel URL to an external player package. URLs ending in "?" first go to a worker thread
 * that fetches a server list, has resolveStreamUrl append a matching token to streamUrl, and then
 * launches the player on the UI thread.
 */
package com.garvenix.stream;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.favorites.Favorite;
import com.app.favorites.FavoritesDatabase;
import com.app.imageloader.ImageLoader;
import com.app.util.AdHelper;
import com.app.util.AppHelper;
import com.app.util.ChannelPageTransformer;
import com.app.util.ConfigHelper;
import com.app.util.ServerListTask;
import com.app.util.StartAppAdHelper;
import com.app.util.TokenFetchTask;
import com.garvenix.stream.download.ApkDownloader;
import com.garvenix.stream.fcm.NotifyCenterMain;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TvDetails extends AppCompatActivity implements com.google.android.gms.ads.reward.RewardedVideoAdListener {


    public ImageLoader imageLoader;
    /**
     * Filled from intent extras and indexed by pager position; the page count comes from
     * channelIds, so the others need at least as many entries.
     */
    String[] channelImages, categoryNames, channelIds, categoryIds, channelUrls, channelNames, channelDescriptions;
    ViewPager pager;
    /**
     * position is shared by the menu handlers, the page listener and resolveStreamUrl, and the
     * last of these reads it on a worker thread. lastPosition is the highest valid page index.
     */
    int position, lastPosition;
    String currentCid, currentCatId, currentName, currentImage, currentCatName, currentUrl, currentDescription;
    boolean isRegistered;
    SharedPreferences prefs;
    FavoritesDatabase favoritesDb;
    private Menu optionsMenu;
    private AdView adView;
    private RelativeLayout adContainer;
    private AppHelper appHelper;
    private AdHelper adHelper;
    private StartAppAdHelper startAppAds;
    /**
     * Base URL for servers.dat and for the token scripts named by server URLs.
     */
    final String scriptsUrl = "https://media.example/Live_tv9/scripts/";
    /**
     * Written by resolveStreamUrl on the worker thread and read back on the UI thread in the
     * posted launch runnable.
     */
    private String streamUrl = "";

    private String extractHost(String urlString) {
        if (urlString != null && urlString != "") {
            try {
                URL url = new URL(urlString);
                return url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void logMessage(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Returns null instead of throwing when the string isn't a valid URL.
     */
    private URL toUrl(String urlString) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Resets streamUrl to the current channel's URL, then checks every server URL. A server
     * matches when its host shares the first three and last three characters with the stream host,
     * and each match fetches a token named after that server URL's file and appends it. Because it
     * blocks on TokenFetchTask.get(), it must run off the UI thread, as the play handler arranges.
     * A null list leaves streamUrl as the plain channel URL, and several matches append several
     * tokens.
     */
    public void resolveStreamUrl(ArrayList<String> servers) {
        streamUrl = channelUrls[position];
        String token;
        if (servers != null) {
            logMessage("==> servers list:", "");
            for (int i = 0; i < servers.size(); i++) {
                logMessage("==> server " + i, servers.get(i));
            }
            String streamIp = extractHost(streamUrl);
            logMessage("==> receiver url", streamUrl);
            logMessage("=> ip of streamed url", streamIp + " with position: " + position);


            for (int i = 0; i < servers.size(); i++) {
                String filteredServerIp = extractHost(servers.get(i));
                if (filteredServerIp == null) {
                    continue;
                }
                logMessage("=> ip of filtered servers.dat", filteredServerIp);

                String last3bytes = filteredServerIp.substring(filteredServerIp.length() - 3);
                String first3bytes = filteredServerIp.substring(0, 3);

                logMessage("=> first 3 bytes & last 3 bytes of filtered servers.dat", first3bytes + " & " + last3bytes);


                if (streamIp != null && streamIp.startsWith(first3bytes) && streamIp.endsWith(last3bytes)) {
                    logMessage("==> Ip are matching", streamIp + " = " + filteredServerIp);
                    logMessage("getting token","...");
                    // The token file is the last path segment of the matching server URL; for
                    // example, a path ending in /keys/abc.php gives abc.php, which is then
                    // requested under scriptsUrl.
                    String tokenFile = org.apache.commons.io.FilenameUtils.getName(toUrl(servers.get(i)).getPath());
                    logMessage("===> token file",tokenFile);

                    try {
                        // get() blocks this worker thread until the fetch finishes; an interrupt
                        // or task failure is only logged and leaves streamUrl without a token from
                        // this server.
                        token = new TokenFetchTask(this).execute(scriptsUrl + tokenFile).get();
                        logMessage("==> token String", token);
                        streamUrl = streamUrl + token;
                        logMessage("==> complete stream url",streamUrl);

                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }



                } else {
                    logMessage("==> Ip not matching", streamIp + " != " + filteredServerIp);

                }


            }


        }

    }

    /**
     * Copies every field of the channel at the index into the current* fields and a new Favorite
     * row, then switches menu item 2 to the filled icon.
     */
    public void addToFavorites(int currentPosition) {

        currentCid = channelIds[currentPosition];
        currentCatId = categoryIds[currentPosition];
        currentCatName = categoryNames[currentPosition];
        currentImage = channelImages[currentPosition];
        currentName = channelNames[currentPosition];
        currentDescription = channelDescriptions[currentPosition];
        currentUrl = channelUrls[currentPosition];
        favoritesDb.addFavorite(new Favorite(currentCid,currentCatId,currentCatName,currentUrl,currentImage,currentName,currentDescription));
        Toast.makeText(getApplicationContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
        optionsMenu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav_hover));
    }

    /**
     * Builds the Favorite to remove from the cid alone, then switches menu item 2 back to the
     * outline icon.
     */
    public void removeFromFavorites(int currentPosition) {

        currentCid = channelIds[currentPosition];
        favoritesDb.removeFavorite(new Favorite(currentCid));
        Toast.makeText(getApplicationContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
        optionsMenu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav));
    }


    /**
     * Sets the icon for the page now shown: outline when no row has this cid, filled when the
     * first match's cid equals it. Otherwise the icon is left unchanged. Called from
     * onCreateOptionsMenu, so the icon is correct from the start.
     */
    public void updateFavoriteIcon() {
        List<Favorite> favoriteList;
        int currentPosition = pager.getCurrentItem();
        String resultCid = channelIds[currentPosition];
        favoriteList = favoritesDb.findByCid(resultCid);
        if (favoriteList.size() == 0) {
            optionsMenu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav));
        } else {
            if (favoriteList.get(0).getCid().equals(resultCid)) {
                optionsMenu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav_hover));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvdetails);

        //Startapp

        com.startapp.android.publish.adsCommon.StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        //helpers
        new ConfigHelper(this);

        appHelper = new AppHelper(this);
        adHelper = new AdHelper(this);
        startAppAds = new StartAppAdHelper(this);

        //add banner

        //ad view
        adView = adHelper.createBanner(getResources().getString(R.string.admob_publisher_id));
        // The banner is placed in its container before loading begins.
        adContainer = findViewById(R.id.detailsAdContainer);
        adContainer.addView(adView);
        adHelper.loadBanner(adView);


        //add back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        Intent intent = getIntent();
        prefs = getSharedPreferences("GCM", Context.MODE_PRIVATE);
        isRegistered = prefs.getBoolean("is_registered", false);
        // When the "is_registered" flag in the "GCM" preferences is false, NotifyCenterMain is
        // started on top, and this activity keeps initialising underneath.
        if (!isRegistered) {
            startActivity(new Intent(this, NotifyCenterMain.class));
        }

        // A missing POSITION extra opens the first channel.
        position = intent.getIntExtra("POSITION", 0);

        channelImages = intent.getStringArrayExtra("CHANNEL_IMAGE");
        categoryNames = intent.getStringArrayExtra("CHANNEL_CATNAME");
        categoryIds = intent.getStringArrayExtra("CHANNEL_CATID");
        channelUrls = intent.getStringArrayExtra("CHANNEL_URL");
        channelNames = intent.getStringArrayExtra("CHANNEL_NAME");
        channelIds = intent.getStringArrayExtra("CHANNEL_CID");
        channelDescriptions = intent.getStringArrayExtra("CHANNEL_DISCRIPTION");
        // Bounds the next button; it assumes the CHANNEL_CID array is present and not empty.
        lastPosition = channelIds.length - 1;
        pager = findViewById(R.id.pager_tv);

        imageLoader = new ImageLoader(getApplicationContext());
        TvChannelPagerAdapter mAdapter = new TvChannelPagerAdapter();
        pager.setAdapter(mAdapter);
        pager.setPageTransformer(true, new ChannelPageTransformer());

        favoritesDb = new FavoritesDatabase(this);
        // Finds the first id whose text contains the position as a substring; for position 3, the
        // ids "13" and "3" both match. The call to setCurrentItem(position) after this search
        // still moves the pager to POSITION, so that index is where it ends.
        boolean found = false;
        int foundIndex = 0;
        for (int i = 0; i < channelIds.length; i++) {
            if (channelIds[i].contains(String.valueOf(position))) {
                foundIndex = i;
                found = true;
                break;
            }

        }
        if (found) {
            pager.setCurrentItem(foundIndex);
        }
        pager.setCurrentItem(position);


        // Keeps position and the favourite icon in step whether the user swipes or a menu button
        // moves the pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int page) {
                // Here getCurrentItem equals page, so position follows the page the user landed
                // on.
                position = pager.getCurrentItem();
                List<Favorite> favoriteList;
                currentCid = channelIds[page];
                favoriteList = favoritesDb.findByCid(currentCid);
                if (favoriteList.size() == 0) {
                    optionsMenu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav));
                } else {
                    if (favoriteList.get(0).getCid().equals(currentCid)) {
                        optionsMenu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav_hover));
                    }
                }


            }

            @Override
            public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.channel_menu, menu);
        optionsMenu = menu;
        updateFavoriteIcon();
        return super.onCreateOptionsMenu(menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The interstitial is requested before leaving through the up arrow.
                adHelper.showInterstitial();
                onBackPressed();
                return true;
            case R.id.menu_back:
                position = (pager.getCurrentItem());
                position--;
                // Clamped at the first page, so back on page 0 stays on page 0.
                if (position < 0) {
                    position = 0;
                }
                pager.setCurrentItem(position);
                return true;

            case R.id.menu_next:
                position = (pager.getCurrentItem());
                position++;
                // Clamped at lastPosition, so next on the final page stays put; with 5 channels,
                // lastPosition is 4.
                if (position > lastPosition) {
                    position = (lastPosition);
                }
                pager.setCurrentItem(position);
                return true;
            case R.id.menu_fav:
                List<Favorite> favoriteList;
                position = pager.getCurrentItem();
                currentCid = channelIds[position];
                favoriteList = favoritesDb.findByCid(currentCid);

                // Toggles the favourite: with no row for this cid it adds one, and with a row
                // whose cid matches it removes that row.
                if (favoriteList.size() == 0) {
                    addToFavorites(position);
                } else {
                    if (favoriteList.get(0).getCid().equals(currentCid)) {
                        removeFromFavorites(position);

                    }
                }
                return true;
            case R.id.menu_share:
                position = (pager.getCurrentItem());
                currentName = channelNames[position];
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The shared text names the channel and builds a store link from this app's
                // package name.
                share.putExtra(Intent.EXTRA_TEXT, "Hi I am watching Online [" + currentName + "]  For free You Can Download This Application from PlayStore \n https://play.google.com/store/apps/details?id=" + this.getPackageName());
                share.setType("text/plain");
                startActivity(share);
                return true;


        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    /**
     * Builds one page per channel on demand from the parallel arrays. The inflated view is itself
     * the key object, which is why isViewFromObject uses equals and destroyItem removes the object
     * as a view.
     */
    private class TvChannelPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public TvChannelPagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return channelIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.pager_item, view, false);
            assert imageLayout != null;
            ImageView imageView = imageLayout.findViewById(R.id.stationImage);
            ImageView playBtn = imageLayout.findViewById(R.id.play);
            TextView description = imageLayout.findViewById(R.id.stationDescription);
            TextView name = imageLayout.findViewById(R.id.channelName);
            description.setText(channelDescriptions[position]);
            name.setText(channelNames[position]);

            // Only the image's file name comes from the array; it is appended to the fixed images
            // base URL.
            imageLoader.displayImage("https://media.example/Live_tv9/images/" + channelImages[position], imageView);

            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Two ad calls run before every play attempt.
                    StartAppAd.showAd(getApplicationContext());//Startapp ad

                    startAppAds.showAd();



                    Log.e("Tv Url", channelUrls[position]);


                    String urlStr = channelUrls[position];

                    // When the external player package is missing, the user gets an install
                    // choice, either a direct APK download or the store, and nothing plays on this
                    // tap.
                    if (!appHelper.isAppInstalled("com.mxtech.videoplayer.pro")) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TvDetails.this).
                                setTitle("MX Player").
                                setMessage("MX Player is not installed on your phone. We Highly recommend that you install MX Player for faster & HD Streaming experience.").
                                setPositiveButton(R.string.install_mx,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CharSequence[] items = {"Direct Download (Apk)", "From PlayStore"};
                                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TvDetails.this);
                                                dialogBuilder.setTitle("MX Player");
                                                dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which) {
                                                            case 0:
                                                                new ApkDownloader(TvDetails.this).start();
                                                                break;
                                                            case 1:
                                                                appHelper.openPlayStore("com.mxtech.videoplayer.pro");
                                                                break;
                                                        }
                                                    }
                                                });
                                                dialogBuilder.create().show();
                                            }
                                        }).
                                setNegativeButton(android.R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });

                        alertDialogBuilder.create();
                        alertDialogBuilder.show();
                    } else {


                        // URLs ending in "?" take the token route. A new thread is used because
                        // both ServerListTask.get() and resolveStreamUrl block.
                        if (channelUrls[position].endsWith("?")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ArrayList<String> servers = new ServerListTask(TvDetails.this).execute(scriptsUrl + "servers.dat").get();
                                        resolveStreamUrl(servers);
                                        // The launch is posted back to the UI thread, after
                                        // resolveStreamUrl has finished writing streamUrl.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    Uri url = Uri.parse(streamUrl);
                                                    intent.setDataAndType(url, "application/x-mpegURL");
                                                    intent.setPackage("com.mxtech.videoplayer.pro");
                                                    intent.putExtra("secure_uri", true);
                                                    Log.e("==> url", url.toString());
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException ex) {
                                                    // Reached when no activity in the player package
                                                    // accepts the HLS intent.
                                                    appHelper.showMessage("MX player can't play this stream please try again.");


                                                }
                                            }
                                        });


                                    } catch (InterruptedException | ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();


                        } else {
                            // Other URLs are handed to the player unchanged, with the same HLS
                            // type and target package.
                            logMessage("==> token", "no token needed ! playing video directly");
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri url = Uri.parse(channelUrls[position]);
                                Log.e("==> url", url.toString());
                                intent.setDataAndType(url, "application/x-mpegURL");
                                intent.setPackage("com.mxtech.videoplayer.pro");
                                intent.putExtra("secure_uri", true);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                appHelper.showMessage("MX Player player can't handle this type of stream urls.");
                            }


                        }


                    }
                    // Runs after every play tap, whichever branch ran, including right after the
                    // install dialog is shown or the player is started.
                    adHelper.showInterstitial();
                }
            });

            (view).addView(imageLayout, 0);
            return imageLayout;
        }

    }
}
