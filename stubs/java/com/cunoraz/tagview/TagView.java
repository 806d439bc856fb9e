// Stand-in for TagView (not served by any registry this project reaches): a view group showing its tags as TextViews in rows that wrap, each drawn with a GradientDrawable as its Tag says; a tap on a tag calls the OnTagClickListener with the tag and its position.
package com.cunoraz.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(Tag tag, int position);
    }

    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private final float density;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        drawTags();
    }

    public void addTags(List<Tag> list) {
        tags.addAll(list);
        drawTags();
    }

    public void remove(int position) {
        tags.remove(position);
        drawTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    private void drawTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final Tag tag = tags.get(i);
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(tag.text);
            textView.setTextColor(tag.tagTextColor);
            // Every tag is drawn at a fixed 14sp in this stub, whereas the TagView library takes
            // the text size from each Tag.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(dp(10), dp(5), dp(10), dp(5));
            GradientDrawable background = new GradientDrawable();
            background.setColor(tag.layoutColor);
            // The corner radius is fixed at 100dp here, which rounds every tag into a pill,
            // whereas the library takes the radius from each Tag.
            background.setCornerRadius(dp(100));
            if (tag.layoutBorderSize > 0) {
                background.setStroke(dp(tag.layoutBorderSize), tag.layoutBorderColor);
            }
            textView.setBackground(background);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position);
                    }
                }
            });
            addView(textView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int gap = dp(6);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            usedWidth = Math.max(usedWidth, x - gap);
            rowHeight = Math.max(rowHeight, h);
        }
        int contentHeight = getChildCount() == 0 ? 0 : y + rowHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int gap = dp(6);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
