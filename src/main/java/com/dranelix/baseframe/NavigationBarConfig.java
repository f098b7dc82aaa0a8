/*
 * Holds the look of a navigation bar, with a title and a left and a right button, as plain mutable
 * fields. Each field gets its default where it is declared and is read and written through a
 * getter and setter pair. Colors are kept as hex strings and sizes as ints, with drawable resource
 * ids kept beside the colors. It implements ViewUnitContent only to reach the shared constants,
 * such as WRAP_CONTENT for the right button's width. No setter checks or converts its input, so
 * nulls and negative numbers are stored as given and read back unchanged.
 */
package com.dranelix.baseframe;

import com.velriza.monercat.R;

public class NavigationBarConfig implements ViewUnitContent {
    /**
     * 导航条高度
     */
    private int navigationHeight = 50;
    /**
     * 导航条背景颜色
     */
    private String navigationBackgroundColor = "#ffffff";
    /**
     * 导航条背景的id
     */
    private int navigationBackgroundResId = R.drawable.navication_bg;
    /**
     * 标题文字颜色
     */
    private String navigationTitleTextColor = "#FF4070";
    /**
     * 标题文字的大小
     */
    private int navigationTitleTextSize = 18;
    /**
     * 标题的文字
     */
    private String navigationTitleText = "Title";


    //左侧按钮的文字
    private String leftButtonText = "Back";
    //左侧按钮的背景颜色
    private String leftButtonBackgroundColor = "#00000000";
    //左侧按钮背景的id
   private int leftButtonBackgroundResId = 0;


    //左侧按钮 的文字的大小
    private int leftButtonTextSize = 15;
    //左侧按钮文字颜色
    private String leftButtonTextColor = "#ffffffff";

    //左侧按钮的高度
    private int leftButtonHeight = 50;
    //左侧按钮的宽度
    private int leftButtonWith = 50;

    //左间距
    private int leftButtonLeftPadding = 0;
    //右间距
    private int leftButtonRightPadding = 0;
    //上间距
    private int leftButtonTopPadding = 0;
    //下间距
    private int leftButtonBottomPadding = 0;


    //右侧按钮的文字
    private String rightButtonText = "Done";
    //右侧按钮的背景颜色
    private String rightButtonBackgroundColor = "#00000000";
    //右侧按钮的背景的id
    private int rightButtonBackgroundResId = 0;
    //右侧按钮的文字的大小
    private int rightButtonTextSize = 15;
    //右侧按钮的文字颜色
    private String rightButtonTextColor = "#ffffffff";

    //右侧按钮的高度
    private int rightButtonHeight = 50;
    //右侧按钮的宽度
    private int rightButtonWith = WRAP_CONTENT;

    //左间距
    private int rightButtonLeftPadding = 0;
    //右间距
    private int rightButtonRightPadding = 0;
    //上间距
    private int rightButtonTopPadding = 0;
    //下间距
    private int rightButtonBottomPadding = 0;


    /**
     * Left button padding is held as four independent ints that default to 0; no unit is applied
     * here, and the four are read separately, never as one value.
     */
    public int getLeftButtonLeftPadding() {
        return leftButtonLeftPadding;
    }

    /**
     * Stores the value as given; negatives are not rejected.
     */
    public void setLeftButtonLeftPadding(int leftButtonLeftPadding) {
        this.leftButtonLeftPadding = leftButtonLeftPadding;
    }

    public int getLeftButtonRightPadding() {
        return leftButtonRightPadding;
    }

    public void setLeftButtonRightPadding(int leftButtonRightPadding) {
        this.leftButtonRightPadding = leftButtonRightPadding;
    }

    public int getLeftButtonTopPadding() {
        return leftButtonTopPadding;
    }

    public void setLeftButtonTopPadding(int leftButtonTopPadding) {
        this.leftButtonTopPadding = leftButtonTopPadding;
    }

    public int getLeftButtonBottomPadding() {
        return leftButtonBottomPadding;
    }

