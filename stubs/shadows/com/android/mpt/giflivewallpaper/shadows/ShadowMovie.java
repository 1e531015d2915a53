// Stand-in for the host's missing GIF decoder: a Robolectric shadow of android.graphics.Movie that
// decodes GIFs with the JDK's javax.imageio reader, registered in robolectric.properties (see README).
package com.android.mpt.giflivewallpaper.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Node;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Keeps each frame of the GIF, composed on its logical screen, with the time at which it ends. */
@Implements(Movie.class)
public class ShadowMovie {

    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> frameEnds = new ArrayList<Integer>();
    private int width;
    private int height;
    private int time;

    /** Returns null for a stream that is not a GIF, as the platform does for one it can't decode. */
    @Implementation
    protected static Movie decodeStream(InputStream is) {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(is)) {
            reader.setInput(in);
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            ShadowMovie shadow = Shadow.extract(movie);
            shadow.decode(reader);
            return movie;
        } catch (IOException e) {
            return null;
        } finally {
            reader.dispose();
        }
    }

    private void decode(ImageReader reader) throws IOException {
        Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
        width = Integer.parseInt(attribute(screen, "logicalScreenWidth"));
        height = Integer.parseInt(attribute(screen, "logicalScreenHeight"));
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = canvas.createGraphics();
        int end = 0;
        // Frame disposal methods are not applied, so a frame meant to be cleared or restored stays
        // under the next one; the platform's GIF decoder applies them.
        for (int i = 0; i < reader.getNumImages(true); i++) {
            Node metadata = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            Node descriptor = child(metadata, "ImageDescriptor");
            Node control = child(metadata, "GraphicControlExtension");
            // Each frame is drawn over the ones before it, at its place on the logical screen.
            graphics.drawImage(reader.read(i), Integer.parseInt(attribute(descriptor, "imageLeftPosition")),
                    Integer.parseInt(attribute(descriptor, "imageTopPosition")), null);
            frames.add(Bitmap.createBitmap(canvas.getRGB(0, 0, width, height, null, 0, width), width, height,
                    Bitmap.Config.ARGB_8888));
            // The delay is given in hundredths of a second.
            end += control == null ? 0 : 10 * Integer.parseInt(attribute(control, "delayTime"));
            frameEnds.add(end);
        }
        graphics.dispose();
    }

    private static Node child(Node parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    private static String attribute(Node node, String name) {
        return node.getAttributes().getNamedItem(name).getNodeValue();
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return frameEnds.get(frameEnds.size() - 1);
    }

    /** Times past the end show the last frame; returns whether the time changed. */
    @Implementation
    protected boolean setTime(int time) {
        boolean changed = this.time != time;
        this.time = time;
        return changed;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        draw(canvas, x, y, null);
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y, Paint paint) {
        int frame = 0;
        while (frame < frames.size() - 1 && time >= frameEnds.get(frame)) {
            frame++;
        }
        canvas.drawBitmap(frames.get(frame), x, y, paint);
    }
}
