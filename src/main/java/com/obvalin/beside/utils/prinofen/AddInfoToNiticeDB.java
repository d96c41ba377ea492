/*
 * Passes a single notice and its context straight to BesideInitUtil.saveNofityToDB, adding no
 * logic.
 */
package com.obvalin.beside.utils.prinofen;

import android.content.Context;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.model.NoticeData;

/**
 * @hide
 */
public class AddInfoToNiticeDB {

	public static void addOneNoticeToDB(Context context, NoticeData bDlgData) {
		BesideInitUtil.saveNofityToDB(context, bDlgData);
	}

}
