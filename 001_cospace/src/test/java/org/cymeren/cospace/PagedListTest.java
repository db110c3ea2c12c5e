/*
 * Checks that a PagedList fetches its first page when it is built, and later pages only as
 * iteration reaches them. A local HttpServer records each request URI and answers the n-th request
 * with the n-th entry of PAGES. The test then checks the UUIDs seen, the number of requests and
 * the offset in each URI.
 */
package org.cymeren.cospace;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import de.cospace.CospaceType;
import de.cospace.SearchFilter;
import de.cospace.SearchFilter.ResultOrder;
import de.cospace.object.CospaceObject;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.cymeren.cospace.object.CospaceObjectImpl;
import org.cymeren.cospace.session.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PagedListTest {

	/**
	 * Pages for count 2: two full pages, then a short one that ends the listing.
	 */
	private static final String[][] PAGES = {{"u1", "u2"}, {"u3", "u4"}, {"u5"}};

	private HttpServer server;
	/**
	 * Synchronized because the server's handler thread appends while the test thread reads.
	 */
	private List<String> uris = Collections.synchronizedList(new ArrayList<>());

	//-------------------------------------------------------------------
	@AfterEach
	void tearDown() {
		server.stop(0);
	}

	//-------------------------------------------------------------------
	@Test
	void loadsPagesOnDemand() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			uris.add(ex.getRequestURI().toString());
			StringJoiner objs = new StringJoiner(",");
			// The number of requests so far picks the page: the first request gets PAGES[0], the
			// second PAGES[1], and the third and any later one get the last page.
			for (String uuid : PAGES[Math.min(uris.size(), PAGES.length)-1])
				objs.add("\""+uuid+"\":{\"type\":\"XOBJECT\"}");
			byte[] body = ("{\"status\":\"OK\",\"object\":{"+objs+"}}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		Session session = new Session("127.0.0.1:"+server.getAddress().getPort());

		PagedList<CospaceObject> list = new PagedList<>(session, "tagAll",
				new SearchFilter().setCount(2).setOrder(ResultOrder.DESCENDING).setType(CospaceType.XOBJECT), null);
		// Building the list already fetches the first page, at offset 0.
		assertEquals(List.of("/api/object?tag=tagAll&offset=0&count=2&order=DESCENDING&type=XOBJECT"), uris);

		Iterator<CospaceObject> it = list.iterator();
		Set<String> seen = new HashSet<>();
		while (it.hasNext()) {
			CospaceObject obj = it.next();
			assertSame(session, ((CospaceObjectImpl)obj).getSession());
			seen.add(obj.getUUID());
			// After the first two objects, no second request may have been made yet.
			if (seen.size()==2)
				assertEquals(1, uris.size());
		}
		assertEquals(Set.of("u1", "u2", "u3", "u4", "u5"), seen);
		assertFalse(it.hasNext());
		assertEquals(3, uris.size());
		// Offsets advance by the count: 0, 2, 4.
		for (int i=0; i<3; i++)
			assertTrue(uris.get(i).contains("&offset="+(2*i)+"&"), uris.get(i));
	}

}
