/*
 * Renders a two-sided flip card for another user's card (Yuanfk), paired with the viewer's own
 * IndexMineItem. The front shows both avatars, the nickname, fate, time gap, distance and a shared
 * label; the back shows the sent image, profile details and labels. init fills both faces, sizes
 * the flip view to the screen height and flips it once. The click handlers flip between the faces,
 * open the profile or the image, and send like, chat-comment and report requests. These requests
 * go through the shared OkHttp client as GET calls with query strings built by
 * PublicUtil.mapToString, and their callbacks post UI work back with runOnUiThread.
 */
package com.lanlanix.meetos.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.IndexActivity;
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

@EViewGroup(R.layout.item_index_other)
public class IndexOtherItem extends LinearLayout {


    @ViewById
    TextView defTime;
    @ViewById
    TextView defDistance;
    @ViewById
    TextView defLiao;
    @ViewById
    TextView defFate;
    @ViewById
    CircleImageView defMineHeadImg;
    @ViewById
    CircleImageView defOtherHeadImg;
    @ViewById
    LinearLayout outDefXingz;
    @ViewById
    TextView defXingz;
    @ViewById
    TextView defNickName;
    @ViewById
    LinearLayout outDefLiao;
    @ViewById
    TextView sendNickName;
    @ViewById
    RoundTextView defOutTalk;
    @ViewById
    LinearLayout outJuB;
    @ViewById
    LinearLayout outOpera;
    @ViewById
    RoundedImageView infoSendImage;
    @ViewById
    CircleImageView infoHeadImg;
    @ViewById
    TextView tvZidy;
    @ViewById
    TextView infoOtherNickName;
    @ViewById
    ImageView infoOtherSex;
    @ViewById
    TextView infoOtherAge;
    @ViewById
    TextView infoOtherConstellation;
    @ViewById
    TextView infoOtherItems;
    @ViewById
    EasyFlipView easyFlipView;

    @ViewById
    ImageView imgLike;

    Context context;
    IndexActivity activity;
    IndexMineItem indexMineItem;
    /**
     * Records which face the user last flipped to: true after outInfo and false after outDef.
     */
    boolean isShowInfo = false;
    Yuanfk yuanfk;
    Integer index;

    public IndexOtherItem(Context context) {
        super(context);
    }

