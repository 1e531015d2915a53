/*
 * Acts as the engine's SurfaceHolder. Each lockCanvas hands out a Canvas over the one shared
 * Bitmap, so every frame overwrites the last and tests read the latest from surface.
 * unlockCanvasAndPost only counts frames. The constructor puts itself into the engine before
 * onSurfaceChanged, so the engine draws into this holder from its first frame.
 */
package com.android.mpt.giflivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the system's part for GifLiveWallPaper: creates the service and its engine, and gives the
 * engine what Robolectric never attaches, a surface backed by a Bitmap and the visibility that
 * isVisible() reports.
 */
class WallpaperHost extends BaseSurfaceHolder {

    final WallpaperService.Engine engine;
    final Bitmap surface;
    int framesPosted;

    WallpaperHost(int width, int height) {
        // setupService runs the service's onCreate before the engine is made.
        engine = Robolectric.setupService(GifLiveWallPaper.class).onCreateEngine();
        surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Replaces the engine's own holder, so the engine's getSurfaceHolder() returns this host.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
    }

    void setVisible(boolean visible) {
        // isVisible() reads mReportedVisible, so it is set before the callback that may check it.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(surface);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // Nothing is displayed; the count tells tests how many frames were finished.
        framesPosted++;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public void onUpdateSurface() {
    }

    @Override
    public void onRelayoutContainer() {
    }

    @Override
    public boolean onAllowLockCanvas() {
        return true;
    }
}
