/*
 * Describes one tab button. It holds the label and its text size, separate text colors for the
 * checked and unchecked states, a drawable id for each state, and a checked flag. It also links
 * the tab to a content view, a page index and two titles. The class only stores these values; it
 * does not apply either color or drawable set when the flag changes.
 */
package com.dranelix.baseframe;

import android.view.View;

public class TabButtonConfig {

    //text
    private String tabButtonText = "Text";
    //text size
    private int tabButtonTextSize = 10;
    //text color
    private String tabButtonTextColor = "#ffffff";
    //text 选中时的颜色
    private String tabButtonCheckedTextColor = "#FF4070";
    //text 默认没有选中时的颜色
    private String tabButtonUnCheckedTextColor= "#777777";

    //tab 的高度
    private int tabButtonHeight = 50;

    //padding
    private int padding = 0;

    //选中时 的 资源id
    private int checkedResId = 0;
    //未选中时 的 资源id
    private int unCheckResId = 0;
    /**
     * Starts false, so every new tab is unchecked; nothing here ensures that only one tab in a
     * TabBarConfig is checked.
     */
    private boolean checked = false;

   //导航的 标题视图 的 内容 区
    private transient View tabContentView;
    //导航 的 标题视图 对应的 页面的 pageindex
    private int pageIndex;

    //tabbar 顶部的 title
    private String titleViewText;

    //页码导航 下的 标题
    private String navicationTitle;


    public String getTabButtonText() {
        return tabButtonText;
    }

    public void setTabButtonText(String tabButtonText) {
        this.tabButtonText = tabButtonText;
    }

    public int getTabButtonTextSize() {
        return tabButtonTextSize;
    }

    public void setTabButtonTextSize(int tabButtonTextSize) {
        this.tabButtonTextSize = tabButtonTextSize;
    }

    public String getTabButtonTextColor() {
        return tabButtonTextColor;
    }

    public void setTabButtonTextColor(String tabButtonTextColor) {
        this.tabButtonTextColor = tabButtonTextColor;
    }

    public int getTabButtonHeight() {
        return tabButtonHeight;
    }

    public void setTabButtonHeight(int tabButtonHeight) {
        this.tabButtonHeight = tabButtonHeight;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    /**
     * The checked color defaults to "#FF4070" and the unchecked color to "#777777";
     * tabButtonTextColor, "#ffffff", is a third, separate value.
     */
    public String getTabButtonCheckedTextColor() {
        return tabButtonCheckedTextColor;
    }

    public void setTabButtonCheckedTextColor(String tabButtonCheckedTextColor) {
        this.tabButtonCheckedTextColor = tabButtonCheckedTextColor;
    }

    /**
     * Both state drawable ids default to 0, which is never a valid Android resource id.
     */
    public int getCheckedResId() {
        return checkedResId;
    }

    public void setCheckedResId(int checkedResId) {
        this.checkedResId = checkedResId;
    }

    public int getUnCheckResId() {
        return unCheckResId;
    }

    public void setUnCheckResId(int unCheckResId) {
        this.unCheckResId = unCheckResId;
    }


    public String getTabButtonUnCheckedTextColor() {
        return tabButtonUnCheckedTextColor;
    }

    public void setTabButtonUnCheckedTextColor(String tabButtonUnCheckedTextColor) {
        this.tabButtonUnCheckedTextColor = tabButtonUnCheckedTextColor;
    }

    /**
     * The view is held in a transient field, so Java serialization skips it and it is null after
     * deserialization.
     */
    public View getTabContentView() {
        return tabContentView;
    }

    public void setTabContentView(View tabContentView) {
        this.tabContentView = tabContentView;
    }

    /**
     * Has no initializer, so it reads as 0 until set; two tabs left unset therefore share index 0.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * titleViewText and navicationTitle have no defaults and return null until set.
     */
    public String getTitleViewText() {
        return titleViewText;
    }

    public void setTitleViewText(String titleViewText) {
        this.titleViewText = titleViewText;
    }

    public String getNavicationTitle() {
        return navicationTitle;
    }

    public void setNavicationTitle(String navicationTitle) {
        this.navicationTitle = navicationTitle;
    }
}
