/*
 * Shows the goodsone.html page in a WebView and bridges it to native code under the name
 * goodssonefunction. Through the bridge the page stores the share title, description, image URL
 * and link in MyApplication, reads the stored user ID, opens instructions, or starts checkout. The
 * Share menu item shows a popup whose buttons start a bitmap fetch for the stored image URL. Later
 * "friends" or "timeline" EventBus messages share the stored fields and UrlCastBitmap.BITMAP
 * through wechatShare. The Java side checks no stored user ID before checkout.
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

/*
* 加载/h5/goodsone.html页面的类。
* */
public class GoodsSoneActivity extends BaseActivity {
    /**
     * Built anew on each Share tap and dismissed by itemsOnClick before any button is handled.
     */
    private WXPicPopupWindow menuWindow;//分享弹出窗口
    protected WebView mv;//创建webview
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_sone);
        //--------------ActionBar设置------------//
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        //--------------使用Webview处理---------//
        mv = (WebView)findViewById(R.id.GoodsSone);//注意控件的ID需要是webview的ID，进行配置
        mv.setVerticalScrollbarOverlay(true);
        // JavaScript is needed both for the page and for its calls into the goodssone bridge. DOM
        // storage lets its scripts keep local data.
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        // An 8 MB app cache (1024*1024*8 bytes) is kept in the app's cache directory.
        mv.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        //注册广播接收事件对象
        EventBus.getDefault().register(this);
        mv.addJavascriptInterface(new goodssone(),"goodssonefunction");//注册给H5使用的类
        // The page loads with no query string, and no intent extras are read in this activity.
        mv.loadUrl(MyApplication.getUrl()+"/h5/goodsone.html");
        mv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the app's own server reload inside the WebView. Everything else goes to
                // an external viewer.
                if (isAppUrl(url)) {
                    view.loadUrl(url);
                } else {
                    // A link that no installed app can open throws ActivityNotFoundException,
                    // which is caught and only logged.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("GoodsSoneActivity", "no activity for " + url);
                    }
                }
                // Because this returns true, the WebView never loads a link by itself. Each case
                // is handled above.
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
        //-------------定义二级窗口的界面-------------------//
        Log.e("------------------","onOptionsItemSelected");
        // Home and Share both leave returnValue true and never call super. Only other items reach
        // the default branch.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();//返回上一层。
                break;
            case R.id.ShareButton:
                menuWindow = new WXPicPopupWindow(GoodsSoneActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(GoodsSoneActivity.this.findViewById(R.id.GoodsSone), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            MyApplication mydata= (MyApplication) getApplication();
            // The popup is closed first, whichever button was hit.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    String shareurl=mydata.getShareimg();
                    UrlCastBitmap urlCastBitmap=new UrlCastBitmap();
                    // Starts a fetch of the last stored image URL in mode 1. The other button uses
                    // mode 2, and the share handler later reads UrlCastBitmap.BITMAP.
                    urlCastBitmap.returnBitmap(shareurl,1);
                    break;
                case R.id.btn_pick_photo:
                    String shareurl1=mydata.getShareimg();
                    UrlCastBitmap urlCastBitmap1=new UrlCastBitmap();
                    // With no break, control drops into default, which only breaks.
                    urlCastBitmap1.returnBitmap(shareurl1,2);
                default:
                    break;
            }
        }
    };
    //实现WEBVIEW与APP的交互
    public class goodssone {
        /**
         * Read once, when the bridge object is built in onCreate. All setters below write to this
         * shared application object.
         */
        MyApplication mydata= (MyApplication) getApplication();
        /**
         * These setters only overwrite shared share fields, so the latest value from any goods
         * page is the one sent.
         */
        @JavascriptInterface
        public void settitle(String title) {
            Log.e("传过来的title",title);//获取传过来的值，并判断放在适当的位置。
            mydata.setSharetile(title);
        }
        @JavascriptInterface
        public void setdes(String des) {
            Log.e("传过来的des",des);
            mydata.setSharedes(des);
        }
        @JavascriptInterface
        public void setimg(String img) {
            Log.e("传过来的img",img);
            mydata.setShareimg(img);
        }
        @JavascriptInterface
        public void seturl(String url) {
            Log.e("传过来的url",url);
            mydata.setShareweburl(url);
        }
        @JavascriptInterface
        public void ordercheakout(String tuanid,String issingle) {//开团的方法
            Intent intent=new Intent(GoodsSoneActivity.this,OrderCheakoutActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("tuanid",tuanid);
            bundle.putString("issingle",issingle);
            bundle.putString("from", "GoodsSone");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        @JavascriptInterface
        public String getuid() {//获取用户UID
            SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
            Log.e("MyOrder",sharedPreferences.getString("UserUID","null"));
            return sharedPreferences.getString("UserUID", "null");
        }
        @JavascriptInterface
        public  void  instructions(){
            Intent intent=new Intent(GoodsSoneActivity.this,InstructionsActivity.class);
            Bundle bundle=new Bundle();
            // tuantype "13" marks this screen to InstructionsActivity. The other goods screens
            // send "11" and "12".
            bundle.putString("tuantype", "13");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    //分享库调用的函数。
    public void onEventMainThread(EventBusMag event) {
        // Runs on the main thread through greenrobot's onEventMainThread naming. Messages other
        // than the two below are ignored.
        MyApplication mydata= (MyApplication) getApplication();
        Log.e("EventBusMag", "接收到的消息" + event.getinformation());
        // "friends" passes 0 and "timeline" passes 1 as wechatShare's first argument, with the
        // stored link, title, description and current UrlCastBitmap.BITMAP.
        if (event.getinformation().equals("friends")){
            String GoodsShareTitle=mydata.getSharetile();
            String GoodsShareDesc=mydata.getSharedes();
            Bitmap img=UrlCastBitmap.BITMAP;
            Log.e("newurl",mydata.getShareweburl());
            super.wechatShare(0,mydata.getShareweburl(),GoodsShareTitle,GoodsShareDesc,img);
        }else if (event.getinformation().equals("timeline")){
            String GoodsShareTitle=mydata.getSharetile();
            String GoodsShareDesc=mydata.getSharedes();
            Log.e("newurl",mydata.getShareweburl());
            Bitmap img=UrlCastBitmap.BITMAP;
            super.wechatShare(1,mydata.getShareweburl(),GoodsShareTitle,GoodsShareDesc,img);
        }
    }
}
