/*
 * Wraps one private SharedPreferences file of string, boolean, long and int values under fixed
 * keys. Each setter writes through the single editor made in the constructor and commits
 * synchronously on the calling thread, each getter supplies its own default when the key is
 * absent, and each del method removes one key. delLogin resets static message state, removes most
 * keys in one commit, then asks UnbindDeviceTask to unbind the push token and deletes two cached
 * image files from external storage.
 */
package com.dalvarix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import com.dalvarix.more.task.UnbindDeviceTask;
import com.dalvarix.mq.main.MQCountService;
import com.dalvarix.util.mq.MQNewMessage;
import com.tencent.android.tpush.XGPushConfig;

import java.io.File;
import java.util.ArrayList;

public class SharePreferenceUtil {

	/**
	 * Key names are the stored identifiers; renaming one makes values saved under the old name
	 * unreadable through this class.
	 */
	private static final String SIMPLE_TEMP = "simple_temp";
	private static final String TIMESAMP = "timesamp";
	private static final String TIME = "time";
	private static final String SIMPLE_CLIMATE = "simple_climate";
	private static final String USER_NAME = "userName";
	private static final String UID = "uid";
	private static final String MOBILE = "mobile";
	private static final String ZEND = "zend";
	private static final String PUSHOPEN = "pushopen";
	private static final String UTYPE="utype";
	private static final String UZEND="uzend";
	private static final String URND="urnd";
	private static final String STATUS="status";
	private String DQRNUM="daiquerennum";
	private String HEADURL="headurl";
	private String pngname="userhead.png";
	private String pngblurname="userblurname.png";
	private String PROVINCE="province";
	private String CITY="city";
	private String CHARGE="charge";
	private String SEX="sex";
	private String JIANJIE="jianjie";
	private String OPENSTATUS="openstatus";
	private String OPENXG="openxg";
	private String GUIDEOPEN="guideopen";
	private String OPENNUM="opennum";
	
	private SharedPreferences sp;
	/**
	 * One editor shared by all writes: each commit flushes everything pending on it, so a put left
	 * by one call is saved by the next commit from any method.
	 */
	private SharedPreferences.Editor editor;
	
	/**
	 * Created through Handler's no-argument constructor, so a SharePreferenceUtil must be built on
	 * a thread with a Looper or construction throws; it is the reply target given to
	 * UnbindDeviceTask.
	 */
	Handler handler=new SharePreferenceHandler(this);

