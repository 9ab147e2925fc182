/*
 * Shows the newlist web page and lets its script store share details (title, description, image
 * URL, link) on MyApplication through the "Newlistf" bridge. The action-bar share button opens a
 * WXPicPopupWindow. Each of its two buttons passes the stored image URL to
 * UrlCastBitmap.returnBitmap with mode 1 or 2. A later "friends" or "timeline" EventBus message
 * reads the stored fields and the static UrlCastBitmap.BITMAP, and hands them to the inherited
 * wechatShare with 0 or 1 as the first argument. Only links on the app's own host stay inside the
 * WebView.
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

public class NewListActivity extends BaseActivity{
    WebView mv;
    private WXPicPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_list);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        //获取WEBVIEW
        mv = (WebView) findViewById(R.id.NewListWebView);
        mv.setVerticalScrollbarOverlay(true);
        //功能级实现
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        // 1024*1024*8 bytes gives the page an 8 MB application cache kept in the app's private
        // cache directory.
        mv.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        //首次加载URL
        mv.loadUrl(MyApplication.getUrl() + "/h5/newlist.html");
        mv.addJavascriptInterface(new Newlistf(), "Newlistf");
        //注册事件接收类
        EventBus.getDefault().register(this);
        mv.setWebChromeClient(new WebChromeClient());
        // Returning true for every URL stops the WebView from navigating on its own. Same-host
        // links are loaded explicitly with view.loadUrl. Others go to an ACTION_VIEW handler, and
        // if no app can open them the link is logged and dropped.
        mv.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("NewListActivity", "no activity for " + url);
                    }
                }
                return true;
            }
        });
    }
    private boolean isAppUrl(String url) {
        String baseHost = Uri.parse(MyApplication.getUrl()).getHost();
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载menu文件到布局
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * The setters only overwrite fields on the app-wide MyApplication. If the page has not called
     * them, sharing uses whatever values were stored last.
     */
    class Newlistf {
        MyApplication mydata = (MyApplication) getApplication();
        @JavascriptInterface
        public void settitle(String title) {
            Log.e("传过来的title", title);
            mydata.setSharetile(title);
        }

        @JavascriptInterface
        public void setdes(String des) {
            Log.e("传过来的des", des);
            mydata.setSharedes(des);
        }

        @JavascriptInterface
        public void setimg(String img) {
            Log.e("传过来的img", img);
            mydata.setShareimg(img);
        }

        @JavascriptInterface
        public void seturl(String url) {
            mydata.setShareweburl(url);
            Log.e("传过来的url", mydata.getShareweburl());
        }
    }
    //点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("------------------","onOptionsItemSelected");
        switch (item.getItemId()){
            //分享按钮点击事件
            case R.id.ShareButton:
                // A new popup is built on each tap, and the field is reassigned so that
                // itemsOnClick dismisses the one currently shown.
                menuWindow = new WXPicPopupWindow(NewListActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(findViewById(R.id.NewListWebView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                return true;
            // There is no return or break here, so after finish() control falls into default and
            // the superclass still sees the item.
            case android.R.id.home:
                finish();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //为分享弹出的选择菜单添加点击事件
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){
        public void onClick(View v) {
            MyApplication mydata = (MyApplication) getApplication();
            // The popup is dismissed for any view id. Ids other than the two buttons do nothing
            // more.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    String shareurl = mydata.getShareimg();
                    // The mode argument (1 here, 2 below) is all that tells the two buttons apart.
                    // Nothing is returned here; the actual share happens only when a "friends" or
                    // "timeline" message arrives.
                    new UrlCastBitmap().returnBitmap(shareurl,1);
                    break;
                case R.id.btn_pick_photo:
                    String shareurl1 = mydata.getShareimg();
                    new UrlCastBitmap().returnBitmap(shareurl1,2);
                    break;
                default:
                    break;
            }
        }};
    //事件处理，接收到EventBus的信息后，判断是否需要执行函数
    public void onEventMainThread(EventBusMag event) {
        MyApplication mydata = (MyApplication) getApplication();
        String information = event.getinformation();
        // "friends".equals avoids a NullPointerException when the event carries no text. "friends"
        // passes 0 and "timeline" passes 1 to wechatShare. Otherwise the two branches are the
        // same.
        if ("friends".equals(information)) {
            //分享处理
            String title = mydata.getSharetile();
            String des = mydata.getSharedes();
            Log.e("分享title",title);
            Log.e("分享文字内容",des);
            Log.e("分享的链接", mydata.getShareweburl());
            // The static bitmap is read when the message arrives, so whatever UrlCastBitmap.BITMAP
            // holds at that moment is shared, even if it is null.
            Bitmap b = UrlCastBitmap.BITMAP;
            Log.e("=====111111", "" + b);
            super.wechatShare(0,mydata.getShareweburl(), title, des , b);

        } else if("timeline".equals(information)) {
            String title = mydata.getSharetile();
            String des = mydata.getSharedes();
            Log.e("分享title",title);
            Log.e("分享文字内容",des);
            Log.e("分享的链接", mydata.getShareweburl());
            Bitmap b = UrlCastBitmap.BITMAP;
            Log.e("=====111111", "" + b);
            super.wechatShare(1,mydata.getShareweburl(), title, des , b);
        }
    }
}
