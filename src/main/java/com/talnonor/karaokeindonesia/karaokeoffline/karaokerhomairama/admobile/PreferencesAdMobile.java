/*
 * Wraps the "admobile" SharedPreferences file with one editor that is created once and reused by
 * every setter. Because commit writes synchronously, AdMobile's background thread has each value
 * stored before its next line runs.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The own ads and the date they were last synced. Every setter commits, as in Preferences.
 */
public class PreferencesAdMobile {
	Context context;
	/**
	 * Private mode keeps this file readable only by this app.
	 */
	int mode_pref = Context.MODE_PRIVATE;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private static final String nama_pref = "admobile";
	private static final String lastSyncAds = "lastSyncAds";
	private static final String iklan = "iklan";

	@SuppressLint("CommitPrefEdits")
	public PreferencesAdMobile(Context context) {
		this.context = context;
		pref = this.context.getSharedPreferences(nama_pref, mode_pref);
		// The editor lives as long as this object; the lint suppression covers an edit that is
		// opened here but committed only in the setters.
		editor = pref.edit();
	}

	public void setLastSyncAds(String val){
		editor.putString(lastSyncAds, val);
		editor.commit();
	}

	public String getLastSyncAds() {
		// "" until the first sync.
		return pref.getString(lastSyncAds, "");
	}

	public void setIklan(String val){
		editor.putString(iklan, val);
		editor.commit();
	}

	public String getIklan() {
		// The own-ads JSON as downloaded, "" until the first sync.
		return pref.getString(iklan, "");
	}
}
