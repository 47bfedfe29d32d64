/*
 * Holds six strings describing an app package: version, version code, name, download address,
 * description and file size. The constructor sets all six at once, and getter/setter pairs then
 * read or replace each one. The accessor names carry an apk prefix while the fields do not.
 */
package com.valbevan.rebate.model;

public class AppInfoModel {

	/**
	 * Field names start with a capital letter and accessors add the apk prefix, so getApkVersion
	 * reads Version and setApkVerCode writes VerCode.
	 */
	private String Version;
	private String VerCode;
	private String Name;
	private String DownloadUrl;
	private String Description;
	private String FileSize;

	/** 构造函数 **/
	public AppInfoModel(String apkVersion, String apkVerCode,
			String apkName, String apkDownloadUrl, String apkDescription,
			String fileSize) {
		// Arguments are stored in declaration order without checks, so null or empty values are
		// kept as given.
		this.Version = apkVersion;
		this.VerCode = apkVerCode;
		this.Name = apkName;
		this.DownloadUrl = apkDownloadUrl;
		this.Description = apkDescription;
		this.FileSize = fileSize;
	}

	@Override
	public String toString() {
		// Includes all six fields, so a null field prints as the text null.
		return "AppInfoModel [Version=" + Version + ", VerCode=" + VerCode
				+ ", Name=" + Name + ", DownloadUrl=" + DownloadUrl
				+ ", Description=" + Description + ", FileSize=" + FileSize
				+ "]";
	}

	public String getApkVersion() {
		return Version;
	}

	public void setApkVersion(String apkVersion) {
		this.Version = apkVersion;
	}

	public String getApkVerCode() {
		return VerCode;
	}

	public void setApkVerCode(String apkVerCode) {
		this.VerCode = apkVerCode;
	}

	public String getApkName() {
		return Name;
	}

	public void setApkName(String apkName) {
		this.Name = apkName;
	}

	public String getApkDownloadUrl() {
		return DownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.DownloadUrl = apkDownloadUrl;
	}

	public String getApkDescription() {
		return Description;
	}

	public void setApkDescription(String apkDescription) {
		this.Description = apkDescription;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		// No this. is needed here because the field FileSize and the parameter fileSize differ in
		// case.
		FileSize = fileSize;
	}

}
