/*
 * An address of a contact. The formatted text lives in the value field inherited from DataKind,
 * set by setFormatted_address or by VCardParser's fill. Each part of the address has a field of
 * its own. ContactOperations writes value and type into DATA1 and DATA2, and each part into its
 * own StructuredPostal column.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 名片结构体中的地址
 */
public class StructuredPostalKind extends DataKind {
	/**
	 * Each part is null when the server's postal item lacks that key.
	 */
	String street;
	String pobox;
	String neighborhood;
	String city;
	String region;
	String postcode;
	String country;

	/**
	 * The formatted address is kept in the inherited value field.
	 */
	public void setFormatted_address(String formatted_address) {
		this.value = formatted_address;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPobox() {
		return pobox;
	}

	public void setPobox(String pobox) {
		this.pobox = pobox;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
