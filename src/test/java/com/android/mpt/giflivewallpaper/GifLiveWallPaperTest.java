/*
 * Tests the wallpaper engine on the Bitmap surface that WallpaperHost gives it. The saved scene
 * picks which GIF is played and how it is scaled to the surface, and with no saved scene the
 * engine falls back to scene one. Every InputStream field the engine holds must be closed once it
 * is set up. Frames are posted on a 40 ms cycle, only while the wallpaper is visible and not
 * destroyed.
 */
package com.android.mpt.giflivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifLiveWallPaperTest {

    /** The system's part: the service, its engine, and a 180x200 surface for it (the GIFs are 60x100). */
    private WallpaperHost showWallpaper() {
        return new WallpaperHost(180, 200);
    }

    @Test
    public void playsThePickedSceneScaledToTheSurface() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap saves the tile's label before the host is made, so the engine the host creates
        // finds it.
        shadowOf(activity.gridView).performItemClick(14);

        WallpaperHost host = showWallpaper();

        GifLiveWallPaper.WallPaperEngine engine = (GifLiveWallPaper.WallPaperEngine) host.engine;
        // Each axis is scaled on its own, 180 / 60 = 3 and 200 / 100 = 2, so the GIF's aspect
        // ratio is not kept.
        assertEquals(3f, engine.mScaleX, 0f);
        assertEquals(2f, engine.mScaleY, 0f);
        // Angry River's colour, up to the far corner of the surface
        assertEquals(0xFFE53935, host.surface.getPixel(0, 0));
        assertEquals(0xFFE53935, host.surface.getPixel(179, 199));
    }

    @Test
    public void playsSceneOneWhenNoneIsSaved() {
        // No tile is tapped first, so nothing has been saved.
        WallpaperHost host = showWallpaper();

        assertEquals(0xFF1E88E5, host.surface.getPixel(0, 0));
    }

    @Test
    public void closesTheStreamOfEveryScene() throws IllegalAccessException {
        GifLiveWallPaper.WallPaperEngine engine = (GifLiveWallPaper.WallPaperEngine) showWallpaper().engine;

        // Reflection finds every InputStream field whatever its name, and the field name labels a
        // failure. The test expects available() on a closed stream to throw IllegalStateException,
        // and a null field fails at stream::available.
        for (Field field : GifLiveWallPaper.WallPaperEngine.class.getDeclaredFields()) {
            if (field.getType() == InputStream.class) {
                InputStream stream = (InputStream) field.get(engine);
                assertThrows(field.getName(), IllegalStateException.class, stream::available);
            }
        }
    }

    @Test
    public void drawsEvery40msOnlyWhileVisibleAndAlive() {
        WallpaperHost host = showWallpaper();
        // Counts whatever was posted while the host was set up, so the checks below are relative
        // to it.
        int frames = host.framesPosted;

        // Becoming visible draws at once. The next frame is due after 40 ms of looper time: 39 ms
        // gives nothing, the 40th ms gives one.
        host.setVisible(true);
        assertEquals(frames + 1, host.framesPosted);
        idleFor(39);
        assertEquals(frames + 1, host.framesPosted);
        idleFor(1);
        assertEquals(frames + 2, host.framesPosted);

        host.setVisible(false);
        // Hidden, nothing is posted in 1000 ms, where a visible engine would have drawn 25 frames.
        idleFor(1000);
        assertEquals(frames + 2, host.framesPosted);

        host.setVisible(true);
        // Becoming visible again draws one frame, and onDestroy stops the loop before any later
        // one.
        host.engine.onDestroy();
        idleFor(1000);
        assertEquals(frames + 3, host.framesPosted);
    }

    /**
     * Moves the paused main looper's clock forward and runs the callbacks that fall due in that
     * time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
