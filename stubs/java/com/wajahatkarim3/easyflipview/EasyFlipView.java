// Stand-in for EasyFlipView (not served by any registry this project reaches): a FrameLayout with two children from XML, the first the back side and the second the front side; it starts on the front, flipTheView() shows the other side, and a tap flips it unless setFlipOnTouch(false).
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    private boolean backSide = false;
    private boolean flipOnTouch = true;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void flipTheView() {
        backSide = !backSide;
        showSide();
    }

    public boolean isBackSide() {
        return backSide;
    }

    public void setFlipOnTouch(boolean flipOnTouch) {
        this.flipOnTouch = flipOnTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flipOnTouch && isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                flipTheView();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showSide() {
        getChildAt(0).setVisibility(backSide ? VISIBLE : GONE);
        getChildAt(1).setVisibility(backSide ? GONE : VISIBLE);
    }
}
