/*
 * Read-only trio of type, image and jump address strings; no code here assigns them.
 */
package com.valbevan.rebate.model;

public class PrivilegeModel {

 private String type;
 private String img;
 private	String jumpUrl;

public String getType() {
	return type;
}
public String getImg() {
	return img;
}
public String getJumpUrl() {
	return jumpUrl;
}
  
}
