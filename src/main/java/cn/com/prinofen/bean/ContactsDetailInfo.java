/*
 * A contact's full profile, with 45 fields that mix Strings and ints. It is parcelable so that it
 * can be passed between Android components. writeToParcel and the private Parcel constructor
 * handle all 45 fields in the same order and with the same types, and CREATOR joins the two. Only
 * some fields have accessors. The rest are carried only through the parcel and toString.
 * hasCarrierService and isFriend derive flags from the comma-separated services string and from
 * relationStatus.
 */
package cn.com.prinofen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人基本信息
 * 
 */
public class ContactsDetailInfo  implements Parcelable{
	
	private String uri;//联信通URI
	
	private int sid;
	
	private int userId;//用户ID
	
	private String localName;//本地备注名称
	
	private String nickname;//手机联系人姓名
	
	private String impresa;//个性签名
	
	private String portraitCrc;//头像crc
	
	private int contactsListId;//联系人分组
	
	private String mobileNo;//手机号码
	
	/**
	 * isFriend treats the value 1 as a friend. Because the field defaults to 0, a newly built
	 * object is not a friend.
	 */
	private int relationStatus;//关系状态
	
	private String smsOnlineStatus;//在线状态
	
	private String carrier;//联系人手机号归属地
	
	private int carrierStatus;//手机运营商
	
	private String permission;//显示当前登录帐户具有与当前联系人的权限。可以是下面两个值中的零个或多个：show,chat。期间使用逗号分隔
	
	private String basicServiceStatus;//状态描述，如：close、open等
	
	/**
	 * hasCarrierService relies on the items in this string being separated by commas, with no
	 * spaces.
	 */
	private String services;//开通的服务列表。可以是下面几个值中的零个或多个：13,18,50,60等。期间使用逗号分隔。
	
	private String version;//版本描述
	
	private String registerEmail;//注册邮箱 
	
	private String name;//姓名
	
	/**
	 * Stored as a String, so the codes are compared as text such as "1", not as numbers.
	 */
	private String gender;//性别：0-保密,1-男,2-女
	
	private String carrierRegion;//所在城市
	
	private int scoreLevel;//信用等级
	
	private String birthDate;//生日，格式：yyyy/MM/dd
	
	private String birthdayValid;//生日是否对外显示：true或false
	
	private String userRegion;//注册地址
	
	private String profile;//个人简介
	
	private String bloodType;//血型
	
	private String occupation;//职业，多个用逗号分隔,可选
	
	private String hobby;//兴趣爱好，多个用逗号分隔,可选
	
	private String jobTitle;//职位：个人职位
	
	private String homePhone;//住宅电话
	
	private String workPhone;//工作电话
	
	private String otherPhone;//其它电话
	
	private String personalEmail;//个人邮箱
	
	private String otherEmail;//其他邮箱
	
	private String primaryEmail;//主要邮箱
	
	private String company;//公司名称
	
	private String companyWebsite;//公司网站
	
	private String emailBindingAlias;//Email绑定飞信：邮箱登录名、邮箱别名
	
	private int birthdayLunar;//生日是否为农历：0表示否，１表示是
	
	private int lunarAnimal;//农历属相
	
	private int horoscope;//星座
	
	private int age;//年龄
	
	private int base;
	
	private int clientType;
	
	/**
	 * A public no-argument constructor that leaves every String null and every int 0 until the
	 * setters are called. The Parcel constructor is private, so this is the only way to build an
	 * object from outside the class.
	 */
	public ContactsDetailInfo(){
		
	}
	
	/**
	 * get方法：联信通URI
	 * @return
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * set方法：联信通URI
	 * @param uri
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * get方法：sid
	 * @return
	 */
	public int getSid() {
		return sid;
	}

	/**
	 * set方法：sid
	 * @param sid
	 */
	public void setSid(int sid) {
		this.sid = sid;
	}

	/**
	 * get方法：userId
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * set方法：userId
	 * @param userId
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * get方法：本地备注名称
	 * @return
	 */
	public String getLocalName() {
		return localName;
	}

	/**
	 * set方法：本地备注名称
	 * @param localName
	 */
	public void setLocalName(String localName) {
		this.localName = localName;
	}

	/**
	 * get方法：手机联系人姓名
	 * @return
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * set方法：手机联系人姓名
	 * @param nickname
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * get方法：个性签名
	 * @return
	 */
	public String getImpresa() {
		return impresa;
	}

	/**
	 * set方法：个性签名
	 * @param impresa
	 */
	public void setImpresa(String impresa) {
		this.impresa = impresa;
	}

	/**
	 * get方法：头像crc
	 * @return
	 */
	public String getPortraitCrc() {
		return portraitCrc;
	}

	/**
	 * set方法：头像crc
	 * @param portraitCrc
	 */
	public void setPortraitCrc(String portraitCrc) {
		this.portraitCrc = portraitCrc;
	}

