/*
 * Hosts the login web page and lets it drive the native side. Through the "setvalue" bridge the
 * page saves the user's UID, nickname and avatar URL in the "user" preferences, reports an error
 * code, or starts WeChat or phone login. WeChat login sends an OAuth request through the IWXAPI,
 * and the reply comes back through onNewIntent. An error code of "0" posts a true EventBusMag,
 * which this activity also receives and turns into a "finishWX" message before closing. Back and
 * the up arrow post "loginback" instead.
 */
package com.zalderel.Taurus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalderel.Taurus.EventBus.EventBusMag;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {
    private WebView mv;
    /**
     * Fixed scope and state copied into each SendAuth.Req that sendAuth() builds.
     */
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIXIN_STATE = "login_state";
    private IWXAPI api;
    private Handler handler;
    private SendAuth.Req req;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        //获取控件
        mv = (WebView) findViewById(R.id.loginwebview);
        //功能实现
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes, an 8 MB limit for the page's application cache.
        mv.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        mv.loadUrl(MyApplication.getUrl() + "/h5/login.html");
        // The page's script reaches the bridge under the name "setvalue", and its methods run on a
        // WebView background thread rather than the UI thread.
        mv.addJavascriptInterface(new setvalue(),"setvalue");
        //oauth登录
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        Log.e("Constants.APP_ID", "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        //注册事件接收类
        EventBus.getDefault().register(this);
    }
    //js
    private class  setvalue {
        /**
         * Set when the bridge is built in onCreate, after super.onCreate, so the application
         * object is already available.
         */
        MyApplication mydata = (MyApplication) getApplication();
        @JavascriptInterface
        public void setuid(String uid ) {
            // commit() writes synchronously, so the read just after returns the new value for the
            // log. OrderCheakoutActivity reads "UserUID" from this same file and falls back to the
            // text "null".
            SharedPreferences myPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPreferences.edit();
            editor.putString("UserUID", uid);
            editor.commit();
            String Getuid = myPreferences.getString("UserUID", "null");
            Log.e("获取到的UID",Getuid);
        }
        @JavascriptInterface
        public void setusername(String username ) {
            SharedPreferences myPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPreferences.edit();
            editor.putString("nickname", username);
            editor.commit();
            String Getname = myPreferences.getString("nickname", "null");
            Log.e("获取到的UID",Getname);
        }
        @JavascriptInterface
        public void setimageurl(String imageurl) {
            SharedPreferences myPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPreferences.edit();
            editor.putString("headimgurl", imageurl);
            editor.commit();
            // The avatar URL is also kept in memory on MyApplication, besides the preferences
            // copy.
            mydata.setImageurl(imageurl);
            String Getimageurl = myPreferences.getString("headimgurl", "null");
            Log.e("获取到的UID",Getimageurl);
        }
        @JavascriptInterface
        public void seterrcode(String errcode) {
            mydata.setErrcode(errcode);
            Log.e("获取到的ERRCODE", mydata.getErrcode());
            String err = mydata.getErrcode();
            //根据errcode,判断
            if (err.equals("0")) {
                Log.e("判断","判断了");
                // This activity also receives the true event in onEventMainThread on the main
                // thread, where it posts "finishWX" and calls finish() again.
                EventBus.getDefault().post(new EventBusMag(true));
                finish();
            } else {
                Log.e("111111",err);
            }
        }
        @JavascriptInterface
        public void WechatLogin() {
            Log.e("登录!!!", "登录");
            sendAuth();
        }
        @JavascriptInterface
        public void PhoneLogin() {
            Intent intent = new Intent(LoginActivity.this, PhoneLogin.class);
            startActivity(intent);
        }
        @JavascriptInterface
        public void errorlogin() {
            Log.e("服务器挂了","服务器挂了");
        }
    }
    //事件处理，接收到EventBus的信息后，判断是否是true
    public void onEventMainThread(EventBusMag event) {
        Boolean received = event.getmsg();
        String information = "接收到的消息" + received;
        Log.e("Login接收到消息", information);
        // The boolean flag is checked first. Only when it is false is the text compared with
        // "phoneloginsuccess". Both paths tell other subscribers "finishWX" and then close this
        // screen.
        if (event.getmsg() == true){
            EventBus.getDefault().post(new EventBusMag("finishWX"));
          finish();
        } else if (event.getinformation().equals("phoneloginsuccess")) {
            EventBus.getDefault().post(new EventBusMag("finishWX"));
            finish();
        }
    }
    //生命周期管理
    @Override
    protected void onRestart() {
        super.onRestart();
        Intent intent = new Intent();
        intent.setClassName("com.zalderel.Taurus",
                "LoginActivity");
        if (getPackageManager().resolveActivity(intent, 0) != null) { // 说明系统中存在这个activity
        }
        Log.e("loginactivi", "2222222222");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back posts "loginback" rather than "finishWX" before closing. The method returns
                // false for every key.
                EventBus.getDefault().post(new EventBusMag("loginback"));
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static final String TAG = "WXEntryActivity";
    /**
     * The request goes to the WeChat app. Its answer arrives later through onNewIntent, not as a
     * return value.
     */
    private void sendAuth() {
        Log.e("登录!!!", "sendAuth");
        req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        req.state = WEIXIN_STATE;
        api.sendReq(req);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        setIntent(intent);
        // setIntent runs first so getIntent() returns the new intent. handleIntent then passes the
        // WeChat response in it to this activity as the event handler.
        api.handleIntent(intent, (IWXAPIEventHandler) this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("------------------","onOptionsItemSelected");
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back key: it posts "loginback" and closes.
                EventBus.getDefault().post(new EventBusMag("loginback"));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
