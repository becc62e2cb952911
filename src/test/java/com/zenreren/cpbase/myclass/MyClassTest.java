package com.zenreren.cpbase.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.myclass.activities.ClassmateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 我的班级 of stu001: the class with its head teacher, then its members. */
@RunWith(RobolectricTestRunner.class)
public class MyClassTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        assertEquals("1:null", Stub.login("stu001", "123456"));
        CommonGlobal.mWebBaseUrl = Stub.address(server); // as the desktop does after the login
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    @Test
    public void theClassShowsItsHeadTeacherAndItsMembers() {
        Intent desktop = new Intent().setClassName("com.zenreren.cpbase", MyClassPrimaryActivity.class.getName());
        MyClassPrimaryActivity activity = Robolectric.buildActivity(MyClassPrimaryActivity.class, desktop).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(activity.getWindow().getDecorView()).contains("高一(1)班"), 10000));
        assertTrue(Stub.texts(activity.getWindow().getDecorView()).contains("王老师"));

        activity.findViewById(R.id.tv_myclass_group_child_university_classmember).performClick();
        Intent intent = Stub.nextStarted(activity, 3000);
        assertEquals(ClassmateActivity.class.getName(), intent.getComponent().getClassName());
        ClassmateActivity members = Robolectric.buildActivity(ClassmateActivity.class, intent).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(members.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("张三", "李四")), 10000));
    }
}
