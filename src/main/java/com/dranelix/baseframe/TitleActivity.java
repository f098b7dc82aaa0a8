/*
 * Sets up a frame activity for a plain titled screen. After the base onCreate it shows the
 * navigation bar, hides the tab bar, and turns down the navigation pager.
 */
package com.dranelix.baseframe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class TitleActivity  extends BZQNFrameActivity {





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavicationBarHidden(false, null);
        setTabBarHidden(true,null);

    }

    @Override
    protected boolean addNavicationPager() {
        return false;
    }


    @Override
    protected void setTitleModeContentView(View titleModeContentView, ViewGroup.LayoutParams layoutParams) {
        // Ignores both arguments and always passes a null view and null params to the base method.
        super.setTitleModeContentView(null, null);
    }
}
