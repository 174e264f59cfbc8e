/*
 * Receives the two reply texts on the UI thread and applies them to InTopActivity: what 1 carries
 * the price JSON and what 2 the order JSON, each parsed with Gson into its pojo. Status 0 means
 * success. Status 90 sends the user to LoginActivity, calls activityManager.exit and finishes the
 * activity. Any other status, including the 886 fallback, is shown as a toast. A successful price
 * reply redraws the price and accounts views. A successful order reply either hands the order to
 * payWithAlipay or reports success, fetches the prices again and rebuilds the views.
 */
package com.dalvarix.room.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.room.pojo.TopPricepojo;
import com.dalvarix.room.pojo.voidToToppojo;
import com.dalvarix.util.CommonUtil;

class InTopHandler extends Handler {
    final InTopActivity activity;

    InTopHandler(InTopActivity activity) {

        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // obj is the String set by the task's deliverResult.
                String result = msg.obj.toString();
                // 转换
                Gson gson = new Gson();
                // A plain Gson instance fills fields by name whether or not they carry @Expose;
                // absent fields stay 0 or null.
                TopPricepojo price = gson.fromJson(result, TopPricepojo.class);
                int status = price.status;
                String message = price.message;
                if (status == 0) {
                    // 发送请求之后，添加价格信息
                    activity.zhidingYue = price.zhiding_yue;
                    activity.zhidingJidu = price.zhiding_jidu;
                    activity.chuchuangYue = price.chuchuang_yue;
                    activity.chuchuangJidu = price.chuchuang_jidu;
                    activity.zubiAmount = price.accounts;// 租避费用

                    // 显示所选时段和位置的推荐价格
                    activity.updatePriceDisplay();
                    // 根据租避金额显示或隐藏租避
                    activity.updateZubiVisibility(activity.zubiAmount);
                } else if (status == 90) {
                    // Status 90 leads to the login screen, and this activity is finished after
                    // activityManager.exit.
                    CommonUtil.showToast(activity, message);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.activityManager.exit(activity);
                    activity.finish();
                } else {// 其他错误
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                // Runs for every price status and closes the dialog opened in loadTopPrice.
                activity.hideProgress();
                break;
            }
            case 2: {
                // json字符串
                String result = msg.obj.toString();
                // json解析
                Gson gson = new Gson();
                voidToToppojo toPriceResult = gson.fromJson(result, voidToToppojo.class);
                int status = toPriceResult.status;
                String message = toPriceResult.message;
                // Copied before the status check and read only when the status is 0.
                activity.needPay = toPriceResult.needpay;
                if (status == 0) {
                    // 需要支付则跳转到支付宝
                    if (activity.needPay) {
                        // When payment is needed, the order fields are stored and payWithAlipay
                        // opens the payment screen and closes this one.
                        activity.orderId = toPriceResult.orderid;
                        String orderIdText = String.valueOf(activity.orderId);
                        activity.orderNum = toPriceResult.ordernum;
                        activity.amount = toPriceResult.amount;
                        activity.accounts = toPriceResult.accounts;
                        activity.subject = toPriceResult.subject;
                        activity.payWithAlipay(orderIdText, activity.orderNum, activity.amount, activity.accounts, activity.subject);
                    } else {
                        activity.hideProgress();
                        // 成功也返回的是 ok ，给定提示
                        if (message.equals("ok")) {
                            message = "推荐成功！！";
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        // 1. 再次发起请求价格的任务
                        activity.loadTopPrice();
                        // 2. 重新设置版面
                        activity.initViews();
                    }
                } else if (status == 90) {
                    // token 超时，重新登录
                    CommonUtil.showToast(activity, message);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.activityManager.exit(activity);
                    activity.finish();
                } else {
                    // The dialog is hidden here because this branch neither pays nor leaves the
                    // screen.
                    activity.hideProgress();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
