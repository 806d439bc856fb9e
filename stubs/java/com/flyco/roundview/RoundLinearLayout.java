// Stand-in for FlycoRoundView's RoundLinearLayout (not served by any registry this project reaches): a LinearLayout inflated from XML; its background comes from the normal android attributes.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
