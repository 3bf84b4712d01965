/*
 * Converts a point from one system code to another by building a proj4 parameter string for each
 * code, letting proj4j create and run a transform between the two, and removing then reapplying
 * the scale of the CONGNAMUL codes around that step. The typed convertX2 methods only fix the
 * source code and forward to convertCoord. The two factories are the only state kept between
 * calls, and every call parses fresh reference systems and builds a fresh transform.
 */
package com.syritra.service.transcoord;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Converts a point between the coordinate systems of IfTransCoordService. proj4j does the
 * projection and datum arithmetic; CONGNAMUL and WCONGNAMUL are the TM and WTM points times 2.5.
 */
public class TransCoordinator {
	/**
	 * Bessel ellipsoid plus a proj4 three-parameter shift to WGS84, appended to every Bessel-based
	 * definition so proj4j can move points between the two datums.
	 */
	private static final String BESSEL = " +ellps=bessel +towgs84=-146.43,507.89,681.46";
	/**
	 * Appended to the WGS84-based definitions, which need no shift.
	 */
	private static final String WGS84 = " +datum=WGS84";
	/**
	 * Inputs in the CONGNAMUL codes are divided by this before projecting and outputs in them are
	 * multiplied by it after.
	 */
	private static final double CONGNAMUL_SCALE = 2.5;

	/**
	 * Shared by every call on this instance; each call still parses new reference systems from
	 * strings.
	 */
	private CRSFactory crsFactory = new CRSFactory();
	private CoordinateTransformFactory transformFactory = new CoordinateTransformFactory();

	/**
	 * Forwards to convertCoord with COORD_TM as the source; the from base becomes its central
	 * meridian and origin latitude.
	 */
	public double[] convertTM2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_TM, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	public double[] convertKTM2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_KTM, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	public double[] convertUTM2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_UTM, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	/**
	 * The input is divided by 2.5 first, so 506573.399633 becomes 202629.359853, and is then
	 * projected as TM at 127/38 on Bessel.
	 */
	public double[] convertCONGNAMUL2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_CONGNAMUL, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	/**
	 * Here x is longitude and y latitude, in degrees, as the tests pass them.
	 */
	public double[] convertWGS2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_WGS84, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	public double[] convertBESSEL2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_BESSEL, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	public double[] convertWCONGNAMUL2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_WCONGNAMUL, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	public double[] convertWKTM2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_WKTM, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	public double[] convertWTM2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return convertCoord(dwX, dwY, IfTransCoordService.COORD_WTM, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	/**
	 * Returns the point as {x, y} in the target system. A base is used only by TM, UTM and WTM.
	 */
	public double[] convertCoord(double dwX, double dwY, int fromCoord, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		// The source definition is parsed first, so an unknown source code throws before the
		// target code is looked at.
		CoordinateReferenceSystem fromCRS = crsFactory.createFromParameters(null, getDefinition(fromCoord, fromBaseX, fromBaseY));
		CoordinateReferenceSystem toCRS = crsFactory.createFromParameters(null, getDefinition(toCoord, toBaseX, toBaseY));
		double fromScale = getScale(fromCoord);
		double toScale = getScale(toCoord);
		ProjCoordinate result = new ProjCoordinate();
		// Scale is removed before proj4j sees the point and reapplied after, so proj4j only ever
		// works in plain metres or degrees. Example: WGS84 (127.0276, 37.4979) to CONGNAMUL
		// projects to TM (202629.36, 443973.11) and returns (506573.40, 1109932.77).
		transformFactory.createTransform(fromCRS, toCRS).transform(new ProjCoordinate(dwX / fromScale, dwY / fromScale), result);
		return new double[] {result.x * toScale, result.y * toScale};
	}

	/**
	 * Codes with a fixed centre (KTM, CONGNAMUL, WKTM, WUTM, WCONGNAMUL) ignore the base; TM, UTM
	 * and WTM take baseX as lon_0 and baseY as lat_0. The W codes share the projection of their
	 * Bessel counterparts but use the WGS84 datum, which is why TM and WTM land a few hundred
	 * metres apart at the same base.
	 */
	private String getDefinition(int coord, double baseX, double baseY) {
		switch (coord) {
		case IfTransCoordService.COORD_TM: return getTMDefinition(baseX, baseY, 1.0, 200000, 500000) + BESSEL;
		case IfTransCoordService.COORD_KTM: return getTMDefinition(128, 38, 0.9999, 400000, 600000) + BESSEL;
		// False northing 0 counts y from lat_0, so the tests pass base (129, 0) to match WUTM.
		case IfTransCoordService.COORD_UTM: return getTMDefinition(baseX, baseY, 0.9996, 500000, 0) + BESSEL;
		case IfTransCoordService.COORD_CONGNAMUL: return getTMDefinition(127, 38, 1.0, 200000, 500000) + BESSEL;
		case IfTransCoordService.COORD_WGS84: return "+proj=longlat" + WGS84;
		case IfTransCoordService.COORD_BESSEL: return "+proj=longlat" + BESSEL;
		case IfTransCoordService.COORD_WTM: return getTMDefinition(baseX, baseY, 1.0, 200000, 500000) + WGS84;
		case IfTransCoordService.COORD_WKTM: return getTMDefinition(128, 38, 0.9999, 400000, 600000) + WGS84;
		// Fixed to meridian 129 and latitude 0, the same values UTM must be given as its base.
		case IfTransCoordService.COORD_WUTM: return getTMDefinition(129, 0, 0.9996, 500000, 0) + WGS84;
		case IfTransCoordService.COORD_WCONGNAMUL: return getTMDefinition(127, 38, 1.0, 200000, 500000) + WGS84;
		default: throw new IllegalArgumentException("unknown coordinate system code: " + coord);
		}
	}

	/**
	 * Doubles print with a decimal point, so an int 128 becomes "+lon_0=128.0" in the string.
	 */
	private String getTMDefinition(double centralMeridian, double originLatitude, double scale, double falseEasting, double falseNorthing) {
		return "+proj=tmerc +lon_0=" + centralMeridian + " +lat_0=" + originLatitude + " +k=" + scale
			+ " +x_0=" + falseEasting + " +y_0=" + falseNorthing + " +units=m";
	}

	/**
	 * Runs after getDefinition has already rejected unknown codes, so the 1.0 fallback is reached
	 * only by valid non-CONGNAMUL codes.
	 */
	private double getScale(int coord) {
		if (coord == IfTransCoordService.COORD_CONGNAMUL || coord == IfTransCoordService.COORD_WCONGNAMUL) {
			return CONGNAMUL_SCALE;
		}
		return 1.0;
	}

}
