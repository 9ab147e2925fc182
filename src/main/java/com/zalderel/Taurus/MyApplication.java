/*
 * Keeps one process-wide MyApplication, set in onCreate and returned by getInstance, so screens
 * can share values without putting them in intents. The values fall into three groups: the page's
 * share data, the login result and the order being paid. Each is a plain field written through a
 * setter and read back through a getter, and it keeps its last value until it is overwritten.
 * getUrl gives the H5 site's base, which BaseActivity.initPage also uses to decide which links
 * stay in the WebView.
 */
package com.zalderel.Taurus;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the H5 site's base and the values the screens hand each other (the page's
 * share data, the login result, the order being paid).
 */
public class MyApplication extends Application {

    /**
     * Set only in onCreate; getInstance returns null until the application object has been
     * created.
     */
    private static MyApplication instance;
    /**
     * Filled by addActivity, which the screens call as the first step of their onCreate.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    //分享的内容
    private String sharetile;
    private String sharedes;
    private String shareimg;
    private String shareweburl;
    //登录
    private String errcode;
    private String imageurl;
    //订单与支付
    private String tuanid;
    private String partnerId;
    private String prepayId;
    /**
     * sign and nonceStr hold the order-query values rather than the pay request's: after paying,
     * CheckoutTest finds querysign and querynonce here, while the pay request carries sign and
     * nonce.
     */
    private String sign;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String orderid;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    //H5站点的地址
    public static String getUrl() {
        // The base has no trailing slash, so callers append paths that begin with /h5/.
        return "https://m.shop-service.example/taurusi";
    }

    public String getSharetile() { return sharetile; }
    public void setSharetile(String sharetile) { this.sharetile = sharetile; }

    public String getSharedes() { return sharedes; }
    public void setSharedes(String sharedes) { this.sharedes = sharedes; }

    public String getShareimg() { return shareimg; }
    public void setShareimg(String shareimg) { this.shareimg = shareimg; }

    public String getShareweburl() { return shareweburl; }
    public void setShareweburl(String shareweburl) { this.shareweburl = shareweburl; }

    public String getErrcode() { return errcode; }
    public void setErrcode(String errcode) { this.errcode = errcode; }

    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }

    public String getTuanid() { return tuanid; }
    public void setTuanid(String tuanid) { this.tuanid = tuanid; }

    public String getPartnerId() { return partnerId; }
    public void setPartnerId(String partnerId) { this.partnerId = partnerId; }

    public String getPrepayId() { return prepayId; }
    public void setPrepayId(String prepayId) { this.prepayId = prepayId; }

    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }

    public void setPackageValue(String packageValue) { this.packageValue = packageValue; }

    public String getNonceStr() { return nonceStr; }
    public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }

    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }

    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
}
