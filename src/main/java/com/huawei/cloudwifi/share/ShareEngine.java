/*
 * Offers two separate ways to share, which do not interact. The eager singleton builds
 * ShareHandlers from ShareRequests in startEngine and prepares them. It then routes share results
 * through handleResult until stopEngine finishes and clears them, which lets startEngine run
 * again. The public constructor instead builds a fixed list of ShareMode objects and initialises
 * them. Callers then register, query, and unregister that list, or fall back to a generic share
 * when no mode is installed.
 */
package com.huawei.cloudwifi.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.component.share.ShareMode;
import com.huawei.cloudwifi.component.share.others.OtherShareMode;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.info.ShareRequest;
import com.huawei.cloudwifi.share.message.ShareMsgHelper;
import com.huawei.cloudwifi.share.mode.ShareHandler;
import com.huawei.cloudwifi.share.mode.ShareListener;
import com.huawei.cloudwifi.share.mode.ShareResponseMgr;
import com.huawei.cloudwifi.share.mode.SinaWeiboMode;
import com.huawei.cloudwifi.share.mode.WeiXinFriendMode;
import com.huawei.cloudwifi.share.mode.WeiXinTimeLineMode;
import com.huawei.cloudwifi.share.mode.sinaweibo.api.SinaWeiboApiMode;
import com.huawei.cloudwifi.share.mode.weixin.WeixinFriendShareMode;
import com.huawei.cloudwifi.share.mode.weixin.WeixinTimelineShareMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the share modes in the order the constructor adds them, and every loop below walks them in
 * that order. The shared instance (getInstance) instead runs the SDK share handlers that
 * startEngine builds from ShareRequests, for ShareFragment.
 */
public class ShareEngine {
     private static final String TAG = "UiShareEngine";
     /**
      * Made with the private constructor, so its mShareModes list stays empty and only the handler
      * methods apply to it.
      */
     private static final ShareEngine INSTANCE = new ShareEngine();
     private Activity mActivity;
     /**
      * Raw list of ShareMode objects, filled only by the public constructor.
      */
     private ArrayList mShareModes = new ArrayList();
     private final List<ShareHandler> mHandlers = new ArrayList<ShareHandler>();
     /**
      * Stops a second startEngine call from appending another set of handlers. It is set even when
      * no request mapped to a handler.
      */
     private boolean mStarted;

     private ShareEngine() {
     }

     public static ShareEngine getInstance() {
         return INSTANCE;
     }

     /**
      * Static and independent of engine state; the listener is kept by the ShareResponseMgr
      * singleton.
      */
     public static void registerListener(ShareListener listener) {
         ShareResponseMgr.getInstance().setListener(listener);
     }

     /**
      * Builds one handler per request, in request order, then prepares them. Ignored while the
      * engine is started.
      */
     public synchronized void startEngine(Activity activity, List<ShareRequest> requests) {
         if (mStarted) {
             return;
         }
         mActivity = activity;
         // WeixinAppId and SinaWeiboAppKey read the app type, so it is loaded once first.
         if (AppTypeManager.getInstance().getAppType() == null) {
             AppTypeManager.getInstance().loadAppType(activity);
         }
         for (ShareRequest request : requests) {
             ShareHandler handler = null;
             // Modes other than these three yield no handler and are skipped. For example, three
             // requests with one unknown mode give two handlers.
             switch (request.getMode()) {
                 case WEIXING_TIMELINE:
                     handler = new WeixinTimelineShareMode(request.getText(), request.getPlatId());
                     break;
                 case WEIXING_FRIEND:
                     handler = new WeixinFriendShareMode(request.getText(), request.getPlatId());
                     break;
                 case SINAWEIBO:
                     handler = new SinaWeiboApiMode(request.getText(), request.getPlatId());
                     break;
                 default:
                     break;
             }
             if (handler != null) {
                 mHandlers.add(handler);
             }
         }
         // Set before preparing, so a handler that fails its readiness check still leaves the
         // engine started.
         mStarted = true;
         prepareHandlers();
     }

     /**
      * isReady is called only for its exception; its return value is not used. A ShareException is
      * logged and the loop moves on to the next handler, while other exceptions propagate.
      */
     private void prepareHandlers() {
         for (ShareHandler handler : mHandlers) {
             handler.prepare(mActivity);
             try {
                 handler.isReady();
             } catch (ShareException e) {
                 CloudLogger.error("ShareV1.0.1", TAG, e.getMessage());
             }
         }
     }

     /** The live handler list of the started engine. */
     public List<ShareHandler> getModes() {
         return mHandlers;
     }

     /**
      * Re-prepares the existing handlers against the stored activity without rebuilding them; does
      * nothing before startEngine.
      */
     public synchronized void restartEngine() {
         if (mStarted) {
             prepareHandlers();
         }
     }

     /**
      * Hands a share app's answer to the handlers until one takes it; false if none does.
      */
     public synchronized boolean handleResult(Intent intent) {
         // Handlers are asked in list order, and later ones are not asked once one accepts.
         for (ShareHandler handler : mHandlers) {
             if (handler.handleResult(intent)) {
                 return true;
             }
         }
         return false;
     }

     /**
      * Safe to call when not started, since the handler list is then empty; afterwards startEngine
      * accepts a new activity and new requests.
      */
     public synchronized void stopEngine() {
         for (ShareHandler handler : mHandlers) {
             handler.onFinish();
         }
         mHandlers.clear();
         mStarted = false;
         mActivity = null;
     }

     /**
      * Modes are added in a fixed order: timeline, friend, then Weibo. They are initialised with
      * the activity only after all three are added.
      */
     public ShareEngine(Activity activity) {
         mActivity = activity;
         
         addShareMode(new WeiXinTimeLineMode());
         addShareMode(new WeiXinFriendMode());
         addShareMode(new SinaWeiboMode());        
         
         initShareMode(activity);
     }

     private void addShareMode(ShareMode shareMode) {
         mShareModes.add(shareMode);
     }

     /**
      * Returns a new list in registration order holding only the modes whose app is installed.
      * getShareModes, by contrast, returns the live list.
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
      * Only when no mode is installed does this share through OtherShareMode, using the message
      * for platform id 7, and return true. Otherwise it does nothing and returns false.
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
