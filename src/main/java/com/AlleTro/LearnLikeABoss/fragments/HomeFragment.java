/*
 * Shows the quiz categories on the home screen and opens either a quiz or a purchase screen when
 * one is tapped. The categories are read synchronously from the static SplashActivity.jObject in
 * getHomeList, so that object must be filled before this view is created. Each entry becomes a
 * GlobalSetter for HomeAdapter. Taps check the premium flag in the "Settings" preferences, and
 * without it only the first category opens a quiz.
 */
package com.AlleTro.LearnLikeABoss.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.activity.PurchaseActivity;
import com.AlleTro.LearnLikeABoss.activity.QuestionsActivity;
import com.AlleTro.LearnLikeABoss.activity.SplashActivity;
import com.AlleTro.LearnLikeABoss.adapter.HomeAdapter;
import com.AlleTro.LearnLikeABoss.util.GlobalSetter;
import com.AlleTro.LearnLikeABoss.util.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView list_home;
	private ArrayList<GlobalSetter> categoryList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.home_fragment, container, false);
		list_home = (ListView) view.findViewById(R.id.list_home);
		String title = getString(R.string.app_name);

		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		// The app name is shown in upper case as the header.
		title_name.setText(title.toUpperCase());

		// The banner and the list relayout happen only when an ad unit id is configured.
		if (!TextUtils.isEmpty(Settings.AD_MOB_ID)) {
			AdView adView = new AdView(getActivity());
			adView.setAdUnitId(Settings.AD_MOB_ID);
			adView.setAdSize(AdSize.BANNER);
			adView.setId(999);
			RelativeLayout adLinLay = (RelativeLayout) view
					.findViewById(R.id.fragment_container1);
			adLinLay.addView(adView);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params1);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// The list is placed between the title bar and the bottom banner so rows are not
			// hidden.
			params.addRule(RelativeLayout.ABOVE, adView.getId());
			params.addRule(RelativeLayout.BELOW, R.id.layout_title);
			list_home.setLayoutParams(params);

			AdRequest.Builder adReq = new AdRequest.Builder();
			AdRequest adRequest = adReq.build();
			// When the status is not "Yes", the banner is still added and only the ad request is
			// skipped.
			if (Settings.AD_MOB_STATUS.equals("Yes")) {
				adView.loadAd(adRequest);
			}
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The list is built right after the view exists, because its data is already in memory.
		getHomeList();
	}

	private void getHomeList() {
		JSONObject jObject = SplashActivity.jObject;
		categoryList = new ArrayList<GlobalSetter>();
		try {
			// Any failure here, including a null jObject or a missing "category" key, is caught
			// and printed, which leaves the list with no adapter and no click listener.
			JSONArray array = jObject.getJSONArray("category");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.getJSONObject(i);

				// optInt and optString return 0 and "" for missing fields instead of throwing, so
				// a malformed entry still appears as a row.
				int id = jobj.optInt("id");
				String name = jobj.optString("name");

				GlobalSetter setter = new GlobalSetter(id, name);
				categoryList.add(setter);
			}
			list_home.setAdapter(new HomeAdapter(getActivity(), categoryList));
			// The click listener is attached only once the adapter is set, so taps always map to
			// categoryList.
			list_home.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		SharedPreferences pref = getActivity()
				.getSharedPreferences("Settings",
						Context.MODE_PRIVATE);
		
		// Position 0 is always playable, while positions 1 and up need premium set to true. For
		// example, tapping row 2 without premium opens PurchaseActivity.
		if (position >= 1 && pref.getBoolean("premium", false) == false) {
			Intent intent = new Intent(getActivity(), PurchaseActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), QuestionsActivity.class);
			// QuestionsActivity receives the category id and name as the extras "id" and
			// "category".
			intent.putExtra("id", categoryList.get(position).getId());
			intent.putExtra("category", categoryList.get(position).getName());
			startActivity(intent);
		}
	}
}
