// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// init and one kit per user.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {

    public static void init(Application application, String appKey) {
        IMStore.application = application;
    }

    public static Object getIMKitInstance(String userId, String appKey) {
        return IMStore.kit(userId);
    }
}
