/*
 * Data shape for one log upload: the log text with its timestamp string and a ClientInfo
 * describing the user, credentials, device, OS and app version. Fields are package-private, set
 * only by the constructors and have no getters.
 */
package com.ef.evc2015.retrofit.model;

public class UploadLog {
	ClientInfo clientInfo;
	String timeStamp;
	String log;

	public UploadLog(ClientInfo clientInfo, String timeStamp, String log) {
		this.clientInfo = clientInfo;
		this.timeStamp = timeStamp;
		this.log = log;
	}

	public static class ClientInfo {
		String userId;
		String systemCode;
		String token;
		String accessKey;
		String device;
		String os;
		String appVersion;

		public ClientInfo(String userId, String systemCode, String token, String accessKey, String device, String os, String appVersion) {
			this.userId     = userId;
			this.systemCode = systemCode;
			this.token      = token;
			this.accessKey  = accessKey;
			this.device     = device;
			this.os         = os;
			this.appVersion = appVersion;
		}
	}
}
