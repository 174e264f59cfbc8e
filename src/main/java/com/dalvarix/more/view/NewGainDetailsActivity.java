/*
 * Displays one NewGainpojo received as the "GainBean" parcelable extra. onCreate only sets the
 * layout; each onStart looks up the views, shows the loading layout, reads the extra and calls
 * bindData, which fills the text views and swaps to the content layout. bindData also derives a
 * commission and a percentage from two string fields and queues a Volley request for the head
 * picture, whose bitmap and error callbacks go to BitmapResponseListener and BitmapErrorListener.
 * The request queue is created once and stopped in onDestroy.
 */
package com.dalvarix.more.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.more.pojo.NewGainpojo;
import com.dalvarix.util.BaseActivity;

public class NewGainDetailsActivity extends BaseActivity {

	private RelativeLayout contentLayout;
	private LinearLayout loadingLayout;
	private Button backButton;
	private TextView titleView;
	private TextView usernameView;
	private TextView provinceView;
	private TextView cityView;
	private TextView addDateView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView daysView;
	private TextView totalPriceView;
	private TextView prepayView;
	private TextView incomeView;
	private TextView totalView;
	private TextView commissionRateView;
	private TextView commissionView;
	private TextView serviceFeeView;
	ImageView userImage;
	private RequestQueue requestQueue;

	/**
	 * This initial instance is replaced in onStart by the intent extra.
	 */
	private NewGainpojo gainBean = new NewGainpojo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_gain_details);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initViews runs on every onStart, so the loading layout shows again each time the screen
		// returns before bindData hides it.
		initViews();
		// If the intent has no "GainBean" extra this is null, and bindData throws on its first
		// field access.
		gainBean = getIntent().getParcelableExtra("GainBean");
		bindData();
	}

	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.ll_gaindetailed_load);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_gaindetailed_content);
		// Loading stays visible and content hidden until bindData finishes filling the views.
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);

		usernameView = (TextView) findViewById(R.id.tv_gaindetailed_username);
		userImage=(ImageView)findViewById(R.id.img_gaindetailed_user);
		provinceView = (TextView) findViewById(R.id.tv_gaindetailed_userprovince);
		cityView = (TextView) findViewById(R.id.tv_gaindetailed_usercity);
		addDateView = (TextView) findViewById(R.id.tv_gaindetailed_orderadd);
		startDateView = (TextView) findViewById(R.id.tv_gaindetailed_stime);
		endDateView = (TextView) findViewById(R.id.tv_gaindetailed_etime);
		daysView = (TextView) findViewById(R.id.tv_gaindetailed_date);
		totalPriceView = (TextView) findViewById(R.id.tv_gaindetailed_total);
		prepayView = (TextView) findViewById(R.id.tv_gaindetailed_prepay);
		commissionRateView = (TextView) findViewById(R.id.tv_gaindetailed_pjfx);
		commissionView = (TextView) findViewById(R.id.tv_gaindetailed_pjfxje);
		serviceFeeView = (TextView) findViewById(R.id.tv_gaindetailed_fwf);
		userImage = (ImageView) findViewById(R.id.img_gaindetailed_user);
		backButton = (Button) findViewById(R.id.btn_gaindetailed_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("款项详情");
		
		backButton.setOnClickListener(new BackButtonListener(this));
		
		
		incomeView = (TextView) findViewById(R.id.tv_gaindetailed_shouyi);
		totalView = (TextView) findViewById(R.id.tv_gaindetailed_zongjia);

	}

	private void bindData() {
		usernameView.setText(gainBean.username);
		provinceView.setText(gainBean.province);
		cityView.setText(gainBean.city);
		addDateView.setText(gainBean.adddate);
		startDateView.setText(gainBean.start_date);
		endDateView.setText(gainBean.end_date);
		daysView.setText(gainBean.days);
		totalPriceView.setText(gainBean.total_price);
		// prepay_price is a float, so this shows forms such as "50.0".
		prepayView.setText(String.valueOf(gainBean.prepay_price));
		// Both strings are parsed with Double.valueOf, which throws on a null or non-numeric
		// value; e.g. total_price "200" and pingjiafanxian "0.5" give commission "100.0" and the
		// rate text "50.0" shown below.
		String commission = String.valueOf(Double.valueOf(gainBean.total_price)
				* Double.valueOf(gainBean.pingjiafanxian));
		String fanxian = String.valueOf(Double
				.valueOf(gainBean.pingjiafanxian) * 100);
		commissionRateView.setText(fanxian);
		commissionView.setText(commission);
		serviceFeeView.setText(String.valueOf(gainBean.fuwufei));

		// Both the income and total views show the raw total_price string.
		incomeView.setText(gainBean.total_price);
		totalView.setText(gainBean.total_price);

		// The picture arrives later through BitmapResponseListener; the text views are already
		// filled.
		loadHeadPic(gainBean.headpic);

		// The content becomes visible before the head picture has loaded.
		this.loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void loadHeadPic(String headPicUrl) {
		// Max width and height of 0 tell Volley not to scale the bitmap, and ARGB_8888 decodes at
		// four bytes per pixel.
		ImageRequest imageRequest = new ImageRequest(headPicUrl, new BitmapResponseListener(this), 0, 0,
                Bitmap.Config.ARGB_8888, new BitmapErrorListener(this));

        // One request queue serves every onStart; it stops when the screen is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(imageRequest);
	}

	@Override
	protected void onDestroy() {
		// The null check covers destruction before any onStart created the queue.
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
