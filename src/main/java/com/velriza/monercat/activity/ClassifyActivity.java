/*
 * Shows Tab2RelativeLayout as the content of a title-bar screen with an all-categories title.
 */
package com.velriza.monercat.activity;

import android.os.Bundle;

import com.velriza.monercat.tab.Tab2RelativeLayout;

public class ClassifyActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavicationTitle("全部分类");
        setTitleModeContentView(new Tab2RelativeLayout(this));
    }

}
