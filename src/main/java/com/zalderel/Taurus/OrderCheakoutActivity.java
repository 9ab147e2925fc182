/*
 * Runs the order checkout web page and connects it to WeChat Pay. onCreate reads the order details
 * from the launching intent, builds the page URL from them, and exposes the "OrderCheakout"
 * bridge. Through the bridge the page reads the user ID and order data, opens address screens,
 * records a group id and starts a payment. Payment results and address changes come back as
 * EventBus messages handled in onEventMainThread, which reloads the page, closes the screen or
 * opens group details. The activity subscribes in onCreate and unsubscribes in onDestroy.
 */
package com.zalderel.Taurus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalderel.Taurus.EventBus.EventBusMag;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class OrderCheakoutActivity extends AppCompatActivity {
    private WebView mv;
    IWXAPI api;
    private String tuanid;
    private String tuanname;
    private String issingle;
    private String goodsone = "";
    private String groupid = "";

    private String TAG = "OrderCheakout";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The payment API handle is created and registered before anything else, so it exists
        // before the bridge's pay() can use it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        MyApplication mydata = (MyApplication) getApplication();
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cheakout);
        mv = (WebView) findViewById(R.id.order_cheakoutWebview);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        mv.setVerticalScrollbarOverlay(true);
        //功能级实现
        mv.getSettings().setJavaScriptEnabled(true);
        mv.getSettings().setDomStorageEnabled(true);
        mv.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mv.getSettings().setAppCachePath(appCachePath);
        mv.getSettings().setAllowFileAccess(true);
        mv.getSettings().setAppCacheEnabled(true);
        //注册事件接收类
        EventBus.getDefault().register(this);
        //Bundle
        Bundle bundle = this.getIntent().getExtras();
        tuanid = bundle.getString("tuanid");
        // The tuanid slot on MyApplication starts out as this id. The page may overwrite it
        // through setgroupid, and the "Paydone" handling sends it on as groupId.
        mydata.setTuanid(tuanid);
        tuanname = bundle.getString("tuanname");
        issingle = bundle.getString("issingle");
        String isOpen = "1";
        Log.e("tuanid",tuanid);
        SharedPreferences getUID = getSharedPreferences("user", Activity.MODE_PRIVATE);
        // If no login has stored a UID, the literal text "null" is used.
        String uid = getUID.getString("UserUID", "null");

        String back = bundle.getString("from");
        // Any "from" value other than these two leaves goodsone and groupid empty and isOpen at
        // "1".
        if (back.equals("GoodsSone")) {
            goodsone = "&userId=" + uid;
            Log.e(TAG, goodsone);
        } else if (back.equals("Index")) {
            isOpen = "3";
            groupid = "&groupId=" + bundle.getString("groupid");
        }

        mv.addJavascriptInterface(new OrderCheakout(),"OrderCheakout");
        // For tuanid "12", issingle "0", from "Index" and groupid "7", this loads
        // "/h5/order_cheakout.html?tuanId=12&isSingle=0&isOpen=3&groupId=7". From "GoodsSone" with
        // uid "u1" and issingle "1", it loads "?tuanId=12&userId=u1&isSingle=1&isOpen=1".
        mv.loadUrl(MyApplication.getUrl() + "/h5/order_cheakout.html?tuanId=" + tuanid + goodsone + "&isSingle=" + issingle + "&isOpen=" + isOpen + groupid);
        mv.setWebChromeClient(new WebChromeClient());
        mv.setWebViewClient(new WebViewClient(){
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
     * Same host-and-scheme test as in NewListActivity: only http(s) links on the
     * MyApplication.getUrl() host stay in the WebView.
     */
    private boolean isAppUrl(String url) {
        String baseHost = Uri.parse(MyApplication.getUrl()).getHost();
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }
    //js的接口
    public class OrderCheakout {
        MyApplication mydata = (MyApplication) getApplication();
        @JavascriptInterface
        public String getuid(){
            SharedPreferences getUID = getSharedPreferences("user", Activity.MODE_PRIVATE);
            final String uid = getUID.getString("UserUID", "null");
            Log.e("UserUID",uid);
            return uid;
        }
        @JavascriptInterface
        public void pickaddress() {
            Bundle b = new Bundle();
            // Address screens are opened by action name. The two methods pass "ordercheakout" and
            // "Ordercheakout" as "from", differing only in case. When a pick finishes, the page is
            // told through the "addresspickfinish" or "add-oc" events below.
            b.putString("from","ordercheakout");
            Intent intent = new Intent();
            intent.setAction("com.zalderel.Taurus.AddressActivity");

            intent.putExtras(b);
            startActivity(intent);
        }
        @JavascriptInterface
        public void breakaddress_add() {
            Bundle b = new Bundle();
            b.putString("from","Ordercheakout");
            Intent intent = new Intent();
            intent.setAction("com.zalderel.Taurus.Address_addActivity");
            intent.putExtras(b);
            startActivity(intent);
        }
        @JavascriptInterface
        public void pay(String partnerId,String prepayId,String sign,String packageValue,String nonceStr,String timeStamp,String orderid,String querySign,String queryNonceStr) {
            mydata.setPartnerId(partnerId);
            mydata.setPrepayId(prepayId);
            mydata.setSign(querySign);
            mydata.setPackageValue(packageValue);
            mydata.setNonceStr(queryNonceStr);
            mydata.setTimeStamp(timeStamp);
            mydata.setOrderid(orderid);
            Log.e("mydata.getPartnerId()", mydata.getPartnerId());
            PayReq req = new PayReq();
            req.appId =	"YOUR_WECHAT_APP_ID";
            req.partnerId	=	partnerId;
            req.prepayId =	prepayId;
            req.packageValue	= packageValue;
            req.nonceStr =	nonceStr;
            req.timeStamp =	timeStamp;
            req.sign =	sign;
            // sendReq only hands the request to WeChat. The outcome returns as a "Paydone" or
            // "PayFaild" EventBus message.
            api.sendReq(req);
        }
        @JavascriptInterface
        public String gettuanid(){
            return tuanid;
        }
        @JavascriptInterface
        public String gettuanname(){ return tuanname; }
        @JavascriptInterface
        public void setgroupid(String gruopid) {
            Log.e("groupid",gruopid);
            mydata.setTuanid(gruopid);
        }
    }
    //事件处理，接收到EventBus的信息后，判断是否需要执行函数
    public void onEventMainThread(EventBusMag event) {
        MyApplication mydata = (MyApplication) getApplication();
        String msg = event.getinformation();
        Log.e("EventBusMag",msg);
        if (msg.equals("addresspickfinish")) {
            Log.e("gogogo","gogogo");
            // Runs the page's own reload() function, so the page must define it. "add-oc" below
            // reloads the whole page instead.
            mv.loadUrl("javascript:reload()");
        } else if (msg.equals("PayFaild")) {
            finish();
        } else if(msg.equals("Paydone")) {
            Bundle bundle = new Bundle();
            bundle.putString("groupId" , mydata.getTuanid());
            Log.e("tuanid ++++++",mydata.getTuanid());
            Intent intent = new Intent();
            // issingle "1" just closes the screen, and "0" opens group details first. Any other
            // value does nothing, and the screen stays open.
            if (issingle.equals("1")) {
                finish();
            } else if (issingle.equals("0")) {
                intent.setAction("com.zalderel.Taurus.GroupDetailsActivity");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }

        else if(msg.equals("add-oc")) {
            mv.reload();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("------------------","onOptionsItemSelected");
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //关闭的界面不再接收EventBus的消息
    @Override
    protected void onDestroy() {
        // Unregistering here keeps a destroyed screen from receiving more EventBus messages and
        // touching its WebView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
