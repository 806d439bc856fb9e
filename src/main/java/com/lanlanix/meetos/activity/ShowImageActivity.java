/*
 * Full-screen image view built on a LinearLayout: init stores the context and loads the image from
 * PublicUtil.imgurl into a zoomable PhotoView through Glide. A tap dismisses the dialog held in
 * OtherUtil.dialog. A long press, or a tap on outDown, opens a confirmation dialog that saves what
 * the PhotoView currently draws to the device's image store. init must run after the view is built
 * through ShowImageActivity_ and before any long press, because the dialog uses the context it
 * stores.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.PublicUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("all")
@EViewGroup(R.layout.activity_show_image)
public class ShowImageActivity extends LinearLayout {

    //----系统----
    Context context;

    //----组件----
    @ViewById
    PhotoView photoView;

    //---------自定义方法-----------------------------------------------------

    public ShowImageActivity(Context context) {
        super(context);

    }

    /**
     * The constructor does not keep its context, so this field stays null until init runs, and the
     * save dialog needs it.
     */
    public void init(Context context,String image){
        this.context=context;
        // photoView is set only after the generated subclass inflates the layout, so this must
        // come after ShowImageActivity_.build.
        Glide.with(context).load(PublicUtil.imgurl(image)).into(photoView);
    }




    //---------按键方法-----------------------------------------------------
    @Click
    void photoView(){
        OtherUtil.dialog.dismiss();
    }

    @LongClick(R.id.photoView)
    void longClickPhotoView(){
        MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
        builder.title("保存图片");
        builder.content("确定要保存图片至相册?");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The drawing cache makes getDrawingCache return a bitmap of what the view shows
                // now, including any zoom or pan, not the original file.
                photoView.setDrawingCacheEnabled(true);
                Bitmap bitmap=photoView.getDrawingCache();

                // insertImage returns the new item's URI as a string, or null if the insert
                // failed, and that choice picks the toast below.
                String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", "description");
                if (saved != null) {
                    // The scanner broadcast asks the media store to index the new item so gallery
                    // apps can see it.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(saved)));
                    PublicUtil.toast(context,"图片保存成功");
                } else {
                    PublicUtil.toast(context,"图片保存失败");
                }
                // Turned off after the save, on both branches, so the cached bitmap is not kept.
                photoView.setDrawingCacheEnabled(false);
            }
        });
        builder.build().show();

    }

    @Click
    void outDown(){
        // Gives the outDown control the same confirm-and-save flow as a long press.
        longClickPhotoView();
    }



}
