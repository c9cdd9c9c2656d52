package com.huawei.cloudwifi.share;

import android.app.Activity;
import android.content.Context;

import com.huawei.cloudwifi.component.share.ShareMode;
import com.huawei.cloudwifi.component.share.others.OtherShareMode;
import com.huawei.cloudwifi.share.message.ShareMsgHelper;
import com.huawei.cloudwifi.share.mode.SinaWeiboMode;
import com.huawei.cloudwifi.share.mode.WeiXinFriendMode;
import com.huawei.cloudwifi.share.mode.WeiXinTimeLineMode;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the share modes in the order the constructor adds them, and every loop below walks them in
 * that order.
 */
public class ShareEngine {
     private static final String TAG = "UiShareEngine";
     private Activity mActivity;
     private ArrayList mShareModes = new ArrayList();

     public ShareEngine(Activity activity) {
         mActivity = activity;
         
         addShareMode(new WeiXinTimeLineMode());
         addShareMode(new WeiXinFriendMode());
         addShareMode(new SinaWeiboMode());        
         
         // Initialises each mode against the activity once, right after all three are added; a
         // mode added after construction is not initialised here.
         initShareMode(activity);
     }

     private void addShareMode(ShareMode shareMode) {
         mShareModes.add(shareMode);
     }

     /**
      * Returns a new list of only the modes whose isShareModeInstalled is true, in constructor
      * order. It may be empty but is never null.
      */
     public ArrayList getInstallShareModes() {
         ArrayList shareModes = new ArrayList();
         for (Iterator iterator = mShareModes.iterator(); iterator.hasNext();) {            
             ShareMode shareMode = (ShareMode) iterator.next();
             if (shareMode.isShareModeInstalled())
                 shareModes.add(shareMode);
         }

         return shareModes;
     }     
     
     /**
      * Returns the live list, so a caller's changes affect every later loop in this class.
      */
     public ArrayList getShareModes() {         
         return mShareModes;
     }

     /**
      * 初始化可用的所有的分享方式
      * 
      * @param context
      */
     public void initShareMode(Context context) {
         for (Iterator iterator = mShareModes.iterator(); iterator.hasNext();) {
             ShareMode shareMode = (ShareMode) iterator.next();
             shareMode.initShareMode(context);
         }

     }

     /**
      * 注册所有的分享方式
      */
     public void registerShareModes() {
         for (Iterator iterator = mShareModes.iterator(); iterator.hasNext();) {
             ShareMode shareMode = (ShareMode) iterator.next();
             shareMode.register();
         }
     }

     /**
      * Falls back to OtherShareMode only when no listed mode is installed. Returns true only in
      * that case; false means nothing was shared here.
      */
     public boolean startOtherShareMode() {
         boolean result = false;
         ArrayList installShareModes = getInstallShareModes();
         if ((installShareModes == null) || (installShareModes.isEmpty())) {
             final OtherShareMode shareMode = new OtherShareMode();
             shareMode.initShareMode(mActivity);
             shareMode.share(ShareMsgHelper.getInstance().getShareMsg(7));            
             result = true;
         }
         
        
         
         return result;
     }     

     /**
      * 注销所有的分享方式
      */
     public void unRegisterShareModes() {
         for (Iterator iterator = mShareModes.iterator(); iterator.hasNext();) {
             ShareMode shareMode = (ShareMode) iterator.next();
             shareMode.unregister();
         }
     }
 }
