package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects operations on the contacts provider and applies them as one batch.
 */
public class BatchOperation {
	private static final String TAG = "BatchOperation";

	private final ContentResolver mResolver;
	private final ArrayList<ContentProviderOperation> mOperations = new ArrayList<ContentProviderOperation>();

	public BatchOperation(Context context, ContentResolver resolver) {
		mResolver = resolver;
	}

	public int size() {
		return mOperations.size();
	}

	public void add(ContentProviderOperation cpo) {
		mOperations.add(cpo);
	}

	/**
	 * Applies what was collected and empties the batch. Returns the uris of the results in
	 * order (the inserted rows); none when the batch failed.
	 */
	public List<Uri> execute() {
		List<Uri> resultUris = new ArrayList<Uri>();
		if (mOperations.isEmpty()) {
			return resultUris;
		}
		try {
			ContentProviderResult[] results = mResolver.applyBatch(ContactsContract.AUTHORITY, mOperations);
			for (ContentProviderResult result : results) {
				if (result.uri != null) {
					resultUris.add(result.uri);
				}
			}
		} catch (OperationApplicationException e) {
			Log.e(TAG, "storing contacts failed", e);
		} catch (RemoteException e) {
			Log.e(TAG, "storing contacts failed", e);
		}
		mOperations.clear();
		return resultUris;
	}
}
