/*
 * Exercises TransCoordService directly: forward conversions of one WGS84 point into every code,
 * base handling, inverse conversions, rejection of unknown codes, the readiness check and the
 * console demo. Expected values are fixed reference numbers, checked to 0.01 for projected metres
 * and to 1e-6 for degrees.
 */
package com.syritra.service.transcoord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Conversions through the service, checked against the reference points of coordinate-systems.md.
 */
public class TransCoordServiceTest {
	/**
	 * Longitude first, matching the x/y order the service expects for WGS84.
	 */
	private static final double LON = 127.0276, LAT = 37.4979;

	/**
	 * JUnit 4 builds a new test object for each test method, so setCoordinator(null) below does
	 * not leak into other tests.
	 */
	private TransCoordService service = new TransCoordService();

	private double[] fromWGS84(int toCoord, double toBaseX, double toBaseY) {
		// WGS84 takes no base, so -1 fills both from-base values.
		return service.convert(LON, LAT, TransCoordService.COORD_WGS84, toCoord, -1, -1, toBaseX, toBaseY);
	}

	@Test
	public void convertsFromWGS84ToEverySystem() {
		assertArrayEquals(new double[] {202629.359853, 443973.106354}, fromWGS84(TransCoordService.COORD_TM, 127, 38), 0.01);
		assertArrayEquals(new double[] {314216.298606, 544420.438600}, fromWGS84(TransCoordService.COORD_KTM, -1, -1), 0.01);
		// UTM with base (129, 0) and WUTM further down differ only by datum.
		assertArrayEquals(new double[] {325848.933553, 4151213.011470}, fromWGS84(TransCoordService.COORD_UTM, 129, 0), 0.01);
		// Exactly 2.5 times the TM point at base (127, 38) two lines up.
		assertArrayEquals(new double[] {506573.399633, 1109932.765885}, fromWGS84(TransCoordService.COORD_CONGNAMUL, -1, -1), 0.01);
		assertArrayEquals(new double[] {127.029737, 37.495158}, fromWGS84(TransCoordService.COORD_BESSEL, -1, -1), 1e-6);
		assertArrayEquals(new double[] {202440.610629, 444271.408583}, fromWGS84(TransCoordService.COORD_WTM, 127, 38), 0.01);
		assertArrayEquals(new double[] {314020.209422, 544720.783017}, fromWGS84(TransCoordService.COORD_WKTM, -1, -1), 0.01);
		assertArrayEquals(new double[] {325645.533195, 4151935.618817}, fromWGS84(TransCoordService.COORD_WUTM, -1, -1), 0.01);
		assertArrayEquals(new double[] {506101.526573, 1110678.521458}, fromWGS84(TransCoordService.COORD_WCONGNAMUL, -1, -1), 0.01);
	}

	@Test
	public void usesTheBaseAsCentralMeridian() {
		// Moving the central meridian from 127 to 129 puts the point west of it, so x drops below
		// the 200000 false easting to about 25779.
		assertArrayEquals(new double[] {25779.245252, 445796.453389}, fromWGS84(TransCoordService.COORD_TM, 129, 38), 0.01);
	}

	@Test
	public void convertsBackToWGS84() {
		// Feeds earlier forward results back in, so these check the inverse transforms; the
		// WCONGNAMUL input is divided by 2.5 before it is unprojected.
		assertArrayEquals(new double[] {LON, LAT},
			service.convertUTM2(325848.933553, 4151213.011470, TransCoordService.COORD_WGS84, 129, 0, -1, -1), 1e-6);
		assertArrayEquals(new double[] {LON, LAT},
			service.convertWCONGNAMUL2(506101.526573, 1110678.521458, TransCoordService.COORD_WGS84, -1, -1, -1, -1), 1e-6);
	}

	@Test
	public void rejectsAnUnknownCode() {
		// Code 0 is tried as a source and 11 as a target, so rejection is checked on each side.
		// fail throws AssertionError, which the catch below does not swallow.
		for (int[] codes : new int[][] {{0, TransCoordService.COORD_TM}, {TransCoordService.COORD_TM, 11}}) {
			try {
				service.convert(LON, LAT, codes[0], codes[1], 127, 38, 127, 38);
				fail("code " + codes[0] + " or " + codes[1] + " accepted");
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Test
	public void reportsWhetherACoordinatorIsSet() {
		assertTrue(service.testService());
		service.setCoordinator(null);
		assertFalse(service.testService());
	}

	@Test
	public void demoPrintsTheWCONGNAMULPointAsCONGNAMUL() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			TransCoordService.main(new String[0]);
		} finally {
			// Restored in finally so a throwing main does not leave System.out captured for later
			// tests.
			System.setOut(out);
		}
		// The demo must print exactly one pair of comma-separated numbers.
		String[] coords = printed.toString().trim().split(",");
		assertEquals(2, coords.length);
		assertEquals(507825.8909, Double.parseDouble(coords[0]), 0.01);
		assertEquals(1106590.1964, Double.parseDouble(coords[1]), 0.01);
	}

}
