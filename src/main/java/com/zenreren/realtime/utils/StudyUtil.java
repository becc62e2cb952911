/*
 * Static helpers check whether a package is installed, launch another app's launcher activity with
 * a subject id, start the system installer for a downloaded APK and start uninstalling a package.
 * Both installApp overloads end in install, which picks a FileProvider content URI on Android N
 * and later and a file URI before that. The five-argument overload also records the new version
 * and URL on the App row. Two instance methods parse service XML with XmlPullParser.
 * xmlParseAppData fills a caller's map of subject name to App list and returns the list version,
 * and xmlParseFavoriteData builds one AppBean.
 */
package com.zenreren.realtime.utils;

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
import android.text.TextUtils;
import android.util.Xml;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用的安装、打开、卸载及列表解析工具类
 */

public class StudyUtil {

    /**
     * 判断应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        // Linear scan of all installed packages with a case-insensitive name match. It returns the
        // first match's versionName, or null when nothing matches, so null means not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return pinfo.get(i).versionName;
        }
        return null;
    }

    /**
     * 判断应用是否安装并打开
     *
     * @throws PackageManager.NameNotFoundException
     */
    public static void openApp(Activity act, String appPackageName, String subjectID)
            throws PackageManager.NameNotFoundException {

        final PackageManager packageManager = act.getPackageManager();
        // Throws NameNotFoundException when the package is absent, and that exception propagates
        // to the caller.
        PackageInfo pi = packageManager.getPackageInfo(appPackageName, 0);

        // 创建一个ACTION_MAIN的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        // 设置包名
        resolveIntent.setPackage(pi.packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);

        // Takes the first ACTION_MAIN activity of the package; with none found the method returns
        // without launching anything.
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            // 包名
            String packageName = ri.activityInfo.packageName;
            // 启动的主Activity的名
            String className = ri.activityInfo.name;
            // 通过设置intent的className
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component with the launcher category starts the app's entry activity.
            // The SubjectID extra goes to the launched app.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置学科ID，方便后面APP通过ID来获取不同的模式
            intent.putExtra("SubjectID", subjectID);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            act.startActivity(intent);
        }
    }

    /**
     * 安装APP并更新数据库中的版本和下载地址
     */

    public static void installApp(final Context context, final String target, final String appID,
                                  final String version, final String url) {
        // The installer is started before the database update, so it opens even when the update
        // fails. The row records version and URL when the installer is launched, not after
        // installation finishes.
        final DbUtils dbUtils = DbUtils.create(context);
        install(context, target);
        try {
            App app = dbUtils.findFirst(Selector.from(App.class).where("AppID", "=", appID));
            app.setAppPackageVersion(version);
            app.setAppPackageURL(url);
            // Only the listed columns are updated on the row matching appID.
            dbUtils.update(app, WhereBuilder.b("AppID", "=", appID), "isDownload",
                    "AppPackageVersion", "AppIconURL", "AppNameZH", "AppNameEN", "AppPackageSize", "AppPackageURL",
                    "AppPackageName");
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 安装收藏的APP
     */
    public static void installApp(Context context, String target, String name, String
            version, String url, boolean isFavorite) {
        DbUtils.create(context);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only target affects the outcome. name, version, url and isFavorite are not used to
        // launch the installer.
        install(context, target);
    }

    private static void install(Context context, String target) {
        File apkFile = new File(target);
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context can be a Service, as with StudyDownloadService.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, exposing a file URI to another app throws, so the APK is shared through
        // a FileProvider. Its authority is the package name plus ".fileprovider" and must match a
        // provider declared in the manifest. The grant flags let the installer open the content
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            Uri contentUri = FileProvider.getUriForFile(context, authority, apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

    /**
     * 卸载应用
     *
     * @param act         参数
     * @param packageName 包名
     */
    public static void unstallApp(Activity act, String packageName) {
        // The "package:" scheme identifies the app the system uninstall screen removes.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        uninstallIntent.setData(packageURI);
        // Request code 1 lets the caller's onActivityResult recognize the return from the
        // uninstall screen.
        act.startActivityForResult(uninstallIntent, 1);
    }

    /**
     * 解析学科应用列表
     *
     * @param dataXml 返回的学科应用列表
     * @return 学科的key 和 学科名称 , value 和 该学科的 App
     * @throws XmlPullParserException
     * @throws IOException
     */
    public String xmlParseAppData(LinkedHashMap<String, List<App>> subMap, String dataXml)
            throws XmlPullParserException, IOException {

        // These locals carry the parser's position across events: the current subject, its App
        // list and the App being filled.
        String ver = null;
        String subId = null;
        String subName = null;
        List<App> list = null;
        App app = null;
        String state = null;

        XmlPullParser pullParser = Xml.newPullParser();
        StringReader stringReader = new StringReader(dataXml);
        pullParser.setInput(stringReader); // 为Pull解析器设置要解析的XML数据
        int event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // The caller's map is emptied first, so afterwards it holds only this
                    // document's subjects.
                    subMap.clear();
                    break;
                case XmlPullParser.START_TAG:
                    String tag = pullParser.getName();
                    if ("AppList".equals(tag)) {
                        // The version is read by attribute position (first attribute), not by
                        // name.
                        ver = pullParser.getAttributeValue(0);
                    } else if ("Subject".equals(tag)) {
                        list = new ArrayList<>();
                        // The subject id and name come from attributes 0 and 1 by position, and an
                        // empty name falls back to a fixed default label.
                        subId = pullParser.getAttributeValue(0);
                        if (!TextUtils.isEmpty(pullParser.getAttributeValue(1)) &&
                                pullParser.getAttributeValue(1) != null) {
                            subName = pullParser.getAttributeValue(1);
                        } else {
                            subName = "通用系统";
                        }

                    } else if ("AppInfo".equals(tag)) {
                        // Each AppInfo starts a new App tagged with the enclosing subject. The
                        // child tags fill it through nextText, which returns the element text and
                        // leaves the parser on that element's end tag.
                        app = new App(subId, subName, false);
                    } else if ("AppID".equals(tag)) {
                        app.setAppID(pullParser.nextText());
                    } else if ("AppNameZH".equals(tag)) {
                        app.setAppNameZH(pullParser.nextText());
                    } else if ("AppNameEN".equals(tag)) {
                        app.setAppNameEN(pullParser.nextText());
                    } else if ("AppIconURL".equals(tag)) {
                        app.setAppIconURL(pullParser.nextText());
                    } else if ("AppPackageName".equals(tag)) {
                        app.setAppPackageName(pullParser.nextText());
                    } else if ("AppPackageVersion".equals(tag)) {
                        app.setAppPackageVersion(pullParser.nextText());
                    } else if ("AppPackageURL".equals(tag)) {
                        app.setAppPackageURL(pullParser.nextText());
                    } else if ("AppPackageSize".equals(tag)) {
                        app.setAppPackageSize(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    state = pullParser.getName();
                    if ("Subject".equals(state)) {
                        // Subjects with no kept apps are skipped. Entries are keyed by subject
                        // name, so a later subject with the same name replaces the earlier list
                        // but keeps its original place in the LinkedHashMap order.
                        if (list.size() != 0)
                            subMap.put(subName, list);
                    } else if ("AppInfo".equals(state)) {
                        // Apps without a package name are dropped from the subject's list.
                        if (!TextUtils.isEmpty(app.getAppPackageName()) && app.getAppPackageName() != null)
                            list.add(app);
                    }
                    break;
            }
            event = pullParser.next();
        }

        // Null when the document has no AppList tag.
        return ver;
    }

    /**
     * 收藏的PackageInfo
     *
     * @param xmlData
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public AppBean xmlParseFavoriteData(String xmlData) throws XmlPullParserException,
            IOException {
        // Each PackageInfo tag starts a fresh bean, so only the last block is returned. The result
        // is null when no PackageInfo tag appears.
        AppBean app = null;
        XmlPullParser pullParser = Xml.newPullParser();
        StringReader stringReader = new StringReader(xmlData);
        pullParser.setInput(stringReader); // 为Pull解析器设置要解析的XML数据
        int event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = pullParser.getName();
                    if ("PackageInfo".equals(tag)) {
                        app = new AppBean();
                    } else if ("AppNameZH".equals(tag)) {
                        app.setName(pullParser.nextText());
                    } else if ("AppNameEN".equals(tag)) {
                        app.setEnName(pullParser.nextText());
                    } else if ("AppPackageName".equals(tag)) {
                        app.setPackageName(pullParser.nextText());
                    } else if ("AppPackageVersion".equals(tag)) {
                        app.setVersion(pullParser.nextText());
                    } else if ("AppPackageURL".equals(tag)) {
                        app.setUrl(pullParser.nextText());
                    } else if ("AppPackageSize".equals(tag)) {
                        app.setSize(pullParser.nextText());
                    }
                    break;
            }
            event = pullParser.next();
        }
        return app;
    }

}
