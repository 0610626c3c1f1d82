/*
 * Fluent step choosing the request body: form, XML, JSON, text, binary, or chunked transfer.
 */
package com.solrinix.usercenter.http;

public interface BodyBuilder extends HeaderBuilder {

	HeaderBuilder form();
	
	BodyBuilder xml(Object xml);
	
	BodyBuilder json(Object json);
	
	BodyBuilder text(String mime, String text);

    BodyBuilder binary(byte[] binaryBody);

	BodyBuilder chunked(boolean chunked);
}
