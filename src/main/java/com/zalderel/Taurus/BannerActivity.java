package com.zalderel.Taurus;

import android.os.Bundle;

/**
 * Shows the page a home-page carousel banner links to (extra bannerurl).
 */
public class BannerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        String bannerurl = getIntent().getExtras().getString("bannerurl");
        initPage(R.id.bannerwebview).loadUrl(bannerurl);
    }
}
