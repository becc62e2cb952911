/*
 * Static helpers act on installed apps through PackageManager and system intents: looking up a
 * package's version, launching its first main activity, starting or building an APK install
 * intent, and starting an uninstall. On Android N and later the install intents hand the APK over
 * as a FileProvider content URI; before that, as a plain file URI. Two instance methods pull-parse
 * XML responses: one into App lists stored in a caller's map, and one into a single AppBean.
 */
package com.zenreren.cpbase.study.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Xml;

import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.favorite.bean.AppBean;
import com.zenreren.cpbase.study.bean.App;
import com.zenreren.cpbase.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @ClassName: StudyUtil
 * @Description: 管理APP相关信息的工具类
 */

public class StudyUtil {

    /**
     * Returns the installed versionName for a package matched case-insensitively, or null when
     * none matches, so null means not installed. It scans every installed package on each call.
     */
    public static String isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return pinfo.get(i).versionName;
        }
        return null;
    }

    /**
     * Throws NameNotFoundException when the package is not installed. The query uses ACTION_MAIN
     * with no category, and the first match is launched as a launcher activity; with no match
     * nothing happens.
     */
    public static void openApp(Activity activity, String appName) throws PackageManager.NameNotFoundException {
        Intent intent;
        String pkg;
        String cls;
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(appName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            pkg = ri.activityInfo.packageName;
            cls = ri.activityInfo.name;
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(pkg, cls);
            intent.setComponent(cn);
            activity.startActivity(intent);
        }
    }


    public static void installApp(Context context, String appPath) {
        install(context, appPath);
    }

    @SuppressLint("NewApi")
    private static void install(Context context, String appPath) {
        // On N and later a file URI given to another app throws FileUriExposedException, so a
        // FileProvider URI is used; its authority, package name plus ".fileprovider", must match a
        // provider declared in the manifest whose paths cover the file, or getUriForFile throws
        // IllegalArgumentException.
        File apkFile = new File(appPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must come before the addFlags grants; swapped, it
        // would clear the read permission the installer needs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            // The package name and provider context come from the application context, not the
            // context passed in.
            String packageName = AppUtils.getPackageName(YunApplication.getAppContext());
            Uri fileUri = FileProvider.getUriForFile(YunApplication.getAppContext(), packageName + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    public static Intent getInstallIntent(Context context, String appPath) {
        File apkFile = new File(appPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            String packageName = AppUtils.getPackageName(YunApplication.getAppContext());
            Uri fileUri = FileProvider.getUriForFile(YunApplication.getAppContext(), packageName + ".fileprovider", apkFile);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        return intent;
    }

    public static void unstallApp(Activity activity,String packageName) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(uri);
        // The result reaches the activity's onActivityResult with request code 1.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Clears subMap at document start and, for each AppList, collects AppInfo children as
     * App(false) entries filled from their child tags. Every list goes under the one fixed key
     * subName, so a later AppList replaces an earlier one, and an empty list is not stored. It
     * returns the first attribute of the last AppList, or null if none. Example: an AppList with
     * attribute 3 and one AppInfo with AppID a gives a map of one entry, a list holding App a, and
     * returns "3".
     */
    public String xmlParseAppData(LinkedHashMap<String, List<App>> subMap, String dataXml)
            throws org.xmlpull.v1.XmlPullParserException, IOException {
        List<App> list = null;
        String subName = "通用系统";
        String appListVersion = null;
        App app = null;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(dataXml));
        int eventType = pullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    subMap.clear();
                    break;
                case XmlPullParser.START_TAG:
                    String name = pullParser.getName();
                    if ("AppList".equals(name)) {
                        list = new ArrayList<App>();
                        // The attribute is taken by position 0, whatever its name; an AppList with
                        // no attributes makes getAttributeValue throw IndexOutOfBoundsException.
                        appListVersion = pullParser.getAttributeValue(0);
                    } else if ("AppInfo".equals(name)) {
                        app = new App(false);
                    } else if ("AppID".equals(name)) {
                        // A field tag before any AppInfo finds app null and throws
                        // NullPointerException; nextText leaves the parser on the field's end tag.
                        app.setAppID(pullParser.nextText());
                    } else if ("AppNameZH".equals(name)) {
                        app.setAppNameZH(pullParser.nextText());
                    } else if ("AppNameEN".equals(name)) {
                        app.setAppNameEN(pullParser.nextText());
                    } else if ("AppIconURL".equals(name)) {
                        app.setAppIconURL(pullParser.nextText());
                    } else if ("AppPackageName".equals(name)) {
                        app.setAppPackageName(pullParser.nextText());
                    } else if ("AppPackageVersion".equals(name)) {
                        app.setAppPackageVersion(pullParser.nextText());
                    } else if ("AppPackageURL".equals(name)) {
                        app.setAppPackageURL(pullParser.nextText());
                    } else if ("AppPackageSize".equals(name)) {
                        app.setAppPackageSize(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endName = pullParser.getName();
                    if ("AppList".equals(endName)) {
                        if (list.size() != 0) {
                            subMap.put(subName, list);
                        }
                    } else if ("AppInfo".equals(endName)) {
                        // An AppInfo outside an AppList ends with list still null, so add throws
                        // NullPointerException.
                        list.add(app);
                    }
                    break;
                default:
                    break;
            }
            eventType = pullParser.next();
        }
        return appListVersion;
    }

    /**
     * Each PackageInfo tag starts a new AppBean, so with several only the last is returned, and
     * with none the result is null. A field tag before the first PackageInfo throws
     * NullPointerException.
     */
    public AppBean xmlParseFavoriteData(String xmlData)
            throws org.xmlpull.v1.XmlPullParserException, IOException {
        AppBean bean = null;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(xmlData));
        int eventType = pullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = pullParser.getName();
                    if ("PackageInfo".equals(name)) {
                        bean = new AppBean();
                    } else if ("AppName".equals(name)) {
                        bean.setName(pullParser.nextText());
                    } else if ("AppPackageName".equals(name)) {
                        bean.setPackageName(pullParser.nextText());
                    } else if ("AppPackageVersion".equals(name)) {
                        bean.setVersion(pullParser.nextText());
                    } else if ("AppPackageURL".equals(name)) {
                        bean.setUrl(pullParser.nextText());
                    } else if ("AppPackageSize".equals(name)) {
                        bean.setSize(pullParser.nextText());
                    }
                    break;
                default:
                    break;
            }
            eventType = pullParser.next();
        }
        return bean;
    }
}
