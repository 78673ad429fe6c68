/*
 * Serves files from stubs/songs on a local port and points the JVM's http proxy properties at that
 * port, so http requests made after construction arrive here. stop() ends serving but leaves the
 * proxy set, and clearProxy() is the separate call that restores direct connections. A test can
 * set gate to hold each response halfway.
 */
package com.evneno.singer;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Test helper: the songs' server stand-in (stubs/songs) on 127.0.0.1, with the JVM's http proxy
 * setting pointed at it, so every http URL the app names reaches this machine.
 */
public class SongServer {
    public final HttpServer server;
    /** While set, a song is sent in two halves with a wait on this gate between them. */
    public CountDownLatch gate;

    public SongServer() throws Exception {
        // Port 0 lets the system pick a free port, which the proxy setting reads back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            Path song = Paths.get("stubs/songs" + exchange.getRequestURI().getPath());
            // A missing file still gets 200 with the two-byte body ok, so any URL succeeds.
            byte[] body = Files.isRegularFile(song) ? Files.readAllBytes(song) : "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // The split uses integer division, so a 5-byte body sends 2 bytes and then 3.
                out.write(body, 0, body.length / 2);
                out.flush();
                if (gate != null) {
                    gate.await();
                }
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (InterruptedException ignored) {
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // An empty list stops the JDK default from bypassing the proxy for localhost addresses.
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Stops serving; the proxy setting stays, so requests are refused. */
    public void stop() {
        server.stop(0);
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }
}
