/*
 * Carries a mobile number, a ka string and a nested CertificationReqArgs as a ProtoEntity whose
 * members are numbered 1 to 3. Callers fill it through the setters and read it back through the
 * getters.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetSmsCodeV5ReqArgs extends ProtoEntity {

    @ProtoMember(1)
    private long mobileno;

    @ProtoMember(2)
    private String ka;

    @ProtoMember(3)
    private CertificationReqArgs certification;

    /**
     * Prints all three fields. The nested certification is rendered by its own toString, and an
     * unset reference shows as "null".
     */
    public String toString() {
        return "GetSmsCodeV5ReqArgs [mobileno=" + mobileno + ", ka=" + ka + ", certification=" + certification + "]";
    }

    public long getMobileno() {
        return mobileno;
    }

    public void setMobileno(long mobileno) {
        this.mobileno = mobileno;
    }

    public String getKa() {
        return ka;
    }

    public void setKa(String ka) {
        this.ka = ka;
    }

    public CertificationReqArgs getCertification() {
        return certification;
    }

    public void setCertification(CertificationReqArgs certification) {
        this.certification = certification;
    }
}
