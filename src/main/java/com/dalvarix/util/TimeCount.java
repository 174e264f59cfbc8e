/*
 * CountDownTimer that shows the remaining whole seconds on a TextView and keeps it unclickable
 * while counting, then restores its text, clickability and background when time runs out.
 */
package com.dalvarix.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalvarix.R;

public class TimeCount extends CountDownTimer
{
	private TextView textview;
    public TimeCount(long millisInFuture, long countDownInterval, TextView textview) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.textview=textview;
    }
    @Override
    public void onFinish() {//计时完毕时触发
    	textview.setText("重新获取");
    	textview.setClickable(true);
    	textview.setBackgroundResource(R.drawable.login_selector);
    }
    @Override
    public void onTick(long millisUntilFinished){//计时过程显示
    	textview.setClickable(false);
    	// Integer division truncates, so 59800 ms shows 59.
    	textview.setText(millisUntilFinished /1000+"");
    }
    
}
