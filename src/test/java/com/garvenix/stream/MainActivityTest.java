/*
 * Robolectric tests of the category screen. Each test writes override files into a temporary
 * folder and starts a local HTTPS server from MediaServer over those overrides and stubs/media. It
 * then runs AsyncTasks inline, builds MainActivity and drains the main looper. Finally it checks
 * the list, dialogs, toasts and started intents. The server is stopped after every test.
 */
package com.garvenix.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import media.MediaServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The category screen, as MainActivity shows it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder overrides = new TemporaryFolder();
    /**
     * Set by serve; it stays null if a test fails before serving, which stopServer checks.
     */
    private HttpsServer server;

    /**
     * A delay of 0 stops the server at once, so the next test can start its own.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the given files, then stubs/media. */
    private void serve(String... pathsAndBodies) throws Exception {
        // Arguments come in pairs of relative path and body, each written as UTF-8 under the
        // temporary root; an odd count fails on the missing body.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            Path file = overrides.getRoot().toPath().resolve(pathsAndBodies[i]);
            Files.createDirectories(file.getParent());
            Files.write(file, pathsAndBodies[i + 1].getBytes("UTF-8"));
        }
        server = MediaServer.start(overrides.getRoot().toPath(), Paths.get("stubs/media"));
    }

    /** Serves the given files, then stubs/media, and starts the app. */
    private MainActivity start(String... pathsAndBodies) throws Exception {
        serve(pathsAndBodies);
        // Running each AsyncTask inline makes the downloads finish during setup, so the looper
        // idle below runs their posted results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_view_cat);
    }

    @Test
    public void startShowsTheCategoriesWithNamesAndImages() throws Exception {
        RecyclerView list = list(start());
        // Portrait, the default here, expects one column; the land qualifier test expects three.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The default server files give two rows, News then Sports, in that order.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "News" : "Sports",
                    ((TextView) list.getChildAt(i).findViewById(R.id.categoryName)).getText().toString());
            // A drawable on the image view shows that ImageLoader's download reached the row.
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.categoryImage)).getDrawable());
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void sidewaysShowsThreeColumns() throws Exception {
        assertEquals(3, ((GridLayoutManager) list(start()).getLayoutManager()).getSpanCount());
    }

    @Test
    public void newVersionOffersItsApk() throws Exception {
        MainActivity activity = start();
        // With no override, the default files announce a newer version, so an update dialog
        // appears, and its positive button must open the new apk's address.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://media.example/Live_tv9/apk/stream-2.1.apk", open.getDataString());
    }

    @Test
    public void currentVersionOffersNothing() throws Exception {
        // A version answer of 2.0 counts as current, so the latest dialog is the progress dialog
        // rather than an update offer.
        start("get_version.php", "{\"version\":[{\"version\":\"2.0\",\"apk\":\"x.apk\"}]}");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void emptyAnswerSaysNoData() throws Exception {
        // An empty api answer must show the no-data toast and leave the list without rows.
        MainActivity activity = start("Live_tv9/api.php", "");
        assertEquals("No data found from web!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(activity).getChildCount());
    }

    @Test
    public void malformedAnswerKeepsTheCategoriesBeforeTheFault() throws Exception {
        // The second entry's cid is text where a number is expected; one row still shows, so the
        // entries parsed before the bad one are kept.
        RecyclerView list = list(start("Live_tv9/api.php",
                "{\"LIVETV\":[{\"cid\":1,\"category_name\":\"News\",\"category_image\":\"news.png\"},{\"cid\":\"x\"}]}"));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void answersAfterTheScreenIsClosedAreDropped() throws Exception {
        serve("Live_tv9/api.php", "");
        List<Runnable> loads = new ArrayList<>();
        // Queueing the tasks instead of running them lets the activity be destroyed first. Running
        // them afterwards checks that a closed screen shows no toast.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        for (Runnable load : loads) {
            load.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkSaysSo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection, so both a toast and an error
        // dialog are expected.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void searchOpensTheFacebookPage() throws Exception {
        MainActivity activity = start();
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The search item opens an external page instead of searching, so the started intent's
        // address is checked.
        bar.getMenu().performIdentifierAction(R.id.search, 0);
        assertEquals("https://www.facebook.com/pg/ExamplePage", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
