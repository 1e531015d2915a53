/*
 * Receives media-scan completion callbacks; the constructor keeps no reference to the viewer, and
 * every scan result is ignored.
 */
package app.wallpaper;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.zalvetro.waterfalllivewallpaper.ImageViewerPortII;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(ImageViewerPortII viewer) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
