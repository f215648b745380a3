/*
 * Builds a vertical layout with a tab strip above a frame of pages, where addTab adds tab i and
 * page i together so their indices match. Subclasses add tabs in setup, which must run after
 * onCreateView has created the strip and the frame. refresh restyles every tab after each change,
 * setting the width from fillTab and the colors and background by whether the tab is the first.
 */
package com.wellebex.zjxsfirstyy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.zjxsfirstyy.R;

import org.json.JSONObject;

/** A strip of tabs over their pages, showing the first; setup makes them with addTab. */
public abstract class AbsTabFragment extends Fragment {
	private LinearLayout tabStrip;
	private FrameLayout pages;
	private boolean fillTab;
	private int textColor = Color.BLACK;
	private int selectedTextColor = Color.WHITE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		tabStrip = new LinearLayout(getActivity());
		pages = new FrameLayout(getActivity());
		root.addView(tabStrip);
		root.addView(pages);
		return root;
	}

	public abstract void setup(JSONObject json);

	/**
	 * Each call restyles all tabs, so earlier tabs pick up the current color and fill settings.
	 */
	protected void addTab(String title, View page) {
		TextView tab = new TextView(getActivity());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tabStrip.addView(tab);
		pages.addView(page);
		refresh();
	}

	public int getTabCount() {
		return tabStrip.getChildCount();
	}

	public void setFillTab(boolean fillTab) {
		this.fillTab = fillTab;
		refresh();
	}

	public void setTabHeightAndMargin(int height, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.setMargins(left, top, right, bottom);
		tabStrip.setLayoutParams(params);
	}

	public void setTabTextStyle(int textColor, int selectedTextColor) {
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
		refresh();
	}

	public void setTabBackground(int color) {
		tabStrip.setBackgroundColor(color);
	}

	/**
	 * Titles are matched to tabs by position, so there must be no more titles than tabs.
	 */
	public void resetTab(String... titles) {
		for (int i = 0; i < titles.length; i++) {
			((TextView) tabStrip.getChildAt(i)).setText(titles[i]);
		}
	}

	private void refresh() {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			// With fillTab, each tab gets zero width and weight 1, so three tabs split the strip
			// into thirds; otherwise each tab wraps its text.
			tab.setLayoutParams(new LinearLayout.LayoutParams(fillTab ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, fillTab ? 1 : 0));
			// Index 0 is the selected tab: it gets the selected color and the title_bg background,
			// and only page 0 stays visible.
			tab.setTextColor(i == 0 ? selectedTextColor : textColor);
			tab.setBackgroundResource(i == 0 ? R.color.title_bg : 0);
			pages.getChildAt(i).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
