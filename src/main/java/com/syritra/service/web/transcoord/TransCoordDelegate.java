/*
 * Web handlers that read conversion parameters from an HTTP request, call
 * TransCoordService.convert, and pass a model holding "coords", "output" and "callback" to
 * TransCoordView. Each per-source handler fixes the source code, reads toCoord as a numeric code
 * and parses every parameter with no error handling. The general convert instead takes system
 * names, looks them up case-insensitively, fills missing base values from the interface defaults,
 * and leaves coords null instead of converting when the input is bad. serviceModel and serviceView
 * must be set through their setters before any handler runs.
 */
package com.syritra.service.web.transcoord;

import com.syritra.service.transcoord.TransCoordService;
import com.syritra.service.web.CongBasicServiceDelegator;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class TransCoordDelegate extends CongBasicServiceDelegator {
	private TransCoordService serviceModel;
	private TransCoordView serviceView;
	
	/**
	 * Names and codes are paired by position, so both arrays must keep the same length and order.
	 * "WGS" and "WGS84" both map to COORD_WGS84, which gives eleven names for ten codes. Names
	 * must stay upper case because getCoord upper-cases the text before the lookup.
	 */
	static String[] COORD_STRING_VALUES = {"TM", "KTM", "UTM", "CONGNAMUL", "WGS", "BESSEL", "WTM", "WKTM", "WUTM", "WCONGNAMUL", "WGS84"};
	static int[] COORD_INT_VALUES = {TransCoordService.COORD_TM,  TransCoordService.COORD_KTM, TransCoordService.COORD_UTM, TransCoordService.COORD_CONGNAMUL,
		                             TransCoordService.COORD_WGS84,  TransCoordService.COORD_BESSEL, TransCoordService.COORD_WTM, 
		                             TransCoordService.COORD_WKTM, TransCoordService.COORD_WUTM, TransCoordService.COORD_WCONGNAMUL, TransCoordService.COORD_WGS84};
	
	/**
	 * A raw map from upper-case name to Integer code, filled once in the constructor and only read
	 * after that.
	 */
	private HashMap coordIntegerValueMap = null;
	
	 public TransCoordDelegate() {
    	coordIntegerValueMap = new HashMap();
    	for (int i = 0; i < COORD_STRING_VALUES.length; i++) {
    		coordIntegerValueMap.put(COORD_STRING_VALUES[i], new Integer(COORD_INT_VALUES[i]));
    	}		
	 }
	 
    // returns 0 for a missing or unknown coordinate system name
    private int getCoord(String coordString) {
    	if (coordString == null) return 0;
    	// Matching ignores case, so "wtm" and "WTM" both give 7; an unlisted name such as "ABC"
    	// gives 0.
    	Integer coord = (Integer)coordIntegerValueMap.get(coordString.toUpperCase());
    	if (coord == null) return 0;
    	else {
    		return coord.intValue();
    	}
    }
	
	public ModelAndView convertTM2(HttpServletRequest request, HttpServletResponse response) {
		return convertCoord(request, response, TransCoordService.COORD_TM);
	}

	public ModelAndView convertKTM2(HttpServletRequest request, HttpServletResponse response) {
		return convertCoord(request, response, TransCoordService.COORD_KTM);
	}

	public ModelAndView convertUTM2(HttpServletRequest request, HttpServletResponse response) {
		return convertCoord(request, response, TransCoordService.COORD_UTM);
	}

	public ModelAndView convertCONGNAMUL2( HttpServletRequest request, HttpServletResponse response) {
		return convertCoord(request, response, TransCoordService.COORD_CONGNAMUL);
	}

	public ModelAndView convertWGS2( HttpServletRequest request, HttpServletResponse response) {
		// COORD_WGS84 (5) is the source code here; no separate WGS code exists.
		return convertCoord(request, response, TransCoordService.COORD_WGS84);
	}
	
	public ModelAndView convertBESSEL2( HttpServletRequest request, HttpServletResponse response) {
		return convertCoord(request, response, TransCoordService.COORD_BESSEL);
	}
	
	public ModelAndView convertWTM2( HttpServletRequest request, HttpServletResponse response) {
		return convertCoord(request, response, TransCoordService.COORD_WTM);
	}
	
	public ModelAndView convertWKTM2( HttpServletRequest request, HttpServletResponse response) {
		return convertCoord(request, response, TransCoordService.COORD_WKTM);
	}
	
	public ModelAndView convertWCONGNAMUL2( HttpServletRequest request, HttpServletResponse response) {
		return convertCoord(request, response, TransCoordService.COORD_WCONGNAMUL);
	}
	
	/**
	 * The shared body of the per-source handlers. toCoord must be a numeric code such as "4", not
	 * a name, and no default bases are applied here, so all four base values must be sent. If a
	 * value is null or not numeric, parseDouble or parseInt throws, and the exception leaves this
	 * method uncaught.
	 */
	private ModelAndView convertCoord( HttpServletRequest request, HttpServletResponse response, int fromCoord) {
		String xString = decodeParam(request, "x");
		String yString = decodeParam(request, "y");
		String toCoordString = decodeParam(request, "toCoord");
		String fromBaseXString = decodeParam(request, "fromBaseX");
		String fromBaseYString = decodeParam(request, "fromBaseY");
		String toBaseXString = decodeParam(request, "toBaseX");
		String toBaseYString = decodeParam(request, "toBaseY");
		
		String output = decodeParam(request, "output");
		String callback = decodeParam(request, "callback");
		
		double x =  Double.parseDouble(xString);
		double y =  Double.parseDouble(yString);
		int toCoord = Integer.parseInt(toCoordString);
		double fromBaseX = Double.parseDouble(fromBaseXString);
		double fromBaseY = Double.parseDouble(fromBaseYString);
		double toBaseX = Double.parseDouble(toBaseXString);
		double toBaseY = Double.parseDouble(toBaseYString);
		// toCoord is passed to the service without checking it against the known codes.
		double[] resultCoords = serviceModel.convert(x, y, fromCoord, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY); 
		
		HashMap model = new HashMap();
		model.put("coords", resultCoords);
		// With no "output" parameter the view gets "xml"; the callback may be null.
		model.put("output", (output == null ? "xml" : output));
		model.put("callback", callback);
		return new ModelAndView(serviceView, model);
	}
	
	
	public ModelAndView convert(HttpServletRequest request, HttpServletResponse response) {
		String xString = decodeParam(request, "x");
		String yString = decodeParam(request, "y");
		String fromCoordString = decodeParam(request, "fromCoord");
		String toCoordString = decodeParam(request, "toCoord");
		String fromBaseXString = decodeParam(request, "fromBaseX");
		String fromBaseYString = decodeParam(request, "fromBaseY");
		String toBaseXString = decodeParam(request, "toBaseX");
		String toBaseYString = decodeParam(request, "toBaseY");

		String output = decodeParam(request, "output");
		String callback = decodeParam(request, "callback");
		// An unknown or missing name yields 0, which later blocks the conversion.
		int fromCoord = getCoord(fromCoordString);
		int toCoord = getCoord(toCoordString);
		
		// These are initialised because the assignments happen inside the try block, and the
		// compiler needs them to be definitely assigned before use.
		double x = 0.0, y = 0.0, fromBaseX = 0.0, fromBaseY = 0.0, toBaseX = 0.0, toBaseY = 0.0;
		boolean numberFormatExceptied = false;
		try {
			x =  Double.parseDouble(xString);
			y =  Double.parseDouble(yString);
			// a missing base value falls back to the default of the known coordinate system
			if (fromCoord == 0 || fromBaseXString != null) {
				// When the code is 0 the string is parsed even if it is null; that throws and sets
				// the flag. For example, fromCoord 7 with no fromBaseX takes DEFAULT_BASEX[6] =
				// 127.0, while fromCoord 2 takes -1.0.
				fromBaseX = Double.parseDouble(fromBaseXString);
			} else {
				fromBaseX = TransCoordService.DEFAULT_BASEX[fromCoord - 1];
			}

			if (fromCoord == 0 || fromBaseYString !=null ) {
				fromBaseY = Double.parseDouble(fromBaseYString);
			} else {
				fromBaseY = TransCoordService.DEFAULT_BASEY[fromCoord - 1];
			}
			
			if (toCoord == 0 || toBaseXString != null) {
				toBaseX = Double.parseDouble(toBaseXString);
			} else {
				toBaseX = TransCoordService.DEFAULT_BASEX[toCoord - 1];
			}

			if (toCoord == 0 || toBaseYString !=null ) {
				toBaseY = Double.parseDouble(toBaseYString);
			} else {
				toBaseY = TransCoordService.DEFAULT_BASEY[toCoord - 1];
			}

		} catch (NumberFormatException | NullPointerException e) {
			// Any parse failure or null string sets this flag. Values assigned before the failure
			// stay but are not used.
			numberFormatExceptied = true;
		}
		 double[] resultCoords = null; 
		 // Conversion runs only when parsing succeeded and both codes are known; otherwise coords
		 // stays null and the view writes its empty result.
		 if (!numberFormatExceptied && fromCoord != 0 && toCoord != 0) {
		 	resultCoords = serviceModel.convert(x, y, fromCoord, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY); 
		 }	
		HashMap model = new HashMap();
		model.put("coords", resultCoords);
		model.put("output", (output == null ? "xml" : output));
		model.put("callback", callback);
		// The model keys must match the ones TransCoordView reads: "coords", "output" and
		// "callback".
		return new ModelAndView(serviceView, model);
	}	
	
	public TransCoordService getServiceModel() {
		return serviceModel;
	}
	public void setServiceModel(TransCoordService serviceModel) {
		this.serviceModel = serviceModel;
	}
	public TransCoordView getServiceView() {
		return serviceView;
	}
	public void setServiceView(TransCoordView serviceView) {
		this.serviceView = serviceView;
	}

}
