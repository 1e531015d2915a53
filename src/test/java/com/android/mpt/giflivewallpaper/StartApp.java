/*
 * Runs as a walkthrough rather than a check: it asserts nothing and fails only on an exception,
 * such as a -Dtap entry that is not a number. After each tap the main looper is idled, then the
 * started intent, a newly shown dialog and a newly shown toast are printed. Only the
 * live-wallpaper action goes on to drawing the wallpaper. The target folder must already exist,
 * since FileOutputStream does not create it.
 */
package com.android.mpt.giflivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start example, not part of the test run (see README): launches MainActivity in Robolectric,
 * saves its screen to target/main_activity.png, taps the tiles given with -Dtap (positions, comma
 * separated) and prints what the app then asks of the system. When that is the live-wallpaper
 * preview, it plays the system's part: it creates GifLiveWallPaper and its engine, shows it on a
 * surface and saves the frame drawn to target/wallpaper_frame.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs anything posted during launch, so the screenshot shows the settled layout.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The decor view has a size because setup made it visible. Drawing it on a Canvas over the
        // bitmap renders the whole view tree into it.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        save(shot, "target/main_activity.png");

        AlertDialog lastDialog = null;
        Toast lastToast = null;
        // Without -Dtap the default splits into one empty entry, which is skipped, so only the
        // screenshot is taken. For example, "-Dtap=1, 17" gives "1" and " 17", which are trimmed
        // to 1 and 17.
        for (String tile : System.getProperty("tap", "").split(",")) {
            if (tile.trim().isEmpty()) {
                continue;
            }
            int position = Integer.parseInt(tile.trim());
            System.out.println("tap " + position + " (" + activity.iconAdapter.getItem(position) + ")");
            shadowOf(activity.gridView).performItemClick(position);
            // Runs posted work, such as an ad's close or a dialog's click handler, before the
            // results are read.
            shadowOf(Looper.getMainLooper()).idle();

            // Taken off Robolectric's queue, so each intent is printed once.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                System.out.println("  started " + intent + " extras " + intent.getExtras());
                // A chooser, as from Share It, wraps the actual intent in EXTRA_INTENT. For other
                // intents inner is null.
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (inner != null) {
                    System.out.println("    with " + inner + " extras " + inner.getExtras());
                }
                // Only the preview is acted on; store and share intents are just printed.
                if (WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(intent.getAction())) {
                    showWallpaper();
                }
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // getLatestAlertDialog keeps returning the last dialog after later taps, so lastDialog
            // stops a repeat, and a dismissed dialog is skipped.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("  dialog with buttons [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                        + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            }
            // Same for toasts: only one not seen before is printed.
            if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
                lastToast = ShadowToast.getLatestToast();
                System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
        }
    }

    /** The system's part once the preview is asked for: the wallpaper shown on a 360x600 surface. */
    private static void showWallpaper() throws IOException {
        // A new host makes a new engine, which reads the scene the tap just saved.
        WallpaperHost host = new WallpaperHost(360, 600);
        // Becoming visible draws the first frame onto host.surface before it is saved.
        host.setVisible(true);
        save(host.surface, "target/wallpaper_frame.png");
        System.out.println("  system: GifLiveWallPaper drew a frame of \""
                + new SceneSelection(RuntimeEnvironment.getApplication()).getSelectedScene() + "\", saved to target/wallpaper_frame.png");
        // Hidden and destroyed so its redraw loop stops and a later preview starts from a fresh
        // host.
        host.setVisible(false);
        host.engine.onDestroy();
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        // try-with-resources closes the file even when compress or the write fails. The quality of
        // 100 is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
