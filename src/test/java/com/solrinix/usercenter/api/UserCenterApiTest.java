/*
 * Runs the HTTP client and UCUtil's API against an in-process HttpServer bound to the port of the
 * configured url. Every request lands in record, which stores method, uri, headers and body in
 * static fields and replies with the status, contentType and answer set by the test. reset
 * restores a 200 JSON "{}" reply before each test. Each test then compares the recorded fields
 * with what should have been sent.
 */
package com.solrinix.usercenter.api;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrinix.usercenter.http.BodyBuilder;
import com.solrinix.usercenter.http.HTTPClientFactory;
import com.solrinix.usercenter.http.HTTPException;
import com.solrinix.usercenter.http.HTTPMethod;
import com.solrinix.usercenter.util.ReadConfigUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A server on the test url's port keeps the last request and sends the answer set here.
 */
class UserCenterApiTest {

	/**
	 * The server uses only the port of this url and binds to localhost, so the configured host has
	 * to reach localhost for requests to arrive.
	 */
	static final String URL = ReadConfigUtils.getConnectionParam("url");
	static HttpServer server;
	/**
	 * Static because record runs on the server's thread and the test reads them afterwards; record
	 * sets them before replying, so they are filled when the client call returns.
	 */
	static String method, uri, body, contentType, answer;
	static Headers headers;
	static int status;

	@BeforeAll
	static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", URI.create(URL).getPort()), 0);
		server.createContext("/", UserCenterApiTest::record);
		server.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@BeforeEach
	void reset() {
		// method is cleared so a test can assert that nothing was sent; uri, body and headers keep
		// the previous test's values.
		method = null;
		status = 200;
		contentType = "application/json";
		answer = "{}";
	}

	static void record(HttpExchange exchange) throws java.io.IOException {
		method = exchange.getRequestMethod();
		uri = exchange.getRequestURI().toString();
		headers = exchange.getRequestHeaders();
		// The \\A delimiter makes next() return the whole stream as one token; an empty body has
		// no token, hence the hasNext check.
		Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		body = in.hasNext() ? in.next() : "";
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", contentType);
		// -1 tells HttpServer there is no body, whereas 0 would mean chunked, so an empty answer
		// goes out with no body.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	static Map<String, Object> data(String key, Object value) {
		// Returns a mutable copy, so the code it is passed to may add keys.
		return new HashMap<String, Object>(Collections.singletonMap(key, value));
	}

