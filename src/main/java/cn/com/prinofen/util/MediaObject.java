/*
 * Serializable holder of string attributes for one message object, filled by
 * ObjectXmlUtils.parseObjectList and turned back into an object element by toString. Several alias
 * accessors read or write the same fields: url serves file and card addresses, name the title,
 * desc the summary, picUrl the image, and content the text and e-mail body. toString emits only 14
 * fields: createTime, picUrl, sender, extra1, extra2, attributes and httpHeaders stay out of that
 * string.
 */
package cn.com.prinofen.util;

import java.io.Serializable;
import java.util.HashMap;

public class MediaObject implements Serializable {
	
	private String type;
	private String id;
	private String name;
	private String size;
	private String time;
	private String bitrate;
	private String url;
	private String thumb;	
	private String sender;
	private String createTime;
	private String desc;
	private String sid;
	private String iduri;
	private String phone;
	private String source;
	private String picUrl;
	private String content;
	private String extra1;
	private String extra2;
	private HashMap<String, String> attributes;
	private HashMap<String, String> httpHeaders;
	
	public MediaObject(){}
	
	/**
	 * Arguments run type, id, name, url, time, size, bitrate, content; every other field stays
	 * null until set.
	 */
	public MediaObject(String type , String id , String name , String url , String time , String size , String bitrate , String content){
		this.type = type;
		this.id = id;
		this.name = name;
		this.url = url;
		this.time = time;
		this.size = size;
		this.bitrate = bitrate;
		this.content = content;
	}
	
	public String getSid(){
		return this.sid;
	}
	
	public void setSid(String sid){
		this.sid = sid;
	}
	
	public String getIduri(){
		return this.iduri;
	}
	
	public void setIduri(String iduri){
		this.iduri = iduri;
	}
	
	public String getPhone(){
		return this.phone;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public String getThumb(){
		return this.thumb;
	}
	
	public void setThumb(String thumb){
		this.thumb = thumb;
	}
	
	public String getType(){
		return this.type;
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public String getTime(){
		return this.time;
	}
	
	public void setTime(String time){
		this.time = time;
	}
	
	public String getSize(){
		return this.size;
	}
	
	public void setSize(String size){
		this.size = size;
	}
	
	public String getBitrate(){
		return this.bitrate;
	}
	
	public void setBitrate(String bitrate){
		this.bitrate = bitrate;
	}
	
	public String getContent(){
		return this.content;
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	
	@Override
	public String toString() {
		// Attributes come out in buildObjectXml's fixed order, null fields omitted, with content
		// between the tags.
		return ObjectXmlUtils.buildObjectXml(type, id, url, name, size, time, bitrate, content, thumb, desc, sid, iduri, phone, source);
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	
	/**
	 * The text of a text message is the object's content.
	 */
	public String getText() {
		// Shares content with getEmailContent and setEmailContent, so setting the e-mail body
		// changes this text too.
		return content;
	}
	/**
	 * An audio object's length is its time attribute.
	 */
	public String getDuration() {
		return time;
	}
	public String getFileUrl() {
		return url;
	}
	public String getFileSize() {
		return size;
	}
	/**
	 * A name card carries the user's uri in iduri, the mobile number in phone and the portrait
	 * in thumb.
	 */
	public String getUserId() {
		// Reads iduri, the field setIduri writes and toString emits as the iduri attribute.
		return iduri;
	}
	public String getMobile() {
		return phone;
	}
	public String getPortraitUrl() {
		return thumb;
	}
	/**
	 * A picture-text object shows its createtime attribute under the title.
	 */
	public String getNumber() {
		// Reads createTime, which parseObjectList fills from the createtime attribute.
		return createTime;
	}
	
	/**
	 * An outside card's address is its url attribute.
	 */
	public String getCardUrl() {
		return url;
	}
	public void setCardUrl(String cardUrl) {
		// Writes url, the same field getFileUrl and getUrl read, so a card address replaces any
		// file address.
		this.url = cardUrl;
	}
	/**
	 * A picture-text object shows the picture of its picurl attribute, its name as the title
	 * and its desc as the summary; an e-mail object's text is its content.
	 */
	public String getImageUrl() {
		return picUrl;
	}
	public void setImageUrl(String imageUrl) {
		// Writes picUrl, which parseObjectList fills from picurl.
		this.picUrl = imageUrl;
	}
	public String getTitle() {
		return name;
	}
	public void setTitle(String title) {
		// Writes name, so the title is what toString emits as the name attribute.
		this.name = title;
	}
	public String getSummary() {
		return desc;
	}
	public void setSummary(String summary) {
		// Writes desc, which toString emits as the desc attribute.
		this.desc = summary;
	}
	public String getEmailContent() {
		return content;
	}
	public void setEmailContent(String emailContent) {
		this.content = emailContent;
	}
	/**
	 * The headers to send when the object's picture is fetched.
	 */
	public void setHttpHeaders(HashMap<String, String> httpHeaders) {
		this.httpHeaders = httpHeaders;
	}
	
	public HashMap<String, String> getAttributes() {
		return attributes;
	}
	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}
	public void setExtra2(String extra) {
		this.extra2 = extra;
		
	}
	public void setExtra1(String extra) {
		this.extra1= extra;
		
	}
	
}
