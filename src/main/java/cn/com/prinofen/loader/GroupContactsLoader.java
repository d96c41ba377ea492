/*
 * Loads the members of one discussion group for display, with the signed-in user moved to the
 * front. The constructor builds a subquery selection matching user ids listed in
 * dgroup_relationship for the given group; loadContacts queries dgroupMemberUri with it in _id
 * order and maps each row to a DiscussionGroupMember. Start, stop, reset and delivery follow the
 * cache-and-observer pattern of ContactsDetailLoader, except that a cached empty list also forces
 * a reload on start.
 */
package cn.com.prinofen.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;

import cn.com.prinofen.bean.DiscussionGroupMember;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import java.util.ArrayList;
import java.util.List;

public class GroupContactsLoader extends AsyncTaskLoader<List<DiscussionGroupMember>> {

	/**
	 * The same names are read back by getColumnIndex in loadContacts, so a rename here must change
	 * there too, including "protrait_crc".
	 */
	private final String[] projection = { "uri" , "sid" , "user_id" , "nick_name" , "local_name" , "protrait_crc" } ;
	private final String groupUri;
	private final String selection;
	private final String[] selectionArgs;

	private List<DiscussionGroupMember> contacts;

	private Loader<List<DiscussionGroupMember>>.ForceLoadContentObserver observer;

	public GroupContactsLoader(Context context , String groupUri) {
		super ( context ) ;
		this.groupUri = groupUri;
		// The group uri is bound to the single '?' inside the subquery through selectionArgs.
		this.selection = "user_id in (select user_id from dgroup_relationship where group_uri=?) ";
		this.selectionArgs = new String[] { groupUri } ;
	}

	public List<DiscussionGroupMember> loadContacts() {
		// The result is never null: no rows or a failure both give an empty list.
		List<DiscussionGroupMember> list = new ArrayList<DiscussionGroupMember> ( ) ;
		Cursor cursor = null ;
		try {
			cursor = getContext ( ).getContentResolver ( ).query ( PrinofenProviderUris.dgroupMemberUri , projection , selection , selectionArgs ,
																	" _id" ) ;
			if ( cursor != null && cursor.moveToFirst ( ) ) {
				int uriIndex = cursor.getColumnIndex ( "uri" ) ;
				int sidIndex = cursor.getColumnIndex ( "sid" ) ;
				int userIdIndex = cursor.getColumnIndex ( "user_id" ) ;
				int nickNameIndex = cursor.getColumnIndex ( "nick_name" ) ;
				int localNameIndex = cursor.getColumnIndex ( "local_name" ) ;
				int portraitCrcIndex = cursor.getColumnIndex ( "protrait_crc" ) ;
				do {
					String uri = cursor.getString ( uriIndex ) ;
					String sid = cursor.getString ( sidIndex ) ;
					String userid = cursor.getString ( userIdIndex ) ;
					String nickname = cursor.getString ( nickNameIndex ) ;
					String localname = cursor.getString ( localNameIndex ) ;
					String potrait = cursor.getString ( portraitCrcIndex ) ;
					DiscussionGroupMember member = new DiscussionGroupMember ( ) ;
					member.setUri ( uri ) ;
					member.setSid ( sid ) ;
					member.setUserId ( userid ) ;
					member.setNickname ( nickname ) ;
					member.setLocalName ( localname ) ;
					member.setPortraitCrc ( potrait ) ;
					// The signed-in user is listed first
					if ( StoreConfig.getUserId ( ) == Integer.valueOf ( member.getUserId ( ) ).intValue ( ) ) {
						list.add ( 0 , member ) ;
					} else {
						list.add ( member ) ;
					}
				} while ( cursor.moveToNext ( ) ) ;
			}
		} catch ( Exception e ) {
			e.printStackTrace ( ) ;
			// One bad row empties the whole result instead of returning a partial member list.
			list.clear ( ) ;
		} finally {
			if ( cursor != null ) {
				cursor.close ( ) ;
			}
		}
		return list;
	}

	@Override
	public List<DiscussionGroupMember> loadInBackground() {
		return loadContacts ( ) ;
	}

	@Override
	protected void onStartLoading() {
		if ( contacts != null ) {
			setContacts ( contacts ) ;
		}
		
		if ( observer == null ) {
			observer = new ForceLoadContentObserver ( ) ;
			getContext ( ).getContentResolver ( ).registerContentObserver (PrinofenProviderUris.dgroupMemberUri , false ,
																			observer ) ;
		}
		
		// Because failures also return an empty list, a group that failed or has no members is
		// queried again on every start.
		if ( takeContentChanged ( ) || contacts == null || contacts.isEmpty() ) {
			forceLoad ( ) ;
		}
		
	}

	@Override
	protected void onStopLoading() {
		cancelLoad ( ) ;
	}

	@Override
	protected void onReset() {
		super.onReset ( ) ;
		onStopLoading ( ) ;

		if ( contacts != null ) {
			contacts = null ;
		}

		if ( observer != null ) {
			getContext ( ).getContentResolver ( ).unregisterContentObserver ( observer ) ;
			observer = null ;
		}
	}

	@Override
	public void deliverResult(List<DiscussionGroupMember> data) {
		setContacts ( data ) ;
	}

	public void setContacts(List<DiscussionGroupMember> data) {
		this.contacts = data;

		if ( isStarted ( ) ) {
			// Delivery happens only while started; a result arriving while stopped is just cached
			// here.
			super.deliverResult ( data ) ;
		}
	}
}
