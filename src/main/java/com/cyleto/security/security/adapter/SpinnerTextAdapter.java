/*
 * Supplies a string array to a spinner. The closed spinner shows the selected string as bold white
 * capitals with a drop-down icon on the right, and the open list shows each string in
 * spinner_item_layout.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cyleto.security.R;

public class SpinnerTextAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private String[] items;

    public SpinnerTextAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Inflated with no parent, so layout parameters from the parent are not applied to the
        // root of the row.
        View view1 = LayoutInflater.from(context).inflate(R.layout.spinner_item_layout, null);
        // A recycled view is reused, with its text set to items[position].
        if (view == null) {
            view = view1;
        }
        TextView textView = view.findViewById(R.id.tv_spinner);
        textView.setText(items[position]);
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new TextView is built on every call, and the recycled view passed in is ignored.
        TextView textView = new TextView(context);
        textView.setText(items[i]);
        // A plain float size is taken in scaled pixels.
        textView.setTextSize(16);
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_drop_down, 0);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.getPaint().setFakeBoldText(true);
        textView.setAllCaps(true);
        return textView;
    }
}
