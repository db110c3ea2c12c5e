/*
 * Wraps the request body of a URLConnection as a WritableByteChannel for streaming binary uploads.
 * Writes go straight to a channel over the connection's output stream. close() first asks the
 * owning Session to finish the write channel, passing UploadFileResponse.class, and only then
 * closes the stream, so all data must be written before closing.
 */
package org.cymeren.cospace.transport;

import de.cospace.CospaceException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

import org.cymeren.cospace.object.UploadFileResponse;
import org.cymeren.cospace.session.Session;

//-------------------------------------------------------------------
public class CospaceWriteChannel implements WritableByteChannel {
	
	private Session session;
	private URLConnection conn;
	private OutputStream out;
	private WritableByteChannel outChannel;

	//-------------------------------------------------------------------
	public CospaceWriteChannel(Session session, URLConnection conn) throws IOException {
		this.session = session;
		this.conn    = conn;
		// The output stream is taken here, so the connection must already allow output (doOutput
		// set) before this constructor runs, or getOutputStream throws.
		out        = conn.getOutputStream();
		outChannel = Channels.newChannel(out);
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.channels.Channel#isOpen()
	 */
	@Override
	public boolean isOpen() {
		return outChannel.isOpen();
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.channels.Channel#close()
	 */
	@Override
	public void close() throws IOException {
		try {
			// The session finishes the upload before the stream is closed. A CospaceException from
			// it is rethrown as IOException to fit the Channel contract, and the finally block
			// closes the stream even when that call fails.
			session.closeWriteChannel(this, UploadFileResponse.class);
		} catch (CospaceException e) {
			throw new IOException(e);
		} finally {
			outChannel.close();
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.nio.channels.WritableByteChannel#write(java.nio.ByteBuffer)
	 */
	@Override
	public int write(ByteBuffer src) throws IOException {
		return outChannel.write(src);
	}

	//-------------------------------------------------------------------
	public URLConnection getURLConnection() {
		return conn;
	}

}
