/*
 * Checks that Config.readRemoteConfig sends a GET to whatever REMOTE_CONFIG_URL holds at the
 * moment of the call, returns normally on a 404 reply, and throws IOException when nothing listens
 * on the port. A local HTTP server records each request line and answers 200 only for paths ending
 * in config.xml, so the two reads hit a found path and then a not-found one.
 */
package com.branero.game.geompuzzle;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConfigTest {
    @Test
    public void readRemoteConfigGetsTheUrlAndFailsWithNoServer() throws Exception {
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system pick a free port, and the actual port is read back through
        // getAddress when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "<config/>".getBytes();
            int code = exchange.getRequestURI().getPath().endsWith("config.xml") ? 200 : 404;
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Config.REMOTE_CONFIG_URL = base + "/config.xml";
            Config.readRemoteConfig();
            Config.REMOTE_CONFIG_URL = base + "/missing.xml";
            // Config.readRemoteConfig is not wrapped in a catch here, so a 404 reply must not
            // throw.
            Config.readRemoteConfig();
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("GET /config.xml", "GET /missing.xml"), requests);

        int closedPort;
        // Binding to port 0 and closing at once leaves a port on which no server listens, so the
        // next read's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Config.REMOTE_CONFIG_URL = "http://127.0.0.1:" + closedPort + "/config.xml";
        try {
            Config.readRemoteConfig();
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }
}
