/*
 * Produces the JSON-RPC body of a contact request for an Apache HttpClient entity. Each
 * constructor fixes the action, the compression flag and one payload source: paging values, a
 * prebuilt JSONObject, or a file. writeTo builds the JSON text through createRPCJsonBody. It then
 * sends that text plainly, gzip-compressed, or with the file's contents spliced in as an items
 * object inside params. The stream that writeTo opens for a compressed or file body is only
 * flushed there, so the caller must call close() afterwards to finish it. A ContactManager set
 * through setContactManager receives each piece written on the file path, for logging.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;
import org.json.JSONObject;

public final class SyncContactJsonProducer implements ContentProducer {
    private Auth auth;
    /**
     * Held weakly so the producer does not keep the manager reachable; writeLog skips logging once
     * the manager is gone.
     */
    private WeakReference<ContactManager> weakContactManager;
    private int action = 0;
    private boolean compress = false;
    /**
     * When set, this replaces whatever createRPCJsonBody would build for the action.
     */
    private JSONObject jsobj;
    /**
     * Stream opened by writeTo for a compressed or file body; close() finishes and releases it.
     */
    private OutputStream out;
    LogUtils log = new LogUtils();
    /**
     * True only for the constructors that take a File; it selects the splicing path in writeTo.
     */
    private boolean isFile = false;
    private File file = null;
    /**
     * Start position sent as "offset" by CONTACT_QUERY. "count" is sent only when len is above 0.
     */
    private int offset;
    private int len;
    private VCardProperty property;
    /**
     * Chunk size, in bytes, for copying the file into the body.
     */
    private final int MAX_SIZE=1024;

    public SyncContactJsonProducer(Auth auth, int action, boolean compress) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
    }

    public SyncContactJsonProducer(Auth auth, int action, boolean compress,int offset,int len) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.offset = offset;
        this.len = len;
    }
    
    public SyncContactJsonProducer(Auth auth, int action, boolean compress, final VCardProperty property) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.property = property;
    }
    
    public SyncContactJsonProducer(Auth auth, int action, boolean compress, File file) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.file = file;
        this.isFile = true;
    }

    public SyncContactJsonProducer(Auth auth, int action, boolean compress, JSONObject jsobj) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.jsobj = jsobj;
    }
    
    public SyncContactJsonProducer(Auth auth, int action, boolean compress, JSONObject jsobj, File file) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.file = file;
        this.jsobj = jsobj;
        this.isFile = true;
    }


    /**
     * There are three paths: a body with a file is spliced, a compressed body without a file is
     * gzipped whole, and any other body is sent as plain text. The text is turned into bytes with
     * the platform default charset.
     */
    public void writeTo(OutputStream outstream) throws IOException {
        String data = createRPCJsonBody(action);
        
        if(this.compress || file != null) {
            byte[] buf;
            if (isFile) {
                // A body with a file is spliced the same way whether or not it is compressed.
                out = compress ? new GZIPOutputStream(new BufferedOutputStream(outstream)) : new BufferedOutputStream(outstream);
                if (file != null) {
                    // The marker "params":{ is 10 characters long, so index + 10 falls just after
                    // its opening brace. The match only works when the key is written with no
                    // whitespace.
                    int index = data.indexOf("\"params\":{");
                    String _s = index != -1 ? data.substring(0, index + 10) : "";
                    buf = _s.getBytes();
                    
                    writeLog(buf);
                    
                    if (index != -1) {
                        out.write(buf);
                        buf = "\"items\":{".getBytes();
                        out.write(buf);
                        
                        writeLog(buf);
                    }
                    try {
                        if (file.exists()) {
                            // A missing file, or an error during the copy, leaves items empty or
                            // partial; the error is printed and the rest of the body is still
                            // written.
                            FileInputStream fin = new FileInputStream(file);
                            try {
                            byte[] tmp = new byte[MAX_SIZE];
                            while(true) {
                                int n = fin.read(tmp);
                                if (n != -1) {
                                    out.write(tmp, 0, n);
                                    
                                    writeLog(Arrays.copyOf(tmp, n));
                                } else {
                                    break;
                                }
                            }
                            } finally {
                                fin.close();
                            }
                        } else {
                            writeLog("数据文件不存在..");
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    buf = "},".getBytes();
                    out.write(buf);
                    
                    writeLog(buf);
                    
                    // Without the marker, the whole text follows the file contents and the closing
                    // "},".
                    int index1 = index != -1 ? index + 10 : 0;
                    String _s2 = data.substring(index1);
                    buf = _s2.getBytes();
                    
                    writeLog(buf);
                    
                    out.write(buf);
                }
            } else {
                // Compressed without a file: the whole text is gzipped, and the gzip trailer is
                // written only when close() runs.
                out = new GZIPOutputStream(new BufferedOutputStream(outstream));
                buf = data.getBytes();
                out.write(buf);
            }
            out.flush();
        } else {
            // Text of 1 MiB (1048576 chars) or more is not logged in full.
            if(data.length() < 1024 * 1024)
                log.i(data);
            else
                log.i("log so large...");
            outstream.write(data.getBytes());
        }
        // Flushing does not close the caller's stream; a gzip body still needs close().
        outstream.flush();
    }

    /**
     * CONTACT_QUERY builds a contact/list request; with offset 0 and len 0 it sends "offset":"0"
     * and no "count". For any action a non-null jsobj replaces what was built. When jsobj is null,
     * actions other than CONTACT_QUERY yield an empty string.
     */
    private String createRPCJsonBody(int action) {
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        switch (action) {
        case ContactManager.CONTACT_QUERY: {
            sb.append("{");
            sb.append("\"jsonrpc\":\"2.0\",\"method\":");
            sb.append('"').append("contact/list").append('"');
            sb.append(",\"params\":{");
            sb.append("\"session\":\"" + this.auth.getSession() + "\",\"mac\":\"" + this.auth.getDeviceId() + "\"");
            sb.append(",\"offset\":\"" + offset + "\"");
            if(len > 0){
                sb.append(",\"count\":\"" + len +"\"");
            }
            sb.append(",\"from\":\"" + this.auth.getChannelId() + "\"");
            sb.append(",\"version\":\"" + ContactManager.getSdkVersion() + "\"");
            sb.append(",\"client_id\":\"4\"}");
            // The request id is the current time in milliseconds.
            sb.append(",\"id\":\"" + System.currentTimeMillis() + "\"");
            sb.append("}");
            if (this.jsobj != null) {
                sb.setLength(0);
                sb.append(this.jsobj.toString());
            }
            break;
        }
        case ContactManager.CONTACT_QUERY_COUNTS:
            if (this.jsobj != null) {
                sb.append(this.jsobj.toString());
            }
            break;
        default:
            if (this.jsobj != null) {
                return this.jsobj.toString();
            }
        }
        return sb.toString();
    }
    
    /**
     * 记录查询发送的json串
     */
    private void writeLog(Object data) {
        // Forwards the data only while a manager was set and is still reachable; otherwise the
        // data is dropped.
        if (weakContactManager != null  &&  weakContactManager.get() != null) {
            weakContactManager.get().writeToLogJson(data, 0);
        }
    }
    
    /**
     * Returns this so the call can be chained after a constructor.
     */
    public SyncContactJsonProducer setContactManager(ContactManager contactManager) {
        weakContactManager =  new WeakReference<ContactManager>(contactManager);
        return this;
    }

    public boolean getCompressStatus() {
        return this.compress;
    }

    /**
     * Finishes and closes the gzip stream, or the plain stream of an uncompressed body with a file.
     * After a successful close, out is cleared, so another call does nothing.
     */
    public void close() {
        if (this.out != null) {
            try {
                out.close();
                out = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
