/*
 * Lets the player choose the quiz difficulty and switch music on or off, storing both in the
 * "Settings" SharedPreferences file. The difficulty is also written to the static
 * Settings.QUIZE_MODE so other code sees the change at once, while music is only stored under the
 * "music" key and defaults to on. onCreateView builds the view and an optional bottom banner;
 * onViewCreated then opens the preferences and wires the controls. The editor field is created
 * once there and reused by both listeners, each of which commits right away.
 */
package com.AlleTro.LearnLikeABoss.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.util.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsFragment extends Fragment {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_fragment, container, false);
		((TextView) view.findViewById(R.id.title_name)).setText(R.string.tap_settings);

		// google adds
		if (!TextUtils.isEmpty(Settings.AD_MOB_ID)) {
			// Unlike the list screens, the banner gets no id and the content gets no ABOVE rule,
			// so only the banner is repositioned.
			AdView adView = new AdView(getActivity());
			adView.setAdUnitId(Settings.AD_MOB_ID);
			adView.setAdSize(AdSize.BANNER);
			
			RelativeLayout adLinLay = (RelativeLayout) view.findViewById(R.id.fragment_container2);
			adLinLay.addView(adView);
			
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params1);
			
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
		
		// initialize shared preferences
		preferences = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		// Find views
		Spinner spinner_mode = (Spinner) view.findViewById(R.id.spinner_mode);
		// Positions 0, 1 and 2 map to Easy, Medium and Hard, matching onItemSelected; any other
		// mode value leaves the spinner at its default selection.
		if(Settings.QUIZE_MODE.equals("Easy"))
			spinner_mode.setSelection(0);
		else if(Settings.QUIZE_MODE.equals("Medium"))
			spinner_mode.setSelection(1);
		else if(Settings.QUIZE_MODE.equals("Hard"))
			spinner_mode.setSelection(2);
		spinner_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A position outside 0 to 2 leaves mode null, which is stored as the text "null"
				// by the concatenation and assigned to QUIZE_MODE as null.
				String mode = null;
				if(position == 0)
					mode = "Easy";
				else if(position == 1)
					mode = "Medium";
				else if(position == 2)
					mode = "Hard";
				editor.putString("mode", mode+"");
				// commit writes synchronously, so the choice is on disk before the listener
				// returns.
				editor.commit();
				Settings.QUIZE_MODE = mode;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Music Switch
		ToggleButton toggle_music = (ToggleButton) view.findViewById(R.id.toggle_music);
		// Restores the saved state; with no saved value, music counts as on.
		toggle_music.setChecked(preferences.getBoolean("music", true));
		toggle_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editor.putBoolean("music", isChecked);
				editor.commit();
			}
		});
	}

}
