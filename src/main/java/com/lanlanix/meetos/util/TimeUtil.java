package com.lanlanix.meetos.util;

import java.util.Date;

/**
 * Stamps and gaps are in seconds.
 */
public class TimeUtil {

    /**
     * How long ago the stamp (seconds) was: 刚刚, N分钟前, N小时前, N天前 (under 7 days), else
     * yyyy-MM-dd HH:mm.
     */
    public static String getSpaceThisTime(long stamp) {
        long space = System.currentTimeMillis() / 1000L - stamp;
        if (space < 60) {
            return "刚刚";
        } else if (space < 3600) {
            return space / 60 + "分钟前";
        } else if (space < 86400) {
            return space / 3600 + "小时前";
        } else if (space < 7 * 86400) {
            return space / 86400 + "天前";
        }
        return PublicUtil.getSdf("L").format(new Date(stamp * 1000L)).substring(0, 16);
    }

    /**
     * A gap of seconds in words, e.g. " 5 分钟".
     */
    public static String getSpaceTime(long seconds) {
        long space = Math.abs(seconds);
        if (space < 60) {
            return " " + space + " 秒";
        } else if (space < 3600) {
            return " " + space / 60 + " 分钟";
        } else if (space < 86400) {
            return " " + space / 3600 + " 小时";
        }
        return " " + space / 86400 + " 天";
    }
}
