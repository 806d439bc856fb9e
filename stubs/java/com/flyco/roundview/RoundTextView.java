// Stand-in for FlycoRoundView's RoundTextView (not served by any registry this project reaches): a TextView inflated from XML; its background comes from the normal android attributes.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
