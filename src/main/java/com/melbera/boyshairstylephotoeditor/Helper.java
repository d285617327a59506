/*
 * Holds static fields that the screens read and write in place of intent extras. Their values live
 * as long as the process, and every screen sees the same ones.
 */
package com.melbera.boyshairstylephotoeditor;

import android.graphics.Bitmap;

/**
 * Shared state of the editor: the open flag of each accessory panel (0 closed, 1 open), the photo
 * and the captures handed between screens, and the images of each accessory grid.
 */
public class Helper {
    /**
     * Each flag is 0 or 1. The tests reset all eight to 0 before each editor starts.
     */
    public static int beardPanelOpen;
    public static int moustachePanelOpen;
    public static int hairPanelOpen;
    public static int capPanelOpen;
    public static int maskPanelOpen;
    public static int safaPanelOpen;
    public static int gogglePanelOpen;
    public static int textPanelOpen;
    /**
     * The picked photo; MainActivity sets it before it starts EditActivity.
     */
    public static Bitmap bmp;
    public static Bitmap bitmap;
    /**
     * After a save this holds the same capture as EditActivity.bitmap, as the editor test checks.
     */
    public static Bitmap sharedBitmap;
    /**
     * Each array holds three drawable ids, and a grid's tile count follows the length of its
     * array.
     */
    public static int[] beard = {R.drawable.beard1, R.drawable.beard2, R.drawable.beard3};
    public static int[] moustache = {R.drawable.moustache1, R.drawable.moustache2, R.drawable.moustache3};
    public static int[] hair = {R.drawable.hair1, R.drawable.hair2, R.drawable.hair3};
    public static int[] cap = {R.drawable.cap1, R.drawable.cap2, R.drawable.cap3};
    public static int[] mask = {R.drawable.mask1, R.drawable.mask2, R.drawable.mask3};
    public static int[] safa = {R.drawable.safa1, R.drawable.safa2, R.drawable.safa3};
    // The goggle grid's item click reads EditActivity.osImages, so the grid shows that same array.
    public static int[] google = EditActivity.osImages;
}
