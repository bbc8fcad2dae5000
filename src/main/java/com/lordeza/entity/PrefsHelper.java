/*
 * Stores the title and text of the last app-type notification in private SharedPreferences, for
 * NotificationHelper to show later.
 */
package com.lordeza.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide wrapper over the "velvovel_config" SharedPreferences; init must run before any
 * getter or setter, or context is null.
 */
public final class PrefsHelper {
	private static final PrefsHelper instance = new PrefsHelper();
	
	private static Context context;
	
	/**
	 * Every getter and setter reopens this file through the static context; the last context
	 * passed to init is the one used.
	 */
	private static String PREF_NAME = "velvovel_config";
	
	public static PrefsHelper init(Context context) {
		PrefsHelper.context = context;
		return instance;
	}
	
	private static SharedPreferences.Editor getEditor() {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
	}

	private static SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
		
	public final void setTitleNotify(String title) {
		// commit writes the value synchronously before returning.
		getEditor().putString("TitleNotify", title).commit();
	}
	
	public final String getTitleNotify() {
		// Returns "" when the value was never stored or has been cleared.
		return getPrefs().getString("TitleNotify","");
	}
	
	public final void setTextNotify(String message) {
		getEditor().putString("TextNotify", message).commit();
	}

	public final String getTextNotify() {
		return getPrefs().getString("TextNotify","");
	}

}
