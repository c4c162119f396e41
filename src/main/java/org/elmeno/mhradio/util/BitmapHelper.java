/*
 * Turns drawables and remote images into bitmaps and reshapes them for display. nextAlbumBitmap
 * advances an index kept on the lazily created instance over five album drawables and converts the
 * chosen one through toBitmap. The static helpers tint a bitmap through one combined color matrix,
 * fit it into a box keeping its aspect ratio, draw text on a circular icon, and fetch a remote
 * image in two decode passes over one buffered stream: first bounds to pick a sample size, then
 * pixels.
 */
package org.elmeno.mhradio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.elmeno.mhradio.R;

public class BitmapHelper {
    private static final String tag = Logger.getTag(BitmapHelper.class);
    private static BitmapHelper instance;
    private static final int[] albums = new int[]{
            R.drawable.album_1,
            R.drawable.album_2,
            R.drawable.album_3,
            R.drawable.album_4,
            R.drawable.album_5
    };

    /**
     * Index into albums of the current drawable; advanceAlbum wraps it from 4 back to 0.
     */
    private int albumIndex = 0;


    public BitmapHelper() {
    }

    public static synchronized BitmapHelper getInstance() {
        if (instance == null) {
            instance = new BitmapHelper();
        }
        return instance;
    }

    /**
     * Advances before converting, so the first call on a new instance returns the second album,
     * not the first.
     */
    public Bitmap nextAlbumBitmap(Context context) {
        advanceAlbum();
        return currentAlbumBitmap(context);
    }

    private Bitmap currentAlbumBitmap(Context context) {
        return toBitmap(ContextCompat.getDrawable(context, albums[albumIndex]));
    }

    private void advanceAlbum() {
        if (albumIndex == albums.length - 1) {
            albumIndex = 0;
        } else {
            albumIndex++;
        }
    }

    public static Bitmap applyColorFilter(Bitmap source,
                                          int hue,
                                          int luminance,
                                          int saturation) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        ColorMatrix hueMatrix = new ColorMatrix();
        // The same hue value, in degrees, rotates the color around the red, green and blue axes in
        // turn.
        hueMatrix.setRotate(0, hue);
        hueMatrix.setRotate(1, hue);
        hueMatrix.setRotate(2, hue);
        ColorMatrix luminanceMatrix = new ColorMatrix();
        // Scales red, green and blue by luminance while alpha keeps a factor of 1.
        luminanceMatrix.setScale(luminance, luminance, luminance, 1);
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        ColorMatrix imageMatrix = new ColorMatrix();
        // postConcat places each later matrix after the earlier ones, so pixels get the saturation
        // change first, then the luminance scale, then the hue rotation.
        imageMatrix.postConcat(saturationMatrix);
        imageMatrix.postConcat(luminanceMatrix);
        imageMatrix.postConcat(hueMatrix);

        paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
        canvas.drawBitmap(source, new Matrix(), paint);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable that has a bitmap is answered with that bitmap itself rather than a
        // drawn copy.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size, which report zero or a negative value, are drawn
        // into a 1x1 bitmap instead.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        // Uses the smaller ratio so both sides fit: a 200x100 bitmap into 100x100 gives min(0.5,
        // 1.0) = 0.5 and a 100x50 result; the false flag turns filtering off.
        double scaledFactor = Math.min(width / (double) bitmap.getWidth(), height / (double) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, (int) (scaledFactor * bitmap.getWidth()), (int) (scaledFactor * bitmap.getHeight()), false);
    }

    public static Bitmap createTextIcon(String text, float textSize, int textColor,
                                        int backgroundColor, int bgStroke, int marginPx) {
        // Get text dimensions
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.0f);
        int height = (int) (baseline + textPaint.descent() + 0.0f);

        // Create the bitmap and canvas
        int largerEdge = Math.max(width, height);
        // The square is the larger text side plus 40 pixels, so 60x30 text gives a 100x100 bitmap.
        largerEdge += 40;
        Bitmap image = Bitmap.createBitmap(largerEdge, largerEdge, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        RectF frame;
        // With a stroke color a full-size oval is painted in it first and the background oval is
        // drawn inset on top of it, leaving a ring.
        if (bgStroke != Color.TRANSPARENT) {

            frame = new RectF(0, 0, largerEdge, largerEdge);
            Paint circleColor = new Paint();
            circleColor.setAntiAlias(true);
            circleColor.setColor(bgStroke);
            canvas.drawOval(frame, circleColor);
            if (marginPx > 0) {
                // With margin 10 an edge of 100 becomes 100 - 16 = 84, giving an inner oval from
                // (10,10) to (84,84).
                largerEdge -= marginPx * 2 - 4;
                frame = new RectF(marginPx, marginPx, largerEdge, largerEdge);
            } else {
                frame = new RectF(4, 4, largerEdge - 8, largerEdge - 8);
            }

        } else {
            // Without a stroke the edge shrinks by both margins, so 100 with margin 10 gives a
            // frame from (10,10) to (80,80).
            largerEdge -= marginPx * 2;
            frame = new RectF(marginPx, marginPx, largerEdge, largerEdge);
        }

        Paint circleBackground = new Paint();
        circleBackground.setAntiAlias(true);
        circleBackground.setColor(backgroundColor);

        // Text is centered within the inner circle's edge
        float hPadding = (largerEdge - width) >> 1;
        // Both paddings use the reduced edge: 60-pixel text in an 80 edge pads (80 - 60) >> 1 =
        // 10, so drawing starts at x = 10 + 10 - 1 = 19.
        float vPadding = (largerEdge - height) >> 1;
        canvas.drawOval(frame, circleBackground);
        canvas.drawText(text,
                hPadding + marginPx - 1,
                baseline + marginPx + vPadding - 1,
                textPaint);

        return image;
    }

    public static Bitmap loadScaledBitmap(String source, int width, int height) throws IOException {
        URL url = new URL(source);
        BufferedInputStream bis = null;
        try {
            HttpURLConnection hc = (HttpURLConnection) url.openConnection();

            bis = new BufferedInputStream(hc.getInputStream());
            // The mark lets reset rewind to the start after the bounds pass, provided that pass
            // reads no more than 1 MiB.
            bis.mark(1024 * 1024);

            int scale = calculateSampleSize(width, height, bis);
            Logger.verbose(tag, "Scaling bitmap ", source, " by factor ", scale, " to support ", width, "x", height, "requested dimension");
            bis.reset();
            return decodeSampled(scale, bis);
        } finally {
            if (bis != null) {
                bis.close();
            }
        }
    }

    private static Bitmap decodeSampled(int scale, InputStream bis) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // BitmapFactory treats inSampleSize values below 1 as 1 and rounds other values down to a
        // power of two.
        options.inSampleSize = scale;
        return BitmapFactory.decodeStream(bis, null, options);
    }

    private static int calculateSampleSize(int width, int height, InputStream bis) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        // Integer ratios with the smaller kept: a 1000x800 image for a 300x300 request gives
        // min(3, 2) = 2, so the image is halved.
        return Math.min(options.outWidth / width, options.outHeight / height);
    }
}
