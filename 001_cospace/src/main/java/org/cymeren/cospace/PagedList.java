package org.cymeren.cospace;

import de.cospace.CospaceException;
import de.cospace.SearchFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;
import org.cymeren.cospace.object.CospaceObjectImpl;
import org.cymeren.cospace.object.ObjectListResponse;
import org.cymeren.cospace.session.CospaceRequest;
import org.cymeren.cospace.session.Session;
import org.cymeren.cospace.transport.Method;

/**
 * Search result that is loaded page by page while the caller iterates. Each page is asked for
 * with
 * <pre>GET /api/object?tag=&lt;tag&gt;&amp;offset=&lt;n&gt;&amp;count=&lt;count&gt;&amp;order=&lt;ASCENDING|DESCENDING&gt;[&amp;type=&lt;CospaceType&gt;]</pre>
 * and answered with an ObjectListResponse, <code>{"status":"OK","object":{uuid:{"type":..}}}</code>.
 * The first page is loaded at once, each further one only when the caller iterates past the
 * objects loaded so far, until the server gives fewer objects than a page holds.
 */
public class PagedList<T> implements Iterable<T> {

	private final static Logger logger = Logger.getLogger("cospace.search");

	private Session session;
	private String tag;
	private SearchFilter filter;
	private WeakToFullFinisher<T> finisher;
	private List<T> loaded;
	private boolean complete;

	//--------------------------------------------------------------------
	/**
	 * @param finisher Called for each object as it is loaded, or null
	 */
	public PagedList(Session session, String tag, SearchFilter filter, WeakToFullFinisher<T> finisher) throws CospaceException {
		this.session  = session;
		this.tag      = tag;
		this.filter   = filter;
		this.finisher = finisher;
		loaded = new ArrayList<T>();
		// The first request is made here, so a failing search throws from the constructor rather
		// than later during iteration.
		loadNextPage();
	}

	//--------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	private void loadNextPage() throws CospaceException {
		// The offset is the number loaded so far, so pages follow each other without gaps. With
		// count 50, the third page asks for offset=100.
		String uri = String.format("/api/object?tag=%s&offset=%d&count=%d&order=%s", tag, loaded.size(), filter.getCount(), filter.getOrder());
		if (filter.getType()!=null)
			uri += "&type="+filter.getType();
		logger.debug("Load page: "+uri);
		ObjectListResponse resp = session.sendRequest(new CospaceRequest(Method.GET, uri), ObjectListResponse.class);

		for (Map.Entry<String, CospaceObjectImpl> entry : resp.getObjects().entrySet()) {
			CospaceObjectImpl obj = entry.getValue();
			// The UUID arrives only as the map key, so it has to be set on the object by hand.
			obj.setUUID(entry.getKey());
			// Objects built from JSON have no session of their own.
			obj.setSession(session);
			if (finisher!=null)
				finisher.loadFully((T)obj);
			loaded.add((T)obj);
		}
		// A short page ends the list: ask for 50, get 37, and no more pages are asked for. A full
		// last page costs one more request, which returns nothing.
		complete = resp.getObjects().size()<filter.getCount();
	}

	//--------------------------------------------------------------------
	/**
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			// Each iterator keeps its own position but shares the loaded objects, so a page is
			// fetched once for all iterators.
			private int next;

			public boolean hasNext() {
				// A page is loaded only when every loaded object has been handed out. The failure
				// is rethrown unchecked because hasNext cannot throw CospaceException.
				if (next==loaded.size() && !complete) {
					try {
						loadNextPage();
					} catch (CospaceException e) {
						throw new IllegalStateException("Failed loading next page: "+e, e);
					}
				}
				return next<loaded.size();
			}

			public T next() {
				if (!hasNext())
					throw new NoSuchElementException();
				return loaded.get(next++);
			}
		};
	}

}
