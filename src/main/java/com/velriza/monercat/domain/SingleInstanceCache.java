/*
 * Keeps one shared instance, created lazily by getInstance, that holds a list of BaseTitleActivity
 * objects.
 */
package com.velriza.monercat.domain;

import com.velriza.monercat.activity.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class SingleInstanceCache {
	private List<BaseTitleActivity> mActivitys;
	private static SingleInstanceCache mSingleInstanceCache = null;

	/**
	 * Starts with an empty ArrayList, so getActivitys returns a non-null list until setActivitys
	 * replaces it.
	 */
	private SingleInstanceCache() {
		setActivitys(new ArrayList<BaseTitleActivity>());

	}

	public static SingleInstanceCache getInstance() {
		if (mSingleInstanceCache == null) {
			mSingleInstanceCache = new SingleInstanceCache();
		}
		return mSingleInstanceCache;
	}

	public List<BaseTitleActivity> getActivitys() {
		return mActivitys;
	}

	public void setActivitys(List<BaseTitleActivity> mActivitys) {
		this.mActivitys = mActivitys;
	}

}
