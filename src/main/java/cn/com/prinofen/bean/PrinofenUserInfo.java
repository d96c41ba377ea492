package cn.com.prinofen.bean;

/**
 * 当前登录用户的资料，由 PrinofenUserInfoLoader 从用户表的一行填入。
 * 
 */
public class PrinofenUserInfo {

	private int status;

	private String uri;

	private String portraitCrc;

	private String nickname;

	private String impresa;

	private String mobileNo;

	private String localName;

	private String carrier;

	private String carrierRegion;

	private String basicServiceStatus;

	private String services;

	private String smsOnlineStatus;

	private int contactsStatus;

	private int vipStatus;

	private String relationStatus;

	private int blockedStatus;

	private String userName;

	private String deviceId;

	private String groupName;

	private String signature;

	private String birthday;

	private String address;

	private String email;

	private String company;

	private String school;

	private String hometown;

	private String hobby;

	private String website;

	private String weibo;

	private String qq;

	private String zipCode;

	private String job;

	private int gender;

	private String region;

	private int age;

	private String province;

	private String street;

	private String phone;

	private String fax;

	private int level;

	private int score;

	private String note;

	private String remark;

	private String tag;

	private String folder;

	private String category;

	private String label;

	private String source;

	private String statusText;

	private String language;

	private String country;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setPortraitCrc(String portraitCrc) {
		this.portraitCrc = portraitCrc;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setImpresa(String impresa) {
		this.impresa = impresa;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCarrierRegion(String carrierRegion) {
		this.carrierRegion = carrierRegion;
	}

	public String getBasicServiceStatus() {
		return basicServiceStatus;
	}

	public void setBasicServiceStatus(String basicServiceStatus) {
		this.basicServiceStatus = basicServiceStatus;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public void setSmsOnlineStatus(String smsOnlineStatus) {
		this.smsOnlineStatus = smsOnlineStatus;
	}

	public void setContactsStatus(int contactsStatus) {
		this.contactsStatus = contactsStatus;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	public void setRelationStatus(String relationStatus) {
		this.relationStatus = relationStatus;
	}

	public void setBlockedStatus(int blockedStatus) {
		this.blockedStatus = blockedStatus;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