    public void init(Context context, IndexMineItem indexMineItem, Integer position, Yuanfk yuanfk) {
        this.context = context;
        this.yuanfk = yuanfk;
        this.index = position;
        this.indexMineItem = indexMineItem;
        activity = (IndexActivity) context;

        // Sets the flip view's height to QuanStatic.screenHeight, so each card fills the screen
        // whichever face is showing.
        ViewGroup.LayoutParams params = easyFlipView.getLayoutParams();
        params.height = QuanStatic.screenHeight;
        easyFlipView.setLayoutParams(params);

        // Flips once at setup. Touch flipping is then turned off, so only the outInfo and outDef
        // clicks change the face.
        easyFlipView.flipTheView();
        easyFlipView.setFlipOnTouch(false);

        // The sender nickname comes from the paired mine item's card, truncated to 5 characters,
        // while defMineHeadImg below uses this card's own getFkusHeadImage.
        sendNickName.setText(PublicUtil.truncated(indexMineItem.yuanfk.getNickname(), 5));
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getFkusHeadImage())).into(defMineHeadImg);
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getHeadImg())).into(defOtherHeadImg);
        defNickName.setText(PublicUtil.cnSt(PublicUtil.truncated(yuanfk.getNickname(), 5), "未知"));
        defFate.setText(PublicUtil.cnSt(yuanfk.getFate()));
        // Long.parseLong throws NumberFormatException if the time text is not a whole number. When
        // ckSt fails, the fixed "0 seconds" text is shown instead.
        if (PublicUtil.ckSt(yuanfk.getTime())) {
            defTime.setText("发卡时间相差" + TimeUtil.getSpaceTime(Long.parseLong(PublicUtil.cnSt(yuanfk.getTime()))));
        } else {
            defTime.setText("发卡时间相差 0 秒");
        }
        // Values under 1000 show "very close". From 1000 upward, the value is divided by 1000 and
        // given a kilometre suffix.
        if (yuanfk.getDistance() < 1000) {
            defDistance.setText("很近");
        } else {
            defDistance.setText(PublicUtil.cnFt(yuanfk.getDistance()) / 1000 + "公里");
        }

        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getImg())).into(infoSendImage);
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getHeadImg())).into(infoHeadImg);
        infoOtherNickName.setText(PublicUtil.cnSt(PublicUtil.truncated(yuanfk.getNickname(), 20), "未知"));
        // Only sex 1 gets the man icon; any other value, including 0, gets the women icon.
        if (yuanfk.getSex() == 1) {
            infoOtherSex.setImageResource(R.mipmap.mine_sex_man);
        } else {
            infoOtherSex.setImageResource(R.mipmap.mine_sex_women);
        }
        infoOtherAge.setText(PublicUtil.cnSt(yuanfk.getAge()));
        infoOtherConstellation.setText(yuanfk.getConstellation());

        // When there is no similar label, the whole outDefXingz row is hidden instead of showing a
        // bare "#".
        if (PublicUtil.ckSt(yuanfk.getSimilarLabel())) {
            defXingz.setText("#" + yuanfk.getSimilarLabel());
        } else {
            outDefXingz.setVisibility(View.GONE);
        }

        // Type 0 labels are joined with spaces, starting a new line once a line holds 15 characters
        StringBuffer buffer = new StringBuffer();
        // count includes the current label. For example, labels of length 6, 6 and 6 give 6
        // (space, then label), 12 (space, then label), then 18, which is not below 15, so the
        // third label starts a new line and count resets to 6. The text therefore begins with a
        // space.
        int count = 0;
        for (int i = 0; i < yuanfk.getTylList().size(); i++) {
            LabelEntity entity = yuanfk.getTylList().get(i);
            if (entity.getType() == 0) {
                count += entity.getLabelName().length();
                if (count < 15) {
                    buffer.append(" " + entity.getLabelName());
                } else {
                    buffer.append("\n" + entity.getLabelName());
                    count = entity.getLabelName().length();
                }
            } else if (entity.getType() == 1) {
                // A type 1 label fills tvZidy, truncated to 20 characters; if there are several,
                // the last one wins. Labels of other types are ignored.
                tvZidy.setText(PublicUtil.truncated(entity.getLabelName(), 20));
            }

        }

        infoOtherItems.setText(buffer);

        // An isLaud of 0 shows the empty heart; any other value shows the red one.
        if (yuanfk.getIsLaud() == 0) {
            imgLike.setImageResource(R.mipmap.xin_qian);
        } else {
            imgLike.setImageResource(R.mipmap.index_zan_red);
        }
        // The chat and operation controls show only when the card's fkus id equals the logged-in
        // user's encoded id. INVISIBLE keeps their space in the layout.
        if (yuanfk.getFkusEncoded().equals(QuanStatic.user.getEncoded())) {
            defOutTalk.setVisibility(View.VISIBLE);
            outOpera.setVisibility(View.VISIBLE);
        } else {
            defOutTalk.setVisibility(View.INVISIBLE);
            outOpera.setVisibility(View.INVISIBLE);
        }
        // Made visible first, so that only the case below hides it: a logged-in user looking at a
        // card whose usEncoded is their own.
        outJuB.setVisibility(View.VISIBLE);
        if (PublicUtil.ckSt(QuanStatic.token) && QuanStatic.user.getEncoded().equals(yuanfk.getUsEncoded())) {
            outJuB.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns every label name in source that also appears in other, each followed by a space.
     * Each matching pair adds one copy. For example, source [a, b] and other [b, c] give "b ". The
     * result is empty unless both lists pass PublicUtil.ckLt.
     */
    public String getXingZXT(List<LabelEntity> source, List<LabelEntity> other) {
        String returned = "";
        if (PublicUtil.ckLt(source) && PublicUtil.ckLt(other)) {

            for (int i = 0; i < source.size(); i++) {
                for (int j = 0; j < other.size(); j++) {
                    if (source.get(i).getLabelName().equals(other.get(j).getLabelName())) {
                        returned += source.get(i).getLabelName() + " ";
                    }
                }
            }
        }
        return returned;
    }

    /**
     * flipTheView toggles the face no matter what the flag holds, so the flag and the shown face
     * stay matched only while clicks alternate.
     */
    @Click
    void outInfo() {
        isShowInfo = true;
        easyFlipView.flipTheView();
    }

    @Click
    void outDef() {
        isShowInfo = false;
        easyFlipView.flipTheView();
    }


    /**
     * Opens the card owner's profile with request code 1030; IndexActivity receives the result.
     */
    @Click
    void infoHeadImg() {
        Intent intent = new Intent(context, MineOtherActivity_.class);
        intent.putExtra("encoded", yuanfk.getUsEncoded());
        activity.startActivityForResult(intent, 1030);
    }

    /**
     * Toggles the like locally before the request is sent, so the heart changes at once. The
     * onFailure handler then toggles it back.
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

            Map<String, Object> params = new HashMap<>();
            params.put("token", QuanStatic.token);
            params.put("usEncoded", yuanfk.getUsEncoded());
            params.put("tyEncoded", yuanfk.getEncoded());
            params.put("mtEncoded", yuanfk.getMtEncoded());

            PublicUtil.logd("https://server.example/mob/laud_mobAddLaud");

            Request.Builder builder = new Request.Builder()
                    .url("https://server.example/mob/laud_mobAddLaud?" + PublicUtil.mapToString(params));
            builder.method("GET", null);

            Request request = builder.build();
            // OkHttp runs these callbacks on a worker thread, which is why every view change is
            // posted through activity.runOnUiThread.
            PublicUtil.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // the like did not reach the server: the heart goes back
                            yuanfk.setIsLaud(1 - yuanfk.getIsLaud());
                            imgLike.setImageResource(yuanfk.getIsLaud() == 1 ? R.mipmap.index_zan_red : R.mipmap.xin_qian);
                            PublicUtil.toast(context, "连接超时");
                        }
                    });
                    PublicUtil.logd(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the body and drops it. The reply content is not examined, so after any
                    // HTTP response the toggled state stays.
                    response.body().string();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } else {
            // Without a token, the user is sent to login and nothing is toggled.
            activity.jumpLogin();
        }

    }

    /**
     * Bound to both outTalk and defOutTalk. Posts an empty comment linking this card, then opens
     * the chat screen for the card's owner once any HTTP response arrives, whatever its content.
     */
    @Click({R.id.outTalk, R.id.defOutTalk})
    void outTalk() {
        if (!QuanStatic.token.isEmpty()) {
            Map<String, Object> params = new HashMap<>();
            params.put("token", QuanStatic.token);
            params.put("usEncoded", yuanfk.getUsEncoded());
            // cnSt is applied to the mt and card ids here, while the like request above passes
            // them as they are.
            params.put("comment.mtEncoded", PublicUtil.cnSt(yuanfk.getMtEncoded()));
            params.put("comment.tyEncoded", PublicUtil.cnSt(yuanfk.getEncoded()));
            params.put("comment.content", "");

            PublicUtil.logd("https://server.example/mob/comment_mobAddComment");

            Request.Builder builder = new Request.Builder()
                    .url("https://server.example/mob/comment_mobAddComment?" + PublicUtil.mapToString(params)).get();
            Request request = builder.build();
            PublicUtil.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PublicUtil.toast(context, "连接超时");
                        }
                    });
                    PublicUtil.logd(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.body().string();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent mIntent = QuanStatic.imkit.getChattingActivityIntent(yuanfk.getUsEncoded(), QuanStatic.imAppKey);
                            context.startActivity(mIntent);
                        }
                    });
                }
            });
        } else {
            activity.jumpLogin();
        }
    }


    /**
     * Asks for confirmation first. Only the positive "report" button sends the report, with type
     * "0" and this card's encoded id as the target.
     */
    @Click
    void outJuB() {
        if (!QuanStatic.token.isEmpty()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title("举报提示");
            builder.content("确定要举报此用户及其发布的风景卡?");
            builder.negativeText("取消");
            builder.negativeColor(Color.parseColor("#CCCCCC"));
            builder.positiveText("举报").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("token", QuanStatic.token);
                    params.put("usEncoded", yuanfk.getUsEncoded());
                    params.put("targetEncoded", yuanfk.getEncoded());
                    params.put("type", "0");
                    params.put("content", "");


                    String url = "https://server.example/mob/report_mobAddReport?" + PublicUtil.mapToString(params);
                    PublicUtil.logd("https://server.example/mob/report_mobAddReport");
                    Request.Builder builder = new Request.Builder()
                            .url(url).get();
                    Request request = builder.build();
                    PublicUtil.okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PublicUtil.toast(context, "连接超时");
                                }
                            });
                            PublicUtil.logd(e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String body = response.body().string();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only a state field equal to "success" counts as success.
                                        // Any other state, or a body that fails to parse or lacks
                                        // state, lands in the "data problem" toast through the
                                        // else branch or the catch.
                                        if (JSON.parseObject(body).getString("state").equals("success")) {
                                            PublicUtil.toast(context, "举报成功");
                                        } else {
                                            PublicUtil.toast(context, "数据出现问题");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PublicUtil.toast(context, "数据出现问题");
                                    }
                                }
                            });
                        }
                    });

                }
            });

            MaterialDialog dialog = builder.build();
            dialog.show();
        } else {
            // Unlike the like and chat actions, a missing login here only shows a toast and does
            // not open the login screen.
            PublicUtil.toast(context, "请登录后进行此操作");
        }

    }

    @Click
    void infoSendImage() {
        // Passes the raw getImg value, while the Glide loads in init first pass it through
        // PublicUtil.imgurl.
        OtherUtil.showImageDialog((Activity) context, yuanfk.getImg());
    }
}
