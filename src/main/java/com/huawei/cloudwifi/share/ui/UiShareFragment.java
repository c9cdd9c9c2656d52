/*
 * Fragment that lists the installed share targets and starts a share when one is tapped. onCreate
 * builds a ShareEngine on the host activity, registers its modes, takes the installed ones as the
 * list and wraps them in UiShareAdapter. onCreateView binds the list and sizes it to fit every
 * row, and onDestroy unregisters the modes. A tap checks again that the mode is installed, fetches
 * the message for the mode's type from ShareMsgHelper, and calls share.
 */
package com.huawei.cloudwifi.share.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.component.share.ShareMode;
import com.huawei.cloudwifi.component.share.ShareMsgBean;
import com.huawei.cloudwifi.share.ShareEngine;
import com.huawei.cloudwifi.share.ShareLogUtils;
import com.huawei.cloudwifi.share.message.ShareMsgHelper;

import java.util.ArrayList;

public class UiShareFragment extends Fragment {
    private static final String TAG = "ShareFragment";
    private ListView mListView;
    ArrayList mShareModes;
    private Context mContext;
    private UiShareAdapter mShareAdapter;
    private ShareEngine mShareEngine;

	/** Sets the list height to the sum of all item heights and dividers. */
	private void setPullLvHeight(ListView listview){
		ListAdapter adapter = listview.getAdapter();
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// Passing a null convertView inflates a fresh row for each item just so it can be
			// measured.
			View item = adapter.getView(i,null,listview);
			// measure(0,0) passes UNSPECIFIED for both dimensions, so each row reports its natural
			// height.
			item.measure(0,0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Adds dividers between rows only; for example, three rows of 60 px with 2 px dividers
		// give 180 + 2 × 2 = 184 px.
		params.height = totalHeight + (listview.getDividerHeight() * (listview.getCount() - 1));
		listview.setLayoutParams(params);
		
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareLogUtils.log(TAG,"onCreate...");
        super.onCreate(savedInstanceState);
        // The adapter gets the application context for inflating rows, while the engine is given
        // the activity itself.
        mContext = getActivity().getApplicationContext();
        mShareEngine = new ShareEngine(getActivity());
        // Modes are registered before the installed ones are fetched; onDestroy undoes the
        // registration.
        mShareEngine.registerShareModes();
        mShareModes = mShareEngine.getInstallShareModes();
        mShareAdapter = new UiShareAdapter(mContext, mShareModes);
        ShareLogUtils.log(TAG,"onCreate.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment, container, false);
        mListView = (ListView)view.findViewById(R.id.ll_share_module_lv);
        mListView.setAdapter(mShareAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Must come after setAdapter because it reads rows from the adapter; the height is fixed
        // here and does not follow later changes to mShareModes.
        setPullLvHeight(mListView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps onDestroy from failing if the engine was never created.
        if(mShareEngine != null) {
            mShareEngine.unRegisterShareModes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShareLogUtils.log(TAG, "onItemClick,position:" + position);
            if (mShareModes == null) {
                return;
            }
            // The position indexes the same mShareModes list the adapter displays, so it refers to
            // the tapped row.
            ShareMode shareMode = (ShareMode) mShareModes.get(position);
            if (shareMode != null) {
                // Checked again at tap time because the app may have been removed since the list
                // was built; for WeiXinTimeLineMode this call also writes the picture that share
                // sends.
                if (shareMode.isShareModeInstalled()) {
                    // The mode's type selects the message, so each target can receive its own
                    // text.
                    ShareMsgBean shareMsg = ShareMsgHelper.getInstance()
                            .getShareMsg(shareMode.getType());
                    shareMode.share(shareMsg);
                } else {
                    ShareLogUtils.log(TAG, "no share app!!!");
                }
            }
        }
    };
}
