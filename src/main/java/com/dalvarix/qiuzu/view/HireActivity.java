/*
 * Hosts the two-tab rental-request screen. The IndicatorFragmentActivity base class asks
 * supplyTabs for its tabs, and this activity supplies HireFragmentOne and HireFragmentTwo.
 * onCreate registers the activity with the shared MyActivityManager, which HireFragmentOne's
 * redirectToLogin later calls exit on, then sets the title and wires the back button.
 */
package com.dalvarix.qiuzu.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.viewpager.IndicatorFragmentActivity;

import java.util.List;

public class HireActivity extends IndicatorFragmentActivity implements View.OnClickListener{
	
	/**
	 * Tab ids given to TabInfo; supplyTabs also returns FRAGMENT_ONE.
	 */
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	
	private Button btn_back;
	private TextView tv_title;	
	private MyActivityManager mam = MyActivityManager.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Registration lets MyActivityManager.exit reach this activity when a fragment redirects
		// to login.
		mam.addActivity(this);
	
		btn_back = (Button)findViewById(R.id.btn_hire_back);
		btn_back.setOnClickListener(this);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("城市求租");
		
	}

	
	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(FRAGMENT_ONE,getString(R.string.fragment_one),HireFragmentOne.class));
		tabs.add(new TabInfo(FRAGMENT_TWO,getString(R.string.fragment_two),HireFragmentTwo.class));
		return FRAGMENT_ONE;
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_hire_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// finish() runs before the default back handling, which would finish the activity anyway.
		finish();
		
		super.onBackPressed();
	}
	
	
}
