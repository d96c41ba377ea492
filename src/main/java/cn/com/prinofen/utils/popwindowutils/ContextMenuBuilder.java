package cn.com.prinofen.utils.popwindowutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the entries of a bubble context menu in the order they are added.
 */
public class ContextMenuBuilder {

	private final List<MenuItem2> items = new ArrayList<MenuItem2>();

	public ContextMenuBuilder addItem(int id, String title) {
		items.add(new MenuItem2(id, title));
		return this;
	}

	public int getCount() {
		return items.size();
	}

	public MenuItem2 getItem(int index) {
		return items.get(index);
	}
}
