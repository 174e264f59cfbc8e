/*
 * Hosts the appraisal list screen with three radio tabs, each placing a new list fragment in the
 * appraisa_fl container. onCreate registers the check listener and then checks the first tab,
 * which fires onCheckedChanged and loads AppraisalAllFragment. Every later tab change builds a
 * fresh fragment, so its list reloads from page 1.
 */
package com.dalvarix.more.view;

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

public class AppraisalShowActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	
	private Button backButton;
	private RadioGroup tabGroup;
	private RadioButton allTab;
	private RadioButton pendingTab;
	private RadioButton doneTab;
	private TextView titleView;
	private FragmentManager fragmentManager;
	/**
	 * Each tab change begins its own transaction and stores it here, because a committed
	 * transaction cannot be committed again.
	 */
	private FragmentTransaction transaction;
	private SessionManager userSession = SessionManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraisal_show);
		userSession.addActivity(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的评价");
		
		//顶部返回
		backButton = (Button) findViewById(R.id.btn_appraisallist_back);
		backButton.setOnClickListener(this);
		
		allTab = (RadioButton) findViewById(R.id.rbtn_apptaisa_quanbu);
        pendingTab = (RadioButton) findViewById(R.id.rbtn_apptaisa_weiping);
        doneTab = (RadioButton) findViewById(R.id.rbtn_apptaisa_yiping);

        tabGroup = (RadioGroup) findViewById(R.id.rg_appraisa);
        fragmentManager = getSupportFragmentManager();
        
        // The listener must be registered before setChecked; otherwise the first tab would be
        // checked without any fragment being loaded.
        tabGroup.setOnCheckedChangeListener(this);
        allTab.setChecked(true);
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every case runs in the same order: paint all tabs inactive, replace the fragment, clear
		// every selected flag, then mark and paint the chosen tab. The shared steps must come
		// first, or they would undo the chosen tab's styling.
		switch (checkedId) {
		case R.id.rbtn_apptaisa_quanbu:
			setTabColors();
			transaction = fragmentManager.beginTransaction();
			// replace removes whatever fragment is in the container, so only one list is attached
			// at a time.
			transaction.replace(R.id.appraisa_fl, new AppraisalAllFragment());
			transaction.commit();
			resetTabs();
			allTab.setSelected(true);
			allTab.setTextColor(getResources().getColor(R.color.black));
			allTab.setBackgroundResource(R.drawable.rb_on);
			break;
		case R.id.rbtn_apptaisa_weiping:
			setTabColors();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.appraisa_fl, new PendingAppraisalFragment());
			transaction.commit();
			resetTabs();
			pendingTab.setSelected(true);
			pendingTab.setTextColor(getResources().getColor(R.color.black));
			pendingTab.setBackgroundResource(R.drawable.rb_on);
			break;
		case R.id.rbtn_apptaisa_yiping:
			setTabColors();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.appraisa_fl, new DoneAppraisalFragment());
			transaction.commit();
			resetTabs();
			doneTab.setSelected(true);
			doneTab.setTextColor(getResources().getColor(R.color.black));
			doneTab.setBackgroundResource(R.drawable.rb_on);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Clears only the selected state; setTabColors handles colors and backgrounds.
	 */
	private void resetTabs() {
		allTab.setSelected(false);
	    pendingTab.setSelected(false);
        doneTab.setSelected(false);
	}
	
	@SuppressLint("ResourceAsColor")
	private void setTabColors() {
		allTab.setTextColor(getResources().getColor(R.color.calendar_radiobutton_on));
		pendingTab.setTextColor(getResources().getColor(R.color.calendar_radiobutton_on));
		doneTab.setTextColor(getResources().getColor(R.color.calendar_radiobutton_on));
		allTab.setBackgroundResource(R.drawable.rb_in);
		pendingTab.setBackgroundResource(R.drawable.rb_in);
		doneTab.setBackgroundResource(R.drawable.rb_in);
	 }

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_appraisallist_back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
}
