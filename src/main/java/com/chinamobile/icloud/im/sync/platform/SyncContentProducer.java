/*
 * Builds the request bodies for contact sync, query, add, delete, replace and ack calls, for an
 * Apache HttpClient entity. Each constructor records the action and the Auth plus one optional
 * payload: a contact JSON string, a list to delete, a verify flag, a file or a VCardProperty.
 * writeTo picks the text path or the gzip path, and both paths start with the header from
 * createPostBuffer. That header depends on mVerify as well as on the action. createPostBufferEx
 * builds a longer header with device and account fields, and writeTo does not call it.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;
import org.json.JSONArray;

/**
 * Writes line-based "BEGIN[[ ... ]]END" request bodies. A verify request, or any action other than
 * the two syncs, upload and download, is sent as UTF-8 text. Those four without verify send a gzip
 * body built from mFile.
 */
public class SyncContentProducer implements ContentProducer {
    private static final int IO_BUFFER_SIZE = 4 * 1024;
    private Auth mAuth;
    private int mAction;
    /**
     * Set only through the boolean constructor. It forces the text path in writeTo and makes
     * createPostBuffer send cmd=init for sync, upload and download.
     */
    private boolean mVerify;
    private boolean isData = false;
    /**
     * JSON text sent for an add or a replace.
     */
    private String mContact;
    private File mFile;
    /**
     * Items for a delete, serialized together as one JSON array.
     */
    private List<?> mData;
    LogUtils log = new LogUtils();
    
    /**
     * Source of the map items written for an ack.
     */
    private VCardProperty property;
    
    public SyncContentProducer(int action, Auth auth) {
        this.mAction = action;
        this.mAuth = auth;
    }
    
    public SyncContentProducer(int action, Auth auth, final VCardProperty property) {
        this.property = property;
        this.mAction = action;
        this.mAuth = auth;
    }

    public SyncContentProducer(int action, Auth auth, String contact) {
        this(action, auth);
        this.mContact = contact;
    }

    public SyncContentProducer(int action, Auth auth, List<?> data) {
        this(action, auth);
        this.mData = data;
    }

    public SyncContentProducer(int action, Auth auth, boolean verify) {
        this(action, auth);
        this.mVerify = verify;
    }

    public SyncContentProducer(int action, Auth auth, File file) {
        this(action, auth);
        this.mFile = file;
    }

    /**
     * The writer and streams wrap the caller's stream: the text path only flushes it, while the
     * gzip path closes it.
     */
    public void writeTo(OutputStream outstream) throws IOException {
        log.i("writeTo:");
        // Example: CONTACT_ADD always takes the text path. CONTACT_UPLOAD takes it only with
        // verify set, and then writes just the header and ]]END, because no payload block matches.
        if (mVerify
                || !(mAction == ContactManager.CONTACT_SYNC1 || mAction == ContactManager.CONTACT_DOWNLOAD
                        || mAction == ContactManager.CONTACT_UPLOAD || mAction == ContactManager.CONTACT_SYNC2)) {
            OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
            writer.write(createPostBuffer(mAction, mAuth));
            // An add without contact text, or a delete without a list, writes no block and falls
            // to the next checks, none of which match.
            if (mAction == ContactManager.CONTACT_ADD && mContact != null) {
                if (mContact != null) {
                    // No newline follows BEGIN:JSON, so the JSON text starts on the same line;
                    // each payload block ends with an END:JSON line.
                    writer.write("BEGIN:JSON");
                    writer.write(mContact);
                    writer.write("\n");
                    writer.write("END:JSON");
                    writer.write("\n");
                }
            }else if (mAction == ContactManager.CONTACT_DEL && mData != null) {
                if (mData != null) {
                    writer.write("BEGIN:JSON");
                    // For a delete the list is serialized as one JSON array.
                    writer.write(new JSONArray(mData).toString());
                    writer.write("\n");
                    writer.write("END:JSON");
                    writer.write("\n");
                }
            }else if (mAction == ContactManager.CONTACT_REP) {
                if (mContact != null) {
                    writer.write("BEGIN:JSON");
                    writer.write(mContact);
                    writer.write("\n");
                    writer.write("END:JSON");
                    writer.write("\n");
                }
            }else if(mAction == ContactManager.ACK_STATE){
                // An ack requires property to be non-null. Map items are written in order: new,
                // update, delete. A null list is skipped.
                writer.write("BEGIN:MAP\n");
                if(property.getNewContacts() != null) {
                    for (RawContact rawContact : property.getNewContacts()) {
                        String mApItem = rawContact.getMApItem();
                        log.i(mApItem);
                        writer.write(rawContact.getMApItem());
                    }
                }
                if(property.getUpdateContacts() != null) {
                    for (RawContact rawContact : property.getUpdateContacts()) {
                        writer.write(rawContact.getMApItem());
                    }
                }
                if(property.getDeleteContacts() != null) {
                    for(RawContact rawContact : property.getDeleteContacts()) {
                        writer.write(rawContact.getMApItem());
                    }
                }
                writer.write("END:MAP\n");
            }
            // Closes the BEGIN[[ opened by the header; no newline follows.
            writer.write("]]END");
            // Only flushed, so the caller's stream stays open.
            writer.flush();
        } else {
            // Sync data is sent gzip-compressed: header, file contents, end tag
            GZIPOutputStream out = new GZIPOutputStream(new BufferedOutputStream(outstream));
            BufferedInputStream fin = null;
            // Without a file, nothing at all is written, not even the header.
            if (mFile != null) {
                // The header is encoded with the platform default charset, unlike the UTF-8 text
                // path.
                byte[] buf = createPostBuffer(mAction, mAuth).getBytes();
                out.write(buf);
                FileInputStream input = new FileInputStream(mFile);
                try {
                // available() serves as the file length, and both the buffer and the read size are
                // set to it. Reads then go in chunks of up to that many bytes until read returns
                // -1. An empty file skips the copy, which leaves the header plus ]]END.
                int len = input.available();
                if (len > 0) {
                    buf = new byte[input.available()];
                    fin = new BufferedInputStream(input, len);
                    while (true) {
                        int n = fin.read(buf, 0, len);
                        if (n != -1) {
                            out.write(buf, 0, n);
                        } else {
                            break;
                        }
                    }
                }
                } finally {
                    input.close();
                }
                String endTag = "]]END";
                out.write(endTag.getBytes());
                if (fin != null)
                    fin.close();
                out.flush();
                // Closing the gzip stream writes its trailer and closes the wrapped streams,
                // including the caller's.
                out.close();
            }
        }
    }

