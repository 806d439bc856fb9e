/*
 * Shows one matched Yuanfk as a card with two faces in an EasyFlipView: a summary face (the def*
 * views) and a detail face (the info* views), switched only by the outInfo and outDef clicks. The
 * @ViewById fields are filled in by the MeetDataItem_ subclass after inflation, so init can only
 * run after that; init then copies the Yuanfk fields into both faces. Like, chat, profile and
 * image clicks read the same yuanfk and activity that init stored. The like and chat clicks send
 * GET requests on OkHttp's shared client and push any UI changes back through
 * activity.runOnUiThread.
 */
package com.lanlanix.meetos.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.MeetDataActivity;
import com.lanlanix.meetos.activity.MineOtherActivity_;
import com.lanlanix.meetos.entity.LabelEntity;
import com.lanlanix.meetos.entity.Yuanfk;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lanlanix.meetos.util.TimeUtil;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * description: 撮合的分页
 **/
@EViewGroup(R.layout.item_meet_data)
public class MeetDataItem extends LinearLayout {
    /**
     * Inflation and view binding happen in MeetDataItem_, so build instances with
     * MeetDataItem_.build rather than this constructor alone.
     */
    public MeetDataItem(Context context) {
        super(context);
    }

    Context context;
    Yuanfk yuanfk;
    /**
     * Same object as context, cast in init; click handlers use it for runOnUiThread,
     * startActivityForResult and its orgin field.
     */
    MeetDataActivity activity;

    @ViewById
    ImageView infoOtherSex,imgLike;
    @ViewById
    CircleImageView defMineHeadImg,defOtherHeadImg,infoHeadImg;
    @ViewById
    RoundTextView defOutTalk;
    @ViewById
    TextView defNickName,defFate,defTime,defXingz,defDistance;
    @ViewById
    RoundedImageView infoSendImage;//发卡的图片
    @ViewById
    EasyFlipView easyFlipView;
    @ViewById
    TextView sendNickName,infoOtherNickName,infoOtherAge,infoOtherConstellation,infoOtherItems,tvZidy;
    @ViewById
    LinearLayout outOpera,outDefXingz;

