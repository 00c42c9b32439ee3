/*
 * A plain mutable holder with no checks or conversion: each field starts null and changes only
 * through its setter, so every column, numbers and coordinates included, stays a string until a
 * caller parses it.
 */
package com.taltatia.treppen.de;

/**
 * One row of the shop list CSV as MapActivity's loader reads it, all fields as text.
 */
public class LocationData {
	/**
	 * geol, geob and distance are text too, so a malformed coordinate or distance shows up only
	 * where a caller parses it, not when it is set here.
	 */
	private String id, kd_nr, shopname, strasse, plz, ort, land, telefon, email, website, empfehlung, b2b, geol, geob, distance;

	public void setId(String id) {
		this.id = id;
	}

	public void setKd_nr(String kd_nr) {
		this.kd_nr = kd_nr;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getStrasse() {
		return strasse;
	}

	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}

	public String getPlz() {
		return plz;
	}

	public void setPlz(String plz) {
		this.plz = plz;
	}

	public String getOrt() {
		return ort;
	}

	public void setOrt(String ort) {
		this.ort = ort;
	}

	public void setLand(String land) {
		this.land = land;
	}

	public String getTelefon() {
		return telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setEmpfehlung(String empfehlung) {
		this.empfehlung = empfehlung;
	}

	public String getB2b() {
		return b2b;
	}

	public void setB2b(String b2b) {
		this.b2b = b2b;
	}

	public String getGeol() {
		return geol;
	}

	public void setGeol(String geol) {
		this.geol = geol;
	}

	public String getGeob() {
		return geob;
	}

	public void setGeob(String geob) {
		this.geob = geob;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
