/*
 * Builds score rows from three parallel arrays, where title, subtitle and score at the same index
 * form one row. The row count follows title alone, so subtitle and score must be at least as long.
 * Each getView call inflates a fresh row and never reuses convertView.
 */
package com.AlleTro.LearnLikeABoss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.AlleTro.LearnLikeABoss.R;

public class ScoreAdapter extends BaseAdapter{

	Context context;
	
	String[] title, subtitle;
	int[] score;

	public ScoreAdapter(Context context, String[] title, String[] subtitle, int[] score){
		this.title = title;
		this.subtitle = subtitle;
		this.score = score;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null title array gives an empty list instead of a crash.
		return title == null ? 0 : title.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.scores_listitem, parent, false);
		
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		TextView tv_subtitle = (TextView)view.findViewById(R.id.tv_subtitle);
		TextView tv_score = (TextView)view.findViewById(R.id.tv_score);
		
		tv_title.setText(title[position]);
		
		// A null or empty subtitle hides its view with GONE, so it takes no space in the row.
		if(!TextUtils.isEmpty(subtitle[position])){
			tv_subtitle.setText(subtitle[position]);
		} else {
			tv_subtitle.setVisibility(View.GONE);
		}
		
		// Appending "" turns the int into text, because passing the int directly would make
		// setText treat it as a resource id.
		tv_score.setText(score[position] + "");
		
		return view;
	}

}
