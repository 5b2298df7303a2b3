/*
 * Shows a buy button that asks Store for "premium". A true answer saves premium as true in the
 * "Settings" preferences and closes the screen. A false answer leaves the preference untouched,
 * shows a long toast and keeps the screen open.
 */
package com.AlleTro.LearnLikeABoss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.AlleTro.LearnLikeABoss.R;
import com.android.vending.billing.Store;

/**
 * Sells "premium", which opens every category. Only the store's paid answer sets the preference.
 */
public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Store.purchase("premium")) {
					// commit writes synchronously, so the flag is stored before finish runs.
					getSharedPreferences("Settings", MODE_PRIVATE).edit()
							.putBoolean("premium", true).commit();
					finish();
				} else {
					Toast.makeText(PurchaseActivity.this, R.string.purchase_not_completed,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
