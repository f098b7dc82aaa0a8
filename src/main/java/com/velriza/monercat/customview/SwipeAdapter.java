package com.velriza.monercat.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for rows holding a SwipeLayout. Each row is made for its own position and never reused
 * for another, because the listeners set in generateView keep that position.
 */
public abstract class SwipeAdapter extends BaseAdapter {

	/** Inflates the row for position and sets its listeners. */
	public abstract View generateView(int position, ViewGroup parent);

	/** Shows the data of position in the row. */
	public abstract void fillValues(int position, View convertView);

	/** The id of the SwipeLayout inside the row. */
	public abstract int getSwipeLayoutResourceId(int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = generateView(position, parent);
		fillValues(position, v);
		return v;
	}
}
