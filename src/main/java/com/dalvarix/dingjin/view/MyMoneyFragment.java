/*
 * Shows the user's balance and sends withdrawals. onCreateView wires both buttons, builds the
 * prefs and calls loadBalance. DingjinInfoTask replies on message 1 and WithdrawTask on message 2,
 * and both replies reach the one handler. A status 0 reply to message 1 fills the balance and
 * hasPayment. onClick reads that flag to choose between the payment-method screen and a
 * withdrawal.
 */
package com.dalvarix.dingjin.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.dingdan.view.YiwanchengActivity;
import com.dalvarix.dingjin.pojo.Assets;
import com.dalvarix.dingjin.task.DingjinInfoTask;
import com.dalvarix.dingjin.task.WithdrawTask;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.view.PaymentMethodActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.ConfigPrefs;
import com.google.gson.Gson;

/**
 * 我的租币：the balance, a withdrawal (to the payment method, which must be set first) and the way to
 * the orders whose deposit can be collected.
 */
public class MyMoneyFragment extends Fragment implements View.OnClickListener {

	private View view;
	private ConfigPrefs prefs;
	/**
	 * False until a status 0 balance reply has charge equal to TRUE; a null charge also counts as
	 * false. While it is false, the withdraw button opens PaymentMethodActivity instead of sending
	 * anything.
	 */
	private boolean hasPayment;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has left its activity; without this check the
			// toast and startActivity calls below would get a null activity.
			if (getActivity() == null) {
				return;
			}
			// Every reply is first read as a Revise only for its status and message; only a
			// successful message 1 is parsed a second time as Assets.
			Revise reply = new Gson().fromJson(msg.obj.toString(), Revise.class);
			if (msg.what == 1 && reply.status == 0) {
				Assets assets = new Gson().fromJson(msg.obj.toString(), Assets.class);
				((TextView) view.findViewById(R.id.tv_dingjin_zubi)).setText(String.valueOf(assets.accounts));
				hasPayment = Boolean.TRUE.equals(assets.charge);
				view.findViewById(R.id.lv_dingjin).setVisibility(View.VISIBLE);
				return;
			}
			// Reached by every message 2 and by any message 1 whose status is not 0. Status 90
			// opens login and finishes the host activity.
			CommonUtil.showToast(getActivity(), reply.message);
			if (reply.status == 0) {
				((EditText) view.findViewById(R.id.et_dingjin_jine)).setText("");
				loadBalance();
			} else if (reply.status == 90) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_dingjin, container, false);
		view.findViewById(R.id.btn_dingjin_tixian).setOnClickListener(this);
		view.findViewById(R.id.btn_dingjin_shouqu).setOnClickListener(this);
		prefs = new ConfigPrefs(getActivity(), "config");
		loadBalance();
		return view;
	}

	private void loadBalance() {
		new DingjinInfoTask(handler.obtainMessage(1), prefs.getUserId(), prefs.getToken()).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_dingjin_shouqu) {
			startActivity(new Intent(getActivity(), YiwanchengActivity.class).putExtra("title", "可收取订金订单").putExtra("status", "9"));
		} else if (!hasPayment) {
			startActivity(new Intent(getActivity(), PaymentMethodActivity.class));
		} else {
			String amount = ((EditText) view.findViewById(R.id.et_dingjin_jine)).getText().toString();
			String remark = ((EditText) view.findViewById(R.id.et_dingjin_beizhu)).getText().toString();
			// Only an empty amount is caught here; any other text goes straight to
			// Integer.parseInt, which throws NumberFormatException on non-digits.
			if (amount.length() == 0) {
				CommonUtil.showToast(getActivity(), "请输入提现金额");
			} else {
				// Message 2 routes the reply past the balance branch: toast, then on status 0 the
				// amount field is cleared and the balance is loaded again.
				new WithdrawTask(handler.obtainMessage(2), prefs.getUserId(), prefs.getToken(), Integer.parseInt(amount), remark)
						.execute();
			}
		}
	}
}
