/*
 * Applies colour effects to an ImageView by setting a ColorMatrixColorFilter, so the bitmap itself
 * is never changed, and applyEffectNone restores the plain look by clearing the filter. Most
 * effects come from two builders: scale gives a gain for each channel plus one shared offset, and
 * saturation uses the framework's saturation matrix. Each call replaces the earlier filter rather
 * than adding to it.
 */
package com.melbera.boyshairstylephotoeditor.Model;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects of the effect list: each puts its own colour matrix on the image as a colour
 * filter, and applyEffectNone takes the filter off.
 */
public class Effect {
    /**
     * setColorFilter replaces the view's current filter, so effects never stack. A combined look
     * must be built into a single matrix, as applyEffect22 does.
     */
    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    // Multiplies red, green and blue and adds the same offset to each.
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // Each row is 4×5, so an output channel equals gain × channel + offset, clamped to 0–255.
        // The last row keeps alpha unchanged.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * A saturation of 0 gives grey, 1 leaves the colours as they are, and values above 1
     * strengthen them.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // Grey.
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    // Sepia.
    public static void applyEffect2(ImageView imageView) {
        // Each output channel is a weighted sum of R, G and B. For white, red gives 1.351 × 255
        // and green 1.203 × 255, both clamped to 255, while blue gives 0.937 × 255 ≈ 239, so white
        // turns slightly yellow.
        apply(imageView, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // Negative.
    public static void applyEffect4(ImageView imageView) {
        // Each channel becomes 255 − value; for example, a red of 55 becomes 200.
        apply(imageView, scale(-1, -1, -1, 255));
    }

    // Red tint.
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, scale(1.4f, 1, 1, 0));
    }

    // Green tint.
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, scale(1, 1.4f, 1, 0));
    }

    // Blue tint.
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, scale(1, 1, 1.4f, 0));
    }

    // High contrast.
    public static void applyEffect9(ImageView imageView) {
        // A gain of 1.5 with an offset of −64 keeps 128 at 128 and pushes values apart: 200
        // becomes 236 and 50 becomes 11.
        apply(imageView, scale(1.5f, 1.5f, 1.5f, -64));
    }

    // Faded colours.
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, saturation(0.5f));
    }

    // Vivid colours.
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, saturation(2));
    }

    // Warm.
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.05f, 0.8f, 0));
    }

    // Cool.
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, scale(0.8f, 1.05f, 1.2f, 0));
    }

    // Lighter.
    public static void applyEffect16(ImageView imageView) {
        // Adds 40 to every channel, with clamping: 200 becomes 240 and 230 becomes 255.
        apply(imageView, scale(1, 1, 1, 40));
    }

    // Darker.
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, scale(1, 1, 1, -40));
    }

    // Red and blue swapped.
    public static void applyEffect18(ImageView imageView) {
        // Output red takes the input blue and output blue takes the input red; green and alpha
        // pass through.
        apply(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // Yellow tint.
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, scale(1.3f, 1.3f, 0.7f, 0));
    }

    // Purple tint.
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, scale(1.2f, 0.8f, 1.2f, 0));
    }

    // Low contrast.
    public static void applyEffect21(ImageView imageView) {
        // A gain of 0.6 plus an offset of 51 squeezes the range 0–255 into 51–204.
        apply(imageView, scale(0.6f, 0.6f, 0.6f, 51));
    }

    // High-contrast grey.
    public static void applyEffect22(ImageView imageView) {
        ColorMatrix matrix = saturation(0);
        // postConcat applies the contrast after the greying, so the contrast works on grey values.
        matrix.postConcat(scale(1.5f, 1.5f, 1.5f, -64));
        apply(imageView, matrix);
    }
}
