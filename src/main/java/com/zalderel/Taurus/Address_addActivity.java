/*
 * Shows the add-address H5 page with the addressaddfunction bridge, passing the from extra into
 * the query unchanged. Once the page calls addfinish, an "add-oc" message is posted on the default
 * EventBus and the screen finishes; CheckoutTest expects the checkout's WebView to reload exactly
 * once in answer.
 */
package com.zalderel.Taurus;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zalderel.Taurus.EventBus.EventBusMag;

import de.greenrobot.event.EventBus;

/**
 * Adds an address, from checkout (from=Ordercheakout).
 */
public class Address_addActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        WebView mv = initPage(R.id.address_addwebview);
        mv.addJavascriptInterface(new addressaddfunction(), "addressaddfunction");
        // As with the address screen, the intent must carry extras or getExtras() is null here.
        String from = getIntent().getExtras().getString("from");
        mv.loadUrl(MyApplication.getUrl() + "/h5/address_add.html?from=" + from);
    }

    public class addressaddfunction {
        //新增地址后，提交订单页刷新
        @JavascriptInterface
        public void addfinish() {
            EventBus.getDefault().post(new EventBusMag("add-oc"));
            finish();
        }
    }
}
