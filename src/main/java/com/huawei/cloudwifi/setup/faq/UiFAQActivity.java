/*
 * Shows a list of three FAQ questions whose answers expand under them. onCreate drops the window
 * title and sets the layout. Then initView finds the views and hooks up the back button, and
 * initData fills the question and answer lists before a UiFAQAdapter is built over them. The back
 * button finishes the activity.
 */
package com.huawei.cloudwifi.setup.faq;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;

import java.util.ArrayList;

public class UiFAQActivity extends UiBaseActivity implements OnClickListener
{
    private static final String TAG = "UiFAQActivity";
    
    // id of the back button in the title bar
    private static final int ID_BACK = 2131427407;
    
    private LinearLayout backArrow;
    
    private ListView listView;
    
    /**
     * Questions and answers are parallel lists: index i of listContentData is the answer to index
     * i of listData, and the adapter reads both by the same position.
     */
    private ArrayList listData = new ArrayList();
    
    private ArrayList listContentData = new ArrayList();
    
    private TextView title;
    
    private UiFAQAdapter mAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faq_list_view);
        
        initView();
        initData();
        // The adapter keeps these list references and takes its row count from the size of
        // listData, so listContentData needs at least as many entries.
        mAdapter = new UiFAQAdapter(UiFAQActivity.this, listView, listData, listContentData);
        listView.setAdapter(mAdapter);
    }
    
    private void initView()
    {
        backArrow = (LinearLayout)findViewById(ID_BACK);
        backArrow.setOnClickListener(this);
        title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.about_sentence_faq));
        listView = (ListView)findViewById(R.id.faq_list);
    }
    
    private void initData()
    {
        listData.add(this.getResources().getString(R.string.FAQ_title1));
        listData.add(this.getResources().getString(R.string.FAQ_title2));
        listData.add(this.getResources().getString(R.string.FAQ_title3));
        listContentData.add(this.getResources().getString(R.string.FAQ_content1));
        listContentData.add(this.getResources().getString(R.string.FAQ_content2));
        listContentData.add(this.getResources().getString(R.string.FAQ_content3));
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case ID_BACK:
                this.finish();
                break;
            default:
                break;
        }
    }
    
}
