/*
 * Shows the stored quiz scores in a list, with an optional banner ad below it. onCreateView
 * inflates the layout, keeps the ListView and sets up the ad; onViewCreated, which runs after it
 * so list_score is already assigned, opens DbAdapter, copies each row of fetchScores into parallel
 * arrays and hands them to ScoreAdapter.
 */
package com.AlleTro.LearnLikeABoss.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.adapter.ScoreAdapter;
import com.AlleTro.LearnLikeABoss.database.DbAdapter;
import com.AlleTro.LearnLikeABoss.util.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;

public class ScoreFragment extends Fragment {

	private ListView list_score;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.score_fragment, container, false);
		((TextView) view.findViewById(R.id.title_name)).setText(R.string.tap_score);

		list_score = (ListView) view.findViewById(R.id.list_score);
		
		// google adds
		if (!TextUtils.isEmpty(Settings.AD_MOB_ID)) {
			AdView adView = new AdView(getActivity());
			adView.setAdUnitId(Settings.AD_MOB_ID);
			adView.setAdSize(AdSize.BANNER);
			// A fixed id lets list_score be anchored ABOVE the banner.
			adView.setId(999);
			
			RelativeLayout adLinLay = (RelativeLayout) view.findViewById(R.id.fragment_container3);
			adLinLay.addView(adView);
			
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params1);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ABOVE, adView.getId());
			params.addRule(RelativeLayout.BELOW, R.id.layout_title);
			// The list is re-laid-out only when an ad is shown; otherwise it keeps the params from
			// the layout file.
			list_score.setLayoutParams(params);
			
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
		DbAdapter dbAdapter = new DbAdapter(getActivity());
		Cursor c;
		try {
			dbAdapter.open();
			// Columns are read by position, 0 id, 1 category, 2 score, 3 time, so the query's
			// column order must match.
			c = dbAdapter.fetchScores();
			int count = c.getCount();

			// create arrays depending on the number of scores
			String[] category = new String[count];
			String[] time = new String[count];
			int[] id = new int[count];
			int[] score = new int[count];

			// store values for each score
			for (int i = 0; i < count; i++) {
				c.moveToPosition(i);
				id[i] = c.getInt(0);
				category[i] = c.getString(1);
				score[i] = c.getInt(2);
				time[i] = c.getString(3);
			}
			// The cursor and database can be closed before the adapter is built because every
			// value has already been copied out.
			c.close();
			dbAdapter.close();
			
			// show score list
			ScoreAdapter listAdapter = new ScoreAdapter(getActivity(), category, time, score);
			list_score.setAdapter(listAdapter);
		} catch (SQLException e) {
			// If opening or querying fails, the list gets no adapter and stays empty.
			e.printStackTrace();
		}
	}
}
