/*
 * Plain holder of host names and paths for the EVC, resource CDN, new-house and login-auth
 * services, read and written through one getter and one setter per field. Fields are
 * package-private and have no default values, so any field not set stays null. CN and US variants
 * are stored side by side; nothing here chooses between them.
 */
package com.ef.evc2015.retrofit.model;

public class HostConfig {
	/***  evc host start  ***/
	String evcDomainUS;
	String evcDomainCN;
	String resourceCDNDomainCN;
	String resourceCDNDomainUS;
	
	/**
	 * Both new-house and login-auth have a primary and a backup host field; this class stores both
	 * and does not pick one.
	 */
	String newHouseHost;
	String newHouseBackupHost;
	String newHouseBootstrapPath;
	String newHouseCheckEmailPath;
	String newHouseObtainSchoolTokenPath;
	String sendAuthEmailPath;

	String loginAuthHost;
	String loginAuthBackupHost;

	String[] loginHosts;
	/***  evc host end  ***/

	public String getEvcDomainCN() {
		return evcDomainCN;
	}
	
	public String getEvcDomainUS() {
		return evcDomainUS;
	}

	public String getLoginAuthBackupHost() {
		return loginAuthBackupHost;
	}

	public String getLoginAuthHost() {
		return loginAuthHost;
	}

	/**
	 * Returns the stored array itself, and the setter keeps the caller's array, so changing its
	 * elements changes what this object holds.
	 */
	public String[] getLoginHosts() {
		return loginHosts;
	}

	public String getNewHouseBackupHost() {
		return newHouseBackupHost;
	}

	public String getNewHouseBootstrapPath() {
		return newHouseBootstrapPath;
	}

	public String getNewHouseCheckEmailPath() {
		return newHouseCheckEmailPath;
	}

	public String getNewHouseHost() {
		return newHouseHost;
	}

	public String getNewHouseObtainSchoolTokenPath() {
		return newHouseObtainSchoolTokenPath;
	}

	public String getResourceCDNDomainCN() {
		return resourceCDNDomainCN;
	}

	public String getResourceCDNDomainUS() {
		return resourceCDNDomainUS;
	}

	public String getSendAuthEmailPath() {
		return sendAuthEmailPath;
	}

	public void setEvcDomainCN(String evcDomainCN) {
		this.evcDomainCN = evcDomainCN;
	}

	public void setEvcDomainUS(String evcDomainUS) {
		this.evcDomainUS = evcDomainUS;
	}

	public void setLoginAuthBackupHost(String loginAuthBackupHost) {
		this.loginAuthBackupHost = loginAuthBackupHost;
	}

	public void setLoginAuthHost(String loginAuthHost) {
		this.loginAuthHost = loginAuthHost;
	}

	public void setLoginHosts(String[] loginHosts) {
		this.loginHosts = loginHosts;
	}

	public void setNewHouseBackupHost(String newHouseBackupHost) {
		this.newHouseBackupHost = newHouseBackupHost;
	}

	public void setNewHouseBootstrapPath(String newHouseBootstrapPath) {
		this.newHouseBootstrapPath = newHouseBootstrapPath;
	}

	public void setNewHouseCheckEmailPath(String newHouseCheckEmailPath) {
		this.newHouseCheckEmailPath = newHouseCheckEmailPath;
	}

	public void setNewHouseHost(String newHouseHost) {
		this.newHouseHost = newHouseHost;
	}

	public void setNewHouseObtainSchoolTokenPath(String newHouseObtainSchoolTokenPath) {
		this.newHouseObtainSchoolTokenPath = newHouseObtainSchoolTokenPath;
	}

	public void setResourceCDNDomainCN(String resourceCDNDomainCN) {
		this.resourceCDNDomainCN = resourceCDNDomainCN;
	}

	public void setResourceCDNDomainUS(String resourceCDNDomainUS) {
		this.resourceCDNDomainUS = resourceCDNDomainUS;
	}

	public void setSendAuthEmailPath(String sendAuthEmailPath) {
		this.sendAuthEmailPath = sendAuthEmailPath;
	}

	@Override
	public String toString() {
		// Prints only some of the fields: the label pendingPageHost shows loginHosts and
		// classroomHost shows evcDomainCN. loginHosts is concatenated as an array, so Java prints
		// its type and identity hash, not the host names.
		return "HostConfig{" +
				", pendingPageHost='" + loginHosts + '\'' +
				", classroomHost='"   + evcDomainCN   + '\'' +
				", newHouseHost='"   + newHouseHost + '\'' +
				", newHouseBackupHost='" + newHouseBackupHost + '\'' +
				", loginAuthHost='" + loginAuthHost + '\'' +
				", loginAuthBackupHost='" + loginAuthBackupHost + '\'' +
				'}';
	}
}
