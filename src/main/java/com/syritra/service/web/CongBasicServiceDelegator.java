/*
 * Shared helper for subclasses: read a named parameter and URL-decode it once more, passing a
 * missing parameter through as null.
 */
package com.syritra.service.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the web delegates that turn HTTP parameters into service calls.
 */
public class CongBasicServiceDelegator {

	/**
	 * Returns the request parameter of that name, URL-decoded as UTF-8, or null when the request has none.
	 */
	protected String decodeParam(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		if (value == null) return null;
		try {
			// URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed
			// % escape, which reaches the caller unchanged.
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

}
