/*
 * Runs a connection end to end against a local test server. The tests cover session login and
 * logout, profile edits with e-mail confirmation and a password change, and paged object search.
 * They also cover users and pictures, contact entries, XObjects and their properties, tags as
 * permission grants, object links, message-waiting indication and event delivery. Each test opens
 * fresh connections through the inherited connect and login helpers, and the server field also
 * comes from the superclass.
 */
package org.cymeren.cospace;

import static org.junit.jupiter.api.Assertions.*;

import de.cospace.CospaceConnectionState;
import de.cospace.CospaceException;
import de.cospace.CospaceType;
import de.cospace.Permission;
import de.cospace.PictureSize;
import de.cospace.SearchFilter;
import de.cospace.SearchFilter.ResultOrder;
import de.cospace.Tag;
import de.cospace.User;
import de.cospace.event.CospaceEvent;
import de.cospace.event.EventType;
import de.cospace.event.ObjectEvent;
import de.cospace.event.ObjectLinkEvent;
import de.cospace.object.Contact;
import de.cospace.object.ContactEntry;
import de.cospace.object.ContactEntry.Scope;
import de.cospace.object.ContactEntry.Type;
import de.cospace.object.CospaceObject;
import de.cospace.object.LinkedObjectReference;
import de.cospace.object.XObject;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.cymeren.cospace.object.ContactImpl;
import org.cymeren.cospace.object.MyselfImpl;
import org.cymeren.cospace.object.ObjectManager;
import org.cymeren.cospace.object.XObjectImpl;
import org.cymeren.cospace.session.Session;
import org.cymeren.cospace.session.Session.ServiceState;
import org.junit.jupiter.api.Test;

/**
 * The account, object, tag, link, MWI and event calls against the stand-in server.
 */
class CospaceConnectionTest extends StandInTest {

	//-------------------------------------------------------------------
	@Test
	void sessionLogsInAndOut() throws Exception {
		// Threads that exist before login, so the timer thread the session starts can be picked
		// out afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Session session = login("alice", "alice-secret");
		assertEquals(ServiceState.CONNECTED, session.getState());
		// Takes the first new thread whose name starts with Timer, the default naming of
		// java.util.Timer threads. get() fails the test if login started none.
		Thread keepAlive = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer")).findFirst().get();
		CospaceConnectionImpl con = new CospaceConnectionImpl(session);
		List<CospaceConnectionState> heard = new ArrayList<>();
		con.addConnectionListener((c, state) -> heard.add(state));
		// Closing must move the session back to NEEDS_SESSION and tell the listener exactly once,
		// with NOT_CONNECTED.
		con.close();
		assertEquals(ServiceState.NEEDS_SESSION, session.getState());
		assertEquals(List.of(CospaceConnectionState.NOT_CONNECTED), heard);
		// Waits up to five seconds for the timer thread to end after close.
		keepAlive.join(5000);
		assertFalse(keepAlive.isAlive());

		// A wrong password, and then an unreachable server after stop, must both surface as
		// CospaceException.
		assertThrows(CospaceException.class, () -> login("alice", "wrong"));
		server.stop();
		assertThrows(CospaceException.class, () -> login("alice", "alice-secret"));
	}

	//-------------------------------------------------------------------
	@Test
	void profileChangesAreSaved() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		MyselfImpl me = (MyselfImpl)con.getMyself();
		assertEquals("Alice", me.getFirstName());
		assertEquals("alice", me.getUsername());
		// Address, birthday, fax and language fields are only set on the local object here; the
		// save below writes them.
		me.setStreet("Hauptstrasse");
		me.setHouseNumber("7");
		me.setZipCode("10115");
		me.setTown("Berlin");
		me.setCountry("DE");
		me.setBirthday(new SimpleDateFormat("yyyy-MM-dd").parse("1990-04-01"));
		me.setFaxIdent("ALICE");
		me.setFaxHeader("Alice Adler");
		me.setLanguage("en");
		// The e-mail change takes two saves. The first sends the request, after which the server
		// holds a code. That code is read back and confirmed, and the second save sends it
		// together with the password change.
		me.requestEmailChange("alice@example.com");
		con.save(me);
		me.confirmEmailChange(server.getMailedCode("alice"));
		me.changePassword("alice-secret", "new-secret");
		con.save(me);

