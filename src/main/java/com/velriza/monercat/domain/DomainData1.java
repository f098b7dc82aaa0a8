/*
 * Holds one list of DomainClassData, exposed through a plain getter and setter.
 */
package com.velriza.monercat.domain;

import java.util.List;

public class DomainData1{
	
	private List<DomainClassData> data1;

	public List<DomainClassData> getData1() {
		return data1;
	}

	public void setData1(List<DomainClassData> data1) {
		this.data1 = data1;
	}
    
}