	/**
	 * sp_name chooses the file, so instances built with the same name share storage.
	 */
	public SharePreferenceUtil(Context context, String sp_name) {
		sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	//城市
	public void setCity(String strcity) {
		editor.putString(CITY, strcity);
		editor.commit();
	}
	public String getCity() {
		return sp.getString(CITY, "");
	}
	public void delCity(){
		editor.remove(CITY);
		editor.commit();
	}

    // 用户名
	public String getUserName() {
		return sp.getString(USER_NAME, "");
	}
	public void setUserName(String userName) {
		editor.putString(USER_NAME, userName);
		editor.commit();
	}
	public void delUserName(){
		editor.remove(USER_NAME);
		editor.commit();
	}
	
	public String getStatus(){
		return sp.getString(STATUS, "");
	}
	public void setStatus(String status){
		editor.putString(STATUS, status);
		editor.commit();
	}
	
	// 简单气候
	public void setSimpleClimate(String simpleClimate) {
		editor.putString(SIMPLE_CLIMATE, simpleClimate);
		editor.commit();
	}
	public String getSimpleClimate() {
		// Defaults to the text N/A rather than empty when nothing is stored.
		return sp.getString(SIMPLE_CLIMATE, "N/A");
	}
	
	// 简单温度
	public void setSimpleTemp(String simpletemp) {
		editor.putString(SIMPLE_TEMP, simpletemp);
		editor.commit();
	}
	public String getSimpleTemp() {
		return sp.getString(SIMPLE_TEMP, "");
	}

	// 时间戳
	public void setTimeSamp(long timeSamp) {
		editor.putLong(TIMESAMP, timeSamp);
		editor.commit();
	}
	public long getTimeSamp() {
		// With no stored stamp this returns the current time, so an elapsed-time check against it
		// reads close to zero.
		return sp.getLong(TIMESAMP, System.currentTimeMillis());
	}

		// 时间
		public void setTime(String time) {
			editor.putString(TIME, time);
			editor.commit();
		}
		public String getTime() {
			return sp.getString(TIME, "");
		}
	
	public String getUid() {
		return sp.getString(UID, "");
	}

	public void setUid(String uid) {
		editor.putString(UID, uid);
		editor.commit();
	}

	public String getMobile() {
		return sp.getString(MOBILE, "");
	}

	public void setMobile(String mobile) {
		editor.putString(MOBILE, mobile);
		editor.commit();
	}

	public String getZend() {
		return sp.getString(ZEND, "");
	}

	public void setZend(String zend) {
		editor.putString(ZEND, zend);
		editor.commit();
	}
	
	public String getPushopen() {
		return sp.getString(PUSHOPEN, "");
	}

	public void setPushopen(String pushopen) {
		editor.putString(PUSHOPEN, pushopen);
		editor.commit();
	}
	public void delPushopen(){
		editor.remove(PUSHOPEN);
		editor.commit();
	}
	public String getUtype(){
		return sp.getString(UTYPE, "");
	}
	public void setUtype(String utype){
		editor.putString(UTYPE, utype);
		editor.commit();
	}
	
	public String getUrnd(){
		return sp.getString(URND, "");
	}
	public void setUrnd(String urnd){
		editor.putString(URND, urnd);
		editor.commit();
	}

	public String getUzend(){
		return sp.getString(UZEND, "");
	}
	public void setUzend(String uzend){
		editor.putString(UZEND, uzend);
		editor.commit();
	}
	public String getDaiquerennum(){
		return sp.getString(DQRNUM, "");
	}
	public void setDaiquerennum(String daiquerennum){
		editor.putString(DQRNUM, daiquerennum);
		editor.commit();
	}
	//头像
	public String getHeadurl(){
		return sp.getString(HEADURL, "");
	}
	public void setHeadurl(String headurl){
		editor.putString(HEADURL, headurl);
		editor.commit();
	}
	public void delHeadurl(){
		editor.remove(HEADURL);
		editor.commit();
	}
	//省份
	public String getProvince(){
		return sp.getString(PROVINCE, "");
	}
	public void setProvince(String province){
		editor.putString(PROVINCE, province);
		editor.commit();
	}
	public void delProvince(){
		editor.remove(PROVINCE);
		editor.commit();
	}
	//收费
	public Boolean getCharge(){
		return sp.getBoolean(CHARGE, false);
	}
	/**
	 * putBoolean unboxes the argument, so passing null throws NullPointerException; the same holds
	 * for setGuideOpen and setOpenXg.
	 */
	public void setCharge(Boolean charge){
		editor.putBoolean(CHARGE, charge);
		editor.commit();
	}
	public void delCharge(){
		editor.remove(CHARGE);
		editor.commit();
	}
	
	//操作引导开关
	public Boolean getGuideOpen(){
		return sp.getBoolean(GUIDEOPEN, false);
	}
	public void setGuideOpen(Boolean guideopen){
		editor.putBoolean(GUIDEOPEN, guideopen);
		editor.commit();
	}
	public void delGuideOpen(){
		editor.remove(GUIDEOPEN);
		editor.commit();
	}
	//性别
	public String getSex(){
		return sp.getString(SEX, "");
	}
	public void setSex(String sex){
		editor.putString(SEX, sex);
		editor.commit();
	}
	public void delSex(){
		editor.remove(SEX);
		editor.commit();
	}
	//简介
	public String getJianJie(){
		return sp.getString(JIANJIE, "");
	}
	public void setJianJie(String jianjie){
		editor.putString(JIANJIE, jianjie);
		editor.commit();
	}
	public void delJianJie(){
		editor.remove(JIANJIE);
		editor.commit();
	}
    public void setOpenStatus(String str){
    	editor.putString(OPENSTATUS, str);
    	editor.commit();
    }
    public String getOpenStatus(){
    	return sp.getString(OPENSTATUS, "");
    }
    public void delOpenStatus(){
    	editor.remove(OPENSTATUS);
    	editor.commit();
    }
    //推送开关
    public void setOpenXg(Boolean b){
    	editor.putBoolean(OPENXG, b);
    	editor.commit();
    }
    public Boolean getOpenXg(){
    	// Defaults to true, so push counts as on until false is stored; delLogin removes neither
    	// this key nor OPENSTATUS, TIME, TIMESAMP, SIMPLE_CLIMATE or SIMPLE_TEMP.
    	return sp.getBoolean(OPENXG,true);
    }
    public void delOpenXg(){
    	editor.remove(OPENXG);
    	editor.commit();
    }
    public int getOpenNum(){
    	// Defaults to 1 when unset, and delLogin removes the key, so it reads 1 again after
    	// delLogin.
    	return sp.getInt(OPENNUM, 1);
    }
    public void setOpenNum(int openint){
    	editor.putInt(OPENNUM, openint);
    	editor.commit();
    }
    public void delOpenNum(){
    	editor.remove(OPENNUM);
    	editor.commit();
    }
    
    

	// 删除登录后产生的值
	public void delLogin() {
		// Static fields of MQCountService and MQNewMessage are reset before any key is removed, so
		// neither the run flag nor the message list and count carry over.
		MQCountService.runCount=false;
		// Clearing before replacing also empties the old list for any code still holding a
		// reference to it.
		MQNewMessage.newmessage.clear();
		MQNewMessage.newmessage=null;
		MQNewMessage.newmessage=new ArrayList<>();
		MQNewMessage.dingdansize=0;
		
		// All removals are staged on the editor and written by the single commit below, before the
		// push unbind and file deletion start.
		editor.remove(USER_NAME);
		editor.remove(UID);
		editor.remove(ZEND);
		editor.remove(STATUS);
		editor.remove(MOBILE);
		editor.remove(PUSHOPEN);
		editor.remove(UTYPE);
		editor.remove(URND);
		editor.remove(UZEND);
		editor.remove(DQRNUM);
		editor.remove(HEADURL);
		editor.remove(PROVINCE);
		editor.remove(CHARGE);
		editor.remove(SEX);
		editor.remove(JIANJIE);
		editor.remove(CITY);
		editor.remove(GUIDEOPEN);
		editor.remove(OPENNUM);
		editor.commit();
		//解绑推送
		unbindPush();
		//删除存储的图片
		delImage();
	}
	//解绑推送
	private void unbindPush(){
		// Needs MyApplication.onCreate to have run, since getInstance returns null before that.
		String xgregistId = XGPushConfig.getToken(MyApplication.getInstance());
		// With no token there is nothing to unbind, so no task is started.
		if (xgregistId != null && !xgregistId.equals("")) {
			// The task gets a message with what 1 from this handler; if it is sent, handleMessage
			// drops it.
			UnbindDeviceTask unbindDeviceTask = new UnbindDeviceTask(handler
					.obtainMessage(1), xgregistId);
			unbindDeviceTask.execute();
		}
	}
	//删除存储的图片
	private void  delImage(){
		// Only the two image files are removed; the directory under the external storage root
		// stays.
		String destDirPath = Environment.getExternalStorageDirectory().toString()+ File.separator + "muniaoimage";
		String headPath = destDirPath+"/"+pngname;
		File headFile = new File(headPath);
		deleteFile(headFile);
		String blurPath = destDirPath+"/"+pngblurname;
		File blurFile = new File(blurPath);
		deleteFile(blurFile);
	}
	//删除文件或目录
	public void deleteFile(File file) {
		// A missing path does nothing, so calling this after the files are gone has no effect.
		if (file.exists()) { 
		    if (file.isFile()) { 
			    file.delete();
		    }
		    else if (file.isDirectory()) { 
		    	// listFiles returns null when the directory cannot be read, and the loop then
		    	// throws NullPointerException.
		    	File files[] = file.listFiles(); 
		    	for (int i = 0; i < files.length; i++) { 
			        this.deleteFile(files[i]); 
		    	} 
		    } 
		    // Children go first because File.delete removes only empty directories; for a plain
		    // file this second call finds nothing and returns false.
		    file.delete(); 
		} 
	}

}
