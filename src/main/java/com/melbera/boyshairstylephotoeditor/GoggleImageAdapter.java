/*
 * Adds nothing to BeardImageAdapter; it passes the context and drawable ids straight to it.
 */
package com.melbera.boyshairstylephotoeditor;

import android.content.Context;

public class GoggleImageAdapter extends BeardImageAdapter {
    public GoggleImageAdapter(Context context, int[] images) {
        super(context, images);
    }
}
