/*
 * Shows the detailed personal-information page in a WebView and gives it a "userdata_info" bridge
 * with two calls: one returns the stored "UserUID" from the "user" SharedPreferences, the other
 * closes the screen. Link handling matches SettingActivity: same-origin links load in place and
 * others go to an external ACTION_VIEW handler.
 */
package com.zalderel.Taurus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UserInformation extends AppCompatActivity {
    private WebView mv;
    private String TAG="UserInformation";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeAsUpIndicator(R.drawable.back);
        mv = (WebView) findViewById(R.id.user_information);
        mv.setVerticalScrollbarOverlay(true);
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        mv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        mv.addJavascriptInterface(new userinfodata(), "userdata_info");
        mv.loadUrl(MyApplication.getUrl()+"/h5/personal-info-dtd.html");
        // Set after loadUrl; the client governs link clicks inside the page, while the first load
        // is started directly by loadUrl and does not pass through shouldOverrideUrlLoading.
        mv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "no activity for " + url);
                    }
                }
                return true;

            }

        });

    }

    /**
     * With a base whose scheme is http and which has no port, a target written in uppercase HTTP
     * with the host in other case still matches, since case is ignored and both ports are -1; an
     * https target fails on the scheme.
     */
    private boolean isAppUrl(String url) {
        Uri base = Uri.parse(MyApplication.getUrl());
        Uri target = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort()
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("------------------","onOptionsItemSelected");
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
    private class userinfodata{

        @JavascriptInterface
        public String getuserid()  {
            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
            // Same key and "null" default as OrderDetailsActivity.getuid, so both pages see the
            // same ID or the same "null" text.
            return sp.getString("UserUID", "null");
        }
        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}
