/*
 * Lets the user pick labels for a picture passed in by file path, then post the picture. Once
 * views are bound, the image named by the "uri" extra is shown and loadTag fetches three label
 * groups from the server. convTags turns each group into styled Tag chips, and setTageData
 * installs them with click listeners that keep at most one chosen chip per group in the three
 * *TagesPosition fields. Saving collects the chosen labels' encoded values, compresses the image
 * with Luban, and mobSaveTuYuan uploads it with the labels and the current location. The activity
 * ends with result 1024 after a successful upload, or 1025 on back.
 */
package com.lanlanix.meetos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.LabelEntity;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@EActivity(R.layout.activity_index_sucr)
public class IndexSucrActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used for toasts, dialogs and Glide, so it is null until
     * views are bound.
     */
    Context context;
    /**
     * Filled from the "type" extra in onCreate, and is 0 when the extra is absent.
     */
    Integer type = 0;

    @ViewById
    ScrollView content;
    @ViewById
    TextView tvAIxsrSend;
    @ViewById
    LinearLayout outAIxsrAddImg;
    @ViewById
    ImageView imgAIxsrAddImg;
    @ViewById
    TagView tagGuanZ;
    @ViewById
    TagView tagXinQ;
    @ViewById
    TagView tagThree;
    @ViewById
    EditText customLabel;

    /**
     * Label groups parsed from the "one", "two" and "three" arrays of the label response. Index i
     * of each list matches index i of its Tag list and of the chips in its TagView, which is what
     * lets uploadPic look up the entity for a clicked position.
     */
    public List<LabelEntity> follows;
    public List<LabelEntity> moods;
    public List<LabelEntity> threes;
    /**
     * Chip lists built by convTags. These same Tag objects are handed to the TagViews, so
     * restyling one in place changes the chip it stands for.
     */
    public List<Tag> followTages;
    public List<Tag> moodsTages;
    public List<Tag> threesTages;
    private String encoded;
    MaterialDialog dialog;
    /**
     * Selected chip index per group, where -1 means nothing is chosen. Each group allows at most
     * one selection, and uploadPic includes a group only when its index is not -1.
     */
    int followTagesPosition = -1;
    int moodsTagesPosition = -1;
    int threesTagesPosition = -1;
    /**
     * File path of the picture from the "uri" extra. It is loaded for the preview and compressed
     * on save.
     */
    String uri = "";
    String path = "";

    @AfterViews
    void onCreate(){
        context = this;

        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));

        final Intent intent =  getIntent();
        uri = intent.getStringExtra("uri");
        this.type = intent.getIntExtra("type", 0);
        File file = new File(uri);
        Glide.with(context)
                .load(file)
                .into(imgAIxsrAddImg);

        loadTag();

    }

    @Click
    void outAIxsrAddImg() {
        if (PublicUtil.ckSt(path)) {
            OtherUtil.showImageDialog(((Activity) context), path);
        }
    }

    @UiThread
    void loadTag() {
        this.follows = new ArrayList<>();
        this.moods = new ArrayList<>();
        this.threes = new ArrayList<>();

        this.followTages =  new ArrayList<>();
        this.moodsTages = new ArrayList<>();
        this.threesTages = new ArrayList<>();

        Map map = new HashMap<String, Object>();
        map.put("token", QuanStatic.token);
        PublicUtil.logd("https://server.example/mob/label_mobListLabel");
        Request.Builder builder = new Request.Builder().url("https://server.example/mob/label_mobListLabel?" + PublicUtil.mapToString(map)).get();
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.toast(context, "连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, here on the callback thread, and only the resulting text
                // is handed to the UI thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A parse error, or a missing "state" (null.equals throws), is caught
                            // below and only printed, which leaves every chip group empty.
                            JSONObject jo = JSONObject.parseObject(body);
                            if (jo.getString("state").equals("success")) {

                                // Each group list and its Tag list are replaced together so that
                                // their indexes stay aligned.
                                follows = JSON.parseObject(jo.getString("one"), new TypeReference<List<LabelEntity>>(){});
                                followTages = convTags(follows);

                                moods = JSON.parseObject(jo.getString("two"), new TypeReference<List<LabelEntity>>(){});
                                moodsTages = convTags(moods);

                                threes = JSON.parseObject(jo.getString("three"), new TypeReference<List<LabelEntity>>(){});
                                threesTages = convTags(threes);

                                // Chips are added only after all three groups have parsed, so a
                                // failure in any group shows no chips at all.
                                setTageData();

                            } else {
                                PublicUtil.toast(context, jo.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Background
    @UiThread
    public void setTageData() {
        tagGuanZ.addTags(followTages);
        this.tagGuanZ.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                PublicUtil.logd("followTagesPosition: " + followTagesPosition + ", position: " + position);
                // Toggle example: with nothing chosen (-1), a tap on 2 styles chip 2 as chosen and
                // stores 2. A tap on 4 then resets chip 2 and chooses 4. A second tap on 4 resets
                // that chip and stores -1.
                if (followTagesPosition != position) {
                    if (followTagesPosition == -1) {
                        // setTagChose restyles the Tag object in place. addTag followed by remove
                        // at index size appends the object once more and then drops that appended
                        // entry at the end, so the chip count stays at the list size.
                        tagGuanZ.addTag(setTagChose(followTages.get(position)));
                        tagGuanZ.remove(followTages.size());
                    } else {
                        tagGuanZ.addTag(setTagDef(followTages.get(followTagesPosition)));
                        tagGuanZ.remove(followTages.size());

                        tagGuanZ.addTag(setTagChose(followTages.get(position)));
                        tagGuanZ.remove(followTages.size());
                    }

                    followTagesPosition = position;
                } else {
                    tagGuanZ.addTag(setTagDef(followTages.get(followTagesPosition)));
                    tagGuanZ.remove(followTages.size());
                    followTagesPosition = -1;
                }
                // Every tap, including a deselect, sets the send label's text to white.
                tvAIxsrSend.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        tagXinQ.addTags(moodsTages);
        this.tagXinQ.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // Same toggle as the follow group, applied to moodsTagesPosition and tagXinQ.
                if (moodsTagesPosition != position) {
                    if (moodsTagesPosition == -1) {
                        tagXinQ.addTag(setTagChose(moodsTages.get(position)));
                        tagXinQ.remove(moodsTages.size());
                    } else {
                        tagXinQ.addTag(setTagDef(moodsTages.get(moodsTagesPosition)));
                        tagXinQ.remove(moodsTages.size());

                        tagXinQ.addTag(setTagChose(moodsTages.get(position)));
                        tagXinQ.remove(moodsTages.size());
                    }

                    moodsTagesPosition = position;
                } else {
                    tagXinQ.addTag(setTagDef(moodsTages.get(moodsTagesPosition)));
                    tagXinQ.remove(moodsTages.size());
                    moodsTagesPosition = -1;
                }
                tvAIxsrSend.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        tagThree.addTags(threesTages);
        this.tagThree.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // Same toggle again, applied to threesTagesPosition and tagThree.
                if (threesTagesPosition != position) {
                    if (threesTagesPosition == -1) {
                        tagThree.addTag(setTagChose(threesTages.get(position)));
                        tagThree.remove(threesTages.size());
                    } else {
                        tagThree.addTag(setTagDef(threesTages.get(threesTagesPosition)));
                        tagThree.remove(threesTages.size());

                        tagThree.addTag(setTagChose(threesTages.get(position)));
                        tagThree.remove(threesTages.size());
                    }

                    threesTagesPosition = position;
                } else {
                    tagThree.addTag(setTagDef(threesTages.get(threesTagesPosition)));
                    tagThree.remove(threesTages.size());
                    threesTagesPosition = -1;
                }
                tvAIxsrSend.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });
    }

    /**
     * Unselected look: an outlined chip on a white fill, with text in the border colour. It
     * returns the same Tag so the call can be nested inside addTag.
     */
    Tag setTagDef(Tag tag) {
        tag.layoutBorderSize = 1;
        tag.layoutBorderColor = Color.parseColor("#53a6d0");
        tag.layoutColor =  Color.parseColor("#FFFFFF");
        tag.tagTextColor = Color.parseColor("#53a6d0");
        return tag;
    }

    /**
     * Selected look, the inverse of setTagDef: the fill takes the border colour and the text turns
     * white.
     */
    Tag setTagChose(Tag tag) {
        tag.layoutBorderSize = 1;
        tag.layoutBorderColor = Color.parseColor("#53a6d0");
        tag.layoutColor =  Color.parseColor("#53a6d0");
        tag.tagTextColor = Color.parseColor("#FFFFFF");
        return tag;
    }

    /**
     * Builds one default-styled Tag per entity name, in list order, so chip position i maps to
     * tData.get(i). An empty list gives no chips.
     */
    List<Tag> convTags(List<LabelEntity> tData) {
        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i < tData.size(); i++) {
            LabelEntity t = tData.get(i);
            tags.add(setTagDef(new Tag(t.getName())));
        }
        return tags;
    }

    @Click
    void outAIxsrSave() {
        // Passes the picture path taken from the intent; uploadPic's parameter shadows the field
        // of the same name.
        uploadPic(uri);
    }

    @UiThread
    void uploadPic(String uri) {
        String llEncodeds = "";
        if (followTagesPosition != -1) {
            llEncodeds += (follows.get(followTagesPosition).getEncoded() + ",");
        }
        if (moodsTagesPosition != -1) {
            llEncodeds += (moods.get(moodsTagesPosition).getEncoded() + ",");
        }
        if (threesTagesPosition != -1) {
            llEncodeds += (threes.get(threesTagesPosition).getEncoded() + ",");
        }
        if (llEncodeds == "" && !PublicUtil.ckSt(customLabel.getText().toString())) {
            PublicUtil.toast(context, "请选择任意一个标签或者自己输入一个");
        } else {
            PublicUtil.showDialogProgress(context, "正在发布风景卡...");
            try {
                final String finalLlEncodeds = llEncodeds;
                Luban.get(this)
                        .load(new File(uri)) //传人要压缩的图片
                        .putGear(Luban.THIRD_GEAR) //设定压缩档次
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onSuccess(File file) {
                                mobSaveTuYuan(file, finalLlEncodeds);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a compression error the progress dialog is closed here,
                                // because no upload will follow to close it.
                                PublicUtil.dismissDialogProgress();
                                PublicUtil.toast(context, "图片压缩失败");
                            }
                        }).launch();    //启动压缩
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void mobSaveTuYuan(File file, String llEncodeds) {
        // Uploads the compressed file through getFileRequest, together with the token, the chosen
        // label codes, the stored location and the custom label text. Back on the UI thread it
        // dismisses the progress dialog, then either finishes with result 1024 or shows the
        // server's msg.
        Map map = new HashMap<String, Object>();
        map.put("token", QuanStatic.token);
        map.put("ty.dtEncoded", this.encoded);
        map.put("llEncodeds", llEncodeds);
        map.put("name", "sendImage.png");
        map.put("ty.lng", QuanStatic.lng);
        map.put("ty.lat", QuanStatic.lat);
        map.put("customLabel", PublicUtil.cnSt(customLabel.getText().toString()));
        // log the parameters without the session token
        Map logMap = new HashMap<String, Object>(map);
        logMap.remove("token");
        PublicUtil.logd("mobSaveTuYuan map: " + JSONObject.toJSONString(logMap));
        Request request = PublicUtil.getFileRequest("https://server.example/mob/tuYuan_iosSaveTuYuan", file, map);
        PublicUtil.okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.dismissDialogProgress();
                        PublicUtil.toast(context, "连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before moving to the UI thread, as in
                // loadTag.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.logd("body: " + body);
                        PublicUtil.dismissDialogProgress();
                        try {
                            JSONObject jo = JSONObject.parseObject(body);
                            if (jo.getString("state").equals("success")) {
                                sucrDataFinish();
                            } else {
                                PublicUtil.toast(context, jo.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    void sucrDataFinish() {
        // Result code 1024 tells the caller the post succeeded; back() uses 1025 instead.
        setResult(1024, new Intent());
        finish();
    }

    @AfterInject
    void before() {
    }

    @Click
    void back() {
        // 1025 marks leaving without posting, distinct from the 1024 success code.
        setResult(1025, new Intent());
        finish();
    }
}
