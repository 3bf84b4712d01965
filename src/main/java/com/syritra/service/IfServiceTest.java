/*
 * Single-method contract whose boolean callers read as the service's readiness.
 */
package com.syritra.service;

/**
 * A service that can report whether it is ready to serve.
 */
public interface IfServiceTest {

	public boolean testService();

}
