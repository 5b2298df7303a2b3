/*
 * Builds a screen of buttons that show two web pages, share the app with a logo image attached,
 * open the store listing for rating, or start the purchase screen. onCreateView inflates the
 * layout, starts loading both WebViews with JavaScript enabled so their pages are ready before a
 * button makes them visible, wires every button to onClick, and may insert a banner ad. The two
 * WebView fields are shared: onClick shows them, and the back-key listener hides them first and
 * only on a later back press returns to MainActivity and finishes the host activity. shareThisApp
 * copies a bundled asset to app-specific external storage so a file URI can travel with the share
 * text.
 */
package com.AlleTro.LearnLikeABoss.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.activity.PurchaseActivity;
import com.AlleTro.LearnLikeABoss.util.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MoreFragment extends Fragment implements View.OnClickListener {

	/**
	 * Assigned in onCreateView and kept so that onClick and the back-key listener can change their
	 * visibility.
	 */
	private WebView webview_aboutus, webview_likeus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_fragment, container, false);
		((TextView) view.findViewById(R.id.title_name)).setText(R.string.tap_more);

		// Web view for About Us
		webview_aboutus = (WebView) view.findViewById(R.id.webview_aboutus);
		webview_aboutus.getSettings().setJavaScriptEnabled(true);
		webview_aboutus.loadUrl(Settings.URL_ABOUT);
		// Links followed inside the page are loaded in this same WebView rather than handed to
		// another app.
		webview_aboutus.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            	webview.loadUrl(url);
                return false;
            }
		});
		
		// Web view for Like Us (Facebook)
		webview_likeus = (WebView) view.findViewById(R.id.webview_likeus);
		webview_likeus.getSettings().setJavaScriptEnabled(true);
		webview_likeus.loadUrl(Settings.FB_URL);
		webview_likeus.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            	webview.loadUrl(url);
                return false;
            }
		});
		
		// Find views
		ImageButton button_likeus = (ImageButton) view.findViewById(R.id.button_likeus);
		button_likeus.setOnClickListener(this);
		ImageButton button_share = (ImageButton) view.findViewById(R.id.button_share);
		button_share.setOnClickListener(this);
		ImageButton button_aboutus = (ImageButton) view.findViewById(R.id.button_aboutus);
		button_aboutus.setOnClickListener(this);
		ImageButton button_rateus = (ImageButton) view.findViewById(R.id.button_rateus);
		button_rateus.setOnClickListener(this);
		ImageButton button_purchase = (ImageButton) view.findViewById(R.id.button_purchase);
		button_purchase.setOnClickListener(this);

		// On back click
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key release, so one back press runs this once rather than for both
				// the down and up events. Every other key event, including the back key's down
				// event, is reported as handled by the final return true.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
					// The first back press closes any open web page; the screen is left only when
					// both pages are already hidden.
					if (webview_aboutus.getVisibility() == View.VISIBLE
							|| webview_likeus.getVisibility() == View.VISIBLE) {
						webview_aboutus.setVisibility(View.GONE);
						webview_likeus.setVisibility(View.GONE);
						return false;
					}
					// Starts a new MainActivity and finishes the current one instead of relying on
					// a back stack.
					startActivity(new Intent(getActivity(), MainActivity.class));
					getActivity().finish();
				}
				return true;
			}
		});

		// google adds
		if (!TextUtils.isEmpty(Settings.AD_MOB_ID)) {
			AdView adView = new AdView(getActivity());
			adView.setAdUnitId(Settings.AD_MOB_ID);
			adView.setAdSize(AdSize.BANNER);
			// A fixed id lets the content container be placed ABOVE the banner with a
			// RelativeLayout rule.
			adView.setId(999);

			RelativeLayout adLinLay = (RelativeLayout) view.findViewById(R.id.fragment_container5);
			adLinLay.addView(adView);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params1);

			// The content is stretched between the title bar and the bottom-aligned banner, so the
			// two do not share space.
			LinearLayout layout_container = (LinearLayout) view.findViewById(R.id.layout_container);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ABOVE, adView.getId());
			params.addRule(RelativeLayout.BELOW, R.id.layout_title);
			layout_container.setLayoutParams(params);

			AdRequest.Builder adReq = new AdRequest.Builder();
			AdRequest adRequest = adReq.build();
			if (Settings.AD_MOB_STATUS.equals("Yes")) {
				adView.loadAd(adRequest);
			}
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_likeus:
			webview_likeus.setVisibility(View.VISIBLE);
			break;
		case R.id.button_share:
			shareThisApp();
			break;
		case R.id.button_aboutus:
			webview_aboutus.setVisibility(View.VISIBLE);
			break;
		case R.id.button_rateus:
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			// The market URI opens the store app's page for this package; startActivity throws
			// ActivityNotFoundException if no app handles it.
			rateIntent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
			startActivity(rateIntent);
			break;
		case R.id.button_purchase:
			Intent purchaseIntent = new Intent(getActivity().getBaseContext(), PurchaseActivity.class);
			startActivity(purchaseIntent);
			break;
		}
	}

	/**
	 * Sends an ACTION_SEND through a chooser with a store link as text and the logo as an attached
	 * stream; the wildcard MIME type lets targets take both extras.
	 */
	private void shareThisApp() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("*/*");
		
		// copy the logo asset into a file that can be attached to the share
		File imageFile = new File(getActivity().getExternalFilesDir(null), "screenshot.png");
		try {
			
			// An existing file is reused; the FileOutputStream below overwrites its contents.
			if (!imageFile.exists())
				imageFile.createNewFile();
	        
	        // The asset is read into memory in one call and then written out whole.
	        InputStream fis = getActivity().getAssets().open("logo.png");
	        byte[] buffer = new byte[fis.available()];
	        @SuppressWarnings("unused")
			int result = fis.read(buffer);
	        fis.close();
	        FileOutputStream fos  = new FileOutputStream(imageFile);
	        try {
	        	fos.write(buffer);
	        } finally {
	        	fos.close();
	        }
		} catch (Exception e) {
			// A failed copy is only logged; the share still goes ahead with the same file URI.
			e.printStackTrace();
		}
		
		Uri fileUri = Uri.fromFile(imageFile);
		String shareText = "Check out this great app...\n\n"
				+ "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
		startActivity(Intent.createChooser(shareIntent, "Please Check!"));
	}
	
}
