/*
 * Gives the WebView screens their shared behaviour. initPage sets up the back arrow and the
 * WebView's JavaScript, DOM storage, app cache and link routing, then returns the view for the
 * subclass to attach bridges to and load. wechatShare builds a web-page message and sends it to a
 * WeChat chat or the timeline. The home arrow finishes the screen, and onDestroy takes the screen
 * off the default EventBus if it registered, so a closed screen hears no later messages.
 */
package com.zalderel.Taurus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * Parent of the WebView screens: the WeChat web-page share, the back arrow, the WebView set-up
 * of the screens that share it, and leaving EventBus when a screen is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    //分享网页到微信，flag为0分享给好友，为1分享到朋友圈
    public void wechatShare(int flag, String url, String title, String des, Bitmap thumb) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        //图片没取到时不带缩略图
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Only flag 0 picks a chat with a friend; any other value, not just 1, goes to the
        // timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    //返回箭头和WebView设置：缓存、本站链接在WebView里走，其他链接交给系统打开
    protected WebView initPage(int webViewId) {
        // getSupportActionBar() returns null when the theme has no action bar, so each screen
        // calling initPage needs a theme with one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        WebView mv = (WebView) findViewById(webViewId);
        mv.setVerticalScrollbarOverlay(true);
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB cap, with the cache kept in the app's cache
        // directory.
        mv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        mv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri base = Uri.parse(MyApplication.getUrl());
                Uri target = Uri.parse(url);
                if (base.getScheme().equalsIgnoreCase(target.getScheme())
                        && base.getHost().equalsIgnoreCase(target.getHost())
                        && base.getPort() == target.getPort()) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        // With no app able to view the link, it is only logged and the page stays
                        // where it was.
                        Log.e("BaseActivity", "no activity for " + url);
                    }
                }
                // True in both branches, so the WebView never loads the URL by itself; the in-site
                // case was already loaded just above.
                return true;
            }
        });
        return mv;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow finishes the screen; every item is still passed on to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();//返回上一层
        }
        return super.onOptionsItemSelected(item);
    }

    //关闭的界面不再接收EventBus的消息
    @Override
    protected void onDestroy() {
        // Subclasses decide whether to register, so only a registered screen is unregistered, and
        // this happens before super.onDestroy().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
