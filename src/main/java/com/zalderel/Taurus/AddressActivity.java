/*
 * Shows the address H5 page in a WebView prepared by initPage and exposes the addressfunction
 * bridge to it. When the page calls pickfinish, an "addresspickfinish" message goes out on the
 * default EventBus and this screen finishes, so a listening screen can refresh.
 */
package com.zalderel.Taurus;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zalderel.Taurus.EventBus.EventBusMag;

import de.greenrobot.event.EventBus;

/**
 * The user's addresses, from the home page (from=index) or from checkout (from=ordercheakout).
 */
public class AddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        WebView mv = initPage(R.id.addresswebview);
        mv.addJavascriptInterface(new addressfunction(), "addressfunction");
        // getExtras() is null for an intent without extras, so callers must pass from; a from that
        // is absent is concatenated as the text null.
        String from = getIntent().getExtras().getString("from");
        mv.loadUrl(MyApplication.getUrl() + "/h5/address.html?from=" + from);
    }

    public class addressfunction {
        //选好地址后，提交订单页刷新
        @JavascriptInterface
        public void pickfinish() {
            EventBus.getDefault().post(new EventBusMag("addresspickfinish"));
            finish();
        }
    }
}
