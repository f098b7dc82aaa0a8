/*
 * Holds the data part of a DomainObject reply: data1, a list of string maps that Gson fills from
 * the JSON.
 */
package com.velriza.monercat.domain;

import java.util.List;
import java.util.Map;

public class DomainData {

	private List<Map<String, String>> data1;

	/**
	 * null until Gson or setData1 fills it.
	 */
	public List<Map<String, String>> getData1() {
		return data1;
	}

	public void setData1(List<Map<String, String>> data1) {
		this.data1 = data1;
	}

}
