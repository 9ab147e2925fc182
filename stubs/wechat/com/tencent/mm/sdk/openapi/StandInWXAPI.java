// WeChat SDK stand-in (not the real SDK): no WeChat app runs here. See README.md, "Stand-ins".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Keeps the last request the app sent. A pay request is answered the way WeChat answers it: the
 * app's .wxapi.WXPayEntryActivity is started with a pay response, unpaid (-2) unless a test has
 * called setPayAnswer. Login (SendAuth) and share requests get no answer.
 */
public class StandInWXAPI implements IWXAPI {

    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERRCODE = "wxapi_resp_errcode";
    private static final int UNPAID = -2;

    private static BaseReq lastReq;
    private static int payAnswer = UNPAID;

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    public static BaseReq getLastReq() {
        return lastReq;
    }

    /** For a test: the errCode of the next pay responses (0 paid, -2 unpaid). */
    public static void setPayAnswer(int errCode) {
        payAnswer = errCode;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        if (req instanceof PayReq) {
            String pkg = context.getPackageName();
            Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_TYPE, PayResp.TYPE);
            answer.putExtra(EXTRA_ERRCODE, payAnswer);
            context.startActivity(answer);
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, UNPAID);
        handler.onResp(resp);
        return true;
    }
}
