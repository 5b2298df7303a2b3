/*
 * Shows a splash screen that, when a network connection exists, downloads the category list and
 * the app settings in a background task and then opens MainActivity. The category JSON is kept in
 * the static jObject, and the settings are copied into static fields of Settings, which later code
 * such as ScoreActivity reads. Without a connection an alert is shown, and the activity finishes
 * when the dialog's handler receives its message.
 */
package com.AlleTro.LearnLikeABoss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.util.GlobalFunc;
import com.AlleTro.LearnLikeABoss.util.JsonParsor;
import com.AlleTro.LearnLikeABoss.util.NetStateUtilities;
import com.AlleTro.LearnLikeABoss.util.Settings;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Holds the categories response; it is null until loadData has run.
     */
    public static JSONObject jObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (NetStateUtilities.hasConnection(SplashActivity.this)) {
            loadData data = new loadData();
            // doInBackground ignores the three null arguments.
            data.execute(null, null, null);
        } else {
            GlobalFunc.getAlertDialog(SplashActivity.this,
                    getString(R.string.message_network_error), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            finish();
                        }
                    }).show();
        }

    }

    public class loadData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            JsonParsor jParser = new JsonParsor();
            // Both requests run one after the other on the background thread.
            jObject = jParser.getJSONFromUrl(Settings.CATEGORIES_URL);
            JSONObject json = jParser.getJSONFromUrl(Settings.URL_SETTINGS);
            // A missing key or a null settings object throws, and the catch below ends the copy at
            // that point: fields assigned before it keep their new values, and later fields keep
            // their previous ones.
            try {
                JSONObject jSettings = json.getJSONObject("settings");

                Settings.AD_MOB_ID = jSettings.getString("admob_id");
                Settings.APP_SHARE_URL = jSettings.getString("score_share_url");
                Settings.START_APP = jSettings.getString("startapp");
                Settings.START_APP_ID = jSettings.getString("startapp_id");
                Settings.AD_MOB_INTER_ID = jSettings.getString("admob_inter_id");

                /* **************others Settings ********* */
                Settings.APP_SHARE_URL = jSettings.getString("app_share_url");
                Settings.FB_URL = jSettings.getString("fb");
                Settings.SPEED_BONUS = jSettings.getString("speedbonus");
                Settings.MAX_TIME = jSettings.getInt("maxtime");
                Settings.NOTIFICATION_TXT = jSettings.getString("notification_text");
                Settings.APP_SHARE_TXT = jSettings.getString("app_share_text");
                Settings.APP_LOVIN_ID = jSettings.getString("applovin_id");
                Settings.SCORE_SHARE_URL = jSettings.getString("score_share_url");
                Settings.SCORE_SHARE_TXT = jSettings.getString("score_share_text");
                Settings.NEGATIVE = jSettings.getString("negative");
                Settings.APP_LOVIN = jSettings.getString("applovin");
                Settings.AD_MOB_INTER = jSettings.getString("admob_inter");
                Settings.AD_MOB_STATUS = jSettings.getString("admob_status");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs whether or not loading succeeded, so MainActivity always opens and the splash is
         * removed from the back stack.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

}
