/*
 * Shows a two-page swipeable guide and leaves it for the main screen when the last page's start
 * button is tapped. onCreate inflates both pages, keeps their text views and animated images,
 * wraps them in a GuidePagerAdapter on a new ViewPager and places that pager in the layout's
 * container. Each page's animations are replayed from onPageSelected, and the first page also
 * starts them in onCreate because it is visible first. The back key's key-up is consumed here.
 */
package com.huawei.cloudwifi.account.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面.
 */
public class UiGuideActivity extends UiBaseActivity implements ViewPager.OnPageChangeListener {
    
    //ViewPager and pages.
    private FrameLayout pageContainer;
    private List<View> pages;
    /**
     * Created in the constructor and bound to the start button; it saves the version tag, opens
     * the main activity and finishes this one.
     */
    private View.OnClickListener clickListener;
    
    //页面1上的文本.
    private View page1Text1;
    private View page1Text2;
    
    //页面1的图像.
    private Guider1ImgView guider1View;
    
    //页面2上的文本.
    private View page2Text1;
    private View page2Text2;

    // 页面2的图像;
    private Guider2ImgView guider2View;
    
    //开始按钮，用于跳转到主页面.
    private Button startButton;
    
    /**
     * 构造函数.
     */
    public UiGuideActivity() {
        clickListener = new FinishClickListener(this);
    }
    
    @Override
    public void finish() {
        VersionLog.logDebug("UiGuideActivity", "finish");
        dialogEnabled = false;
        super.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //设置引导页面布局文件.
        setContentView(R.layout.guide_layout);
        
        //获取FrameLayout布局对象.
        pageContainer = (FrameLayout) findViewById(R.id.main_content);
        
        //创建一个ViewPager，用于实现幻灯片效果.
        ViewPager vp = new ViewPager(this);
        
        //页面列表.
        pages = new ArrayList<View>();

        //读取第一页面布局文件.
        View page1 = ViewUtils.inflaterView(R.layout.guide_01_page, null);
        
        // Inflation may return null; the page is then left out and its fields stay null, which
        // onPageSelected checks before animating.
        if (page1 != null) {
            //获取页面1上的文本，并记录下来，以便进入页面1的时候播放显示动画.
            page1Text1 = page1.findViewById(R.id.guide01_wlan_txtview1);
            page1Text2 = page1.findViewById(R.id.guide01_wlan_txtview2);
            
            //获取页面1的图像位置，并记录下来。并开始播放动画。
            guider1View = (Guider1ImgView) page1.findViewById(R.id.guideimg1);
            // Page 1 is shown first, so its view is started and its animations configured right
            // away instead of waiting for a page-selected call.
            guider1View.start();
            guider1View.startIfReady();
            pages.add(page1);
        }
        
        //读取第二页面布局文件.
        View page2 = ViewUtils.inflaterView(R.layout.guide_last_page, null);
        
        if (page2 != null) {
            //获取页面2上的文本和图像位置，并记录下来。
            page2Text1 = page2.findViewById(R.id.guide02_wlan_txtview1);
            page2Text2 = page2.findViewById(R.id.guide02_wlan_txtview2);
            guider2View = (Guider2ImgView) page2.findViewById(R.id.guideimg2);
            // Page 2's view is started here, but its animations are only configured when index 1
            // is selected.
            guider2View.start();
            
            //在最后一页，设置开始按钮的点击事件.
            startButton = (Button) page2.findViewById(R.id.start);
            startButton.setOnClickListener(clickListener);
            
            pages.add(page2);
        }


        
        //设置ViewPager适配器.
        vp.setAdapter(new GuidePagerAdapter(pages));
        // The activity itself receives page changes so it can start each page's animations.
        vp.setOnPageChangeListener(this);

        //将ViewPager放入FrameLayout中.
        pageContainer.removeAllViews();
        // The container is emptied first, so the pager ends up as its only child.
        pageContainer.addView(vp);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed on key up; every other key goes to the base handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageSelected(int pageIndex) {
    	
    	//开始各个页面的动画.
        switch (pageIndex) {
            // Indices follow the pages list, so this case matches page 1 only when it inflated;
            // otherwise page 2 sits at index 0 and nothing animates here because guider1View is
            // null.
            case 0: {
                //开始页面1上文本的动画.
                
                if (null != guider1View) {
                    guider1View.startIfReady();
                    // One 1-second fade-in instance is shared by both text views, so they start
                    // together.
                    AlphaAnimation ani = new AlphaAnimation(0, 1);
                    ani.setDuration(1000);
					if (null != page1Text1) {
						page1Text1.startAnimation(ani);
					}
					if (null != page1Text2) {
						page1Text2.startAnimation(ani);
					}
                }
                break;
            }
                
                
            case 1: {
            	//开始页面2上文本的动画.
                if (null != guider2View) {
                    // Re-registers page 2's icon and dial animations each time this page is
                    // selected.
                    guider2View.startIfReady();
                    AlphaAnimation ani = new AlphaAnimation(0, 1);
                    ani.setDuration(1000);
					if (null != page2Text1) {
						page2Text1.startAnimation(ani);
					}
					if (null != page2Text2) {
						page2Text2.startAnimation(ani);
					}
                }
                
                break;
            }
                

            default: {
            	//未知页面!
                VersionLog.logDebugOnly("UiGuideActivity", "unknown page selected:" + pageIndex);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Passes null to UiUtils.setTopActivity each time this screen resumes.
        UiUtils.setTopActivity(null);
    }
}
