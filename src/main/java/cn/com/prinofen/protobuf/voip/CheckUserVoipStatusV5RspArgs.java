/*
 * Response arguments combining an int statusCode, a nested Account, a WebPage and a statusTips
 * string into one reply; the nested objects are proto entities themselves and stay null when
 * absent.
 */
package cn.com.prinofen.protobuf.voip;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CheckUserVoipStatusV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private Account account;
    @ProtoMember(3)
    private WebPage webPage;
    @ProtoMember(4)
    private String statusTips;

    /**
     * Calls the nested objects' toString methods, so Account and WebPage contents are expanded
     * inline, or shown as null.
     */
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

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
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

    /**
     * Static nested entity, so it can be created without an outer instance; it holds a pwd string
     * (member 1) and an int usableAmount (member 2) that reads 0 until set.
     */
    public static class Account extends ProtoEntity {
        @ProtoMember(1)
        private String pwd;
        @ProtoMember(2)
        private int usableAmount;

        public String toString() {
            return "Account [pwd=" + pwd + ", usableAmount=" + usableAmount + "]";
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getUsableAmount() {
            return usableAmount;
        }

        public void setUsableAmount(int usableAmount) {
            this.usableAmount = usableAmount;
        }
    }
}
