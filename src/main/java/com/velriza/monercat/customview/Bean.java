/*
 * Represents one row of a sectioned list: either a SECTION header or an ITEM that carries a field
 * map. getData flattens grouped domain data into that row order.
 */
package com.velriza.monercat.customview;

import com.velriza.monercat.domain.DomainClassData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Bean {
	/**
	 * These values double as adapter view types, so they must stay 0 and 1.
	 */
	public static final int ITEM = 0;
	public static final int SECTION = 1;
	public final int type;
	public final String text;
	public int sectionPosition;
	public int listPosition;
	public final Map<String, String> mapData;

	public int getSectionPosition() {
		return sectionPosition;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public Bean(int type, String text, Map<String, String> mapData) {
		this.type = type;
		this.text = text;
		this.mapData = mapData;
	}

	public Bean(int type, String text, int sectionPosition, int listPosition, Map<String, String> mapData) {
		this.type = type;
		this.text = text;
		this.sectionPosition = sectionPosition;
		this.listPosition = listPosition;
		this.mapData = mapData;
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * Each group yields its header followed by one item per map, and the items reuse the group
	 * title as their text. For example, groups of two and one maps give five beans: S, I, I, S, I.
	 * sectionPosition and listPosition stay 0 here.
	 */
	public static ArrayList<Bean> getData(List<DomainClassData> data) {
		ArrayList<Bean> list = new ArrayList<Bean>();
		for (int i = 0; i < data.size(); i++) {
			DomainClassData d = data.get(i);
			String sectionTitle = d.getTitle();
			// Headers carry no map.
			list.add(new Bean(SECTION, sectionTitle, null));
			List<Map<String, String>> datas = d.getDatalist();
			for (int j = 0; j < datas.size(); j++) {
				list.add(new Bean(ITEM, sectionTitle, datas.get(j)));
			}
		}
		return list;
	}
}
