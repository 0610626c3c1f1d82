/*
 * Unchecked exception for HTTP failures, built from a message or wrapping an underlying cause.
 */
package com.solrinix.usercenter.http;

public class HTTPException extends RuntimeException {

	private static final long serialVersionUID = 7001012737020275126L;

	public HTTPException(String msg) {
		super(msg);
	}

	public HTTPException(Throwable cause) {
		super(cause);
	}
}
