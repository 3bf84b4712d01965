/*
 * Drives the web app through a real DispatcherServlet configured from src/main/webapp, sending
 * hand-built GET requests and checking the XML or JSON body. The expected numbers are the ones the
 * service test gets directly, so these tests check name parsing, base defaults, error answers and
 * output formats rather than the projection itself.
 */
package com.syritra.service.web.transcoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Requests through the DispatcherServlet of the web app's own WEB-INF files.
 */
public class TransCoordWebAppTest {
	/**
	 * Tests append toCoord and any other parameters to this shared source point.
	 */
	private static final String WGS84_POINT = "x=127.0276&y=37.4979&fromCoord=WGS84";
	/**
	 * matches() needs the whole body to be this one element; the groups capture x and y.
	 */
	private static final Pattern XML_RESULT = Pattern.compile("<result x='(.*)' y='(.*)' />");

	private static MockServletContext context;
	private static DispatcherServlet servlet;

	@BeforeClass
	public static void startWebApp() throws Exception {
		// The file-system loader roots the context at the source webapp folder, so the WEB-INF
		// files are read from there.
		context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servlet = new DispatcherServlet();
		// DispatcherServlet derives its config namespace from this name, as transcoord-servlet.
		servlet.init(new MockServletConfig(context, "transcoord"));
	}

	private static MockHttpServletResponse get(String handler, String query) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/transcoord/" + handler);
		// The mock does not derive servlet path and path info from the URI, so they are set by
		// hand for handler mapping to work.
		request.setServletPath("/transcoord");
		request.setPathInfo("/" + handler);
		// The mock does not parse the query string into parameters either, so each pair is added
		// below. Every pair must contain '=', and values go in exactly as written, with no URL
		// decoding.
		request.setQueryString(query);
		for (String param : query.split("&")) {
			// The limit of 2 keeps any later '=' inside the value.
			String[] nameValue = param.split("=", 2);
			request.addParameter(nameValue[0], nameValue[1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	private static void assertXmlPoint(double x, double y, String handler, String query) throws Exception {
		MockHttpServletResponse response = get(handler, query);
		assertEquals("text/xml;charset=UTF-8", response.getContentType());
		Matcher matcher = XML_RESULT.matcher(response.getContentAsString());
		assertTrue(response.getContentAsString(), matcher.matches());
		assertEquals(x, Double.parseDouble(matcher.group(1)), 0.01);
		assertEquals(y, Double.parseDouble(matcher.group(2)), 0.01);
	}

	@Test
	public void convertsByNameWithDefaultBases() throws Exception {
		// With no base given, the result equals WTM at base (127, 38) from the service test, so
		// that is the handler's default.
		assertXmlPoint(202440.610629, 444271.408583, "convert", WGS84_POINT + "&toCoord=WTM");
	}

	@Test
	public void matchesNamesInAnyCaseAndTakesTheDefaultOfAMissingBase() throws Exception {
		// Lower-case names and the short name wgs give the same body as the upper-case names.
		assertEquals(get("convert", WGS84_POINT + "&toCoord=WTM").getContentAsString(),
			get("convert", "x=127.0276&y=37.4979&fromCoord=wgs&toCoord=wtm").getContentAsString());
		// Only toBaseX is given, and the result equals base (129, 38), so the missing y base falls
		// back to 38.
		assertXmlPoint(25779.245252, 445796.453389, "convert", WGS84_POINT + "&toCoord=TM&toBaseX=129");
	}

	@Test
	public void answersNullForAnUnknownNameOrABadNumber() throws Exception {
		// An unknown name such as GRS80, a non-numeric y and a missing y all give the same XML
		// null element.
		assertEquals("<null />", get("convert", "x=127.0276&y=37.4979&fromCoord=GRS80&toCoord=TM").getContentAsString());
		assertEquals("<null />", get("convert", "x=127.0276&y=north&fromCoord=WGS84&toCoord=TM").getContentAsString());
		assertEquals("<null />", get("convert", "x=127.0276&fromCoord=WGS84&toCoord=TM").getContentAsString());
		// In JSON mode the same failure leaves the body empty instead.
		assertEquals("", get("convert", "x=127.0276&y=north&fromCoord=WGS84&toCoord=TM&output=json").getContentAsString());
	}

	@Test
	public void namedHandlerTakesANumericCodeAndExplicitBases() throws Exception {
		// The named handler reads toCoord as a number; code 1 with base (129, 38) gives the TM
		// point of the service test.
		assertXmlPoint(25779.245252, 445796.453389, "convertWGS2",
			"x=127.0276&y=37.4979&toCoord=1&fromBaseX=-1&fromBaseY=-1&toBaseX=129&toBaseY=38");
		// Without bases the request fails with an exception thrown out of servlet.service. fail
		// throws AssertionError, which is not an Exception, so it is not caught here.
		try {
			get("convertWGS2", "x=127.0276&y=37.4979&toCoord=1");
			fail("missing bases accepted");
		} catch (Exception e) {
		}
	}

	@Test
	public void writesJsonAndJsonp() throws Exception {
		MockHttpServletResponse response = get("convert", WGS84_POINT + "&toCoord=KTM&output=json");
		// JSON is sent as text/plain.
		assertEquals("text/plain;charset=UTF-8", response.getContentType());
		String json = response.getContentAsString();
		// json-simple parses decimals as Double, hence the casts.
		JSONObject point = (JSONObject)JSONValue.parse(json);
		assertEquals(314216.298606, ((Double)point.get("x")).doubleValue(), 0.01);
		assertEquals(544420.438600, ((Double)point.get("y")).doubleValue(), 0.01);
		// The output name matches in any case, and a plain callback name wraps the JSON as
		// fn(...).
		assertEquals("fn(" + json + ")", get("convert", WGS84_POINT + "&toCoord=KTM&output=JSON&callback=fn").getContentAsString());
		// A callback of alert(1) is not applied, and the bare JSON comes back.
		assertEquals(json, get("convert", WGS84_POINT + "&toCoord=KTM&output=json&callback=alert(1)").getContentAsString());
	}

}
