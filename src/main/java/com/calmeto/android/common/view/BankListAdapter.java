/*
 * Feeds an ExpandableListView from two parallel arrays, where groups[i] heads the children in
 * children[i]. Both row kinds are plain TextViews made by one helper. They differ only in their
 * left indent.
 */
package com.calmeto.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/** Groups (card kinds) with their children (card names) for an ExpandableListView. */
public class BankListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final String[] groups;
    /**
     * Needs at least groups.length rows. A null row stands for a group with no children.
     */
    private final String[][] children;

    public BankListAdapter(Context context, String[] groups, String[][] children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int group) {
        // A null row counts as zero children, so expanding that group shows nothing.
        return children[group] == null ? 0 : children[group].length;
    }

    @Override
    public Object getGroup(int group) {
        return groups[group];
    }

    @Override
    public Object getChild(int group, int child) {
        return children[group][child];
    }

    @Override
    public long getGroupId(int group) {
        // Ids are positions, so a child id is unique only within its group.
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
        // Groups are indented 48 pixels and children 72, so children sit visibly inside their
        // group.
        return row(convertView, groups[group], 48);
    }

    @Override
    public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
        return row(convertView, children[group][child], 72);
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }

    private View row(View convertView, String text, int left) {
        // Reuses the recycled view only when it is a TextView. Otherwise it builds a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        // Padding is in raw pixels, not dp.
        view.setPadding(left, 20, 16, 20);
        return view;
    }
}
