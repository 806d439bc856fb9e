// Stand-in for the JPush Android client (not served by any registry this project reaches): records the alias the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The alias last set by the app. */
    public static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
