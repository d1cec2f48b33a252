/*
 * At startup, stores default values in the private "app_config" preferences for each login and
 * user key that is not stored yet. Later reads then always find the key present, and values that
 * already exist are left untouched.
 */
package com.app.huochewang.community;

import android.content.Context;
import android.content.SharedPreferences;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // 判断是否已经存储 email
        if (!sharedPreferences.contains("email")) {
            editor.putString("email","");
        }
        // 判断是否已经存储 password
        if(!sharedPreferences.contains("password")) {
            editor.putString("password","");
        }
        if (!sharedPreferences.contains("login_status")) {
            editor.putBoolean("login_status",false);
        }
        if (!sharedPreferences.contains("token")) {
            editor.putString("token","");
        }
        if (!sharedPreferences.contains("user_data")) {
            editor.putString("user_data","");
        }
        if (!sharedPreferences.contains("notice")) {
            editor.putString("notice","");
        }
        // commit writes synchronously before onCreate returns. Each put above is guarded by
        // contains, so repeated launches change nothing.
        editor.commit();
    }
}
