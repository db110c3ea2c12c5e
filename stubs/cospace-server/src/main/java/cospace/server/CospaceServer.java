/* Stand-in for the cospace server, which cannot be had: answers what 001_cospace sends, all in memory. */
package cospace.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * A small cospace server on 127.0.0.1. It keeps accounts (read from accounts.json beside this
 * class), sessions, objects, tags, links, MWI, volumes with their files, chats and an event log
 * in memory and answers the JSON API that 001_cospace speaks. Failures answer an HTTP error
 * status. Start with the port as argument (0 = any free one); the port is printed.
 */
public class CospaceServer {

	/** Pixel edge of each PictureSize */
	private static final Map<String, Integer> PICTURE_SIZES = Map.of("small", 32, "medium", 64, "large", 128);

	private final Gson gson = new Gson();
	private final HttpServer http;
	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, Account> sessions = new HashMap<>();
	private final Map<String, Obj> objects = new LinkedHashMap<>();
	private final Map<String, Tag> tags = new LinkedHashMap<>();
	private final Map<String, Node> nodes = new HashMap<>();
	private final Map<String, Chat> chats = new LinkedHashMap<>();
	private final List<Event> events = new ArrayList<>();
	private long objectCount;

	/** An error answered with its HTTP status */
	static class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;
		Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static class Account {
		String uuid = UUID.randomUUID().toString(), username, password, firstname, lastname, email, language, picture;
		String pendingEmail, emailCode, zipCode, town, street, houseNumber, country, birthday, faxIdent, faxHeader;
		List<String> numbers = new ArrayList<>(), link = new ArrayList<>();
		long quota;
		Map<String, String> systemTags = new LinkedHashMap<>();
		Map<String, String> mwi = new HashMap<>();
	}

	/** An object: its common fields, type-specific ones in data, its metadata and links */
	static class Obj {
		String uuid = UUID.randomUUID().toString(), type, owner;
		long time, seq;
		Set<String> tags = new LinkedHashSet<>();
		JsonObject data = new JsonObject();
		Map<String, JsonElement> metadata = new LinkedHashMap<>();
		Set<String> links = new LinkedHashSet<>();
	}

	static class Tag {
		String uuid = UUID.randomUUID().toString(), owner, label;
		boolean foreignUse;
		Map<String, Integer> policy = new LinkedHashMap<>();
	}

	/** A folder or file of a volume; the volume's root folder has the volume's UUID */
	static class Node {
		String uuid = UUID.randomUUID().toString(), volume, parent, name, user, mimeType, md5;
		boolean file;
		long ctime, mtime;
		byte[] content = new byte[0];
	}

	static class Chat {
		String uuid = UUID.randomUUID().toString(), description;
		long createTime;
		List<String> user = new ArrayList<>();
		Map<String, JsonObject> message = new LinkedHashMap<>();
	}

	/** One entry of the event log and the accounts it is queued for */
	static class Event {
		long id;
		Set<String> to;
		JsonObject json;
	}

	/** One route: method, URI pattern and what answers it */
	interface Handler {
		JsonObject handle(Account acc, Matcher m, HttpExchange ex, JsonElement body) throws Exception;
	}

	private final Map<String, Pattern> patterns = new LinkedHashMap<>();
	private final Map<String, Handler> handlers = new HashMap<>();

