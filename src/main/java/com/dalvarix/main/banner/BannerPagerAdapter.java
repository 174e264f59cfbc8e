package com.dalvarix.main.banner;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Each page's key object is its own view, so isViewFromObject can compare by identity.
 */
public class BannerPagerAdapter extends PagerAdapter{

	private List<View> views = null;
    private List<String> urls;
    Activity activity;
    int position;
    String currentUrl;

    /**
     * 构造函数
     * @param views 显示的内容
     */
    public BannerPagerAdapter(List<View> views,Activity activity) {
        this.views = views;
        this.activity = activity;
    }
    
    public void setUrls(List<String> urls) {
		this.urls = urls;
	}
    
    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
    }

    /**
     * 获取当前窗体界面数
     */
    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(View container, int position) {

    	View view = views.get(position);
    	// setUrls must be called before the pager creates pages, with at least as many urls as
    	// views, or this throws.
    	this.currentUrl = urls.get(position);
    	   
    	// These fields are shared by all pages and overwritten on every instantiation; the click
    	// listener built below keeps this page's values.
    	this.position = position;
    	    
        view.setOnClickListener(new BannerClickListener(BannerPagerAdapter.this));

        ((ViewPager) container).addView(view);
        return views.get(position);
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;
    }
}
