/*
 * Shows the fixed after-sales H5 page under MyApplication.getUrl() in a WebView prepared by
 * initPage, reading no extras and adding no bridge.
 */
package com.zalderel.Taurus;

import android.os.Bundle;

/**
 * After-sales service page.
 */
public class AfertService_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afert_service);
        initPage(R.id.afertservicewebview).loadUrl(MyApplication.getUrl() + "/h5/afertservice.html");
    }
}
