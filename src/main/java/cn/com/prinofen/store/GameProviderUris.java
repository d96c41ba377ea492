/*
 * Defines content URIs for game banner, app and annex data under the shared provider base URI,
 * plus an enum of icon kinds whose string form is their numeric code.
 */
package cn.com.prinofen.store;

import android.net.Uri;

/**
 * Game URIs are built on PrinofenProviderUris.baseUri, so they go through the same provider
 * authority.
 */
public class GameProviderUris {
	public static final Uri bannerUri = Uri.withAppendedPath(PrinofenProviderUris.baseUri, "bannber");
	public static final Uri gameAppUri = Uri.withAppendedPath(PrinofenProviderUris.baseUri, "game_app");
	public static final Uri gameAnnexUri = Uri.withAppendedPath(PrinofenProviderUris.baseUri, "game_annex");
	public static enum IconType{
		app_url(0),
		icon(1),
		middleIcon(2),
		hightIcon(3);
		final int value;
		private IconType(int value) {
			this.value = value;
		}
		
		public int getValue(){
			return value;
		}
		
		/**
		 * Returns the code, not the constant name, so hightIcon prints as "3" when concatenated
		 * into a string.
		 */
		@Override
		public String toString() {
			return String.valueOf(value);
		}
	}
	
	
}
