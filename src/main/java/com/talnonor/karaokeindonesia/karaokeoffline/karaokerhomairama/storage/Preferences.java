/*
 * Keeps app settings as typed values in the private SharedPreferences file named setting, with one
 * setter and one getter per key. The constructor opens the file and creates one editor that every
 * setter reuses. Each setter puts its value and commits at once, so the change is written before
 * the call returns. Each getter supplies its own default when the key has never been set.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	Context context;
	int mode_pref = Context.MODE_PRIVATE;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private static final String nama_pref = "setting";
	private static final String update = "update";
	private static final String gameOver = "gameOver";
	private static final String admobBannerId = "admobBannerId";
	private static final String enableIklanSendiri = "enableIklanSendiri";
	private static final String enableAdmob = "enableAdmob";
	private static final String settingPermission1 = "settingPermission1";
	private static final String settingPermission2 = "settingPermission2";
	private static final String autorekam = "autorekam";
	private static final String isFirstTimeLaunch = "isFirstTimeLaunch";
	private static final String speedVoice = "speedvoice";
	
	/**
	 * Lint flags an edit() with no commit here; the editor is kept and committed by the setters
	 * instead.
	 */
	@SuppressLint("CommitPrefEdits")
	public Preferences(Context context) {
		this.context = context;
		pref = this.context.getSharedPreferences(nama_pref, mode_pref);
		editor = pref.edit();
	}
	
	public void setIsFirstTimeLaunch(boolean isFirstTime){
		editor.putBoolean(isFirstTimeLaunch, isFirstTime);
		editor.commit();
	}
	public boolean getisFirstTimeLaunch() {
		// Defaults to false, so an install that never called setIsFirstTimeLaunch reads as not a
		// first launch.
		return pref.getBoolean(isFirstTimeLaunch, false);
	}
	public void setAutorekam(boolean val){
		editor.putBoolean(autorekam, val);
		editor.commit();
	}

	public boolean getAutoRekam() {
		return pref.getBoolean(autorekam, false);
	}
	
	public void setSpeedVoice(boolean val){
		editor.putBoolean(speedVoice, val);
		editor.commit();
	}

	public boolean getSpeedVoice() {
		// Unlike most flags here, this one defaults to true until it is set to false.
		return pref.getBoolean(speedVoice, true);
	}
	
	
	
	public void setUpdate(String val){
		editor.putString(update, val);
		editor.commit();
	}

	public String getUpdate() {
		// Until setUpdate stores a string, this returns a JSON text with status false and
		// version_code 17.
		return pref.getString(update, "{\"status\": false, \"version_code\": 17}");
	}
	
	public void setAdmobBannerId(String val){
		editor.putString(admobBannerId, val);
		editor.commit();
	}

	public String getAdmobBannerId() {
		return pref.getString(admobBannerId, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	}
	
	public void setGameOver(boolean val){
		editor.putBoolean(gameOver, val);
		editor.commit();
	}

	public boolean getGameOver() {
		return pref.getBoolean(gameOver, false);
	}
	
	public void setEnableAdmob(boolean val){
		editor.putBoolean(enableAdmob, val);
		editor.commit();
	}

	public boolean getEnableAdmob() {
		return pref.getBoolean(enableAdmob, false);
	}

	public void setEnableIklanSendiri(boolean val){
		editor.putBoolean(enableIklanSendiri, val);
		editor.commit();
	}

	public boolean getEnableIklanSendiri() {
		// Defaults to true, whereas getEnableAdmob defaults to false.
		return pref.getBoolean(enableIklanSendiri, true);
	}
	
	public void setSettingPermission1(boolean val){
		editor.putBoolean(settingPermission1, val);
		editor.commit();
	}

	public boolean getSettingPermission1() {
		return pref.getBoolean(settingPermission1, false);
	}
	
	
	public void setSettingPermission2(boolean val){
		editor.putBoolean(settingPermission2, val);
		editor.commit();
	}

	public boolean getSettingPermission2() {
		return pref.getBoolean(settingPermission2, false);
	}
}
