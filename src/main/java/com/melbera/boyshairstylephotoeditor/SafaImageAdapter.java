/*
 * Adds nothing to BeardImageAdapter; it passes the context and drawable ids straight to it.
 */
package com.melbera.boyshairstylephotoeditor;

import android.content.Context;

public class SafaImageAdapter extends BeardImageAdapter {
    public SafaImageAdapter(Context context, int[] images) {
        super(context, images);
    }
}
