/*
 * Holds a reply's integer code and its DomainData1 body; a key missing from the JSON leaves the
 * field at 0 or null.
 */
package com.velriza.monercat.domain;

/**
 * A server reply whose data holds titled groups (DomainData1), as the category content and
 * favourites lists come.
 */
public class DomainObject1 {
	private int code;
	private DomainData1 data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DomainData1 getData() {
		return data;
	}

	public void setData(DomainData1 data) {
		this.data = data;
	}

}
