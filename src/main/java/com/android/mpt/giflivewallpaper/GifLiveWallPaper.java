/*
 * Runs an animated GIF as a live wallpaper: the service builds an engine, and the engine decodes
 * one of seventeen raw GIF resources, chosen by matching the selected scene name, then keeps
 * redrawing that movie on the wallpaper surface. Drawing is driven by one runnable on a static
 * handler, which drawFrame reposts every 40 ms while the wallpaper is visible. The visibility,
 * surface and offset callbacks restart that loop by calling drawFrame, and the hidden and destroy
 * paths stop it by removing the runnable. tick turns elapsed uptime into a time inside the movie,
 * and drawGif scales that frame to the surface using factors set in onSurfaceChanged.
 */
package com.android.mpt.giflivewallpaper;

import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zalvetro.waterfalllivewallpaper.R;

import java.io.IOException;
import java.io.InputStream;

public class GifLiveWallPaper extends WallpaperService {
    /**
     * Shared by every engine of the service; each engine removes and posts only its own runnable
     * object, so one engine's removals leave other engines' queued frames alone.
     */
    static final Handler liveHandler = new Handler();
    static final String TAG = "Waterfall Live Wallpaper";

    @Override
    public Engine onCreateEngine() {
        // If the constructor throws an IOException, the warning is logged, the service is asked to
        // stop, and null is returned in place of an engine.
        WallPaperEngine engine = null;
        try {
            engine = new WallPaperEngine();
        } catch (IOException e) {
            Log.w(TAG, "Error creating WallPaperEngine", e);
            stopSelf();
        }
        return engine;
    }

    /**
     * Each instance owns one decoded movie and its own timing and scale state.
     */
    class WallPaperEngine extends Engine {
        /**
         * Uptime in milliseconds taken at the first tick; every later frame time is measured from
         * it.
         */
        long mStart;
        /**
         * Milliseconds into the movie for the frame being drawn, or -1 before the first tick.
         */
        int mWhen;
        /**
         * Length of the decoded movie in milliseconds; tick wraps elapsed time with it.
         */
        private int duration;
        private Movie liveMovie;

        String selection = "Waterfall";
        private Runnable runnable;
        /**
         * Surface size divided by movie size per axis, set in onSurfaceChanged and applied in
         * drawGif.
         */
        float mScaleX;
        float mScaleY;
        SceneSelection sceneSelection;
        {
            // Instance initializers run before the constructor body, so selection already holds
            // the value from SceneSelection when the branches below test it; the field's default
            // is replaced here.
            sceneSelection =  new SceneSelection(getBaseContext());
            selection = sceneSelection.getSelectedScene();
        }
        InputStream waterfallOne, waterfallTwo, waterfallThree, waterfallFour, waterfallFive, waterfallSix, waterfallSeven, waterfallEight, waterfallNine, waterfallTen, waterfallEleven, waterfallTwelve, waterfallThirteen, waterfallFourteen, waterfallFifteen, waterfallSixteen, waterfallSeventeen;

