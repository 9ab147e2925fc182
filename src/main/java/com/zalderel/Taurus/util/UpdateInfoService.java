/*
 * Fetches the latest app version info from a fixed HTTPS endpoint and wraps it in an UpdateInfo,
 * reading currentversion and url from the response's data object.
 */
package com.zalderel.Taurus.util;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoService {
	
	public UpdateInfoService(Context context){
		
	}
	
    /**
     * A missing data, currentversion or url key throws JSONException; the description is always
     * fixed text, not taken from the response.
     */
    public UpdateInfo getUpDateInfo() throws IOException, JSONException{
    	
    	String path="https://m.shop-service.example/taurusi/android/getVersion.do";

		JSONObject json = JsonUtils.initSSLWithHttpClinet(path);
		//获取data里面的数据
		JSONObject jsdata = json.getJSONObject("data");
		
		String currentversion=jsdata.getString("currentversion");
		String url=jsdata.getString("url");
		
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setVersion(currentversion);
		updateInfo.setDescription("新版本更精彩");
		updateInfo.setUrl(url);
		return updateInfo;
    }
}
