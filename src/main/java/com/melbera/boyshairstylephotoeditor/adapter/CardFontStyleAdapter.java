/*
 * Supplies one tile per font file name. Each tile is a TextView that draws the fixed sample "Abc"
 * in the typeface loaded from the app's assets under that name. getItem returns the name itself,
 * and the item id is the position.
 */
package com.melbera.boyshairstylephotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One tile per font asset, showing a sample written in that font.
 */
public class CardFontStyleAdapter extends BaseAdapter {
    private Context context;
    private String[] fontFileNames;

    public CardFontStyleAdapter(Context context, String[] fontFileNames) {
        this.context = context;
        this.fontFileNames = fontFileNames;
    }

    public int getCount() {
        return fontFileNames.length;
    }

    public Object getItem(int position) {
        return fontFileNames[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call builds a new tile and loads its typeface again.
        TextView sampleView = new TextView(context);
        sampleView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (56 * context.getResources().getDisplayMetrics().density)));
        sampleView.setGravity(Gravity.CENTER);
        sampleView.setTextColor(Color.BLACK);
        sampleView.setTextSize(20);
        sampleView.setText("Abc");
        // The name must be a font path inside assets, because createFromAsset fails for anything
        // else.
        sampleView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFileNames[position]));
        return sampleView;
    }
}
