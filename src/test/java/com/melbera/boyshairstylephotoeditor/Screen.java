/*
 * Helpers that build solid bitmaps and photo files, send touches into a view's window, render
 * views to bitmaps and search the rendered pixels. Every touch idles the main looper afterwards,
 * so whatever the touch posts has run before the next assertion.
 */
package com.melbera.boyshairstylephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the tests do as a person would: touch the screen and look at what it shows. */
final class Screen {
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A red photo in a file, as the gallery would hand it over. */
    static File photoFile(Context context, int width, int height) throws IOException {
        // The name is fixed, so a second call overwrites the first file.
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(width, height, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch event at x, y of view, sent to its window as the screen would. */
    static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        // The event goes to the root view, so view-local x and y are shifted by the view's place
        // in the window.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        // Dispatching from the root lets normal hit-testing choose the target, so a view lying on
        // top at that point gets the touch instead.
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void drag(View view, float... points) {
        // Points are x, y pairs and last is the index of the final x: for (10, 20, 30, 40), last
        // is 2, giving DOWN at (10, 20), MOVE and UP at (30, 40). One pair gives DOWN and UP at
        // one point, a tap. At least one pair is needed.
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, points[last], points[last + 1]);
    }

    static Bitmap draw(View view) {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The box around every pixel that is not transparent. */
    static Rect bounds(View view) {
        return bounds(draw(view));
    }

    static Rect bounds(Bitmap bitmap) {
        // The box starts inverted, so a fully transparent bitmap returns it unchanged and empty.
        // Right and bottom are inclusive pixel indices, so a fully opaque 10 by 10 bitmap gives
        // (0, 0, 9, 9).
        Rect box = new Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x), Math.max(box.bottom, y));
                }
            }
        }
        return box;
    }

    /** The centre of the pixels of that colour, or null where none shows. */
    static float[] find(Bitmap bitmap, int color) {
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only fully opaque pixels count, so edges blended with transparency do not pull
                // the centre aside.
                if (Color.alpha(bitmap.getPixel(x, y)) == 255 && near(bitmap.getPixel(x, y), color)) {
                    sumX += x;
                    sumY += y;
                    count++;
                }
            }
        }
        return count == 0 ? null : new float[]{sumX / count, sumY / count};
    }

    /**
     * Each channel must differ by less than 8 and alpha is ignored: (35, 155, 226) is near (30,
     * 160, 220), but (30, 160, 228) is not.
     */
    static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 8 && Math.abs(Color.green(pixel) - Color.green(color)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 8;
    }
}
