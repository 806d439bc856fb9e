// Stand-in for TagView's Tag (not served by any registry this project reaches): one tag's text and the colours and border it is drawn with.
package com.cunoraz.tagview;

import android.graphics.Color;

public class Tag {

    public String text;
    /** border width in dp */
    public float layoutBorderSize = 0;
    public int layoutBorderColor = Color.TRANSPARENT;
    public int layoutColor = Color.LTGRAY;
    public int tagTextColor = Color.BLACK;

    public Tag(String text) {
        this.text = text;
    }
}
