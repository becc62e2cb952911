/*
 * Drives the launcher under Robolectric from WelcomeActivity through the server setting and the
 * login, on a 360x640 dp xhdpi screen, against a StubServer from Stub.start. Each screen comes
 * from next(), which builds whatever activity the current one started. Fields are filled by
 * type(), and show() runs the main looper, prints the visible texts and saves a PNG. The server is
 * stopped in finally even when a step fails.
 */
package com.zenreren.cpbase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.basic.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The README's start: the replacement server and the launcher under Robolectric, going through the server setting
 * and the login as a new user would, printing each screen's texts and writing a PNG of it under target/screens/.
 * Run with: mvn -B test -Dtest=ProgramStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart {

    @Test
    public void start() throws Exception {
        StubServer server = Stub.start();
        try {
            Activity welcome = show("welcome", Robolectric.buildActivity(WelcomeActivity.class).setup().get());
            Activity serverSet = show("server setting", next(welcome));
            type(serverSet, R.id.et_serverset_ip, "127.0.0.1");
            type(serverSet, R.id.et_serverset_port, String.valueOf(server.port()));
            show("server setting, filled in", serverSet);
            serverSet.findViewById(R.id.btn_serverset_confirm).performClick();
            Activity desktop = show("desktop (visitor)", next(serverSet));
            desktop.findViewById(R.id.tv_desktop_head_login_tip).performClick();
            Activity login = show("login", next(desktop));
            type(login, R.id.userNameText, "stu001");
            type(login, R.id.passwordText, "123456");
            login.findViewById(R.id.btnLogin).performClick();
            // Waits up to 10 s for the login screen to finish; the next wait's condition is never
            // true, so it only runs the main looper for 2 s before the same desktop instance is
            // shown again.
            Stub.await(login::isFinishing, 10000);
            Stub.await(() -> false, 2000);
            show("desktop (logged in)", desktop);
        } finally {
            server.stop();
        }
    }

    /**
     * Waits up to 10 s for the intent the screen started and fails, naming that screen, if none
     * came; otherwise it builds and sets up the activity that the intent's component names,
     * passing it that intent.
     */
    private static Activity next(Activity from) {
        Intent intent = Stub.nextStarted(from, 10000);
        if (intent == null) {
            throw new AssertionError("no screen followed " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Activity show(String title, Activity activity) throws Exception {
        // The condition is never true, so this only runs the main looper for 1.5 s before the
        // screen is read.
        Stub.await(() -> false, 1500);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : Stub.texts(root)) {
            System.out.println("   " + text);
        }
        // A window not yet laid out has zero size and gets no picture, only its texts.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Each run of non-letters becomes a dash: "desktop (logged in)" gives
            // desktop-logged-in-.png.
            File out = new File(dir, title.replaceAll("[^A-Za-z]+", "-") + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   -> " + out);
        }
        return activity;
    }
}
