/*
 * Models the organization entry of a contact card: the company name lives in the inherited value,
 * next to department, title and further fields. Only company, department and title are exported,
 * as escaped semicolon-separated text by toString and as JSON under company, department and
 * position by toJsonObject. equals and hashCode extend the superclass result with all eight fields
 * declared here.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片单位内容项
 * 
 *
 */
public class OrganizationKind extends DataKind{

	
	/**
	 * Phonetic name, office location, phonetic style and symbol appear in neither export; they
	 * only take part in equals and hashCode.
	 */
	String phoneticName;
	String officeLocation;
	String phoneticNameStyle;
	String symbol;
	
	
	String label;
	String title;
	String department;
	String jobDescription;
	
	/**
	 * Company has no field of its own; it reads and writes the inherited value.
	 */
	public String getCompany() {
		return value;
	}
	public void setCompany(String company) {
		this.value = company;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getJobDescription() {
		return jobDescription;
	}
	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getPhoneticName() {
		return phoneticName;
	}
	public void setPhoneticName(String phoneticName) {
		this.phoneticName = phoneticName;
	}
	public String getOfficeLocation() {
		return officeLocation;
	}
	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}
	public String getPhoneticNameStyle() {
		return phoneticNameStyle;
	}
	public void setPhoneticNameStyle(String phoneticNameStyle) {
		this.phoneticNameStyle = phoneticNameStyle;
	}
	
	@Override
	public String toString(){
		// Fields go out in fixed order company, department, title, with a separator after the
		// first two only; a null field still keeps its separator, so value Acme, department null
		// and title CEO give Acme;;CEO.
		StringBuffer buff = new StringBuffer();
		append(buff,value,true);
		append(buff,department,true);
		append(buff,title,false);
		 
		return buff.toString();
	}
	 
	@Override
	public JSONObject toJsonObject(){
		JSONObject obj =null;
		try {
			obj = new JSONObject();
			obj.put("company",value);
			obj.put("department", department);
			obj.put("position", title);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		
		return obj;
	}
	
	public static void append(StringBuffer buff,String str,boolean colon){
		if(str!=null){
			// Backslashes are doubled before semicolons are escaped; in the reverse order the
			// backslash added for each semicolon would itself be doubled. a;b\c becomes a\;b\\c.
			str = str.replace("\\", "\\\\");
		str = str.replace(";", "\\;");
		buff.append(str);
		}
		if(colon)
		buff.append(';');
	}
	
	@Override
	public int hashCode() {
		// Each field is folded in as hash*31 plus its own hash, a null field counting as 0.
		int hashCode = super.hashCode();
		hashCode = hashCode*31 + (department==null?0:department.hashCode());
		hashCode = hashCode*31 + (jobDescription==null?0:jobDescription.hashCode());
		hashCode = hashCode*31 + (this.label==null?0:this.label.hashCode());
		hashCode = hashCode*31 + (this.officeLocation==null?0:this.officeLocation.hashCode());
		hashCode = hashCode*31 + (this.phoneticName==null?0:this.phoneticName.hashCode());
		hashCode = hashCode*31 + (this.phoneticNameStyle==null?0:this.phoneticNameStyle.hashCode());
		hashCode = hashCode*31 + (this.symbol==null?0:this.symbol.hashCode());
		hashCode = hashCode*31 + (this.title==null?0:this.title.hashCode());
		return hashCode;
	}
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof OrganizationKind)) {
			return false;
		}
		
		OrganizationKind other = (OrganizationKind) obj;
		
		// super.equals runs first and short-circuits; each field then compares null-safely, so two
		// nulls count as equal.
		return super.equals(obj)
			&& (this.department==null?other.department==null:this.department.equals(other.department))
			&& (this.jobDescription==null?other.jobDescription==null:this.jobDescription.equals(other.jobDescription))
			&& (this.label==null?other.label==null:this.label.equals(other.label))
			&& (this.officeLocation==null?other.officeLocation==null:this.officeLocation.equals(other.officeLocation))
			&& (this.phoneticName==null?other.phoneticName==null:this.phoneticName.equals(other.phoneticName))
			&& (this.phoneticNameStyle==null?other.phoneticNameStyle==null:this.phoneticNameStyle.equals(other.phoneticNameStyle))
			&& (this.symbol==null?other.symbol==null:this.symbol.equals(other.symbol))
			&& (this.title==null?other.title==null:this.title.equals(other.title));
	
	}
}
