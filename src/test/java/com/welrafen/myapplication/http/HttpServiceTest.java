/*
 * Runs HttpService against a local JDK HttpServer that records every request it gets and answers
 * with whatever the status and reply fields hold at that moment. Each test sets those fields,
 * builds a service with a URL, params and an optional response type, and passes it to run. run
 * hands execute a callback and blocks until the callback has fired, then returns the success flag,
 * code, message and parsed data. The assertions compare the recorded request with the expected
 * method, path, query and body, and compare what the service reported with the expected values.
 * The cases are a GET query, a raw POST body, a reply that is not JSON, and two kinds of transport
 * failure.
 */
package com.welrafen.myapplication.http;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.service.HttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * How HttpConnect forms GET and POST requests, and how HttpService reports each kind of answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    /**
     * Created on a free port before each test and stopped after it; url reads the port back from
     * it, so url only works while the server is bound.
     */
    private HttpServer server;
    /**
     * One entry per handled request, in arrival order, as method, raw path, raw query and body
     * joined by single spaces. An empty body leaves a trailing space, and an empty query leaves
     * two spaces side by side.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test method, so both fields start at these values in
     * every test and a test only has to override the one it needs.
     */
    private int status = 200;
    private String reply = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"rname\":\"Li\"}}";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port, so runs never depend on a fixed port; backlog
        // 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // The whole request body is drained before replying, so a POST body is recorded in
            // full.
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " "
                    + exchange.getRequestURI().getRawQuery() + " " + body.toString("UTF-8"));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length is declared, so the client can read the reply to its end; with
            // status 500 the reply body is still sent.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes at once, without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The callback may run on another thread, so the array carries its four arguments out, and
     * waitFor polls until result[0] is set. The wait keys on the success flag because every
     * outcome reports it, while data may stay null.
     */
    private Object[] run(HttpService service) {
        Object[] result = new Object[4];
        service.execute((isSuccess, code, msg, data) -> {
            result[0] = isSuccess;
            result[1] = code;
            result[2] = msg;
            result[3] = data;
        });
        TestSupport.waitFor(() -> result[0] != null);
        return result;
    }

    @Test
    public void getSendsParamsAsTheQueryAndParsesTheBean() throws Exception {
        Object[] r = run(new HttpService(RuntimeEnvironment.getApplication(), HttpMethod.GET)
                .addUrl(url("/api/Users/getUserInfo?")).addParam("token", "abc").addResponseInfoClass(UserBean.class));
        // The '?' closing the URL is followed by the encoded params, and a GET sends no body, so
        // the line ends in the separator space.
        assertEquals("GET /api/Users/getUserInfo token=abc ", seen.get(0));
        assertEquals(true, r[0]);
        assertEquals(0, r[1]);
        assertEquals("ok", r[2]);
        assertEquals("Li", ((UserBean) r[3]).data.rname);

        // a URL written without '?' still gets its query
        run(new HttpService(RuntimeEnvironment.getApplication(), HttpMethod.GET)
                .addUrl(url("/api/Scheme/getPftPage")).addParam("page", 2));
        // When the URL has no '?', the service still puts token-free params in the query: page=2
        // arrives as the query of the second request.
        assertEquals("GET /api/Scheme/getPftPage page=2 ", seen.get(1));

        // a type token maps the body as a class does
        r = run(new HttpService(RuntimeEnvironment.getApplication(), HttpMethod.GET)
                .addUrl(url("/x?")).addResponseInfoTypeToken(new TypeToken<UserBean>() {}));
        // Parsing through TypeToken<UserBean> gives the same bean as passing UserBean.class.
        assertEquals(0, r[1]);
        assertEquals("Li", ((UserBean) r[3]).data.rname);
    }

    @Test
    public void postSendsParamsRawAsTheBodyAndReportsTheServerStatus() throws Exception {
        // The server's status is a JSON string here, yet the service reports it as the integer 3,
        // with success still true because the exchange itself worked.
        reply = "{\"status\":\"3\",\"msg\":\"密码错误\"}";
        Object[] r = run(new HttpService(RuntimeEnvironment.getApplication(), HttpMethod.POST)
                .addUrl(url("/api/Users/login?")).addParam("content", "[{\"m\":\"a+b=c\"}]"));
        // The params form the body as written, unencoded: the '+' and the quotes reach the server
        // as is. The query is empty, hence the double space.
        assertEquals("POST /api/Users/login  content=[{\"m\":\"a+b=c\"}]", seen.get(0));
        assertEquals(true, r[0]);
        assertEquals(3, r[1]);
        assertEquals("密码错误", r[2]);
        // No response class was given and the reply has no data, so data comes back null.
        assertNull(r[3]);
    }

    @Test
    public void unparsableAnswerFailsWithCodeMinusOne() throws Exception {
        reply = "<html>";
        Object[] r = run(new HttpService(RuntimeEnvironment.getApplication(), HttpMethod.GET).addUrl(url("/x?")));
        assertEquals(false, r[0]);
        assertEquals(-1, r[1]);
        // A body that does not parse as JSON reports code -1, with a message beginning with the -6
        // text.
        assertTrue(((String) r[2]).startsWith("未知错误(code:-6)"));
    }

    @Test
    public void transportFailuresGiveCodeMinusTwo() throws Exception {
        // An HTTP error status counts as a transport failure, not as a server answer.
        status = 500;
        Object[] r = run(new HttpService(RuntimeEnvironment.getApplication(), HttpMethod.GET).addUrl(url("/x?")));
        assertEquals(false, r[0]);
        assertEquals(-2, r[1]);
        assertEquals("网络异常", r[2]);

        // The URL is built before stopping, because url needs the live server's port; after the
        // stop the connection is refused.
        String closed = url("/x?");
        server.stop(0);
        r = run(new HttpService(RuntimeEnvironment.getApplication(), HttpMethod.POST).addUrl(closed).addParam("a", 1));
        assertEquals(false, r[0]);
        assertEquals(-2, r[1]);
        assertEquals("网络异常", r[2]);
    }
}
