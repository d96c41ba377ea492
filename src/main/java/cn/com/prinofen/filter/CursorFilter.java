package cn.com.prinofen.filter;

import android.database.Cursor;
import android.widget.Filter;

/**
 * Filters a cursor adapter: the query runs on the filter's thread, the new cursor replaces the
 * adapter's on the UI thread.
 */
public class CursorFilter extends Filter {

	/**
	 * What the filtered adapter gives; CursorAdapter has all of it.
	 */
	public interface CursorFilterCallback {
		CharSequence convertToString(Cursor cursor);

		Cursor runQueryOnBackgroundThread(CharSequence constraint);

		Cursor getCursor();

		void changeCursor(Cursor cursor);
	}

	private final CursorFilterCallback callback;

	public CursorFilter(CursorFilterCallback callback) {
		this.callback = callback;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		return callback.convertToString((Cursor) resultValue);
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		Cursor cursor = callback.runQueryOnBackgroundThread(constraint);
		FilterResults results = new FilterResults();
		if (cursor != null) {
			results.count = cursor.getCount();
			results.values = cursor;
		} else {
			results.count = 0;
			results.values = null;
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		Cursor old = callback.getCursor();
		if (results.values != null && results.values != old) {
			callback.changeCursor((Cursor) results.values);
		}
	}
}
