package cn.com.prinofen.view.widget.wheel;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickListener {
	/**
	 * Callback method to be invoked when an item of the wheel is tapped.
	 * @param wheel the wheel view
	 * @param itemIndex the index of the tapped item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
