/*
 * A pair of ints set once by the constructor and never changed after, since the two getters only
 * read them and nothing checks their values.
 */
package com.syritra.service;

/**
 * The major and minor version of a service.
 */
public class VersionInfo {
	private int majorVersion;
	private int minorVersion;

	public VersionInfo(int majorVersion, int minorVersion) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

}
