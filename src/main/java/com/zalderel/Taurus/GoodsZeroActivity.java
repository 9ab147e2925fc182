/*
 * Shows goodszero.html in a WebView and exposes the goodszerofunction bridge to it. The page can
 * open a group's details, which first sends users with no stored ID to login. It can also store
 * the share title, description, image URL and link in MyApplication, read the user ID, or open
 * instructions. The Share menu item shows a popup whose buttons start a bitmap fetch for the
 * stored image URL. Later "friends" or "timeline" messages on EventBus pass the stored fields and
 * UrlCastBitmap.BITMAP to wechatShare.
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

//进入商品详情的类
public class GoodsZeroActivity extends BaseActivity {
    /**
     * Replaced on every Share tap. itemsOnClick dismisses it before acting on a button.
     */
    private WXPicPopupWindow menuWindow;//分享弹出窗口
    WebView mv;//创建webview
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_zero);
        // This screen calls addActivity after super.onCreate and setContentView, where the other
        // goods screens call it first.
        MyApplication.getInstance().addActivity(this);
        //--------------ActionBar设置------------//
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        //--------------使用Webview处理---------//
        mv = (WebView)findViewById(R.id.GoodsZero);
        mv.setVerticalScrollbarOverlay(true);
        // JavaScript must be on for the page and for its calls to goodszerofunction. DOM storage
        // serves the page's own scripts.
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        // The cache is capped at 1024*1024*8 = 8,388,608 bytes, under the app cache directory.
        mv.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        // The page reaches this object as goodszerofunction.<method>, for example
        // goodszerofunction.opengroup(id).
        mv.addJavascriptInterface(new goodszero(),"goodszerofunction");//给商品详情页注册类
        // No item ID or query string is added. The page URL is fixed below the base from
        // MyApplication.getUrl().
        mv.loadUrl(MyApplication.getUrl()+"/h5/goodszero.html");
        // After this, onEventMainThread receives every EventBusMag post.
        EventBus.getDefault().register(this);
        mv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same scheme, host and port as the base stays in the WebView. Any other link
                // opens outside through ACTION_VIEW.
                if (isAppUrl(url)) {
                    view.loadUrl(url);
                } else {
                    // The catch covers links no installed app can handle. They are logged and
                    // dropped.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("GoodsZeroActivity", "no activity for " + url);
                    }
                }
                // The WebView is always told the URL was handled, so it does not also load it
                // itself.
                return true;
            }
        });
    }

    private static boolean isAppUrl(String url) {
        Uri base = Uri.parse(MyApplication.getUrl());
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        Log.e("------------------","onOptionsItemSelected");
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() is followed by super.onOptionsItemSelected, since break leads to the
                // final return.
                finish();//返回上一层。
                break;
            case R.id.ShareButton:
                menuWindow = new WXPicPopupWindow(GoodsZeroActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(GoodsZeroActivity.this.findViewById(R.id.GoodsZero), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                // The Share item is consumed here without calling super.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            MyApplication mydata= (MyApplication) getApplication();
            // Dismissing first closes the popup for any button.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    String shareurl=mydata.getShareimg();
                    UrlCastBitmap urlCastBitmap=new UrlCastBitmap();
                    // Fetches the image URL that setimg stored, in mode 1. The pick button uses
                    // mode 2, and the share handler reads the static UrlCastBitmap.BITMAP.
                    urlCastBitmap.returnBitmap(shareurl,1);
                    break;
                case R.id.btn_pick_photo:
                    String shareurl1=mydata.getShareimg();
                    UrlCastBitmap urlCastBitmap1=new UrlCastBitmap();
                    // Without a break this runs into default, which only breaks.
                    urlCastBitmap1.returnBitmap(shareurl1,2);
                default:
                    break;
            }
        }
    };
    public class goodszero {
        /**
         * Captured once when onCreate builds the bridge, and shared by all setters.
         */
        MyApplication mydata= (MyApplication) getApplication();
        @JavascriptInterface
        public void opengroup(String groupid) {
            SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
            String UserId=sharedPreferences.getString("UserUID", "null");
            if (UserId.equals("null")){
                Intent intent=new Intent(GoodsZeroActivity.this,LoginActivity.class);
                startActivity(intent);
            }else{
                Log.e("GoodsZero",groupid);
                Intent intent=new Intent(GoodsZeroActivity.this,GroupDetailsActivity.class);//进入详情页
                Bundle bundle=new Bundle();
                bundle.putString("groupId",groupid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        /**
         * Each setter overwrites a shared field and logs it back from mydata. The last value set
         * by any goods page is the one shared.
         */
        @JavascriptInterface
        public void settitle(String title) {
            Log.e("传过来的title",title);//获取传过来的值，并判断放在适当的位置。
            mydata.setSharetile(title);
            Log.e("mydata中的",mydata.getSharetile());
        }
        @JavascriptInterface
        public void setdes(String des) {
            Log.e("传过来的des",des);
            mydata.setSharedes(des);
            Log.e("mydata中的", mydata.getSharedes());
        }
        @JavascriptInterface
        public void setimg(String img) {
            Log.e("传过来的img",img);
            mydata.setShareimg(img);
            Log.e("mydata中的", mydata.getShareimg());
        }
        @JavascriptInterface
        public void seturl(String url) {
            Log.e("传过来的url",url);
            mydata.setShareweburl(url);
        }
        @JavascriptInterface
        public String getuid() {
            SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
            Log.e("MyOrder",sharedPreferences.getString("UserUID","null"));
            return sharedPreferences.getString("UserUID", "null");
        }

        @JavascriptInterface
        public  void  instructions(){
            Intent intent=new Intent(GoodsZeroActivity.this,InstructionsActivity.class);
            Bundle bundle=new Bundle();
            // "12" identifies this screen to InstructionsActivity. The other goods screens use
            // "11" and "13".
            bundle.putString("tuantype", "12");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    //分享库调用的函数。
    public void onEventMainThread(EventBusMag event) {
        // greenrobot EventBus calls this on the main thread because of its onEventMainThread name.
        // Only "friends" and "timeline" act here.
        MyApplication mydata= (MyApplication) getApplication();
        Log.e("EventBusMag", "接收到的消息" + event.getinformation());
        // "friends" sends 0 and "timeline" sends 1 to wechatShare. Both use the link, title and
        // description set through the bridge and the current UrlCastBitmap.BITMAP.
        if (event.getinformation().equals("friends")){
            String GoodsShareTitle=mydata.getSharetile();
            String GoodsShareDesc=mydata.getSharedes();
            Bitmap img=UrlCastBitmap.BITMAP;
            super.wechatShare(0,mydata.getShareweburl(),GoodsShareTitle,GoodsShareDesc,img);
        }else if (event.getinformation().equals("timeline")){
            String GoodsShareTitle=mydata.getSharetile();
            String GoodsShareDesc=mydata.getSharedes();
            Bitmap img=UrlCastBitmap.BITMAP;
            super.wechatShare(1,mydata.getShareweburl(),GoodsShareTitle,GoodsShareDesc,img);
        }
    }
}
