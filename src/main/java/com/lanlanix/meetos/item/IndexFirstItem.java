/*
 * A card view used by IndexActivity that either measures the available height once or shows a
 * configured image. When QuanStatic.screenHeight is still 0, it waits for the first layout pass,
 * stores linearLayout's measured height in that shared static and asks the activity to loadData;
 * otherwise it shows the rounded image card. It may also set the activity's itemOneView and
 * animate it.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundLinearLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_index_first)
public class IndexFirstItem extends LinearLayout {

    @ViewById
    LinearLayout linearLayout;

    @ViewById
    RoundLinearLayout roundLinearLayout;

    @ViewById
    RoundedImageView imageView;


    IndexActivity activity;

    Context context;
    Integer position;


    public IndexFirstItem(Context context) {
        super(context);
    }

    /**
     * context must be an IndexActivity, since it is cast to one; any other Context throws
     * ClassCastException.
     */
    public void init(Context context, final Integer position) {
        this.context = context;
        this.position = position;
        activity = (IndexActivity) context;


        // 通过获取Layout的高宽 来确定屏幕适配的尺寸信息
        if (QuanStatic.screenHeight == 0) {
            linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself at once, so the height is recorded and loadData
                    // called only on the first layout pass, not on every later one.
                    linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = linearLayout.getMeasuredHeight();
                    // Shared static state: once this is nonzero, later init calls skip measuring
                    // and go straight to loadFirstImage.
                    QuanStatic.screenHeight = height;

                    activity.loadData();
                }
            });
        } else {
            loadFirstImage();
        }

        // Only the item whose position is one below otherMeetDataPosition becomes itemOneView and
        // is moved by the negated offsetX and offsetY.
        if (PublicUtil.cnIt(position) == PublicUtil.cnIt(activity.otherMeetDataPosition) - 1) {
            activity.itemOneView = getRootView();
            PublicUtil.moveAnimation(activity.itemOneView, QuanStatic.offsetX * -1.0F, QuanStatic.offsetY * -1.0F, 1500);
        }
    }

    void loadFirstImage() {
        roundLinearLayout.setVisibility(View.VISIBLE);

        // 加载图片
        String url = QuanStatic.appWords.getJSONObject("c6bd175f39e34a9c8a1cff900ed4cbcc").getString("dataValue");
        // Both the placeholder and the error image are index_def, so a failing load leaves that
        // drawable showing.
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.index_def).error(R.drawable.index_def))
                .into(imageView);
    }
}
