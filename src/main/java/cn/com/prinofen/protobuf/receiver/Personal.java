/*
 * Holds one user's profile record as a ProtoEntity of forty members, numbered 1 through 40 in the
 * order the fields are declared, with a getter and setter for each field and a toString that
 * prints them all. Versions, statuses and ids are primitive int or long, while dates, contact
 * details and the remaining values are all strings that this class neither parses nor checks. The
 * type only stores values and enforces no rule about which fields are filled or how they relate.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Personal extends ProtoEntity {
    /**
     * version is an int while alv2Version below it is a long, so the two are read at different
     * widths; an unset value of either reads as 0.
     */
    @ProtoMember(1)
    private int version;
    @ProtoMember(2)
    private long alv2Version;
    /**
     * alv2Warn is kept as a string, and nothing here ties its content to alv2Version.
     */
    @ProtoMember(3)
    private String alv2Warn;
    /**
     * birthDate is free text and birthdayValid is a separate string; this class does not check
     * that the date is well formed or that the two agree.
     */
    @ProtoMember(4)
    private String birthDate;
    @ProtoMember(5)
    private String birthdayValid;
    @ProtoMember(6)
    private String bloodType;
    @ProtoMember(7)
    private String carrier;
    /**
     * carrier and carrierRegion are strings while carrierStatus is an int, so an unset status
     * reads as 0 and cannot be told apart from a real status 0.
     */
    @ProtoMember(8)
    private String carrierRegion;
    @ProtoMember(9)
    private int carrierStatus;
    @ProtoMember(10)
    private String company;
    @ProtoMember(11)
    private String companyWebsite;
    /**
     * emailBindingAlias and emailBindingStatus are stored independently, so an alias may be
     * present with any status value, including the default 0.
     */
    @ProtoMember(12)
    private String emailBindingAlias;
    @ProtoMember(13)
    private int emailBindingStatus;
    @ProtoMember(14)
    private String gender;
    /**
     * globalPermission is a raw string; no parsing or range check happens here.
     */
    @ProtoMember(15)
    private String globalPermission;
    @ProtoMember(16)
    private String hobby;
    @ProtoMember(17)
    private String homePhone;
    @ProtoMember(18)
    private String impresa;
    @ProtoMember(19)
    private String jobTitle;
    /**
     * mobileNo, like homePhone, workPhone and otherPhone, is a string, which keeps leading zeros
     * and symbols such as a plus sign intact.
     */
    @ProtoMember(20)
    private String mobileNo;
    /**
     * name and nickname are separate members 21 and 22; neither falls back to the other when null.
     */
    @ProtoMember(21)
    private String name;
    @ProtoMember(22)
    private String nickname;
    @ProtoMember(23)
    private String occupation;
    @ProtoMember(24)
    private String otherEmail;
    @ProtoMember(25)
    private String otherPhone;
    @ProtoMember(26)
    private String personalEmail;
    @ProtoMember(27)
    private String portraitCrc;
    /**
     * primaryEmail, personalEmail, registerEmail, workEmail and otherEmail are five independent
     * members, and nothing here keeps them distinct or requires any of them to be set.
     */
    @ProtoMember(28)
    private String primaryEmail;
    @ProtoMember(29)
    private String profile;
    @ProtoMember(30)
    private String registerEmail;
    /**
     * saveXenoMsg and setPwdQuestion are held as plain strings; this class does not interpret
     * them.
     */
    @ProtoMember(31)
    private String saveXenoMsg;
    @ProtoMember(32)
    private String setPwdQuestion;
    /**
     * sid and userId are separate int members; setting one leaves the other unchanged, and each
     * reads as 0 when unset.
     */
    @ProtoMember(33)
    private int sid;
    /**
     * smsOnlineStatus is an int with no range check, reading as 0 when unset.
     */
    @ProtoMember(34)
    private int smsOnlineStatus;
    /**
     * uri is a plain string with no format check here.
     */
    @ProtoMember(35)
    private String uri;
    @ProtoMember(36)
    private String userRegion;
    @ProtoMember(37)
    private String workEmail;
    @ProtoMember(38)
    private String workPhone;
    /**
     * userId is member 39 here but member 2 in Buddy and member 1 in RequestEvent, so the
     * numbering is per class and does not line up across types.
     */
    @ProtoMember(39)
    private int userId;
    /**
     * services closes the numbering at 40; each number from 1 to 40 is used exactly once in this
     * class.
     */
    @ProtoMember(40)
    private String services;

    /**
     * Prints all forty fields in member order, including every email address and phone number, so
     * text built from it carries the user's full contact details; an empty record prints as
     * "Personal [version=0, alv2Version=0, alv2Warn=null, ...]".
     */
    public String toString() {
        return "Personal [version=" + version + ", alv2Version=" + alv2Version + ", alv2Warn=" + alv2Warn
                + ", birthDate=" + birthDate + ", birthdayValid=" + birthdayValid + ", bloodType=" + bloodType
                + ", carrier=" + carrier + ", carrierRegion=" + carrierRegion + ", carrierStatus="
                + carrierStatus + ", company=" + company + ", companyWebsite=" + companyWebsite
                + ", emailBindingAlias=" + emailBindingAlias + ", emailBindingStatus=" + emailBindingStatus
                + ", gender=" + gender + ", globalPermission=" + globalPermission + ", hobby=" + hobby
                + ", homePhone=" + homePhone + ", impresa=" + impresa + ", jobTitle=" + jobTitle
                + ", mobileNo=" + mobileNo + ", name=" + name + ", nickname=" + nickname + ", occupation="
                + occupation + ", otherEmail=" + otherEmail + ", otherPhone=" + otherPhone
                + ", personalEmail=" + personalEmail + ", portraitCrc=" + portraitCrc + ", primaryEmail="
                + primaryEmail + ", profile=" + profile + ", registerEmail=" + registerEmail
                + ", saveXenoMsg=" + saveXenoMsg + ", setPwdQuestion=" + setPwdQuestion + ", sid=" + sid
                + ", smsOnlineStatus=" + smsOnlineStatus + ", uri=" + uri + ", userRegion=" + userRegion
                + ", workEmail=" + workEmail + ", workPhone=" + workPhone + ", userId=" + userId
                + ", services=" + services + "]";
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getAlv2Version() {
        return alv2Version;
    }

    /**
     * Takes a long, so an int argument widens without loss.
     */
    public void setAlv2Version(long alv2Version) {
        this.alv2Version = alv2Version;
    }

    public String getAlv2Warn() {
        return alv2Warn;
    }

    public void setAlv2Warn(String alv2Warn) {
        this.alv2Warn = alv2Warn;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthdayValid() {
        return birthdayValid;
    }

    public void setBirthdayValid(String birthdayValid) {
        this.birthdayValid = birthdayValid;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrierRegion() {
        return carrierRegion;
    }

    public void setCarrierRegion(String carrierRegion) {
        this.carrierRegion = carrierRegion;
    }

    public int getCarrierStatus() {
        return carrierStatus;
    }

    public void setCarrierStatus(int carrierStatus) {
        this.carrierStatus = carrierStatus;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    public String getEmailBindingAlias() {
        return emailBindingAlias;
    }

    public void setEmailBindingAlias(String emailBindingAlias) {
        this.emailBindingAlias = emailBindingAlias;
    }

    public int getEmailBindingStatus() {
        return emailBindingStatus;
    }

    public void setEmailBindingStatus(int emailBindingStatus) {
        this.emailBindingStatus = emailBindingStatus;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGlobalPermission() {
        return globalPermission;
    }

    public void setGlobalPermission(String globalPermission) {
        this.globalPermission = globalPermission;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getImpresa() {
        return impresa;
    }

    public void setImpresa(String impresa) {
        this.impresa = impresa;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getOtherEmail() {
        return otherEmail;
    }

    public void setOtherEmail(String otherEmail) {
        this.otherEmail = otherEmail;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public String getPersonalEmail() {
        return personalEmail;
    }

    public void setPersonalEmail(String personalEmail) {
        this.personalEmail = personalEmail;
    }

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getRegisterEmail() {
        return registerEmail;
    }

    public void setRegisterEmail(String registerEmail) {
        this.registerEmail = registerEmail;
    }

    public String getSaveXenoMsg() {
        return saveXenoMsg;
    }

    public void setSaveXenoMsg(String saveXenoMsg) {
        this.saveXenoMsg = saveXenoMsg;
    }

    public String getSetPwdQuestion() {
        return setPwdQuestion;
    }

    public void setSetPwdQuestion(String setPwdQuestion) {
        this.setPwdQuestion = setPwdQuestion;
    }

    public int getSid() {
        return sid;
    }

    /**
     * Like the other setters in this class, stores the argument unchanged; setSid(-1) keeps -1 and
     * zero is accepted.
     */
    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getSmsOnlineStatus() {
        return smsOnlineStatus;
    }

    public void setSmsOnlineStatus(int smsOnlineStatus) {
        this.smsOnlineStatus = smsOnlineStatus;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public void setUserRegion(String userRegion) {
        this.userRegion = userRegion;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }
}
