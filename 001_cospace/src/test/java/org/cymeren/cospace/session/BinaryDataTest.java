/*
 * Serves the same 100000 random bytes through two handlers that answer in awkward ways, and checks
 * that requestBinaryData returns them byte for byte.
 */
package org.cymeren.cospace.session;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Binary downloads from a plain HTTP server on 127.0.0.1 that answers as the stand-in never does:
 * without a Content-Length header, and slower than the session waits before reading.
 */
class BinaryDataTest {

	private HttpServer http;
	private byte[] data = new byte[100000];

	//-------------------------------------------------------------------
	@BeforeEach
	void startServer() throws Exception {
		// A fixed seed gives the same bytes on every run.
		new Random(1).nextBytes(data);
		// Port 0 lets the system pick a free port, which the test reads back from the server
		// address.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/chunked", ex -> {
			// A length of 0 makes the JDK server send the body chunked, with no Content-Length.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(data);
			ex.close();
		});
		http.createContext("/slow", ex -> {
			// The full length is announced, but only the first 1000 bytes go out before a 1.5
			// second pause; the other 99000 follow after it.
			ex.sendResponseHeaders(200, data.length);
			ex.getResponseBody().write(data, 0, 1000);
			ex.getResponseBody().flush();
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			ex.getResponseBody().write(data, 1000, data.length-1000);
			ex.close();
		});
		http.start();
	}

	//-------------------------------------------------------------------
	@AfterEach
	void stopServer() {
		http.stop(0);
	}

	//-------------------------------------------------------------------
	@Test
	void wholeBodyIsRead() throws Exception {
		Session session = new Session("127.0.0.1:"+http.getAddress().getPort());
		assertArrayEquals(data, session.requestBinaryData("/chunked"));
		assertArrayEquals(data, session.requestBinaryData("/slow"));
	}

}
