/*
 * Carries a reply's integer code beside its DomainData body; a key missing from the JSON leaves
 * the field at 0 or null.
 */
package com.velriza.monercat.domain;

/**
 * A server reply whose data holds a list of string maps (data1). Gson fills it; fields are named
 * as the JSON keys.
 */
public class DomainObject {
	private int code;
	private DomainData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DomainData getData() {
		return data;
	}

	public void setData(DomainData data) {
		this.data = data;
	}

}
