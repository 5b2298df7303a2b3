/*
 * Switches among five tabs by replacing the fragment in frameMainContainer. onCreate makes this
 * activity the click listener of every tab view, then calls onClick for Home, so the first screen
 * is built the same way as a tap. onClick marks only the tapped tab as selected, clears the back
 * stack and shows a new fragment without recording it. Callers can push further screens with
 * changeFragment and addToBackStack true, and popBackStack undoes them.
 */
package com.AlleTro.LearnLikeABoss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.fragments.GlobalFragment;
import com.AlleTro.LearnLikeABoss.fragments.HomeFragment;
import com.AlleTro.LearnLikeABoss.fragments.MoreFragment;
import com.AlleTro.LearnLikeABoss.fragments.ScoreFragment;
import com.AlleTro.LearnLikeABoss.fragments.SettingsFragment;

/**
 * Hosts the five tabs in frameMainContainer, Home first.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Every id here gets the click listener and is deselected unless tapped. A new tab needs an
	 * entry here and a case in the switch.
	 */
	private final int[] tabs = { R.id.tab_home, R.id.tab_score, R.id.tab_global,
			R.id.tab_settings, R.id.tab_more };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int tab : tabs) {
			findViewById(tab).setOnClickListener(this);
		}
		// Without this call the container stays empty until a tab is tapped.
		onClick(findViewById(R.id.tab_home));
	}

	@Override
	public void onClick(View v) {
		for (int tab : tabs) {
			findViewById(tab).setSelected(tab == v.getId());
		}
		String tag;
		Fragment fragment;
		// Any id without a case, tab_home included, falls to default and shows Home.
		switch (v.getId()) {
		case R.id.tab_score:
			tag = "score";
			fragment = new ScoreFragment();
			break;
		case R.id.tab_global:
			tag = "global";
			fragment = new GlobalFragment();
			break;
		case R.id.tab_settings:
			tag = "settings";
			fragment = new SettingsFragment();
			break;
		case R.id.tab_more:
			tag = "more";
			fragment = new MoreFragment();
			break;
		default:
			tag = "home";
			fragment = new HomeFragment();
		}
		// A tab starts afresh: screens opened on top of the last tab are dropped.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// Passing false keeps tab switches off the back stack, so back never returns to the
		// previous tab.
		changeFragment(tag, R.id.frameMainContainer, fragment, false);
	}

	/**
	 * With addToBackStack, the transaction is recorded under tag, and popBackStack later restores
	 * the fragment it replaced. commit only schedules the change, so the fragment appears once the
	 * main looper runs it.
	 */
	public void changeFragment(String tag, int containerId, Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	/**
	 * Undoes the latest recorded transaction, for example a detail screen pushed with
	 * addToBackStack true.
	 */
	public void popBackStack() {
		getSupportFragmentManager().popBackStack();
	}
}
