/*
 * Reads the app name, version code and version name from PackageManager. The no-argument forms
 * look up this app's own package through RealApplication's context. Each lookup rejects blank
 * package names via isSpace and catches NameNotFoundException, returning a sentinel instead.
 */
package com.cytaria.weather.realtime.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cytaria.weather.realtime.app.RealApplication;

public final class AppUtils {
    /**
     * Uses the package name of the context from RealApplication, so it reports this app.
     */
    public static String getAppName() {
        return getAppName(RealApplication.Companion.getContextDelegate().getPackageName());
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(RealApplication.Companion.getContextDelegate().getPackageName());
    }

    public static String getAppVersionName() {
        return getAppVersionName(RealApplication.Companion.getContextDelegate().getPackageName());
    }

    public static String getAppName(final String packageName) {
        // A blank package name gives "", an unknown package also gives "", and a null PackageInfo
        // gives null, so callers may see either.
        if (isSpace(packageName)) {
            return "";
        }
        try {
            PackageManager pm = RealApplication.Companion.getContextDelegate().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? null : pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true for null, "" or all-whitespace text such as " \t"; any non-whitespace character
     * makes it false.
     */
    public static boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return the application's version code.
     *
     * @param packageName The name of the package.
     * @return the application's version code
     */
    public static int getAppVersionCode(final String packageName) {
        // -1 is the sentinel for both a blank name and a package that is not installed.
        if (isSpace(packageName)) {
            return -1;
        }
        try {
            PackageManager pm = RealApplication.Companion.getContextDelegate().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Return the application's version name.
     *
     * @param packageName The name of the package.
     * @return the application's version name
     */
    public static String getAppVersionName(final String packageName) {
        if (isSpace(packageName)) {
            return "";
        }
        try {
            PackageManager pm = RealApplication.Companion.getContextDelegate().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // A null PackageInfo yields null here, while blank or unknown names yield "".
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
