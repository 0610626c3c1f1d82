/*
 * Fluent step adding request headers, including Accept, before parameters.
 */
package com.solrinix.usercenter.http;

public interface HeaderBuilder extends ParameterBuilder {

	HeaderBuilder addHeader(String name, String value);

	HeaderBuilder accept(String mimeType);
}