        /**
         * Opens all seventeen raw streams, decodes only the one picked by selection, then closes
         * every stream; an IOException thrown here reaches onCreateEngine.
         */
        public WallPaperEngine() throws IOException {
            /* Get the resource and a stream */
            waterfallOne= getResources().openRawResource(R.raw.waterfall_final_1);
            waterfallTwo= getResources().openRawResource(R.raw.waterfall_final_2);
            waterfallThree= getResources().openRawResource(R.raw.waterfall_final_3);
            waterfallFour= getResources().openRawResource(R.raw.waterfall_final_4);
            waterfallFive= getResources().openRawResource(R.raw.waterfall_final_5);
            waterfallSix= getResources().openRawResource(R.raw.waterfall_final_6);
            waterfallSeven= getResources().openRawResource(R.raw.waterfall_final_7);
            waterfallEight= getResources().openRawResource(R.raw.waterfall_final_8);
            waterfallNine= getResources().openRawResource(R.raw.waterfall_final_9);
            waterfallTen= getResources().openRawResource(R.raw.waterfall_final_10);
            waterfallEleven= getResources().openRawResource(R.raw.waterfall_final_11);
            waterfallTwelve= getResources().openRawResource(R.raw.waterfall_final_12);
            waterfallThirteen= getResources().openRawResource(R.raw.waterfall_final_13);
            waterfallFourteen= getResources().openRawResource(R.raw.waterfall_final_14);
            waterfallFifteen= getResources().openRawResource(R.raw.waterfall_final_15);
            waterfallSixteen= getResources().openRawResource(R.raw.waterfall_final_16);
            waterfallSeventeen= getResources().openRawResource(R.raw.waterfall_final_17);

            // Branches are tested in order with contains, so the first listed name found anywhere
            // in selection wins; for example "Niagra" passes twelve branches and decodes
            // waterfall_final_13, while a value matching none reaches the final else.
            if(selection.contains("Icy Mountains")) {
                if (waterfallOne == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    // The movie is built from the stream before the finally closes it, so later
                    // drawing needs no open stream.
                    liveMovie = Movie.decodeStream(waterfallOne);
                    duration = liveMovie.duration();
                } finally {
                    waterfallOne.close();
                }
            } else if(selection.contains("Bridge")){
                if (waterfallTwo == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallTwo);
                    duration = liveMovie.duration();
                } finally {
                    waterfallTwo.close();
                }
            } else if(selection.contains("Jungle")){
                if (waterfallThree == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallThree);
                    duration = liveMovie.duration();
                } finally {
                    waterfallThree.close();
                }
            } else if(selection.contains("Snowy River")){
                if (waterfallFour == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallFour);
                    duration = liveMovie.duration();
                } finally {
                    waterfallFour.close();
                }
            } else if(selection.contains("Colorful Lights")){
                if (waterfallFive == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallFive);
                    duration = liveMovie.duration();
                } finally {
                    waterfallFive.close();
                }
            } else if(selection.contains("Fantasy Type")){
                if (waterfallSix == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallSix);
                    duration = liveMovie.duration();
                } finally {
                    waterfallSix.close();
                }
            } else if(selection.contains("Green Trees")){
                if (waterfallSeven == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallSeven);
                    duration = liveMovie.duration();
                } finally {
                    waterfallSeven.close();
                }
            } else if(selection.contains("Forest And Slow")){
                if (waterfallEight == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallEight);
                    duration = liveMovie.duration();
                } finally {
                    waterfallEight.close();
                }
            } else if(selection.contains("Huge Cliffs")){
                if (waterfallNine == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallNine);
                    duration = liveMovie.duration();
                } finally {
                    waterfallNine.close();
                }
            } else if(selection.contains("Pond In Forest")){
                if (waterfallTen == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallTen);
                    duration = liveMovie.duration();
                } finally {
                    waterfallTen.close();
                }
            } else if(selection.contains("Wider And Bigger")){
                if (waterfallEleven == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallEleven);
                    duration = liveMovie.duration();
                } finally {
                    waterfallEleven.close();
                }
            } else if(selection.contains("Far And Up")){
                if (waterfallTwelve == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallTwelve);
                    duration = liveMovie.duration();
                } finally {
                    waterfallTwelve.close();
                }
            } else if(selection.contains("Niagra")){
                if (waterfallThirteen == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallThirteen);
                    duration = liveMovie.duration();
                } finally {
                    waterfallThirteen.close();
                }
            } else if(selection.contains("In The Rocks")){
                if (waterfallFourteen == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallFourteen);
                    duration = liveMovie.duration();
                } finally {
                    waterfallFourteen.close();
                }
            } else if(selection.contains("Angry River")){
                if (waterfallFifteen == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallFifteen);
                    duration = liveMovie.duration();
                } finally {
                    waterfallFifteen.close();
                }
            } else if(selection.contains("Cold And Tall")){
                if (waterfallSixteen == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallSixteen);
                    duration = liveMovie.duration();
                } finally {
                    waterfallSixteen.close();
                }
            } else if(selection.contains("Freezing Waters")){
                if (waterfallSeventeen == null) {
                    throw new IOException("Unable to open R.raw.hand");
                }
                try {
                    liveMovie = Movie.decodeStream(waterfallSeventeen);
                    duration = liveMovie.duration();
                } finally {
                    waterfallSeventeen.close();
                }
            } else{
                // Fallback for a selection naming no scene; it decodes the same first resource as
                // the Icy Mountains branch.
                if(waterfallOne==null){
                    throw new IOException("Unable to open R.raw.hand");
                }
                try{
                    liveMovie = Movie.decodeStream(waterfallOne);
                    duration = liveMovie.duration();
                }   finally {
                    waterfallOne.close();
                }
            }
            // The other scenes' streams were opened too; closing the picked one again does nothing.
            for (InputStream waterfall : new InputStream[] {waterfallOne, waterfallTwo, waterfallThree, waterfallFour,
                    waterfallFive, waterfallSix, waterfallSeven, waterfallEight, waterfallNine, waterfallTen, waterfallEleven,
                    waterfallTwelve, waterfallThirteen, waterfallFourteen, waterfallFifteen, waterfallSixteen, waterfallSeventeen}) {
                waterfall.close();
            }
            // Marks the movie time as unset so the first tick records a start time instead of
            // computing a difference.
            mWhen = -1;
            // One runnable object is kept in a field so removeCallbacks can cancel the exact
            // object that postDelayed queued.
            runnable = new Runnable() {
                @Override
                public void run() {
                    drawFrame();
                }
            };
        }

        @Override
        public void onDestroy(){
            super.onDestroy();
            // The static handler outlives the engine, so a queued frame is cancelled here to stop
            // drawing after destruction.
            liveHandler.removeCallbacks(runnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Becoming visible restarts the loop through drawFrame; becoming hidden cancels the
            // queued frame, and since drawFrame reposts only while visible, the loop then stays
            // stopped.
            if(visible){
                drawFrame();
            }   else{
                liveHandler.removeCallbacks(runnable);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Each axis is scaled on its own so the movie stretches to fill the surface without
            // keeping its aspect ratio; for example a 1080 by 1920 surface and a 540 by 960 movie
            // give 2.0 on both axes.
            mScaleX = width / (1f * liveMovie.width());
            mScaleY = height / (1f * liveMovie.height());
            drawFrame();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // Redraws right away when the offsets change; the removeCallbacks in drawFrame keeps
            // this extra call from starting a second loop.
            drawFrame();
        }

        /**
         * Advances the clock, draws one frame if a canvas can be locked, then queues the next
         * frame.
         */
        void drawFrame(){
            tick();
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try{
                // lockCanvas can return null when no surface is ready; the frame is then skipped
                // but the loop still reschedules.
                canvas = surfaceHolder.lockCanvas();
                if(canvas!=null){
                    drawGif(canvas);
                }
            } finally {
                // Posting in finally, and only a canvas that was actually locked, releases the
                // surface even if drawing throws.
                if (canvas!=null){
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            // Clearing first means at most one frame of this engine is queued, however many
            // callbacks called drawFrame.
            liveHandler.removeCallbacks(runnable);
            if(isVisible()){
                // A 40 ms delay gives roughly 25 frames per second.
                liveHandler.postDelayed(runnable, 40);
            }
        }

        void tick(){
            if(mWhen == -1L){
                // The first frame shows time 0 and fixes mStart for all later ticks.
                mWhen = 0;
                mStart = SystemClock.uptimeMillis();
            } else {
                long mDiff = SystemClock.uptimeMillis() - mStart;
                // Elapsed time wraps at the movie length so the animation loops: with a 3000 ms
                // movie and 7250 ms since the first tick, mWhen becomes 1250.
                mWhen = (int) (mDiff % duration);
            }
        }

        void drawGif(Canvas canvas){
            // save and restore keep the scale from staying on the canvas after this draw.
            canvas.save();
            canvas.scale(mScaleX, mScaleY);
            // setTime picks which frame draw renders; drawing at 0,0 in scaled space places the
            // movie from the surface's top-left corner.
            liveMovie.setTime(mWhen);
            liveMovie.draw(canvas, 0, 0);
            canvas.restore();
        }
    }
}
