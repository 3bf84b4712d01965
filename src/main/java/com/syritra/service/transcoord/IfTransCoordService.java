/*
 * Declares the coordinate conversion contract: integer codes for ten coordinate systems, default
 * base-point tables, one conversion method per source system and a general convert that takes both
 * the source and the target code. Each method takes a point, a target code and the source and
 * target base coordinates, and returns the converted point as a double array.
 */
package com.syritra.service.transcoord;

import com.syritra.service.IfCongService;
import com.syritra.service.IfServiceTest;

public interface IfTransCoordService extends IfCongService,IfServiceTest {
	/**
	 * Codes start at 1, so the web delegate can use 0 to mean an unknown system name.
	 */
	public static final int COORD_TM = 1;
	public static final int COORD_KTM = 2;
	public static final int COORD_UTM = 3;
	public static final int COORD_CONGNAMUL = 4;
	public static final int COORD_WGS84 = 5;
	public static final int COORD_BESSEL = 6;
	public static final int COORD_WTM = 7;
	public static final int COORD_WKTM = 8;
	public static final int COORD_WUTM = 9;
	public static final int COORD_WCONGNAMUL = 10;
	
	// default base points, indexed by coordinate system code - 1
	public static final double[]  DEFAULT_BASEX = {127.0, -1.0, 129.0, -1.0, -1.0, -1.0, 127.0, -1.0, -1.0, -1.0};
	/**
	 * Uses the same layout as DEFAULT_BASEX, indexed by code minus one. For example, COORD_WTM (7)
	 * reads index 6, which gives the base point 127.0, 38.0. The -1.0 entries are passed to the
	 * converter unchanged, just like the -1 values that the service's main method passes.
	 */
	public static final double[]  DEFAULT_BASEY = {38.0, -1.0, 0.0, -1.0, -1.0, -1.0, 38.0, -1.0, -1.0, -1.0};
	
	/**
	 * Each method in this group fixes the source system by its name and leaves only the target
	 * system as a parameter.
	 */
	public double[] convertTM2( double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;
	
	public double[] convertKTM2( double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;
	
	public double[] convertUTM2( double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;
	
	public double[] convertCONGNAMUL2(  double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;
	
	public double[] convertWGS2(  double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;
	
	public double[] convertBESSEL2(  double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;
	
	public double[] convertWCONGNAMUL2( double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;
	
	public double[] convertWKTM2( double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY);
	
	public double[] convertWTM2(  double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;
	

	/**
	 * This is the only method here where the source system is a parameter; the web delegate sends
	 * every request through it.
	 */
	public double[] convert( double dwX, double dwY, int fromCoord, int toCoord, double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) ;

}
