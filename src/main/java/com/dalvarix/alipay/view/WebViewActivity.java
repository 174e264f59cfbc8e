/*
 * Shows a payment page in a WebView: onCreate reads the url extra passed by AlipayActivity.wapUrl,
 * and initUI loads it with JavaScript on and network images blocked. The hardware back key steps
 * back through the page history, while the on-screen back button closes the screen at once.
 */
package com.dalvarix.alipay.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.util.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_back;
	private TextView tv_title;
	// webview
	private WebView web_alipay;

	private String urlStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// 获取传递的参数数据
		Intent intent = getIntent();
		urlStr = intent.getStringExtra("url");
		initUI();	// 初始化
	}
	// 初始化UI
	private void initUI(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_web_back);
		btn_back.setOnClickListener(this);
		
		web_alipay = (WebView) findViewById(R.id.web_alipay);
		web_alipay.getSettings().setJavaScriptEnabled(true);
		web_alipay.getSettings().setBlockNetworkImage(true);	//阻塞网络图片加载
		web_alipay.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);	//网页渲染优先级设置
		web_alipay.loadUrl(urlStr);
		web_alipay.setWebViewClient(new WebViewClient(){
			// Returning false lets the WebView itself load every link, so navigation stays inside
			// this screen.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
	}
	
	public void onClick(View v) {
		if(v.getId() == R.id.btn_web_back){		// 返回
			onBackPressed();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once there is no history left, the back key falls through to the default Activity
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_alipay.canGoBack()) {
			// 返回上一个页面
			web_alipay.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	// 返回时关闭页面
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
