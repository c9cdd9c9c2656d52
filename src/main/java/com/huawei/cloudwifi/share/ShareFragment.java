/*
 * Screen that lists the share targets and owns the state the click path uses. onCreate builds
 * three ShareRequests, starts ShareEngine with them and wraps the resulting ShareHandler list in a
 * ShareAdapter. It also registers ShareResponseListener for results and loads the text array
 * shareNativeInfo. onViewCreated then binds that adapter and ShareItemClickListener to the
 * ListView. onResume restarts the engine and redraws the rows, while onDestroy stops the engine
 * and closes any loading dialog.
 */
package com.huawei.cloudwifi.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.dialog.ProgressDialogFragment;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.info.ShareRequest;
import com.huawei.cloudwifi.share.info.ShareRequestBuilder;
import com.huawei.cloudwifi.share.mode.ShareHandler;
import com.huawei.cloudwifi.share.mode.ShareListener;
import com.huawei.cloudwifi.share.mode.ShareMode;
import com.huawei.cloudwifi.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShareFragment extends Fragment
{
    private ListView listView;
    
    private ShareAdapter adapter;
    
    /**
     * Package-private so ClickMessageHandler can index it by the clicked position. Positions match
     * the rows because the adapter holds this same list.
     */
    List<ShareHandler> shareModes;
    
    /**
     * Created by ClickMessageHandler on the first click that needs a time query, then reused.
     */
    ProgressDialogFragment loadingDialog;
    
    /**
     * Read by ClickMessageHandler and ShareStartCallback to build the default and per-mode share
     * text.
     */
    String[] shareNativeInfo;
    
    /**
     * Built during field initialization, so its ClickMessageHandler binds to the looper of the
     * thread that constructs this fragment.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
    
    private ShareListener shareListener = new ShareResponseListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        CloudLogger.info("ShareV1.0.1",
            "ShareFragment",
            "onCreate...");
        super.onCreate(savedInstanceState);
        ShareEngine shareEngine = ShareEngine.getInstance();
        FragmentActivity activity = getActivity();
        // Each request pairs a drawable id, a label string and a ShareMode, and they are added in
        // the order WEIXING_TIMELINE, WEIXING_FRIEND, SINAWEIBO.
        List<ShareRequest> requestInfo = new ArrayList<ShareRequest>();
        
        // 微信朋友圈
        ShareRequest friendsRequest = new ShareRequestBuilder().setPlatId(R.drawable.ic_share_friends)
            .setText(ResourceUtils.getString(R.string.skytone_wlan_moments))
            .setMode(ShareMode.WEIXING_TIMELINE)
            .build();
        requestInfo.add(friendsRequest);
        // 微信好友
        ShareRequest wechartRequest = new ShareRequestBuilder().setPlatId(R.drawable.ic_share_wechat)
            .setText(ResourceUtils.getString(R.string.skytone_wlan_wechat))
            .setMode(ShareMode.WEIXING_FRIEND)
            .build();
        requestInfo.add(wechartRequest);
        // 新浪微博
        ShareRequest weiboRequest = new ShareRequestBuilder().setPlatId(R.drawable.ic_share_weibo)
            .setText(ResourceUtils.getString(R.string.skytone_wlan_sina_weibo))
            .setMode(ShareMode.SINAWEIBO)
            .build();
        requestInfo.add(weiboRequest);
        
        shareEngine.startEngine(activity, requestInfo);
        // Read only after startEngine has received the requests. The adapter and the click handler
        // share this one list reference, and the static registerListener below routes share
        // results to ShareResponseListener.
        shareModes = ShareEngine.getInstance().getModes();
        adapter = new ShareAdapter(getActivity(), shareModes);
        // 注册返回监听
        ShareEngine.registerListener(shareListener);
        
        // 获取本地shareInfo中文案数组
        shareNativeInfo = ResourceUtils.getStringArray(R.array.share_native_info);
        
        CloudLogger.info("ShareV1.0.1",
            "ShareFragment",
            "onCreate.");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.sharelist_layout, container, false);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The engine is stopped first; dismissLoading does nothing if no dialog was ever created.
        ShareEngine.getInstance().stopEngine();
        dismissLoading();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // notifyDataSetChanged makes getView run again, so each row's canShare state is re-read
        // whenever the screen resumes.
        ShareEngine.getInstance().restartEngine();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.share_content_view);
        // The adapter already exists here because onCreate runs before onViewCreated.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }
    
    final void dismissLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }
}
