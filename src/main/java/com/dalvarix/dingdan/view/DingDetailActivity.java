/*
 * Shows the details of one order whose fields arrive as string extras, and colours and labels its
 * status from a numeric code. onCreate reads the extras, loadConfig reads the stored token and
 * user id and parses the order id, and bindViews then fills the views, shows the phone row or the
 * deposit button for particular statuses and attaches the click listeners. The handler places a
 * call to the guest's number when it receives what 1 with arg1 1. Going back from a status 9 order
 * opens YiwanchengActivity listing status 9 orders.
 */
package com.dalvarix.dingdan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.util.AdHelper;
import com.dalvarix.util.ConfigPrefs;

public class DingDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Used both as the call button's text and in the tel: URI that the handler dials.
     */
    String phone;
    String accessToken = null;
    String userId = null;
    private String orderId;
    int orderIdValue;
    private TextView orderNumberView;
    private TextView bookingTimeView;
    private TextView statusView;
    private TextView titleView;
    private TextView aliasView;
    private TextView checkInView;
    private TextView checkOutView;
    private TextView guestNameView;
    private TextView guestCountView;
    private TextView roomCountView;
    private TextView roomTypeView;
    private TextView depositView;
    private TextView totalPriceView;
    private TextView refundView;
    private Button callButton;
    private Button collectButton;
    private View phoneLayout;
    private String orderNumber;
    private String bookingTime;
    private String statusCode;
    private String totalPrice;
    private String guestCount;
    private String roomCount;
    private String deposit;
    private String refundType;
    private String roomType;
    private String checkedIn;

    private String roomTitle;
    private String roomAlias;
    private String checkInDate;
    private String checkOutDate;
    private String guestName;

    private Button backButton;

    private int unusedFlag;

    /**
     * Parsed once when the class loads; bindViews picks one colour for each status code.
     */
    public static final int colorOrange = Color.parseColor("#FF9900");
    public static final int colorGreen = Color.parseColor("#00CD00");
    public static final int colorSkyBlue = Color.parseColor("#5CACEE");
    public static final int colorRedOrange = Color.parseColor("#FF3300");
    public static final int colorBlue = Color.parseColor("#1196EE");
    public static final int colorRed = Color.parseColor("#FF0000");
    public static final int colorGold = Color.parseColor("#FFD700");
    public static final int colorGray = Color.parseColor("#ADADAD");
    public static final int colorCyan = Color.parseColor("#00CCFF");
    public static final int colorGoldLight = Color.parseColor("#FFD700");

    public AdHelper adManager;

    /**
     * Created during field initialisation on the UI thread, so its messages run there. It acts
     * only on what 1 with arg1 1, starting ACTION_CALL, which dials at once instead of opening the
     * dialer and needs the CALL_PHONE permission.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {// 拨打电话
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");// 直接拨打电话
                        intent.setData(Uri.parse("tel:" + phone));// 添加数据
                        startActivity(intent);// 开启界面
                    }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_detail);

        // Keys match those put by DairuzhuActivity.onItemClick; a missing extra comes back as
        // null.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("dingdanid");
        orderNumber = intent.getStringExtra("dingdanhao");
        roomTitle = intent.getStringExtra("biaoti");
        roomAlias = intent.getStringExtra("bieming");
        checkInDate = intent.getStringExtra("rutime");
        checkOutDate = intent.getStringExtra("tuitime");
        guestName = intent.getStringExtra("zuke");
        bookingTime = intent.getStringExtra("dingdantime");
        statusCode = intent.getStringExtra("zhuangtai");
        totalPrice = intent.getStringExtra("zongjia");
        guestCount = intent.getStringExtra("renshu");
        roomType = intent.getStringExtra("fanglei");
        phone = intent.getStringExtra("tel");
        roomCount = intent.getStringExtra("fangshu");
        deposit = intent.getStringExtra("dingjin");
        refundType = intent.getStringExtra("tuikuan");

        // statusCode must be non-null here or equals throws. "ruzhu" is read only for status "3",
        // the only branch in bindViews that reads checkedIn.
        if (statusCode.equals("3")) {
            checkedIn = intent.getStringExtra("ruzhu");
            System.out.println("dingdanzhuangtai 被执行了");
        }

        // loadConfig runs before bindViews, and its parseInt throws NumberFormatException for a
        // missing or non-numeric "dingdanid", so onCreate stops before any view is filled.
        loadConfig();
        bindViews();
    }

    private void bindViews() {

        orderNumberView = (TextView) findViewById(R.id.activity_dingxiang_ddh);
        bookingTimeView = (TextView) findViewById(R.id.activity_dingxiang_ddt);
        statusView = (TextView) findViewById(R.id.activity_dingxiang_ddzt);
        titleView = (TextView) findViewById(R.id.activity_dingxiang_ddfjbt);
        aliasView = (TextView) findViewById(R.id.activity_dingxiang_ddfjbm);
        totalPriceView = (TextView) findViewById(R.id.activity_dingxiang_ddzj);
        checkInView = (TextView) findViewById(R.id.activity_dingxiang_ddrzt);
        checkOutView = (TextView) findViewById(R.id.activity_dingxiang_ddtft);
        guestNameView = (TextView) findViewById(R.id.activity_dingxiang_fk);
        guestCountView = (TextView) findViewById(R.id.activity_dingxiang_renshu);
        callButton = (Button) findViewById(R.id.activity_dingxiang_tel);
        roomCountView = (TextView) findViewById(R.id.activity_dingxiang_ddfs);
        roomTypeView = (TextView) findViewById(R.id.activity_dingxiang_ddfl);
        depositView = (TextView) findViewById(R.id.activity_dingxiang_dddj);
        refundView = (TextView) findViewById(R.id.activity_dingxiang_xy);
        phoneLayout = findViewById(R.id.activity_dingxiang_lytel);
        collectButton = (Button) findViewById(R.id.activity_dingxiang_shoukuan);
        backButton = (Button) findViewById(R.id.btn_dingdetail_back);
        backButton.setOnClickListener(this);

        orderNumberView.setText(orderNumber);
        bookingTimeView.setText(bookingTime);

        // Throws NumberFormatException if the status extra is not a decimal integer, such as "3a".
        int statusCodeValue = Integer.parseInt(statusCode);

        // Codes 1 to 9 each get their own colour and label, and any other value shows the same
        // gray label as code 8.
        if (statusCodeValue == 2) {
            statusView.setTextColor(colorOrange);
            statusView.setText("待付款");
        } else if (statusCodeValue == 3) {
            // For status 3 the label depends on whether "ruzhu" was "1"; either way the phone row
            // becomes visible, and status 3 is the only code that shows it.
            if (checkedIn.equals("1")) {
                statusView.setTextColor(colorGold);
                statusView.setText("待入住");
                phoneLayout.setVisibility(View.VISIBLE);
            } else {
                statusView.setTextColor(colorSkyBlue);
                statusView.setText("已付款");
                phoneLayout.setVisibility(View.VISIBLE);
            }

        } else if (statusCodeValue == 4) {
            statusView.setTextColor(colorGreen);
            statusView.setText("已完成");
        } else if (statusCodeValue == 5) {
            statusView.setTextColor(colorRedOrange);
            statusView.setText("待处理退款");
        } else if (statusCodeValue == 6) {
            statusView.setTextColor(colorBlue);
            statusView.setText("已退款");
        } else if (statusCodeValue == 7) {
            statusView.setTextColor(colorRed);
            statusView.setText("已拒绝");
        } else if (statusCodeValue == 8) {
            statusView.setTextColor(colorGray);
            statusView.setText("已过确认时间");
        } else if (statusCodeValue == 9) {
            statusView.setTextColor(colorCyan);
            statusView.setText("可收取订金");
            // Status 9 is the only code that shows the deposit button.
            collectButton.setVisibility(View.VISIBLE);
        } else if (statusCodeValue == 1) {
            statusView.setTextColor(colorGold);
            statusView.setText("待确认");
        } else {
            statusView.setTextColor(colorGray);
            statusView.setText("已过确认时间");
        }

        titleView.setText(roomTitle);
        aliasView.setText(roomAlias);
        totalPriceView.setText(totalPrice);
        checkInView.setText(checkInDate);
        checkOutView.setText(checkOutDate);
        guestNameView.setText(guestName);
        guestCountView.setText(guestCount);
        roomCountView.setText(roomCount);
        depositView.setText(deposit);
        refundView.setText(refundType);
        roomTypeView.setText(roomType);
        callButton.setText(phone);
        callButton.setOnClickListener(new CallClickListener(this));

        // 收取订金按钮的点击处理
        collectButton
                .setOnClickListener(new CollectClickListener(this));

    }

    /**
     * Also turns the order id into an int, so it has to run after onCreate has read the
     * "dingdanid" extra.
     */
    private void loadConfig() {
        ConfigPrefs configPrefs = new ConfigPrefs(DingDetailActivity.this, "config");
        accessToken = configPrefs.getAccessToken();
        userId = configPrefs.getUserId();
        orderIdValue = Integer.parseInt(orderId);
    }

    /**
     * Builds and shows a confirmation dialog whose two buttons are handled by listener objects
     * given this activity; building the dialog places no call.
     */
    public void showCallConfirmDialog() {

        new AlertDialog.Builder(this)
                .setTitle("确认拨打房客电话？")
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton("确定", new CallConfirmPositiveListener(this))
                .setNegativeButton("取消", new CallConfirmNegativeListener(this))
                .create().show();
    }

    @Override
    public void onBackPressed() {
        // For status "9", a new YiwanchengActivity listing status 9 orders is started before this
        // screen finishes; every other status just finishes.
        if (statusCode.equals("9")) {
            Intent intent = new Intent(DingDetailActivity.this, YiwanchengActivity.class);
            intent.putExtra("title", "可收取订金订单");
            intent.putExtra("status", "9");
            startActivity(intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Routes the back button through onBackPressed, so it gets the same status 9 handling as
        // the system back key.
        if (v.getId() == R.id.btn_dingdetail_back) {
            onBackPressed();
        }
    }
}
