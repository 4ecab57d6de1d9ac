/*
 * Binds each TitleItem's name into the spinner_text view of the given row layout, using the same
 * view for the closed spinner and for its drop-down list.
 */
package usm.putrasoftech.upsr.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import usm.putrasoftech.upsr.R;
import usm.putrasoftech.upsr.tables.TitleItem;

/**
 * The title spinner: each title in a spinner_row, closed and in the drop-down.
 */
public class MyAdapter extends ArrayAdapter<TitleItem> {
	/**
	 * The layout passed to the constructor, inflated for every row; it must contain a TextView
	 * with id spinner_text or binding a row throws.
	 */
	private final int row;

	public MyAdapter(Context context, int resource, List<TitleItem> titles) {
		super(context, resource, titles);
		row = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(row, parent, false);
		((TextView) view.findViewById(R.id.spinner_text)).setText(getItem(position).gettName());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
