/*
 * Holds one app release: version name, internal version code, apk name, download url, update
 * description and file size. These are set together by the constructor or one at a time by the
 * setters.
 */
package com.valbevan.rebate.model;

public class AppInfo {

	/**
	 * The fields start with a capital letter, and their accessors are named getApk/setApk plus the
	 * field name; getFileSize/setFileSize are the exception.
	 */
	private String Version;		//版本号
	
	private String VerCode;      //版本内部标识
	
	private String Name;         //APK名称
	
	private String  DownloadUrl;   //下载地址
	
	private String Description;    //更新描述
	
	private String FileSize;
	
	
	public String getApkVersion() {
		return Version;
	}
	public void setApkVersion(String apkVersion) {
		Version = apkVersion;
	}
	public String getApkVerCode() {
		return VerCode;
	}
	public void setApkVerCode(String apkVerCode) {
		VerCode = apkVerCode;
	}
	public String getApkName() {
		return Name;
	}
	public void setApkName(String apkName) {
		Name = apkName;
	}
	public String getApkDownloadUrl() {
		return DownloadUrl;
	}
	public void setApkDownloadUrl(String apkDownloadUrl) {
		DownloadUrl = apkDownloadUrl;
	}
	public String getApkDescription() {
		return Description;
	}
	public void setApkDescription(String apkDescription) {
		Description = apkDescription;
	}
							
	/**
	 * All six fields are assigned as given, with no checks, so nulls stay null.
	 */
	public AppInfo(String apkVersion, String apkVerCode, String apkName,
			String apkDownloadUrl, String apkDescription,String fileSize) {
		super();
		Version = apkVersion;
		VerCode = apkVerCode;
		Name = apkName;
		DownloadUrl = apkDownloadUrl;
		Description = apkDescription;
		FileSize=fileSize;
	}
	public String getFileSize() {
		return FileSize;
	}
	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}
}
