/*
 * Feeds the list of ShareHandler rows to a ListView. Each row shows the handler's icon and name,
 * then an arrow when canShare is true, or an uninstall tip when canShare is false or throws. Row
 * views are reused through a ShareViewHolder stored as each view's tag.
 */
package com.huawei.cloudwifi.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.mode.ShareHandler;
import com.huawei.cloudwifi.util.ViewUtils;

import java.util.List;

public final class ShareAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List<ShareHandler> items;

    public ShareAdapter(Context context,  List<ShareHandler> items)
    {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        // A null list counts as empty, so the ListView asks for no rows and getView is not reached
        // with a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ShareViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.sharelist_item_layout, null);
            
            holder = new ShareViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.plat_icon);
            holder.name = (TextView) convertView.findViewById(R.id.plat_name);
            holder.arrow = convertView.findViewById(R.id.plat_arrow);
            holder.uninstallTip = (TextView) convertView.findViewById(R.id.plat_uninstall_tip);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled view already carries its holder, so the findViewById lookups are not
            // repeated.
            holder = (ShareViewHolder) convertView.getTag();
        }
        ShareHandler item = items.get(position);
        if (item != null)
        {
            holder.icon.setImageResource(item.getId());
            holder.name.setText(item.getName());
            boolean canShare = false;
            try
            {
                // A ShareException here is logged and the row is shown as not shareable.
                canShare = item.canShare();
            }
            catch (ShareException e)
            {
                CloudLogger.error("ShareV1.0.1",
                    "ShareAdapter", e);
            }
            // INVISIBLE rather than GONE keeps the hidden view's space, so a row's layout stays
            // the same whichever of the two views shows.
            ViewUtils.setViewVisibility(holder.arrow, canShare ? View.VISIBLE : View.INVISIBLE);
            ViewUtils.setViewVisibility(holder.uninstallTip, canShare ? View.INVISIBLE : View.VISIBLE);
        }
        return convertView;
    }
}
