/*
 * Adds nothing to RelativeLayout; both constructors pass their arguments straight through, so it
 * can be inflated from XML or built in code.
 */
package com.dranelix.baseframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RootRelativelayoutView extends RelativeLayout {

    public RootRelativelayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RootRelativelayoutView(Context context) {
        super(context);
    }

}
