/*
 * Downloads an app update and hands the file to the package installer. onCreate parses the
 * "versionJson" extra, takes the total byte size from its nested "binary" object and sets up
 * FileDownloader. It uses one task at a time, five retries, a 25-second connect timeout and a
 * FileDownloader folder on external storage. It then registers both listeners and starts
 * downloading installUrl. Progress callbacks move the wave view to a percentage and an "xM/yM"
 * label. Completion launches an install intent, and failure shows a red message and opens
 * IndexActivity_ 1.5 s later. The listeners are unregistered in onDestroy, and pressing back twice
 * within two seconds goes to the home screen.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.util.PublicUtil;

import java.io.File;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

@SuppressWarnings("all")
@EActivity(R.layout.activity_update)
public class UpdateActivity extends AppCompatActivity {
    //---------属性-----------------------------------------------------

    //----系统----
    Context context;

    //----系统----
    String fsize;
    /**
     * Parsed from the versionJson extra; its keys binary and installUrl are read in onCreate, and
     * installUrl and versionShort again when the download completes.
     */
    Map<String, Object> map;

    //----组件----
    @ViewById
    TextView msg;
    @ViewById
    WaveProgressView waveProgressbar;

    /**
     * Total size in bytes from binary.fsize, used as the divisor for the percentage, e.g. 2621440
     * of 5242880 bytes gives 2621440/5242880*100 = 50.
     */
    float allSize=0.0f;

    //----其他----
    boolean running=true;


    /**
     * Held in fields so the same listener objects can be unregistered in onDestroy.
     */
    private OnFileDownloadStatusListener mOnFileDownloadStatusListener=new OnSimpleFileDownloadStatusListener(){

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        }

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {


        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            // The long byte count divided by the float total gives a float percentage, and the
            // label shows downloaded MB against the total, e.g. 2621440 bytes gives "2.5M/5.0M".
            PublicUtil.logd(PublicUtil.cnIt(downloadFileInfo.getDownloadedSizeLong()/allSize*100)
                    +"-------------------------------------------------"
                    +PublicUtil.formateNumber("0.0",PublicUtil.cnFt(downloadFileInfo.getDownloadedSizeLong())/1024f/1024f)+"M/"+fsize+"M");
            waveProgressbar.setCurrent(PublicUtil.cnIt(downloadFileInfo.getDownloadedSizeLong()/allSize*100),
                    PublicUtil.formateNumber("0.0",PublicUtil.cnFt(downloadFileInfo.getDownloadedSizeLong())/1024f/1024f)+"M/"+fsize+"M");
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {

            PublicUtil.logd("-------------------------------------"+JSON.toJSONString(downloadFileInfo)+"--------"+PublicUtil.cnSt(map.get("installUrl")));
            PublicUtil.logd("-------------------------------------"+downloadFileInfo.getFileName()+"-------------------------"+PublicUtil.cnSt(map.get("versionShort")));
            // Set to 100 directly on completion instead of from the byte ratio, so the wave ends
            // full.
            waveProgressbar.setCurrent(100,
                    PublicUtil.formateNumber("0.0",PublicUtil.cnFt(downloadFileInfo.getDownloadedSizeLong())/1024f/1024f)+"M/"+fsize+"M");
            Intent intent=new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.N)
            {
                //设置intent的data和Type属性。
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //android 7.0以上
                Uri uri= FileProvider.getUriForFile(context,
                        "com.lanlanix.meetos.fileProvider",
                        new File(downloadFileInfo.getFilePath()));
                // The MIME type for an Android package, so the intent resolves to the package
                // installer.
                intent.setDataAndType(uri, "application/vnd.android" + ".package-archive");
            }
            else
            {
                //android 7.0以下
                intent.setDataAndType(Uri.fromFile(new File(downloadFileInfo.getFilePath())),
                        "application/vnd" + ".android.package-archive");
                //与正常页面跳转一样可在别的activity中加入下面这句代码
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //执行动作
            startActivity(intent);
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {

            String failType = failReason.getType();
            String failUrl = failReason.getUrl();

            // Whatever type the failure reports, the same red message and the same jump below
            // follow.
            if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
            } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
            }
            msg.setText("连接超时");
            msg.setTextColor(Color.parseColor("#FF0000"));
            Throwable ex = failReason.getCause();
            String exMsg = failReason.getMessage();

            // jumpIndex is annotated to run on the UI thread after 1500 ms, so the red message
            // stays visible before IndexActivity_ opens.
            jumpIndex();

        }

        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {

        }
    };


    private OnDownloadFileChangeListener mOnDownloadFileChangeListener = new OnDownloadFileChangeListener() {

        @Override
        public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        }

        @Override
        public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

        }

        @Override
        public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {

        }
    };

    /**
     * Time of the last back press that showed the toast; zero means no press yet, so the first
     * press always shows it.
     */
    private long exitTime=0;

    //----系统方法----
    @AfterInject
    void before() {//注入后

    }

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));

        waveProgressbar.setWaveColor("#53a6d0");

        //传递参数解析
        map=JSON.parseObject(getIntent().getStringExtra("versionJson"),Map.class);
        // binary is a nested object, turned into a string and parsed again to reach fsize.
        Map<String,Object> fMap=JSON.parseObject(PublicUtil.cnSt(map.get("binary")),Map.class);
        allSize=PublicUtil.cnFt(fMap.get("fsize"));
        // Total size in MB for the label, e.g. fsize 5242880 gives 5242880/1024/1024 = 5.0, shown
        // as "5.0".
        fsize=PublicUtil.formateNumber("0.0",PublicUtil.cnFt(fMap.get("fsize"))/1024f/1024f);

        //初始化
        waveProgressbar.setCurrent(0,"0.0M/"+fsize+"M");

        FileDownloadConfiguration.Builder builder=new FileDownloadConfiguration.Builder(this);

        PublicUtil.logd(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"FileDownloader");
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"FileDownloader");
        // One task at a time and up to five retries before onFileDownloadStatusFailed is reached.
        builder.configDownloadTaskSize(1);
        builder.configRetryDownloadTimes(5);
        builder.configDebugMode(false);
        builder.configConnectTimeout(25*1000);

        //FileDownloader初始化
        FileDownloader.init(builder.build());

        //注册下载监听
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);
        // Both listeners are registered before the reStart call that follows, so the first status
        // callbacks of the installUrl download are not missed.
        FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);

        //开启下载
        FileDownloader.reStart(PublicUtil.cnSt(map.get("installUrl")));

    }

    @Override
    protected void onDestroy() {
        // the downloader outlives the screen: its listeners go with it
        FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
        FileDownloader.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);
        super.onDestroy();
    }

    @UiThread(delay = 1500l)
    void jumpIndex(){
        IndexActivity_.intent(context).start();
    }

    @Override
    public void onBackPressed() {//重写按返回键
        // Example: a first press at time t shows the toast; a second at t+1500 goes home; a second
        // at t+2500 shows the toast again and resets the time.
        if (System.currentTimeMillis() - exitTime > 2000) {
            PublicUtil.toast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {

            // Sends the user to the home screen without finishing this activity, so onDestroy does
            // not run and the download listeners stay registered.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    void updateProgressbar(){

    }

}
