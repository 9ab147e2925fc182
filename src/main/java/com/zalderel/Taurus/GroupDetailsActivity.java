/*
 * Shows a group page in a WebView and ties it to native sharing. The page is loaded from the app's
 * base URL with the groupId extra. It calls back through the "groupfunction" JavaScript bridge to
 * read the stored user id, close the screen, open a goods screen, or store a share title,
 * description, image and URL on MyApplication. The share menu opens a popup whose buttons pass the
 * stored image URL to UrlCastBitmap with mode 1 or 2. On "friends" or "timeline" bus messages the
 * activity passes the stored fields and UrlCastBitmap.BITMAP to wechatShare, so the page must call
 * the setters first.
 */
package com.zalderel.Taurus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class GroupDetailsActivity extends BaseActivity {

    private WebView mv;
    private WXPicPopupWindow menuWindow;

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back) ;


        mv = (WebView) findViewById(R.id.groupdetails);

        mv.setVerticalScrollbarOverlay(true);
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 gives an 8,388,608-byte app cache, kept in the app's private cache
        // directory.
        mv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        // Page scripts reach the bridge as window.groupfunction; this relies on JavaScript being
        // enabled above.
        mv.addJavascriptInterface(new groupfunction(), "groupfunction");


        Bundle bundle = getIntent().getExtras();
        String groupid = bundle.getString("groupId");
        Log.e("groupid", groupid);
        // Registering lets the bus deliver events to onEventMainThread while this activity exists.
        EventBus.getDefault().register(this);
        // For a groupId of 42 this loads the base URL followed by
        // "/h5/group_going.html?groupId=42".
        mv.loadUrl(MyApplication.getUrl() + "/h5/group_going.html?groupId=" + groupid);
        Log.e("url", MyApplication.getUrl() + "/h5/group_going.html?groupId=" + groupid);


        mv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the app's own origin stay in this WebView and all others go to an
                // outside app. Returning true in both branches stops the WebView's default
                // loading.
                if (isAppUrl(url)) {
                    //使用WebView加载显示url
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("url", "no activity for " + url);
                    }
                }
                //返回true
                return true;
            }
        });




    }

    private boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(MyApplication.getUrl());
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //监听菜单选项
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("------------------", "onOptionsItemSelected");
        switch (item.getItemId()){


            // A new popup is built on each tap, and menuWindow keeps the latest one for the click
            // listener.
            case R.id.ShareButton:

                menuWindow = new WXPicPopupWindow(this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(this.findViewById(R.id.groupdetails),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

                return true;
            // There is no return here, so after finish the call still reaches
            // super.onOptionsItemSelected.
            case android.R.id.home:
                finish();
        }




        return super.onOptionsItemSelected(item);
    }




    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            MyApplication mydata = (MyApplication) getApplication();
            // The popup is dismissed before the click is handled, whichever button was pressed.
            menuWindow.dismiss();
            switch (v.getId()) {

                // Both buttons use the image URL last stored by setimg and differ only in the mode
                // passed, 1 or 2.
                case R.id.btn_take_photo:

                    String shareurl = mydata.getShareimg();
                    new UrlCastBitmap().returnBitmap(shareurl,1);

                    break;
                case R.id.btn_pick_photo:

                    String shareurl1 = mydata.getShareimg();
                    new UrlCastBitmap().returnBitmap(shareurl1,2);
                    break;
                default:
                    break;
            }
        }
    };


    public class groupfunction {
        /**
         * The application object is read once, when the bridge is created in onCreate.
         */
        MyApplication mydata = (MyApplication) getApplication();

        @JavascriptInterface
        public String getuid() {
            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
            Log.e("MyOrder", preferences.getString("UserUID", "null"));
            // If no UserUID is saved, the page receives the text "null" rather than a missing
            // value.
            return preferences.getString("UserUID", "null");
        }
        @JavascriptInterface
        public void closed(){
            // The "joinGroup" message is posted before finishing so other subscribers hear of it.
            // This activity's own handler reacts only to "friends" and "timeline".
            EventBus.getDefault().post(new EventBusMag("joinGroup"));
            finish();
        }


        @JavascriptInterface
        public void breakgoods(String tuanid){
            Intent intent = new Intent();
            // The goods screen is found by its action string and gets the page's tuanid as an
            // extra.
            intent.setAction("com.zalderel.Taurus.GoodsActivity");

            Bundle bundle = new Bundle();
            bundle.putString("tuanid", tuanid);
            intent.putExtras(bundle);

            startActivity(intent);

        }


        @JavascriptInterface
        public void settitle(String title){
            Log.e("传过来的title", title);
            // These setters fill the shared fields that onEventMainThread later reads back for
            // sharing.
            mydata.setSharetile(title);

        }

        @JavascriptInterface
        public void setdes(String des){
            Log.e("传过来的des", des);
            mydata.setSharedes(des);
        }

        @JavascriptInterface
        public void setimg(String img){
            Log.e("传过来的img", img);
            mydata.setShareimg(img);
        }

        @JavascriptInterface
        public void seturl(String url){
            Log.e("传过来的url", url);
            mydata.setShareweburl(url);
        }


    }


    //使用事件通信
    public void onEventMainThread(EventBusMag event) {
        // The greenrobot bus runs this method on the main thread.
        MyApplication mydata = (MyApplication) getApplication();
        Log.e("EventBusMag", "接收到的消息" + event.getinformation());
        if (event.getinformation() == "friends"){
            String sharetitle = mydata.getSharetile();
            String shareDesf = mydata.getSharedes();
            Bitmap b = UrlCastBitmap.BITMAP ;
            // Scene 0 is used for "friends" and scene 1 for "timeline". Both use the bitmap
            // currently held in UrlCastBitmap.BITMAP.
            super.wechatShare(0, mydata.getShareweburl(), sharetitle, shareDesf, b);

        } else if (event.getinformation() == "timeline"){
            String sharetitle = mydata.getSharetile();
            String shareDesf = mydata.getSharedes();
            Bitmap b = UrlCastBitmap.BITMAP ;
            super.wechatShare(1, mydata.getShareweburl(), sharetitle, shareDesf, b);

        }
    }






}
