/*
 * Sends a request prepared by HTTPRequestBuilder through the shared client and converts the answer
 * body. A String is returned raw when asked for. Otherwise the XML mapper is used if the response
 * mime type mentions xml, else the JSON mapper. I/O and parse failures surface as HTTPException.
 */
package com.solrinix.usercenter.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

public class HTTPRequest {

	private final CloseableHttpClient httpClient;
	private final HttpUriRequest request;

	HTTPRequest(CloseableHttpClient httpClient, HttpUriRequest request) {
		this.httpClient = httpClient;
		this.request = request;
	}

	/**
	 * A status of 300 or more throws HTTPException. An empty answer gives null.
	 */
	public <T> T execute(Class<T> type) {
		// try-with-resources closes the response only after the body has been read fully into
		// text.
		try (CloseableHttpResponse response = httpClient.execute(request)) {
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() >= 300) {
				throw new HTTPException(status.toString());
			}
			HttpEntity entity = response.getEntity();
			HTTPContentType contentType = new HTTPContentType();
			// The charset taken from here decodes the body, and the mime type later picks the
			// mapper.
			contentType.setContentType(ContentType.get(entity));
			String text = entity == null ? "" : EntityUtils.toString(entity, contentType.getCharset());
			if (text.isEmpty()) {
				return null;
			}
			// Checked before the mime type, so a String request gets the raw text even for a JSON
			// or XML answer.
			if (type == String.class) {
				return type.cast(text);
			}
			// Substring test, so text/xml and application/xml both go to the XML mapper; anything
			// else, text/plain included, is parsed as JSON.
			if (contentType.getMimeType().contains("xml")) {
				return HTTPClientFactory.XML_MAPPER.readValue(text, type);
			}
			return HTTPClientFactory.JSON_MAPPER.readValue(text, type);
		} catch (IOException e) {
			throw new HTTPException(e);
		}
	}
}