	/**
	 * get方法：手机号码
	 * @return
	 */
	public String getMobileNo() {
		return mobileNo;
	}

	/**
	 * set方法：手机号码
	 * @param mobileNo
	 */
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	/**
	 * get方法：关系状态
	 * @return
	 */
	public int getRelationStatus() {
		return relationStatus;
	}

	/**
	 * set方法：关系状态
	 * @param relationStatus
	 */
	public void setRelationStatus(int relationStatus) {
		this.relationStatus = relationStatus;
	}

	/**
	 * set方法：在线状态
	 * @param smsOnlineStatus
	 */
	public void setSmsOnlineStatus(String smsOnlineStatus) {
		this.smsOnlineStatus = smsOnlineStatus;
	}

	/**
	 * get方法：联系人手机号归属地
	 * @return
	 */
	public String getCarrier() {
		return carrier;
	}

	/**
	 * set方法：联系人手机号归属地
	 * @param carrier
	 */
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/**
	 * set方法：手机运营商
	 * @param carrierStatus
	 */
	public void setCarrierStatus(int carrierStatus) {
		this.carrierStatus = carrierStatus;
	}

	/**
	 * set方法：显示当前登录帐户具有与当前联系人的权限。期间使用逗号分隔
	 * @param permission
	 */
	public void setPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * set方法：状态描述，如：close、open等
	 * @param basicServiceStatus
	 */
	public void setBasicServiceStatus(String basicServiceStatus) {
		this.basicServiceStatus = basicServiceStatus;
	}

	/**
	 * set方法：开通的服务列表。期间使用逗号分隔
	 * @param services
	 */
	public void setServices(String services) {
		this.services = services;
	}

	/**
	 * set方法：版本描述
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * get方法：性别：0-保密,1-男,2-女
	 * @return
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * set方法：性别：0-保密,1-男,2-女
	 * @param gender
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * set方法：所在城市
	 * @param carrierRegion
	 */
	public void setCarrierRegion(String carrierRegion) {
		this.carrierRegion = carrierRegion;
	}

	/**
	 * set方法：信用等级
	 * @param scoreLevel
	 */
	public void setScoreLevel(int scoreLevel) {
		this.scoreLevel = scoreLevel;
	}

	/**
	 * get方法：生日
	 * @return
	 */
	public String getBirthDate() {
		return birthDate;
	}

	/**
	 * set方法：生日
	 * @param birthDate
	 */
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	/**
	 * get方法：注册地址
	 * @return
	 */
	public String getUserRegion() {
		return userRegion;
	}

	/**
	 * set方法：注册地址
	 * @param userRegion
	 */
	public void setUserRegion(String userRegion) {
		this.userRegion = userRegion;
	}

	/**
	 * get方法：年龄
	 * @return
	 */
	public int getAge() {
		return age;
	}

	/**
	 * set方法：年龄
	 * @param age
	 */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * 开通的服务列表中是否包含"50"
	 * @return
	 */
	public boolean hasCarrierService(){
		// The list is wrapped in commas so that only a whole "50" item matches. For "13,50,60",
		// the wrapped string ",13,50,60," contains ",50,", giving true. For "150,505", the wrapped
		// string ",150,505," does not, giving false. A null list gives false, and an empty list
		// becomes ",," and also gives false.
		return services != null ? ("," + services + ",").contains(",50,") : false;
	}
	
	/**
	 * 是否是好友
	 * @return
	 */
	public boolean isFriend(){
		return 1 == this.relationStatus;
	}
	
