/*
 * Adds nothing to BeardImageAdapter; it passes the context and drawable ids straight to it.
 */
package com.melbera.boyshairstylephotoeditor;

import android.content.Context;

public class CapImageAdapter extends BeardImageAdapter {
    public CapImageAdapter(Context context, int[] images) {
        super(context, images);
    }
}
