/*
 * Holds app-wide settings: the tab bar and navigation bar configs plus splash and cache options.
 * The constructor sets the defaults: delay 3000, clearCache and newLaunchImage true, and an empty
 * splash image URL.
 */
package com.dranelix.baseframe;

public class Config {
	/**
	 * Both bar configs start null. BaseTabar and BaseNavicationBar substitute their own default
	 * config when they receive null.
	 */
	private TabBarConfig tabBarConfig;
	private NavigationBarConfig navigationBarConfig;
	private boolean clearCache;
	private boolean newLaunchImage;
	private String splashImageUrl;
	private int delayTime;
	public Config(){
		delayTime=3000;
		clearCache=true;
		newLaunchImage=true;
		splashImageUrl="";
	}

	/**成员变量的访问接口**/
	public TabBarConfig getTabBarConfig() {
		return tabBarConfig;
	}

	public void setTabBarConfig(TabBarConfig tabBarConfig) {
		this.tabBarConfig = tabBarConfig;
	}

	public NavigationBarConfig getNavigationBarConfig() {
		return navigationBarConfig;
	}

	public void setNavigationBarConfig(NavigationBarConfig navigationBarConfig) {
		this.navigationBarConfig = navigationBarConfig;
	}

	public boolean isClearCache() {
		return clearCache;
	}

	public void setClearCache(boolean clearCache) {
		this.clearCache = clearCache;
	}

	public String getSplashImageUrl() {
		return splashImageUrl;
	}

	public void setSplashImageUrl(String splashImageUrl) {
		this.splashImageUrl = splashImageUrl;
	}
	public boolean isNewLaunchImage() {
		return newLaunchImage;
	}
	public void setNewLaunchImage(boolean newLaunchImage) {
		this.newLaunchImage = newLaunchImage;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}
}
