/*
 * Sets up a tabbed screen: the subclass fills mTabs and picks the starting index, one inflated
 * title view per tab is added to the indicator row, and the pager's adapter creates the fragment
 * for each tab from its class. A tap on a title moves the pager, and the pager's page-selected
 * callback marks the matching title through selectTab, so the two stay in step.
 */
package com.dalvarix.util.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvarix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A title bar, a row of tab titles and a ViewPager holding one fragment per tab; subclasses
 * name the tabs in supplyTabs.
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity {

	protected List<TabInfo> mTabs = new ArrayList<TabInfo>();
	protected ViewPager mPager;
	private LinearLayout mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator);
		// mTabs is filled here, before the title loop and the adapter read it; the returned index
		// is used at the end.
		int current = supplyTabs(mTabs);
		mIndicator = (LinearLayout) findViewById(R.id.ll_indicator_tabs);
		mPager = (ViewPager) findViewById(R.id.vp_indicator_pager);
		for (int i = 0; i < mTabs.size(); i++) {
			// The loop index is copied into a final local so each click listener keeps its own tab
			// position.
			final int index = i;
			TextView tab = (TextView) getLayoutInflater().inflate(R.layout.indicator_tab, mIndicator, false);
			tab.setText(mTabs.get(i).name);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			mIndicator.addView(tab);
		}
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Fragment.instantiate builds the fragment by class name through reflection, so
				// each tab's class needs a public no-argument constructor.
				return Fragment.instantiate(IndicatorFragmentActivity.this, mTabs.get(position).clss.getName());
			}

			@Override
			public int getCount() {
				return mTabs.size();
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// selectTab is also called directly because the page-selected callback does not fire when
		// the pager is already on that page, as with index 0 just after the adapter is set.
		mPager.setCurrentItem(current);
		selectTab(current);
	}

	private void selectTab(int index) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			// Only the title at index gets the selected state; an index outside the tabs leaves
			// none selected.
			mIndicator.getChildAt(i).setSelected(i == index);
		}
	}

	/** Adds the tabs to the list and returns the index of the tab shown first. */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	public static class TabInfo {
		public final int id;
		public final String name;
		public final Class<? extends Fragment> clss;

		public TabInfo(int id, String name, Class<? extends Fragment> clss) {
			this.id = id;
			this.name = name;
			this.clss = clss;
		}
	}
}
