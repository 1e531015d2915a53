/*
 * Launches MainActivity through Robolectric before each test and taps grid tiles to check what
 * each one does. The checks cover the 21 tiles, saving a scene and asking for the live-wallpaper
 * preview, an interstitial after a count of picks, the Go Pro dialog, the store and share intents,
 * the back press and the banner's lifecycle. The ad classes are stubs that load at once and log
 * banner calls under the tag "Ads", which the tests read through ShadowLog. Started activities are
 * only recorded by the shadow, and posted callbacks such as an ad's close run only when the main
 * looper is idled.
 */
package com.android.mpt.giflivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.zalvetro.waterfalllivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's store page. The other links are checked as this plus a suffix, or as the ending of
     * a text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.exampledev.waterfalllivewallpaper";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup runs create, start, postCreate, resume and visible, so the grid has laid out its
        // children and the banner has loaded before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns null when the tap starts nothing. Each read takes the intent off Robolectric's
     * queue, so an intent that was started but not read would be returned by a later tap.
     */
    private Intent tap(int position) {
        shadowOf(activity.gridView).performItemClick(position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Messages logged under the tag "Ads" since the last ShadowLog.clear, in order. The AdView
     * stub logs one per call.
     */
    private static List<String> bannerCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void showsTheTwentyOneTilesAndTheBanner() {
        // Tiles 17 to 20 are the action tiles tested below: Go Pro, Rate It, Share It and More
        // Apps. The ones before them are scenes.
        assertEquals(21, activity.gridView.getAdapter().getCount());
        assertEquals("Freezing Waters", activity.gridView.getAdapter().getItem(16));
        assertEquals("More Apps", activity.gridView.getAdapter().getItem(20));
        // getChildAt finds a tile only because setup made the activity visible and the grid laid
        // out its children.
        ImageView firstTile = activity.gridView.getChildAt(0).findViewById(R.id.item_image);
        assertEquals(R.drawable.waterfall_icon_1, shadowOf(firstTile.getDrawable()).getCreatedFromResId());
        assertTrue(bannerCalls().contains("banner loaded"));
    }

    @Test
    public void pickingASceneSavesItAndOpensThePreviewOfThisWallpaper() throws Exception {
        Intent intent = tap(1);

        // A fresh SceneSelection opens the same preferences file, so this reads what the tap
        // committed.
        assertEquals("Bridge", new SceneSelection(activity).getSelectedScene());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName wallpaper = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(activity, GifLiveWallPaper.class), wallpaper);
        // The system binds a wallpaper service only when it is declared with BIND_WALLPAPER.
        // Robolectric reads that declaration from the manifest.
        assertEquals(android.Manifest.permission.BIND_WALLPAPER,
                activity.getPackageManager().getServiceInfo(wallpaper, PackageManager.GET_META_DATA).permission);
    }

    @Test
    public void theFourthOrFifthPickShowsTheInterstitialAndANewOneIsLoadedAfterItCloses() {
        // maxCount is set by the activity when it starts. For example, with 4 the loop taps tiles
        // 1, 2 and 3, and the tap on tile 0 below is the fourth pick, which crosses the threshold.
        int threshold = activity.maxCount;
        assertTrue(threshold == 4 || threshold == 5);
        for (int pick = 1; pick < threshold; pick++) {
            tap(pick);
        }
        // The interstitial loaded at launch is still unused after threshold - 1 picks.
        assertTrue(activity.mInterstitialAd.isLoaded());

        tap(0);
        // Showing the ad uses it up and resets the counter, yet the tapped scene is still saved.
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertEquals(0, activity.adsCounter);
        assertEquals("Icy Mountains", new SceneSelection(activity).getSelectedScene());

        // Runs the close that the stub posted; the app's listener then loads the next ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void goProDialogOpensTheProPageOrExits() {
        // Go Pro starts nothing at once; it only shows a dialog.
        assertNull(tap(17));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        // The click handler runs on idle, and the pro page's link is the store link with "spro"
        // appended. The activity stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + "spro", intent.getDataString());
        assertFalse(activity.isFinishing());

        // Exit finishes the activity once the looper is idled.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateItAndMoreAppsOpenTheStorePages() {
        Intent rate = tap(18);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        Intent more = tap(20);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDev", more.getDataString());
    }

    @Test
    public void shareItOffersAChooserForTheText() {
        Intent chooser = tap(19);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Free Waterfall Live Wallpapers For Android", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the ending is checked, so the wording before the link can change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void backShowsALoadedInterstitialElseFinishes() {
        // The first press shows the interstitial loaded at launch instead of leaving.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(activity.mInterstitialAd.isLoaded());

        // Before the shown ad closes, no other is loaded.
        activity.onBackPressed();
        // With no ad loaded, the second press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerFollowsTheActivityLifecycle() {
        // Drops the "banner loaded" line from launch, so only lifecycle calls remain.
        ShadowLog.clear();

        // Each pause and resume reaches the banner. stop logs nothing, and destroy logs and then
        // clears the field.
        controller.pause().resume().pause().stop().destroy();

        assertEquals(List.of("banner paused", "banner resumed", "banner paused", "banner destroyed"), bannerCalls());
        assertNull(activity.adView);
    }

    @Test
    public void withNoSceneSavedTheWallpaperScreenIsNotOpened() {
        // Called straight after launch with no tile tapped, so no scene has been saved.
        activity.gotoWallpaperSetting();

        assertEquals("Please click a photo first.", ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no preview intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
