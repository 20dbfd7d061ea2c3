/*
 * Request failure kinds; HttpService turns most into user-facing messages.
 */
package com.welrafen.myapplication.http;

public enum HttpError {
	CANCEL,
	CONNECT_FAILED,
	CONNECT_TIME_OUT,
	HTTP_RESPONSE_ERROR,
	ERROR,
	OUT_OF_MEMORY,
}
