package com.lanlanix.meetos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.IMStore;
import com.lanlanix.meetos.activity.CommentActivity;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.DBHelper;
import com.lanlanix.meetos.util.QuanStatic;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Base of the app's tests: the backend stand-in in-process, reached through the app's backend setting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static BackendServer backend;

    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("meetos.backend", backend.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // each test has a new app and data folder, while static state lives on in the sandbox
        Field helper = DBHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        QuanStatic.dataHelper = DBHelper.getHelper(app);
        QuanStatic.token = "";
        QuanStatic.user = new UserEntity();
        QuanStatic.code = "";
        IndexActivity.yuanfks.clear();
        IndexActivity.yuanfksMold.clear();
        IMStore.clear();
        // the device's notification sound, which MainActivity keeps and the IM notification plays
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.toString()), new ShadowMediaPlayer.MediaInfo(500, 0));
        QuanStatic.ringtone = RingtoneManager.getRingtone(app, sound);
    }

    /** Points the backend setting at a closed port: the app's requests fail as without network (the next test sets it back). */
    protected static void offline() {
        System.setProperty("meetos.backend", "http://127.0.0.1:1");
    }

    /** Lets late answers reach this test's screens, then closes them before the next test resets the static lists. */
    @After
    public void closeScreens() {
        settle(3000);
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        IndexActivity.isForeground = false;
        CommentActivity.isForeground = false;
    }

    /** Runs the main looper (and its clock) until the condition holds: network answers come from other threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for the given time of its clock, answering the calls made meanwhile. */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user registered through the backend as the register screen does. */
    protected static UserEntity register(String phone, String password) {
        return JSON.parseObject(backend.register(phone, password).toJSONString(), UserEntity.class);
    }

    /** Signs a user in as the login screen leaves it: QuanStatic and the DB row. */
    protected static UserEntity signIn(String phone) throws Exception {
        UserEntity user = register(phone, "secret1");
        QuanStatic.user = user;
        QuanStatic.token = user.getToken();
        QuanStatic.dataHelper.getDao(UserEntity.class).create(user);
        return user;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All the text a view tree shows. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }
}
