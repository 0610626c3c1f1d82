/*
 * Collects method, url, headers, parameters and one body, then request() assembles them into an
 * Apache request wrapped in HTTPRequest. Each body setter replaces the body field, so only the
 * last one counts, and form() makes request() replace any such body with the url-encoded
 * parameters. Headers go straight into the Apache RequestBuilder, while parameters are held until
 * request(), so setParameter can still remove earlier values.
 */
package com.solrinix.usercenter.http;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHeaders;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

class HTTPRequestBuilder implements BodyBuilder {

	private final CloseableHttpClient httpClient;
	private final String url;
	private final org.apache.http.client.methods.RequestBuilder builder;
	/**
	 * Kept in insertion order; duplicate names are allowed until setParameter drops every pair
	 * with that name.
	 */
	private final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
	private boolean form;
	private AbstractHttpEntity body;
	/**
	 * Applied only in request(), so it may be set before or after the body.
	 */
	private boolean chunked;

	HTTPRequestBuilder(CloseableHttpClient httpClient, HTTPMethod method, String url) {
		this.httpClient = httpClient;
		this.url = url;
		// The enum constant name, such as GET, becomes the HTTP verb.
		this.builder = org.apache.http.client.methods.RequestBuilder.create(method.name());
	}

	/**
	 * The parameters become the body instead of the query string.
	 */
	@Override
	public HeaderBuilder form() {
		form = true;
		return this;
	}

	@Override
	public BodyBuilder xml(Object xml) {
		return text("application/xml", write(HTTPClientFactory.XML_MAPPER, xml));
	}

	@Override
	public BodyBuilder json(Object json) {
		return text("application/json", write(HTTPClientFactory.JSON_MAPPER, json));
	}

	@Override
	public BodyBuilder text(String mime, String text) {
		body = new StringEntity(text, ContentType.create(mime, CharSet.DEFAULT_CHAR_SET_CLASS));
		return this;
	}

	@Override
	public BodyBuilder binary(byte[] binaryBody) {
		body = new ByteArrayEntity(binaryBody, ContentType.APPLICATION_OCTET_STREAM);
		return this;
	}

	@Override
	public BodyBuilder chunked(boolean chunked) {
		this.chunked = chunked;
		return this;
	}

	@Override
	public HeaderBuilder addHeader(String name, String value) {
		builder.addHeader(name, value);
		return this;
	}

	@Override
	public HeaderBuilder accept(String mimeType) {
		// setHeader replaces any earlier Accept, unlike addHeader, which appends.
		builder.setHeader(HttpHeaders.ACCEPT, mimeType);
		return this;
	}

	@Override
	public ParameterBuilder addParameter(String name, String value) {
		parameters.add(new BasicNameValuePair(name, value));
		return this;
	}

	@Override
	public ParameterBuilder setParameter(String name, String value) {
		// Example: a=1, b=2, a=3, then setParameter a=4 gives b=2, a=4; the new pair goes to the
		// end.
		parameters.removeIf(parameter -> parameter.getName().equals(name));
		return addParameter(name, value);
	}

	@Override
	public HTTPRequest request() {
		try {
			URIBuilder uri = new URIBuilder(url);
			if (form) {
				// The form body overwrites any json, xml, text or binary body set earlier.
				body = new UrlEncodedFormEntity(parameters, CharSet.DEFAULT_CHAR_SET_CLASS);
			} else {
				// Appended after any query already present in url.
				uri.addParameters(parameters);
			}
			builder.setUri(uri.build());
		} catch (URISyntaxException e) {
			throw new HTTPException(e);
		}
		// Null when no body setter was called and form is off; setEntity(null) then sends no body.
		if (body != null) {
			body.setChunked(chunked);
		}
		return new HTTPRequest(httpClient, builder.setEntity(body).build());
	}

	private static String write(ObjectMapper mapper, Object value) {
		// A String is taken as already serialised and sent verbatim, not quoted as a JSON string.
		if (value instanceof String) {
			return (String) value;
		}
		try {
			return mapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new HTTPException(e);
		}
	}
}
