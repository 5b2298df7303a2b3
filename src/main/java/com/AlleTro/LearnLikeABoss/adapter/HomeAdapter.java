/*
 * Shows a list of GlobalSetter entries in a ListView, with one row per entry showing its name.
 * Each row is inflated from home_listitem only once. Its child views are cached in a ViewHolder
 * stored in the row's tag, so recycled rows skip findViewById.
 */
package com.AlleTro.LearnLikeABoss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.util.GlobalSetter;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {

	/**
	 * Created once in the constructor and reused for every new row.
	 */
	LayoutInflater inflater;
	Activity activity;
	ArrayList<GlobalSetter> part;

	public HomeAdapter(Activity activity, ArrayList<GlobalSetter> part) {
		this.activity = activity;
		this.part = part;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return part.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the GlobalSetter, so callers that need the entry must
		// index their own list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root layout attributes of home_listitem are not applied to
			// the row.
			convertView = inflater.inflate(R.layout.home_listitem, null);
			holder.part = (TextView) convertView.findViewById(R.id.part);
			holder.separate_view = convertView.findViewById(R.id.separate_view);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder that was attached when it was first
			// created.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.part.setText(part.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView part;
		View separate_view;
	}
}