	static void assertSent(String path, String hdr, String data) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// Single quotes keep the expected JSON readable; they are swapped for double quotes before
		// parsing, and comparing the parsed trees ignores key order and whitespace.
		String json = "{'REQUESTS':[{'REQ_MSG_HDR':" + hdr + ",'REQ_COMM_DATA':" + data + "}]}";
		assertEquals("POST " + path, method + " " + uri);
		assertEquals(mapper.readTree(json.replace('\'', '"')), mapper.readTree(body));
	}

	static BodyBuilder newRequest(HTTPMethod method) {
		return HTTPClientFactory.getInstance().newRequest(method, URL + "q");
	}

	@Test
	void loginPostsUserInfoUnderTyzhAndReturnsAnswer() throws Exception {
		answer = "{\"USER_ID\":\"7\"}";
		// The answer map comes back as is, while the sent data gained a service key and the header
		// carries the tyzh GUITAI_TYPE.
		assertEquals(data("USER_ID", "7"), UCUtil.getApi().login(data("ACCOUNT", "u1")));
		assertSent("/UC001002", "{'GUITAI_TYPE':'tyzh','SERVER_ID':'UC001002'}",
				"{'ACCOUNT':'u1','service':'UC001002'}");
	}

	@Test
	void submitUsesConfigOfGuitaiTypeWithIdAndToken() throws Exception {
		Map<String, String> stable = new HashMap<String, String>();
		stable.put("GUITAI_TYPE", UserCenterConstants.JY_SYSTEM);
		stable.put("USER_ID", "7");
		stable.put("USER_TOKEN", "t");
		// The expected request puts USER_ID in the query and USER_TOKEN in REQ_MSG_HDR, with
		// GUITAI_TYPE jy in the header.
		UCUtil.getApi().submit("F1", stable, data("x", 1));
		assertSent("/F1?userId=7", "{'GUITAI_TYPE':'jy','SERVER_ID':'F1','USER_TOKEN':'t'}",
				"{'x':1,'service':'F1'}");
	}

	@Test
	void logoutSendsIdAndToken() throws Exception {
		UCUtil.getApi().logout(data("x", 3), "7", "t");
		assertSent("/logout?userId=7", "{'GUITAI_TYPE':'tyzh','SERVER_ID':'logout','USER_TOKEN':'t'}",
				"{'x':3,'service':'logout'}");
	}

	@Test
	void emptyFunctionNumberThrowsBeforeSending() {
		// A blank function number is rejected with this message, and method stays null because
		// nothing reached the server.
		assertEquals("功能号不能为空！", assertThrows(RuntimeException.class,
				() -> UCUtil.getApi().submit(" ", null, data("x", 4))).getMessage());
		assertNull(method);
	}

	@Test
	void getSendsHeadersAndQueryAndReadsText() {
		contentType = "text/plain; charset=UTF-8";
		answer = "好";
		// The expected query b=2&a=4 shows that setParameter removed both earlier a values and
		// appended the new one after b.
		assertEquals("好", newRequest(HTTPMethod.GET).addHeader("X-A", "1").accept("text/plain")
				.addParameter("a", "1").addParameter("b", "2").addParameter("a", "3").setParameter("a", "4")
				.request().execute(String.class));
		assertEquals("GET /q?b=2&a=4 1 text/plain",
				method + " " + uri + " " + headers.getFirst("X-A") + " " + headers.getFirst("Accept"));
	}

	@Test
	void postFormSendsParametersAsBody() {
		answer = "{\"a\":1}";
		assertEquals(data("a", 1), newRequest(HTTPMethod.POST).form().addParameter("n", "值").request().execute(Map.class));
		// With form() the parameter goes in the body, percent-encoded as UTF-8 bytes, and the
		// query stays empty.
		assertEquals("/q n=%E5%80%BC", uri + " " + body);
		assertTrue(headers.getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"));
	}

	@Test
	void putChunkedXmlAndReadsXmlByMimeType() {
		contentType = "application/xml";
		answer = "<r><a>1</a></r>";
		// The XML answer parses into a map whose value is the String "1", unlike the number the
		// JSON tests get.
		assertEquals(data("a", "1"), newRequest(HTTPMethod.PUT).xml(data("k", "v")).chunked(true)
				.request().execute(Map.class));
		// chunked(true) arrives at the server as Transfer-Encoding: chunked.
		assertEquals("PUT chunked", method + " " + headers.getFirst("Transfer-Encoding"));
		assertTrue(body.contains("<k>v</k>") && headers.getFirst("Content-Type").startsWith("application/xml"));
	}

	@Test
	void deleteSendsBinaryAndEmptyAnswerIsNull() {
		answer = "";
		// The empty answer is sent with no body, and execute returns null even though a Map was
		// asked for.
		assertNull(newRequest(HTTPMethod.DELETE).binary(new byte[] {'b'}).request().execute(Map.class));
		assertEquals("DELETE b application/octet-stream", method + " " + body + " " + headers.getFirst("Content-Type"));
	}

	@Test
	void errorStatusThrowsHTTPException() {
		status = 404;
		// The exception message is the status line, so it contains the code 404.
		assertTrue(assertThrows(HTTPException.class,
				() -> newRequest(HTTPMethod.GET).request().execute(String.class)).getMessage().contains("404"));
	}
}
