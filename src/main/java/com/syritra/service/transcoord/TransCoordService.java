/*
 * Implements the conversion interface by forwarding each call, with its arguments unchanged, to
 * one TransCoordinator held in a field. The general convert is forwarded to convertCoord. The
 * coordinator is created in the constructor and can be swapped through the setter, and testService
 * only checks that one is present. The class also carries a settable service name and a fixed
 * version of 1.0, and its main method runs one sample conversion and prints the result.
 */
package com.syritra.service.transcoord;

import com.syritra.service.VersionInfo;

public class TransCoordService implements IfTransCoordService {

	/**
	 * Every conversion call shares this one instance. If it is replaced through the setter, later
	 * calls use the new object. If it is set to null, testService returns false and every
	 * forwarding call throws NullPointerException.
	 */
	private TransCoordinator coordinator;
	
	public TransCoordService() {
		coordinator = new TransCoordinator();
	}
	
	public static void main(String[] args) {
		TransCoordService service = new TransCoordService();
		double fromX = 507354;
		double fromY = 1107336;
		
		// Sample run: converts the point (507354, 1107336) from WCONGNAMUL to CONGNAMUL, passes -1
		// for all four bases, and prints index 0 and index 1 of the result as "x,y".
		double[] coords= service.convertWCONGNAMUL2(fromX, fromY, COORD_CONGNAMUL, -1,-1,-1,-1);
		System.out.println(coords[0] + "," + coords[1]);
				
	}

	@Override
	public double[] convertTM2(double dwX, double dwY, int toCoord,
			double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return coordinator.convertTM2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	@Override
	public double[] convertKTM2(double dwX, double dwY, int toCoord,
			double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return coordinator.convertKTM2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	@Override
	public double[] convertUTM2(double dwX, double dwY, int toCoord,
			double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return coordinator.convertUTM2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	@Override
	public double[] convertCONGNAMUL2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, 
			double toBaseX, double toBaseY) {
		return coordinator.convertCONGNAMUL2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	@Override
	public double[] convertWGS2(double dwX, double dwY, int toCoord,
			double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return coordinator.convertWGS2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	@Override
	public double[] convertBESSEL2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, 
			double toBaseX, double toBaseY) {
		return coordinator.convertBESSEL2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	@Override
	public double[] convertWCONGNAMUL2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, 
			double toBaseX, double toBaseY) {
		return coordinator.convertWCONGNAMUL2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	@Override
	public double[] convertWKTM2(double dwX, double dwY, int toCoord, double fromBaseX, double fromBaseY, 
			double toBaseX, double toBaseY) {
		return coordinator.convertWKTM2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}
	
	@Override
	public double[] convertWTM2(double dwX, double dwY, int toCoord,
			double fromBaseX, double fromBaseY, double toBaseX, double toBaseY) {
		return coordinator.convertWTM2(dwX, dwY, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}
	
		
	@Override
	public double[] convert(double dwX, double dwY, int fromCoord, int toCoord, double fromBaseX, double fromBaseY, 
			double toBaseX, double toBaseY) {
		// The method name differs from the call here: convert maps to convertCoord, which also
		// receives fromCoord.
		return coordinator.convertCoord(dwX, dwY, fromCoord, toCoord, fromBaseX, fromBaseY, toBaseX, toBaseY);
	}

	
	public TransCoordinator getCoordinator() {
		return coordinator;
	}

	public void setCoordinator(TransCoordinator coordinator) {
		this.coordinator = coordinator;
	}


	/**
	 * This default name is returned until setServiceName replaces it.
	 */
	private String serviceName = "CongTransCoordService";
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public VersionInfo getVersionInfo() {
		// Each call builds a new VersionInfo with the values 1 and 0.
		return new VersionInfo(1, 0);
	}
	@Override
	public boolean testService() {
		// Only checks that a coordinator is present; no conversion is tried.
		if (coordinator != null) {
			return true;
		} else {
			return false;
		}
	}

	
}
