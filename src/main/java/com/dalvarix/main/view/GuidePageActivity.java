/*
 * Shows a swipeable onboarding sequence in a ViewFlipper, with one indicator image per page, and
 * sends the user on after a leftward fling on the last page. onCreate reads the stored login
 * fields, then fills the flipper from guideImages. onTouchEvent passes touches to a
 * GestureDetector whose only working callback is onFling. onFling moves the flipper and updates
 * the indicators. On the last page it either clears the login and opens LoginActivity when a key
 * is missing, or opens AppGroupActivity and starts MQCountService.
 */
package com.dalvarix.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.mq.main.MQCountService;
import com.dalvarix.newapp.AppGroupActivity;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuidePageActivity extends BaseActivity implements
	GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector; // 用于检测手势

    private ViewFlipper flipper; // 左右滑动控件
    /**
     * Drawable ids, one flipper page each; onFling treats the child at guideImages.length - 1 as
     * the last page.
     */
    private int[] guideImages = {};
 
    private ImageView guideImage1,guideImage2,guideImage3,guideImage4;
    private List<ImageView> indicators = new ArrayList<ImageView>();
    
    //登录信息，用于判断跳转的页面
    private String uid = null, zend = null,sessionKey = null ,secondaryKey = null;
    
    //个人存储数据的类
    private SharePreferenceUtil prefs;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		
		prefs = new SharePreferenceUtil(this, "config");
		loadUserInfo();
		
		guideImage1 = (ImageView)findViewById(R.id.img_guide_1);
		guideImage2 = (ImageView)findViewById(R.id.img_guide_2);
		guideImage3 = (ImageView)findViewById(R.id.img_guide_3);
		guideImage4 = (ImageView)findViewById(R.id.img_guide_4);
		indicators.add(guideImage1);
		indicators.add(guideImage2);
		indicators.add(guideImage3);
		indicators.add(guideImage4);
		
		gestureDetector = new GestureDetector(this);
        
        flipper = (ViewFlipper) findViewById(R.id.vf_guide);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(guideImages[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            flipper.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        // Marks page 0 as current at startup, before any fling.
        indicators.get(0).setEnabled(false);
	}

	 /**
	  * Disables the indicator at position and enables all the others; for position 2 of four,
	  * indicators 0, 1 and 3 are enabled and 2 is disabled. It is called with getDisplayedChild()
	  * after each page change.
	  */
	 private void updateIndicator(int position) {
	        for (int i = 0; i < indicators.size(); i++) {
	            if (i == position)
	                indicators.get(i).setEnabled(false);
	            else
	                indicators.get(i).setEnabled(true);
	        }
	    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// e1 is the down event and e2 the up event. Moving the finger right to left from x 400 to
		// 250 gives 150 and goes forward; a difference of 120 or less in either direction does
		// nothing.
		if (e1.getX() - e2.getX() > 120) {
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_in));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_out));
            // When the current view is the last page, the fling leaves the guide instead of
            // flipping.
            if (flipper.getChildAt(guideImages.length - 1) == flipper
                    .getCurrentView()) {
                Toast.makeText(this, "最后一张", Toast.LENGTH_LONG).show();
                if((sessionKey == null) || (sessionKey.length() <= 0) || (secondaryKey == null) || (secondaryKey.length() <= 0)){
                    prefs.delLogin();
                	Intent intent = new Intent(GuidePageActivity.this,
   				         LoginActivity.class);
                    startActivity(intent);
                    GuidePageActivity.this.finish();
                 }else {
                //引导页最后一张滑动后跳页
                Intent intent = new Intent(GuidePageActivity.this,
                        AppGroupActivity.class);
                this.startActivity(intent);
                this.startService(new Intent(this, MQCountService.class));
                this.finish();
                }
            } else {
                this.flipper.showNext();
                this.updateIndicator(flipper.getDisplayedChild());
            }
        } else if (e1.getX() - e2.getX() < -120) { // 从左向右滑动
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_in));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out));
            // On the first page a rightward fling only shows a toast; it does not wrap around.
            if (flipper.getChildAt(0) == flipper.getCurrentView()) {
                Toast.makeText(this, "第一张", Toast.LENGTH_LONG).show();
            } else {
                this.flipper.showPrevious();
                this.updateIndicator(flipper.getDisplayedChild());
            }
        }
        // Every fling is reported as handled, even one under the threshold.
        return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	private void loadUserInfo() {
        zend = prefs.getZend();
        uid = prefs.getUid();
        secondaryKey =prefs.getUzend();
        // String concatenation turns a null part into the text "null", so sessionKey is never null
        // or empty, and the key checks in onFling rest on secondaryKey.
        sessionKey = uid + zend;
    }
	

}
