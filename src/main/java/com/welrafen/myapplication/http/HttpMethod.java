/*
 * Request methods; HttpService uses POST when none is given.
 */
package com.welrafen.myapplication.http;

public enum HttpMethod {

    GET,

    POST,

    @Deprecated
    HEAD,

    @Deprecated
    OPTIONS,

    @Deprecated
    PUT,

    @Deprecated
    DELETE,

    @Deprecated
    TARCE,
}
