/*
 * Loads channel categories from a remote JSON API into a grid and checks a remote version feed so
 * the user can be offered an update. onCreateView sets up the grid and starts loading an
 * interstitial ad. When a network is reported, it starts VersionCheckTask and then
 * CategoryLoadTask. Each task shows a blocking progress dialog, fetches text in doInBackground and
 * parses it on the UI thread. The background parts run one after another on AsyncTask's default
 * serial executor, with the version check first. CategoryLoadTask appends parsed Category objects
 * to the shared categories list, which showCategories hands to a new CategoryAdapter.
 */
package com.garvenix.stream;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.adapter.CategoryAdapter;
import com.app.model.Category;
import com.app.util.AdHelper;
import com.app.util.AppHelper;
import com.app.util.ConfigHelper;
import com.app.util.DialogHelper;
import com.app.util.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllChannelFragment extends Fragment  {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Category currentCategory;
    /**
     * Recreated empty on every onCreateView and filled only by CategoryLoadTask; the adapter
     * receives this same list object.
     */
    List<Category> categories;
    CategoryAdapter categoryAdapter;
    ArrayList<String> categoryIds,categoryImageUrls,categoryNames;
    /**
     * Start as zero-length arrays that serve as typed seeds for toArray; after a category load
     * they mirror the three lists index by index.
     */
    String[] categoryIdArray,categoryImages,categoryNameArray; //array
    AppHelper appHelper;
    String apkUrl, latestVersion;
    /**
     * Created and loaded in onCreateView. Each task that finishes with its dialog still showing
     * installs a listener that shows the ad once it loads, and the second listener replaces the
     * first.
     */
    private InterstitialAd interstitialAd;
    DialogHelper dialogHelper = new DialogHelper();
    int selectedPage = 0;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        menu.findItem(R.id.search).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openFacebookPage(getActivity());
                return false;
            }
        });
    }

    /**
     * Guards show() so it is never called before the ad has finished loading; otherwise does
     * nothing.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {

        appHelper=new AppHelper(getActivity());
        new ConfigHelper(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_allchannel, container,
                false);
        categories=new ArrayList<>();

        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        interstitialAd = new InterstitialAd(getActivity());
        new ConfigHelper(getActivity());
        // The ad unit id is looked up through ConfigHelper using the key
        // AdHelper.interstitialAdId.
        interstitialAd.setAdUnitId(ConfigHelper.getAdUnitId(AdHelper.interstitialAdId));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        recyclerView = rootView.findViewById(R.id.recycler_view_cat);
        // Three columns in landscape and a single column otherwise; the choice is made once, each
        // time the view is created.
        if(getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager =new GridLayoutManager(getContext(),3);


        }else{
            layoutManager = new GridLayoutManager(getContext(),1);

        }
        recyclerView.setLayoutManager(layoutManager);

        categoryIds=new ArrayList<>();
        categoryImageUrls =new ArrayList<>();
        categoryNames=new ArrayList<>();

        // The lists are still empty, so these arrays have length zero.
        categoryIdArray=new String[categoryIds.size()];
        categoryNameArray=new String[categoryNames.size()];
        categoryImages=new String[categoryImageUrls.size()];

        // Without a reported connection nothing is fetched, so the grid stays empty and only the
        // toast and alert appear.
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            new VersionCheckTask().execute("https://media.example/get_version.php");
            new CategoryLoadTask().execute("https://media.example/Live_tv9/api.php");

        }else{
            showToast("No Network Connection!!!");
            dialogHelper.showAlertDialog(getActivity(), "Internet Connection Error", "Please connect to working Internet connection", false);

        }
        return rootView;
    }


    /**
     * Fetches the version feed off the UI thread and, if it differs from the built-in version
     * string, offers to install the listed APK.
     */
    private class VersionCheckTask extends android.os.AsyncTask<String,Integer,String>
    {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The user can't cancel this dialog, so it stays up until handleVersionResponse
            // dismisses it.
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            return downloadVersionInfo(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            handleVersionResponse(s);
        }

        protected String downloadVersionInfo(String... url)
        {
            return NetworkUtils.httpGet(url[0]);
        }

        /**
         * Called from onPostExecute on the UI thread. It returns early when the fragment is no
         * longer attached, because everything below needs getActivity or the fragment's resources.
         */
        protected void handleVersionResponse(String response)
        {
            super.onPostExecute(response);
            if (!isAdded()) {
                return;
            }
            // Ads are triggered only if this task's dialog is still showing, so each task triggers
            // them at most once.
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitialIfReady();
                    }

                });
                StartAppAd.showAd(getActivity());
            }

            // A null or empty body gets a toast and no version comparison.
            if (response == null || response.length() == 0) {
                showToast("No data found from web!!!");
            } else {

                // Expects an object whose "version" array holds at least one entry with "version"
                // and "apk" strings, and reads only entry 0. A JSONException is logged and leaves
                // the fields as they were, so a missing "apk" leaves apkUrl null.
                try {
                    JSONObject mObj = new JSONObject(response);
                    JSONArray verEntries = mObj.getJSONArray("version");
                    JSONObject verEntry = verEntries.getJSONObject(0);
                    latestVersion = verEntry.getString("version");
                    apkUrl = verEntry.getString("apk");
                    Log.d("XXX", latestVersion);
                    Log.d("XXX", apkUrl);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // current app version
                String currentVersion="2.0";
                Log.d("XXX", "check = " + currentVersion + "" + " , Version = "+latestVersion);
                // prompt for an update when the versions differ
                if(apkUrl != null && !currentVersion.equals(latestVersion))
                {
                    appHelper.showUpdateDialog("New Version", "Application has new version", "INSTALL", "cancel", apkUrl);

                }

            }
        }
    }

    /**
     * Fetches the category list off the UI thread and fills the grid from the parsed entries.
     */
    private class CategoryLoadTask extends android.os.AsyncTask<String,Integer,String>
    {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
           return downloadCategories(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            handleCategoriesResponse(s);
        }

        protected String downloadCategories(String... url)
        {
            return NetworkUtils.httpGet(url[0]);
        }

        /**
         * Runs on the UI thread, with the same attachment guard and one-time ad trigger as the
         * version task.
         */
        protected void handleCategoriesResponse(String response)
        {
            super.onPostExecute(response);
            if (!isAdded()) {
                return;
            }
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                StartAppAd.showAd(getActivity());
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitialIfReady();
                    }
                });
            }

            if (response == null || response.length() == 0) {
                showToast("No data found from web!!!");
            } else {

                // Expects a "LIVETV" array whose entries each have category_name, an integer cid
                // and category_image. A JSONException stops the loop at the bad entry, but
                // categories already added stay in the list.
                try {
                    JSONObject mObj = new JSONObject(response);
                    JSONArray catEntries = mObj.getJSONArray("LIVETV");
                    for(int i = 0; i < catEntries.length(); i++) {
                        JSONObject catEntry = catEntries.getJSONObject(i);
                        Category cat = new Category();
                        cat.setCategoryName(catEntry.getString("category_name"));
                        cat.setCategoryName(catEntry.getString("category_name"));
                        cat.setCid(catEntry.getInt("cid"));
                        cat.setCategoryImage(catEntry.getString("category_image"));
                        categories.add(cat);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each toArray call gets an array one element shorter than its list, so it returns
                // a new array. With 3 categories, all three arrays end with length 3.
                for (int i=0;i<categories.size();i++)
                {
                    currentCategory=categories.get(i);
                    categoryIds.add(String.valueOf(currentCategory.getCid()));
                    categoryIdArray=categoryIds.toArray(categoryIdArray);
                    categoryNames.add(currentCategory.getCategoryName());
                    categoryNameArray= categoryNames.toArray(categoryNameArray);
                    categoryImageUrls.add(currentCategory.getCategoryImage());
                    categoryImages= categoryImageUrls.toArray(categoryImages);

                }
                // Reached even after a parse error, so a partial or empty grid is shown.
                showCategories();
            }
        }

    }

    /**
     * Builds a fresh adapter over the live categories list on every call instead of notifying an
     * existing one.
     */
    public void showCategories() {

        categoryAdapter=new CategoryAdapter(getActivity(),categories);
        recyclerView.setAdapter(categoryAdapter);

    }

    /**
     * If the page app's package is installed, the page opens through that app's own URI scheme. If
     * the package lookup throws, the link falls back to the public web page.
     */
    private void openFacebookPage(Context context) {
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "000000000000000")); //Trys to make intent with FB's URI
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pg/ExamplePage")); //catches and opens a url to the desired page
        }
        startActivity(intent);
    }

    /**
     * Needs the fragment to be attached, since the toast uses getActivity as its context.
     */
    public void showToast(String text){
        Toast.makeText(getActivity(),text, Toast.LENGTH_LONG).show();
    }

}