    public void setLeftButtonBottomPadding(int leftButtonBottomPadding) {
        this.leftButtonBottomPadding = leftButtonBottomPadding;
    }

    /**
     * Right button padding mirrors the left button's four fields, each defaulting to 0.
     */
    public int getRightButtonLeftPadding() {
        return rightButtonLeftPadding;
    }

    public void setRightButtonLeftPadding(int rightButtonLeftPadding) {
        this.rightButtonLeftPadding = rightButtonLeftPadding;
    }

    public int getRightButtonRightPadding() {
        return rightButtonRightPadding;
    }

    public void setRightButtonRightPadding(int rightButtonRightPadding) {
        this.rightButtonRightPadding = rightButtonRightPadding;
    }

    public int getRightButtonTopPadding() {
        return rightButtonTopPadding;
    }

    public void setRightButtonTopPadding(int rightButtonTopPadding) {
        this.rightButtonTopPadding = rightButtonTopPadding;
    }

    public int getRightButtonBottomPadding() {
        return rightButtonBottomPadding;
    }

    public void setRightButtonBottomPadding(int rightButtonBottomPadding) {
        this.rightButtonBottomPadding = rightButtonBottomPadding;
    }

    /**
     * Right button label, "Done" by default; a null set here comes back as null.
     */
    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    /**
     * Defaults to "#00000000", eight hex digits in the #AARRGGBB layout with an alpha byte of
     * zero.
     */
    public String getRightButtonBackgroundColor() {
        return rightButtonBackgroundColor;
    }

    /**
     * The parameter is named rightButtonBackground but it writes rightButtonBackgroundColor, the
     * same field getRightButtonBackgroundColor reads.
     */
    public void setRightButtonBackgroundColor(String rightButtonBackground) {
        this.rightButtonBackgroundColor = rightButtonBackground;
    }

    /**
     * Defaults to 15, the same as the left button's text size.
     */
    public int getRightButtonTextSize() {
        return rightButtonTextSize;
    }

    public void setRightButtonTextSize(int rightButtonTextSize) {
        this.rightButtonTextSize = rightButtonTextSize;
    }

    /**
     * Defaults to "#ffffffff", eight hex digits, while the bar background default "#ffffff" uses
     * six.
     */
    public String getRightButtonTextColor() {
        return rightButtonTextColor;
    }

    public void setRightButtonTextColor(String rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
    }

    /**
     * Defaults to 50, equal in value to ViewUnitContent.UNIT_BASE_HEADER_HEIGHT, though the field
     * does not read that constant.
     */
    public int getNavigationHeight() {
        return navigationHeight;
    }

    /**
     * Reads navigationBackgroundColor, so it always returns the same string as
     * getNavigationBackgroundColor.
     */
    public String getNavigationBackground() {
        return navigationBackgroundColor;
    }

    /**
     * Writes the same field as setNavigationBackgroundColor, so whichever of the two runs last
     * decides the value.
     */
    public void setNavigationBackground(String navigationBackground) {
        this.navigationBackgroundColor = navigationBackground;
    }

    /**
     * Left button label, "Back" by default.
     */
    public String getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    /**
     * Defaults to "#00000000", the same as the right button.
     */
    public String getLeftButtonBackgroundColor() {
        return leftButtonBackgroundColor;
    }

    public void setLeftButtonBackgroundColor(String leftButtonBackground) {
        this.leftButtonBackgroundColor = leftButtonBackground;
    }

    public int getLeftButtonTextSize() {
        return leftButtonTextSize;
    }

    public void setLeftButtonTextSize(int leftButtonTextSize) {
        this.leftButtonTextSize = leftButtonTextSize;
    }

    /**
     * Defaults to "#ffffffff", the same as the right button's text color.
     */
    public String getLeftButtonTextColor() {
        return leftButtonTextColor;
    }

    public void setLeftButtonTextColor(String leftButtonTextColor) {
        this.leftButtonTextColor = leftButtonTextColor;
    }

