/*
 * Adds a security code string to the fields inherited from DomainObject.
 */
package com.velriza.monercat.domain;

public class LoginRet extends DomainObject {
	private String securitycode; // 标记

	public String getSecuritycode() {
		return securitycode;
	}

	public void setSecuritycode(String securitycode) {
		this.securitycode = securitycode;
	}

}
