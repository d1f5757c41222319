/*
 * Stands in for the app's servers: api.example, api.service.example, service.example, shop.example,
 * www.app-server.example and club.lanvovio.com (plain http), which can't be reached. The app goes
 * through the device's HTTP proxy, so requests arrive in proxy form with the full URL; this server
 * routes on the path whatever the host. It keeps its state in memory (users, SMS codes, sessions,
 * shops, free-trial items and claims, coupons and claims, profiles, feedback), seeded from seed.txt
 * beside this class, and answers in the err_code/err_msg/data JSON envelope the app's parsers read.
 * SMS codes are printed to stdout, as an SMS gateway would send them. JDK only.
 *
 * Run: java -cp <classes> stubserver.ReplacementServer <port>   (prints the port; 0 = any free port)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ReplacementServer {

	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	// Where distances are measured from when the caller sends no location (or 0.0, 0.0).
	static final double CENTER_LAT = 31.2, CENTER_LNG = 121.4;
	static final double NEARBY_KM = 5;
	static final String IMG = "http://api.example/img/";

	static class Shop { int id, ctype; String name, address, tel; double lat, lng; }
	static class Item { int id, shopId, status, num; String title, price, content; long diedline; }
	static class Coupon { int id, shopId; String title, price; long diedline; }
	static class Guide { int id; String title; }
	static class User {
		int id, status; long birthday; boolean profile;
		String mobile, password, babysex = "", remind = "0", province = "", city = "";
	}
	static class Apply {
		int id, uid, pid, status;
		String truename, tel, postcode, address, mode, province, city;
	}
	static class Claim { int id, uid, cid, used; String code; }

	final Map<Integer, Shop> shops = new LinkedHashMap<>();
	final Map<Integer, Item> items = new LinkedHashMap<>();
	final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
	final List<Guide> guides = new ArrayList<>();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<Integer, Apply> applies = new LinkedHashMap<>();
	final Map<Integer, Claim> claims = new LinkedHashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();   // token -> user id
	final Map<String, String> smsCodes = new HashMap<>();    // mobile -> last code sent
	final List<Map<String, Object>> feedback = new ArrayList<>();
	final Map<String, byte[]> images = new HashMap<>();
	final Random random = new SecureRandom();
	int nextUser = 1, nextApply = 1, nextClaim = 1;

	private HttpServer server;

	public static void main(String[] args) throws IOException {
		ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.port());
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public static ReplacementServer start(int port) throws IOException {
		ReplacementServer s = new ReplacementServer();
		s.loadSeed();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext("/", s::handle);
		s.server.setExecutor(Executors.newCachedThreadPool());
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	// ---------------------------------------------------------------- seed

	void loadSeed() throws IOException {
		InputStream in = ReplacementServer.class.getResourceAsStream("seed.txt");
		if (in == null) {
			// run from a plain javac output: the file beside the source, from the repo root
			in = new FileInputStream("stubs/stubserver/seed.txt");
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "shop": {
					Shop s = new Shop();
					s.id = Integer.parseInt(f[1]);
					s.name = f[2];
					s.address = f[3];
					s.tel = f[4];
					s.lat = Double.parseDouble(f[5]);
					s.lng = Double.parseDouble(f[6]);
					s.ctype = Integer.parseInt(f[7]);
					shops.put(s.id, s);
					break;
				}
				case "item": {
					Item i = new Item();
					i.id = Integer.parseInt(f[1]);
					i.shopId = Integer.parseInt(f[2]);
					i.status = Integer.parseInt(f[3]);
					i.title = f[4];
					i.price = f[5];
					i.num = Integer.parseInt(f[6]);
					i.diedline = endOfDay(f[7]);
					i.content = f[8];
					items.put(i.id, i);
					break;
				}
				case "coupon": {
					Coupon c = new Coupon();
					c.id = Integer.parseInt(f[1]);
					c.shopId = Integer.parseInt(f[2]);
					c.title = f[3];
					c.price = f[4];
					c.diedline = endOfDay(f[5]);
					coupons.put(c.id, c);
					break;
				}
				case "guide": {
					Guide g = new Guide();
					g.id = Integer.parseInt(f[1]);
					g.title = f[2];
					guides.add(g);
					break;
				}
				case "user": {
					User u = new User();
					u.id = Integer.parseInt(f[1]);
					u.mobile = f[2];
					u.password = f[3];
					u.status = Integer.parseInt(f[4]);
					u.babysex = f[5];
					u.profile = !f[6].isEmpty();
					u.birthday = u.profile ? LocalDate.parse(f[6]).atStartOfDay(ZONE).toEpochSecond() : 0;
					u.remind = f[7];
					users.put(u.id, u);
					nextUser = Math.max(nextUser, u.id + 1);
					break;
				}
				case "apply": {
					Apply a = new Apply();
					a.id = Integer.parseInt(f[1]);
					a.uid = Integer.parseInt(f[2]);
					a.pid = Integer.parseInt(f[3]);
					a.status = Integer.parseInt(f[4]);
					applies.put(a.id, a);
					nextApply = Math.max(nextApply, a.id + 1);
					break;
				}
				case "claim": {
					Claim c = new Claim();
					c.id = Integer.parseInt(f[1]);
					c.uid = Integer.parseInt(f[2]);
					c.cid = Integer.parseInt(f[3]);
					c.code = f[4];
					c.used = Integer.parseInt(f[5]);
					claims.put(c.id, c);
					nextClaim = Math.max(nextClaim, c.id + 1);
					break;
				}
				default:
					throw new IOException("seed.txt: unknown record: " + line);
				}
			}
		}
	}

	static long endOfDay(String date) {
		return LocalDate.parse(date).atTime(23, 59, 59).atZone(ZONE).toEpochSecond();
	}

	// ---------------------------------------------------------------- HTTP

	void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getRawPath();
			Map<String, String> p = new HashMap<>();
			String route = null;
			if (path.startsWith("/rest/api/")) {
				// "/rest/api/<group>/<action>/<k=v&k=v...>": most URLs glue their pairs onto the path
				String[] seg = path.substring("/rest/api/".length()).split("/", 3);
				if (seg.length >= 2)
					route = seg[0] + "/" + seg[1];
				if (seg.length == 3)
					pairs(seg[2], p, false);
			}
			pairs(uri.getRawQuery(), p, true);
			if ("POST".equals(ex.getRequestMethod())) {
				pairs(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p, true);
			}

			if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(ex, 200, "image/png", image(path.substring(5)));
			} else if (path.equals("/rest/index.php") && "remind".equals(p.get("c"))) {
				send(ex, 200, "text/html; charset=utf-8", remindPage(p.get("birthday")).getBytes(StandardCharsets.UTF_8));
			} else {
				String json = null;
				if (route != null) {
					synchronized (this) {
						json = api(route, p);
					}
				}
				if (json == null) {
					send(ex, 404, "application/json; charset=utf-8", fail(404, "not found").getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", fail(500, String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Adds k=v pairs split by '&'; a later value wins. The path tail keeps '+' as it is. */
	static void pairs(String s, Map<String, String> p, boolean form) {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty())
				continue;
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			String v = eq < 0 ? "" : kv.substring(eq + 1);
			p.put(decode(k, form), decode(v, form));
		}
	}

	static String decode(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;   // the app does not encode its values: keep a stray '%' as sent
		}
	}

	// ---------------------------------------------------------------- API

	String api(String route, Map<String, String> p) {
		User u = user(p);
		switch (route) {
		case "startup/list": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Guide g : guides)
				rows.add(obj("id", "" + g.id, "title", g.title, "picurl", IMG + "guide" + g.id + ".png"));
			return ok(list(rows, p));
		}
		case "user/sendmsg": {
			String mobile = p.getOrDefault("mobile", "");
			if (byMobile(mobile) != null)
				return fail(1001, "该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			System.out.println("SMS to " + mobile + ": 您的验证码是 " + code);
			return ok(obj("flag", 200, "msg", "验证码已发送", "data", ""));
		}
		case "user/register": {
			String mobile = p.getOrDefault("username", "");
			String code = p.getOrDefault("code", "");
			if (byMobile(mobile) != null)
				return fail(1001, "该手机号已注册");
			if (code.isEmpty() || !code.equals(smsCodes.get(mobile)))
				return fail(1003, "验证码错误");
			smsCodes.remove(mobile);
			User n = new User();
			n.id = nextUser++;
			n.mobile = mobile;
			n.password = p.getOrDefault("password", "");
			users.put(n.id, n);
			return ok(obj("flag", 200, "msg", "注册成功", "data", userJson(n, newToken(n))));
		}
		case "user/login": {
			User f = byMobile(p.getOrDefault("username", ""));
			if (f == null || !f.password.equals(p.get("password")))
				return fail(1004, "用户名或密码错误");
			return ok(obj("flag", 200, "msg", "登录成功", "data", userJson(f, newToken(f))));
		}
		case "user/feedback": {
			feedback.add(obj("uid", p.getOrDefault("uid", ""), "username", p.getOrDefault("username", ""),
					"content", p.getOrDefault("content", ""), "version", p.getOrDefault("version", ""),
					"time", System.currentTimeMillis() / 1000));
			return ok(obj("flag", 200, "msg", "感谢您的反馈", "data", ""));
		}
		case "user/try_notapply": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Item i : itemsDesc())
				if (status(i) == 0 && applyOf(u, i) == null)
					rows.add(productJson(i, null));
			return ok(list(rows, p));
		}
		case "user/try_haveapply": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Apply a : appliesOf(u))
				rows.add(productJson(items.get(a.pid), a));
			return ok(list(rows, p));
		}
		case "user/myapply_remind":
		case "user/myapply_notget":
		case "user/myapply_haveget":
		case "user/myapply_diedline": {
			if (u == null)
				return needLogin();
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Apply a : appliesOf(u)) {
				Item i = items.get(a.pid);
				String state = a.status == 1 ? "haveget" : expired(i.diedline) ? "diedline" : "notget";
				if (route.endsWith(state) || route.endsWith("remind") && state.equals("notget"))
					rows.add(productJson(i, a));
			}
			return ok(list(rows, p));
		}
		case "user/mycoupon_remind":
		case "user/mycoupon_notuse":
		case "user/mycoupon_haveuse":
		case "user/mycoupon_diedline": {
			if (u == null)
				return needLogin();
			List<Map<String, Object>> rows = new ArrayList<>();
			List<Claim> mine = new ArrayList<>();
			for (Claim c : claims.values())
				if (c.uid == u.id)
					mine.add(c);
			mine.sort(Comparator.comparingInt((Claim c) -> c.id).reversed());
			for (Claim c : mine) {
				Coupon cp = coupons.get(c.cid);
				String state = c.used == 1 ? "haveuse" : expired(cp.diedline) ? "diedline" : "notuse";
				if (route.endsWith(state) || route.endsWith("remind") && state.equals("notuse"))
					rows.add(couponJson(cp, c, true));
			}
			return ok(list(rows, p));
		}
		case "shop/indexdata":
		case "shop/nearbyshop":
		case "shop/newshop": {
			double lat = number(p.get("lat")), lng = number(p.get("lng"));
			if (lat == 0 && lng == 0) {
				lat = CENTER_LAT;
				lng = CENTER_LNG;
			}
			Map<Shop, Double> km = new HashMap<>();
			for (Shop s : shops.values())
				km.put(s, distanceKm(lat, lng, s.lat, s.lng));
			List<Shop> list = new ArrayList<>(shops.values());
			if (route.equals("shop/newshop"))
				list.sort(Comparator.comparingInt((Shop s) -> s.id).reversed());
			else
				list.sort(Comparator.comparingDouble(km::get));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Shop s : list)
				if (!route.equals("shop/nearbyshop") || km.get(s) <= NEARBY_KM)
					rows.add(shopJson(s, km.get(s), u));
			Map<String, Object> data = list(rows, p);
			if (route.equals("shop/indexdata")) {
				// the home header: the two newest free trials open for claiming
				List<Object> header = new ArrayList<>();
				for (Item i : itemsDesc())
					if (status(i) == 0 && header.size() < 2)
						header.add(itemJson(i, u));
				data.put("freetry", header);
			}
			return ok(data);
		}
		case "freetry/list": {
			// filters: id (item detail), shopid (a shop's offers), status (0 trials, 1 notices);
			// a shop's offers asked for without a status leave out its ended trials
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Item i : itemsDesc()) {
				if (p.containsKey("id") && !p.get("id").equals("" + i.id)
						|| p.containsKey("shopid") && !p.get("shopid").equals("" + i.shopId)
						|| (p.containsKey("status") ? !p.get("status").equals("" + status(i))
								: p.containsKey("shopid") && status(i) == 2))
					continue;
				rows.add(itemJson(i, u));
			}
			if (p.containsKey("id") && rows.isEmpty())
				return fail(500002, "商品不存在");
			return ok(list(rows, p));
		}
		case "freetry_apply/insert": {
			if (u == null)
				return needLogin();
			Item i = items.get((int) number(p.get("pid")));
			if (i == null)
				return fail(500002, "商品不存在");
			if (status(i) != 0)
				return fail(1006, "活动已结束");
			if (applyOf(u, i) != null)
				return fail(1002, "您已经领取过了");
			if (i.num <= 0)
				return fail(1005, "已经被领完了");
			Apply a = new Apply();
			a.id = nextApply++;
			a.uid = u.id;
			a.pid = i.id;
			a.truename = p.getOrDefault("truename", "");
			a.tel = p.getOrDefault("tel", "");
			a.postcode = p.getOrDefault("postcode", "");
			a.address = p.getOrDefault("address", "");
			a.mode = p.getOrDefault("mode", "");
			a.province = p.getOrDefault("province", "");
			a.city = p.getOrDefault("city", "");
			applies.put(a.id, a);
			i.num--;
			return ok(obj("flag", 200, "msg", "领取成功", "data", "" + a.id));
		}
		case "freetry_apply/update": {
			// the user confirms having got the item
			if (u == null)
				return needLogin();
			Apply a = applies.get((int) number(p.get("id")));
			if (a == null || a.uid != u.id)
				return fail(1007, "领取记录不存在");
			a.status = 1;
			return ok(List.of(obj("id", "" + a.id, "pid", "" + a.pid, "status", a.status)));
		}
		case "coupon_apply/insert": {
			if (u == null)
				return needLogin();
			Coupon c = coupons.get((int) number(p.get("cid")));
			if (c == null)
				return fail(1007, "优惠券不存在");
			if (expired(c.diedline))
				return fail(1006, "优惠券已过期");
			if (claimOf(u, c) != null)
				return fail(1002, "已领取过了");
			Claim cl = new Claim();
			cl.id = nextClaim++;
			cl.uid = u.id;
			cl.cid = c.id;
			cl.code = newCouponCode();
			claims.put(cl.id, cl);
			return ok(List.of(obj("id", "" + cl.id, "cid", "" + c.id, "code", cl.code,
					"uid", "" + u.id, "username", u.mobile)));
		}
		case "app_user_info/list": {
			if (u == null)
				return needLogin();
			List<Map<String, Object>> rows = new ArrayList<>();
			if (u.profile && ("" + u.id).equals(p.get("id")))
				rows.add(userJson(u, null));
			return ok(list(rows, p));
		}
		case "app_user_info/update":
		case "app_user_info/insert": {
			if (u == null)
				return needLogin();
			u.remind = p.getOrDefault("remind", u.remind);
			u.birthday = p.containsKey("birthday") ? (long) number(p.get("birthday")) : u.birthday;
			u.status = p.containsKey("status") ? (int) number(p.get("status")) : u.status;
			u.babysex = p.getOrDefault("babysex", u.babysex);
			u.province = p.getOrDefault("province", u.province);
			u.city = p.getOrDefault("city", u.city);
			u.profile = true;
			return ok(List.of(userJson(u, null)));
		}
		default:
			return null;
		}
	}

	/** The logged-in user when uid and token match a session, else null. */
	User user(Map<String, String> p) {
		Integer id = sessions.get(p.get("token"));
		return id != null && ("" + id).equals(p.get("uid")) ? users.get(id) : null;
	}

	String newToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u.id);
		return token;
	}

	String newCouponCode() {
		while (true) {
			String code = "88" + String.format("%010d", (long) (random.nextDouble() * 1e10));
			boolean taken = false;
			for (Claim c : claims.values())
				taken |= c.code.equals(code);
			if (!taken)
				return code;
		}
	}

	User byMobile(String mobile) {
		for (User u : users.values())
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	List<Item> itemsDesc() {
		List<Item> list = new ArrayList<>(items.values());
		list.sort(Comparator.comparingInt((Item i) -> i.id).reversed());
		return list;
	}

	List<Apply> appliesOf(User u) {
		List<Apply> list = new ArrayList<>();
		for (Apply a : applies.values())
			if (u != null && a.uid == u.id)
				list.add(a);
		list.sort(Comparator.comparingInt((Apply a) -> a.id).reversed());
		return list;
	}

	Apply applyOf(User u, Item i) {
		for (Apply a : appliesOf(u))
			if (a.pid == i.id)
				return a;
		return null;
	}

	Claim claimOf(User u, Coupon c) {
		for (Claim cl : claims.values())
			if (u != null && cl.uid == u.id && cl.cid == c.id)
				return cl;
		return null;
	}

	/** A shop's newest coupon that is still valid, or null. */
	Coupon couponOf(Shop s) {
		Coupon found = null;
		for (Coupon c : coupons.values())
			if (c.shopId == s.id && !expired(c.diedline) && (found == null || c.id > found.id))
				found = c;
		return found;
	}

	/** 0 open for claiming, 1 notice, 2 a free trial past its date. */
	static int status(Item i) {
		return i.status == 0 && expired(i.diedline) ? 2 : i.status;
	}

	static boolean expired(long diedline) {
		return System.currentTimeMillis() / 1000 > diedline;
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---------------------------------------------------------------- JSON rows

	Map<String, Object> shopJson(Shop s, double km, User u) {
		Map<String, Object> m = obj("id", "" + s.id, "shopname", s.name, "picurl", IMG + "shop" + s.id + ".png",
				"distance", String.format(Locale.ROOT, "%.3f", km), "address", s.address, "tel", s.tel,
				"lat", s.lat, "lng", s.lng, "ctype", s.ctype);
		for (Item i : itemsDesc()) {
			if (i.shopId == s.id && status(i) == 0) {
				m.put("news", obj("id", "" + i.id, "title", i.title));
				break;
			}
		}
		Coupon c = couponOf(s);
		if (c != null)
			m.put("coupon", couponJson(c, claimOf(u, c), false));
		return m;
	}

	/** A shop's coupon (id = coupon id), or as one of the user's coupons (id = claim id). */
	Map<String, Object> couponJson(Coupon c, Claim cl, boolean asClaim) {
		Shop s = shops.get(c.shopId);
		return obj("id", "" + (asClaim ? cl.id : c.id), "cid", "" + c.id,
				"title", c.title, "price", c.price, "code", cl != null ? cl.code : "",
				"diedline", "" + c.diedline, "haveapply", cl != null ? 1 : 0, "status", cl != null ? cl.used : 0,
				"shopname", s.name, "address", s.address, "tel", s.tel, "lat", s.lat, "lng", s.lng);
	}

	Map<String, Object> itemJson(Item i, User u) {
		Shop s = shops.get(i.shopId);
		return obj("id", "" + i.id, "title", i.title, "picurl", IMG + "item" + i.id + ".png", "content", i.content,
				"price", i.price, "num", i.num, "haveapply", applyOf(u, i) != null ? 1 : 0, "status", status(i),
				"diedline", "" + i.diedline,
				"shopname", s != null ? s.name : "", "address", s != null ? s.address : "",
				"tel", s != null ? s.tel : "", "lat", s != null ? s.lat : 0.0, "lng", s != null ? s.lng : 0.0);
	}

	/** A free trial as a row of the user's trials: id = claim id (item id when not claimed), pid = item id. */
	Map<String, Object> productJson(Item i, Apply a) {
		Shop s = shops.get(i.shopId);
		return obj("id", "" + (a != null ? a.id : i.id), "pid", "" + i.id, "title", i.title, "price", i.price,
				"picurl", IMG + "item" + i.id + ".png", "status", a != null ? a.status : 0,
				"diedline", "" + i.diedline,
				"shopname", s != null ? s.name : "", "address", s != null ? s.address : "",
				"tel", s != null ? s.tel : "", "lat", s != null ? s.lat : 0.0, "lng", s != null ? s.lng : 0.0);
	}

	/** The user object; birthday in seconds. With a token it is the login answer. */
	static Map<String, Object> userJson(User u, String token) {
		Map<String, Object> m = obj("id", "" + u.id, "username", u.mobile, "mobile", u.mobile);
		if (token != null)
			m.put("token", token);
		m.putAll(obj("birthday", u.birthday, "status", u.status, "babysex", u.babysex, "remind", u.remind));
		return m;
	}

	/**
	 * A list page: "since_id"/"count" (ids below since_id, newest first) or "page"/"pagesize"
	 * (from 1), else all. max_id is the id to go on from, -1 once nothing is left.
	 */
	static Map<String, Object> list(List<Map<String, Object>> all, Map<String, String> p) {
		int total = all.size(), from = 0, size = total;
		if (p.containsKey("since_id")) {
			long since = (long) number(p.get("since_id"));
			size = p.containsKey("count") ? (int) number(p.get("count")) : 20;
			while (since > 0 && from < total && id(all.get(from)) >= since)
				from++;
		} else if (p.containsKey("page")) {
			size = p.containsKey("pagesize") ? (int) number(p.get("pagesize")) : 20;
			from = (int) Math.min(total, (Math.max(1, (long) number(p.get("page"))) - 1) * Math.max(size, 0));
		}
		int to = (int) Math.min(total, (long) from + Math.max(size, 0));
		int maxId = to < total && to > from ? id(all.get(to - 1)) : -1;
		return obj("total", total, "max_id", maxId, "items", new ArrayList<>(all.subList(from, to)));
	}

	static int id(Map<String, Object> row) {
		return Integer.parseInt((String) row.get("id"));
	}

	// ---------------------------------------------------------------- JSON writing

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String ok(Object data) {
		return json(obj("err_code", 0, "err_msg", "", "data", data));
	}

	/** An error; data carries flag/msg too, for the parsers that read those (login, register, messages). */
	static String fail(int code, String msg) {
		return json(obj("err_code", code, "err_msg", msg, "data", obj("flag", code, "msg", msg)));
	}

	static String needLogin() {
		return fail(10001, "请先登录");
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(sb, o);
		return sb.toString();
	}

	static void json(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				json(sb, String.valueOf(e.getKey()));
				sb.append(':');
				json(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object e : (Collection<?>) o) {
				if (!first)
					sb.append(',');
				first = false;
				json(sb, e);
			}
			sb.append(']');
		} else {
			String s = o.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029')
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
				}
			}
			sb.append('"');
		}
	}

	// ---------------------------------------------------------------- pages and images

	/** The reminders page: the baby's age, or the pregnancy week and days to the due date (in seconds). */
	static String remindPage(String birthdayParam) {
		LocalDate today = LocalDate.now(ZONE);
		long seconds = (long) number(birthdayParam);
		LocalDate day = java.time.Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
		String head;
		if (day.isAfter(today)) {
			long left = ChronoUnit.DAYS.between(today, day);
			long gone = Math.max(0, 280 - left);
			head = "孕" + gone / 7 + "周" + gone % 7 + "天，距预产期还有" + left + "天";
		} else {
			Period age = Period.between(day, today);
			long weeks = ChronoUnit.DAYS.between(day, today) / 7;
			head = "宝宝" + age.toTotalMonths() + "个月" + age.getDays() + "天（第" + (weeks + 1) + "周）";
		}
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>成长提醒</title></head>\n<body style=\"font-family:sans-serif;padding:16px\">"
				+ "<h2>成长提醒</h2>\n<p id=\"age\">" + head + "</p>\n</body></html>\n";
	}

	static final Color[] COLORS = { new Color(0xF4A7B9), new Color(0xA8D8EA), new Color(0xFFD3B6),
			new Color(0xB5EAD7), new Color(0xC7CEEA), new Color(0xFFF1A8), new Color(0xE2C2FF), new Color(0xFFB7B2) };

	/** A plain placeholder PNG in a colour chosen by its name. */
	synchronized byte[] image(String name) throws IOException {
		byte[] png = images.get(name);
		if (png == null) {
			BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
			int rgb = COLORS[Math.floorMod(name.hashCode(), COLORS.length)].getRGB();
			for (int y = 0; y < img.getHeight(); y++)
				for (int x = 0; x < img.getWidth(); x++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
			images.put(name, png);
		}
		return png;
	}
}
