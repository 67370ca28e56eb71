/*
 * SdkAdapter feeds a list of SDK names to an AdapterView, one centred grey TextView per item, with
 * the text size scaled by a factor. setData replaces the list, keeps the activity used to create
 * views and triggers a redraw. setScale triggers nothing itself, so a new scale shows only in
 * views bound by later getView calls.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of SDKs on GdprPageThree.
 */
public class SdkGridHelper {

    public static class AdapterHolder {

        public static class SdkAdapter extends BaseAdapter {
            private static final float TEXT_SIZE_SP = 12F;
            private float scale = 1F;
            private List<SdkItem> items = new ArrayList<>();
            private Activity activity;

            public void setScale(float scale) {
                this.scale = scale;
            }

            public void setData(List<SdkItem> items, Activity activity) {
                // A null list becomes an empty one, so getCount returns 0 instead of throwing.
                this.items = items == null ? new ArrayList<SdkItem>() : items;
                this.activity = activity;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public SdkItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled TextView is reused and all its attributes are set again, so no
                // styling carries over from an earlier position. A fresh view needs setData to
                // have supplied the activity first.
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(0xFF424242);
                // For example, at scale 0.8 the text is 12 × 0.8 = 9.6sp.
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP * scale);
                view.setText(getItem(position).name);
                return view;
            }

            public static class SdkItem {
                public final String name;

                public SdkItem(String name) {
                    this.name = name;
                }
            }
        }
    }
}
