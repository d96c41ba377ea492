/*
 * Holds the results of one sync pass: lists of raw contacts sorted into new, updated, deleted and
 * equal, plus the server's sync states. The ack body in SyncContentProducer reads the new, updated
 * and deleted lists. Each setter keeps the list passed in, so the caller and this object share it.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;

import java.util.ArrayList;

public class VCardProperty {
	
	private ArrayList<RawContact> newContacts;
	private ArrayList<RawContact> updateContacts;
	private ArrayList<RawContact> deleteContacts;
	private ArrayList<RawContact> equalContacts;
	private ArrayList<SyncStateInfo> serverStates;
	
	public ArrayList<RawContact> getNewContacts() {
		return newContacts;
	}
	public void setNewContacts(ArrayList<RawContact> newContacts) {
		this.newContacts = newContacts;
	}
	public ArrayList<RawContact> getUpdateContacts() {
		return updateContacts;
	}
	public void setUpdateContacts(ArrayList<RawContact> updateContacts) {
		this.updateContacts = updateContacts;
	}
	public ArrayList<RawContact> getDeleteContacts() {
		return deleteContacts;
	}
	public void setDeleteContacts(ArrayList<RawContact> deleteContacts) {
		this.deleteContacts = deleteContacts;
	}
	public ArrayList<SyncStateInfo> getServerStates() {
		return serverStates;
	}
	public void setServerStates(ArrayList<SyncStateInfo> serverStates) {
		this.serverStates = serverStates;
	}

	/**
	 * Empties the lists in place, so anyone holding the same list objects sees them emptied; null
	 * lists stay null, and equalContacts is not touched.
	 */
	public void clear(){
		if(newContacts!=null){
			newContacts.clear();
		}
		if(updateContacts!=null){
			updateContacts.clear();
		}	
		if(deleteContacts!=null){
			deleteContacts.clear();
		}
		if(serverStates!=null){
			serverStates.clear();
		}
	}

}
