// Stand-in for the JPush Android client (Maven Central serves only JPush's server SDK): the alias the app
// sets has no push service here to go to.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
