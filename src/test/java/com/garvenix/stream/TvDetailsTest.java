/*
 * Robolectric tests of the TvDetails channel pager, opened with parallel string-array extras for
 * three channels at position 0. A local HTTPS server from MediaServer serves stubs/media plus
 * per-test files in a temporary folder. AsyncTasks run inline, and the main looper is drained
 * after each action. Helpers find pages by channel name, press toolbar items, tap play and poll
 * for intents started from background threads.
 */
package com.garvenix.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.favorites.FavoritesDatabase;
import com.garvenix.stream.fcm.NotifyCenterMain;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import media.MediaServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The channel screen, opened as the host opens it, with three channels, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TvDetailsTest {
    /**
     * The player package that play needs installed; without it, the app offers to install the
     * player.
     */
    private static final String MX = "com.mxtech.videoplayer.pro";
    @Rule
    public TemporaryFolder overrides = new TemporaryFolder();
    private HttpsServer server;
    private TvDetails activity;

    @Before
    public void open() throws Exception {
        // The server starts before the activity, so the screen's startup downloads reach it.
        server = MediaServer.start(overrides.getRoot().toPath(), Paths.get("stubs/media"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static TvDetails start() {
        // Index i of every array describes channel i. The three URLs differ at the end: One has a
        // port and a trailing question mark, Two has none, and Three is rtmp with a trailing
        // question mark.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvDetails.class)
                .putExtra("CHANNEL_IMAGE", new String[]{"one.png", "two.png", "three.png"})
                .putExtra("CHANNEL_CATNAME", new String[]{"News", "News", "Sports"})
                .putExtra("CHANNEL_CATID", new String[]{"1", "1", "2"})
                .putExtra("CHANNEL_URL", new String[]{"http://198.51.100.10:8080/live/one.m3u8?",
                        "http://192.0.2.7/live/two.m3u8", "rtmp://192.0.2.9/live/three?"})
                .putExtra("CHANNEL_NAME", new String[]{"One", "Two", "Three"})
                .putExtra("CHANNEL_CID", new String[]{"c1", "c2", "c3"})
                .putExtra("CHANNEL_DISCRIPTION", new String[]{"First", "Second", "Third"})
                .putExtra("POSITION", 0);
        TvDetails activity = Robolectric.buildActivity(TvDetails.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /**
     * Draining the looper after each press lets work the menu handlers posted finish before the
     * asserts.
     */
    private void press(int id) {
        menu().performIdentifierAction(id, 0);
        idle();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pager_tv);
    }

    /** The page of the channel with this name. */
    private View page(String name) {
        // Only pages the pager currently holds as children can be found; any other name ends in an
        // AssertionError.
        for (int i = 0; i < pager().getChildCount(); i++) {
            View page = pager().getChildAt(i);
            if (name.equals(((TextView) page.findViewById(R.id.channelName)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + name);
    }

    private Intent play(String name) {
        page(name).findViewById(R.id.play).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for what the app starts, or toasts, from a background thread. */
    private Intent awaitStarted() throws InterruptedException {
        Intent started = null;
        // Polls up to 200 times, 25 ms apart, about five seconds in all, and stops at the first
        // started intent or once any toast exists. A toast shown earlier in the test therefore
        // ends the wait at once, and null means nothing was started.
        for (int i = 0; i < 200 && started == null && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(25);
            idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /** Taps play on a channel whose url takes a token: the tap waits for no server. */
    private Intent playWithToken(String name) throws InterruptedException {
        // Clearing first makes the null check below mean that the tap itself started nothing; the
        // start has to come later from the background token fetch.
        shadowOf(activity).clearNextStartedActivities();
        page(name).findViewById(R.id.play).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        return awaitStarted();
    }

    private boolean favIconIs(int drawable) {
        // Item 2 is the favourite item; icons are compared by constant state because each resource
        // load gives a new drawable object.
        return menu().getItem(2).getIcon().getConstantState()
                .equals(activity.getResources().getDrawable(drawable).getConstantState());
    }

    @Test
    public void pagesShowNameDescriptionAndImage() {
        // A positive height shows the pager was laid out, not only created.
        assertTrue(pager().getHeight() > 0);
        // One child in the ad container shows that a banner was added.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.detailsAdContainer)).getChildCount());
        assertEquals("First", ((TextView) page("One").findViewById(R.id.stationDescription)).getText().toString());
        assertNotNull(((ImageView) page("One").findViewById(R.id.stationImage)).getDrawable());
        assertEquals("Second", ((TextView) page("Two").findViewById(R.id.stationDescription)).getText().toString());
    }

    @Test
    public void backAndNextStopAtTheEnds() {
        // Back on the first page and next on the last do nothing: three nexts from 0 end at 2, and
        // the activity's position field follows the pager.
        press(R.id.menu_back);
        assertEquals(0, pager().getCurrentItem());
        press(R.id.menu_next);
        press(R.id.menu_next);
        press(R.id.menu_next);
        assertEquals(2, pager().getCurrentItem());
        assertEquals(2, activity.position);
    }

    @Test
    public void favoriteIsAddedKeptAndRemoved() {
        // The icon reflects the current channel. Adding c1 marks it, moving to c2 unmarks it and
        // coming back marks it again. Removing clears the mark and deletes the database row.
        assertTrue(favIconIs(R.drawable.fav));
        press(R.id.menu_fav);
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(favIconIs(R.drawable.fav_hover));
        assertEquals("c1", new FavoritesDatabase(activity).findByCid("c1").get(0).getCid());
        press(R.id.menu_next);
        assertTrue(favIconIs(R.drawable.fav));
        press(R.id.menu_back);
        assertTrue(favIconIs(R.drawable.fav_hover));
        press(R.id.menu_fav);
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(favIconIs(R.drawable.fav));
        assertTrue(new FavoritesDatabase(activity).findByCid("c1").isEmpty());
    }

    @Test
    public void shareSendsTheChannelName() {
        press(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the channel name in square brackets.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("[One]"));
    }

    /** Play without MX Player, then choice `which` of the install dialog. */
    private void chooseInstall(int which) {
        // With no player package installed, play on One shows the player dialog. Its positive
        // button opens a list where item 0 downloads the apk and item 1 opens the store page.
        play("One");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("MX Player", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    @Test
    public void playWithoutMxPlayerOffersTheApkAndTheStore() throws Exception {
        // Item 0 downloads on a thread, so the installer intent is awaited, and the saved file
        // must hold exactly the served apk body.
        chooseInstall(0);
        Intent install = awaitStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in apk\n", new String(Files.readAllBytes(new File(activity.getFilesDir(), "mxplayer.apk").toPath())));
        chooseInstall(1);
        assertEquals("https://play.google.com/store/apps/details?id=" + MX, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void playStartsMxPlayerWithTheTokenOfTheMatchingServer() throws Exception {
        PackageInfo mx = new PackageInfo();
        mx.packageName = MX;
        shadowOf(activity.getPackageManager()).installPackage(mx);
        // servers.dat gets a line that is not a URL and a token script on channel One's host.
        // One's URL then has token= and the script's text appended after its trailing question
        // mark.
        Files.write(overrides.newFolder("Live_tv9", "scripts").toPath().resolve("servers.dat"),
                "no url\nhttp://198.51.100.10/tokens/alpha.php\n".getBytes("UTF-8"));
        Intent started = playWithToken("One");
        assertEquals(MX, started.getPackage());
        assertEquals("http://198.51.100.10:8080/live/one.m3u8?token=alpha1", started.getDataString());
        press(R.id.menu_next);
        // Two's URL has no trailing question mark, so play starts at once with the URL unchanged.
        assertEquals("http://192.0.2.7/live/two.m3u8", play("Two").getDataString());
        press(R.id.menu_next);
        // Three ends in a question mark, but no server line matches its host, so after the
        // background work it plays unchanged.
        assertEquals("rtmp://192.0.2.9/live/three?", playWithToken("Three").getDataString());

        // With activity checks on, starting an activity that nothing resolves fails, and the app
        // reports that with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        playWithToken("Three");
        assertEquals("MX player can't play this stream please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstOpeningRegistersForPushMessages() {
        // The first opening starts NotifyCenterMain. Running it sets is_registered and finishes
        // it, and a fresh TvDetails afterwards starts nothing.
        Intent notify = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotifyCenterMain.class.getName(), notify.getComponent().getClassName());
        NotifyCenterMain register = Robolectric.buildActivity(NotifyCenterMain.class, notify).setup().get();
        idle();
        assertTrue(register.isFinishing());
        assertTrue(activity.getSharedPreferences("GCM", Context.MODE_PRIVATE).getBoolean("is_registered", false));
        assertNull(shadowOf(start()).getNextStartedActivity());
    }
}
