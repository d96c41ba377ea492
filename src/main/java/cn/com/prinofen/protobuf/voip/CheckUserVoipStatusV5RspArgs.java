package cn.com.prinofen.protobuf.voip;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CheckUserVoipStatusV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private int account;
    @ProtoMember(3)
    private WebPage webPage;
    @ProtoMember(4)
    private String statusTips;

    public String toString() {
        return "CheckUserVoipStatusV5RspArgs [statusCode=" + statusCode + ", account=" + account
                + ", webPage=" + webPage + ", statusTips=" + statusTips + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public WebPage getWebPage() {
        return webPage;
    }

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
