/*
 * Shares constants with implementing classes; MATCH_PARENT and WRAP_CONTENT carry Android's -1 and
 * -2 layout-parameter values.
 */
package com.dranelix.baseframe;

public interface ViewUnitContent {

    /**
     * 实现这个接口 用来统一和 定义一些常量数据
     * 一般用于 view的背景颜色大小 等
     */
    String NAVIGATION_TITLE_TEXT_COLOR = "#ffffff";
    int UNIT_BASE_HEADER_TITLE_TEXTSIZE = 20;
    int UNIT_BASE_HEADER_HEIGHT = 50;
    String NAVIGATION_BACKGROUND_COLOR = "#ff0000";
    int MATCH_PARENT = -1;
    int WRAP_CONTENT = -2;


}
