package com.AlleTro.LearnLikeABoss.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonParsor {

    /**
     * GETs url and returns its body as a JSONObject. A failed request or a body that is not a JSON
     * object gives an empty JSONObject, so the callers' lookups throw JSONException and their lists
     * stay empty.
     */
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
            return new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
