/*
 * Feeds an accessory grid from an array of drawable ids. Each position's item is the id itself,
 * and its view is a square ImageView that shows that drawable. The count follows the array length,
 * so an empty array shows no tiles.
 */
package com.melbera.boyshairstylephotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One tile per drawable of an accessory array. The other accessory grids use this same adapter
 * under their own names.
 */
public class BeardImageAdapter extends BaseAdapter {
    private Context context;
    private int[] images;

    public BeardImageAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    public int getCount() {
        return images.length;
    }

    public Object getItem(int position) {
        return images[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid passes in a recycled tile when it has one; only a new tile needs its size and
        // scale type set.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // This is 72 dp in pixels; for example, a density of 2 gives 144 px per side.
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // FIT_CENTER keeps the drawable's aspect ratio inside the square tile.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
