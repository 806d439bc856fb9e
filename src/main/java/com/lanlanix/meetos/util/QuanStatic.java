package com.lanlanix.meetos.util;

import android.media.Ringtone;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.YWIMKit;
import com.lanlanix.meetos.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared state.
 */
public class QuanStatic {

    public static UserEntity user = new UserEntity();
    // "" when signed out
    public static String token = "";
    // the rows of the list screens (each adapter casts them to its entity)
    public static List<Object> objects = new ArrayList<>();
    // appWords_mobListAppWords: code -> {dataValue, description}
    public static JSONObject appWords;
    public static DBHelper dataHelper;
    public static YWIMKit imkit;
    public static String imAppKey = "YOUR_IM_APP_KEY";
    // the WeChat answer's code
    public static String code = "";
    public static int isClickWexLoginBtn = 0;
    public static int screenHeight = 0;
    public static int notReadNum = 0;
    public static int countSysMsg = 0;
    public static Integer ctTuyuan = 0;
    // offsets (px) the neighbour cards slide in from
    public static float offsetX = 100f;
    public static float offsetY = 0f;
    public static int animatTime = 500;
    public static Ringtone ringtone;
    // the last known location, filled by PublicUtil.initLocation
    public static double lat = 0;
    public static double lng = 0;
    public static String address = "";
    public static String indexNickName = "";
    public static String background = "#0E202E";
}
