package com.velriza.monercat.domain;

import java.util.List;
import java.util.Map;

/**
 * One titled group of items; each item is a map of the server's keys.
 */
public class DomainClassData {
	private String title;
	private List<Map<String, String>> datalist;

	public String getTitle() {
		return title;
	}

	public List<Map<String, String>> getDatalist() {
		return datalist;
	}

}
