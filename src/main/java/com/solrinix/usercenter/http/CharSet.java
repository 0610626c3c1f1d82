/*
 * Adds UTF-8 defaults, as a name and as a Charset, to the encoding-name constants inherited from
 * Commons Codec's CharEncoding.
 */
package com.solrinix.usercenter.http;

import java.nio.charset.Charset;

import org.apache.commons.codec.CharEncoding;

public class CharSet extends CharEncoding{

	public static final String DEFAULT_CHAR_SET_STRING = "UTF-8";
	public static final Charset DEFAULT_CHAR_SET_CLASS = Charset.forName(DEFAULT_CHAR_SET_STRING);
}
