package com.lanlanix.meetos.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wxlib.util.SysUtil;
import com.flyco.roundview.RoundTextView;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.IndexPagerAdapter;
import com.lanlanix.meetos.entity.BaseEntity;
import com.lanlanix.meetos.entity.HuoDEntity;
import com.lanlanix.meetos.entity.Yuanfk;
import com.lanlanix.meetos.openim.CustomSampleHelper;
import com.lanlanix.meetos.util.DBHelper;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的主页
 */
@EActivity(R.layout.activity_index)
public class IndexActivity extends AppCompatActivity {

    @Bean
    public IndexPagerAdapter indexPagerAdapter;
    @ViewById
    public EasyFlipView easyFlipView;
    @ViewById
    public RelativeLayout relativeLayout;
    @ViewById
    public ImageView imgBack;
    @ViewById
    public CanotSlidingViewpager enchantedViewPager;
    @ViewById
    LinearLayout read;
    @ViewById
    AVLoadingIndicatorView avi;
    public View itemOneView;
    public View itemTwoView;
    public View itemThrView;
    public static final String MESSAGE_RECEIVED_ACTION = "com.lanlanix.meetos.activity.IndexActivity";
    public static List<Object> yuanfks = new ArrayList<>();
    public static List<Integer> yuanfksMold = new ArrayList<>();
    public static Yuanfk mySendYfk = new Yuanfk();
    Context context;
    private MessageReceiver mMessageReceiver;
    public Integer index = 0;
    private Integer page = 1;
    boolean isloadData = false;
    public static boolean isForeground;

