/*
 * Receives WeChat's payment result through an IWXAPI handler, then on success calls a server on a
 * background thread to produce a group for the order and posts the outcome over EventBus. onCreate
 * and onNewIntent pass incoming intents to the API, which calls back onResp; a success code leads
 * to getResult, whose worker thread reports back through a Handler created with the activity, and
 * each failure path posts a "PayFaild" message. Every final outcome posts its message and then
 * finishes the activity, and the order values used in the request are read from MyApplication
 * getters.
 */
package com.zalderel.Taurus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalderel.Taurus.EventBus.EventBusMag;
import com.zalderel.Taurus.MyApplication;
import com.zalderel.Taurus.util.JsonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/** 微信客户端回调activity */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Message codes that the worker thread sends to the handler: group id obtained, versus any
	 * request or parse failure.
	 */
	protected static final int RETURN_ORDERID = 1;
	protected static final int RETURN_FAILED = 2;
	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("PAY初始化+++++++++++", "");
		// 创建IWXAPI实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		try {
			// Hands the launching intent to the SDK, which calls back onReq or onResp on this
			// activity; a NullPointerException here is only logged.
			api.handleIntent(getIntent(), this);// 接受微信端的返回消息
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new result, then hands it to
		// the SDK the same way as onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(final BaseResp resp) {
		MyApplication.getInstance().addActivity(this);

		int errCode = resp.errCode;
		Log.e("ddd", "onPayFinish, errCode = " + errCode);
		// Only responses of type 5 are handled; any other type leaves the activity open and posts
		// nothing.
		if (resp.getType() == 5) {// 支付结果
			// Any code other than 0 (a cancel or an error) ends the payment as failed.
			switch (errCode) {
			case 0:// 正确返回
				getResult(); // 解析返回值并且传递groupid给下一个界面
				break;
			case -2:// 用户取消
			default:// 支付出错
				EventBus.getDefault().post(new EventBusMag("PayFaild"));
				finish();
				break;
			}

		}

	}

	/**
	 * Builds the group request from the prepay id, sign, nonce string and order id held by
	 * MyApplication and runs it on a new thread; results come back only through handler messages.
	 */
	private void getResult() {
		final MyApplication mydata = (MyApplication) getApplication();
		Log.e("id", mydata.getPrepayId());
		Log.e("id", mydata.getSign());

		Log.e("id", mydata.getPrepayId());
		Log.e("id", mydata.getPrepayId());

		new Thread() {

			@Override
			public void run() {

				String path = "https://mb.shop-service.example/"
						+ "taurusi/group/produceGroup.do?wxid="
						+ mydata.getPrepayId() + "&querySign="
						+ mydata.getSign() + "&queryNonceStr="
						+ mydata.getNonceStr() + "&orderId="
						+ mydata.getOrderid();
				try {
					JSONObject jsonObject = JsonUtils
							.initSSLWithHttpClinet(path);
					// 获取data里面的数据
					JSONObject jsdata = jsonObject.getJSONObject("data");
					Log.e("http=", path);
					Log.e("code", "" + jsonObject);
					// A missing data or groupId key throws JSONException, which is caught below
					// and reported as RETURN_FAILED.
					if (jsonObject != null) {
						String groupid = jsdata.getString("groupId");
						Log.e("换回来的groupid", groupid);
						// Stores the group id on the application before the success message is
						// sent, so it is already set when "Paydone" is posted.
						mydata.setTuanid(groupid);
						Message msg = handler.obtainMessage();
						msg.what = RETURN_ORDERID;
						handler.sendMessage(msg);
					}
				} catch (ClientProtocolException e) {

					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				} catch (IOException e) {

					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				} catch (JSONException e) {

					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				}
			}
		}.start();

	}

	/**
	 * Created along with the activity, so EventBus posts and finish run on that thread rather than
	 * on the worker thread; unknown message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RETURN_ORDERID:// groupid生成返回

				EventBus.getDefault().post(new EventBusMag("Paydone"));
				Log.e("gogogo", "gogogo1");
				finish();
				break;
			case RETURN_FAILED:// 没有拿到groupid

				EventBus.getDefault().post(new EventBusMag("PayFaild"));
				finish();
				break;

			default:
				break;
			}
		};
	};
}
