/*
 * Makes a blocking GET to the given URL with a new DefaultHttpClient, reads the whole body as
 * UTF-8 and parses it as a single JSON object. The connection manager is shut down in finally, so
 * each call releases its own connections even when the request or the parse throws. On Android the
 * call must run off the main thread.
 */
package com.zalderel.Taurus.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * GETs a JSON object from the shop's server over HTTPS.
 */
public class JsonUtils {

    public static JSONObject initSSLWithHttpClinet(String path)
            throws ClientProtocolException, IOException, JSONException {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(path));
            return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
