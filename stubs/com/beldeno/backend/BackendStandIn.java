/*
 * Backend stand-in, not part of the app: answers the app's API hosts (api.tastebook.example,
 * apiv2.dishspot.example) on a loopback port, over in-memory data loaded from seed.json next to
 * this file. BackendStandIn.start() starts one with fresh data and points BaseAPI at it (system
 * property HttpConfig.BACKEND); a request path starts with the host it was meant for.
 */
package com.beldeno.backend;

import com.beldeno.sdk.android.network.HttpConfig;
import com.beldeno.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class BackendStandIn implements HttpHandler {

	public static final String SEED = "stubs/com/beldeno/backend/seed.json";
	private static final int PAGE_SIZE = 10;
	private static final String CACHED_DATE = "Cached-Date";
	private static final Gson GSON = new Gson();

	private final String base;
	private final JsonObject db;
	private final byte[] placeholder;
	private final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
	private final Map<Integer, byte[]> blobs = new HashMap<Integer, byte[]>();
	private final Map<String, JsonObject> foodMaps = new HashMap<String, JsonObject>();
	private final long started = System.currentTimeMillis();
	private long clock = started;

	// the request being answered (one at a time)
	private HttpExchange ex;
	private String[] seg;
	private JsonObject in;
	private byte[] body;
	private JsonObject me;
	private int status;
	private String cachedDate;

	private static BackendStandIn last;

	/** A copy of one table of the stand-in started last, for a test to see what a request stored. */
	public static JsonArray rows(String table) {
		synchronized (last) {
			return last.t(table).deepCopy();
		}
	}

	/** Starts a stand-in with fresh seed data on a free loopback port; returns its base URL. */
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
		server.createContext("/", last = new BackendStandIn(base));
		server.start();
		System.setProperty(HttpConfig.BACKEND, base);
		return base;
	}

	private BackendStandIn(String base) throws IOException {
		this.base = base;
		try (InputStreamReader seed = new InputStreamReader(new FileInputStream(SEED), "UTF-8")) {
			db = JsonParser.parseReader(seed).getAsJsonObject();
		}
		placeholder = Base64.getDecoder().decode(db.get("placeholder").getAsString());
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		ex = exchange;
		status = 200;
		cachedDate = null;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			List<String> parts = new ArrayList<String>();
			for (String p : ex.getRequestURI().getRawPath().split("/")) {
				if (!p.isEmpty()) {
					parts.add(URLDecoder.decode(p, "UTF-8"));
				}
			}
			seg = parts.toArray(new String[0]);
			body = read(ex.getRequestBody());
			if (seg.length > 0 && seg[0].equals("img")) {
				Integer id = seg[1].matches("\\d+") ? Integer.valueOf(seg[1]) : null;
				out = blobs.containsKey(id) ? blobs.get(id) : placeholder;
				type = out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
			} else if (seg.length > 2 && seg[0].equals("page")) {
				JsonObject s = get("specials", num(2));
				out = ("<html><body><h1>" + s(s, "title") + "</h1><p>" + s(s, "content") + "</p></body></html>").getBytes("UTF-8");
				type = "text/html; charset=utf-8";
			} else {
				JsonElement result = api();
				out = result == null ? new byte[0] : result.toString().getBytes("UTF-8");
			}
		} catch (Fail f) {
			status = f.status;
			out = o("code", f.code, "message", f.getMessage()).toString().getBytes("UTF-8");
		} catch (RuntimeException e) {
			status = 400;
			out = o("code", 3, "message", String.valueOf(e)).toString().getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		if (cachedDate != null) {
			ex.getResponseHeaders().set(CACHED_DATE, cachedDate);
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	/** One API call: host A is api.tastebook.example, host B apiv2.dishspot.example. */
	private JsonElement api() throws IOException {
		String host = seg.length == 0 ? "" : seg[0].equals("api.tastebook.example") ? "A"
				: seg[0].equals("apiv2.dishspot.example") ? "B" : null;
		if (host == null) {
			throw new Fail(404, 0, "unknown host");
		}
		seg = Arrays.copyOfRange(seg, 1, seg.length);
		if (ex.getRequestHeaders().getFirst(HttpConfig.X_AUTH_KEY) == null) {
			throw new Fail(401, 103, "missing api key");
		}
		in = new JsonObject();
		String query = ex.getRequestURI().getRawQuery();
		for (String kv : query == null ? new String[0] : query.split("&")) {
			int eq = kv.indexOf('=');
			in.addProperty(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/json") && body.length > 0) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject().entrySet()) {
				in.add(e.getKey(), e.getValue());
			}
		}
		me = tokens.get(ex.getRequestHeaders().getFirst(HttpConfig.X_AUTH_TOKEN));
		StringBuilder key = new StringBuilder(ex.getRequestMethod()).append(' ').append(host);
		for (int n = 0; n < seg.length; n++) {
			boolean free = n == 2 && (seg[0] + seg[1]).matches("(food|special)area|restaurant(like|baidu)")
					|| n == 1 && seg[0].equals("map") && !seg[1].equals("enqueue");
			key.append('/').append(free ? "*" : seg[n].matches("-?\\d+") ? "#" : seg[n]);
		}
		switch (key.toString()) {
		// ---- foods, recipes (host A)
		case "GET A/food/area":
		case "GET A/food/area/*":
			return page(all("foods", f -> seg.length < 3 || seg[2].equals(s(f, "area"))), this::foodLite);
		case "GET A/food/#": {
			JsonObject f = get("foods", num(1));
			long modified = f.has("modified") ? f.get("modified").getAsLong() : started;
			return notModifiedSince(modified) ? null : food(f);
		}
		case "GET A/food/#/experiences":
			return map(newest(all("experiences", e -> i(e, "food_id") == num(1))), this::experience);
		case "GET A/food/#/places": {
			JsonObject f = get("foods", num(1));
			Set<String> places = new LinkedHashSet<String>();
			for (JsonElement p : a(f, "places")) {
				places.add(p.getAsString());
			}
			for (JsonObject e : all("experiences", e -> i(e, "food_id") == num(1) && i(e, "restaurant_id") > 0)) {
				places.add("1:" + i(e, "restaurant_id"));
			}
			return map(new ArrayList<String>(places), p -> place(p.charAt(0) - '0', Integer.parseInt(p.substring(2))));
		}
		case "PUT A/food": {
			JsonObject f = add("foods", o("name", need("name"), "story", text("story"), "alias", text("alias"),
					"source", text("source"), "area", s(me(), "city"), "material_ids", in.has("material_ids") ? in.get("material_ids") : new JsonArray(),
					"added_by", id(me()), "rate", 0));
			return o("id", id(f));
		}
		case "POST A/food/images":
			attach(touch(get("foods", i(in, "id"))));
			return null;
		case "GET A/food/material/#":
			return page(all("foods", f -> has(a(f, "material_ids"), num(2))), this::foodLite);
		case "POST A/food/like/#":
		case "DELETE A/food/like/#":
			mark(touch(get("foods", num(2))), "liked_by", ex.getRequestMethod().equals("POST"), 41);
			return null;
		case "POST A/food/star/#":
		case "DELETE A/food/star/#":
			mark(touch(get("foods", num(2))), "stared_by", ex.getRequestMethod().equals("POST"), 42);
			return null;
		case "POST A/food/starv2": {
			JsonObject f = touch(get("foods", i(in, "food_id")));
			mark(f, "stared_by", true, 0);
			add("experiences", o("food_id", id(f), "user_id", id(me()), "source", "想吃", "comment", str("comment"), "rate", 0, "added_date", now()));
			return null;
		}
		case "GET A/food/search": {
			String like = text("like");
			return page(all("foods", f -> s(f, "name").contains(like) || s(f, "alias") != null && s(f, "alias").contains(like)), this::foodLite);
		}
		case "GET A/food/user/liked":
			return page(all("foods", f -> has(a(f, "liked_by"), id(me()))), this::foodLite);
		case "GET A/food/user/stared":
			return page(all("foods", f -> has(a(f, "stared_by"), id(me()))), this::foodLite);
		case "GET A/food/user/commented":
			return page(all("foods", f -> !all("experiences", e -> eaten(e) && i(e, "food_id") == id(f) && i(e, "user_id") == id(me())).isEmpty()), this::foodLite);
		case "GET A/food/user/uploads":
			return page(all("foods", f -> i(f, "added_by") == id(me())), this::foodLite);
		case "DELETE A/food/#":
			t("foods").remove(own(get("foods", num(1)), "added_by"));
			return null;
		case "GET A/recipe/#":
			return recipe(get("recipes", num(1)));
		case "POST A/recipe/like/#":
			mark(get("recipes", num(2)), "liked_by", true, 0);
			return null;
		// ---- dishes of restaurants (host A)
		case "GET A/dish/#":
			return dish(get("dishes", num(1)));
		case "PUT A/dish":
			return o("id", id(add("dishes", o("name", need("name"), "description", str("description"),
					"restaurant_id", i(in, "restaurant_id"), "rate", 0, "added_by", id(me())))));
		case "PUT A/dish/comment": {
			JsonObject c = add("dish_comments", o("dish_id", id(get("dishes", i(in, "id"))), "user_id", id(me()),
					"body", str("body"), "rate", d(in, "rate"), "added_date", now()));
			attach(c);
			return o("id", id(c));
		}
		case "POST A/dish/comment/#": {
			JsonObject c = own(get("dish_comments", num(2)), "user_id");
			c.add("body", in.get("body"));
			c.add("rate", in.get("rate"));
			attach(c);
			return null;
		}
		case "POST A/dish/#/rate":
			own(get("dish_comments", num(1)), "user_id").add("rate", in.get("rate"));
			return null;
		case "POST A/dish/#/image":
			attach(own(get("dish_comments", num(1)), "user_id"));
			return null;
		case "POST A/dish/#/like":
		case "POST A/dish/#/unlike":
			mark(get("dishes", num(1)), "liked_by", seg[2].equals("like"), 41);
			return null;
		case "GET A/dish/nearby":
			return page(nearestFirst(all("restaurants", r -> !all("dishes", d -> i(d, "restaurant_id") == id(r)).isEmpty())), this::restLite);
		case "GET A/dish/commented":
			return page(newest(all("dish_comments", c -> i(c, "user_id") == id(me()))), this::dishComment);
		case "GET A/dish/#/comments":
			return map(newest(all("dish_comments", c -> i(c, "dish_id") == num(1))), this::dishCommentAsExperience);
		case "GET A/restaurant/#/dishnames":
			return map(all("dishes", d -> i(d, "restaurant_id") == num(1)), d -> o("id", id(d), "name", s(d, "name")));
		case "GET A/restaurant/coupons":
			return page(all("restaurants", r -> a(r, "coupons").size() > 0), this::restLite);
		// ---- experiences: comments on foods (host A)
		case "PUT A/experience": {
			JsonObject f = touch(get("foods", i(in, "food_id")));
			int rest = i(in, "restaurant_id");
			JsonObject e = add("experiences", o("food_id", id(f), "user_id", id(me()), "restaurant_id", rest > 0 ? id(get("restaurants", rest)) : 0,
					"source", "吃过", "comment", str("comment"), "price", d(in, "price"), "rate", d(in, "rate"), "added_date", now()));
			return o("id", id(e));
		}
		case "POST A/experience/images": {
			JsonObject e = own(get("experiences", i(in, "id")), "user_id");
			attach(e);
			touch(get("foods", i(e, "food_id")));
			return null;
		}
		case "POST A/experience/#/update":
			own(get("experiences", num(1)), "user_id").addProperty("done", true);
			return null;
		case "PUT A/feedback":
			add("feedback", o("content", need("content"), "email", str("email"), "app", str("app"), "user_id", me == null ? 0 : id(me)));
			return null;
		// ---- food map, home, images, materials, areas (host A)
		case "PUT A/map/enqueue": {
			String hash = "m" + Long.toHexString(tick());
			foodMaps.put(hash, o("status", 1, "hash", hash, "foodmap", foodMap(id(me()), hash, i(in, "screen_width"))));
			return o("status", 0, "hash", hash);
		}
		case "GET A/map/*":
			if (!foodMaps.containsKey(seg[1])) {
				throw new Fail(404, 3, "no such map");
			}
			return foodMaps.get(seg[1]);
		case "GET A/home/v3": {
			JsonArray local = map(top("foods", 4), f -> o("id", id(f), "type", 1, "name", s(f, "name"), "title", s(f, "source"), "image_url", url(first(f))));
			local.addAll(map(top("dishes", 2), d -> o("id", id(d), "type", 2, "name", s(d, "name"),
					"title", nameOf("restaurants", i(d, "restaurant_id")), "image_url", url(first(d)))));
			return o("buttons", map(all("buttons", b -> true), b -> o("text", s(b, "text"), "image_url", url(i(b, "image_id")), "action", s(b, "action"))),
					"specials", map(top("specials", 3), this::special), "local", local);
		}
		case "PUT A/image/photo":
		case "PUT A/image/avatar": {
			me();
			if (body.length == 0) {
				throw new Fail(400, 23, "no image");
			}
			int id = 1000 + blobs.size();
			blobs.put(id, body);
			return image(id);
		}
		case "GET A/material": {
			if (notModifiedSince(started)) {
				return null;
			}
			JsonObject groups = new JsonObject();
			for (JsonObject m : all("materials", m -> s(m, "type1").equals(str("type1")))) {
				if (!groups.has(s(m, "type2"))) {
					groups.add(s(m, "type2"), new JsonArray());
				}
				groups.getAsJsonArray(s(m, "type2")).add(material(m));
			}
			return groups;
		}
		case "GET A/material/#":
			return material(get("materials", num(1)));
		case "GET A/material/default":
		case "GET A/craft/default":
			return map(all("materials", m -> m.has("default") && m.has("craft") == seg[0].equals("craft")), this::material);
		case "GET A/area/recommendation":
			return map(all("areas", a -> a.has("hot")), a -> o("city", s(a, "city")));
		case "GET A/area/available":
			return map(all("areas", a -> true), a -> o("city", s(a, "city")));
		// ---- accounts (host B)
		case "POST B/account/login": {
			JsonObject u = user("name", str("name"));
			if (u == null || !str("password").equals(s(u, "password"))) {
				throw new Fail(400, 102, "wrong name or password");
			}
			return account(u);
		}
		case "PUT B/account/register": {
			if (str("password") == null || str("password").isEmpty()) {
				throw new Fail(400, 13, "no password");
			}
			unique("name", 10, 16);
			unique("email", 0, 17);
			unique("phone", 0, 18);
			return account(add("users", o("name", str("name"), "password", str("password"), "email", str("email"),
					"phone", str("phone"), "city", str("city"), "nickname", str("name"))));
		}
		case "POST B/account/thirdparty/verify": {
			need("access_token");
			need("sig");
			JsonObject u = linked();
			if (u == null) {
				return o("registered", 0, "uid", str("uid"), "username", need("provider") + "_" + str("uid"));
			}
			JsonObject info = account(u);
			info.addProperty("registered", 1);
			info.addProperty("uid", str("uid"));
			info.addProperty("username", s(u, "name"));
			return info;
		}
		case "PUT B/account/thirdparty/register": {
			need("sig");
			if (linked() != null) {
				throw new Fail(400, 107, "already linked");
			}
			unique("name", 10, 16);
			return account(add("users", o("name", str("name"), "email", str("email"), "phone", str("phone"), "city", str("city"),
					"nickname", str("name"), "provider", need("provider"), "uid", need("uid"))));
		}
		case "PUT B/noti":
			add("devices", o("token", need("token"), "city", str("city"), "device", str("device"), "user_id", me == null ? 0 : id(me)));
			return null;
		case "PUT B/stat/startup":
			in.addProperty("udid", ex.getRequestHeaders().getFirst("X-Device-Udid"));
			add("startups", in);
			return null;
		// ---- restaurants (host B)
		case "PUT B/restaurant": {
			String name = need("name");
			if (!all("restaurants", r -> name.equals(s(r, "name")) && String.valueOf(str("addr")).equals(s(r, "address"))).isEmpty()) {
				throw new Fail(400, 19, "restaurant exists");
			}
			return o("id", id(add("restaurants", o("name", name, "phone1", str("phone"), "phone2", str("phone2"), "address", str("addr"),
					"city", str("city"), "description", str("desc"), "lat", d(in, "lat"), "lng", d(in, "lng"), "source", str("source"), "added_by", id(me())))));
		}
		case "GET B/restaurant/#":
			return restaurant(get("restaurants", num(1)));
		case "GET B/restaurant/series/#": {
			JsonObject s = get("series", num(2));
			JsonObject out = o("id", id(s), "name", s(s, "name"), "rate", rate(2, s), "description", s(s, "description"),
					"images", images(s), "restaurants", map(all("restaurants", r -> i(r, "series_id") == id(s)), this::restaurant));
			out.addProperty("commented_count", comments(2, id(s)).size());
			return out;
		}
		case "GET B/restaurant/#/dishes":
			return map(all("dishes", d -> i(d, "restaurant_id") == num(1)), this::dishLite);
		case "GET B/restaurant/#/comments":
			return page(newest(comments(1, id(get("restaurants", num(1))))), this::restComment);
		case "GET B/restaurant/series/#/comments":
			return page(newest(comments(2, id(get("series", num(2))))), this::restComment);
		case "PUT B/restaurant/comment":
		case "PUT B/restaurant/series/comment": {
			int type = seg[1].equals("series") ? 2 : 1;
			JsonObject c = add("rest_comments", o("type", type, "target_id", id(get(type == 1 ? "restaurants" : "series", i(in, "id"))),
					"user_id", id(me()), "comment", str("comment"), "rate", d(in, "rate"), "target", str("target"), "added_date", now()));
			return o("id", id(c));
		}
		case "PUT B/restaurant/images":
		case "PUT B/restaurant/series/images": {
			int type = seg[1].equals("series") ? 2 : 1;
			JsonObject target = get(type == 1 ? "restaurants" : "series", i(in, "id"));
			attach(target);
			List<JsonObject> mine = newest(all("rest_comments", c -> i(c, "type") == type && i(c, "target_id") == id(target) && i(c, "user_id") == id(me())));
			if (!mine.isEmpty()) {
				attach(mine.get(0));
			}
			return null;
		}
		case "GET B/restaurant/nearby":
			return page(nearestFirst(all("restaurants", r -> true)), this::restaurantLite);
		case "GET B/restaurant/like":
		case "GET B/restaurant/like/*":
			return page(all("restaurants", r -> seg.length < 3 || s(r, "name") != null && s(r, "name").contains(seg[2])), this::restaurantLite);
		case "PUT B/restaurant/baidu/*": {
			List<JsonObject> known = all("restaurants", r -> seg[2].equals(s(r, "source_id")));
			return o("id", id(known.isEmpty() ? add("restaurants", o("source_id", seg[2], "added_by", id(me()))) : known.get(0)));
		}
		case "GET B/special/area":
		case "GET B/special/area/*":
			return page(all("specials", s -> seg.length < 3 || seg[2].equals(s(s, "area"))), this::special);
		// ---- users (host B)
		case "GET B/user/#": {
			JsonObject u = get("users", num(1));
			return o("id", id(u), "name", s(u, "name"), "nickname", s(u, "nickname"), "gender", s(u, "gender"),
					"signature", s(u, "signature"), "birthday", s(u, "birthday"), "avatar_url", url(i(u, "avatar_id")));
		}
		case "GET B/user/#/follows": {
			JsonArray follows = a(get("users", num(1)), "follows");
			return page(all("users", u -> has(follows, id(u))), this::userLite);
		}
		case "GET B/user/#/followed":
			return page(all("users", u -> has(a(u, "follows"), id(get("users", num(1))))), this::userLite);
		case "POST B/user/follow/#":
		case "POST B/user/unfollow/#": {
			int target = id(get("users", num(2)));
			JsonArray follows = a(me(), "follows");
			boolean follow = seg[1].equals("follow");
			if (follow && (target == id(me) || has(follows, target))) {
				throw new Fail(400, target == id(me) ? 43 : 39, "cannot follow");
			} else if (!follow && !has(follows, target)) {
				throw new Fail(400, 40, "not followed");
			}
			if (follow) {
				follows.add(target);
			} else {
				follows.remove(new JsonPrimitive(target));
			}
			return null;
		}
		case "PUT B/user/detail":
			for (String k : new String[] { "nickname", "gender", "signature", "birthday", "avatar_id" }) {
				if (in.has(k)) {
					me().add(k, in.get(k));
				}
			}
			return null;
		case "PUT B/user/tag": {
			JsonArray tags = a(me(), "tags");
			if (tags.contains(new JsonPrimitive(need("value")))) {
				throw new Fail(400, 47, "tag exists");
			}
			tags.add(str("value"));
			return null;
		}
		case "GET B/user/counts": {
			int uid = id(me());
			List<JsonObject> dishComments = all("dish_comments", c -> i(c, "user_id") == uid);
			return o("food_liked_count", all("foods", f -> has(a(f, "liked_by"), uid)).size(),
					"food_stared_count", all("foods", f -> has(a(f, "stared_by"), uid)).size(),
					"food_commented_count", all("experiences", e -> eaten(e) && i(e, "user_id") == uid).stream().map(e -> i(e, "food_id")).distinct().count(),
					"dish_commented_count", dishComments.stream().filter(c -> d(c, "rate") > -1).count(),
					"dish_uncommented_count", dishComments.stream().filter(c -> d(c, "rate") <= -1).count());
		}
		case "GET B/geocoder": {
			String[] ll = need("location").split(",");
			double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
			if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
				return o("status", 2);
			}
			JsonObject area = nearest("areas", lat, lng), rest = nearest("restaurants", lat, lng);
			long metres = Math.round(Util.getDistanceMetre(lat, lng, d(rest, "lat"), d(rest, "lng")));
			String city = s(area, "city"), province = s(area, "province");
			return o("status", 0, "result", o("formatted_address", (province.equals(city) ? "" : province) + city + "市",
					"sematic_description", metres < 1000 ? s(rest, "name") + "附近" + metres + "米" : "",
					"addressComponent", o("city", city)));
		}
		default:
			throw new Fail(404, 0, "no such call: " + key);
		}
	}

	// ---- answers

	private JsonObject foodLite(JsonObject f) {
		List<JsonObject> exps = all("experiences", e -> eaten(e) && i(e, "food_id") == id(f));
		Set<Integer> users = exps.stream().map(e -> i(e, "user_id")).collect(Collectors.toSet());
		return o("id", id(f), "name", s(f, "name"), "source", s(f, "source"), "culture", o("story", s(f, "story")),
				"image", image(first(f)), "liked", mine(f, "liked_by"), "commented", me != null && users.contains(id(me)),
				"liked_count", a(f, "liked_by").size(), "commented_count", exps.size(), "commented_user_count", users.size());
	}

	private JsonObject food(JsonObject f) {
		JsonObject o = foodLite(f);
		o.addProperty("rate", rate(all("experiences", e -> i(e, "food_id") == id(f)), d(f, "rate")));
		o.add("images", images(f));
		o.add("recipes", map(all("recipes", r -> i(r, "food_id") == id(f)),
				r -> o("recipe_id", id(r), "title", s(r, "title"), "description", s(r, "description").replaceAll("<[^>]*>", ""), "liked_count", a(r, "liked_by").size())));
		o.addProperty("stared", mine(f, "stared_by"));
		return o;
	}

	private JsonObject experience(JsonObject e) {
		JsonObject r = find("restaurants", i(e, "restaurant_id"));
		return o("id", id(e), "source", s(e, "source"), "images", images(e), "added_user", userLite(get("users", i(e, "user_id"))),
				"restaurant", r == null ? null : restaurantLite(r), "comment", s(e, "comment"), "rate", d(e, "rate"), "added_date", s(e, "added_date"));
	}

	private JsonObject recipe(JsonObject r) {
		Function<JsonObject, JsonObject> item = m -> o("name", s(m, "name"), "quantity", s(m, "quantity"),
				"detail", m.has("material_id") ? material(get("materials", i(m, "material_id"))) : null);
		return o("id", id(r), "title", s(r, "title"), "description", s(r, "description"), "tips", s(r, "tips"),
				"liked", mine(r, "liked_by"), "liked_count", a(r, "liked_by").size(),
				"major", map(list(a(r, "major")), item), "accessory", map(list(a(r, "accessory")), item),
				"steps", map(list(a(r, "steps")), st -> o("index", i(st, "index"), "description", s(st, "description"), "image_url", url(i(st, "image_id")))));
	}

	private JsonObject material(JsonObject m) {
		return o("id", id(m), "name", s(m, "name"), "description", s(m, "description"), "image", image(i(m, "image_id")), "type2", s(m, "type2"));
	}

	private JsonObject place(int type, int id) {
		JsonObject p = get(type == 1 ? "restaurants" : "series", id);
		List<JsonObject> rests = type == 1 ? Collections.singletonList(p) : all("restaurants", r -> i(r, "series_id") == id);
		return o("type", type, "related_id", id, "name", s(p, "name"), "image_url", url(first(p)), "rate", rate(type, p),
				"description", s(p, "description"), "locations", map(rests, r -> o("lat", d(r, "lat"), "lng", d(r, "lng"))));
	}

	private JsonObject restaurant(JsonObject r) {
		return o("id", id(r), "name", s(r, "name"), "rate", rate(1, r), "description", s(r, "description"), "images", images(r),
				"commented_count", comments(1, id(r)).size(), "address", s(r, "address"), "lat", d(r, "lat"), "lng", d(r, "lng"),
				"phone1", s(r, "phone1"), "phone2", s(r, "phone2"));
	}

	private JsonObject restaurantLite(JsonObject r) {
		return o("id", id(r), "name", s(r, "name"), "address", s(r, "address"), "source_id", s(r, "source_id"));
	}

	private JsonObject restLite(JsonObject r) {
		return o("id", id(r), "name", s(r, "name"), "rate", rate(1, r), "address", s(r, "address"), "lat", d(r, "lat"), "lng", d(r, "lng"),
				"image", image(first(r)), "dishes", map(all("dishes", d -> i(d, "restaurant_id") == id(r)), this::dishLite), "coupons", a(r, "coupons"));
	}

	private JsonObject restComment(JsonObject c) {
		return o("images", images(c), "added_user", userLite(get("users", i(c, "user_id"))), "comment", s(c, "comment"),
				"rate", d(c, "rate"), "target", s(c, "target"), "added_date", s(c, "added_date"));
	}

	private JsonObject dish(JsonObject d) {
		JsonArray images = images(d);
		for (JsonObject c : all("dish_comments", c -> i(c, "dish_id") == id(d))) {
			images.addAll(images(c));
		}
		JsonObject r = find("restaurants", i(d, "restaurant_id"));
		return o("id", id(d), "name", s(d, "name"), "rate", dishRate(d), "images", images, "restaurant", r == null ? null : restLite(r),
				"liked", mine(d, "liked_by"), "liked_count", a(d, "liked_by").size());
	}

	private JsonObject dishLite(JsonObject d) {
		return o("id", id(d), "name", s(d, "name"), "rate", dishRate(d), "image", image(first(d)), "liked_count", a(d, "liked_by").size(),
				"commented_count", all("dish_comments", c -> i(c, "dish_id") == id(d)).size());
	}

	private JsonObject dishComment(JsonObject c) {
		JsonObject d = get("dishes", i(c, "dish_id"));
		return o("comment_id", id(c), "dish_id", id(d), "dish_name", s(d, "name"), "rest_name", nameOf("restaurants", i(d, "restaurant_id")),
				"image", image(first(c)), "rate", d(c, "rate"), "added_date", s(c, "added_date"));
	}

	private JsonObject dishCommentAsExperience(JsonObject c) {
		JsonObject r = find("restaurants", i(get("dishes", i(c, "dish_id")), "restaurant_id"));
		return o("id", id(c), "source", "吃过", "images", images(c), "added_user", userLite(get("users", i(c, "user_id"))),
				"restaurant", r == null ? null : restaurantLite(r), "comment", s(c, "body"), "rate", d(c, "rate"), "added_date", s(c, "added_date"));
	}

	private JsonObject special(JsonObject s) {
		return o("title", s(s, "title"), "image_url", url(i(s, "image_id")), "url", base + "/page/special/" + id(s));
	}

	private JsonObject userLite(JsonObject u) {
		return o("id", id(u), "name", s(u, "name"), "nickname", s(u, "nickname"), "avatar_url", url(i(u, "avatar_id")));
	}

	private JsonObject account(JsonObject u) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, u);
		return o("token", o("token", token, "expir", 30L * 24 * 3600), "user", userLite(u));
	}

	/** What the user has eaten, by province, and the share of users with less. */
	private JsonObject foodMap(int uid, String hash, int width) {
		Map<String, String> foods = userFoods(uid);
		long provinces = foods.values().stream().filter(s -> s != null && !s.isEmpty()).distinct().count();
		List<JsonObject> others = all("users", u -> id(u) != uid);
		long fewer = others.stream().filter(u -> userFoods(id(u)).size() < foods.size()).count();
		JsonArray maps = new JsonArray();
		for (int zoom = 0; zoom < 6; zoom++) {
			maps.add(base + "/img/" + hash + "-" + zoom + "-" + width);
		}
		return o("maps", maps, "province_count", provinces, "exceed_percent", others.isEmpty() ? 0 : fewer / (double) others.size(),
				"food_count", foods.size());
	}

	/** The foods with a 吃过 experience and the dishes with a rated comment of the user, each with its province. */
	private Map<String, String> userFoods(int uid) {
		Map<String, String> eaten = new HashMap<String, String>();
		for (JsonObject e : all("experiences", e -> eaten(e) && i(e, "user_id") == uid && find("foods", i(e, "food_id")) != null)) {
			eaten.put("food " + i(e, "food_id"), s(get("foods", i(e, "food_id")), "source"));
		}
		for (JsonObject c : all("dish_comments", c -> i(c, "user_id") == uid && d(c, "rate") > -1)) {
			JsonObject r = find("restaurants", i(get("dishes", i(c, "dish_id")), "restaurant_id"));
			List<JsonObject> area = all("areas", a -> r != null && s(a, "city").equals(s(r, "city")));
			eaten.put("dish " + i(c, "dish_id"), area.isEmpty() ? null : s(area.get(0), "province").replace("省", ""));
		}
		return eaten;
	}

	private static boolean eaten(JsonObject experience) {
		return "吃过".equals(s(experience, "source"));
	}

	// ---- data helpers

	private JsonArray t(String table) {
		return a(db, table);
	}

	private static List<JsonObject> list(JsonArray array) {
		return StreamSupport.stream(array.spliterator(), false).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
	}

	private List<JsonObject> all(String table, Predicate<JsonObject> p) {
		return list(t(table)).stream().filter(p).collect(Collectors.toList());
	}

	private List<JsonObject> top(String table, int n) {
		return list(t(table)).stream().sorted(Comparator.comparingDouble(x -> -d(x, "rate"))).limit(n).collect(Collectors.toList());
	}

	private JsonObject find(String table, int id) {
		List<JsonObject> found = all(table, o -> id(o) == id);
		return found.isEmpty() ? null : found.get(0);
	}

	private String nameOf(String table, int id) {
		JsonObject o = find(table, id);
		return o == null ? null : s(o, "name");
	}

	private JsonObject get(String table, int id) {
		JsonObject o = find(table, id);
		if (o == null) {
			int code = table.equals("restaurants") ? 31 : table.equals("series") ? 32 : table.equals("users") ? 15 : table.matches("foods|dishes") ? 35 : 3;
			throw new Fail(404, code, table + " " + id + " not found");
		}
		return o;
	}

	private JsonObject add(String table, JsonObject o) {
		int id = 0;
		for (JsonElement e : t(table)) {
			id = Math.max(id, id(e));
		}
		o.addProperty("id", id + 1);
		t(table).add(o);
		return o;
	}

	private List<JsonObject> newest(List<JsonObject> list) {
		Collections.reverse(list);
		return list;
	}

	private List<JsonObject> comments(int type, int target) {
		return all("rest_comments", c -> i(c, "type") == type && i(c, "target_id") == target);
	}

	/** Nearest first from the location the request sends, else in stored order. */
	private List<JsonObject> nearestFirst(List<JsonObject> places) {
		String at = ex.getRequestHeaders().getFirst(HttpConfig.X_LOCATION);
		if (at != null) {
			String[] ll = at.split(",");
			places.sort(byDistance(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
		}
		return places;
	}

	private JsonObject nearest(String table, double lat, double lng) {
		return list(t(table)).stream().min(byDistance(lat, lng)).get();
	}

	private static Comparator<JsonObject> byDistance(double lat, double lng) {
		return Comparator.comparingDouble(o -> Util.getDistanceMetre(lat, lng, d(o, "lat"), d(o, "lng")));
	}

	private JsonObject user(String key, String value) {
		List<JsonObject> found = all("users", u -> value != null && value.equals(s(u, key)));
		return found.isEmpty() ? null : found.get(0);
	}

	private JsonObject linked() {
		List<JsonObject> found = all("users", u -> need("provider").equals(s(u, "provider")) && need("uid").equals(s(u, "uid")));
		return found.isEmpty() ? null : found.get(0);
	}

	private void unique(String key, int emptyCode, int takenCode) {
		if (str(key) == null || str(key).isEmpty()) {
			if (emptyCode > 0) {
				throw new Fail(400, emptyCode, "no " + key);
			}
		} else if (user(key, str(key)) != null) {
			throw new Fail(400, takenCode, key + " taken");
		}
	}

	/** Puts the signed-in user on (or takes them off) one of o's user lists. */
	private void mark(JsonObject o, String list, boolean on, int notMarkedCode) {
		JsonArray users = a(o, list);
		int uid = id(me());
		if (!on && !has(users, uid)) {
			throw new Fail(400, notMarkedCode, "not marked");
		}
		users.remove(new JsonPrimitive(uid));
		if (on) {
			users.add(uid);
		}
	}

	private void attach(JsonObject o) {
		if (in.has("image_ids") && in.get("image_ids").isJsonArray()) {
			a(o, "image_ids").addAll(in.getAsJsonArray("image_ids"));
		}
	}

	private JsonObject own(JsonObject o, String ownerKey) {
		if (i(o, ownerKey) != id(me())) {
			throw new Fail(403, 3, "not yours");
		}
		return o;
	}

	private JsonObject touch(JsonObject food) {
		food.addProperty("modified", tick());
		return food;
	}

	private long tick() {
		return clock = Math.max(clock + 1, System.currentTimeMillis());
	}

	/** Sets the Cached-Date answer; true (answer 304, no body) when the client's copy is as new. */
	private boolean notModifiedSince(long modified) {
		cachedDate = String.valueOf(modified);
		String since = ex.getRequestHeaders().getFirst(CACHED_DATE);
		if (since != null && Long.parseLong(since) >= modified) {
			status = 304;
			return true;
		}
		return false;
	}

	private double rate(int type, JsonObject target) {
		return rate(comments(type, id(target)), d(target, "rate"));
	}

	private double dishRate(JsonObject d) {
		return rate(all("dish_comments", c -> i(c, "dish_id") == id(d)), d(d, "rate"));
	}

	/** The mean of the given ratings above 0 to one decimal, or the fallback when there are none. */
	private static double rate(List<JsonObject> rated, double fallback) {
		double mean = rated.stream().mapToDouble(o -> d(o, "rate")).filter(r -> r > 0).average().orElse(fallback);
		return Math.round(mean * 10) / 10.0;
	}

	private JsonObject image(int id) {
		return id <= 0 ? null : o("id", id, "url", url(id), "thumb_url", url(id) + "?thumb");
	}

	private JsonArray images(JsonObject o) {
		JsonArray out = new JsonArray();
		for (JsonElement id : a(o, "image_ids")) {
			out.add(image(id.getAsInt()));
		}
		return out;
	}

	private String url(int imageId) {
		return imageId <= 0 ? null : base + "/img/" + imageId;
	}

	private static int first(JsonObject o) {
		JsonArray ids = a(o, "image_ids");
		return ids.size() == 0 ? 0 : ids.get(0).getAsInt();
	}

	private JsonArray page(List<JsonObject> items, Function<JsonObject, JsonObject> view) {
		int from = Math.max(0, i(in, "page")) * PAGE_SIZE;
		return map(items.subList(Math.min(from, items.size()), Math.min(from + PAGE_SIZE, items.size())), view);
	}

	private static <T> JsonArray map(List<T> items, Function<T, JsonObject> view) {
		JsonArray out = new JsonArray();
		for (T item : items) {
			out.add(view.apply(item));
		}
		return out;
	}

	private JsonObject me() {
		if (me == null) {
			throw new Fail(401, 108, "not signed in");
		}
		return me;
	}

	private boolean mine(JsonObject o, String list) {
		return me != null && has(a(o, list), id(me));
	}

	private int num(int n) {
		return Integer.parseInt(seg[n]);
	}

	private String str(String key) {
		return s(in, key);
	}

	/** A text field that was never filled is answered as an empty string. */
	private String text(String key) {
		return str(key) == null ? "" : str(key);
	}

	private String need(String key) {
		String v = str(key);
		if (v == null || v.isEmpty()) {
			throw new Fail(400, 2, "missing " + key);
		}
		return v;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int n = 0; n < kv.length; n += 2) {
			o.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : GSON.toJsonTree(kv[n + 1]));
		}
		return o;
	}

	private static JsonArray a(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	private static boolean has(JsonArray ids, int id) {
		return ids.contains(new JsonPrimitive(id));
	}

	private static int id(JsonElement o) {
		return i(o.getAsJsonObject(), "id");
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static double d(JsonObject o, String key) {
		String v = s(o, key);
		return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	private static int i(JsonObject o, String key) {
		return (int) d(o, key);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static class Fail extends RuntimeException {
		final int status;
		final int code;

		Fail(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}
}
