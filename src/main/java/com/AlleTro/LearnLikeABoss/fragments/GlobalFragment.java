/*
 * Lists the global highscores and opens GlobalDetailFragment for a tapped row. onCreateView sets
 * the title, the optional banner ad and the item click listener. onViewCreated starts Loadscores,
 * which fetches Settings.URL_HIGHSCORES in the background into four parallel arrays and then binds
 * them to a ScoreAdapter. onItemClick reads id and cat_name at the tapped position, so it depends
 * on the same arrays that built the rows.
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

public class GlobalFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView list_global;
	/**
	 * Parallel arrays, where index i is one row: name is shown as the title, cat_name as the
	 * subtitle, and id is passed to the detail view.
	 */
	String[] cat_name, name;
	int id[], score[];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.global_fragment, container, false);
		list_global = (ListView) view.findViewById(R.id.list_global);
		// Row taps go to onItemClick below.
		list_global.setOnItemClickListener(this);
		
		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText(R.string.tap_global);
		
		if (!TextUtils.isEmpty(Settings.AD_MOB_ID)) {
			final AdView adView = new AdView(getActivity());
			adView.setAdUnitId(Settings.AD_MOB_ID);
			adView.setAdSize(AdSize.BANNER);
			// A fixed id lets the list's ABOVE rule refer to the banner.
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
			params.addRule(RelativeLayout.ABOVE, adView.getId());
			// The list sits between the title bar and the banner, so the ad does not overlap rows.
			params.addRule(RelativeLayout.BELOW, R.id.layout_title);
			list_global.setLayoutParams(params);

			AdRequest.Builder adReq = new AdRequest.Builder();
			AdRequest adRequest = adReq.build();
			// When the status is not "Yes", the banner is still added and only the request is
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
		Loadscores load = new Loadscores();
		// The three null arguments are ignored by doInBackground.
		load.execute(new String[] { null, null, null });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GlobalDetailFragment detailFragment = new GlobalDetailFragment();
		// Both fields must be set before the transaction, because the detail fragment reads them
		// in onCreateView and in its own loader. Positions line up with the arrays, since the row
		// count is name.length.
		detailFragment.selected_id = this.id[position];
		detailFragment.title = cat_name[position];
		((MainActivity) getActivity()).changeFragment("globaldetail",
				R.id.frameMainContainer, detailFragment, true);
	}

	public class Loadscores extends AsyncTask<String, String, String> {

		ProgressDialog progDlg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDlg = new ProgressDialog(getActivity());
			progDlg.setCanceledOnTouchOutside(false);
			// Back dismisses the dialog but leaves the task running.
			progDlg.setCancelable(true);
			progDlg.show();
			progDlg.setContentView(R.layout.loading_dialog);
		}

		@Override
		protected String doInBackground(String... params) {
			JsonParsor parser = new JsonParsor();
			try {

				JSONObject jObjectAgain = parser
						.getJSONFromUrl(Settings.URL_HIGHSCORES);
				// The response must hold an array under "Highscores". A missing key throws
				// JSONException, which prints a trace and leaves the arrays as they were.
				JSONArray jArray = jObjectAgain.getJSONArray("Highscores");

				id = new int[jArray.length()];
				score = new int[jArray.length()];
				cat_name = new String[jArray.length()];
				name = new String[jArray.length()];

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					id[i] = json_data.getInt("id");
					score[i] = json_data.getInt("score") ;
					// The category name is shown as the subtitle and later becomes the detail
					// fragment's title.
					cat_name[i] = json_data.getString("category_name");
					name[i] = json_data.getString("name");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The return value is unused, because data passes through the fields.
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
			// If parsing failed before allocation, name is null and the list shows no rows, so no
			// tap can reach onItemClick.
			list_global.setAdapter(new ScoreAdapter(getActivity(),name, cat_name, score));
		}
	}
}
