/*
 * A list row view that inflates the FAQ item layout into itself. It keeps references to the
 * question title, the answer text and the layout that wraps the answer, which the adapter shows or
 * hides.
 */
package com.huawei.cloudwifi.setup.faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.util.LogUtil;

public class UiFaqListItem extends LinearLayout
{
    private static final String TAG = "FaqListItem";
    
    // id of the question title in the list item layout
    private static final int ID_ITEM_TITLE = 2131427387;
    
    private TextView tvTitle;
    
    private TextView tvContent;
    
    private LinearLayout llContent;
    
    public LinearLayout getLlContent()
    {
        return llContent;
    }
    
    public TextView getTvContent()
    {
        return tvContent;
    }
    
    public TextView getTvTitle()
    {
        return tvTitle;
    }
    
    /**
     * Setters only replace the stored reference; they do not add the given view to the layout.
     */
    public void setLlContent(LinearLayout llContent)
    {
        this.llContent = llContent;
    }
    
    public void setTvContent(TextView tvContent)
    {
        this.tvContent = tvContent;
    }
    
    public void setTvTitle(TextView tvTitle)
    {
        this.tvTitle = tvTitle;
    }
    
    public UiFaqListItem(Context context)
    {
        super(context);
        LogUtil.printInfoLog(TAG, "FaqListItem");
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.faq_list_item, this, true);
        tvTitle = (TextView)findViewById(ID_ITEM_TITLE);
        llContent = (LinearLayout)findViewById(R.id.expand_layout);
        // Every newly built row starts collapsed. The adapter shows the answer of the open row.
        llContent.setVisibility(View.GONE);
        tvContent = (TextView)findViewById(R.id.faq_content);
    }
}
