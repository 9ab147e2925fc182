/*
 * Shows an order's details in a WebView page served from MyApplication.getUrl(), and lets the page
 * pull the order ID from the launching intent and the stored user UID through the "orderdetails"
 * JavaScript bridge. The action bar share button opens a WXPicPopupWindow whose two buttons hand
 * the share image URL from MyApplication to UrlCastBitmap with code 1 or 2. The activity registers
 * on the default EventBus in onCreate, and a "friends" or "timeline" message triggers wechatShare
 * with the current page URL, the title and description held in MyApplication, and the static
 * UrlCastBitmap.BITMAP.
 */
package com.zalderel.Taurus;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalderel.Taurus.EventBus.EventBusMag;
import com.zalderel.Taurus.util.UrlCastBitmap;

import de.greenrobot.event.EventBus;

public class OrderDetailsActivity extends BaseActivity {
    WebView mv;
    private WXPicPopupWindow menuWindow;
    /**
     * Extras of the launching intent, set in onCreate and read later by the page through
     * getorderid.
     */
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        mv = (WebView) findViewById(R.id.order_details);
        ActionBar mActionBar=getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeAsUpIndicator(R.drawable.back);
        mv.setVerticalScrollbarOverlay(false);
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        // Caps the page cache at 1024 * 1024 * 8 = 8,388,608 bytes, kept under the app's private
        // cache directory set just below.
        mv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        // Exposed to page scripts as the global "orderdetails"; its methods are the only calls the
        // page can make into this activity.
        mv.addJavascriptInterface(new OrderDetails(), "orderdetails");
        mv.loadUrl(MyApplication.getUrl() + "/h5/OrderDetails.html");
        bundle = getIntent().getExtras();
        // Registering makes onEventMainThread a subscriber, so EventBusMag posts from any thread
        // are delivered to it on the main thread.
        EventBus.getDefault().register(this);
        // Expects an "Orderid" string extra; the same key is what getorderid returns to the page.
        Log.e("orderid", bundle.getString("Orderid"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Bridge object whose methods run when page script calls them on window.orderdetails; they
     * only read state and never change it.
     */
    public class OrderDetails {
        @JavascriptInterface
        public String getorderid() {
            return bundle.getString("Orderid");
        }

        @JavascriptInterface
        public String getuid() {
            // When no UID is stored, the page gets the four-letter string
            // "null", not a JavaScript null.
            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
            Log.e("Orderdeatils",sp.getString("UserUID", "null"));
            return sp.getString("UserUID", "null");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("------------------","onOptionsItemSelected");
        // Up navigation closes the activity and still reaches the superclass handler, while the
        // share item opens the popup and consumes the event by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.ShareButton:
                //此处为动态添加的“按钮”的处理事件
                menuWindow = new WXPicPopupWindow(OrderDetailsActivity.this, itemsOnClick);
                menuWindow.showAtLocation(findViewById(R.id.order_details), Gravity.BOTTOM |
                        Gravity.CENTER_HORIZONTAL, 0, 0);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Both branches build the same share from MyApplication's title and description, the loaded
     * page's URL and UrlCastBitmap.BITMAP; only the first argument differs, 0 for friends and 1
     * for timeline. Other messages are logged and otherwise ignored.
     */
    public void onEventMainThread(EventBusMag event){
        MyApplication mydata = (MyApplication) getApplication();
        String msg="接收到的消息"+event.getinformation();
        Log.e("EventBusMag",msg);
        if(event.getinformation()=="friends"){
            //分享的标题
            String sharetitle=mydata.getSharetile();
            String shareDesf=mydata.getSharedes();

            Log.e("分享title", sharetitle);
            Log.e("分享文字内容", shareDesf);
            Bitmap b = UrlCastBitmap.BITMAP;
            //分享给好友
            super.wechatShare(0,mv.getUrl(),sharetitle,shareDesf,b);
        }else if(event.getinformation()=="timeline"){
            //分享的标题
            String sharetitle=mydata.getSharetile();
            //分享的内容
            String shareDesf=mydata.getSharedes();
            Log.e("分享title", sharetitle);
            Log.e("分享文字内容",shareDesf);
            Bitmap b = UrlCastBitmap.BITMAP;
            Log.e("=====111111", b + "");
            //分享到朋友圈
            super.wechatShare(1, mv.getUrl(), sharetitle, shareDesf, b);
        }
    }
    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            MyApplication mydata = (MyApplication) getApplication();

            // The popup is closed before either choice is handled, so it also closes when the
            // default branch is taken.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //分享的图标链接
                    String shareurl=mydata.getShareimg();
                    UrlCastBitmap ucb = new UrlCastBitmap();
                    // Code 1 marks the take-photo button and 2 the pick-photo button; the same
                    // share image URL is passed in both cases.
                    ucb.returnBitmap(shareurl,1);
                    break;
                case R.id.btn_pick_photo:
                    //分享的图标链接
                    String shareurl1=mydata.getShareimg();
                    UrlCastBitmap ucb1 = new UrlCastBitmap();
                    ucb1.returnBitmap(shareurl1,2);
                    break;
                default:
                    break;
            }
        }

    };


}