	//-------------------------------------------------------------------
	public static void main(String[] args) throws IOException {
		CospaceServer server = new CospaceServer(args.length>0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Cospace stand-in listening on 127.0.0.1:"+server.getPort());
	}

	//-------------------------------------------------------------------
	/**
	 * Loads the accounts and starts listening on 127.0.0.1.
	 * @param port Port to listen on, 0 for any free one
	 */
	public CospaceServer(int port) throws IOException {
		loadAccounts();
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api/", this::dispatch);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "cospace-server");
			thread.setDaemon(true);
			return thread;
		}));
		http.start();
	}

	//-------------------------------------------------------------------
	public int getPort() {
		return http.getAddress().getPort();
	}

	//-------------------------------------------------------------------
	public void stop() {
		http.stop(0);
	}

	//-------------------------------------------------------------------
	/**
	 * The code the server mailed for the account's pending email change, or null.
	 */
	public synchronized String getMailedCode(String username) {
		return account(username).emailCode;
	}

	//-------------------------------------------------------------------
	private void loadAccounts() throws IOException {
		try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("accounts.json"), StandardCharsets.UTF_8)) {
			for (JsonElement elem : JsonParser.parseReader(in).getAsJsonArray()) {
				Account acc = gson.fromJson(elem, Account.class);
				for (String label : List.of("all", "unread", "inbox", "outbox", "trash", "shared")) {
					Tag tag = new Tag();
					tag.owner = acc.uuid;
					tag.label = label;
					tags.put(tag.uuid, tag);
					acc.systemTags.put(label, tag.uuid);
				}
				accounts.add(acc);
			}
		}
	}

	//-------------------------------------------------------------------
	private Account account(String username) {
		return accounts.stream().filter(a -> a.username.equals(username)).findFirst()
				.orElseThrow(() -> new Failure(404, "No user "+username));
	}

	//-------------------------------------------------------------------
	private Account accountByUUID(String uuid) {
		return accounts.stream().filter(a -> a.uuid.equals(uuid)).findFirst()
				.orElseThrow(() -> new Failure(404, "No user "+uuid));
	}

	//-------------------------------------------------------------------
	private void route(String method, String regex, Handler handler) {
		patterns.put(method+" "+regex, Pattern.compile(regex));
		handlers.put(method+" "+regex, handler);
	}

	//-------------------------------------------------------------------
	private void dispatch(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (method.equals("GET") && path.matches("/api/event"))
				poll(ex);
			else if (path.matches("/api/user/[^/]+/picture/[^/]+/[^/]+"))
				picture(ex, path.split("/"));
			else if (method.equals("GET") && path.matches("/api/volume/[^/]+/file/[^/]+/[^/]+"))
				download(ex, path.split("/")[5]);
			else if (method.equals("POST") && path.matches("/api/volume/[^/]+/file/[^/]+/[^/]+"))
				upload(ex, path.split("/")[5]);
			else
				json(ex, method, path);
		} catch (Failure e) {
			answer(ex, e.code, "application/json", ("{\"status\":\"ERROR\",\"message\":"+gson.toJson(e.getMessage())+"}").getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			answer(ex, 500, "application/json", "{\"status\":\"ERROR\"}".getBytes(StandardCharsets.UTF_8));
		}
	}

	//-------------------------------------------------------------------
	private void json(HttpExchange ex, String method, String path) throws Exception {
		String bodyText = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject resp = null;
		synchronized (this) {
			for (Map.Entry<String, Pattern> route : patterns.entrySet()) {
				Matcher m = route.getValue().matcher(path);
				if (!route.getKey().startsWith(method+" ") || !m.matches())
					continue;
				Account acc = route.getKey().endsWith(" /api/session") ? null : session(ex);
				JsonElement body = bodyText.isBlank() ? null : JsonParser.parseString(bodyText);
				resp = handlers.get(route.getKey()).handle(acc, m, ex, body);
				break;
			}
		}
		if (resp==null)
			throw new Failure(404, "No such API call: "+method+" "+path);
		resp.addProperty("status", "OK");
		answer(ex, 200, "application/json", gson.toJson(resp).getBytes(StandardCharsets.UTF_8));
	}

	//-------------------------------------------------------------------
	private void answer(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	//-------------------------------------------------------------------
	private String cookie(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		return (cookie!=null && cookie.startsWith("sid=")) ? cookie.substring(4) : null;
	}

	//-------------------------------------------------------------------
	/** The account logged in with the request's session */
	private Account session(HttpExchange ex) {
		Account acc = sessions.get(cookie(ex));
		if (acc==null)
			throw new Failure(401, "No authenticated session");
		return acc;
	}

	//-------------------------------------------------------------------
	private Map<String, String> query(HttpExchange ex) {
		Map<String, String> ret = new HashMap<>();
		String query = ex.getRequestURI().getQuery();
		if (query!=null) {
			for (String pair : query.split("&")) {
				int pos = pair.indexOf('=');
				ret.put(pos<0 ? pair : pair.substring(0, pos), pos<0 ? "" : pair.substring(pos+1));
			}
		}
		return ret;
	}

	//-------------------------------------------------------------------
	private static JsonObject obj(Object... keyValues) {
		JsonObject ret = new JsonObject();
		for (int i=0; i<keyValues.length; i+=2) {
			Object value = keyValues[i+1];
			if (value instanceof JsonElement)
				ret.add((String)keyValues[i], (JsonElement)value);
			else if (value instanceof Number)
				ret.addProperty((String)keyValues[i], (Number)value);
			else if (value instanceof Boolean)
				ret.addProperty((String)keyValues[i], (Boolean)value);
			else if (value!=null)
				ret.addProperty((String)keyValues[i], value.toString());
		}
		return ret;
	}

	//-------------------------------------------------------------------
	private static String str(JsonElement body, String key) {
		JsonElement elem = (body!=null && body.isJsonObject()) ? body.getAsJsonObject().get(key) : null;
		return (elem==null || elem.isJsonNull()) ? null : elem.getAsString();
	}

	//-------------------------------------------------------------------
	private static long now() {
		return System.currentTimeMillis()/1000;
	}

	//-------------------------------------------------------------------
	/** Queues an event for the given accounts and wakes their polls */
	private void event(Set<String> to, JsonObject json) {
		Event ev = new Event();
		ev.id = events.size();
		ev.to = to;
		ev.json = json;
		json.addProperty("id", ev.id);
		json.addProperty("time", now());
		events.add(ev);
		notifyAll();
	}

	//-------------------------------------------------------------------
	/**
	 * GET /api/event?next=&timeout= : waits until the account has events from next on, or the
	 * timeout (less one second, so the answer comes before the caller gives up) has passed.
	 */
	private void poll(HttpExchange ex) throws Exception {
		Map<String, String> query = query(ex);
		long next = Long.parseLong(query.getOrDefault("next", "0"));
		long until = System.currentTimeMillis()+Math.max(0, Long.parseLong(query.getOrDefault("timeout", "0"))*1000-1000);
		JsonArray found = new JsonArray();
		synchronized (this) {
			Account acc = session(ex);
			while (true) {
				for (Event ev : events.subList((int)Math.min(next, events.size()), events.size())) {
					if (ev.to.contains(acc.uuid))
						found.add(ev.json);
				}
				next = events.size();
				long wait = until-System.currentTimeMillis();
				if (found.size()>0 || wait<=0)
					break;
				wait(wait);
			}
		}
		JsonObject resp = obj("status", "OK", "event", found, "next", next);
		answer(ex, 200, "application/json", gson.toJson(resp).getBytes(StandardCharsets.UTF_8));
	}

	//-------------------------------------------------------------------
	/** GET /api/user/{uuid}/picture/{size}/x.jpg : the account's picture scaled to the size */
	private void picture(HttpExchange ex, String[] path) throws IOException {
		Account acc;
		synchronized (this) {
			session(ex);
			acc = accountByUUID(path[3]);
		}
		Integer edge = PICTURE_SIZES.get(path[5]);
		if (edge==null)
			throw new Failure(400, "Unknown picture size "+path[5]);
		BufferedImage orig = ImageIO.read(getClass().getResource(acc.picture));
		BufferedImage scaled = new BufferedImage(edge, edge, BufferedImage.TYPE_INT_RGB);
		scaled.createGraphics().drawImage(orig.getScaledInstance(edge, edge, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(scaled, "jpg", out);
		answer(ex, 200, "image/jpeg", out.toByteArray());
	}

	//-------------------------------------------------------------------
	/** GET /api/volume/{vol}/file/{uuid}/x : the file's content */
	private void download(HttpExchange ex, String uuid) throws IOException {
		Node node;
		synchronized (this) {
			node = node(session(ex), uuid, false);
		}
		answer(ex, 200, node.mimeType, node.content);
	}

	//===================================================================
	// Routes of the JSON API
	//===================================================================

	//-------------------------------------------------------------------
	private void routes() {
		sessionRoutes();
		userRoutes();
		objectRoutes();
		tagRoutes();
		mwiRoutes();
		volumeRoutes();
		chatRoutes();
	}

	//-------------------------------------------------------------------
	private void sessionRoutes() {
		route("GET", "/api/session", (acc, m, ex, body) -> {
			String sid = UUID.randomUUID().toString();
			sessions.put(sid, null);
			return obj("sid", sid, "did", UUID.randomUUID().toString(), "server", "http://"+ex.getRequestHeaders().getFirst("Host"),
					"auth", false, "next_event", events.size());
		});
		route("POST", "/api/session", (acc, m, ex, body) -> {
			String sid = cookie(ex);
			if (sid==null || !sessions.containsKey(sid))
				throw new Failure(401, "Unknown session");
			Account user = accounts.stream().filter(a -> a.username.equals(str(body, "username")) && a.password.equals(str(body, "password")))
					.findFirst().orElseThrow(() -> new Failure(403, "Wrong user name or password"));
			sessions.put(sid, user);
			return obj("partner", "cospace");
		});
		route("DELETE", "/api/session", (acc, m, ex, body) -> {
			sessions.remove(cookie(ex));
			return obj();
		});
	}

	//-------------------------------------------------------------------
	/** What every user may see of an account */
	private JsonObject publicUser(Account acc) {
		return obj("uuid", acc.uuid, "firstname", acc.firstname, "lastname", acc.lastname, "username", acc.username);
	}

	//-------------------------------------------------------------------
	private void userRoutes() {
		route("GET", "/api/user", (acc, m, ex, body) -> {
			JsonObject user = publicUser(acc);
			for (Map.Entry<String, String> tag : acc.systemTags.entrySet())
				user.addProperty("tag_"+tag.getKey(), tag.getValue());
			JsonObject feature = obj("pack", new JsonArray(), "quota", obj("volume", acc.quota), "used", obj("volume", used(acc.uuid)));
			return obj("user", merge(user, obj("email", acc.email, "language", acc.language, "zip_code", acc.zipCode, "town", acc.town,
					"street", acc.street, "house_number", acc.houseNumber, "country", acc.country, "birthday", acc.birthday,
					"fax_ident", acc.faxIdent, "fax_header", acc.faxHeader, "feature", feature)));
		});
		route("POST", "/api/user", (acc, m, ex, body) -> {
			JsonObject change = body.getAsJsonObject();
			if (change.has("password")) {
				if (!acc.password.equals(str(change, "old_password")))
					throw new Failure(403, "Old password does not match");
				acc.password = str(change, "password");
			}
			if (change.has("code") && acc.pendingEmail!=null) {
				if (!str(change, "code").equals(acc.emailCode))
					throw new Failure(403, "Wrong confirmation code");
				acc.email = acc.pendingEmail;
				acc.pendingEmail = acc.emailCode = null;
			} else if (change.has("email") && !str(change, "email").equals(acc.email)) {
				acc.pendingEmail = str(change, "email");
				acc.emailCode = String.format("%06d", (int)(Math.random()*1000000));
				System.out.println("Mail to "+acc.pendingEmail+": confirm with code "+acc.emailCode);
			}
			if (change.has("zip_code")) {
				acc.country = str(change, "country");
				acc.zipCode = str(change, "zip_code");
				acc.town = str(change, "town");
				acc.street = str(change, "street");
				acc.houseNumber = str(change, "house_number");
				acc.birthday = str(change, "birthday");
			}
			acc.faxIdent = change.has("fax_ident") ? str(change, "fax_ident") : acc.faxIdent;
			acc.faxHeader = change.has("fax_header") ? str(change, "fax_header") : acc.faxHeader;
			acc.language = change.has("language") ? str(change, "language") : acc.language;
			return obj();
		});
		route("GET", "/api/user/link", (acc, m, ex, body) -> {
			JsonObject link = new JsonObject();
			for (String name : acc.link)
				link.add(account(name).uuid, publicUser(account(name)));
			return obj("link", link);
		});
		route("GET", "/api/user/([^/]+)", (acc, m, ex, body) -> obj("user", publicUser(accountByUUID(m.group(1)))));
	}

	//-------------------------------------------------------------------
	private static JsonObject merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> entry : from.entrySet())
			into.add(entry.getKey(), entry.getValue());
		return into;
	}

	//===================================================================
	// Objects
	//===================================================================

	//-------------------------------------------------------------------
	/** The highest permission the account has on the object: 4 as owner, 0 for none */
	private int permission(Account acc, Obj obj) {
		if (obj.owner.equals(acc.uuid))
			return 4;
		return obj.tags.stream().map(tags::get).filter(t -> t!=null)
				.mapToInt(t -> t.policy.getOrDefault(acc.uuid, 0)).max().orElse(0);
	}

	//-------------------------------------------------------------------
	/**
	 * The object, if the account may see it (or, with write, change it), else a failure.
	 * @param type Type the object must have, or null for any
	 */
	private Obj object(Account acc, String uuid, String type, boolean write) {
		Obj obj = objects.get(uuid);
		if (obj==null || (type!=null && !obj.type.equals(type)))
			throw new Failure(404, "No object "+uuid);
		int perm = permission(acc, obj);
		if (perm==0 || (write && perm<2))
			throw new Failure(403, "No permission on "+uuid);
		return obj;
	}

	//-------------------------------------------------------------------
	private JsonObject json(Obj obj) {
		JsonArray tagList = new JsonArray();
		obj.tags.forEach(tagList::add);
		return merge(obj("uuid", obj.uuid, "type", obj.type, "owner", obj.owner, "time", obj.time, "tag", tagList), obj.data.deepCopy());
	}

	//-------------------------------------------------------------------
	/** Everybody who may see the object */
	private Set<String> audience(Obj obj) {
		Set<String> ret = new LinkedHashSet<>();
		ret.add(obj.owner);
		for (String tagID : obj.tags) {
			if (tags.containsKey(tagID))
				ret.addAll(tags.get(tagID).policy.keySet());
		}
		return ret;
	}

	//-------------------------------------------------------------------
	private void objectEvent(String name, Account acc, Obj obj, boolean purge) {
		JsonArray tagList = new JsonArray();
		obj.tags.forEach(tagList::add);
		event(audience(obj), obj("event", name, "object", obj.uuid, "type", obj.type, "owner", obj.owner, "user", acc.uuid,
				"description", str(obj.data, "description"), "purge", purge, "tag", tagList));
	}

	//-------------------------------------------------------------------
	private Obj create(Account acc, String type, JsonObject data) {
		Obj obj = new Obj();
		obj.type = type;
		obj.owner = acc.uuid;
		obj.time = now();
		obj.seq = objectCount++;
		obj.tags.add(acc.systemTags.get("all"));
		obj.data = data;
		objects.put(obj.uuid, obj);
		objectEvent("OBJECT_NEW", acc, obj, false);
		return obj;
	}

	//-------------------------------------------------------------------
	/** Deletes the object, or only moves it to the owner's trash */
	private JsonObject delete(Account acc, Obj obj, boolean purge) {
		objectEvent("OBJECT_DELETE", acc, obj, purge);
		if (purge) {
			objects.remove(obj.uuid);
		} else {
			Account owner = accountByUUID(obj.owner);
			obj.tags.remove(owner.systemTags.get("all"));
			obj.tags.add(owner.systemTags.get("trash"));
		}
		return obj();
	}

	//-------------------------------------------------------------------
	private void objectRoutes() {
		route("GET", "/api/object", (acc, m, ex, body) -> {
			Map<String, String> query = query(ex);
			Comparator<Obj> order = Comparator.comparingLong(o -> o.seq);
			List<Obj> found = objects.values().stream()
					.filter(o -> o.tags.contains(query.get("tag")) && permission(acc, o)>0)
					.filter(o -> !query.containsKey("type") || o.type.equals(query.get("type")))
					.sorted("DESCENDING".equals(query.get("order")) ? order.reversed() : order)
					.skip(Long.parseLong(query.getOrDefault("offset", "0")))
					.limit(Long.parseLong(query.getOrDefault("count", "50")))
					.collect(Collectors.toList());
			JsonObject list = new JsonObject();
			found.forEach(o -> list.add(o.uuid, json(o)));
			return obj("object", list);
		});
		for (String type : List.of("xobject", "contact")) {
			route("GET", "/api/"+type+"/([^/]+)", (acc, m, ex, body) -> obj(type, json(object(acc, m.group(1), type.toUpperCase(), false))));
			route("DELETE", "/api/"+type+"/([^/]+)", (acc, m, ex, body) ->
				delete(acc, object(acc, m.group(1), type.toUpperCase(), true), query(ex).containsKey("purge")));
		}
		route("POST", "/api/xobject", (acc, m, ex, body) -> obj("uuid", create(acc, "XOBJECT", obj("description", str(body, "description"))).uuid));
		route("POST", "/api/xobject/([^/]+)", (acc, m, ex, body) -> {
			Obj obj = object(acc, m.group(1), "XOBJECT", true);
			obj.data.addProperty("description", str(body, "description"));
			objectEvent("OBJECT_MODIFY", acc, obj, false);
			return obj();
		});
		route("POST", "/api/contact", (acc, m, ex, body) -> {
			JsonObject data = obj("firstname", str(body, "firstname"), "lastname", str(body, "lastname"), "entry", new JsonObject());
			return obj("uuid", create(acc, "CONTACT", data).uuid);
		});
		route("POST", "/api/contact/([^/]+)", (acc, m, ex, body) -> {
			Obj obj = object(acc, m.group(1), "CONTACT", true);
			JsonObject change = body.getAsJsonObject();
			JsonObject entries = obj.data.getAsJsonObject("entry");
			obj.data.addProperty("firstname", str(change, "firstname"));
			obj.data.addProperty("lastname", str(change, "lastname"));
			for (JsonElement uuid : change.getAsJsonArray("delete"))
				entries.remove(uuid.isJsonNull() ? "" : uuid.getAsString());
			for (Map.Entry<String, JsonElement> update : change.getAsJsonObject("update").entrySet()) {
				if (entries.has(update.getKey()))
					entries.getAsJsonObject(update.getKey()).add("value", update.getValue().getAsJsonObject().get("value"));
			}
			JsonArray created = new JsonArray();
			for (JsonElement entry : change.getAsJsonArray("create")) {
				String uuid = UUID.randomUUID().toString();
				JsonObject copy = entry.getAsJsonObject().deepCopy();
				copy.remove("uuid");
				entries.add(uuid, copy);
				created.add(uuid);
			}
			objectEvent("OBJECT_MODIFY", acc, obj, false);
			return obj("created", created);
		});
		route("GET", "/api/object/([^/]+)/metadata", (acc, m, ex, body) -> obj("metadata", gson.toJsonTree(object(acc, m.group(1), null, false).metadata)));
		route("POST", "/api/object/([^/]+)/metadata", (acc, m, ex, body) -> {
			Obj obj = object(acc, m.group(1), null, true);
			JsonObject change = body.getAsJsonObject();
			if (change.has("update"))
				change.getAsJsonObject("update").entrySet().forEach(e -> obj.metadata.put(e.getKey(), e.getValue()));
			if (change.has("delete"))
				change.getAsJsonArray("delete").forEach(key -> obj.metadata.remove(key.getAsString()));
			objectEvent("OBJECT_MODIFY", acc, obj, false);
			return obj();
		});
		route("POST", "/api/object/([^/]+)/tag", (acc, m, ex, body) -> {
			Obj obj = object(acc, m.group(1), null, true);
			for (JsonElement tagID : body.getAsJsonObject().getAsJsonArray("add")) {
				Tag tag = tag(acc, tagID.getAsString(), false);
				if (!tag.owner.equals(acc.uuid) && !tag.foreignUse)
					throw new Failure(403, "Tag "+tag.label+" is not for foreign use");
				obj.tags.add(tag.uuid);
			}
			body.getAsJsonObject().getAsJsonArray("delete").forEach(tagID -> obj.tags.remove(tagID.getAsString()));
			objectEvent("OBJECT_MODIFY", acc, obj, false);
			return obj();
		});
		route("GET", "/api/object/([^/]+)/link", (acc, m, ex, body) -> {
			JsonObject link = new JsonObject();
			for (String uuid : object(acc, m.group(1), null, false).links) {
				if (objects.containsKey(uuid))
					link.add(uuid, obj("type", objects.get(uuid).type));
			}
			return obj("link", link);
		});
		for (String method : List.of("POST", "DELETE")) {
			route(method, "/api/object/([^/]+)/link/([^/]+)", (acc, m, ex, body) -> {
				Obj a = object(acc, m.group(1), null, true);
				Obj b = object(acc, m.group(2), null, false);
				boolean add = method.equals("POST");
				if (add ? a.links.add(b.uuid) | b.links.add(a.uuid) : a.links.remove(b.uuid) | b.links.remove(a.uuid)) {
					Set<String> to = audience(a);
					to.addAll(audience(b));
					event(to, obj("event", add ? "OBJECT_LINK_NEW" : "OBJECT_LINK_DELETE",
							"a", obj("uuid", a.uuid, "type", a.type), "b", obj("uuid", b.uuid, "type", b.type)));
				}
				return obj();
			});
		}
	}

	//===================================================================
	// Tags
	//===================================================================

	//-------------------------------------------------------------------
	/** The tag, if the account owns it or is in its policy (with manage: owns it or has OWNER) */
	private Tag tag(Account acc, String uuid, boolean manage) {
		Tag tag = tags.get(uuid);
		if (tag==null)
			throw new Failure(404, "No tag "+uuid);
		int perm = tag.owner.equals(acc.uuid) ? 4 : tag.policy.getOrDefault(acc.uuid, 0);
		if (perm==0 || (manage && perm<4))
			throw new Failure(403, "No permission on tag "+uuid);
		return tag;
	}

	//-------------------------------------------------------------------
	private JsonObject json(Tag tag) {
		return obj("owner", tag.owner, "label", tag.label, "foreign_use", tag.foreignUse, "policy", gson.toJsonTree(tag.policy));
	}

	//-------------------------------------------------------------------
	private void tagRoutes() {
		route("GET", "/api/tag", (acc, m, ex, body) -> {
			JsonObject list = new JsonObject();
			tags.values().stream().filter(t -> t.owner.equals(acc.uuid) || t.policy.containsKey(acc.uuid))
					.forEach(t -> list.add(t.uuid, json(t)));
			return obj("tag", list);
		});
		route("GET", "/api/tag/([^/]+)", (acc, m, ex, body) -> json(tag(acc, m.group(1), false)));
		route("POST", "/api/tag", (acc, m, ex, body) -> {
			Tag tag = new Tag();
			tag.owner = acc.uuid;
			tag.label = str(body, "label");
			tag.foreignUse = body.getAsJsonObject().get("foreign_use").getAsBoolean();
			policy(tag, body.getAsJsonObject().getAsJsonObject("policy"));
			tags.put(tag.uuid, tag);
			return obj("uuid", tag.uuid);
		});
		route("POST", "/api/tag/([^/]+)", (acc, m, ex, body) -> {
			Tag tag = tag(acc, m.group(1), true);
			JsonObject change = body.getAsJsonObject();
			tag.label = str(change, "label");
			tag.foreignUse = change.get("foreign_use").getAsBoolean();
			policy(tag, change.getAsJsonObject("policy").getAsJsonObject("update"));
			change.getAsJsonObject("policy").getAsJsonArray("delete").forEach(user -> tag.policy.remove(user.getAsString()));
			return obj("uuid", tag.uuid);
		});
		route("DELETE", "/api/tag/([^/]+)", (acc, m, ex, body) -> {
			Tag tag = tag(acc, m.group(1), true);
			tags.remove(tag.uuid);
			objects.values().forEach(o -> o.tags.remove(tag.uuid));
			return obj();
		});
	}

	//-------------------------------------------------------------------
	/** Grants the permissions, user UUID to permission value */
	private void policy(Tag tag, JsonObject grants) {
		for (Map.Entry<String, JsonElement> grant : grants.entrySet()) {
			accountByUUID(grant.getKey());
			int value = grant.getValue().getAsInt();
			if (value<1 || value>4)
				throw new Failure(400, "Unknown permission "+value);
			tag.policy.put(grant.getKey(), value);
		}
	}

	//===================================================================
	// Message waiting indication
	//===================================================================

	//-------------------------------------------------------------------
	/** The account's own number in E.164 with '+', or a failure */
	private String ownNumber(Account acc, String number) {
		String e164 = number.startsWith("+") ? number : "+"+number;
		if (!acc.numbers.contains(e164))
			throw new Failure(404, "Not an own number: "+number);
		return e164;
	}

	//-------------------------------------------------------------------
	private void mwiRoutes() {
		route("POST", "/api/mwi", (acc, m, ex, body) -> {
			JsonArray failed = new JsonArray();
			for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
				if (acc.numbers.contains(entry.getKey()))
					acc.mwi.put(entry.getKey(), entry.getValue().getAsString());
				else
					failed.add(entry.getKey());
			}
			return obj("failed", failed);
		});
		route("GET", "/api/mwi/([^/]+)", (acc, m, ex, body) -> {
			String uri = acc.mwi.get(ownNumber(acc, m.group(1)));
			if (uri==null)
				throw new Failure(404, "No MWI for "+m.group(1));
			return obj("uri", uri);
		});
		route("DELETE", "/api/mwi/([^/]+)", (acc, m, ex, body) -> {
			acc.mwi.remove(ownNumber(acc, m.group(1)));
			return obj();
		});
	}

	//===================================================================
	// Volumes, folders and files
	//===================================================================

	//-------------------------------------------------------------------
	/** The folder or file (or a volume's root folder), if the account may see it */
	private Node node(Account acc, String uuid, boolean write) {
		Node node = nodes.get(uuid);
		if (node==null)
			throw new Failure(404, "No folder or file "+uuid);
		object(acc, node.volume, "VOLUME", write);
		return node;
	}

	//-------------------------------------------------------------------
	private JsonObject json(Node node) {
		JsonObject ret = obj("type", node.file ? "file" : "folder", "name", node.name, "ctime", node.ctime, "mtime", node.mtime, "user", node.user);
		return node.file ? merge(ret, obj("size", node.content.length, "mime_type", node.mimeType, "md5", node.md5)) : ret;
	}

	//-------------------------------------------------------------------
	private void fileEvent(String name, Node node) {
		event(audience(objects.get(node.volume)), merge(obj("event", name, "commit", UUID.randomUUID().toString(), "file", node.uuid,
				"volume", node.volume, "parent", node.parent), json(node)));
	}

	//-------------------------------------------------------------------
	private Node createNode(Account acc, String volume, String parent, String name, boolean file) {
		Node node = new Node();
		if (!node(acc, parent, true).volume.equals(volume) || nodes.get(parent).file)
			throw new Failure(400, "Parent is no folder of volume "+volume);
		if (nodes.values().stream().anyMatch(n -> parent.equals(n.parent) && n.name.equals(name)))
			throw new Failure(409, name+" exists already");
		node.volume = volume;
		node.parent = parent;
		node.name = name;
		node.file = file;
		node.user = acc.uuid;
		node.ctime = node.mtime = now();
		node.mimeType = file ? mimeType(name) : null;
		node.md5 = file ? md5(node.content) : null;
		nodes.put(node.uuid, node);
		return node;
	}

	//-------------------------------------------------------------------
	/** Bytes in the files of the account's volumes */
	private long used(String owner) {
		return nodes.values().stream().filter(n -> n.file && objects.get(n.volume).owner.equals(owner)).mapToLong(n -> n.content.length).sum();
	}

	//-------------------------------------------------------------------
	private static String mimeType(String name) {
		String type = URLConnection.guessContentTypeFromName(name);
		return (type!=null) ? type : "application/octet-stream";
	}

	//-------------------------------------------------------------------
	private static String md5(byte[] content) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(content))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	//-------------------------------------------------------------------
	private void volumeRoutes() {
		route("POST", "/api/volume", (acc, m, ex, body) -> {
			Obj volume = create(acc, "VOLUME", obj("description", str(body, "description"), "ctime", now(), "mtime", now()));
			Node root = new Node();
			root.uuid = root.volume = volume.uuid;
			root.ctime = root.mtime = now();
			root.user = acc.uuid;
			nodes.put(root.uuid, root);
			return obj("uuid", volume.uuid);
		});
		for (String kind : List.of("folder", "file")) {
			route("POST", "/api/volume/([^/]+)/"+kind, (acc, m, ex, body) -> {
				Node node = createNode(acc, m.group(1), str(body, "parent"), str(body, "name"), kind.equals("file"));
				if (node.file)
					fileEvent("FILE_NEW", node);
				return obj("uuid", node.uuid);
			});
			route("POST", "/api/volume/([^/]+)/"+kind+"/([^/]+)", (acc, m, ex, body) -> {
				Node node = node(acc, m.group(2), true);
				node.ctime = body.getAsJsonObject().has("ctime") ? body.getAsJsonObject().get("ctime").getAsLong() : node.ctime;
				node.mtime = body.getAsJsonObject().has("mtime") ? body.getAsJsonObject().get("mtime").getAsLong() : node.mtime;
				return obj();
			});
		}
		route("GET", "/api/volume/([^/]+)/folder/([^/]+)", (acc, m, ex, body) -> {
			Node folder = node(acc, m.group(2), false);
			JsonObject content = new JsonObject();
			nodes.values().stream().filter(n -> folder.uuid.equals(n.parent)).sorted(Comparator.comparing(n -> n.name))
					.forEach(n -> content.add(n.uuid, json(n)));
			return obj("name", folder.name, "parent", folder.parent, "ctime", folder.ctime, "mtime", folder.mtime, "user", folder.user, "content", content);
		});
	}

	//-------------------------------------------------------------------
	/**
	 * POST /api/volume/{vol}/file/{uuid}/x with the content as body: stores it, and answers its
	 * size, MIME type and MD5.
	 */
	private void upload(HttpExchange ex, String uuid) throws IOException {
		byte[] content = ex.getRequestBody().readAllBytes();
		JsonObject resp;
		synchronized (this) {
			resp = store(session(ex), uuid, content);
		}
		answer(ex, 200, "application/json", gson.toJson(resp).getBytes(StandardCharsets.UTF_8));
	}

	//-------------------------------------------------------------------
	private JsonObject store(Account acc, String uuid, byte[] content) {
		Node node = node(acc, uuid, true);
		if (!node.file)
			throw new Failure(400, "Not a file: "+uuid);
		String owner = objects.get(node.volume).owner;
		if (used(owner)-node.content.length+content.length>accountByUUID(owner).quota)
			throw new Failure(507, "Quota exceeded");
		node.content = content;
		node.mimeType = mimeType(node.name);
		node.md5 = md5(content);
		node.mtime = now();
		node.user = acc.uuid;
		fileEvent("FILE_MODIFY", node);
		return obj("status", "OK", "size", content.length, "mime_type", node.mimeType, "md5", node.md5);
	}

	//===================================================================
	// Chats
	//===================================================================

	//-------------------------------------------------------------------
	private Chat chat(Account acc, String uuid) {
		Chat chat = chats.get(uuid);
		if (chat==null || !chat.user.contains(acc.uuid))
			throw new Failure(404, "No chat "+uuid);
		return chat;
	}

	//-------------------------------------------------------------------
	private void chatRoutes() {
		route("GET", "/api/chat", (acc, m, ex, body) -> {
			JsonObject list = new JsonObject();
			chats.values().stream().filter(c -> c.user.contains(acc.uuid)).forEach(c ->
				list.add(c.uuid, obj("uuid", c.uuid, "description", c.description, "create_time", c.createTime, "user", gson.toJsonTree(c.user))));
			return obj("chat", list);
		});
		route("POST", "/api/chat", (acc, m, ex, body) -> {
			Chat chat = new Chat();
			chat.createTime = now();
			chat.user.add(acc.uuid);
			chats.put(chat.uuid, chat);
			return obj("uuid", chat.uuid);
		});
		route("GET", "/api/chat/([^/]+)/message", (acc, m, ex, body) -> obj("message", gson.toJsonTree(chat(acc, m.group(1)).message)));
		route("POST", "/api/chat/([^/]+)/message", (acc, m, ex, body) -> {
			Chat chat = chat(acc, m.group(1));
			String type = str(body, "type");
			// An ADD message names the user who joined, the others their sender
			String user = acc.uuid;
			if ("ADD".equals(type)) {
				user = accountByUUID(str(body, "member")).uuid;
				if (!chat.user.contains(user))
					chat.user.add(user);
			} else if ("LEAVE".equals(type)) {
				chat.user.remove(acc.uuid);
			} else if ("DESCRIPTION".equals(type)) {
				chat.description = str(body, "text");
			} else if (!"TEXT".equals(type)) {
				throw new Failure(400, "Unknown message type "+type);
			}
			String uuid = UUID.randomUUID().toString();
			JsonObject message = obj("user", user, "time", now(), "type", type, "text", str(body, "text"), "member", str(body, "member"));
			chat.message.put(uuid, message);
			Set<String> to = new LinkedHashSet<>(chat.user);
			to.add(acc.uuid);
			JsonObject messages = new JsonObject();
			messages.add(uuid, message);
			event(to, obj("event", "CHAT_MESSAGE", "chat", chat.uuid, "create_time", chat.createTime, "message", messages));
			return obj("uuid", uuid);
		});
	}

}
