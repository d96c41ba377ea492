/*
 * Holds the text fields of one XML item along with a load state, and SubjectXmlParser fills it
 * through its setters. The class is Serializable, so the state enum is serialized with the other
 * fields.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;

public class Subject implements Serializable {
	
	String sign;
	String title;
	String image;
	String targetUrl;
	String position;
	String depPosition;
	String launch;
	String redirectType;
	
	/**
	 * Every new Subject starts in init, and no method of this class changes the state.
	 */
	LoadState state = LoadState.init;
	
	/**
	 * The declaration order gives ordinal() values of 0 for init through 3 for loaded.
	 */
	public enum LoadState{
		init,
		loading,
		failed,
		loaded
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getLaunch() {
		return launch;
	}
	
	public void setRedirectType(String redirectType) {
		this.redirectType = redirectType;
	}

	public String getDepPosition() {
		return depPosition;
	}

	public void setDepPosition(String depPosition) {
		this.depPosition = depPosition;
	}

	public void setLaunch(String launch) {
		this.launch = launch;
	}
	
	public String getRedirectType() {
		return redirectType;
	}
}
