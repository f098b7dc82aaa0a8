/*
 * Has getters and no setters, so code and the nested data1 list are filled only by reflection,
 * such as Gson's field access.
 */
package com.velriza.monercat.domain;

import java.util.List;

/**
 * The hot search keys reply: data.data1 is the list of keys.
 */
public class HotKeyParent {
	private int code;
	private HotKeyData data;

	public int getCode() {
		return code;
	}

	public HotKeyData getData() {
		return data;
	}

	public static class HotKeyData {
		private List<String> data1;

		public List<String> getData1() {
			return data1;
		}
	}

}
