/*
 * A Spring View that writes the conversion result from the model straight to the response body.
 * render picks JSON when "output" equals "json" in any case, and XML otherwise. The XML form is
 * one result element with x and y attributes, or "<null />" when coords is null. The JSON form is
 * an object with x and y, wrapped in a callback call when the callback is a plain identifier, and
 * the body is empty when coords is null.
 */
package com.syritra.service.web.transcoord;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;
import org.springframework.web.servlet.View;

public class TransCoordView implements View {

	public TransCoordView() {
	}

	// The content type is set per output in render.
	public String getContentType() {
		return null;
	}
	
	public void render(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception  {
		String output = (String)model.get("output");
		// Any other value, including "xml", an unknown word or null, falls through to XML.
		if (output != null && output.equalsIgnoreCase("json")) {
			renderJSON(model, request, response);
		} else {
			renderXML(model, request, response);
		}	
	}
	
	public void renderXML(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		double[] coords = (double[])model.get("coords");
		StringBuffer sb = new StringBuffer();
		if (coords == null) {
			sb.append("<null />");
		} else {
			sb.append("<result");
			// coords[0] becomes x and coords[1] becomes y, written in Java's double text form; for
			// example, 127.5 is written as "127.5".
			sb.append(" x='").append(coords[0]).append("'");		
			sb.append(" y='").append(coords[1]).append("'");
			sb.append(" />");
		}
		
		response.setContentType("text/xml;charset=UTF-8");
		byte[] buff = sb.toString().getBytes("UTF-8");
		
		OutputStream outputStream = response.getOutputStream();
		outputStream.write(buff);
		outputStream.flush();
	}
	
	private void renderJSON(Map model, HttpServletRequest request, HttpServletResponse response) throws IOException {
		double[] coords = (double[])model.get("coords");
		String callback = (String)model.get("callback");
		byte[] buff = null;
		if (coords != null) {
			JSONObject coordsObject = new JSONObject();
			coordsObject.put("x", new Double(coords[0]));
			coordsObject.put("y", new Double(coords[1]));
			
			// only plain script identifiers are used as JSONP callback
			if (callback != null && callback.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {
				// With callback "cb" the body is cb({...}), with the JSON object text between the
				// parentheses. A callback that fails the pattern, such as "a(b", gets plain JSON
				// with no wrapper.
				buff = (callback + "(" + coordsObject.toString() + ")").getBytes("UTF-8");  
			} else {
				buff = coordsObject.toString().getBytes("UTF-8");  
			}
		}
		
		// Both the JSON and the JSONP bodies are sent as text/plain.
		response.setContentType("text/plain;charset=UTF-8");
		
		OutputStream outputStream = response.getOutputStream();
		if (buff != null) {
			outputStream.write(buff);
		}
		// The stream is flushed even when nothing was written because coords was null.
		outputStream.flush();
	}

}
