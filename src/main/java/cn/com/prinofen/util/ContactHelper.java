package cn.com.prinofen.util;

import android.content.Context;
import android.database.Cursor;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.protocol.model.ContactJsonModel;
import cn.com.prinofen.protocol.model.ContactModel;
import cn.com.prinofen.store.PrinofenProviderUris;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * A lazily created single instance.
 */
public class ContactHelper {

	private static ContactHelper instance;

	private ContactHelper() {

	}

	public static ContactHelper getInstance() {
		if (instance == null) {
			instance = new ContactHelper();
		}
		return instance;
	}

	/**
	 * Returns one ContactModel per row, with the name in n and the phone in m. The list is empty
	 * when the query returns null or no rows. The cursor is closed even if reading throws.
	 */
	public List<ContactModel> loadContacts(Context context) {
		List<ContactModel> contacts = new ArrayList<ContactModel>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.systemContactUri, null, null, null,
					"{contact_id,phone}");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ContactModel contact = new ContactModel();
					contact.m = cursor.getString(cursor.getColumnIndex("phone"));
					contact.n = cursor.getString(cursor.getColumnIndex("name"));
					contacts.add(contact);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * Serializes the model with Gson, placing the user id in c.u and the contacts in c.l, then
	 * gzips it. getBytes uses the platform default charset. Returns null if compression fails.
	 */
	public byte[] buildContactJson(Context context) throws IOException {
		Gson gson = new Gson();
		ContactJsonModel model = new ContactJsonModel();
		model.c = model.createContent();
		model.c.u = AccountInfo.getUserId() + "";
		model.c.l = loadContacts(context);
		return gzip(gson.toJson(model).getBytes());
	}

	/**
	 * Returns null, not an empty array, when compression throws. finish() must precede toByteArray
	 * so that the gzip trailer is in the buffer.
	 */
	public byte[] gzip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			gzip.finish();
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

}
