/*
 * Contract every service meets: report its name and its version.
 */
package com.syritra.service;

/**
 * What every service offers beside its own work: its name and its version.
 */
public interface IfCongService {

	public String getServiceName();

	public VersionInfo getVersionInfo();

}
