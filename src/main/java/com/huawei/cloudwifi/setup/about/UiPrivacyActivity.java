/*
 * Shows the privacy statement as a list of text blocks. initView finds the views and fills a list
 * of PrivacyText items from string resources: one titled block followed by eleven untitled ones.
 * onCreate then hooks up the back button and hands that same list to a PrivacyAdapter. The adapter
 * builds one row per position the first time it is asked and keeps it in a map, so later calls for
 * that position return the cached row. finish is overridden so leaving the screen always plays the
 * custom exit animation.
 */
package com.huawei.cloudwifi.setup.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.ui.more.about.MTextView;
import com.huawei.cloudwifi.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiPrivacyActivity extends UiBaseActivity implements OnClickListener
{
	private static final String TAG = "PrivacyActivity";
	
	// id of the back button in the title bar
	private static final int ID_BACK = 2131427407;
		
	private List list = new ArrayList();
	
	private LinearLayout back;
	
	private TextView title;
	
	private ListView mListView;
	
	private void initView()
	{
		LogUtil.printInfoLog(TAG, "initView");
		mListView = (ListView)findViewById(R.id.privacy_listview);
		// Multiple choice mode lets rows be marked as checked; with the divider set to null, no
		// line is drawn between the text blocks.
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		mListView.setDivider(null);
		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		back = (LinearLayout)findViewById(ID_BACK);
		
		title = (TextView)findViewById(R.id.title);
		title.setText(getResources().getString(R.string.about_sentence1));
		
		list.add(new PrivacyText(getResources().getString(R.string.policy_title1), getResources().getString(R.string.policy_text1)));
		// A null title marks a block with no heading; the adapter hides the title view for it.
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text2)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text3)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text4)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text5)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text6)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text7)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text8)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text9)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text10)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text11)));
		list.add(new PrivacyText(null, getResources().getString(R.string.policy_text12)));
		
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Called right after super.finish so the exit uses these animations instead of the default
		// transition; every finish call gets them, including the one from the back button.
		overridePendingTransition(R.anim.unshift_anim, R.anim.undissolve_anim);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case ID_BACK:
				LogUtil.printInfoLog(TAG, "onclick aboutpolicy_show");
				this.finish();
				
				break;
			default:
				break;
				
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		LogUtil.printInfoLog(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_policy);
		initView();
		// back is only assigned inside initView, so the listener must be set after that call.
		back.setOnClickListener(this);
		PrivacyAdapter adapter = new PrivacyAdapter(this,list);
		mListView.setAdapter(adapter);
		
	}
	
	public static class PrivacyAdapter extends BaseAdapter
	{
	    private Context context;
	    
	    private List list;
	    
	    /**
	     * Maps a position to the row built for it; rows are never removed, so each position keeps
	     * its view for the adapter's lifetime.
	     */
	    private HashMap viewMap = new HashMap();
	    
	    public PrivacyAdapter(Context context, List list)
	    {
	        this.context = context;
	        this.list = list;
	    }
	    
	    public int getCount()
	    {
	        return list != null ? list.size() : 0;
	    }
	    
	    public Object getItem(int position)
	    {
	        // Returns the PrivacyText at that position; a position outside the list throws from
	        // List.get.
	        return list != null ? list.get(position) : null;
	    }
	    
	    public long getItemId(int position)
	    {
	        return position;
	    }
	    
	    public View getView(int position, View convertview, ViewGroup parent)
	    {
	        LogUtil.printInfoLog("PrivacyActivity", "getView: "+position);
	        PrivacyText temp = (PrivacyText)list.get(position);
	        // convertview is not used: the row comes from viewMap, and a new one is inflated only
	        // on the first request for a position.
	        View view = (View)viewMap.get(position);
	        if (view == null)
	        {
	            ViewHoder weviewHoder = new ViewHoder();
	            // Inflated with no parent, so the row is not attached here; the ListView adds it
	            // once the view is returned.
	            view = LayoutInflater.from(context).inflate(R.layout.listview, null);
	            view.setTag(weviewHoder);
	            viewMap.put(position, view);
	            weviewHoder.privacyTitle = (TextView)view.findViewById(R.id.item_title);
	            weviewHoder.privacyBody = (MTextView)view.findViewById(R.id.item_body);
	            // Text and title visibility are set only when the row is built, which is enough
	            // because each cached row keeps serving the same position.
	            weviewHoder.privacyBody.setText(((PrivacyText)list.get(position)).getPribacyBody());
	            if (temp.getPrivacyTitle() != null)
	            {
	                weviewHoder.privacyTitle.setVisibility(View.VISIBLE);
	                weviewHoder.privacyTitle.setText(temp.getPrivacyTitle());
	            }
	            else
	            {
	                weviewHoder.privacyTitle.setVisibility(View.GONE);
	            }
	        }
	        return view;
	    }
	    
	    /**
	     * Holder stored as the row's tag; getView fills it once and does not read it back.
	     */
	    public static class ViewHoder
	    {
	        /**
	         * title
	         */
	        TextView privacyTitle;
	        /**
	         * body
	         */
	        MTextView privacyBody;
	    }
	    
	}
	
	/**
	 * One block of the statement: an optional title, null when absent, and a body text.
	 */
	public static class PrivacyText
	{
	    /**
	     * privacy title
	     */
	    String privacyTitle;
	    
	    /**
	     * body
	     */
	    String pribacyBody;
	    
	    public PrivacyText()
	    {
	    }
	    
	    public PrivacyText(String privacyTitle, String pribacyBody)
	    {
	        this.pribacyBody = pribacyBody;
	        this.privacyTitle = privacyTitle;
	    }
	    
	    public String getPribacyBody()
	    {
	        return pribacyBody;
	    }
	    
	    public String getPrivacyTitle()
	    {
	        return privacyTitle;
	    }
	    
	    public void setPribacyBody(String pribacyBody)
	    {
	        this.pribacyBody = pribacyBody;
	    }
	    
	    public void setPrivacyTitle(String privacyTitle)
	    {
	        this.privacyTitle = privacyTitle;
	    }
	    
	}
	
}
