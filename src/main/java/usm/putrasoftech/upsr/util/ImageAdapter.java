/*
 * Inflates or reuses a menu_item cell for each position, sets its label from the string array and
 * picks its icon by the same index.
 */
package usm.putrasoftech.upsr.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import usm.putrasoftech.upsr.R;

/**
 * The main menu's grid: one menu_item cell per subject, with its icon and label.
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * Icons line up with positions 0 to 3 in order; any later position falls back to
	 * bt_pack_small, so a five-item array shows that icon in its last cell.
	 */
	private static final int[] icons = new int[] { R.drawable.bt_menu_sains,
			R.drawable.bt_menu_english, R.drawable.bt_menu_bahasa, R.drawable.bt_menu_math };
	private final Context context;
	private final String[] items;

	public ImageAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled cell gets both its label and its image set again, so nothing from its
		// previous position stays.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
		((TextView) view.findViewById(R.id.grid_item_label)).setText(items[position]);
		((ImageView) view.findViewById(R.id.grid_item_image)).setImageResource(
				position < icons.length ? icons[position] : R.drawable.bt_pack_small);
		return view;
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}
}
