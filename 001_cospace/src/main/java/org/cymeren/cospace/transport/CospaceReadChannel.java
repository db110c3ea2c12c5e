/*
 * Wraps the response body of a URLConnection as a ReadableByteChannel, so callers can read binary
 * data into ByteBuffers. Each channel method delegates to a channel built over the connection's
 * input stream, and getURLConnection hands back the connection unchanged.
 */
package org.cymeren.cospace.transport;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

import org.cymeren.cospace.session.Session;

//-------------------------------------------------------------------
public class CospaceReadChannel implements ReadableByteChannel {

	private Session session;
	private URLConnection conn;
	private InputStream in;
	private ReadableByteChannel inChannel;

	//-------------------------------------------------------------------
	public CospaceReadChannel(Session session, URLConnection conn) throws IOException {
		this.session = session;
		this.conn    = conn;
		in         = conn.getInputStream();
		inChannel  = Channels.newChannel(in);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.channels.Channel#isOpen()
	 */
	@Override
	public boolean isOpen() {
		return inChannel.isOpen();
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.channels.Channel#close()
	 */
	@Override
	public void close() throws IOException {
		// Closing the wrapping channel also closes the underlying input stream.
		inChannel.close();
	}

	//-------------------------------------------------------------------
	public URLConnection getURLConnection() {
		return conn;
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.channels.ReadableByteChannel#read(java.nio.ByteBuffer)
	 */
	@Override
	public int read(ByteBuffer dst) throws IOException {
		return inChannel.read(dst);
	}

}
