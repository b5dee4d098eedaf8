/*
 * Reads this app's version name, its FQL_APPKEY manifest meta-data value and its package name
 * through the application context; the two PackageManager lookups return null on any failure
 * instead of throwing.
 */
package com.mibenia.paysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    public static String getAppVersionName(Context context) {
        Context c = context.getApplicationContext();
        String versionName = null;
        try {
            PackageManager pm = c.getPackageManager();
            // Flag 0 asks for basic package info only, which is enough for versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getAppMetaData(Context context) {
        Context c = context.getApplicationContext();
        String appKey = null;
        try {
            ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the manifest has no meta-data block, metaData is null and the resulting
            // NullPointerException is caught, so the method returns null.
            appKey = appInfo.metaData.getString("FQL_APPKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey;
    }

    public static String getAppPackageName(Context context) {
        Context c = context.getApplicationContext();
        return c.getPackageName();
    }
}
