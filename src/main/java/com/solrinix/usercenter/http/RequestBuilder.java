/*
 * Last fluent step: request() produces the configured HTTPRequest.
 */
package com.solrinix.usercenter.http;

public interface RequestBuilder {

	HTTPRequest request();
}
