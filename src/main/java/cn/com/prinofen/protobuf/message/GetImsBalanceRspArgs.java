/*
 * Holds a numeric status code and a balance kept as text, as @ProtoMember fields 1 and 2, with
 * plain getters and setters.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetImsBalanceRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * The balance is a String, so no number parsing or rounding happens here; an unset value stays
     * null and toString prints it as balance=null.
     */
    @ProtoMember(2)
    private String balance;

    public String toString() {
        return "GetImsBalanceRspArgs [statusCode=" + statusCode + ", balance=" + balance + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
