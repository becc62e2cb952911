/*
 * Static helpers for installed apps, plus two instance methods that parse XML app data with an
 * XmlPullParser. isAvilible and the openApp overloads query the PackageManager; openApp launches
 * the first ACTION_MAIN activity of a package, and the second overload adds a module ID extra.
 * installApp forwards to the same-named method in com.zenreren.cpbase.study.util.StudyUtil, and
 * unstallApp asks the system to remove a package. xmlParseAppData fills a caller-supplied map with
 * App objects built from AppInfo elements and returns the list version. xmlParseFavoriteData
 * builds an AppBean from a PackageInfo element.
 */
package com.zenreren.cpbase.basic.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Xml;

import com.zenreren.cpbase.basic.bean.App;
import com.zenreren.cpbase.favorite.bean.AppBean;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StudyUtil {

    /**
     * Scans every installed package in order and returns the version name of the first
     * case-insensitive match, or null when no package matches.
     */
    public static String isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for(int i = 0; i < pinfo.size(); i++){
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)){
                String version= pinfo.get(i).versionName;
                return version;
            }
        }
        return null;
    }

    public static  void openApp(Activity activity, String appName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = activity.getPackageManager();
        // Throws NameNotFoundException when the package is not installed, before any intent is
        // built.
        PackageInfo pi = packageManager.getPackageInfo(appName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);

        // Only the first resolved ACTION_MAIN activity is launched; if the package has none, the
        // method returns without starting anything.
        ResolveInfo ri =  apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null ) {
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            activity.startActivity(intent);
        }
    }

    public static void openApp(Activity activity, String appName, String ModuleID)
            throws PackageManager.NameNotFoundException {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo pi = packageManager.getPackageInfo(appName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);

        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The module ID travels to the launched activity in the "Data" extra.
            intent.putExtra("Data", ModuleID);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            activity.startActivity(intent);
        }
    }
    public static void installApp(Context context, String appPath) {
        com.zenreren.cpbase.study.util.StudyUtil.installApp(context, appPath);
    }


    public static void unstallApp(Activity activity, String packageName) {
        // The "package:" URI names the package to remove. The result returns to the activity's
        // onActivityResult with request code 1.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(uri);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 解析Xml
     */
    public String xmlParseAppData(LinkedHashMap<String, List<App>> maps,
                                  String xml) throws XmlPullParserException, IOException {

        // list stays null until an AppList start tag is seen and app stays null until AppInfo. The
        // input is therefore expected to nest the App field tags inside AppInfo, and AppInfo
        // inside AppList.
        List<App> list = null;

        XmlPullParser pullParser = Xml.newPullParser();
        // Every list is stored under this one fixed key, so a later non-empty AppList replaces an
        // earlier one in maps.
        String subName="通用系统";
        App app = null;
        int eventType;
        String appListVersion = null;

        pullParser.setInput(new StringReader(xml));
        eventType = pullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The caller's map is emptied as soon as parsing starts, so a parse that
                    // throws later leaves it empty or only partly filled.
                    maps.clear();
                    break;
                case XmlPullParser.START_TAG:
                    String startName = pullParser.getName();
                    if ("AppList".equals(startName)) {
                        list = new ArrayList<>();
                        // Takes the first attribute of AppList, whatever its name. With several
                        // AppList elements, the last one's value is returned.
                        appListVersion = pullParser.getAttributeValue(0);

                    } else if ("AppInfo".equals(startName)) {
                        app = new App(false);
                    } else if ("AppID".equals(startName)) {
                        // nextText leaves the parser on this element's end tag, and the loop's
                        // next() steps past it, so the END_TAG case never sees the field elements.
                        app.setAppID(pullParser.nextText());
                    } else if ("AppNameZH".equals(startName)) {
                        app.setAppNameZH(pullParser.nextText());
                    } else if ("AppNameEN".equals(startName)) {
                        app.setAppNameEN(pullParser.nextText());
                    } else if ("AppIconURL".equals(startName)) {
                        app.setAppIconURL(pullParser.nextText());
                    } else if ("AppPackageName".equals(startName)) {
                        app.setAppPackageName(pullParser.nextText());
                    } else if ("AppPackageVersion".equals(startName)) {
                        app.setAppPackageVersion(pullParser.nextText());
                    } else if ("AppPackageURL".equals(startName)) {
                        app.setAppPackageURL(pullParser.nextText());
                    } else if ("AppPackageSize".equals(startName)) {
                        app.setAppPackageSize(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endName = pullParser.getName();
                    if ("AppList".equals(endName)) {
                        // An AppList with no AppInfo children is not stored. For example, an
                        // AppList holding two AppInfo elements stores a two-item list under the
                        // fixed key and returns that AppList's first attribute value.
                        if(list.size()!=0){
                            maps.put(subName,list);
                        }
                    } else if ("AppInfo".equals(endName)) {
                        list.add(app);
                    }
                    break;
            }
            // 获得下一个类型
            eventType = pullParser.next();
        }
        // Returns null when the document has no AppList element.
        return appListVersion;
    }

    public AppBean xmlParseFavoriteData(String xml) throws XmlPullParserException, IOException {

        // Stays null until a PackageInfo start tag is seen, so the field tags are expected inside
        // PackageInfo.
        AppBean appBean = null;

        XmlPullParser pullParser = Xml.newPullParser();

        pullParser.setInput(new StringReader(xml));
        int eventType = pullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    String startName = pullParser.getName();
                    if ("PackageInfo".equals(startName)) {
                        // Each PackageInfo start creates a new bean and discards the previous one,
                        // so only the last PackageInfo is returned.
                        appBean=new AppBean();
                    } else if ("AppNameZH".equals(startName)) {
                        appBean.setName(pullParser.nextText());
                    } else if ("AppNameEN".equals(startName)) {
                        appBean.setEnName(pullParser.nextText());
                    }  else if ("AppPackageName".equals(startName)) {
                        appBean.setPackageName(pullParser.nextText());
                    } else if ("AppPackageVersion".equals(startName)) {
                        appBean.setVersion(pullParser.nextText());
                    } else if ("AppPackageURL".equals(startName)) {
                        appBean.setUrl(pullParser.nextText());
                    } else if ("AppPackageSize".equals(startName)) {
                        appBean.setSize(pullParser.nextText());
                    }
                    break;
                // End tags are ignored, so field tags that appear after a PackageInfo closes still
                // set fields on that bean.
                case XmlPullParser.END_TAG:
                    break;
            }
            // 获得下一个类型
            eventType = pullParser.next();
        }
        // Returns null when the document contains no PackageInfo element.
        return appBean;
    }
}