	@Override
	public String toString() {
		return "ContactsDetailInfo [uri=" + uri + ", sid=" + sid + ", userId="
				+ userId + ", localName=" + localName + ", nickname="
				+ nickname + ", impresa=" + impresa + ", portraitCrc="
				+ portraitCrc + ", contactsListId=" + contactsListId
				+ ", mobileNo=" + mobileNo + ", relationStatus="
				+ relationStatus + ", smsOnlineStatus=" + smsOnlineStatus
				+ ", carrier=" + carrier + ", carrierStatus=" + carrierStatus
				+ ", permission=" + permission + ", basicServiceStatus="
				+ basicServiceStatus + ", services=" + services + ", version="
				+ version + ", registerEmail=" + registerEmail + ", name="
				+ name + ", gender=" + gender + ", carrierRegion="
				+ carrierRegion + ", scoreLevel=" + scoreLevel + ", birthDate="
				+ birthDate + ", birthdayValid=" + birthdayValid
				+ ", userRegion=" + userRegion + ", profile=" + profile
				+ ", bloodType=" + bloodType + ", occupation=" + occupation
				+ ", hobby=" + hobby + ", jobTitle=" + jobTitle
				+ ", homePhone=" + homePhone + ", workPhone=" + workPhone
				+ ", otherPhone=" + otherPhone + ", personalEmail="
				+ personalEmail + ", otherEmail=" + otherEmail
				+ ", primaryEmail=" + primaryEmail + ", company=" + company
				+ ", companyWebsite=" + companyWebsite
				+ ", emailBindingAlias=" + emailBindingAlias
				+ ", birthdayLunar=" + birthdayLunar + ", lunarAnimal="
				+ lunarAnimal + ", horoscope=" + horoscope + ", age=" + age
				+ ", base=" + base + ", clientType=" + clientType + "]";
	}

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence must stay aligned with the reads in the Parcel constructor, both in field
		// order and in whether each field is written as an int or a String. Adding a field means
		// adding it at the same position in both places.
		dest.writeString(this.uri);
		dest.writeInt(this.sid);
		dest.writeInt(this.userId);
		dest.writeString(this.localName);
		dest.writeString(this.nickname);
		dest.writeString(this.impresa);
		dest.writeString(this.portraitCrc);
		dest.writeInt(this.contactsListId);
		dest.writeString(this.mobileNo);
		dest.writeInt(this.relationStatus);
		dest.writeString(this.smsOnlineStatus);
		dest.writeString(this.carrier);
		dest.writeInt(this.carrierStatus);
		dest.writeString(this.permission);
		dest.writeString(this.basicServiceStatus);
		dest.writeString(this.services);
		dest.writeString(this.version);
		dest.writeString(this.registerEmail);
		dest.writeString(this.name);
		dest.writeString(this.gender);
		dest.writeString(this.carrierRegion);
		dest.writeInt(this.scoreLevel);
		dest.writeString(this.birthDate);
		dest.writeString(this.birthdayValid);
		dest.writeString(this.userRegion);
		dest.writeString(this.profile);
		dest.writeString(this.bloodType);
		dest.writeString(this.occupation);
		dest.writeString(this.hobby);
		dest.writeString(this.jobTitle);
		dest.writeString(this.homePhone);
		dest.writeString(this.workPhone);
		dest.writeString(this.otherPhone);
		dest.writeString(this.personalEmail);
		dest.writeString(this.otherEmail);
		dest.writeString(this.primaryEmail);
		dest.writeString(this.company);
		dest.writeString(this.companyWebsite);
		dest.writeString(this.emailBindingAlias);
		dest.writeInt(this.birthdayLunar);
		dest.writeInt(this.lunarAnimal);
		dest.writeInt(this.horoscope);
		dest.writeInt(this.age);
		dest.writeInt(this.base);
		dest.writeInt(this.clientType);
	}
	
	/**
	 * Private, so a parcel can only be turned into an object through CREATOR.
	 */
	private ContactsDetailInfo(Parcel in){
		this.uri = in.readString();
		this.sid = in.readInt();
		this.userId = in.readInt();
		this.localName = in.readString();
		this.nickname = in.readString();
		this.impresa = in.readString();
		this.portraitCrc = in.readString();
		this.contactsListId = in.readInt();
		this.mobileNo = in.readString();
		this.relationStatus = in.readInt();
		this.smsOnlineStatus = in.readString();
		this.carrier = in.readString();
		this.carrierStatus = in.readInt();
		this.permission = in.readString();
		this.basicServiceStatus = in.readString();
		this.services = in.readString();
		this.version = in.readString();
		this.registerEmail = in.readString();
		this.name = in.readString();
		this.gender = in.readString();
		this.carrierRegion = in.readString();
		this.scoreLevel = in.readInt();
		this.birthDate = in.readString();
		this.birthdayValid = in.readString();
		this.userRegion = in.readString();
		this.profile = in.readString();
		this.bloodType = in.readString();
		this.occupation = in.readString();
		this.hobby = in.readString();
		this.jobTitle = in.readString();
		this.homePhone = in.readString();
		this.workPhone = in.readString();
		this.otherPhone = in.readString();
		this.personalEmail = in.readString();
		this.otherEmail = in.readString();
		this.primaryEmail = in.readString();
		this.company = in.readString();
		this.companyWebsite = in.readString();
		this.emailBindingAlias = in.readString();
		this.birthdayLunar = in.readInt();
		this.lunarAnimal = in.readInt();
		this.horoscope = in.readInt();
		this.age = in.readInt();
		this.base = in.readInt();
		this.clientType = in.readInt();
	}
	
	/**
	 * Android finds this static field by name when it rebuilds objects from a Parcel.
	 */
	public static final Parcelable.Creator<ContactsDetailInfo> CREATOR = new Parcelable.Creator<ContactsDetailInfo>() {
		
		@Override
		public ContactsDetailInfo[] newArray(int size) {
			return new ContactsDetailInfo[size];
		}

		@Override
		public ContactsDetailInfo createFromParcel(Parcel source) {
			return new ContactsDetailInfo(source);
		}
	};
}
