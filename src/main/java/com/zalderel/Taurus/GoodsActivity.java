/*
 * Shows a goods detail page in a WebView, built from the "tuanid" extra, and links it to native
 * features. The page's script calls the goodsfunction bridge to store the share title,
 * description, image URL and link in the MyApplication object, to open instructions, or to buy,
 * which goes to login when no user ID is stored. The Share menu item opens a popup whose buttons
 * start a bitmap fetch for the stored image URL. Later EventBus messages "friends" or "timeline"
 * pass the stored fields and UrlCastBitmap.BITMAP to wechatShare, so the page must set them first,
 * and "PayFaild" closes the screen.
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
public class GoodsActivity extends BaseActivity {
    /**
     * Created anew on each Share tap. itemsOnClick dismisses it, so it is set whenever a popup
     * button can be clicked.
     */
    private WXPicPopupWindow menuWindow;//分享弹出窗口
    private WebView mv;//创建webview
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        //--------------ActionBar设置------------//
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        //--------------使用Webview处理---------//
        mv = (WebView)findViewById(R.id.goodswebview);
        mv.setVerticalScrollbarOverlay(true);
        // JavaScript and DOM storage must be on for the page to run its scripts and to reach the
        // goodsfunction bridge.
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        // The app cache limit is 1024*1024*8 = 8,388,608 bytes, kept under the app's private cache
        // directory set just below.
        mv.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        mv.setWebChromeClient(new WebChromeClient());
        // The second argument is the global name the page's script uses, for example
        // goodsfunction.settitle("...").
        mv.addJavascriptInterface(new goodsfunction(),"goodsfunction");
        // The starting intent must carry extras with a "tuanid" string. It becomes the tuanId
        // query value, so tuanid "42" loads base URL + "/h5/goods.html?tuanId=42".
        String tuanid=getIntent().getExtras().getString("tuanid");
        Log.e("tuanid", tuanid);
        mv.loadUrl(MyApplication.getUrl()+"/h5/goods.html"+"?tuanId="+tuanid);
        mv.setFocusable(true);
        mv.requestFocus();//触屏焦点
        // Registration lets EventBus deliver EventBusMag posts to onEventMainThread below.
        EventBus.getDefault().register(this);//订阅广播事件
        mv.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the app's own server stay inside this WebView. Any other scheme, host
                // or port is handed to an outside app through ACTION_VIEW.
                if (isAppUrl(url)) {
                    view.loadUrl(url);
                } else {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the link. It is caught, so the tap is only logged and nothing opens.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("GoodsActivity", "no activity for " + url);
                    }
                }
                // Returning true stops the WebView from loading the URL itself, since both
                // branches above have already handled it.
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
                // After finish(), the break falls through to super.onOptionsItemSelected, while
                // the Share case returns true at once.
                finish();//返回上一层。
                break;
            case R.id.ShareButton:
                menuWindow = new WXPicPopupWindow(GoodsActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(GoodsActivity.this.findViewById(R.id.goodswebview), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            MyApplication mydata= (MyApplication) getApplication();
            // The popup closes before the switch, even for ids that match no case.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    String shareurl=mydata.getShareimg();
                    UrlCastBitmap urlCastBitmap=new UrlCastBitmap();
                    // Fetches the image whose URL setimg stored last, with mode 1 here and 2 for
                    // the other button. The share handlers below read UrlCastBitmap.BITMAP, not a
                    // return value.
                    urlCastBitmap.returnBitmap(shareurl,1);
                    break;
                case R.id.btn_pick_photo:
                    String shareurl1=mydata.getShareimg();
                    UrlCastBitmap urlCastBitmap1=new UrlCastBitmap();
                    // There is no break here, but control only drops into default, which just
                    // breaks.
                    urlCastBitmap1.returnBitmap(shareurl1,2);
                default:
                    break;
            }
        }
    };
    public class goodsfunction {
        MyApplication mydata= (MyApplication) getApplication();
        /**
         * These four setters only overwrite the share fields on the shared MyApplication object.
         * The other goods screens write the same fields, so a share sends whichever values were
         * set last.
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
            mydata.setShareweburl(url);
            Log.e("传过来的url",mydata.getShareweburl());
        }
        /**
         * Opens InstructionsActivity with tuantype "11". The other goods screens pass "12" and
         * "13".
         */
        @JavascriptInterface
        public  void  instructions(){
            Intent intent=new Intent(GoodsActivity.this,InstructionsActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("tuantype", "11");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        @JavascriptInterface
        public void buy(String tuanId,String isSingle,String tuanname) {
            // A missing "UserUID" reads as the text "null". A user therefore counts as logged out
            // when nothing is stored and also when that literal text is stored.
            SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
            String UserId=sharedPreferences.getString("UserUID","null");
            if (UserId.equals("null")){
                Intent intent=new Intent(GoodsActivity.this,LoginActivity.class);
                startActivity(intent);
            }else{
                Log.e("tuanidgoods",tuanId);
                Log.e("isSinglegoods",isSingle);
                Intent intent=new Intent();
                // This is an implicit intent by action name, so it needs an activity that declares
                // this action. The extras carry the page's three values plus from =
                // "GoodsActivity".
                intent.setAction("com.zalderel.Taurus.OrderCheakoutActivity");
                Bundle bundle=new Bundle();
                bundle.putString("tuanid",tuanId);
                bundle.putString("issingle",isSingle);
                bundle.putString("tuanname",tuanname);
                bundle.putString("from", "GoodsActivity");
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }
    //分享库调用的函数。
    public void onEventMainThread(EventBusMag event) {
        // The onEventMainThread name makes greenrobot EventBus run this handler on the main thread
        // for each EventBusMag post.
        MyApplication mydata= (MyApplication) getApplication();
        Log.e("EventBusMag", "接收到的消息" + event.getinformation());
        // "friends" calls wechatShare with 0 and "timeline" with 1. Both read the title,
        // description and link stored by the bridge, plus the static UrlCastBitmap.BITMAP.
        if (event.getinformation().equals("friends")){
            String GoodsShareTitle=mydata.getSharetile();
            String GoodsShareDesc=mydata.getSharedes();
            Log.e("分享title",GoodsShareTitle);
            Log.e("分享文字内容", GoodsShareDesc);
            Bitmap img=UrlCastBitmap.BITMAP;
            super.wechatShare(0,mydata.getShareweburl(),GoodsShareTitle,GoodsShareDesc,img);
        }else if (event.getinformation().equals("timeline")){
            String GoodsShareTitle=mydata.getSharetile();
            String GoodsShareDesc=mydata.getSharedes();
            Log.e("分享title",GoodsShareTitle);
            Log.e("分享文字内容",GoodsShareDesc);
            Bitmap img=UrlCastBitmap.BITMAP;
            Log.e("=====111111",mydata.getShareweburl()+"");
            super.wechatShare(1,mydata.getShareweburl(),GoodsShareTitle,GoodsShareDesc,img);
        }else if (event.getinformation().equals("PayFaild")){
            Log.e("goods", "GoodsActivity.this.finish()");
            EventBus.getDefault().post(new EventBusMag("toMyorder"));
            GoodsActivity.this.finish();
        }
    }
}
