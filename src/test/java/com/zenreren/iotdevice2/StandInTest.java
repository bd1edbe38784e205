package com.zenreren.iotdevice2;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.ui.PViewMain;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;
import com.zenreren.iotdevice2.weidges.AppAlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the stand-in server, started in-process on free
 * ports of 127.0.0.1. The app starts past the first-launch notice (as after a user agreed once),
 * and each test class runs in its own JVM (surefire reuseForks=false), so the app's singletons
 * start fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    public static final String PASSWORD = "123456";

    protected StandInServer server;
    protected Application app;

    /** Server version the stand-in answers; "5.7" selects the newer classroom screen and TLS. */
    protected String serverVersion() {
        return "5.5";
    }

    protected boolean bureauMode() {
        return false;
    }

    @Before
    public void startStandIn() throws Exception {
        // A class with several tests shares one JVM: the app's singletons that hold the previous
        // test's Application start fresh, as they do in a new process.
        for (Class<?> holder : new Class<?>[]{AppContext.class, SharedPreferencesUtils.class, FileManager.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == holder) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = StandInServer.start(0, 0, serverVersion(), bureauMode());
        app = RuntimeEnvironment.getApplication();
        AppSettings settings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
        AppSettingsBean bean = settings.getSettings();
        bean.setIsFirstLaunch(1);
        settings.saveSettings(bean);
        // Fresco's loader needs the native library folder that a device always sets.
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("nativelibs").toString();
        app.onCreate();
    }

    @After
    public void stopStandIn() {
        AppSocketManager.getInstance().CloseAppSocket();
        server.stop();
    }

    /** The login platform's address as the login screen's server dialog writes it. */
    protected String loginAddress() {
        return "http://127.0.0.1:" + server.httpPort() + "/";
    }

    /** The account the platform's GetUserInfo gives for a token, or null when it refuses the token. */
    protected String accountOf(String token) throws Exception {
        return loginApiAccount("method=GetUserInfo&params=000&token=" + token);
    }

    /** The UserID the platform's Login.ashx answers for query, or null when it answers an error. */
    protected String loginApiAccount(String query) throws Exception {
        URL url = new URL(loginAddress() + "UserMgr/Login/API/Login.ashx?" + query);
        InputStream in = url.openStream();
        try {
            JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return reply.getInt("error") == 0 ? reply.getJSONObject("data").getString("UserID") : null;
        } finally {
            in.close();
        }
    }

    /** Points the app at the stand-in as the server dialog does, then logs in through LoginOperate. */
    protected void login(final String account) throws Exception {
        new AddressOperater(app).writeAddress(loginAddress());
        String result = inBackground(new Callable<String>() {
            @Override
            public String call() {
                return new LoginOperate(app).loginReWrite(loginAddress(), account, EncryptUtil.reverseMD5(PASSWORD));
            }
        });
        assertEquals("1", result.split(":")[0]);
    }

    /** Stores the stand-in as the login server, as the login screen's server dialog does. */
    protected void setLoginServer() throws Exception {
        new AddressOperater(app).writeAddress(loginAddress());
        FileManager.getInstence().setAddress(loginAddress());
        FileManager.getInstence().resetFile();
    }

    /** Opens the main screen as LoginActivity does after a successful login. */
    protected MainActivity startMain() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("ACCESS_PATTERN", 3);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The stand-in refuses the licence check, as it must. Tests of the jobs behind that gate go on
     * with what the app runs after a passing check: the server version check, which starts the
     * socket, then the app-version check and the page data.
     */
    protected void continueBehindLicenceGate(MainActivity main) throws Exception {
        Method next = PViewMain.class.getDeclaredMethod("checkRemoteServerVersion");
        next.setAccessible(true);
        next.invoke(main.pView);
    }

    /** Waits for the app's own licence refusal, closes it and goes on behind the gate. */
    protected void dismissRefusalAndContinue(MainActivity main) throws Exception {
        waitFor("the refusal dialog", new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof AppAlertDialog;
            }
        });
        ShadowDialog.getLatestDialog().dismiss();
        continueBehindLicenceGate(main);
    }

    /** Logs in, opens the main screen and goes on behind the licence gate until the app socket is open. */
    protected MainActivity openSocketBehindLicenceGate(String account) throws Exception {
        login(account);
        MainActivity main = startMain();
        continueBehindLicenceGate(main);
        waitFor("the app socket", new Condition() {
            @Override
            public boolean holds() {
                return AppSocketManager.getInstance().HasBeenOpened();
            }
        });
        return main;
    }

    /** A GET of the stand-in's login platform: Login.ashx?method= followed by the query. */
    protected JSONObject loginPlatform(String query) throws Exception {
        InputStream in = new URL(loginAddress() + "UserMgr/Login/API/Login.ashx?method=" + query).openStream();
        try {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    /**
     * Runs the action, which ends the app's process with System.exit; the test stops that exit, not
     * the app. Returns "exit N", or null when the action did not exit.
     */
    public static String stoppingExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException exited) {
            return exited.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Runs the main looper until the condition holds (network and socket work runs on other threads). */
    protected static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    protected static <T> T inBackground(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = executor.submit(work);
            return result.get();
        } finally {
            executor.shutdown();
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
