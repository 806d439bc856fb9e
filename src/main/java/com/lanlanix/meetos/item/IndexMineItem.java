/*
 * Shows one card of the index pager, taken from IndexActivity.yuanfks. init fills in the images,
 * nickname, sex, age and labels, and sizes the card to the screen height. It also decides the
 * card's role from the activity's otherMeetDataPosition: the cards just before and after that
 * position are handed to the activity and moved by the shared offsets. The card at that position
 * locks scrolling and calls loadMeetUsers, which fills items with IndexOtherItem children and a
 * trailing ZhanwOther. Clicks open the image, open the owner's profile, select this card or report
 * it.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundLinearLayout;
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
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_index_mine)
public class IndexMineItem extends LinearLayout {

    /**
     * Assigned in init by casting the context. init and the click handlers read and write the
     * activity's shared pager state through it.
     */
    IndexActivity activity;

    Context context;

    /**
     * The card shown, looked up in init. The click handlers and both requests read it, so they
     * depend on init having run.
     */
    Yuanfk yuanfk;

    /**
     * Stays 0 until init; init compares it with activity.otherMeetDataPosition, and meetUsers
     * copies it there.
     */
    Integer position = 0;

    @ViewById
    RoundedImageView imgIIndImg;
    @ViewById
    CircleImageView civIIndHeadImg;
    @ViewById
    TextView tvIIndNickName,tvZidy;
    @ViewById
    ImageView imgIIndSex;
    @ViewById
    TextView tvIIndAge,tvIIndConstellation,tvIIndItems;
    @ViewById
    RoundTextView meetUsers;
    @ViewById
    AVLoadingIndicatorView loadMore;
    @ViewById
    LinearLayout items;
    @ViewById
    RoundLinearLayout outContent;

    @ViewById
    LinearLayout linearLayout;
    @ViewById
    LinearLayout outJuB;

    public IndexMineItem(Context context) {
        super(context);
    }

    /**
     * init reads outContent and the other view fields, so it must run after they are bound, which
     * build() does. The context has to be the IndexActivity.
     */
    public void init(Context context, Integer position){
        this.context = context;
        this.position = position;

        activity = (IndexActivity) context;

        yuanfk = (Yuanfk) IndexActivity.yuanfks.get(position);

        // Sets the card container's height to QuanStatic.screenHeight, so each card takes one full
        // screen height.
        ViewGroup.LayoutParams layoutParams = outContent.getLayoutParams();
        layoutParams.height = QuanStatic.screenHeight;
        outContent.setLayoutParams(layoutParams);

        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getImg())).into(imgIIndImg);
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getHeadImg())).into(civIIndHeadImg);
        tvIIndNickName.setText(PublicUtil.cnSt(PublicUtil.truncated(yuanfk.getNickname(), 20), "未知"));
        // A cnIt value of 1 selects the man icon. Any other value, including whatever cnIt gives
        // for a missing sex, shows the women icon.
        if(PublicUtil.cnIt(yuanfk.getSex()) == 1){
            imgIIndSex.setImageResource(R.mipmap.mine_sex_man);
        } else {
            imgIIndSex.setImageResource(R.mipmap.mine_sex_women);
        }
        // Age and constellation are shown together only for a positive age; otherwise both are set
        // to GONE and take no space.
        if(PublicUtil.cnIt(yuanfk.getAge()) > 0){
            tvIIndAge.setText(PublicUtil.cnSt(yuanfk.getAge()));
            tvIIndConstellation.setText(yuanfk.getConstellation());
        } else {
            tvIIndAge.setVisibility(GONE);
            tvIIndConstellation.setVisibility(GONE);
        }

        // Collects the type 0 labels into one multi-line text for tvIIndItems; stays empty when
        // there are no labels.
        StringBuffer stringBuffer = new StringBuffer();
        if(yuanfk != null && PublicUtil.ckLt(yuanfk.getTylList())){
            // Length of the current label line; wraps once it reaches 15 characters
            Integer strLe = 0;
            // Example with type 0 labels of lengths 8, 5 and 4: the counter reaches 8, then 13
            // (both appended after a space), then 17, so the third starts a new line and the
            // counter restarts at 4. Every line, including the first, begins with a separator.
            for(int i = 0;i < yuanfk.getTylList().size();i++){
                LabelEntity labelEntity = yuanfk.getTylList().get(i);
                if(labelEntity.getType() == 0){
                    strLe += labelEntity.getLabelName().length();
                    if (strLe < 15) {
                        stringBuffer.append(" "+labelEntity.getLabelName());
                    } else {
                        stringBuffer.append("\n"+labelEntity.getLabelName());
                        strLe = labelEntity.getLabelName().length();
                    }
                } else if (labelEntity.getType() == 1){
                    // A type 1 label goes to tvZidy, cut to 20 by truncated. With several type 1
                    // labels the last one wins; labels of other types are skipped.
                    tvZidy.setText(PublicUtil.truncated(labelEntity.getLabelName(),20));
                }
            }
        }
        tvIIndItems.setText(stringBuffer);

        // getIsShowYuJ is passed straight to setVisibility, so it holds a View visibility
        // constant; the selected-card branch below compares it with View.GONE.
        meetUsers.setVisibility(yuanfk.getIsShowYuJ());

        final View rootView = this.getRootView();
        // Offset from the selected card. Example: with otherMeetDataPosition 3, position 2 gives
        // -1 (the left neighbour) and position 4 gives 1 (the right neighbour); all other cards
        // are not animated.
        int cha = PublicUtil.cnIt(position) - PublicUtil.cnIt(activity.otherMeetDataPosition);

        if( cha == -1){
            PublicUtil.logd("第一张图,执行动画");
            activity.itemOneView = rootView;
            // The left neighbour is stored as itemOneView and moved by the negated offsets over
            // 1500 ms; the right neighbour below gets the positive offsets.
            PublicUtil.moveAnimation(rootView, QuanStatic.offsetX * -1.0f,QuanStatic.offsetY * -1.0f,1500);
        } else if(cha == 1) {
            PublicUtil.logd("第二张图,执行动画");
            activity.itemThrView = rootView;
            PublicUtil.moveAnimation(rootView, QuanStatic.offsetX,QuanStatic.offsetY,1500);
        }

        // Only the selected card whose meet button is not GONE loads its meet users.
        if(PublicUtil.cnIt(position) == PublicUtil.cnIt(activity.otherMeetDataPosition) && yuanfk.getIsShowYuJ() != View.GONE){

            int fireDuration = QuanStatic.animatTime;

            // For position 0 the flip view is flipped right away and the back image rotates with
            // no delay; any other position uses QuanStatic.animatTime.
            if(PublicUtil.cnIt(position) == 0) {
                activity.easyFlipView.flipTheView();
                fireDuration = 0;
            }

            activity.itemTwoView = rootView;
            // Scrolling stays off while this card is loading its meet users.
            activity.setCanScroll(false);
            PublicUtil.rotateAnimation(activity.imgBack,0.0f,90.0f,fireDuration);
            loadMore.setVisibility(View.VISIBLE);
            // INVISIBLE hides the button but keeps its space in the layout while the loader is
            // shown.
            meetUsers.setVisibility(View.INVISIBLE);
            // The subclass runs this 1500 ms later on the UI thread, not inline.
            loadMeetUsers(yuanfk.getEncoded(), yuanfk.getHeadImg(), yuanfk.getUsEncoded());
        }

        // The report button is made visible first. It is hidden only when a token is present and
        // the logged-in user owns this card.
        outJuB.setVisibility(VISIBLE);
        if(PublicUtil.ckSt(QuanStatic.token)){
            if(QuanStatic.user.getEncoded().equals(yuanfk.getUsEncoded())){
                outJuB.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The subclass posts this to the UI thread 1000 ms after the call.
     */
    @UiThread(delay = 1000)
    void hideLoadMore(){
        loadMore.hide();
    }

    @Click
    void imgIIndImg(){
        // The context must be an Activity for the image dialog; the card's image is shown.
        OtherUtil.showImageDialog((Activity) context,yuanfk.getImg());
    }

    @Click
    void civIIndHeadImg(){
        // Opens the card owner's profile with the owner's usEncoded as "encoded". The request code
        // 1030 sends the result back to the activity.
        Intent intent = new Intent(this.context, MineOtherActivity_.class);
        intent.putExtra("encoded",yuanfk.getUsEncoded());
        activity.startActivityForResult(intent,1030);
    }


    @Click
    void meetUsers(){
        PublicUtil.logd("position: "+position);
        activity.setCanScroll(false);
        activity.otherMeetDataPosition = position;
        activity.indexPagerAdapter.notifyDataSetChanged();
    }

    @Click
    void outJuB(){
        // An empty token counts as logged out and only shows a toast; otherwise a confirmation
        // dialog asks before reporting.
        if(QuanStatic.token.isEmpty()){
            PublicUtil.toast(context,"请登录后进行此操作");
        } else {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
            dialogBuilder.title("举报提示");
            dialogBuilder.content("确定要举报此用户及其发布的风景卡?");
            dialogBuilder.negativeText("取消");
            dialogBuilder.negativeColor(Color.parseColor("#CCCCCC"));
            dialogBuilder.positiveText("举报").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The report targets both the owner (usEncoded) and this card (targetEncoded),
                    // with type "0" and empty content.
                    Map<String, String> params = new HashMap<>();
                    params.put("token", QuanStatic.token);
                    params.put("usEncoded", yuanfk.getUsEncoded());
                    params.put("targetEncoded",yuanfk.getEncoded());
                    params.put("type","0");
                    params.put("content", "");
                    String url = "https://api.server.example/mob/report_mobAddReport?" + PublicUtil.mapToString(params);
                    // Log only the path, the query carries the token
                    PublicUtil.logd(url.substring(0, url.indexOf('?')));
                    Request.Builder builder = new Request.Builder().url(url).get();
                    final Request request = builder.build();
                    Call call = PublicUtil.okHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // OkHttp calls back on a background thread, so toasts are posted to
                            // the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PublicUtil.toast(context, "连接超时");
                                }
                            });
                            PublicUtil.logd(e.toString());
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body is read on the callback thread, because it can be consumed
                            // only once and reading it does I/O; the UI runnable only parses the
                            // string.
                            final String body = response.body().string();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = JSON.parseObject(body);
                                        // Any state other than "success" gives the error toast. A
                                        // parse failure or a missing state is caught and gives the
                                        // same toast.
                                        if(jsonObject.getString("state").equals("success")){
                                            PublicUtil.toast(context,"举报成功");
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
            dialogBuilder.build().show();
        }
    }

    /**
     * Runs 1500 ms after the call on the UI thread, through the subclass. encoded is the card's
     * own code (sent as tyEncoded); headImage and usEncoded are copied onto each loaded entry.
     */
    @UiThread(delay = 1500)
    void loadMeetUsers(String encoded,String headImage,String usEncoded) {

        Map<String,String> params = new HashMap<>();
        params.put("token", QuanStatic.token);
        params.put("tyEncoded", encoded);
        // The query carries the token, so only the path is logged
        PublicUtil.logd("url: https://api.server.example//mob/meet_mobIndexInfoMeet");
        String url = "https://api.server.example//mob/meet_mobIndexInfoMeet?"+PublicUtil.mapToString(params);

        Request.Builder builder = new Request.Builder().url(url).get();
        final Request request = builder.build();
        Call call = PublicUtil.okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.toast(context, "连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = JSON.parseObject(body);
                            if(jsonObject.getString("state").equals("success")){

                                // Children are added only on success with a data field that ckSt
                                // accepts. On success the child count is logged either way.
                                if(PublicUtil.ckSt(jsonObject.getString("data"))){

                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    JSONArray tyList = jsonObject.getJSONObject("data").getJSONArray("tyList");
                                    for(int i = 0;i < tyList.size(); i++) {
                                        // Each tyList entry becomes a Yuanfk that carries the
                                        // meet's encoded from data, plus the head image and owner
                                        // code of this card.
                                        Yuanfk otherYuanfk = JSON.parseObject(tyList.getJSONObject(i).toString(), Yuanfk.class);
                                        otherYuanfk.setMtEncoded(dataObject.getString("encoded"));
                                        otherYuanfk.setFkusHeadImage(headImage);
                                        otherYuanfk.setFkusEncoded(usEncoded);
                                        // Each child gets this item as its parent and its index i
                                        // in tyList. While nothing else is in items, i matches its
                                        // child index, which removeItemsView takes.
                                        IndexOtherItem indexOtherItem = IndexOtherItem_.build(context);
                                        indexOtherItem.init(context,IndexMineItem.this,i,otherYuanfk);
                                        items.addView(indexOtherItem);
                                    }
                                    // One ZhanwOther is appended after the loaded children, so it
                                    // always sits last in items.
                                    ZhanwOther zhanwOther = ZhanwOther_.build(context);
                                    items.addView(zhanwOther);
                                }

                                PublicUtil.logd("items.count: "+items.getChildCount());
                            } else {
                                PublicUtil.toast(context, "数据获取失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, a failed state or an exception, so the loader is
                            // hidden 1000 ms after any response; exceptions are only printed.
                            hideLoadMore();
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes the child at that index from items; the children after it shift down by one.
     */
    public void removeItemsView(Integer itemsIndex){
        items.removeViewAt(itemsIndex);
    }

}
