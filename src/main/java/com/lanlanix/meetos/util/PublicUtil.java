package com.lanlanix.meetos.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PublicUtil {

    private static final String TAG = "meetos";

    /**
     * The one backend: the system property meetos.backend (e.g. http://127.0.0.1:8080), read at
     * each request. When set, every request goes to it with its path and query kept; when unset
     * the addresses stay as written.
     */
    private static final String BACKEND_PROPERTY = "meetos.backend";

    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl backend = backend();
                    if (backend != null) {
                        HttpUrl url = request.url().newBuilder()
                                .scheme(backend.scheme())
                                .host(backend.host())
                                .port(backend.port())
                                .build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    private static MaterialDialog dialogProgress;

    private static HttpUrl backend() {
        String value = System.getProperty(BACKEND_PROPERTY);
        if (value == null || value.isEmpty()) {
            return null;
        }
        return HttpUrl.parse(value);
    }

    /**
     * The full address of an image path that the server returns.
     */
    public static String imgurl(String path) {
        if (path == null) {
            return null;
        }
        HttpUrl backend = backend();
        String base = backend != null ? backend.scheme() + "://" + backend.host() + ":" + backend.port() + "/"
                : "http://img.example/";
        return base + path;
    }

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * false for null and for an empty text (Strings, Editables, any Object by its toString).
     */
    public static boolean ckSt(Object obj) {
        return obj != null && !obj.toString().isEmpty();
    }

    public static boolean ckLt(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Whether code is one of the entries of the comma-joined list.
     */
    public static boolean ckInStr(String list, String code) {
        for (String entry : list.split(",")) {
            if (entry.equals(code)) {
                return true;
            }
        }
        return false;
    }

    public static String cnSt(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String cnSt(Object obj, String def) {
        return ckSt(obj) ? obj.toString() : def;
    }

    /**
     * A number or numeric text as int; 0 for null, empty or non-numeric values.
     */
    public static int cnIt(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        try {
            return Double.valueOf(cnSt(obj).trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A number or numeric text as float; 0 for null, empty or non-numeric values.
     */
    public static float cnFt(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        try {
            return Float.parseFloat(cnSt(obj).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The query string of a request: key=value pairs joined by &, values URL-encoded (UTF-8),
     * null values as "".
     */
    public static String mapToString(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(cnSt(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * The text cut to its first len characters, with "..." when cut.
     */
    public static String truncated(String str, int len) {
        if (str == null || str.length() <= len) {
            return str;
        }
        return str.substring(0, len) + "...";
    }

    public static void showDialogProgress(Context context) {
        showDialogProgress(context, "请稍候...");
    }

    public static void showDialogProgress(Context context, String content) {
        dismissDialogProgress();
        dialogProgress = new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public static void dismissDialogProgress() {
        if (dialogProgress != null) {
            dialogProgress.dismiss();
            dialogProgress = null;
        }
    }

    /**
     * "S": yyyy-MM-dd, "L": yyyy-MM-dd HH:mm:ss.
     */
    public static SimpleDateFormat getSdf(String type) {
        return new SimpleDateFormat("S".equals(type) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * A stamp in seconds (as text) as yyyy-MM-dd HH:mm:ss.
     */
    public static String stampToDate(String stamp) {
        return getSdf("L").format(new Date(Long.parseLong(stamp.trim()) * 1000L));
    }

    /**
     * One Calendar field (Calendar.YEAR, Calendar.MONTH (0-based), ...) of the date.
     */
    public static int getCalendar(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    /**
     * The age in whole years of a birth date given as yyyy-MM-dd...; 0 when it cannot be read.
     */
    public static int getAge(String birthday) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(getSdf("S").parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static final int[] CONSTELLATION_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * The sign of a birthday: month 1-12, day of the month.
     */
    public static String getConstellation(int month, int day) {
        return day < CONSTELLATION_EDGE[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    public static String formateNumber(String pattern, float number) {
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * 0 .. n-1
     */
    public static int random(int n) {
        return new Random().nextInt(n);
    }

    /**
     * Slides the view in from the offset (x, y) to its place.
     */
    public static void moveAnimation(View view, float x, float y, long duration) {
        TranslateAnimation animation = new TranslateAnimation(x, 0f, y, 0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Turns the view from one angle to another about its centre and keeps it there.
     */
    public static void rotateAnimation(View view, float from, float to, long duration) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * The list without the entry at index (a new list).
     */
    public static List<Object> objectListRemove(List<Object> list, int index) {
        List<Object> result = new ArrayList<>(list);
        result.remove(index);
        return result;
    }

    /**
     * The list without the entry at index (a new list).
     */
    public static List<Integer> integerListRemove(List<Integer> list, int index) {
        List<Integer> result = new ArrayList<>(list);
        result.remove(index);
        return result;
    }

    /**
     * Sets the height of a ListView (inside a ScrollView) to the sum of its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static boolean isJson(String text) {
        try {
            return JSON.parseObject(text) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A multipart POST: the params as form fields, the file as the part "file" (image/*).
     */
    public static Request getFileRequest(String url, File file, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), cnSt(entry.getValue()));
        }
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    public static void getAndroiodScreenProperty(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        logd("screen: " + dm.widthPixels + "x" + dm.heightPixels + ", density: " + dm.density);
    }

    /**
     * Fills QuanStatic.lat/lng/address from the device's last known location (address "" when
     * no geocoder answers).
     */
    public static void initLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return;
            }
            QuanStatic.lat = location.getLatitude();
            QuanStatic.lng = location.getLongitude();
            QuanStatic.address = "";
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    QuanStatic.address = cnSt(addresses.get(0).getAddressLine(0));
                }
            }
        } catch (SecurityException e) {
            logd("initLocation: " + e);
        } catch (IOException e) {
            logd("initLocation: " + e);
        }
    }

    /**
     * The image picker picks one image, without the camera.
     */
    public static void setImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setShowCamera(false);
    }

    /**
     * Asks for the location and storage permissions that are not granted yet.
     */
    public static void addProjectPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            for (String permission : new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            if (permissions.size() > 0) {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 127);
            }
        }
    }
}
