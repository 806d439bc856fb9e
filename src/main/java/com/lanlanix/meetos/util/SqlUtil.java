package com.lanlanix.meetos.util;

import android.content.Context;
import android.database.SQLException;

public class SqlUtil {

    /**
     * Runs the SQL on the app's database (DBHelper); a failing statement is only logged.
     */
    public static void sucrDataBase(Context context, String sql) {
        try {
            DBHelper.getHelper(context).getWritableDatabase().execSQL(sql);
        } catch (SQLException e) {
            PublicUtil.logd("sucrDataBase failed: " + e);
        }
    }
}
