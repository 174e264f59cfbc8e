/*
 * Lets the signed-in user view and edit a profile made of nickname, gender, province, city and
 * summary. initData reads the stored values from the "config" preferences, and valueOrNone shows
 * them on screen. Values are edited in place or picked from AlertDialog lists: province picks go
 * to ProvinceSelectListener, and loadCities asks the server for that province's cities, with the
 * reply going to CityListSuccessListener. Pressing OK runs validateInput, which copies accepted
 * text into the fields, and only when it returns true does saveUserInfo post every field through
 * the Volley queue.
 */
package com.dalvarix.more.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.more.pojo.Appraisal;
import com.dalvarix.more.pojo.CityBean;
import com.dalvarix.more.pojo.CityListBean;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMyDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTitle;

	private SharePreferenceUtil preferenceUtil;
	private Button btnBack;
	private Button btnOk;
	private EditText etName;

	private EditText etSummary;
	String city;
	String[] cityNames;
	TextView tvCity;
	private String jianJie;
	TextView tvSex;
	private String userName;
	String province;
	String[] provinceNames;
	TextView tvProvince;
	MyActivityManager activityManager = MyActivityManager.getInstance();
	private String zend;
	private String uid;
	private RequestQueue requestQueue;
	/**
	 * Cities for the chosen province, starting empty; showCityDialog builds its item list from it.
	 */
	List<CityBean> cityList = new ArrayList<CityBean>();
	String sex;
	private RelativeLayout rlName;
	private RelativeLayout rlSex;
	private RelativeLayout rlCity;
	private RelativeLayout rlSummary;
	/**
	 * initData must run before initViews, because initViews copies the loaded fields into the
	 * widgets. The queue and the province names are ready before any click can need them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_my_details);
		initData();
		requestQueue = Volley.newRequestQueue(this);
		provinceNames = getResources().getStringArray(R.array.province_item);
		initViews();
	}


	private void initViews() {
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("个人资料");
		rlName=(RelativeLayout) findViewById(R.id.rl_mydetails_name);
		rlName.setOnClickListener(this);
		rlSex=(RelativeLayout) findViewById(R.id.rl_mydetails_sex);
		rlSex.setOnClickListener(this);
		rlCity=(RelativeLayout) findViewById(R.id.rl_mydetails_city);
		rlCity.setOnClickListener(this);
		rlSummary=(RelativeLayout) findViewById(R.id.rl_mydetails_summary);
		rlSummary.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_mydetails_name);
		etName.setText(valueOrNone(userName));
		// With no stored name the field shows the one-character placeholder, which validateInput
		// rejects (length 1 < 2) unless the user replaces it. The caret is placed after the text.
		etName.setSelection(valueOrNone(userName).length());
		
		etSummary = (EditText) findViewById(R.id.et_mydetails_summary);
		etSummary.setText(valueOrNone(jianJie));
		tvCity = (TextView) findViewById(R.id.tv_mydetails_city);
		tvCity.setText(valueOrNone(city));
		tvCity.setOnClickListener(this);
		tvProvince = (TextView) findViewById(R.id.tv_mydetails_sheng);
		tvProvince.setText(valueOrNone(province));
		tvProvince.setOnClickListener(this);
		tvSex = (TextView) findViewById(R.id.tv_mydetails_sex);
		tvSex.setText(valueOrNone(sex));
		btnBack = (Button) findViewById(R.id.btn_mydetails_back);
		btnBack.setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btn_mydetails_ok);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == rlName.getId()) {
			
		}else if (v.getId() == rlSex.getId()) {
			showGenderDialog();
		} else if (v.getId() == rlSummary.getId()) {
		}else if (v.getId() == btnBack.getId()) {
			onBackPressed();
		} else if (v.getId() == tvProvince.getId()) {
			showProvinceDialog();
		} else if (v.getId() == tvCity.getId()) {
			// City names depend on a province, so while no cities are loaded the province picker
			// opens instead.
			if (cityList == null || cityList.size() == 0) {
				showProvinceDialog();
			} else {
				showCityDialog();
			}
		} else if (v.getId() == btnOk.getId()) {
			// Save runs only when both nickname and summary pass; by then validateInput has copied
			// the accepted text into userName and jianJie.
			if (validateInput()) {
				saveUserInfo();
			}
		}
	}

	private void initData() {
		preferenceUtil = new SharePreferenceUtil(this, "config");
		zend = preferenceUtil.getZend();
		uid = preferenceUtil.getUid();
		userName = preferenceUtil.getUserName();
		sex = preferenceUtil.getSex();
		city = preferenceUtil.getCity();
		jianJie = preferenceUtil.getJianJie();
		province = preferenceUtil.getProvince();
	}

	private long lastBackTime = 0;

	/**
	 * Back needs two presses within 2000 ms: the first shows a reminder to save and records the
	 * time. E.g. presses at 10000 and 11500 ms differ by 1500, so the second one finishes; a
	 * second press at 12500 differs by 2500 and only repeats the reminder. lastBackTime starts at
	 * 0, so the first press always shows the reminder, and the back button is routed here too.
	 */
	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			Toast.makeText(this, "修改后需要点击保存，再次点击返回上一页", Toast.LENGTH_SHORT)
					.show();
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	private String valueOrNone(String value) {
		// Maps null or empty to the placeholder, so a missing preference is never shown blank.
		return (value == null || value.equals("")) ? "无" : value;
	}

	private void showGenderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) keeps the dialog open until one of the two buttons is chosen, and
		// each button has its own listener.
		builder.setMessage("请选择性别？").setCancelable(false)
				.setPositiveButton("男", new MaleClickListener(this))
				.setNegativeButton("女", new FemaleClickListener(this)).create();
		builder.show();
	}

	/**
	 * 选择省份的对话框
	 */
	private void showProvinceDialog() {
		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle("请选择您的省份？").setIcon(R.drawable.ic_launcher)
				.setItems(provinceNames, new ProvinceSelectListener(this))
				.setNegativeButton("取消", new ProvinceCancelListener(this))
				.create();
		alert.show();
	}

	/**
	 * 选择城市的对话框
	 */
	private void showCityDialog() {
		// cityNames is rebuilt from cityList on every show, so item i in the dialog is
		// cityList.get(i).
		cityNames = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {
			cityNames[i] = cityList.get(i).city;
		}
		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle("请选择您的城市？").setIcon(R.drawable.ic_launcher)
				.setItems(cityNames, new CitySelectListener(this))
				.setNegativeButton("取消", new CityCancelListener(this)).create();
		alert.show();
	}

	/**
	 * 通过省份加载城市列表
	 * 
	 * @param provinceName 省份名称
	 */
	final void loadCities(String provinceName) {
		// Posts the province name to the province-to-city endpoint. The parsed CityListBean goes
		// to CityListSuccessListener and failures go to CityListErrorListener, both
		// asynchronously.
		Map<String, String> params = new HashMap<String, String>();
		params.put("province", provinceName);
		GsonRequest<CityListBean> request = new GsonRequest<CityListBean>(
				"https://appapi.lodging.example/server/app_user/apiv2.do?op=province2city",
				CityListBean.class, new CityListSuccessListener(this),
				new CityListErrorListener(this), params);
		requestQueue.add(request);
	}

	private void saveUserInfo() {
		// Sends every profile field as it stands now: nickname and summary as last accepted by
		// validateInput, and the rest as loaded in initData unless changed since. The reply is
		// parsed as Appraisal.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		params.put("nickname", userName);
		params.put("province", province);
		params.put("city", city);
		params.put("sex", sex);
		params.put("jianjie", jianJie);

		GsonRequest<Appraisal> request = new GsonRequest<Appraisal>(
				"https://appapi.lodging.example/server/app_user/apiv2.do?op=userinfo",
				Appraisal.class, new UserInfoSuccessListener(this),
				new UserInfoErrorListener(this), params);
		requestQueue.add(request);
	}

	/**
	 * Both checks always run, so a bad nickname and a bad summary each show a toast. A value is
	 * copied into its field only when it passes, so a rejected entry keeps the earlier value. E.g.
	 * nickname "ab" (2) with a 5-character summary: the name is stored, the summary is rejected
	 * and false is returned.
	 */
	private boolean validateInput() {
		String name = etName.getText().toString();
		String summary = etSummary.getText().toString();
		boolean valid = true;
		if (name == null || name.equals("")) {
			CommonUtil.showToast(this, "昵称不能为空");
			valid = false;
		} else if (name.length() > 10 || name.length() < 2) {
			CommonUtil.showToast(this, "昵称为2~10个字符");
			valid = false;
		} else {
			userName = name;
		}

		// Summary length must be 6 to 120 inclusive, so an empty summary fails here too.
		if (summary.length() > 120 || summary.length() < 6) {
			CommonUtil.showToast(this, "简介为6~120个字符");
			valid = false;
		} else {
			jianJie = summary;
		}

		return valid;
	}
}
