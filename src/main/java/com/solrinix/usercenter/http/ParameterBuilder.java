/*
 * Fluent step for request parameters, leading to the final request() call.
 */
package com.solrinix.usercenter.http;

public interface ParameterBuilder extends RequestBuilder {

    ParameterBuilder addParameter(String name, String value);

	ParameterBuilder setParameter(String name, String value);
}
