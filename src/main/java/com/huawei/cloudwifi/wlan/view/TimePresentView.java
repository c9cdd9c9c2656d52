/*
 * Overlay that shows a present time as text and plays a 1.5 second rise-and-fade each time
 * showAnimation is called. init inflates the layout and builds one reusable animation set, and
 * showAnimation writes the number before starting that set. Visibility is driven by
 * PresentAnimationListener, so the view stays hidden except while animating.
 */
package com.huawei.cloudwifi.wlan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public class TimePresentView extends FrameLayout
{
	/**
	 * Number label inside the inflated layout, found by id texttwo; every constructor sets it
	 * through init.
	 */
	private TextView textView;
	private AnimationSet animationSet;
	
	public TimePresentView(final Context context)
	{
		super(context);
		init();
	}
	
	public TimePresentView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public TimePresentView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		// Passing true shares the set's interpolator with both children, and the duration set on
		// the set applies to both.
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation am = new AlphaAnimation(1.0f, 0F);
		// The Y delta is relative to the view's own height, so the content moves up by 1.16 times
		// its height; for a 50 px tall view that is 58 px.
		TranslateAnimation translateAnimation = new TranslateAnimation(
		                                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
		                                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
		                                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
		                                            TranslateAnimation.RELATIVE_TO_SELF, -1.16f);
		as.setDuration(1500);
		as.setRepeatMode(Animation.RESTART);
		as.addAnimation(translateAnimation);
		as.addAnimation(am);
		as.setAnimationListener(new PresentAnimationListener(this));
		animationSet = as;
		View view = ViewUtils.inflaterView(R.layout.timepresent_animal_layout, this);
		textView = (TextView)view.findViewById(R.id.texttwo);
		// Starts hidden so nothing shows until the first animation start makes it visible.
		setVisibility(View.INVISIBLE);
	}
	
	public final void showAnimation(final int timePresent)
	{
		VersionLog.logInfo("TimePresentView", "showAnimation time:" + timePresent);
		ViewUtils.setText(textView, String.valueOf(timePresent));
		startAnimation(animationSet);
	}
}
