// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// process check; the app runs in one process.
package com.alibaba.wxlib.util;

public class SysUtil {

    public static boolean isMainProcess() {
        return true;
    }
}
