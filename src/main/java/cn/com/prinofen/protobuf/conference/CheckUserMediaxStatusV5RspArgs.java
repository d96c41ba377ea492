/*
 * Returns an int statusCode, a nested WebPage from the voip package and a statusTips string,
 * tagged 1 to 3, as one ProtoEntity message with plain accessors.
 */
package cn.com.prinofen.protobuf.conference;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import cn.com.prinofen.protobuf.voip.WebPage;

public class CheckUserMediaxStatusV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * An object field, null until set. While it is null, toString prints null; otherwise string
     * concatenation calls the WebPage's own toString.
     */
    @ProtoMember(2)
    private WebPage webPage;
    @ProtoMember(3)
    private String statusTips;

    public String toString() {
        return "CheckUserMediaxStatusV5RspArgs [statusCode=" + statusCode + ", webPage=" + webPage
                + ", statusTips=" + statusTips + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public WebPage getWebPage() {
        return webPage;
    }

    /**
     * Stores the reference given, without making a copy.
     */
    public void setWebPage(WebPage webPage) {
        this.webPage = webPage;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public void setStatusTips(String statusTips) {
        this.statusTips = statusTips;
    }
}
