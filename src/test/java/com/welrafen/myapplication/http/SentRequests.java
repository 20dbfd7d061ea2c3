package com.welrafen.myapplication.http;

import org.junit.rules.ExternalResource;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/**
 * Records each request the app's connections make, as "METHOD url", through the JVM's response cache,
 * which every HttpURLConnection asks first (and which answers nothing here).
 */
public class SentRequests extends ExternalResource {

    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Override
    protected void before() {
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                seen.add(method + " " + uri);
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
    }

    @Override
    protected void after() {
        ResponseCache.setDefault(null);
    }

    /** Asserts that a request was made with this method and URL, with or without a query. */
    public void assertSent(String request) {
        assertTrue(request + " in " + seen, seen.stream().anyMatch(r -> r.equals(request) || r.startsWith(request + "?")));
    }

    @Override
    public String toString() {
        return seen.toString();
    }
}