    /**
     * Precondition: views already bound, and context must be a MeetDataActivity, or the cast
     * throws ClassCastException.
     */
    public void init(Context context, Yuanfk yuanfk) {
        this.context = context;
        this.yuanfk = yuanfk;
        this.activity = (MeetDataActivity) context;

        // Stretches the flip view to the full screen height stored in QuanStatic.screenHeight.
        ViewGroup.LayoutParams layoutParams = easyFlipView.getLayoutParams();
        layoutParams.height = QuanStatic.screenHeight;
        easyFlipView.setLayoutParams(layoutParams);
        // Turns the card once at setup, so it opens on the face opposite the layout's initial one;
        // touch flipping is then disabled.
        easyFlipView.flipTheView();
        easyFlipView.setFlipOnTouch(false);

        sendNickName.setText(PublicUtil.truncated(QuanStatic.indexNickName,5));
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getFkusHeadImage())).into(defMineHeadImg);
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getHeadImg())).into(defOtherHeadImg);
        defNickName.setText(PublicUtil.cnSt(PublicUtil.truncated(yuanfk.getNickname(),5),"未知"));
        defFate.setText(PublicUtil.cnSt(yuanfk.getFate()));
        // Long.parseLong throws NumberFormatException if the time string that ckSt accepts is not
        // a whole number.
        if (PublicUtil.ckSt(yuanfk.getTime())) {
            defTime.setText("发卡时间相差"+ TimeUtil.getSpaceTime(Long.parseLong(PublicUtil.cnSt(yuanfk.getTime()))));
        } else {
            defTime.setText("发卡时间相差 0 秒");
        }
        // Default text; it stays when the distance is null or at most 1000.
        defDistance.setText("很近");
        if (yuanfk.getDistance() != null && yuanfk.getDistance() > 1000) {
            // Above 1000 the value is treated as metres and divided by 1000 to show kilometres.
            defDistance.setText(PublicUtil.cnFt(yuanfk.getDistance()) / 1000 + "公里");
        }

        // info
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getImg())).into(infoSendImage);
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getHeadImg())).into(infoHeadImg);
        infoOtherNickName.setText(PublicUtil.cnSt(yuanfk.getNickname(),"未知"));
        // Only 1 selects the male icon; every other value, including 0, shows the female one.
        if (yuanfk.getSex() == 1) {
            infoOtherSex.setImageResource(R.mipmap.mine_sex_man);
        } else {
            infoOtherSex.setImageResource(R.mipmap.mine_sex_women);
        }
        infoOtherAge.setText(PublicUtil.cnSt(yuanfk.getAge()));
        infoOtherConstellation.setText(yuanfk.getConstellation());
        if (PublicUtil.ckSt(yuanfk.getSimilarLabel())) {
            defXingz.setText(yuanfk.getSimilarLabel());
        } else {
            // GONE rather than INVISIBLE, so the empty shared-label row takes no space.
            outDefXingz.setVisibility(GONE);
        }
        // bl counts the characters on the current output line; getTylList must not be null.
        int bl = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < yuanfk.getTylList().size(); i++) {
            LabelEntity labelEntity = yuanfk.getTylList().get(i);
            // Type-0 labels are joined with a leading space until the running length reaches 15,
            // then a newline starts a new line and bl restarts at that label's length. For lengths
            // 6, 5, 4: bl goes 6, 11, then 15, so the third label goes on a new line and bl
            // becomes 4.
            if (labelEntity.getType() == 0) {
                bl += labelEntity.getLabelName().length();
                if (bl < 15) {
                    sb.append(" " + labelEntity.getLabelName());
                } else {
                    sb.append("\n" + labelEntity.getLabelName());
                    bl = labelEntity.getLabelName().length();
                }
            } else if (labelEntity.getType() == 1) {
                // Type-1 labels go to tvZidy; with several, the last one wins; other types are
                // skipped.
                tvZidy.setText(labelEntity.getLabelName());
            }
        }
        infoOtherItems.setText(sb);

        // 是否点攒
        if (yuanfk.getIsLaud() == 0) {
            imgLike.setImageResource(R.mipmap.xin_qian);
        } else {
            imgLike.setImageResource(R.mipmap.index_zan_red);
        }

        // 是否显示聊天的按钮
        if (yuanfk.getUsEncoded().equals(QuanStatic.user.getEncoded())) {
            defOutTalk.setVisibility(INVISIBLE);
            outOpera.setVisibility(INVISIBLE);
        }
    }


    /**
     * Returns each tagList name that also occurs in tylList, followed by a space, in tagList
     * order. The nested loops add a name once per match, so duplicates in tylList repeat it; e.g.
     * tags [a, b] and tyl [b, c] give "b ". An empty string comes back when ckLt rejects either
     * list.
     */
    public String getXingZXT(List<LabelEntity> tagList,List<LabelEntity> tylList) {
        String labelXT = "";
        if (PublicUtil.ckLt(tagList) && PublicUtil.ckLt(tylList)) {
            for (int i = 0; i < tagList.size(); i++) {
                for (int j = 0; j < tylList.size(); j++) {
                    if (tagList.get(i).getLabelName().equals(tylList.get(j).getLabelName())) {
                        labelXT += tagList.get(i).getLabelName() + " ";
                    }
                }
            }
        }
        return labelXT;
    }


    /**
     * Because flip-on-touch is off, this click and outDef are the only ways to turn the card.
     */
    @Click
    void outInfo() {
        easyFlipView.flipTheView();
    }

    @Click
    void outDef() {
        easyFlipView.flipTheView();
    }

    /**
     * Request code 1024 sends the profile screen's result to the hosting MeetDataActivity.
     */
    @Click
    void infoHeadImg() {
        Intent intent = new Intent(this.context,MineOtherActivity_.class);
        intent.putExtra("encoded",yuanfk.getUsEncoded());
        activity.startActivityForResult(intent,1024);
    }

    /**
     * Does nothing when the token is empty. Otherwise isLaud and the heart flip before the request
     * is sent, and the request carries no like/unlike flag, only the ids.
     */
    @Click
    void outLike() {
        if (!QuanStatic.token.isEmpty()) {
            if (yuanfk.getIsLaud() == 0) {
                yuanfk.setIsLaud(1);
                imgLike.setImageResource(R.mipmap.index_zan_red);
            } else {
                yuanfk.setIsLaud(0);
                imgLike.setImageResource(R.mipmap.xin_qian);
            }
            Map<String, String> formData = new HashMap<>();
            formData.put("token", QuanStatic.token);
            formData.put("usEncoded", yuanfk.getUsEncoded());
            formData.put("tyEncoded", yuanfk.getEncoded());
            formData.put("mtEncoded", yuanfk.getMtEncoded());

            PublicUtil.logd("https://api.example/mob/laud_mobAddLaud");
            // The form map travels as a query string built by PublicUtil.mapToString.
            Request.Builder builder = new Request.Builder().url("https://api.example/mob/laud_mobAddLaud?" + PublicUtil.mapToString(formData));

            builder.method("GET", null);
            Call call = PublicUtil.okHttpClient.newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls back on a background thread, so the view is touched only inside
                    // runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // the like did not reach the server: the heart goes back
                            yuanfk.setIsLaud(1 - yuanfk.getIsLaud());
                            imgLike.setImageResource(yuanfk.getIsLaud() == 1 ? R.mipmap.index_zan_red : R.mipmap.xin_qian);
                            PublicUtil.toast(context,"连接超时");
                        }
                    });
                    PublicUtil.logd(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read and discarded; the heart set before the request stays,
                    // whatever the response status or content.
                    response.body().string();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });

        }
    }


    /**
     * Bound to both the summary and the detail chat buttons.
     */
    @Click({R.id.defOutTalk,R.id.infoOutTalk})
    void outTalk() {
        PublicUtil.logd("orgin: "+activity.orgin);
        // When the screen was opened from chatView, finishing returns the user there and no
        // request is sent.
        if (activity.orgin.equals("chatView")) {
            activity.finish();
        }  else {
            Map<String, String> formData = new HashMap<>();
            formData.put("token", QuanStatic.token);
            formData.put("usEncoded", yuanfk.getUsEncoded());
            formData.put("comment.mtEncoded", PublicUtil.cnSt(yuanfk.getMtEncoded()));
            formData.put("comment.tyEncoded", PublicUtil.cnSt(yuanfk.getEncoded()));
            // Empty comment content; the request only records the contact before the chat opens.
            formData.put("comment.content", "");

            PublicUtil.logd("https://api.example/mob/comment_mobAddComment");
            Request.Builder builder = new Request.Builder().url("https://api.example/mob/comment_mobAddComment?" + PublicUtil.mapToString(formData)).get();

            Call call = PublicUtil.okHttpClient.newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PublicUtil.toast(context,"连接超时");
                        }
                    });
                    PublicUtil.logd(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.body().string();
                    // The chat screen opens only after some response arrives; on failure only the
                    // toast shows.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Chat intent targets this card's user under the app key held in
                            // QuanStatic.
                            Intent intentChat = QuanStatic.imkit.getChattingActivityIntent(yuanfk.getUsEncoded(), QuanStatic.imAppKey);
                            context.startActivity(intentChat);
                        }
                    });
                }
            });
        }

    }

    @Click
    void infoSendImage() {
        // context must be an Activity for the enlarged-image dialog.
        OtherUtil.showImageDialog((Activity) context,yuanfk.getImg());
    }
}
