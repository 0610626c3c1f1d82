/*
 * The four HTTP verbs a request can be sent with.
 */
package com.solrinix.usercenter.http;

public enum HTTPMethod {
	GET, POST, PUT, DELETE
}
