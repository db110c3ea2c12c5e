package org.cymeren.cospace;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.cospace.session.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import cospace.server.CospaceServer;

/**
 * Starts the cospace stand-in on a free port of 127.0.0.1 for each test and logs its accounts in
 * (alice and bob, whose passwords are their names and "-secret").
 */
abstract class StandInTest {

	protected CospaceServer server;
	private List<CospaceConnectionImpl> open = new ArrayList<>();

	//-------------------------------------------------------------------
	@BeforeEach
	void startServer() throws Exception {
		server = new CospaceServer(0);
	}

	//-------------------------------------------------------------------
	@AfterEach
	void stopServer() {
		// Connections are closed before the server stops, so none is left pointing at a stopped
		// server.
		open.forEach(CospaceConnectionImpl::close);
		server.stop();
	}

	//-------------------------------------------------------------------
	protected Session login(String user, String pass) throws Exception {
		// The address is host, colon and port, and the port is read from the running server
		// because it was started with port 0.
		Session session = new Session("127.0.0.1:"+server.getPort());
		session.setup(user, pass);
		return session;
	}

	//-------------------------------------------------------------------
	protected CospaceConnectionImpl connect(String user, String pass) throws Exception {
		CospaceConnectionImpl con = new CospaceConnectionImpl(login(user, pass));
		open.add(con);
		return con;
	}

	//-------------------------------------------------------------------
	protected CospaceConnectionImpl connect(String user) throws Exception {
		return connect(user, user+"-secret");
	}

}