    public void setNavigationHeight(int navigationHeight) {
        this.navigationHeight = navigationHeight;
    }

    /**
     * Same field as getNavigationBackground; the default is "#ffffff".
     */
    public String getNavigationBackgroundColor() {
        return navigationBackgroundColor;
    }

    public void setNavigationBackgroundColor(String navigationBackgroundColor) {
        this.navigationBackgroundColor = navigationBackgroundColor;
    }

    /**
     * Defaults to "#FF4070", not to ViewUnitContent.NAVIGATION_TITLE_TEXT_COLOR, which is
     * "#ffffff".
     */
    public String getNavigationTitleTextColor() {
        return navigationTitleTextColor;
    }

    public void setNavigationTitleTextColor(String navigationTitleTextColor) {
        this.navigationTitleTextColor = navigationTitleTextColor;
    }

    /**
     * Defaults to 18, while ViewUnitContent.UNIT_BASE_HEADER_TITLE_TEXTSIZE is 20; the field does
     * not read that constant.
     */
    public int getNavigationTitleTextSize() {
        return navigationTitleTextSize;
    }

    public void setNavigationTitleTextSize(int navigationTitleTextSize) {
        this.navigationTitleTextSize = navigationTitleTextSize;
    }

    /**
     * Defaults to "Title".
     */
    public String getNavigationTitleText() {
        return navigationTitleText;
    }

    public void setNavigationTitleText(String navigationTitleText) {
        this.navigationTitleText = navigationTitleText;
    }

    /**
     * Both button heights default to 50, the same as the bar height, but nothing here keeps them
     * in step when navigationHeight changes.
     */
    public int getLeftButtonHeight() {
        return leftButtonHeight;
    }

    public void setLeftButtonHeight(int leftButtonHeight) {
        this.leftButtonHeight = leftButtonHeight;
    }

    public int getRightButtonHeight() {
        return rightButtonHeight;
    }

    public void setRightButtonHeight(int rightButtonHeight) {
        this.rightButtonHeight = rightButtonHeight;
    }

    /**
     * Defaults to R.drawable.navication_bg, so by default the bar has both a background color and
     * a drawable id set; this class does not choose between them.
     */
    public int getNavigationBackgroundResId() {
        return navigationBackgroundResId;
    }

    public void setNavigationBackgroundResId(int navigationBackgroundResId) {
        this.navigationBackgroundResId = navigationBackgroundResId;
    }

    /**
     * Defaults to 0, which is never a valid Android resource id, so by default no drawable is
     * named for the left button.
     */
    public int getLeftButtonBackgroundResId() {
        return leftButtonBackgroundResId;
    }

    public void setLeftButtonBackgroundResId(int leftButtonBackgroundResId) {
        this.leftButtonBackgroundResId = leftButtonBackgroundResId;
    }

    /**
     * Defaults to 0, the same as the left button, so no drawable is named.
     */
    public int getRightButtonBackgroundResId() {
        return rightButtonBackgroundResId;
    }

    public void setRightButtonBackgroundResId(int rightButtonBackgroundResId) {
        this.rightButtonBackgroundResId = rightButtonBackgroundResId;
    }

    /**
     * Defaults to WRAP_CONTENT (-2) from ViewUnitContent, so a negative value read here is that
     * layout constant, not a width.
     */
    public int getRightButtonWith() {
        return rightButtonWith;
    }

    public void setRightButtonWith(int rightButtonWith) {
        this.rightButtonWith = rightButtonWith;
    }

    /**
     * Defaults to a fixed 50, unlike the right button's WRAP_CONTENT; passing MATCH_PARENT (-1) or
     * WRAP_CONTENT stores that constant the same way.
     */
    public int getLeftButtonWith() {
        return leftButtonWith;
    }

    public void setLeftButtonWith(int leftButtonWith) {
        this.leftButtonWith = leftButtonWith;
    }

}
