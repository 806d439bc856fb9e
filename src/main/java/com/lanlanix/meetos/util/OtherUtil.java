package com.lanlanix.meetos.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.lanlanix.meetos.activity.ShowImageActivity;
import com.lanlanix.meetos.activity.ShowImageActivity_;

import cn.jpush.android.api.JPushInterface;

public class OtherUtil {

    /**
     * The image dialog on screen; ShowImageActivity dismisses it on a tap.
     */
    public static Dialog dialog;

    /**
     * Shows the image (a server path) full screen in a dialog.
     */
    public static void showImageDialog(Activity activity, String image) {
        ShowImageActivity view = ShowImageActivity_.build(activity);
        view.init(activity, image);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Registers the push alias (the user's code) with the push client.
     */
    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, 1, alias);
    }

    /**
     * Loads the signed-in user's avatar ahead, for the chat.
     */
    public static void loadChatHeadImage(Context context) {
        Glide.with(context).load(PublicUtil.imgurl(QuanStatic.user.getHeadImg())).preload();
    }
}
