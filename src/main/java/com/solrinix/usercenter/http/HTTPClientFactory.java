/*
 * Holds one shared Apache client and the Jackson JSON and XML mappers that the request classes
 * use. Each builder from newRequest gets that same client, so every request made through the
 * singleton goes through one client.
 */
package com.solrinix.usercenter.http;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

public class HTTPClientFactory {

	/**
	 * Package-visible so HTTPRequest and HTTPRequestBuilder parse and write bodies with the same
	 * mapper instances.
	 */
	static final ObjectMapper JSON_MAPPER = new ObjectMapper();
	static final XmlMapper XML_MAPPER = new XmlMapper();

	private static final HTTPClientFactory INSTANCE = new HTTPClientFactory();

	private final CloseableHttpClient httpClient = HttpClients.createDefault();

	public static HTTPClientFactory getInstance() {
		return INSTANCE;
	}

	public BodyBuilder newRequest(HTTPMethod method, String url) {
		return new HTTPRequestBuilder(httpClient, method, url);
	}

	/**
	 * Serialises json (a String passes through unchanged), POSTs it and parses the answer as type;
	 * an empty answer gives null.
	 */
	public <T> T postJson(String url, Class<T> type, Object json) {
		return newRequest(HTTPMethod.POST, url).json(json).request().execute(type);
	}
}
