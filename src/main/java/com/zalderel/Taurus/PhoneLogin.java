/*
 * Hosts the phone-number login page in a WebView and exposes a one-method bridge named "setvalue".
 * When the page reports a successful login, an EventBusMag "phoneloginsuccess" message goes out on
 * the default EventBus and the activity closes, leaving any registered subscriber to react.
 */
package com.zalderel.Taurus;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalderel.Taurus.EventBus.EventBusMag;

import de.greenrobot.event.EventBus;

public class PhoneLogin extends BaseActivity {
    WebView mv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        mv = (WebView) findViewById(R.id.phonelogin);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeAsUpIndicator(R.drawable.back);
        mv = (WebView) findViewById(R.id.loginwebview);
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        mv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        mv.loadUrl(MyApplication.getUrl() + "/h5/phonenumlogin.html");
        // Page scripts call window.setvalue.successlogin() to report the result; nothing else is
        // exposed to them.
        mv.addJavascriptInterface(new Phonelogin(), "setvalue");
    }

    public class Phonelogin {
        @JavascriptInterface
        public void successlogin() {
            // Posted before finish() so subscribers receive the message even though this screen is
            // closing.
            EventBus.getDefault().post(new EventBusMag("phoneloginsuccess"));
            finish();
        }

    }


}
