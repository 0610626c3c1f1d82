/*
 * Wraps an optional HttpClient ContentType and reports its MIME type and charset. It falls back to
 * application/json and UTF-8 when the type is unset or lacks that part. Each getter checks on its
 * own, so a type with a MIME type but no charset still yields UTF-8.
 */
package com.solrinix.usercenter.http;

import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;

public class HTTPContentType {

	static final Charset DEFAULT_CHARSET = CharSet.DEFAULT_CHAR_SET_CLASS;

	static final String DEFAULT_MIME_TYPE = "application/json";

	private ContentType contentType;

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public String getMimeType() {
		if (contentType != null && contentType.getMimeType() != null) {
			return contentType.getMimeType();
		}
		return DEFAULT_MIME_TYPE;
	}

	public Charset getCharset() {
		if (contentType != null && contentType.getCharset() != null) {
			return contentType.getCharset();
		}
		return DEFAULT_CHARSET;
	}
}
