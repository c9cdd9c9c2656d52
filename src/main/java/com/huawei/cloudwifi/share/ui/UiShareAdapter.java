/*
 * Adapter that draws each entry of a raw list of ShareMode objects as one row showing its icon and
 * name. Rows are inflated once and then reused, with a ViewHolder kept in the view tag. A null
 * list shows as zero rows. setShareModes swaps the list without notifying observers, so the caller
 * has to refresh the list view itself.
 */
package com.huawei.cloudwifi.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.component.share.ShareMode;

import java.util.ArrayList;

public class UiShareAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList mShareModes;

    public UiShareAdapter(Context context, ArrayList shareModes) {
        mInflater = LayoutInflater.from(context);
        this.mShareModes = shareModes;
    }

    @Override
    public int getCount() {
        // Reporting zero for a null list means the list view never asks getView to index into it.
        return mShareModes == null ? 0 : mShareModes.size();
    }

    @Override
    public Object getItem(int position) {
        return mShareModes != null ? (ShareMode) mShareModes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the item's root are not applied.
            convertView = mInflater.inflate(R.layout.share_itme, null);
            holder = new ViewHolder();
            holder.mShareImageView = (ImageView) convertView.findViewById(R.id.gridview_img);
            holder.mShareTextView = (TextView) convertView.findViewById(R.id.gridview_text);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so reuse needs no findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        ShareMode sharmode = (ShareMode) mShareModes.get(position);
        // A null entry leaves a recycled row showing whatever it displayed last.
        if(sharmode != null) {
            holder.mShareImageView.setImageResource(sharmode.getIcon());
            holder.mShareTextView.setText(sharmode.getName());
        }
        return convertView;
    }

    public void setShareModes(ArrayList shareModes) {
        this.mShareModes = shareModes;
    }
}
