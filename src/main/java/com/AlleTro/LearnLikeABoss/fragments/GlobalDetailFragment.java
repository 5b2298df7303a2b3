/*
 * Shows the top scores of one category, fetched from the server. The creator sets selected_id and
 * title before the fragment is shown. selected_id is appended to the category highscore URL, and
 * title fills the header. onCreateView builds the header, the back link and an optional banner ad.
 * onViewCreated then starts Loadscores, which fills the parallel arrays off the main thread and
 * passes them to ScoreAdapter when done. Player names become row titles, and subtitles are empty,
 * so ScoreAdapter hides them.
 */
package com.AlleTro.LearnLikeABoss.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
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
import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.adapter.ScoreAdapter;
import com.AlleTro.LearnLikeABoss.util.JsonParsor;
import com.AlleTro.LearnLikeABoss.util.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalDetailFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView list_global;
	/**
	 * Set by the caller before the fragment is committed; read by onCreateView and by the
	 * background load.
	 */
	public String title ;
	public int selected_id;
	/**
	 * Parallel arrays filled by Loadscores, where index i in each describes one score entry. They
	 * stay null until parsing allocates them.
	 */
	String[] cat_name, name;
	int id[], score[];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.global_fragment, container, false);
		list_global = (ListView) view.findViewById(R.id.list_global);
		
		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText(title);

		TextView text_back = (TextView) view.findViewById(R.id.text_back);
		// Made visible here so the user can pop back to the list through MainActivity.
		text_back.setVisibility(View.VISIBLE);
		text_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).popBackStack();
			}
		});

		// The ad is added and the layout reworked only when an ad unit id is set; otherwise the
		// list keeps its layout from global_fragment.
		if (!TextUtils.isEmpty(Settings.AD_MOB_ID)) {
			final AdView adView = new AdView(getActivity());
			adView.setAdUnitId(Settings.AD_MOB_ID);
			adView.setAdSize(AdSize.BANNER);
			// A fixed id lets the list's ABOVE rule refer to the ad view.
			adView.setId(999);
			RelativeLayout adLinLay = (RelativeLayout) view
					.findViewById(R.id.fragment_container4);
			adLinLay.addView(adView);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params1);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// Stretching the list between the title bar and the bottom banner keeps the ad from
			// covering rows.
			params.addRule(RelativeLayout.ABOVE, adView.getId());
			params.addRule(RelativeLayout.BELOW, R.id.layout_title);
			list_global.setLayoutParams(params);
			
			AdRequest.Builder adReq = new AdRequest.Builder();
			AdRequest adRequest = adReq.build();
			// When the status is not "Yes", the banner view is still added and sized, and only the
			// ad request is skipped.
			if(Settings.AD_MOB_STATUS.equals("Yes")){
				adView.loadAd(adRequest);
			}
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Loadscores load = new Loadscores();
		// The three null arguments are ignored by doInBackground.
		load.execute(new String[] { null, null, null });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public class Loadscores extends AsyncTask<String, String, String> {

		ProgressDialog progDlg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDlg = new ProgressDialog(getActivity());
			progDlg.setCanceledOnTouchOutside(false);
			// Back dismisses the dialog but does not cancel the task, so loading continues.
			progDlg.setCancelable(true);
			progDlg.show();
			// Calling setContentView after show replaces the default dialog content with
			// loading_dialog.
			progDlg.setContentView(R.layout.loading_dialog);
		}

		@Override
		protected String doInBackground(String... params) {
			JsonParsor parser = new JsonParsor();
			try {

				JSONObject jObjectAgain = parser
						.getJSONFromUrl(Settings.URL_HIGHSCORES_CAT + selected_id);
				// The response must hold an array under "10Highscores". If the key is missing, a
				// JSONException prints a trace and the arrays are left as they were.
				JSONArray jArray = jObjectAgain.getJSONArray("10Highscores");

				id = new int[jArray.length()];
				score = new int[jArray.length()];
				cat_name = new String[jArray.length()];
				name = new String[jArray.length()];

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					id[i] = json_data.getInt("id");
					score[i] = json_data.getInt("score") ;
					// Subtitles are left empty, so ScoreAdapter hides them and each row shows only
					// a name and a score.
					cat_name[i] = "";
					name[i] = json_data.getString("name");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The return value is unused, because results reach onPostExecute through the fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A fragment that left its activity while loading has no list or dialog to update
			if (getActivity() == null)
				return;
			if(progDlg != null){
				progDlg.dismiss();
			}
			// If parsing failed before the arrays were created, name is null and ScoreAdapter
			// shows no rows.
			list_global.setAdapter(new ScoreAdapter(getActivity(),name, cat_name, score));
		}
	}
}
