/*
 * Holds a tab bar's height, background color string and background drawable id, plus the ordered
 * list of TabButtonConfig entries it shows, with plain getters and setters. The height defaults to
 * 50 and the drawable to R.drawable.tabbg.
 */
package com.dranelix.baseframe;

import com.velriza.monercat.R;

import java.util.ArrayList;
import java.util.List;

public class TabBarConfig {

    /**
     * tabbar的 高度
     */
    private int tabBarHeight = 50;

    /**
     * tabbar 的背景颜色
     */
    private String tabBarBackgroundColor = "";
    /**
     * tabbar 的背景resId
     */
    private int tabBarBackgroundDrawableResId = R.drawable.tabbg;


    /**
     * tabbar 的 buttons
     */
    private List<TabButtonConfig> buttons = new ArrayList<>();

    public int getTabBarHeight() {
        return tabBarHeight;
    }

    public void setTabBarHeight(int tabBarHeight) {
        this.tabBarHeight = tabBarHeight;
    }

    public String getTabBarBackgroundColor() {
        return tabBarBackgroundColor;
    }

    public void setTabBarBackgroundColor(String tabBarBackgroundColor) {
        this.tabBarBackgroundColor = tabBarBackgroundColor;
    }

    public int getTabBarBackgroundDrawableResId() {
        return tabBarBackgroundDrawableResId;
    }

    public void setTabBarBackgroundDrawableResId(int tabBarBackgroundDrawableResId) {
        this.tabBarBackgroundDrawableResId = tabBarBackgroundDrawableResId;
    }

    /**
     * Returns the live list, not a copy, so adding or removing buttons through it changes this
     * config; setButtons likewise keeps the caller's list, null included.
     */
    public List<TabButtonConfig> getButtons() {
        return buttons;
    }

    public void setButtons(List<TabButtonConfig> buttons) {
        this.buttons = buttons;
    }
}
