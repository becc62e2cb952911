package com.zenreren.cpbase;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

/** What the tests share: the replacement server on a free loopback port, and waiting for the app's threads. */
public final class Stub {
    private Stub() {
    }

    /** Starts stubs/server on a free port, forgets earlier tests' user and server, and grants the storage permissions a user grants at first start. */
    public static StubServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        wifi(app);
        app.registerActivityLifecycleCallbacks(new Opened());
        settle();
        forget(); // each test meets the app as a new install: what earlier tests left in memory and files goes
        return StubServer.start(0);
    }

    /**
     * Lets the background work that earlier tests left running end (a few seconds at most), and drops the answers it
     * posted to the main thread: they were meant for screens of a process that is gone.
     */
    private static void settle() throws InterruptedException {
        awaitAsyncTasks();
        ((android.os.Handler) ReflectionHelpers.callStaticMethod(android.os.AsyncTask.class, "getMainHandler"))
                .removeCallbacksAndMessages(null);
    }

    /** Waits, a few seconds at most, until no AsyncTask of the app is running. */
    static void awaitAsyncTasks() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
    }

    /** The device is on Wi-Fi, as a phone that reaches the school's server is (the app reads the type's name). */
    private static void wifi(Application app) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    public static String address(StubServer server) {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    /** Runs the main looper until the condition holds (the app's background calls answer meanwhile). */
    public static <T> T await(Supplier<T> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                return value;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    public static Intent nextStarted(Activity activity, long millis) {
        return await(() -> shadowOf(activity).getNextStartedActivity(), millis);
    }

    public static String toast(long millis) {
        return await(ShadowToast::getTextOfLatestToast, millis);
    }

    /** The texts a person sees on the screen, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                out.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Points the app at the server, as its server setting does, and logs the account in; then the web address is set as the desktop sets it after a login. */
    public static void login(StubServer server, String account) throws Exception {
        login(server, account, "123456");
    }

    public static void login(StubServer server, String account, String password) throws Exception {
        com.zenreren.cpbase.authentication.base.FileManager.getInstence().clearMemory();
        new com.zenreren.cpbase.authentication.base.AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(address(server));
        org.junit.Assert.assertEquals("1:null", login(account, password));
        com.zenreren.cpbase.global.CommonGlobal.mWebBaseUrl = address(server);
    }

    /** Logs the seeded account in through the app's own LoginOperate, as the login screens do (off the main thread). */
    public static String login(String account, String password) throws Exception {
        com.zenreren.cpbase.authentication.base.LoginOperate operate =
                new com.zenreren.cpbase.authentication.base.LoginOperate(RuntimeEnvironment.getApplication());
        String address = com.zenreren.cpbase.authentication.base.FileManager.getInstence().getAddress();
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> operate.loginReWrite(address,
                account, com.zenreren.cpbase.authentication.utils.EncryptUtil.reverseMD5(password))).get();
    }

    /** Forgets what a test left in the app's static state and files: the user, the auth file, the saved server. */
    /** The compose screens tests leave open: their timed draft save, which onDestroy stops, would go on in later tests. */
    private static final List<Activity> composing = new ArrayList<>();

    private static final class Opened implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, android.os.Bundle state) {
            if (activity instanceof com.zenreren.cpbase.email.activities.EmailCreateActivity) composing.add(activity);
        }
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }

    public static void forget() throws Exception {
        for (Activity compose : composing) {
            java.util.Timer timer = ReflectionHelpers.getField(compose, "mTimer");
            if (timer != null) timer.cancel();
        }
        composing.clear();
        com.zenreren.cpbase.authentication.base.FileManager files =
                com.zenreren.cpbase.authentication.base.FileManager.getInstence();
        files.clearMemory();
        files.setAccount("");
        files.setAddress("");
        files.resetFile();
        new com.zenreren.cpbase.authentication.base.AddressOperater(RuntimeEnvironment.getApplication()).writeAddress("");
        // the token listeners of desktops that earlier tests left open, and the licence state
        com.zenreren.cpbase.authentication.base.TokenManager tokens =
                com.zenreren.cpbase.authentication.base.TokenManager.getInstance();
        ((List<?>) org.robolectric.util.ReflectionHelpers.getField(tokens, "list")).clear();
        tokens.setLoginBack(null);
        tokens.setExitBack(null);
        tokens.setInfoListener(null);
        com.zenreren.cpbase.global.Constant.ProductType = 0;
        // the files earlier tests downloaded, and the storage roots FileProvider cached from their folders
        delete(new java.io.File(com.zenreren.cpbase.global.Constant.ROOT));
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
        // the file server's address and the transfer queues of the person disk, kept by the process
        com.zenreren.realtime.utils.ChatManager.getInstance().setHttpAddress("");
        com.zenreren.realtime.chat.utils.MediaManager.release(); // and the chat's voice player
        ReflectionHelpers.setStaticField(com.zenreren.cpbase.persondisk.utils.UploadObservable.class, "upObservable", null);
        ReflectionHelpers.setStaticField(com.zenreren.cpbase.persondisk.utils.DownloadObservable.class, "observable", null);
        // the databases that earlier tests opened: a new install has none
        synchronized (com.lidroid.xutils.DbUtils.class) {
            for (Object db : new ArrayList<>(((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(
                    com.lidroid.xutils.DbUtils.class, "daoMap")).values())) {
                ((com.lidroid.xutils.DbUtils) db).close();
            }
        }
    }

    private static void delete(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Clicks the view and waits for the next toast (the app's threads answer meanwhile); returns its text. */
    public static String clickForToast(View view, long millis) {
        int before = ShadowToast.shownToastCount();
        view.performClick();
        await(() -> ShadowToast.shownToastCount() > before, millis);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of the list that shows the text, or null. */
    public static View row(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown list (a ListView, also the one inside a pull-to-refresh list) of the activity that shows the text. */
    public static android.widget.ListView listShowing(Activity activity, String text, long millis) {
        return await(() -> findList(activity.getWindow().getDecorView(), text), millis);
    }

    private static android.widget.ListView findList(View view, String text) {
        if (view instanceof android.widget.ListView && view.isShown() && texts(view).contains(text)) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
