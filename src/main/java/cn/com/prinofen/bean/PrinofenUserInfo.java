/*
 * Holds the signed-in user's profile as a plain bean. Each setter stores its value unchecked, null
 * included, and nothing is computed from the fields. userId, sid, uri, name, nickname, impresa and
 * portraitCrc can be read back through getters. The profile, contact, permission and version
 * fields are only set here.
 */
package cn.com.prinofen.bean;

/**
 * 当前登录用户的资料，由 PrinofenUserInfoLoader 从用户表的一行填入。
 * 
 */
public class PrinofenUserInfo {

	/**
	 * userId is numeric while sid is kept as text here, whereas ContactsItem holds sid as an int,
	 * so moving a sid between the two needs a conversion by the caller.
	 */
	private int userId;

	private String version;

	private String registerEmail;

	private String sid;

	private String mobileNo;

	private String uri;

	private String name;

	private String nickname;

	private String gender;

	private String impresa;

	private String portraitCrc;

	private String birthDate;

	private int birthdayValid;

	private int exitIsReceivePrinofenMessage;

	private String carrier;

	/**
	 * carrierStatus is an int, as in ContactsItem, while carrier and carrierRegion stay strings.
	 */
	private int carrierStatus;

	private String carrierRegion;

	private String userRegion;

	private String profile;

	private String bloodType;

	private String occupation;

	private String hobby;

	private String jobTitle;

	private String homePhone;

	private String workPhone;

	private String otherPhone;

	private String personalEmail;

	private String workEmail;

	private String otherEmail;

	private String primaryEmail;

	private String company;

	private String companyWebsite;

	private int saveXenoMsg;

	private String smsOnlineStatus;

	private int emailBindingStatus;

	private String emailBindingAlias;

	private String setPwdQuestion;

	private String globalPermission;

	private String alvVersion;

	private int alvWarn;

	private int needSynContact;

	/**
	 * Each list version is kept as the exact string it was set to, not as a number.
	 */
	private String contactGroupVersion;

	private String contactVersion;

	private String dgroupVersion;

	private String pgGroupVersion;

	private String appVersion;

	private String apiVersion;

	private String platformVersion;

	private String blacklistVersion;

	private String qrUrl;

	private String services;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setRegisterEmail(String registerEmail) {
		this.registerEmail = registerEmail;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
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

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImpresa() {
		return impresa;
	}

	public void setImpresa(String impresa) {
		this.impresa = impresa;
	}

	public String getPortraitCrc() {
		return portraitCrc;
	}

	public void setPortraitCrc(String portraitCrc) {
		this.portraitCrc = portraitCrc;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setBirthdayValid(int birthdayValid) {
		this.birthdayValid = birthdayValid;
	}

	public void setExitIsReceivePrinofenMessage(int exitIsReceivePrinofenMessage) {
		this.exitIsReceivePrinofenMessage = exitIsReceivePrinofenMessage;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCarrierStatus(int carrierStatus) {
		this.carrierStatus = carrierStatus;
	}

	public void setCarrierRegion(String carrierRegion) {
		this.carrierRegion = carrierRegion;
	}

	public void setUserRegion(String userRegion) {
		this.userRegion = userRegion;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public void setOtherPhone(String otherPhone) {
		this.otherPhone = otherPhone;
	}

	public void setPersonalEmail(String personalEmail) {
		this.personalEmail = personalEmail;
	}

	public void setWorkEmail(String workEmail) {
		this.workEmail = workEmail;
	}

	public void setOtherEmail(String otherEmail) {
		this.otherEmail = otherEmail;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyWebsite(String companyWebsite) {
		this.companyWebsite = companyWebsite;
	}

	public void setSaveXenoMsg(int saveXenoMsg) {
		this.saveXenoMsg = saveXenoMsg;
	}

	public void setSmsOnlineStatus(String smsOnlineStatus) {
		this.smsOnlineStatus = smsOnlineStatus;
	}

	public void setEmailBindingStatus(int emailBindingStatus) {
		this.emailBindingStatus = emailBindingStatus;
	}

	public void setEmailBindingAlias(String emailBindingAlias) {
		this.emailBindingAlias = emailBindingAlias;
	}

	public void setSetPwdQuestion(String setPwdQuestion) {
		this.setPwdQuestion = setPwdQuestion;
	}

	public void setGlobalPermission(String globalPermission) {
		this.globalPermission = globalPermission;
	}

	public void setAlvVersion(String alvVersion) {
		this.alvVersion = alvVersion;
	}

	public void setAlvWarn(int alvWarn) {
		this.alvWarn = alvWarn;
	}

	public void setNeedSynContact(int needSynContact) {
		this.needSynContact = needSynContact;
	}

	public void setContactGroupVersion(String contactGroupVersion) {
		this.contactGroupVersion = contactGroupVersion;
	}

	public void setContactVersion(String contactVersion) {
		this.contactVersion = contactVersion;
	}

	public void setDgroupVersion(String dgroupVersion) {
		this.dgroupVersion = dgroupVersion;
	}

	public void setPgGroupVersion(String pgGroupVersion) {
		this.pgGroupVersion = pgGroupVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}

	public void setBlacklistVersion(String blacklistVersion) {
		this.blacklistVersion = blacklistVersion;
	}

	public void setQrUrl(String qrUrl) {
		this.qrUrl = qrUrl;
	}

	public void setServices(String services) {
		this.services = services;
	}
}
