// Host stand-in (not a device): starts the app the way a launcher does, under Robolectric, and prints
// what the home screen shows. See README.md, "Start". It does the host's part only: the pages and the
// shop's server are not its business.
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private static final long DIALOG_WAIT_MS = 5000;

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Unlike a launcher, which hands the intent to the system, this builds the activity in
        // this process through Robolectric and runs it through setup().
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + launcher.getName());

        WebView page = findWebView(home.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(page);
        System.out.println("page loaded: " + shadow.getLastLoadedUrl());
        Field bridges = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
        bridges.setAccessible(true);
        System.out.println("page bridges: " + ((Map<?, ?>) bridges.get(shadow)).keySet());

        AlertDialog dialog = null;
        for (long end = System.currentTimeMillis() + DIALOG_WAIT_MS; dialog == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        if (dialog == null) {
            System.out.println("no dialog within " + DIALOG_WAIT_MS + " ms");
        } else {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
