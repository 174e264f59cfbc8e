/*
 * Hosts the "my coins" screen, where three radio tabs swap fragments in R.id.moneyshow_fl.
 * onCreate registers the activity with SessionManager, wires the back button and the tab listener,
 * then checks the first tab, which fires onCheckedChanged and loads the first fragment. Every tab
 * change runs the same steps: reset gives all tabs the unselected look, a fresh fragment replaces
 * the current one, clearSelection drops every selected flag, and only the chosen tab is then
 * marked selected with the rb_on background.
 */
package com.dalvarix.dingjin.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.util.SessionManager;

/**
 * 主要功能：我的租币页面，通过页签进行fragement的切换
 * 包含类：MoneyDetailFragment.java 租币明细页面,MyMoneyFragment.java 我的租币页面,MoneyRecordFragment.java 租币记录页面
 */
@SuppressLint("ResourceAsColor")
public class MoneyShowActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	
	private TextView titleView;//标题控件
	private Button backButton;//返回按钮
	
	private RadioGroup tabGroup;//页签切换单选组控件
	private RadioButton mineTab,detailTab,recordTab;//页签单选按钮
	
	private FragmentManager fragmentManager;  //Fragement管理者
    private FragmentTransaction fragmentTransaction;  //Fragement事务管理者
    
    private SessionManager sessionManager = SessionManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_show);
		sessionManager.register(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的租币");
		backButton = (Button) findViewById(R.id.btn_moneyshow_back);
		backButton.setOnClickListener(this);
		mineTab = (RadioButton) findViewById(R.id.rbtn_moneyshow_wode);//租币我的页签
		detailTab = (RadioButton) findViewById(R.id.rbtn_moneyshow_mingxi);//租币明细页签
		recordTab = (RadioButton) findViewById(R.id.rbtn_moneyshow_jilu);//租币记录页签
		tabGroup = (RadioGroup) findViewById(R.id.rg_moneyshow);
		fragmentManager = getSupportFragmentManager();//获取Fragement管理者
		// Set before the first tab is checked; in the other order the initial check would fire no
		// callback and the frame would stay empty until a tab is tapped.
		tabGroup.setOnCheckedChangeListener(this);
		mineTab.setChecked(true);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			// The back button goes through the same path as the system Back key.
			onBackPressed();
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case builds a new fragment instance, so switching back to a tab starts that
		// fragment afresh instead of reusing the earlier one.
		switch (checkedId) {
		case R.id.rbtn_moneyshow_wode://我的页签选中
			reset();
			fragmentTransaction = fragmentManager.beginTransaction();  //开始Fragement事务;
			fragmentTransaction.replace(R.id.moneyshow_fl, new MyMoneyFragment());
			fragmentTransaction.commit();
			clearSelection();
			mineTab.setSelected(true);
			mineTab.setTextColor(R.color.gray);
			mineTab.setBackgroundResource(R.drawable.rb_on);
			break;
		case R.id.rbtn_moneyshow_mingxi://明细页签选中
			reset();
			fragmentTransaction = fragmentManager.beginTransaction();  //开始Fragement事务;
			fragmentTransaction.replace(R.id.moneyshow_fl, new MoneyDetailFragment());
			fragmentTransaction.commit();
			clearSelection();
			detailTab.setSelected(true);
			detailTab.setTextColor(R.color.gray);
			detailTab.setBackgroundResource(R.drawable.rb_on);
			break;
		case R.id.rbtn_moneyshow_jilu://记录页签选中
			reset();
			fragmentTransaction = fragmentManager.beginTransaction();  //开始Fragement事务;
			fragmentTransaction.replace(R.id.moneyshow_fl, new MoneyRecordFragment());
			fragmentTransaction.commit();
			clearSelection();
			recordTab.setSelected(true);
			recordTab.setTextColor(R.color.gray);
			recordTab.setBackgroundResource(R.drawable.rb_on);
			break;
		}
	}
	
	/**
	 * 清空所有页签选中状态
	 */
	private void clearSelection() {
		// Only the selected flag is cleared here; colors and backgrounds are restored separately
		// by reset, which the tab handler calls first.
		mineTab.setSelected(false);
        detailTab.setSelected(false);
        recordTab.setSelected(false);
	}

	/**
	 * 重置页签颜色与背景
	 */
	 private void reset() {
	        // Every tab gets the unselected text color and the rb_in background, so after a switch
	        // only the newly chosen tab shows rb_on.
	        mineTab.setTextColor(getResources().getColor(R.color.calendar_radiobutton_on));
	        detailTab.setTextColor(getResources().getColor(R.color.calendar_radiobutton_on));
	        recordTab.setTextColor(getResources().getColor(R.color.calendar_radiobutton_on));
	        mineTab.setBackgroundResource(R.drawable.rb_in);
	        detailTab.setBackgroundResource(R.drawable.rb_in);
	        recordTab.setBackgroundResource(R.drawable.rb_in);
	    }
}
