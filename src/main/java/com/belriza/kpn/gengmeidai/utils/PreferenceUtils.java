/*
 * Wraps the app's default SharedPreferences with typed accessors for a fixed set of keys, plus one
 * key pattern per username. Every setter goes through one shared Editor and commits before
 * returning, so the getters can read a written value as soon as the call ends.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * SharedPreferences Utils
 * 
 */
public class PreferenceUtils {

	/**
	 * Key to get whether guide has been opened
	 */
	private static final String KEY_GUIDE = "is_already_open_guide";
	/**
	 * Key to get the login name
	 */
	private static final String KEY_LOGIN_NAME = "login_name";
	/**
	 * Key to get the password
	 */
	private static final String KEY_PASSWORD = "password";
	
	/**
	 * This is a prefix, not a full key: the lock methods append the username, so user u1 is stored
	 * under locku1 and each user keeps a separate value.
	 */
	private static final String KEY_LOCK = "lock";
	/**
	 * Key to get whether the location is reported (the settings' switch)
	 */
	private static final String KEY_LOCATION = "location";

	/**
	 * SharedPreferences Object
	 */
	private SharedPreferences mPreferences;
	/**
	 * Created once from mPreferences and shared by every setter; since each setter commits before
	 * returning, no edit is left pending for the next call.
	 */
	private Editor mEditor;

	public PreferenceUtils(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mEditor = mPreferences.edit();
	}

	/**
	 * Save guide showing value
	 */
	public void saveGuide() {
		mEditor.putBoolean(KEY_GUIDE, true);
		mEditor.commit();
	}

	/**
	 * Get whether guide has been opened
	 * @return
	 */
	public boolean getGuide() {
		return mPreferences.getBoolean(KEY_GUIDE, false);
	}

	/**
	 * Save login name and password
	 * 
	 * @param loginName
	 * @param password
	 */
	public void saveLoginNameAndPassword(String loginName, String password) {
		mEditor.putString(KEY_LOGIN_NAME, loginName);
		mEditor.putString(KEY_PASSWORD, password);
		mEditor.commit();
	}
	
	/**
	 * Save password
	 * 
	 * @param password
	 */
	public void savePassword(String password) {
		mEditor.putString(KEY_PASSWORD, password);
		mEditor.commit();
	}

	/**
	 * Delete login name and password from SharedPreferences
	 */
	public void deleteLoginNameAndPassword() {
		mEditor.remove(KEY_LOGIN_NAME);
		mEditor.remove(KEY_PASSWORD);
		mEditor.commit();
	}

	/**
	 * Get login name value
	 * @return
	 */
	public String getLoginName() {
		// Returns an empty string, not null, when no login name was saved, while getLock below
		// returns null in that case.
		return mPreferences.getString(KEY_LOGIN_NAME, "");
	}

	/**
	 * Get password value
	 * @return
	 */
	public String getPassword() {
		return mPreferences.getString(KEY_PASSWORD, "");
	}
	
	public void saveLock(String username, String value) {
		mEditor.putString(KEY_LOCK + username, value);
		mEditor.commit();
	}
	
	public String getLock(String username) {
		return mPreferences.getString(KEY_LOCK + username, null);
	}
	
	public void deleteLock(String username) {
		mEditor.remove(KEY_LOCK + username);
		mEditor.commit();
	}

	public void saveLocation(boolean value) {
		mEditor.putBoolean(KEY_LOCATION, value);
		mEditor.commit();
	}

	public boolean getLocation() {
		// Defaults to true, so location is reported until saveLocation(false) is called.
		return mPreferences.getBoolean(KEY_LOCATION, true);
	}
}
