package com.zalderel.Taurus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpsServer;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import de.greenrobot.event.EventBus;

import host.Launcher;
import shopservice.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric: screens open from the intents the app starts, and the page's part
 * is a call of a bridge method, as the WebView makes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String BASE = MyApplication.getUrl();

    @Rule
    public TemporaryFolder serverFiles = new TemporaryFolder();

    protected Application app;
    private HttpsServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        // a new process starts with an empty bus, free of the screens an earlier test left open
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        StandInWXAPI.setPayAnswer(-2);
        if (server != null) {
            server.stop(0);
        }
    }

    protected void startServer(String version) throws Exception {
        server = ShopServer.start(version, serverFiles.getRoot());
    }

    protected void logIn(String uid) {
        user().edit().putString("UserUID", uid).commit();
    }

    protected SharedPreferences user() {
        return app.getSharedPreferences("user", 0);
    }

    /** Opens a screen by class, with string extras given as name, value pairs. */
    protected <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return screen.cast(open(intent));
    }

    /** Opens the screen that the intent resolves to through the manifest, as the system does. */
    protected Activity open(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, info);
        try {
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            screens.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the screens that finished, as the system does after finish(). */
    protected void destroyFinished() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the next screen the app started. */
    protected Activity openNext() {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    protected static WebView webView(Activity screen) {
        return Launcher.findWebView(screen.getWindow().getDecorView());
    }

    protected static ShadowWebView page(Activity screen) {
        return shadowOf(webView(screen));
    }

    protected static String loaded(Activity screen) {
        return page(screen).getLastLoadedUrl();
    }

    /** The page calls bridge.method(args); only @JavascriptInterface methods are reachable. */
    protected static Object call(Activity screen, String bridge, String method, String... args) {
        Object target = page(screen).getJavascriptInterface(bridge);
        assertNotNull("no bridge " + bridge, target);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                assertTrue(method + " is not reachable from the page", m.isAnnotationPresent(JavascriptInterface.class));
                m.setAccessible(true);
                try {
                    return m.invoke(target, (Object[]) args);
                } catch (InvocationTargetException e) {
                    throw new AssertionError(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no " + bridge + "." + method);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's messages until the condition holds (work on other threads lands there). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }
}
