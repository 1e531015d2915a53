package com.android.mpt.giflivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the system's part for a wallpaper engine, which Robolectric never attaches to a surface:
 * a surface backed by a Bitmap, and the visibility that the engine's isVisible() reports.
 */
class WallpaperHost extends BaseSurfaceHolder {

    final WallpaperService.Engine engine;
    final Bitmap surface;
    int framesPosted;

    WallpaperHost(WallpaperService.Engine engine, int width, int height) {
        this.engine = engine;
        surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ReflectionHelpers.setField(engine, "mSurfaceHolder", this);
    }

    void setVisible(boolean visible) {
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(surface);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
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