		// A new login with the new password reads the profile back from the server, so the checks
		// below see the stored values.
		MyselfImpl seen = (MyselfImpl)connect("alice", "new-secret").getMyself();
		assertEquals("Hauptstrasse 7, 10115 Berlin, DE", seen.getStreet()+" "+seen.getHousenumber()+", "+seen.getZipCode()+" "+seen.getTown()+", "+seen.getCountry());
		assertEquals("1990-04-01", new SimpleDateFormat("yyyy-MM-dd").format(seen.getBirthday()));
		assertEquals("ALICE/Alice Adler/en", seen.getFaxIdent()+"/"+seen.getFaxHeader()+"/"+seen.getLanguage());
		assertEquals("alice@example.com", seen.getEmail());
		// The old password must no longer be accepted.
		assertThrows(CospaceException.class, () -> login("alice", "alice-secret"));
	}

	//-------------------------------------------------------------------
	@Test
	void profileChangesAreRefused() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		MyselfImpl me = (MyselfImpl)con.getMyself();
		me.requestEmailChange("alice@example.com");
		con.save(me);
		// A wrong confirmation code makes the following save fail.
		me.confirmEmailChange("wrong");
		assertThrows(CospaceException.class, () -> con.save(me));

		// The refused password change goes through a second object for the same account, so it is
		// checked apart from the refused e-mail.
		MyselfImpl other = (MyselfImpl)connect("alice").getMyself();
		other.changePassword("not-the-old-one", "new-secret");
		assertThrows(CospaceException.class, () -> con.save(other));
		// Neither refused change took effect, so the account still has its original address.
		assertEquals("alice@example.org", ((MyselfImpl)connect("alice").getMyself()).getEmail());
	}

	//-------------------------------------------------------------------
	@Test
	void searchGoesOverPages() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		// Creates 55 XObjects and one contact, so the total count and the XOBJECT count differ by
		// one.
		for (int i=0; i<55; i++)
			con.createXObject("x"+i);
		con.createContact("Carl", "Clausen");

		assertEquals(56, count(con.getAllObjects()));
		assertEquals(55, count(con.getObjects(CospaceType.XOBJECT)));
		// Count 20 acts as the page size, not as a limit. Iteration goes through pages of 20, 20
		// and 15 and yields all 55 objects, newest first.
		SearchFilter newest = new SearchFilter().setCount(20).setOrder(ResultOrder.DESCENDING).setType(CospaceType.XOBJECT);
		List<String> descriptions = new ArrayList<>();
		for (XObject obj : con.getObjects(XObject.class, newest))
			descriptions.add(obj.getDescription());
		assertEquals(55, descriptions.size());
		// Descending order puts the last one created, x54, at index 0 and the first one, x0, at
		// index 54.
		assertEquals("x54", descriptions.get(0));
		assertEquals("x0", descriptions.get(54));
	}

	//-------------------------------------------------------------------
	private static int count(Iterable<?> list) {
		int ret = 0;
		for (Object obj : list)
			ret++;
		return ret;
	}

	//-------------------------------------------------------------------
	@Test
	void usersAndPictures() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		String bob = connect("bob").getMyself().getUUID();
		User user = con.getUser(bob);
		assertEquals("Bob Berger", user.getFirstName()+" "+user.getLastName());
		// Pictures come back as image bytes: SMALL is expected 32 pixels wide and LARGE 128 pixels
		// high.
		assertEquals(32, ImageIO.read(new ByteArrayInputStream(con.getPicture(bob, PictureSize.SMALL))).getWidth());
		assertEquals(128, ImageIO.read(new ByteArrayInputStream(con.getPicture(bob, PictureSize.LARGE))).getHeight());

		// The other account is expected as the first linked user, and is also returned as a
		// Contact with the same names.
		assertEquals(bob, con.getLinkedUser().get(0).getUUID());
		Contact contact = con.getLinkedUserAsContacts().get(0);
		assertEquals("Bob Berger", contact.getFirstName()+" "+contact.getLastName());
		// An unknown user UUID raises CospaceException.
		assertThrows(CospaceException.class, () -> con.getUser("no-such-user"));
	}

	//-------------------------------------------------------------------
	@Test
	void contactEntriesAreSaved() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		Contact contact = con.createContact("Carl", "Clausen");
		contact.add(Scope.WORK, Type.PHONE, "+49301234");
		contact.add(Scope.PRIVATE, Type.EMAIL, "carl@example.org");
		con.save(contact);
		// The property is set after the save and is still expected on the contact fetched next.
		contact.setProperty("crm.source", "fair");
		Contact loaded = con.getContact(contact.getUUID());
		// The fetched contact must have the same entry keys as the one just saved.
		assertEquals(((ContactImpl)loaded).getEntriesMap().keySet(), ((ContactImpl)contact).getEntriesMap().keySet());
		assertEquals("Carl", loaded.getFirstName());
		// Changes each entry of the fetched contact: the phone gets a new number and every other
		// entry is removed.
		for (ContactEntry entry : loaded.getEntries()) {
			if (entry.getType()==Type.PHONE)
				loaded.update(entry, "+49305678");
			else
				loaded.remove(entry);
		}
		assertEquals("fair", loaded.getStringProperty("crm.source"));
		loaded.add(Scope.OTHER, Type.URL, "http://carl.example.org");
		con.save(loaded);

		Contact again = con.getContact(contact.getUUID());
		// After these edits only the updated work phone and the new URL remain.
		assertEquals(2, again.getEntries().size());
		assertEquals("+49305678", again.getEntryAsString(Type.PHONE, Scope.WORK));
		assertNull(again.getEntry(Type.EMAIL, Scope.PRIVATE));
		assertEquals("http://carl.example.org", again.getEntryAsString(Type.URL, Scope.OTHER));

		// With false the contact leaves the object list but can still be fetched, and it no longer
		// carries the account's tag-all. With true it is removed, and fetching it fails.
		con.delete(again, false);
		assertEquals(0, count(con.getObjects(CospaceType.CONTACT)));
		assertTrue(con.getContact(contact.getUUID()).getTags().contains(con.getMyself().getTagAll())==false);
		con.delete(again, true);
		assertThrows(CospaceException.class, () -> con.getContact(contact.getUUID()));
	}

	//-------------------------------------------------------------------
	@Test
	void unsavedContactEntries() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		Contact fresh = con.createContact("Dora", "Dietz");
		// Entries are held on the unsaved contact. Removing the e-mail before the save means only
		// two entries are written.
		fresh.add(Scope.WORK, Type.PHONE, "+49301111");
		fresh.add(Scope.WORK, Type.MOBILE, "+49170222");
		fresh.add(Scope.PRIVATE, Type.EMAIL, "dora@example.org");
		assertEquals(3, fresh.getEntries().size());
		fresh.remove(fresh.getEntry(Type.EMAIL, Scope.PRIVATE));
		assertNull(fresh.getEntry(Type.EMAIL, Scope.PRIVATE));
		con.save(fresh);

		// Clears the cached entry for this UUID before the fetch, so the assertions below check
		// what was saved.
		ObjectManager.removeFromCache(fresh.getUUID());
		Contact loaded = con.getContact(fresh.getUUID());
		assertEquals(2, loaded.getEntries().size());
		loaded.add(Scope.OTHER, Type.URL, "http://dora.example.org");
		// The added URL counts before any save, giving three entries.
		assertEquals(3, loaded.getEntries().size());
		con.save(loaded);
		ObjectManager.removeFromCache(fresh.getUUID());
		assertEquals(((ContactImpl)loaded).getEntriesMap().keySet(), ((ContactImpl)con.getContact(fresh.getUUID())).getEntriesMap().keySet());
	}

	//-------------------------------------------------------------------
	@Test
	void xobjectsAndProperties() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		XObject plain = con.createXObject();
		plain.setProperty("app.color", "red");
		plain.setProperty("app.size", "L");
		plain.setProperty("other", "x");
		assertEquals("red", plain.getStringProperty("app.color"));
		// getProperties filters by key prefix: "other" lacks "app." and is left out.
		assertEquals(Map.of("app.color", "red", "app.size", "L"), plain.getProperties("app."));
		assertEquals("red", con.getXObject(plain.getUUID()).getStringProperty("app.color"));
		// The object fetched again must be equal to the original and have the same hash, or the
		// HashSet lookup fails.
		assertTrue(new HashSet<>(List.of(plain)).contains(con.getXObject(plain.getUUID())));

		XObject described = con.createXObject("Notes");
		assertEquals("Notes", con.getXObject(described.getUUID()).getDescription());
		((XObjectImpl)described).setDescription("More notes");
		con.save(described);
		assertEquals("More notes", con.getXObject(described.getUUID()).getDescription());

		// Only plain has "app.size", so exactly that object must be found.
		List<XObject> found = con.getXObjectsWithProperty("app.size");
		assertEquals(1, found.size());
		assertEquals(plain.getUUID(), found.get(0).getUUID());
	}

	//-------------------------------------------------------------------
	@Test
	void tagsGrantPermissions() throws Exception {
		CospaceConnectionImpl alice = connect("alice");
		CospaceConnectionImpl bob = connect("bob");
		User bobUser = alice.getUser(bob.getMyself().getUUID());
		XObject obj = alice.createXObject("shared");

		// The tag grants the second account READ, so tagging the object shares it read-only.
		Tag tag = alice.createTag("team", false, Map.of(bobUser, Permission.READ));
		alice.addTag(obj, tag);
		assertTrue(alice.canModifyObject(alice.getXObject(obj.getUUID())));
		// The owner may modify the object; the reader can fetch it but may not modify it.
		assertFalse(bob.canModifyObject(bob.getXObject(obj.getUUID())));
		assertTrue(bob.getTags().stream().anyMatch(t -> t.getUUID().equals(tag.getUUID())));

		((TagImpl)tag).setPermission(bobUser, Permission.WRITE);
		alice.save(tag);
		// A new session for the second account reads the tag's policy as the server now holds it.
		Tag seen = new CospaceConnectionImpl(login("bob", "bob-secret")).getTags().stream()
				.filter(t -> t.getUUID().equals(tag.getUUID())).findFirst().get();
		assertEquals(Permission.WRITE, seen.getPolicy().iterator().next().getValue());
		assertTrue(bob.canModifyObject(bob.getXObject(obj.getUUID())));

		((TagImpl)tag).removePermission(bobUser);
		alice.save(tag);
		assertThrows(CospaceException.class, () -> bob.getXObject(obj.getUUID()));
		alice.removeTag(obj, tag);
		// getTags holds tag UUIDs, so the check uses the tag's UUID.
		assertFalse(alice.getXObject(obj.getUUID()).getTags().contains(tag.getUUID()));
		alice.deleteTag(tag);
		assertFalse(alice.getTags().stream().anyMatch(t -> t.getUUID().equals(tag.getUUID())));
	}

	//-------------------------------------------------------------------
	@Test
	void objectsAreLinked() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		XObject a = con.createXObject("a");
		Contact b = con.createContact("Carl", "Clausen");
		XObject c = con.createXObject("c");
		// Both link calls connect a to another object; the listing is expected to give type and
		// UUID in the order the links were made.
		con.link(a, b);
		con.linkObjects(a, c);
		List<String> linked = new ArrayList<>();
		for (LinkedObjectReference ref : con.getLinkedObjects(a))
			linked.add(ref.getType()+":"+ref.getUUID());
		assertEquals(List.of("CONTACT:"+b.getUUID(), "XOBJECT:"+c.getUUID()), linked);

		// Unlinking removes the link at both ends: a keeps one link and b has none.
		con.unlinkObjects(a, b);
		assertEquals(1, con.getLinkedObjects(a).size());
		assertEquals(0, con.getLinkedObjects(b).size());
	}

	//-------------------------------------------------------------------
	@Test
	void messageWaitingIndication() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		// A number without a leading plus is stored and then found under the same number with a
		// plus.
		assertTrue(con.setMWI("493011110001", "sip:box@example.org"));
		assertEquals("sip:box@example.org", con.getMWI("+493011110001"));
		// A refused number gives false rather than an exception.
		assertFalse(con.setMWI("+494022220001", "sip:foreign@example.org"));
		// The map form returns the numbers it refused, here only "+499999".
		assertEquals(List.of("+499999"), con.setMWI(Map.of("+493011110002", "sip:two@example.org", "+499999", "sip:x@example.org")));
		assertEquals("sip:two@example.org", con.getMWI("493011110002"));

		con.deleteMWI("+493011110001");
		assertThrows(CospaceException.class, () -> con.getMWI("493011110001"));
		// A number that starts with 0 instead of a country code is rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> con.setMWI("03011110001", "sip:box@example.org"));
	}

	//-------------------------------------------------------------------
	@Test
	void eventsReachTheListener() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		BlockingQueue<CospaceEvent> events = new LinkedBlockingQueue<>();
		con.addEventListener(events::add);
		// A second Session gets its listener before setup, to check that a listener registered
		// ahead of login still receives events.
		Session early = new Session("127.0.0.1:"+server.getPort());
		BlockingQueue<CospaceEvent> earlyEvents = new LinkedBlockingQueue<>();
		early.addEventListener(earlyEvents::add);
		early.setup("alice", "alice-secret");
		XObject a = con.createXObject("a");
		XObject b = con.createXObject("b");
		a.setProperty("k", "v");
		con.link(a, b);
		con.unlinkObjects(a, b);
		con.delete(b, true);

		List<EventType> types = new ArrayList<>();
		// Six events are expected, in this order: two creations, the property change, the link,
		// the unlink and the delete. Each poll waits up to ten seconds, and a null result fails on
		// the call that follows it.
		for (int i=0; i<6; i++) {
			CospaceEvent event = events.poll(10, TimeUnit.SECONDS);
			types.add(event.getEventType());
			// Object events must name a or b; all other events are link events whose end A is a.
			if (event instanceof ObjectEvent)
				assertTrue(List.of(a.getUUID(), b.getUUID()).contains(((ObjectEvent)event).getObjectUUID()));
			else
				assertEquals(a.getUUID(), ((ObjectLinkEvent)event).getEndA().getUUID());
		}
		assertEquals(List.of(EventType.OBJECT_NEW, EventType.OBJECT_NEW, EventType.OBJECT_MODIFY, EventType.OBJECT_LINK_NEW,
				EventType.OBJECT_LINK_DELETE, EventType.OBJECT_DELETE), types);
		// The first event the early session sees must concern a.
		assertEquals(a.getUUID(), ((ObjectEvent)earlyEvents.poll(10, TimeUnit.SECONDS)).getObjectUUID());
	}

}
