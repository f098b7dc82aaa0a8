/*
 * Base activity that, each time it is created, starts LCService and opens the private
 * SharedPreferences file named by LOCAL_CONFIG_NAME. It then gives subclasses such as the launch
 * screen typed get and set helpers over that file. Every helper reads sp, so it works only after
 * onCreate has run.
 */
package com.dranelix.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.velriza.monercat.contentvalue.LCService;

public abstract class AbstructBaseActivity extends Activity {
	public static String LOCAL_CONFIG_NAME = "bzqnconfig";
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, LCService.class));		
		sp=this.getSharedPreferences(LOCAL_CONFIG_NAME, Context.MODE_PRIVATE);		
	}
	
	
	/**
	 * Each setter commits synchronously, so the value is written before the call returns.
	 */
	public void setStringForKey(String key,String value)
	{
		sp.edit().putString(key, value).commit();
	}
	public void setBooleanForKey(String key,boolean value)
	{
		sp.edit().putBoolean(key, value).commit();
	}
	public void setIntForKey(String key,int value)
	{
		sp.edit().putInt(key, value).commit();
	}
	public void setFloatForKey(String key,float value)
	{
		sp.edit().putFloat(key, value).commit();
	}
	/**
	 * A missing key reads as an empty string here, and as 0, false or 0 in the getters below.
	 */
	public String getStringValueForKey(String key)
	{
		return sp.getString(key, "");
	}
	public float getFloatValueForKey(String key)
	{
		return sp.getFloat(key, 0);
	}
	public boolean getBooleanValueForKey(String key)
	{
		return sp.getBoolean(key, false);
	}
	public int getIntValueForKey(String key)
	{
		return sp.getInt(key, 0);
	}
	
	
	abstract void onHttpRet(String content);
	
	public native String stringFromJNI(String input);
}
