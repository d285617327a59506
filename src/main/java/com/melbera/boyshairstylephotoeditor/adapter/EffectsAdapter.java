/*
 * Backs the effect strip with a list of drawable ids, giving one ImageView per id in list order,
 * with the position as the item id. The adapter holds the caller's list itself, so later changes
 * to it show up after notifyDataSetChanged.
 */
package com.melbera.boyshairstylephotoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image tile per drawable id of the effect list.
 */
public class EffectsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> effectList;

    public EffectsAdapter(Context context, ArrayList<Integer> effectList) {
        this.context = context;
        this.effectList = effectList;
    }

    public int getCount() {
        return effectList.size();
    }

    public Object getItem(int position) {
        return effectList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on each call with no layout params, so the parent's defaults
        // size it.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(effectList.get(position));
        return imageView;
    }
}
