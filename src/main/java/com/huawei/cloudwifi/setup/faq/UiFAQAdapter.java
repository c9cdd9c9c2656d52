/*
 * Feeds the FAQ list and keeps at most one answer open. getView fills each row from the parallel
 * question and answer lists, stores the position in the title's tag and gives every title the same
 * click listener. That listener reads the tag back, finds the row on screen through the ListView
 * and shows or hides the answer views. It records the open position in mLastPosition, which
 * getView uses to set the open state of the rows it builds or reuses.
 */
package com.huawei.cloudwifi.setup.faq;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.cloudwifi.util.LogUtil;

import java.util.ArrayList;

public class UiFAQAdapter extends BaseAdapter
{
    private static final String TAG = "FAQAdapter";
    
    private Context mContext;
    
    private ArrayList mListData = new ArrayList();
    
    private ArrayList mListContentData = new ArrayList();
    
    ListView listView;
    
    /**
     * Position of the open answer, or -1 when none is open.
     */
    int mLastPosition = -1;
    
    public UiFAQAdapter(Context context, ListView listView, ArrayList listTitle,
            ArrayList listContent)
    {
        mContext = context;
        this.listView = listView;
        this.mListData = listTitle;
        this.mListContentData = listContent;
    }
    
    @Override
    public int getCount()
    {
        return mListData != null ? mListData.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // getItem and getItemId return fixed values; rows are filled straight from the lists by
        // position.
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LogUtil.printInfoLog(TAG, "getView");
        UiFaqListItem itemView = null;
        
        if (convertView == null)
        {
            itemView = new UiFaqListItem(mContext);
        }
        else
        {
            // convertView is reused as the row, so it must be a UiFaqListItem, as every row this
            // adapter returns is.
            itemView = (UiFaqListItem)convertView;
        }
        
        itemView.getTvTitle().setText((String)mListData.get(position));
        itemView.getTvTitle().setTag(Integer.valueOf(position));
        itemView.getTvTitle().setOnClickListener(mTitleClickListener);
        itemView.getTvContent().setText((String)mListContentData.get(position));
        // A reused row takes the open state of the position it now shows.
        itemView.getLlContent().setVisibility(position == mLastPosition ? View.VISIBLE : View.GONE);
        
        return itemView;
    }
    
    // Expands the tapped item and collapses the previously expanded one
    private OnClickListener mTitleClickListener = new OnClickListener()
    {
        
        @Override
        public void onClick(View view)
        {
            // The tag was set to the row's position in getView.
            int position = (Integer)view.getTag();
            LogUtil.printInfoLog(TAG, "position: " +position);
            // The on-screen child index is position minus the first visible position: position 5
            // with first visible 3 gives child 2. Tapping 2 with none open opens it and sets
            // mLastPosition to 2; tapping 2 again closes it and resets to -1; tapping 0 while 2 is
            // open closes 2 and opens 0.
            if (mLastPosition == -1)
            {
                mLastPosition = position;
                UiFaqListItem listView2 = (UiFaqListItem)listView.getChildAt(position - listView.getFirstVisiblePosition());
                listView2.getLlContent().setVisibility(View.VISIBLE);
            }
            else if (position == mLastPosition)
            {
                UiFaqListItem listView2 = (UiFaqListItem)listView.getChildAt(position - listView.getFirstVisiblePosition());
                listView2.getLlContent().setVisibility(View.GONE);
                mLastPosition = -1;
            }
            else
            {
                // The open row has no view while it is scrolled off; getView closes it when it comes back.
                UiFaqListItem listView2 = (UiFaqListItem)listView.getChildAt(mLastPosition - listView.getFirstVisiblePosition());
                if (listView2 != null)
                {
                    listView2.getLlContent().setVisibility(View.GONE);
                }
                listView2 = (UiFaqListItem)listView.getChildAt(position - listView.getFirstVisiblePosition());
                listView2.getLlContent().setVisibility(View.VISIBLE);
                mLastPosition = position;
            }
        }
    };
}
