/*
 * Hosts the app's home page in a WebView and connects it to native screens, user data, sharing and
 * payment. onCreate starts a background version check. Its result reaches handler1 on the main
 * thread, which may show an update dialog; that dialog downloads an APK into app storage and opens
 * the installer. Page JavaScript calls the methods registered as startsetting to open activities,
 * read the saved user from the "user" preferences, store share text in MyApplication and start a
 * WeChat payment through api. EventBus messages reach onEventMainThread, which runs page scripts,
 * reloads the home page or sends the stored share content.
 */
package com.zalderel.Taurus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalderel.Taurus.EventBus.EventBusMag;
import com.zalderel.Taurus.util.UpdateInfo;
import com.zalderel.Taurus.util.UpdateInfoService;
import com.zalderel.Taurus.util.UrlCastBitmap;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IndexMainActivity extends BaseActivity {

	/**
	 * WeChat API handle, created and registered in onCreate before the page loads; the JavaScript
	 * pay method sends its requests through it.
	 */
	IWXAPI api;
	/**
	 * Progress dialog for the APK download. Each download creates a new one, the download thread
	 * updates it, and down or downFailed cancel it on the main thread.
	 */
	private ProgressDialog pBar;
	/**
	 * Written by the version-check thread just before it messages handler1, so it is already set
	 * when handleMessage, isNeedUpdate and showUpdateDialog read it.
	 */
	private UpdateInfo info;
	private WebView mv;
	/**
	 * Share popup created in onOptionsItemSelected; itemsOnClick dismisses it, so it must have
	 * been shown first.
	 */
	private WXPicPopupWindow menuWindow;

	/**
	 * Created during activity construction on the main thread, so its messages and posted
	 * runnables run there; the version check and the download thread send their UI work through
	 * it. Any message counts as a finished check, whatever its what value.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {// handle为处理返回的msg
		public void handleMessage(Message msg) {
			if (isNeedUpdate()){
				showUpdateDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyApplication.getInstance().addActivity(IndexMainActivity.this);

		// IWXAPI 是第三方app和微信通信的openapi接口
		api = WXAPIFactory.createWXAPI(IndexMainActivity.this,
				"YOUR_WX_APP_ID", false);
		// 将应用的appid注册到微信
		api.registerApp("YOUR_WX_APP_ID");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 开启一个线程检查版本更新
		new Thread() {
			public void run() {
				// Network work runs off the main thread. If fetching the update info throws, no
				// message is sent and no dialog appears.
				try {
					UpdateInfoService service = new UpdateInfoService(
							IndexMainActivity.this);
					info = service.getUpDateInfo();
					handler1.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		// 给webview注册js方法
		mv = (WebView) findViewById(R.id.webView);
		// 滚动条1
		mv.setVerticalScrollbarOverlay(true);
		// 使用setJavaScriptEnabled()方法设置成true就是支持js
		mv.getSettings().setJavaScriptEnabled(true);
		// 设置对HTML5 本地存储支持
		mv.getSettings().setDomStorageEnabled(true);
		// 开启应用程序缓存的大小
		mv.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		// 设置应用程序缓存的路径
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		mv.getSettings().setAppCachePath(appCachePath);
		// 设置 WebView 是否允许访问文件数据
		mv.getSettings().setAllowFileAccess(true);
		// 5开启应用程序缓存
		mv.getSettings().setAppCacheEnabled(true);
		// WebChromeClient类是通过辅助WebView处理JS的对话框和一些界面元素的。
		mv.setWebChromeClient(new WebChromeClient());
		// 注册一个JavaScript接口类到WebView
		mv.addJavascriptInterface(new settingstartinterface(),
				"startsetting");
		
		Log.e("url", MyApplication.getUrl());
		// 调用WebView的loadUrl()方法来加载选中的URL
		mv.loadUrl(MyApplication.getUrl() + "/h5/indexnew.html");
		// WebViewClient类是通过辅助WebView处理一些页面控制和请求通知的。
		mv.setWebViewClient(new WebViewClient() {
			// 使本站页面在webview里面走，其他链接交给系统打开
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link on the same host and port as the configured base URL stays in this
				// WebView. Anything else, including non-HTTP schemes, goes to another app, and if
				// no app can open it the tap is ignored.
				if (isAppPage(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Returning true in both branches means the WebView never loads a URL on its own.
				return true;
			}
		});

		 // Registration lets onEventMainThread receive EventBusMag posts on the main thread.
		 EventBus.getDefault().register(this);
	}

	// 判断链接是否属于本应用的站点
	private static boolean isAppPage(String url) {
		// A link counts only if its scheme is http or https, its host matches the base ignoring
		// case, and its port is equal. With no port in either URI both sides give -1 and match. An
		// explicit 443 on the link against a base without a port gives 443 against -1, so that
		// link leaves the app.
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(MyApplication.getUrl());
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		if (scheme == null || !(scheme.equalsIgnoreCase("http")
				|| scheme.equalsIgnoreCase("https"))) {
			return false;
		}
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	/**
	 * Exposed to page JavaScript under the name startsetting. The WebView calls these annotated
	 * methods on its own background thread, not the UI thread.
	 */
	private class settingstartinterface {
		// 调用setting界面接口
		// 注意这里是final
		final MyApplication mydata = (MyApplication) getApplication();

		@JavascriptInterface
		public void start() {
			Intent intent = new Intent();
			// Implicit intent resolved by action name, so some activity must declare this action
			// or startActivity throws ActivityNotFoundException.
			intent.setAction("com.zalderel.Taurus.SettingActivity");
			startActivity(intent);
		}

		// 调用personal界面检查登录情况接口
		@JavascriptInterface
		public void cheaklogin() {
			// 获得SharedPreferences 对象，参数1表示SharedPreferences的文件名，参数2指定操作模式（私有）
			SharedPreferences sharedPreferences = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// The default text "null" means no saved user, so a stored value of "null" also counts
			// as logged out. Only a real uid lets the page script run.
			String uid = sharedPreferences.getString("UserUID", "null");
			if (uid.equals("null")) {
				Intent intent = new Intent();
				intent.setAction("com.zalderel.Taurus.LoginActivity");
				startActivity(intent);
			} else {
				// 直接在子线程调用是会报错的
				Log.e("cheaklogin", "else");
				// The WebView can only be driven from the UI thread, so the script call is queued
				// on the view instead of run from this bridge thread.
				mv.post(new Runnable() {
					@Override
					public void run() {
						mv.loadUrl("javascript:Androidpersonal()");
					}
				});
			}
		}

		// 调用myorder界面检查登录情况接口
		@JavascriptInterface
		public void ordercheaklogin() {
			// 获得SharedPreferences 对象，参数1表示SharedPreferences的文件名，参数2指定操作模式（私有）
			SharedPreferences sharedPreferences = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// Same check as cheaklogin; only the page function called on success differs.
			String uid = sharedPreferences.getString("UserUID", "null");
			if (uid.equals("null")) {
				Intent intent = new Intent();
				intent.setAction("com.zalderel.Taurus.LoginActivity");
				startActivity(intent);
			} else {
				// 直接在子线程调用是会报错的
				Log.e("cheaklogin", "else");
				mv.post(new Runnable() {
					@Override
					public void run() {
						mv.loadUrl("javascript:Androidmyorder()");
					}
				});
			}
		}
		
		// 调用mygroup界面检查登录情况接口
		@JavascriptInterface
		public void groupcheaklogin() {
			// 获得SharedPreferences 对象，参数1表示SharedPreferences的文件名，参数2指定操作模式（私有）
			SharedPreferences sharedPreferences = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// Same check again; on success it calls Androidmygroup.
			String uid = sharedPreferences.getString("UserUID", "null");
			if (uid.equals("null")) {
				Intent intent = new Intent();
				intent.setAction("com.zalderel.Taurus.LoginActivity");
				startActivity(intent);
			} else {
				// 直接在子线程调用是会报错的
				Log.e("cheaklogin", "else");
				mv.post(new Runnable() {
					@Override
					public void run() {
						mv.loadUrl("javascript:Androidmygroup()");
					}
				});
			}
		}
		
		// 商品详情接口
		@JavascriptInterface
		public void breakgoods(String tuanid) {
			Intent intent = new Intent();
			// Also opened by action name, so the same rule as start applies.
			intent.setAction("com.zalderel.Taurus.GoodsActivity");
			// 用bundle把data传递至goods
			Bundle bundle = new Bundle();
			bundle.putString("tuanid", tuanid);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		// address接口
		@JavascriptInterface
		public void breakaddress() {
			Bundle bundle = new Bundle();
			bundle.putString("from", "index");
			Intent intent = new Intent(IndexMainActivity.this,
					AddressActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		// 提交订单接口
		@JavascriptInterface
		public void breakordercheakout(String tuanid, String groupid) {
			Intent intent = new Intent(IndexMainActivity.this,
					OrderCheakoutActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tuanid", tuanid);
			bundle.putString("from", "Index");
			bundle.putString("groupid", groupid);
			// On this path issingle is always "0", sent along with the group id from the page.
			bundle.putString("issingle", "0");
			intent.putExtras(bundle);
			startActivity(intent);
		}

		// orderdetails接口
		@JavascriptInterface
		public void breakorderdetails(String orderid) {
			Intent intent = new Intent(IndexMainActivity.this,
					OrderDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Orderid", orderid);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		// groupdetaills接口
		@JavascriptInterface
		public void breakgroupdetaills(String groupid) {
			Intent intent = new Intent(IndexMainActivity.this,
					GroupDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("groupId", groupid);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		// 款式推荐列表接口
		@JavascriptInterface
		public void breaknewlist() {
			Intent intent = new Intent(IndexMainActivity.this,
					NewListActivity.class);
			startActivity(intent);
		}

		// 售后接口
		@JavascriptInterface
		public void breakAfertService() {
			Intent intent = new Intent(IndexMainActivity.this,
					AfertService_Activity.class);
			startActivity(intent);
		}

		// 热拼款式接口
		@JavascriptInterface
		public void breakrushpurchase() {
			Intent intent = new Intent(IndexMainActivity.this,
					RushpurchaseActivity.class);
			startActivity(intent);
		}

		// 9.9元专区接口
		@JavascriptInterface
		public void breakgoodszero() {
			Intent intent = new Intent(IndexMainActivity.this,
					GoodsZeroActivity.class);
			startActivity(intent);
		}

		// 99元专区接口
		@JavascriptInterface
		public void breakgoodssone() {
			Intent intent = new Intent(IndexMainActivity.this,
					GoodsSoneActivity.class);
			startActivity(intent);
		}
		
		// carousel接口
		@JavascriptInterface
		public void breakcarouse(String url) {
			Intent intent = new Intent(IndexMainActivity.this,
					BannerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("bannerurl", url);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		// 获得历史用户uid
		// 注意跨平台的关键词都不能用
		@JavascriptInterface
		public String getuid() {
			// Same "null" default as the login checks, so the page gets the text "null" when no
			// user is saved.
			SharedPreferences sp = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			Log.e("MyOrder", sp.getString("UserUID", "null"));
			// 读取
			return sp.getString("UserUID", "null");
		}

		// 获得用户昵称
		// 注意跨平台的关键词都不能用
		@JavascriptInterface
		public String getnickname() {
			SharedPreferences sp = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// 读取
			return sp.getString("nickname", "null");
		}

		// 获得用户头像
		// 注意跨平台的关键词都不能用
		@JavascriptInterface
		public String getheadimgurl() {
			SharedPreferences sp = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// 读取
			return sp.getString("headimgurl", "null");
		}

		// 接受分享title
		@JavascriptInterface
		public void settitle(String title) {
			// The four share setters may arrive in any order. Each value stays in MyApplication
			// until it is overwritten, and the share branches of onEventMainThread read it from
			// there.
			Log.e("传过来的title", title);
			// 作为消息体，与顺序无关
			mydata.setSharetile(title);
		}

		// 接受分享Des
		@JavascriptInterface
		public void setdes(String des) {
			Log.e("传过来的des", des);
			// 作为消息体，与顺序无关
			mydata.setSharedes(des);
		}

		// 接受分享img
		@JavascriptInterface
		public void setimg(String img) {
			Log.e("传过来的img", img);
			// 作为消息体，与顺序无关
			mydata.setShareimg(img);
		}

		// 接受分享url
		@JavascriptInterface
		public void seturl(String url) {
			Log.e("传过来的url", url);
			// 作为消息体，与顺序无关
			mydata.setShareweburl(url);
		}

		// 提交支付接口
		@JavascriptInterface
		public void pay(String partnerId, String prepayId, String sign,
				String packageValue, String nonceStr, String timeStamp) {
			Log.e("Index", "prepayid-----" + prepayId);
			// Copies the payment fields passed in by the page into the request. appId is set here
			// rather than taken from the page, and sendReq passes the request to the WeChat app
			// through api.
			PayReq req = new PayReq();
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.packageValue = packageValue;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.sign = sign;
			api.sendReq(req);
		}

	}

	// 提示更新框
	private void showUpdateDialog() {
		// Runs on the main thread, called from handler1 after isNeedUpdate returns true.
		AlertDialog.Builder builder = new AlertDialog.Builder(IndexMainActivity.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("请升级APP至版本" + info.getVersion());
		builder.setMessage(info.getDescription());
		// 点击对话框外不关闭
		builder.setCancelable(false);

		// The download starts only when external storage reports MEDIA_MOUNTED; otherwise a toast
		// is shown and the dialog closes without downloading.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// 当更新者点击了确定按钮后，我们就要下载APK了
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					downFile(info.getUrl());
				} else {
					Toast.makeText(IndexMainActivity.this, "SD卡不可用，请插入SD卡",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});

		// Declining only closes the dialog; the check runs again the next time onCreate runs.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 取消时不做处理
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 检查更新
	private boolean isNeedUpdate() {
		// Any difference counts, not only a newer server version: server "1.2" against installed
		// "1.3" still returns true. If getVersion returns its fallback text, the strings differ
		// and true is returned as well.
		String version = info.getVersion(); // 版本号
		Log.e("update", version);
		Log.e("update-app", getVersion());
		if (version.equals(getVersion())) {
			return false;
		} else {
			return true;
		}
	}

	// 获取当前应用版本
	private String getVersion() {
		try {

			// Reads versionName for this package. If the lookup fails, the fallback text is
			// returned and isNeedUpdate then reports an update.
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "版本号未知";
		}
	}

	// 下载文件
	private void downFile(final String url) {
		Log.e("下载文件URL", url);
		// A new dialog for each call. It is shown before the thread starts so the thread can set
		// its maximum and progress.
		pBar = new ProgressDialog(IndexMainActivity.this);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置样式为水平
		pBar.setTitle("正在下载");// 设置标题
		pBar.setMessage("请稍候...");// 设置内容
		pBar.setProgress(0);// 设置初始值
		pBar.show();// 显示进度条

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);

				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The content length, cast to int, becomes the progress bar's maximum, so
					// progress and maximum are both counted in bytes.
					int length = (int) entity.getContentLength();// 获取文件的大小
					pBar.setMax(length);// 设置进度条的最大值
					// 获取内容需要一个IO流
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// 存在本应用的目录里：只有本应用能写，安装程序能读
						File file = new File(getFilesDir(), "Update.apk");
						fileOutputStream = new FileOutputStream(file);
						// Readable by all apps, so the package installer can open it from this
						// app's private files directory; only this app can write it.
						file.setReadable(true, false);
						// Copies ten bytes at a time. A 25-byte file is read as 10, 10 and 5,
						// moving the bar to 10, 20 and 25.
						byte[] buf = new byte[10];// 先对输入流进行缓存
						int ch = -1;
						int process = 0;
						while ((ch = is.read(buf)) != -1) {
							// outputStream得到缓存中的内容，并写到File中
							fileOutputStream.write(buf, 0, ch);
							process += ch;
							pBar.setProgress(process);// 设置进度条进度
						}
						is.close();
					}
					fileOutputStream.flush();
					if (fileOutputStream != null)
						fileOutputStream.close();

					// Success and failure are both reported by posting to handler1, because the
					// dialog, the installer launch and the toast belong on the main thread.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}

			}
		}.start();
	}

	// 文件下载完成
	private void down() {
		// Cancels the progress bar and then opens the installer, in that order, on the main
		// thread.
		handler1.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	// 文件下载失败
	private void downFailed() {
		handler1.post(new Runnable() {
			public void run() {
				pBar.cancel();
				Toast.makeText(IndexMainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 更新
	private void update() {
		// Opens the file downFile wrote, through a file URI, with the APK MIME type so the system
		// installer handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(getFilesDir(), "Update.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.e("------------------", "onOptionsItemSelected");
		switch (item.getItemId()) {
		
		// Anchors the share popup to the bottom centre of the WebView; returning true consumes the
		// tap.
		case R.id.ShareButton:
			// 分享按钮处理逻辑和弹出框
	        menuWindow = new WXPicPopupWindow(IndexMainActivity.this, itemsOnClick);
	        menuWindow.showAtLocation(findViewById(R.id.webView), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Handles the two popup buttons. The popup is dismissed first, then the image URL stored by
	 * setimg goes to UrlCastBitmap, with 1 for btn_take_photo and 2 for btn_pick_photo.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			final MyApplication mydata = (MyApplication) getApplication();
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				String shareurl = mydata.getShareimg();
				UrlCastBitmap urlcastbitmap1 = new UrlCastBitmap();
				urlcastbitmap1.returnBitmap(shareurl,1);
				break;
			case R.id.btn_pick_photo:
				String shareurl1 = mydata.getShareimg();
				UrlCastBitmap urlcastbitmap2 = new UrlCastBitmap();
				urlcastbitmap2.returnBitmap(shareurl1,2);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * EventBus calls this on the main thread, so it can drive mv directly. finishWX runs the
	 * page's reloadpersonal script, toMyorder runs myorder, and joinGroup and loginback reload the
	 * home page. The two share branches pass the stored title, description and link, together with
	 * UrlCastBitmap.BITMAP, to wechatShare: 0 under friends and 1 under timeline.
	 */
	public void onEventMainThread(EventBusMag event) {
		final MyApplication mydata = (MyApplication) getApplication();
		String msg = event.getinformation();
		Log.e("EventBusMag-index", msg + "");
		if (msg.equals("finishWX")) {
			// 微信支付成功后刷新个人页面
			mv.loadUrl("javascript:reloadpersonal()");
		} else if (event.getinformation() == "friends") {
			String sharetitle = mydata.getSharetile();
			String shareDesf = mydata.getSharedes();
			Log.e("分享title", sharetitle);
			Log.e("分享文字内容", shareDesf);
			Log.e("分享的链接", mydata.getShareweburl());
			// Reads the shared static field instead of a value returned for this share.
			Bitmap myBitmap = UrlCastBitmap.BITMAP;
			Log.e("=====111111", myBitmap + "");
			super.wechatShare(0, mydata.getShareweburl(), sharetitle, shareDesf,
					myBitmap);
		} else if (event.getinformation() == "timeline") {
			String sharetitle = mydata.getSharetile();
			String shareDesf = mydata.getSharedes();
			Log.e("分享title", sharetitle);
			Log.e("分享文字内容", shareDesf);
			Log.e("分享的链接", mydata.getShareweburl());
			Bitmap myBitmap = UrlCastBitmap.BITMAP;
			Log.e("=====111111", myBitmap + "");
			super.wechatShare(1, mydata.getShareweburl(), sharetitle, shareDesf,
					myBitmap);
		} else if (event.getinformation() == "toMyorder") {
			Log.e("index", "loadUrl");
			mv.loadUrl("javascript:myorder()");
		} else if (event.getinformation() == "joinGroup") {
			// 登录成功后跳转
			Log.e("index", "loadUrl");
			mv.loadUrl(MyApplication.getUrl() + "/h5/indexnew.html");
		} else if (event.getinformation() == "loginback") {
			// 登录成功后跳转
			mv.loadUrl(MyApplication.getUrl() + "/h5/indexnew.html");
		}

	}

}
