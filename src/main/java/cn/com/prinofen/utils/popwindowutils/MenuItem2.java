package cn.com.prinofen.utils.popwindowutils;

/**
 * One entry of a bubble context menu: the id its view gets, and the title it shows.
 */
public class MenuItem2 {

	private final int id;
	private final String title;

	public MenuItem2(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
