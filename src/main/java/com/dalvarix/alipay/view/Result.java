/*
 * Turns the string returned by the AliPay client call into readable fields. parseResult strips
 * every { and }, cuts out the resultStatus, memo and result parts with getContent, and maps the
 * status code to a message through the static table. AlipayActivity reads resultStatusStr after
 * parseResult, so the fields stay null until it is called.
 */
package com.dalvarix.alipay.view;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析客户端安全支付返回的结果字符串
 */
public class Result {
	String resultStatus = null;		// 状态码
	String resultStatusStr = null;	// 状态码信息
	String memo = null;				// 返回信息      系统繁忙
	String result = null;
	boolean isSignOk = false;		// 身份真实性是否合法
	private String mResult;
	
	/**
	 * Code-to-message table filled once in the static block; codes not listed map to 其他错误.
	 */
	private static final Map<String, String> sResultStatus = new HashMap<String, String>();
	// 状态码对应的提示信息
	static {
		sResultStatus.put("9000", "操作成功");
		sResultStatus.put("4000", "系统异常");
		sResultStatus.put("4001", "数据格式不正确");
		sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		sResultStatus.put("4004", "该用户已解除绑定");
		sResultStatus.put("4005", "绑定失败或没有绑定");
		sResultStatus.put("4006", "订单支付失败");
		sResultStatus.put("4010", "重新绑定账户");
		sResultStatus.put("6000", "支付服务正在进行升级操作");
		sResultStatus.put("6001", "用户中途取消支付操作");
		sResultStatus.put("7001", "网页支付失败");
	}
	
	public Result(String result) {
		this.mResult = result;
	}
	// 从封装数据中获取memo内容
	public String getResult() {
		String rem = mResult.replace("{", "");
		String rem2 = rem.replace("}", "");
		return getContent(rem2, "memo=", ";result");
	}
	// 解析安全支付服务端数据
	public void parseResult() {
		try {
			String rem = mResult.replace("{", "");
			String rem2 = rem.replace("}", "");
			// Example: "resultStatus={9000};memo={};result={x}" becomes
			// "resultStatus=9000;memo=;result=x", so content is "9000", resultStatusStr is 操作成功
			// and resultStatus is 操作成功(9000).
			String content = getContent(rem2, "resultStatus=", ";memo");
			if (sResultStatus.containsKey(content)) {
				resultStatus = sResultStatus.get(content);
			} else {
				resultStatus = "其他错误";
			}
			resultStatusStr = resultStatus;
			resultStatus = resultStatus + "(" + content + ")";
			
			memo = getContent(rem2, "memo=", ";result");
			result = getContent(rem2, "result=", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits src on the regex split and stores each part as key before the first = and the rest as
	 * value, so "a=1&b=x=y" with "&" gives a=1 and b=x=y; a part with no = throws, and the catch
	 * returns the pairs put so far.
	 */
	public JSONObject string2JSON(String src, String split) {
		JSONObject json = new JSONObject();

		try {
			String[] arr = src.split(split);
			for (int i = 0; i < arr.length; i++) {
				String[] arrKey = arr[i].split("=");
				json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	// 截取两个标志之间的内容，截取失败时返回原字符串
	private String getContent(String rem,String string1,String string2) {
		// If substring throws, for example when string2 is not found, the catch leaves rem to be
		// returned unchanged; with string2 null the text runs to the end.
		int start = rem.indexOf(string1);	// resultStatus=
		int len = string1.length();		 
		int end ;			// memo
		String stringBuilder = rem;
		try {
			if(string2!=null){
				end = rem.indexOf(string2);		// ;memo
				stringBuilder = rem.substring(start+len, end);
			}else{
				stringBuilder = rem.substring(start+len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuilder;
	}

}
