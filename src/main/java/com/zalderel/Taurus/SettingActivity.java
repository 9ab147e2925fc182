/*
 * Hosts the personal-information settings page in a WebView and gives it a "userdata" bridge that
 * reads the nickname and avatar URL from the "user" SharedPreferences, opens UserInformation, and
 * runs logout. Links on the app's server load in place, while others go to an external viewer.
 * Logout asks for confirmation, and only the positive button wipes the whole "user" preference
 * file and returns to IndexMainActivity.
 */
package com.zalderel.Taurus;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SettingActivity extends AppCompatActivity {
    private WebView mv;
    private String TAG="SettingaCTIVITY";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mv=(WebView)findViewById(R.id.settingwebview);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeAsUpIndicator(R.drawable.back);
        mv.setVerticalScrollbarOverlay(true);
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        mv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        mv.addJavascriptInterface(new userdata(), "userdata");
        mv.loadUrl(MyApplication.getUrl()+"/h5/personal-information.html");

        // Routing every link click through this client keeps same-origin pages inside the WebView,
        // and returning true stops the WebView from also loading the link itself.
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
     * Matches host and scheme without regard to case and the port exactly; if the base URL's host
     * or scheme parses as null, nothing matches and every link leaves the app.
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
        // Only Up navigation is handled; with a single case, no break is needed before the
        // superclass call.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Bridge exposed as "userdata"; its getters return the literal text "null" when a key is
     * missing, the same convention as OrderDetailsActivity.getuid.
     */
    private class userdata{
        MyApplication mydata=(MyApplication)getApplication();
        @JavascriptInterface
        public String getnikename() {
            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
            return sp.getString("nickname", "null");
        }
        @JavascriptInterface
        public String getimgurl()  {
            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
            return sp.getString("headimgurl", "null");
        }
        @JavascriptInterface
        public void logout() {
            Log.e("11111","退出登录");
            android.support.v7.app.AlertDialog.Builder dialog=new android.support.v7.app.AlertDialog.Builder(SettingActivity.this);
            dialog.setTitle("提示");
            dialog.setMessage("是否退出应用程序 ");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // clear() removes every key in "user", not only the login ones, and apply()
                    // writes in the background so the UI thread is not held up.
                    SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear();
                    editor.apply();
                    // IndexMainActivity is started before this screen finishes, so the user lands
                    // there after logout.
                    Intent in = new Intent(SettingActivity.this, IndexMainActivity.class);
                    startActivity(in);
                    finish();

                }
            });
            // Cancel only dismisses the dialog; nothing is cleared.
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            });
            dialog.show();
        }
        @JavascriptInterface
        public void breakuserinfo() {
            Log.e(TAG,mydata.getImageurl());
            Intent in = new Intent();
            // Started by action string rather than class, so it opens whichever activity declares
            // that action in its intent filter.
            in.setAction("com.zalderel.Taurus.UserInformation");
            startActivity(in);
        }
    }
}
