/*
 * Runs a JDK HttpServer on a free loopback port. It logs each request's method, URI, Content-Type
 * and body into requests and replies 200 with answer. The WebUtil test checks how a form map is
 * encoded for get, json post and form post, and that a refused connection reaches the callback as
 * an error. The holiday test points http.proxyPort at the server so that DateUtil's lookup lands
 * there, then checks how each reply changes the holiday flag.
 */
package com.obtafen.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.ArrayMap;

import com.obtafen.base.AppRun;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * HTTP through WebUtil and the holiday lookup, against a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    HttpServer server;
    String answer = "ok";
    final ArrayList<String> requests = new ArrayList<>();

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system choose a free port; url() reads back the one it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        // Moves http.proxyPort off this server's port, which the holiday test set.
        System.setProperty("http.proxyPort", "9");
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /**
     * Sends and waits for the callback; gives what the callback saw: the text, or the error.
     */
    String send(WebUtil www, String method, String format) throws InterruptedException {
        // The one-element array gives the callback lambda a slot to write into; it is read after
        // the posted callback has run.
        String[] seen = {null};
        www.callback = () -> seen[0] = www.Error() == null ? www.Text() : "error";
        www.Send(method, format);
        AppRun.awaitPost();
        return seen[0];
    }

    @Test
    public void getAndPostCarryTheForm() throws InterruptedException {
        ArrayMap<String, Object> form = new ArrayMap<>();
        form.put("a", "1");
        form.put("b", 2);
        assertEquals("ok", send(new WebUtil(url(), form), "get", "form"));
        assertEquals("ok", send(new WebUtil(url(), form), "post", "json"));
        assertEquals("ok", send(new WebUtil(url(), form), "post", "form"));
        assertEquals("ok", send(new WebUtil(url()), "post", null));
        // GET puts the form in the query in map order and sends no Content-Type. The int 2 is
        // written as b=2 here and as a JSON number in the json body.
        assertEquals("GET /api?a=1&b=2 null ", requests.get(0));
        assertEquals("POST /api application/json; charset=utf-8 {\"a\":\"1\",\"b\":2}", requests.get(1));
        assertEquals("POST /api application/x-www-form-urlencoded; charset=utf-8 a=1&b=2", requests.get(2));
        // A post without a form sends an empty body and no Content-Type.
        assertEquals("POST /api null ", requests.get(3));

        server.stop(0);
        WebUtil refused = new WebUtil(url());
        // With the server stopped, the connection is refused. A null method and format still send,
        // and the callback sees Error set while Text stays null.
        assertEquals("error", send(refused, null, null));
        assertNull(refused.Text());
        assertNotNull(refused.Error());
    }

    @Test
    public void holidayAnswersSetOrClearTheFlag() throws InterruptedException {
        // The lookup goes to this server as if to a proxy, so the log holds its absolute URL.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        String[] answers = {"1", "2", "0", "other"};
        // Worked cases: replies 1 and 2 turn false to true, 0 turns true to false, and "other"
        // keeps a true flag true.
        boolean[] before = {false, false, true, true};
        boolean[] after = {true, true, false, true};
        for (int i = 0; i < answers.length; i++) {
            answer = answers[i];
            DateUtil date = new DateUtil();
            date.holiday = before[i];
            // Calendar months count from 0, so month 2 is sent as 03 in the d parameter.
            date.SetTime(new GregorianCalendar(2024, 2, 5).getTime());
            AppRun.awaitPost();
            assertEquals(answers[i], after[i], date.holiday);
        }
        assertEquals("GET http://tool.bitefu.net/jiari/?d=20240305 null ", requests.get(0));

        // The lookup failing leaves the flag as it was.
        server.stop(0);
        DateUtil date = new DateUtil();
        date.holiday = true;
        date.SetTime(null);
        AppRun.awaitPost();
        assertTrue(date.holiday);
        // No new request is logged, and the flag kept its true value.
        assertEquals(answers.length, requests.size());
    }
}
