/*
 * Holds a lazily created singleton. The ContentResolver argument matters only on the call that
 * creates the instance. release() calls releaseResources, clears contactInfo and drops the
 * instance, so the next getInstance call builds a new object.
 */
package cn.com.prinofen.smsselect;

import android.content.ContentResolver;

import cn.com.prinofen.model.ContactInfo;

public class ContactInfoManager {

    private static ContactInfoManager instance;

    private ContactInfoManager(ContentResolver cr) {
        
    }

	public void releaseResources() {
	    
	}

    public static ContactInfoManager getInstance(ContentResolver cr) {
        if (instance == null) {
            instance = new ContactInfoManager(cr);
        }
        return instance;
    }

    private ContactInfo contactInfo;
	public void release() {
		releaseResources();
		contactInfo = null;
		instance = null;
	}

}
