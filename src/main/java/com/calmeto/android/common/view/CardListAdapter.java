/*
 * Supplies black TextView rows of labels to a ListView, reusing a recycled TextView when it is
 * given one.
 */
package com.calmeto.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** One row per bank or card name, for the ListView of a BankListFragment. */
public class CardListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] labels;

    public CardListAdapter(Fragment fragment, Context context, String[] labels) {
        this.context = context;
        // A null array becomes empty, so the list shows no rows instead of failing in getCount.
        this.labels = labels == null ? new String[0] : labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, which is also the index the click listener receives.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView can be reused, since every row here is one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(labels[position]);
        view.setTextColor(Color.BLACK);
        // Padding is in raw pixels.
        view.setPadding(24, 24, 16, 24);
        return view;
    }
}
