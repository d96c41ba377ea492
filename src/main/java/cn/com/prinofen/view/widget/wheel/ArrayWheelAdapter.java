package cn.com.prinofen.view.widget.wheel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Feeds a WheelView with the strings of an array. Each row is the given item layout (a TextView,
 * or a layout holding one) or a plain centered TextView. Rows before the selected index are
 * shown greyed: they are the values that may not be chosen (a time before now, for example).
 */
public class ArrayWheelAdapter {

	private static final int NO_RESOURCE = 0;

	private final Context context;
	private final int itemResource;
	private String[] items;
	/**
	 * Rows below this index are greyed. -1 greys none.
	 */
	private int selectedIndex = -1;

	public ArrayWheelAdapter(Context context, String[] items) {
		this(NO_RESOURCE, context, items);
	}

	public ArrayWheelAdapter(int itemResource, Context context, String[] items) {
		this.itemResource = itemResource;
		this.context = context;
		this.items = items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return items[index];
		}
		return null;
	}

	/**
	 * Returns the row view of an item, reusing convertView when given.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = newItemView(parent);
		}
		TextView text = findTextView(view);
		if (text != null) {
			if (text.getTag() == null) {
				text.setTag(text.getTextColors());
			}
			text.setText(getItemText(index));
			boolean enabled = selectedIndex < 0 || index >= selectedIndex;
			text.setTextColor(enabled ? (ColorStateList) text.getTag() : ColorStateList.valueOf(Color.LTGRAY));
		}
		return view;
	}

	private View newItemView(ViewGroup parent) {
		if (itemResource != NO_RESOURCE) {
			return LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		text.setTextColor(Color.BLACK);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		return text;
	}

	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView text = findTextView(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
