/*
 * Shows the rush-purchase page in a WebView and lets its scripts drive native actions through the
 * "rushpurchasefunction" bridge: opening a product in GoodsActivity and storing the share title,
 * description, image URL and link in MyApplication. Navigation to the app's own server stays in
 * the WebView, while other links go to an external ACTION_VIEW handler. The share menu opens a
 * WXPicPopupWindow that passes the stored image URL to UrlCastBitmap, and "friends" and "timeline"
 * messages from the default EventBus call wechatShare with the stored values; a "PayFaild" message
 * closes the screen.
 */
package com.zalderel.Taurus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.webkit.WebViewClient;

import com.zalderel.Taurus.EventBus.EventBusMag;
import com.zalderel.Taurus.util.UrlCastBitmap;

import de.greenrobot.event.EventBus;

public class RushpurchaseActivity extends BaseActivity {
    private WebView mv;
    MyApplication mydata = (MyApplication) getApplication();
    private WXPicPopupWindow menuWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rushpurchase);
        mv = (WebView) findViewById(R.id.rushpurchase);
        ActionBar mActionBar=getSupportActionBar();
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
        mv.loadUrl(MyApplication.getUrl()+"/h5/rushpurchase.html");
        EventBus.getDefault().register(this);
        mv.addJavascriptInterface(new rushpurchasefunction(), "rushpurchasefunction");
        mv.setWebChromeClient(new WebChromeClient());
        // Because the override below returns true, the WebView never follows a link by itself;
        // every navigation goes through either view.loadUrl or an external intent.
        mv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // A link that no installed app can open is only logged, so the page stays
                        // where it was.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("RushpurchaseActivity", "no activity for " + url);
                    }
                }
                return true;

            }

        });


    }

    /**
     * Same-origin test against MyApplication.getUrl(): host compared ignoring case, port exactly,
     * scheme ignoring case, and the path not at all. Uri.getPort() gives -1 when no port is
     * written, so a base without a port matches a target without one, but a target naming :80
     * explicitly gives 80 against -1 and is sent outside.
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
    protected void onResume() {
        super.onResume();
        // Reloads the page every time the activity returns to the foreground; on first start this
        // follows the load in onCreate, so the page is requested twice.
        mv.loadUrl(MyApplication.getUrl()+"/h5/rushpurchase.html");
    }

    /**
     * Each setter overwrites one share field in MyApplication, so whichever page called it last
     * decides what this screen and OrderDetailsActivity share.
     */
    public class rushpurchasefunction {
        MyApplication mydata = (MyApplication) getApplication();
        @JavascriptInterface
        public void breakgoods(String pid) {
            // Starts GoodsActivity with the page-supplied pid stored under the extra key "tuanid".
            Intent in = new Intent(RushpurchaseActivity.this, GoodsActivity.class);
            Bundle extras = new Bundle();
            extras.putString("tuanid", pid);
            in.putExtras(extras);
            startActivity(in);
        }
        @JavascriptInterface
        public void settitle(String title)  {
            Log.e("传过来的title",title);
            mydata.setSharetile(title);
        }
        @JavascriptInterface
        public void setdes(String des) {
            Log.e("传过来的des",des);
            mydata.setSharedes(des);
        }

        @JavascriptInterface
        public void setimg(String img)  {
            Log.e("传过来的img",img);
            mydata.setShareimg(img);
        }
        @JavascriptInterface
        public void seturl(String url) {
            // Stores the link that onEventMainThread shares here, in place of the WebView's
            // current URL.
            mydata.setShareweburl(url);
           Log.e("传过来的url", mydata.getShareweburl());
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("------------------", "onOptionsItemSelected");
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.ShareButton:
                //此处为动态添加的“按钮”的处理事件
                menuWindow = new WXPicPopupWindow(RushpurchaseActivity.this, itemsOnClick);
                menuWindow.showAtLocation(findViewById(R.id.rushpurchase), Gravity.BOTTOM |
                        Gravity.CENTER_HORIZONTAL, 0, 0);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares use mydata.getShareweburl() as the link, so a share made before the page has called
     * seturl sends whatever link MyApplication last held. The first wechatShare argument is 0 for
     * friends and 1 for timeline.
     */
    public void onEventMainThread(EventBusMag event) {
        MyApplication mydata = (MyApplication) getApplication();
        if (event.getinformation() == "friends") {
            //分享的标题
            String sharetitle = mydata.getSharetile();
            //分享的内容
            String shareDesf = mydata.getSharedes();
            Log.e("分享title", sharetitle);
            Log.e("分享文字内容", shareDesf);
            Log.e("分享的链接",mydata.getShareweburl());
            Bitmap b = UrlCastBitmap.BITMAP;
            Log.e("=====111111", b + "");
            //分享给好友
            super.wechatShare(0,mydata.getShareweburl(),sharetitle,shareDesf,b);
        } else if (event.getinformation() == "timeline") {
            //分享的标题
            String sharetitle = mydata.getSharetile();
            //分享的内容
            String shareDesf = mydata.getSharedes();
            Log.e("分享title", sharetitle);
            Log.e("分享文字内容", shareDesf);
            Log.e("分享的链接",mydata.getShareweburl());
            Bitmap b = UrlCastBitmap.BITMAP;
            Log.e("=====111111", b + "");
            //分享到朋友圈
            super.wechatShare(1,mydata.getShareweburl(),sharetitle,shareDesf,b);
        }
        else if(event.getinformation().equals("PayFaild")){
            finish();
        }
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            MyApplication mydata = (MyApplication) getApplication();

            // Dismissed first, so the popup closes whichever button was pressed.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //分享的图标链接
                    String shareurl = mydata.getShareimg();
                    UrlCastBitmap ucb = new UrlCastBitmap();
                    // Codes 1 and 2 tell the two popup buttons apart; both pass the same image URL
                    // that the page set through setimg.
                    ucb.returnBitmap(shareurl, 1);
                    break;
                case R.id.btn_pick_photo:
                    //分享的图标链接
                    String shareurl1 = mydata.getShareimg();
                    UrlCastBitmap ucb1 = new UrlCastBitmap();
                    ucb1.returnBitmap(shareurl1, 2);
                    break;
                default:
                    break;
            }
        }

    };

}
