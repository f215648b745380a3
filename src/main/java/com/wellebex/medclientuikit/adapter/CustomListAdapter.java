/*
 * Base list adapter over a list owned by the caller; subclasses supply the row views, using the
 * inflater built once from the context.
 */
package com.wellebex.medclientuikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CustomListAdapter<T> extends BaseAdapter {
	protected List<T> mData;
	protected LayoutInflater mInflater;

	public CustomListAdapter(Context context, List<T> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift when rows are inserted or removed.
		return position;
	}
}
