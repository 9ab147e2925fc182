package com.zalderel.Taurus;

import android.os.Bundle;

/**
 * How a kind of group buy works (extra tuantype: 11 goods, 12 the 9.9 zone, 13 the 99 zone).
 */
public class InstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        String tuantype = getIntent().getExtras().getString("tuantype");
        initPage(R.id.instructionswebview).loadUrl(MyApplication.getUrl() + "/h5/instructions.html?tuantype=" + tuantype);
    }
}
