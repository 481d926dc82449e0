/*
 * Plain holder for four string credential fields, each with a getter and setter that assign
 * directly, without checks or parsing, so Expiration stays the raw text it was given.
 */
package com.torrolin.hime.login;

public class OSSData {
	private String AccessKeySecret;
	private String AccessKeyId;
	private String Expiration;
	private String SecurityToken;

	public String getAccessKeySecret() {
		return AccessKeySecret;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		AccessKeySecret = accessKeySecret;
	}

	public String getAccessKeyId() {
		return AccessKeyId;
	}

	public void setAccessKeyId(String accessKeyId) {
		AccessKeyId = accessKeyId;
	}

	public String getExpiration() {
		return Expiration;
	}

	public void setExpiration(String expiration) {
		Expiration = expiration;
	}

	public String getSecurityToken() {
		return SecurityToken;
	}

	public void setSecurityToken(String securityToken) {
		SecurityToken = securityToken;
	}
}
