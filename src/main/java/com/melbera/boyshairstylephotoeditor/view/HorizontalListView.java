/*
 * Adds nothing to the framework Gallery except the constructor with attributes, which the layout
 * inflater needs to build it from XML.
 */
package com.melbera.boyshairstylephotoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A row of tiles that scrolls sideways; a tap on a tile calls the item click listener with its
 * position. The framework's Gallery does this work.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