    public Integer otherMeetDataPosition = -2;
    String tyEncoded = "";
    int reset = 0;
    IYWP2PPushListener iywp2PPushListener;
    String loginToken = "";

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));

        PublicUtil.setImagePicker();

        //检测更新
        checkUpdate();

        //设置定位对象
        PublicUtil.initLocation(context);

        //设置 viewpager
        setEnchantedViewPager();

        //登录其他账户
        loginOtherAccount();

        //加载app词组
        loadAppWords();
    }

    @Click
    void sendYFK() {
        if (PublicUtil.ckSt(QuanStatic.token)) {
            addProjectPermission();
        } else {
            jumpLogin();
        }
    }

    public void addProjectPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();
            Boolean canCamera = true;

            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(android.Manifest.permission.CAMERA);
                canCamera = false;
            }

            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 127);
            }

            if (canCamera) {
                jumpImageGridActivity();
            }

        } else {//系统低于6.0直接执行
            jumpImageGridActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasAllGranted = true;

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
            }
        }

        if (!hasAllGranted) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title("系统提示");
            builder.cancelable(false);
            builder.content("只有开启所需权限才能发布风景卡哦.");
            // a permission refused for good is refused again at once: the user can leave the dialog
            builder.negativeText("取消");
            builder.negativeColor(Color.parseColor("#CCCCCC"));
            builder.positiveText("开启").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    addProjectPermission();
                }
            });
            builder.build().show();

        } else {
            //如果所需的全部权限都已经授予，则直接打开图片选择
            jumpImageGridActivity();
        }
    }

    void jumpImageGridActivity() {
        ImagePicker.getInstance().setSelectLimit(1);
        startActivityForResult(new Intent(this, ImageGridActivity.class), 1024);
    }

    //初始化数据
    @Click
    void titleText() {
        page = 1;
        reset = 1;
        index = 0;
        setCanScroll(true);
        easyFlipView.setVisibility(View.INVISIBLE);

        if (index == 0 && easyFlipView.isBackSide()) {
            easyFlipView.flipTheView();
        }

        if (otherMeetDataPosition != -2) {
            otherMeetDataPosition = -2;
            PublicUtil.rotateAnimation(imgBack, 90f, 0f, QuanStatic.animatTime);
        }
        tyEncoded = "";

        enchantedViewPager.removeAllViews();
        mobIndexFirst();
    }

    //重置首页列表
    void mobIndexFirst() {
        avi.show();
        otherMeetDataPosition = -2;
        QuanStatic.screenHeight = 0;
        yuanfks.clear();
        yuanfksMold.clear();
        yuanfksMold.add(1);
        yuanfks.add(new Yuanfk());
        indexPagerAdapter.notifyDataSetChanged();
    }

    void setEnchantedViewPager() {
        try {
            enchantedViewPager.setAdapter(indexPagerAdapter);

            //页面切换监听
            enchantedViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    index = position;
                    if (position == 0 && easyFlipView.isBackSide()) {
                        easyFlipView.flipTheView();

                    } else if (position > 0 && position < yuanfks.size() - 1 && !easyFlipView.isBackSide()) {
                        reset = 0;
                        easyFlipView.flipTheView();
                    }

                    //滑到最后一页时加载更多
                    if (yuanfks.size() > 0 && reset != 1 && position == yuanfks.size() - 1) {
                        page += 1;
                        avi.show();
                        otherMeetDataPosition = -2;
                        easyFlipView.setVisibility(View.INVISIBLE);

                        PublicUtil.logd("加载更多数据");
                        loadData();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            PublicUtil.logd("setEnchantedViewPager: 这个方法出错了.出错了.");
        }
    }

    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", QuanStatic.token);
        params.put("page", PublicUtil.cnSt(page));
        params.put("tyEncoded", tyEncoded);
        PublicUtil.logd("获取默认首页数据");

        String url = "https://app.example/mob/tuYuan_mobAllListTuYuan?" + PublicUtil.mapToString(params);
        // the query carries the token, so only the endpoint is logged
        PublicUtil.logd("url: https://app.example/mob/tuYuan_mobAllListTuYuan");
        Request ownReq = new Request.Builder().
                url(url).get().build();

        PublicUtil.okHttpClient.newCall(ownReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        PublicUtil.toast(context, "连接超时");
                    }
                });

                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                runOnUiThread(new Runnable() {
                    public void run() {
                        initViewData(body);
                    }
                });
            }
        });
    }

    @UiThread(delay = 2000)
    void initViewData(String body) {
        try {
            BaseEntity baseEntity = QuanStatic.dataHelper.getDao(BaseEntity.class).
                    queryBuilder().where().eq("type", "def").and().eq("code", "report").queryForFirst();

            if (page > 1) {
                enchantedViewPager.removeAllViews();
                yuanfks = PublicUtil.objectListRemove(yuanfks, index);
                yuanfksMold = PublicUtil.integerListRemove(yuanfksMold, index);
            }

            JSONObject jsonObject = JSON.parseObject(body);
            String state = jsonObject.getString("state");

            if (state.equals("success")) {
                JSONObject jsonData = jsonObject.getJSONObject("data");

                if (mySendYfk != null && mySendYfk.getId() != null) {
                    yuanfksMold.add(2);
                    yuanfks.add(mySendYfk);
                    mySendYfk = null;
                }

                //活动
                if (PublicUtil.ckSt(jsonData.getString("alist"))) {
                    JSONArray huodongJsonArray = jsonData.getJSONArray("alist");

                    for (int i = 0; i < huodongJsonArray.size(); i++) {
                        HuoDEntity huod = JSON.parseObject(huodongJsonArray.get(i).toString(), HuoDEntity.class);
                        yuanfksMold.add(4);
                        yuanfks.add(huod);
                    }
                }

                //风景卡
                JSONArray tuYuanJsonArray = jsonData.getJSONArray("tyList");

                if (tuYuanJsonArray != null && tuYuanJsonArray.size() > 0) {
                    for (int i = 0; i < tuYuanJsonArray.size(); i++) {
                        JSONObject iObject = tuYuanJsonArray.getJSONObject(i);
                        Yuanfk yuanfk = JSON.parseObject(iObject.toString(), Yuanfk.class);
                        Boolean isDisplay = false;

                        //不显示拉黑用户
                        if (!PublicUtil.ckInStr(baseEntity.getValue(), yuanfk.getUsEncoded())) {
                            isDisplay = true;
                        }

                        if (isDisplay) {
                            //判断，如果有过见面则显示见面按钮，否则不显示
                            if (yuanfk.getMeetNum() > 0) {
                                yuanfk.setIsShowYuJ(View.VISIBLE);
                            } else {
                                yuanfk.setIsShowYuJ(View.INVISIBLE);
                            }

                            yuanfksMold.add(2);
                            yuanfks.add(yuanfk);
                        }
                    }
                }

                //添加一条空数据,用来记录列表最后一条数据
                if (PublicUtil.cnIt(page) == 1) {
                    yuanfksMold.add(6);
                    yuanfks.add(new Yuanfk());
                }

                yuanfksMold.add(5);
                yuanfks.add(new Yuanfk());

                avi.hide();
                easyFlipView.setVisibility(View.VISIBLE);
                indexPagerAdapter.notifyDataSetChanged();
                enchantedViewPager.setVisibility(View.VISIBLE);
            } else {
                PublicUtil.toast(context, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void jumpMine() {
        if (PublicUtil.ckSt(QuanStatic.token)) {
            MineActivity_.intent(context).start();
        } else {
            jumpLogin();
        }
    }

    @Click
    void jumpMsg() {
        if (PublicUtil.ckSt(QuanStatic.token)) {
            startActivityForResult(new Intent(this, MsgActivity_.class), 1026);
        } else {
            jumpLogin();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            PublicUtil.logd("requestCode: " + requestCode + "resultCode: " + resultCode);

            if (data != null && requestCode == 1024) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                jumpIndexSucr(0, images.get(0).path);

            } else if (requestCode == 1025 && resultCode == 1024) {
                index = 0;
                page = 1;
                isloadData = false;
                easyFlipView.setVisibility(View.INVISIBLE);
                avi.show();
                enchantedViewPager.setVisibility(View.INVISIBLE);

                delayLoadSendData();
            } else if (requestCode == 1030 && resultCode == 1024) {
                PublicUtil.toast(context, "已拉黑此用户");
                titleText();
            }

            if (PublicUtil.ckSt(QuanStatic.token)) {
                mobNotReadConversation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // the receiver is only registered after a login
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        // the IM kit outlives the screen: its push listener goes with it
        if (iywp2PPushListener != null) {
            QuanStatic.imkit.getConversationService().removeP2PPushListener(iywp2PPushListener);
        }
        super.onDestroy();
    }

    void jumpIndexSucr(Integer type, String uri) {
        Intent intent = new Intent(this, IndexSucrActivity_.class);
        intent.putExtra("type", type);
        intent.putExtra("uri", uri);
        startActivityForResult(intent, 1025);
    }

    //登录后回到已有的首页: 为新登录的用户登录其他账户, 重新加载首页
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (PublicUtil.ckSt(QuanStatic.token) && !QuanStatic.token.equals(loginToken)) {
            loginOtherAccount();
            titleText();
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                Integer type = intent.getIntExtra("type", 0);
                PublicUtil.logd("MessageReceiver type: " + type);

                if (type == 1 && !isloadData) {
                    isloadData = true;
                    String message = intent.getStringExtra("message");
                    PublicUtil.logd("message: " + message);
                    mobLastInfoMeet();

                } else {
                    mobNotReadConversation();
                }

            }
        }
    }

    @UiThread(delay = 8000)
    void delayLoadSendData() {
        if (!isloadData) {
            isloadData = true;
            mobLastInfoMeet();
        }
    }

    @UiThread
    void mobLastInfoMeet() {
        yuanfks.clear();
        yuanfksMold.clear();

        Map<String, String> params = new HashMap<>();
        params.put("token", QuanStatic.token);

        PublicUtil.logd("https://app.example/mob/meet_mobLastInfoMeet");
        Request ownReq = new Request.Builder().
                url("https://app.example/mob/meet_mobLastInfoMeet?" + PublicUtil.mapToString(params)).get().
                build();

        PublicUtil.okHttpClient.newCall(ownReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        PublicUtil.toast(context, "连接超时");
                    }
                });

                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                PublicUtil.logd("body: " + body);

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = JSON.parseObject(body);
                            String state = jsonObject.getString("state");

                            if (state.equals("success")) {
                                String data = jsonObject.getString("data");
                                if (PublicUtil.ckSt(data)) {
                                    JSONObject jsonData = jsonObject.getJSONObject("data");

                                    JSONArray tuYuanJsonArray = jsonData.getJSONArray("tyList");
                                    mySendYfk = JSONObject.parseObject(tuYuanJsonArray.get(0).toString(), Yuanfk.class);
                                    tyEncoded = mySendYfk.getEncoded();

                                    if (tuYuanJsonArray.size() > 1) {
                                        otherMeetDataPosition = 0;
                                        mySendYfk.setIsShowYuJ(View.VISIBLE);
                                    } else {
                                        mySendYfk.setIsShowYuJ(View.GONE);
                                    }

                                    loadData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //获取未读消息信息
    private void mobNotReadConversation() {
        PublicUtil.logd("获取未读消息信息: mobNotReadConversation");

        if (PublicUtil.ckSt(QuanStatic.token)) {
            QuanStatic.notReadNum = QuanStatic.imkit.getConversationService().getAllUnreadCount();
            ShortcutBadger.applyCount(context, QuanStatic.notReadNum);
            mobCountSysmsg();
        }
    }

    //计算未读信息数量
    public void mobCountSysmsg() {
        Map<String, String> params = new HashMap<>();
        params.put("token", QuanStatic.token);
        String url = "https://app.example/mob/sysmsg_mobCountSysmsg?" + PublicUtil.mapToString(params);
        PublicUtil.logd("https://app.example/mob/sysmsg_mobCountSysmsg");

        Request ownReq = new Request.Builder().
                url(url).get().build();

        PublicUtil.okHttpClient.newCall(ownReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        PublicUtil.toast(context, "连接超时");
                    }
                });

                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = JSON.parseObject(body);
                            String state = jsonObject.getString("state");

                            if (state.equals("success")) {
                                QuanStatic.countSysMsg = jsonObject.getIntValue("data");
                                PublicUtil.logd("未读消息  countSysMsg: " + QuanStatic.countSysMsg + ", QuanStatic.notReadNum: " + QuanStatic.notReadNum);

                                if ((QuanStatic.notReadNum + QuanStatic.countSysMsg) > 0) {
                                    read.setVisibility(View.VISIBLE);
                                } else {
                                    read.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                PublicUtil.toast(context, "数据出现问题");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void jumpLogin() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("消息提示");
        builder.content("你还没有登录,是否跳转至登录页?");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("登录").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                LoginActivity_.intent(context).start();
            }
        });

        builder.build().show();
    }

    //初始化云IM客户端
    private void IMKitInstance() {
        if (SysUtil.isMainProcess()) {
            YWAPI.init(this.getApplication(), QuanStatic.imAppKey);
            CustomSampleHelper.initCustom();
            QuanStatic.imkit = (YWIMKit) YWAPI.getIMKitInstance(QuanStatic.user.getEncoded(), QuanStatic.imAppKey);
        }

        PublicUtil.logd("encoded: " + QuanStatic.user.getEncoded());
        QuanStatic.imkit.getLoginService().login(YWLoginParam.createLoginParam(QuanStatic.user.getEncoded(),
                QuanStatic.user.getEncoded()), new IWxCallback() {

            @Override
            public void onError(int errCode, String description) {
                PublicUtil.toast(context, "登陆云IM失败: errCode = " + errCode + ",description = " + description);
                PublicUtil.logd("登录云IM失败: errCode = [" + errCode + "], description = [" + description + "]");
            }

            @Override
            public void onProgress(int i) { // 登录过程中的进度
            }

            @Override
            public void onSuccess(Object... result) {// 登录成功
                PublicUtil.logd("登陆云IM成功");
                mobNotReadConversation();

                iywp2PPushListener = new IYWP2PPushListener() {
                    @Override
                    public void onPushMessage(IYWContact iywContact, List<YWMessage> list) {
                        mobNotReadConversation();
                    }
                };

                QuanStatic.imkit.getConversationService().addP2PPushListener(iywp2PPushListener);
            }
        });
    }

    // 判断是否双击
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            PublicUtil.toast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            mobNotReadConversation();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    //检测更新
    void checkUpdate() {
        //设置设置升级监听
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    //有升级
                    Beta.checkUpgrade();
                }
            }
        };
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    void loginOtherAccount() {
        if (PublicUtil.ckSt(QuanStatic.token)) {
            loginToken = QuanStatic.token;

            //云IM账号登陆
            IMKitInstance();

            //加载头像
            OtherUtil.loadChatHeadImage(context);

            QuanStatic.ctTuyuan = QuanStatic.user.getCtTuyuan();

            //设置别名
            PublicUtil.logd("QuanStatic.user.getEncoded: " + QuanStatic.user.getEncoded());
            OtherUtil.setAlias(context, QuanStatic.user.getEncoded());

            //设置动态广播信息
            if (mMessageReceiver == null) {
                registerMessageReceiver();
            }
        }
    }

    public void setCanScroll(boolean b) {
        enchantedViewPager.setScroll(b);
    }

    void loadAppWords() {
        HashMap<String, String> params = new HashMap<>();
        PublicUtil.logd("https://app.example/mob/appWords_mobListAppWords?" + PublicUtil.mapToString(params));

        Request ownReq = new Request.Builder().
                url("https://app.example/mob/appWords_mobListAppWords?" + PublicUtil.mapToString(params))
                .get().build();

        PublicUtil.okHttpClient.newCall(ownReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        PublicUtil.toast(context, "连接超时");
                    }
                });

                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(body);
                            QuanStatic.appWords = jsonObject.getJSONObject("data");
                            mobIndexFirst();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }


    @Click
    void outBack() {
        if (otherMeetDataPosition == -2) {
            easyFlipView.flipTheView();
            enchantedViewPager.setCurrentItem(0);
        } else {
            setCanScroll(true);
            otherMeetDataPosition = -2;
            PublicUtil.rotateAnimation(imgBack, 90f, 0f, QuanStatic.animatTime);

            ((ScrollView) itemTwoView.findViewById(R.id.scrollView)).fullScroll(ScrollView.FOCUS_UP);
            RoundTextView meetUsers = (RoundTextView) itemTwoView.findViewById(R.id.meetUsers);

            // 渐显动画: 从无到有
            AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0.0f, 1.0f);
            myAnimation_Alpha.setDuration(QuanStatic.animatTime);
            myAnimation_Alpha.setFillAfter(true);
            meetUsers.startAnimation(myAnimation_Alpha);

            partView("in");
            removeIndexMineIntems();
        }
    }

    /**
     * @param type in out
     */
    public void partView(String type) {
        float itemOneViewXSpeed = 0.0f;
        float itemOneViewYSpeed = 100.0f;
        float itemThrViewXSpeed = 0.0f;
        float itemThrViewYSpeed = 100.0f;

        if (type.equals("in")) {
            itemOneViewXSpeed = 100.0f;
            itemOneViewYSpeed = 0.0f;
            itemThrViewXSpeed = 100.0f;
            itemThrViewYSpeed = 0.0f;
        }

        if (itemOneView != null) {
            PublicUtil.moveAnimation(itemOneView, -1 * itemOneViewXSpeed, -1 * itemOneViewYSpeed, 1500);
        }

        if (itemThrView != null) {
            PublicUtil.moveAnimation(itemThrView, itemThrViewXSpeed, itemThrViewYSpeed, 1500);
        }
    }


    @UiThread(delay = 1000)
    void removeIndexMineIntems() {
        if (index == 0) {
            easyFlipView.flipTheView();
        }

        LinearLayout myLinearLayout = (LinearLayout) itemTwoView.findViewById(R.id.items);
        myLinearLayout.removeAllViews();
    }
}