    /**
     * Header lines are key=value, each ending in \n, and a blank line ends the header. A null
     * channel, sync sign or token gives an empty value. For example, CONTACT_SYNC1 without verify
     * adds "action=sync\ncmd=send_data\n".
     */
    public String createPostBuffer(int action, Auth auth) {
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN[[").append("\n");
        sb.append("user_id=").append(auth.getUserId()).append("\n");
        sb.append("client_id=4").append("\n");
        sb.append("device_id=").append(auth.getDeviceId()).append("\n");
        // A null channel leaves from= empty, while the user and device ids are appended as they
        // are, so a null one shows as the text null.
        sb.append("from=").append(auth.getChannelId() == null ? "\n":auth.getChannelId()+"\n");
        switch (action) {
        case ContactManager.CONTACT_SYNC2:
            sb.append("action=qsync\n");
            sb.append("sync_sign=").append(auth.getSyncSn() == null ? "\n": auth.getSyncSn()+"\n");
            // The enable flag is sent as 1 or 0.
            sb.append("enable_sync=").append(auth.getEnableSync() ? 1 : 0).append("\n");
            sb.append("sync_token=").append(auth.getToken() == null ? "\n": auth.getToken()+"\n");
            sb.append("cmd=send_data\n");
            break;
        case ContactManager.CONTACT_QUERY:
            sb.append("update=ClearDiff").append("\n");
            sb.append("action=queryMcloud").append("\n");
            break;
        case ContactManager.CONTACT_ADD:
            // Add and delete send empty action and cmd values; the payload block in writeTo
            // carries the request.
            sb.append("action=\n");
            sb.append("cmd=\n");
            break;
        case ContactManager.CONTACT_SYNC1:
            sb.append("action=").append("sync\n");
            // With verify set, sync, upload and download send the init handshake; upload and
            // download then use action=sync instead of upload or download.
            if (mVerify) {
                sb.append("cmd=init\n");
            } else {
                sb.append("cmd=send_data\n");
            }
            break;
        case ContactManager.CONTACT_DEL:
            sb.append("action=\n");
            sb.append("cmd=\n");
            break;
        case ContactManager.CONTACT_UPLOAD:
            if (mVerify) {
                sb.append("action=").append("sync\n");
                sb.append("cmd=init\n");
            } else {
                sb.append("action=").append("upload\n");
                sb.append("cmd=send_data\n");
            }
            break;
        case ContactManager.CONTACT_DOWNLOAD:
            if (mVerify) {
                sb.append("action=").append("sync\n");
                sb.append("cmd=init\n");
            } else {
                sb.append("action=").append("download\n");
                sb.append("cmd=send_data\n");
            }
            break;
        case ContactManager.ACK_STATE:
            sb.append("action=ack\n");
            sb.append("cmd=send_data\n");
            // An ack carries the sync token together with cmd=send_data.
            sb.append("sync_token=").append(auth.getToken() == null ? "\n": auth.getToken()+"\n");
            break;
        case ContactManager.CONTACT_FASTSYNC_VALIDATE:
            sb.append("action=").append("sync\n");
            sb.append("sync_token=").append(auth.getToken() == null ? "\n": auth.getToken()+"\n");
            // No break: this case falls into default, which adds nothing more.
            sb.append("cmd=init\n");
        default:
            break;
        }
        // Exactly one session line is sent, and mcontact_session takes precedence when it is
        // non-empty. Otherwise session is appended by string concatenation, so a null session is
        // sent as the text null.
        if(!TextUtils.isEmpty(auth.getmContact_session())) {
            sb.append("mcontact_session=").append(auth.getmContact_session()).append("\n");
        } else {
            sb.append("session=").append(auth.getSession()+"\n");
        }
        sb.append("\n");

        log.i(sb.toString());
        return sb.toString();
    }
    
    /**
     * Account fields, device build fields, client version and tokens come first, then update and
     * action lines that depend on the action. Unlike createPostBuffer, every action gets a cmd
     * line taken from mVerify. A blank line follows each session line present, so there is none
     * when neither session is set and two when both are. Example: CONTACT_SYNC2 without verify
     * adds update=noClearDiff, action=qsyncMcloud, enableSync=true or false, then cmd=send_data.
     */
    public String createPostBufferEx(int action, Auth auth) {
        StringBuilder builder = new StringBuilder();
        builder.append("BEGIN[[").append("\n");
        
        builder.append("user_id_139=").append(auth.getUserId()).append("\n");
        builder.append("user_id=").append(auth.getUserId()).append("\n");
        builder.append("user=").append(auth.getUsername()).append("\n");
        builder.append("imei=").append(auth.getImei()).append("\n");
        
        // Brand, model and OS release come from the running device's Build values.
        builder.append("brand=").append(android.os.Build.BRAND).append("\n");
        builder.append("model=").append(android.os.Build.MODEL).append("\n");
        builder.append("os=").append(Build.VERSION.RELEASE).append("\n");
        builder.append("type=").append("android_beta").append("\n");
        builder.append("platform=").append("mcontact").append("\n");
        
        builder.append("client_id=4").append("\n");
        // Version and from are read from the ContactManager singleton, not from Auth.
        builder.append("version=").append(ContactManager.getInstance().getVersion()).append("\n");
        builder.append("from=").append(ContactManager.getInstance().getFrom()).append("\n");
        
        if (auth.getDeviceId() != null) {
            builder.append("uuid=").append(auth.getDeviceId()).append("\n");
        }
        
        // syncSn is included only for auto sync, and a null token or aoi token gives an empty
        // value.
        if (auth.isAutoSync()) {
            builder.append("syncSn=").append(auth.getSyncSn()).append("\n");
        }
        
        builder.append("token=").append(auth.getToken() == null ? "" : auth.getToken()).append("\n");
        builder.append("aoi_token=").append(auth.getAoiToken() == null ? "" : auth.getAoiToken()).append("\n");
        builder.append("sendSms=").append("no").append("\n");
        
        switch(action) {
        case ContactManager.CONTACT_SYNC1:
            builder.append("update=").append("noClearDiff").append("\n");
            builder.append("action=syncMcloud\n");
            break;
        case ContactManager.CONTACT_UPLOAD:
            builder.append("update=").append("ClearDiff").append("\n");
            builder.append("action=uploadMcloud").append("\n");
            break;
        case ContactManager.CONTACT_DOWNLOAD:
            builder.append("update=").append("ClearDiff").append("\n");
            builder.append("action=downloadMcloud").append("\n");
            break;
        case ContactManager.CONTACT_QUERY:
            builder.append("update=").append("ClearDiff").append("\n");
            builder.append("action=queryMcloud").append("\n");
            break;		
        case ContactManager.CONTACT_ADD:
            builder.append("update=").append("noClearDiff").append("\n");
            builder.append("action=upload").append("\n");
            break;		
        case ContactManager.CONTACT_REP:
            builder.append("update=").append("ClearDiff").append("\n");
            builder.append("action=replace").append("\n");
            break;
        case ContactManager.CONTACT_DEL:
            builder.append("update=").append("ClearDiff").append("\n");
            builder.append("action=deleteMcloud").append("\n");
            break;
        case ContactManager.CONTACT_SYNC2:
            builder.append("update=").append("noClearDiff").append("\n");
            builder.append("action=qsyncMcloud").append("\n");
            builder.append("enableSync=").append(auth.getEnableSync()).append("\n");
            break;
        // An ack has no update line.
        case ContactManager.ACK_STATE:
            builder.append("action=ack").append("\n");
            break;
        default:
            break;
        }
        // cmd depends only on mVerify, so an ack with verify set, for example, sends cmd=init.
        builder.append("cmd=").append(mVerify ? "init" : "send_data").append("\n");
		if(!TextUtils.isEmpty(auth.getSession())){
			builder.append("session=").append(auth.getSession()).append("\n").append("\n");
		}
		if(!TextUtils.isEmpty(auth.getmContact_session())){
			builder.append("mcontact_session=").append(auth.getmContact_session()).append("\n").append("\n");
		}
        return builder.toString();
    }
}
