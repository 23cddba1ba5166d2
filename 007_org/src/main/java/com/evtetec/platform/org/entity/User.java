/*
 * Stores a user's account, name, contact, certificate and status data as a TreeEntity node. Nearly
 * every field carries a Bean Validation rule that a validator checks against the values set here;
 * the accessors themselves only store and return. String lengths are limited with @Size, and the
 * Integer flags are limited with @Min/@Max. All of these rules skip null, so a field counts as
 * required only if other code demands it. The registration, deletion and birth-date fields are
 * plain strings with no rule, so their format is not checked here.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.TreeEntity;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

/**
 * 
 * @Description: 用户实体
 * 
 */
public class User extends TreeEntity {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 性别
	 */
	@Max(value = 1, message = "性别最大不能超过1")
	@Min(value = 0, message = "性别最小不能超过0")
	private Integer sex;
	
	/**
	 * 秘书ID
	 */
	@Size(max = 34, message = "秘书ID最大长度不能超过34")
	private String secId;
	
	/**
	 * 部门内序号
	 */
	@Size(max = 200, message = "部门内序号最大长度不能超过200")
	private String dn;
	
	/**
	 * 工作电话
	 */
	@Size(max = 50, message = "工作电话最大长度不能超过50")
	private String telephone;
	
	/**
	 * 邮编
	 */
	@Size(max = 10, message = "邮编最大长度不能超过10")
	private String postCode;
	
	/**
	 * 工作所在地
	 */
	@Size(max = 200, message = "工作所在地最大长度不能超过200")
	private String address;
	
	/**
	 * 传真
	 */
	@Size(max = 20, message = "传真最大长度不能超过20")
	private String fax;
	
	/**
	 * 工作职责
	 */
	@Size(max = 200, message = "工作职责最大长度不能超过200")
	private String workDesc;
	
	/**
	 * 手机号码
	 */
	@Size(max = 50, message = "手机号码最大长度不能超过50")
	private String cellPhone;
	
	/**
	 * 证件类型
	 */
	@Size(max = 5, message = "证件类型最大长度不能超过5")
	private String certType;
	
	/**
	 * 证件号码
	 */
	@Size(max = 30, message = "证件号码最大长度不能超过30")
	private String certNo;
	
	/**
	 * 备注
	 */
	@Size(max = 200, message = "备注最大长度不能超过200")
	private String comments;
	
	/**
	 * 英文名
	 */
	@Size(max = 50, message = "英文名最大长度不能超过50")
	private String engName;
	
	/**
	 * 职务
	 */
	@Size(max = 20, message = "职务最大长度不能超过20")
	private String position;
	
	/**
	 * 用户账号
	 */
	@Size(max = 50, min=1, message = "用户账号最大长度不能超过50")
	private String loginName;
	
	/**
	 * Email地址
	 */
	@Size(max = 100, message = "Email地址最大长度不能超过100")
	private String email;
	
	/**
	 * 状态
	 */
	@Max(value = 2, message = "状态最大不能超过2")
	@Min(value = 0, message = "状态最小不能超过0")
	private Integer active;
	
	/**
	 * 当前用户使用样式
	 */
	@Size(max = 50, message = "当前用户使用样式最大长度不能超过50")
	private String userStyle;
	
	/**
	 * 注册时间
	 */
	private String registerTime;
	
	/**
	 * 删除时间
	 */
	private String deleteTime;
	
	/**
	 * 密码
	 */
	@Size(max = 255, min=1, message = "密码最大长度不能超过255")
	private String password;
	
	/**
	 * 姓
	 */
	@Size(max = 20, min=1, message = "姓最大长度不能超过20")
	private String firstName;
	
	/**
	 * 名
	 */
	@Size(max = 20, message = "名最大长度不能超过20")
	private String givenName;
	
	/**
	 * 员工编号
	 */
	@Size(max = 20, message = "员工编号最大长度不能超过20")
	private String empNum;
	
	/**
	 * 登录验证方式
	 */
	@Size(max = 200, message = "登录验证方式最大长度不能超过200")
	private String certificate;
	
	/**
	 * 家庭固定电话
	 */
	@Size(max = 50, message = "家庭固定电话最大长度不能超过50")
	private String telephoneHome;
	
	/**
	 * 兼职职务
	 */
	@Size(max = 300, message = "兼职职务最大长度不能超过300")
	private String otherPosition;
	
	/**
	 * IP
	 */
	@Size(max = 23, message = "IP最大长度不能超过23")
	private String ip;
	
	/**
	 * 出生日期
	 */
	private String birthDate;
	
	/**
	 * 是否有图片
	 */
	@Max(value = 1, message = "是否有图片最大不能超过1")
	@Min(value = 0, message = "是否有图片最小不能超过0")
	private Integer hasImage;
	
	/**
	 * Ldap Id
	 */
	@Size(max = 100, message = "Ldap Id最大长度不能超过100")
	private String ldapUnid;

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getSecId() {
		return secId;
	}

	public void setSecId(String secId) {
		this.secId = secId;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPostCode() {
		return postCode;
	}

	/**
	 * postCode allows at most 10 characters and has no minimum, so an empty string is accepted.
	 */
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getWorkDesc() {
		return workDesc;
	}

	public void setWorkDesc(String workDesc) {
		this.workDesc = workDesc;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getCertType() {
		return certType;
	}

	/**
	 * certType is limited to 5 characters and certNo, its companion field, to 30.
	 */
	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getLoginName() {
		return loginName;
	}

	/**
	 * loginName has min=1 and max=50, so both "" and a 51-character name fail validation, while
	 * null still passes.
	 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public Integer getActive() {
		return active;
	}

	public void setActive(Integer active) {
		this.active = active;
	}

	public String getUserStyle() {
		return userStyle;
	}

	public void setUserStyle(String userStyle) {
		this.userStyle = userStyle;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	/**
	 * registerTime and deleteTime have no validation annotation, so any string, in any format, is
	 * stored as given.
	 */
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(String deleteTime) {
		this.deleteTime = deleteTime;
	}
	
	public String getPassword() {
		return password;
	}

	/**
	 * password must be 1 to 255 characters long when set; the setter stores the string exactly as
	 * passed, without changing it.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * firstName has min=1 and max=20, so it cannot be empty; givenName has only the 20-character
	 * maximum.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getEmpNum() {
		return empNum;
	}

	public void setEmpNum(String empNum) {
		this.empNum = empNum;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getTelephoneHome() {
		return telephoneHome;
	}

	/**
	 * telephoneHome is capped at 50 characters, the same as telephone and cellPhone.
	 */
	public void setTelephoneHome(String telephoneHome) {
		this.telephoneHome = telephoneHome;
	}

	public String getOtherPosition() {
		return otherPosition;
	}

	public void setOtherPosition(String otherPosition) {
		this.otherPosition = otherPosition;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * ip is capped at 23 characters and has no format rule beyond that length.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getBirthDate() {
		return birthDate;
	}

	/**
	 * birthDate is a String with no rule, so no date format is enforced here.
	 */
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public Integer getHasImage() {
		return hasImage;
	}

	public void setHasImage(Integer hasImage) {
		this.hasImage = hasImage;
	}

	public String getLdapUnid() {
		return ldapUnid;
	}

	/**
	 * ldapUnid is limited to 100 characters and may be null or empty.
	 */
	public void setLdapUnid(String ldapUnid) {
		this.ldapUnid = ldapUnid;
	}

}
