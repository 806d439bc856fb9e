/*
 * Shows one meeting card and its related entries. onCreate reads "orgin" and two encoded ids from
 * the intent and sends them, with the stored token, to the meet message endpoint. On a "success"
 * state the data's "encoded" value is saved first, then its "tyList" array goes to initView.
 * Element 0 fills the header card and is kept in the yuanfk field. Each later element becomes a
 * MeetDataItem row stamped with that value and the header card's owner, and a ZhanwOther view
 * closes the list.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundLinearLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.LabelEntity;
import com.lanlanix.meetos.entity.Yuanfk;
import com.lanlanix.meetos.item.MeetDataItem;
import com.lanlanix.meetos.item.MeetDataItem_;
import com.lanlanix.meetos.item.ZhanwOther;
import com.lanlanix.meetos.item.ZhanwOther_;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acivity_meet_data)
public class MeetDataActivity extends AppCompatActivity {

    Context context;
    @ViewById
    RoundedImageView imgIIndImg;
    @ViewById
    CircleImageView civIIndHeadImg;
    @ViewById
    TextView tvIIndNickName;
    @ViewById
    ImageView imgIIndSex;
    @ViewById
    TextView tvIIndAge;
    @ViewById
    TextView tvIIndConstellation;
    @ViewById
    TextView tvIIndItems;
    @ViewById
    TextView tvZidy;
    @ViewById
    LinearLayout items;
    @ViewById
    RoundLinearLayout outContent;
    @ViewById
    LinearLayout linearLayout;
    /**
     * Copied from the "orgin" intent extra; no method in this class reads it afterwards.
     */
    public String orgin = "";
    /**
     * Set from the response before initView runs, because initView copies it into every row's
     * mtEncoded.
     */
    public String encoded = "";
    /**
     * Header card parsed from tyList element 0; stays null until a successful response has been
     * handled.
     */
    Yuanfk yuanfk;

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));
        Intent intent = getIntent();
        orgin = intent.getStringExtra("orgin");
        loadData(intent.getStringExtra("mtEncoded"), intent.getStringExtra("tyEncoded"));
    }

    void loadData(String mt, String ty) {
        Map<String, String> map = new HashMap<>();
        map.put("token", QuanStatic.token);
        map.put("mtEncoded", mt);
        map.put("tyEncoded", ty);
        // Parameters go into the query string through PublicUtil.mapToString; the log call prints
        // only the bare endpoint.
        String url = "https://api.example/mob/meet_mobInfoMeetMsg?" + PublicUtil.mapToString(map);
        PublicUtil.logd("https://api.example/mob/meet_mobInfoMeetMsg");
        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        PublicUtil.toast(MeetDataActivity.this.context, "连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp worker thread; parsing and all view work then move to the UI
                // thread.
                final String responseStr = response.body().string();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject res = JSON.parseObject(responseStr);
                            if (res.getString("state").equals("success")) {
                                res = res.getJSONObject("data");
                                encoded = res.getString("encoded");
                                initView(res.getJSONArray("tyList"));
                            } else {
                                // A non-success state shows a toast, while exceptions in the block
                                // are only printed, so in both cases the screen stays unfilled.
                                PublicUtil.toast(MeetDataActivity.this.context, "数据出现问题");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Click
    void imgIIndImg() {
        // the card is there once loadData's answer came
        if (yuanfk != null) {
            OtherUtil.showImageDialog(this, yuanfk.getImg());
        }
    }

    void initView(JSONArray array) {
        // Element 0 is the header card; the rest of the method relies on the array holding at
        // least that one entry.
        yuanfk = JSONObject.parseObject(array.getString(0), Yuanfk.class);
        ViewGroup.LayoutParams params = outContent.getLayoutParams();
        // The header panel is stretched to QuanStatic.screenHeight, so the related rows begin
        // below the first full screen.
        params.height = QuanStatic.screenHeight;
        outContent.setLayoutParams(params);
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getImg())).into(imgIIndImg);
        Glide.with(this).load(PublicUtil.imgurl(yuanfk.getHeadImg())).into(civIIndHeadImg);
        tvIIndNickName.setText(PublicUtil.cnSt(yuanfk.getNickname(), "未知"));
        // Shared through QuanStatic; it stores the raw nickname from the card, not the text passed
        // through PublicUtil.cnSt above.
        QuanStatic.indexNickName = yuanfk.getNickname();
        int sex = PublicUtil.cnIt(yuanfk.getSex());
        if (sex == 1) {
            imgIIndSex.setImageResource(R.mipmap.mine_sex_man);
        } else {
            imgIIndSex.setImageResource(R.mipmap.mine_sex_women);
        }
        // Age and constellation are shown together or hidden together; an age that PublicUtil.cnIt
        // turns into 0 or less hides both.
        if (PublicUtil.cnIt(yuanfk.getAge()) > 0) {
            tvIIndAge.setText(PublicUtil.cnSt(yuanfk.getAge()));
            tvIIndConstellation.setText(yuanfk.getConstellation());
        } else {
            tvIIndAge.setVisibility(View.GONE);
            tvIIndConstellation.setVisibility(View.GONE);
        }
        StringBuffer manner = new StringBuffer();
        if (yuanfk != null && PublicUtil.ckLt(yuanfk.getTylList())) {
            // Type 0 labels share a running character count. Each label adds its length and stays
            // on the line, after a space, while the total is under 15; otherwise it starts a new
            // line and the count restarts at that label's length. Example: lengths 8, 6, 3 give
            // totals 8 and 14 on one line, then 17, so the third label wraps and the count becomes
            // 3.
            int splitIndex = 0;
            for (int i = 0; i < yuanfk.getTylList().size(); i++) {
                LabelEntity entity = yuanfk.getTylList().get(i);
                if (entity.getType() == 0) {
                    splitIndex += entity.getLabelName().length();
                    if (splitIndex < 15) {
                        manner.append(" " + entity.getLabelName());
                    } else {
                        manner.append("\n" + entity.getLabelName());
                        splitIndex = entity.getLabelName().length();
                    }
                } else {
                    // Labels of any other type go to tvZidy; if there are several, the last one in
                    // the list wins.
                    tvZidy.setText(entity.getLabelName());
                }
            }
        }
        tvIIndItems.setText(manner);
        // Starts at 1 because element 0 is the header. The local yuanfk shadows the field, so
        // this.yuanfk still means the header card.
        for (int i = 1; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            PublicUtil.logd("obj: " + obj.toJSONString());
            Yuanfk yuanfk = JSONObject.parseObject(obj.toString(), Yuanfk.class);
            yuanfk.setMtEncoded(encoded);
            yuanfk.setFkusHeadImage(this.yuanfk.getHeadImg());
            yuanfk.setFkusEncoded(this.yuanfk.getUsEncoded());
            MeetDataItem item = MeetDataItem_.build(context);
            item.init(context, yuanfk);
            items.addView(item);
        }
        // Added after the rows, so it follows them in items.
        ZhanwOther zhanwOther = ZhanwOther_.build(context);
        items.addView(zhanwOther);
    }

    @Click
    void back() {
        finish();
    }

}
