package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server (http://203.0.113.10:8088/zcmc/...), which can't be had. The app reaches it as its
 * HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port), so requests come in proxy form and are told apart
 * by the last path segment and the query's actionid; form fields come in the POST body. The ads, categories,
 * banners and hot keys come from data.json beside this class; users, check codes, points, favourites, privileges,
 * comments and sign-ins live in memory. Any path ending in .png gets one small PNG; one ending in .apk gets the same bytes.
 */
public class StubServer {
	private static final Gson GSON = new Gson();
	private static StubServer instance;

	private final Data data;
	private final Map<String, Map<String, String>> ads = new LinkedHashMap<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, String> checkCodes = new HashMap<>();
	private final Map<String, String> signIns = new HashMap<>();
	private final Map<String, Integer> points = new HashMap<>();
	private final Map<String, List<String>> favourites = new HashMap<>();
	private final Map<String, Map<String, String>> privileges = new HashMap<>();
	private final Map<String, List<Map<String, String>>> comments = new HashMap<>();
	private final Random random = new Random();
	private byte[] png;

	/** data.json as Gson reads it. */
	static class Data {
		int newUserPoint, signInPoint;
		List<Map<String, String>> ads, messages, categories;
		List<String> banners, classifyBanners, hotkeys;
		List<Home> home;
		List<User> users;
		Map<String, List<Map<String, String>>> comments;
	}

	/** A category of the 首页 tab. */
	static class Home {
		String catid, catname;
		List<Section> sections;
	}

	static class Section {
		String title;
		List<String> ads;
	}

	/** A user registered at the start. */
	static class User {
		String userid, password;
		int point;
		List<String> favourites;
		Map<String, String> privileges;
	}

	private StubServer() {
		try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
			data = GSON.fromJson(r, Data.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Map<String, String> ad : data.ads) {
			ads.put(ad.get("ad_id"), ad);
		}
		reset();
	}

	/**
	 * Starts the server on 127.0.0.1 and the port of -Dhttp.proxyPort, once per JVM; later calls return the running
	 * one. When the port is already served (this class loaded again by another class loader), the instance answers
	 * nothing and only its own state is seen.
	 */
	public static synchronized StubServer start() {
		if (instance == null) {
			instance = new StubServer();
			try {
				instance.png = png();
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
						Integer.getInteger("http.proxyPort")), 0);
				server.createContext("/", instance::handle);
				server.start();
			} catch (BindException e) {
				System.err.println("stubserver: port " + Integer.getInteger("http.proxyPort") + " already served: " + e);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	/** Runs the server alone; the port comes from -Dhttp.proxyPort or the first argument. */
	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("http.proxyPort", args[0]);
		}
		start();
		System.out.println("stubserver on 127.0.0.1:" + Integer.getInteger("http.proxyPort"));
	}

	/** Puts all state back to the start of data.json. */
	public synchronized void reset() {
		passwords.clear();
		checkCodes.clear();
		signIns.clear();
		points.clear();
		favourites.clear();
		privileges.clear();
		comments.clear();
		for (User u : data.users) {
			passwords.put(u.userid, u.password);
			points.put(u.userid, u.point);
			favourites.put(u.userid, new ArrayList<>(u.favourites));
			privileges.put(u.userid, new LinkedHashMap<>(u.privileges));
		}
		data.comments.forEach((id, list) -> comments.put(id, new ArrayList<>(list)));
	}

	/** Registers a user (with the data's points for a new user), as user_regist.do does. */
	public synchronized void addUser(String phone, String password) {
		passwords.put(phone, password);
		points.put(phone, data.newUserPoint);
	}

	/** The registered password, null when the phone is not registered. */
	public synchronized String password(String userid) {
		return passwords.get(userid);
	}

	public synchronized String lastCheckCode(String phone) {
		return checkCodes.get(phone);
	}

	/** The points of a registered user, null for an unknown one. */
	public synchronized Integer points(String userid) {
		return points.get(userid);
	}

	/** The ad ids the user has favoured, oldest first. */
	public synchronized List<String> favourites(String userid) {
		return new ArrayList<>(favourites.getOrDefault(userid, Collections.emptyList()));
	}

	/** The user's bought privileges: ad id to bought code. */
	public synchronized Map<String, String> privileges(String userid) {
		return new LinkedHashMap<>(privileges.getOrDefault(userid, Collections.emptyMap()));
	}

	/** The ad's comments, each {userid, content, createdate}. */
	public synchronized List<Map<String, String>> comments(String adId) {
		return new ArrayList<>(comments.getOrDefault(adId, Collections.emptyList()));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			byte[] body = png;
			if (path.endsWith(".png")) {
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else if (!path.endsWith(".apk")) {
				String json = reply(path.substring(path.lastIndexOf('/') + 1), p);
				if (json == null) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				body = json.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} finally {
			ex.close();
		}
	}

	/** Form fields; a field given twice keeps its last value. */
	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** The JSON answer to one request, null for an unknown address. */
	private synchronized String reply(String name, Map<String, String> p) {
		String user = p.getOrDefault("userid", "");
		String action = p.getOrDefault("actionid", "");
		String adId = p.get("ad_id");
		switch (name) {
		case "query_common.do":
			List<?> list = query(action, user, p);
			return list == null ? null : GSON.toJson(Map.of("code", 1, "data", Map.of("data1", list)));
		case "update_common.do":
			if (action.equals("10046") || action.equals("10047")) {
				return code(setFavourite(user, adId, action.equals("10046")) ? 1 : 0);
			}
			return action.equals("10016") ? code(privileges.getOrDefault(user, new HashMap<>()).remove(adId) != null ? 1 : 0) : null;
		case "adertising_search.do":
			List<Map<String, String>> found = ads(ads.keySet());
			found.removeIf(a -> !a.get("ad_title").contains(p.getOrDefault("ad_title", "")));
			return GSON.toJson(Map.of("code", 1, "data", Map.of("data1", found)));
		case "send_securitycode.do":
			if (passwords.containsKey(user)) {
				return code(4);
			}
			String checkCode = String.format("%06d", random.nextInt(1000000));
			checkCodes.put(user, checkCode);
			return GSON.toJson(Map.of("code", 1, "securitycode", checkCode));
		case "user_regist.do":
			if (user.isEmpty() || passwords.containsKey(user)) {
				return code(2);
			}
			addUser(user, p.get("password"));
			return code(1);
		case "user_login.do":
			return code(passwords.containsKey(user) && passwords.get(user).equals(p.get("password")) ? 1 : 2);
		case "get_user_pass.do":
			return code(passwords.containsKey(user) ? 1 : 2);
		case "insertcj_favorite.do":
			return code(setFavourite(user, p.get("businesskey"), "1".equals(p.get("flag"))) ? 1 : 0);
		case "insertcj_comment.do":
			comments.computeIfAbsent(p.get("businesskey"), k -> new ArrayList<>()).add(Map.of("userid", user,
					"content", p.getOrDefault("content", ""),
					"createdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
			return code(1);
		case "user_balance_modi.do":
			return adId == null ? signIn(user) : buy(user, adId);
		default:
			return null;
		}
	}

	/** The list of a query_common.do request, null for an unknown actionid. */
	private List<?> query(String action, String user, Map<String, String> p) {
		List<String> favs = favourites.getOrDefault(user, Collections.emptyList());
		List<Map<String, Object>> out = new ArrayList<>();
		switch (action) {
		case "10038":
			for (Home h : data.home) {
				out.add(Map.of("catid", h.catid, "catname", h.catname));
			}
			return out;
		case "10039":
			for (Home h : data.home) {
				if (h.catid.equals(p.get("catid"))) {
					for (Section s : h.sections) {
						List<Map<String, String>> items = ads(s.ads);
						items.forEach(a -> a.put("favflag", favs.contains(a.get("ad_id")) ? "1" : "0"));
						out.add(Map.of("title", s.title, "datalist", items));
					}
				}
			}
			return out;
		case "10049":
			Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
			for (Map<String, String> a : ads(favs)) {
				a.put("favflag", "1");
				groups.computeIfAbsent(groupTitle(a), k -> new ArrayList<>()).add(a);
			}
			groups.forEach((title, items) -> out.add(Map.of("title", title, "datalist", items)));
			return out;
		case "10017":
			return page(ads(ads.keySet()), p);
		case "10001":
			return ads(data.banners);
		case "10011":
			return data.messages;
		case "10012":
			return ads(data.classifyBanners);
		case "10003":
			return data.categories;
		case "10004":
			List<Map<String, String>> inCategory = ads(ads.keySet());
			inCategory.removeIf(a -> !a.get("catkey").equals(p.get("type")));
			return inCategory;
		case "10005":
			List<Map<String, String>> top = ads(ads.keySet());
			top.sort((a, b) -> Integer.parseInt(b.get("clicknum")) - Integer.parseInt(a.get("clicknum")));
			return page(top, p);
		case "10013":
			return ads(Collections.singletonList(p.get("ad_id")));
		case "10015":
			return data.hotkeys;
		case "10006":
			return passwords.containsKey(user)
					? List.of(Map.of("uid", user, "point", String.valueOf(points.get(user)))) : out;
		case "10008":
			privileges.getOrDefault(user, Collections.emptyMap()).forEach((id, code) -> {
				Map<String, String> a = ads.get(id);
				String url = a.get("ad_url");
				out.add(Map.of("ad_id", id, "ad_title", a.get("ad_title"), "umeng", a.get("umeng"),
						"ad_content_imgurl2", a.get("ad_content_imgurl2"), "goodsurl", url.startsWith("http://") ? url : code));
			});
			return out;
		case "10014":
			return ads(favs);
		case "10009":
			return comments.getOrDefault(p.get("ad_id"), Collections.emptyList());
		default:
			return null;
		}
	}

	/** Copies of the known ads among ids, with favnum and commentnum counted from the state. */
	private List<Map<String, String>> ads(Collection<String> ids) {
		List<Map<String, String>> out = new ArrayList<>();
		for (String id : ids) {
			if (ads.containsKey(id)) {
				Map<String, String> a = new LinkedHashMap<>(ads.get(id));
				int fav = Integer.parseInt(a.get("favnum"));
				for (List<String> f : favourites.values()) {
					fav += f.contains(id) ? 1 : 0;
				}
				a.put("favnum", String.valueOf(fav));
				a.put("commentnum", String.valueOf(comments.getOrDefault(id, Collections.emptyList()).size()));
				out.add(a);
			}
		}
		return out;
	}

	/** Ten a page; `page` counts from 1, a page past the end is empty. */
	private static List<Map<String, String>> page(List<Map<String, String>> all, Map<String, String> p) {
		int from = Math.min((Integer.parseInt(p.getOrDefault("page", "1")) - 1) * 10, all.size());
		return all.subList(from, Math.min(from + 10, all.size()));
	}

	/** A favourite's group: its 首页 section, else its category. */
	private String groupTitle(Map<String, String> ad) {
		for (Home h : data.home) {
			for (Section s : h.sections) {
				if (s.ads.contains(ad.get("ad_id"))) {
					return s.title;
				}
			}
		}
		for (Map<String, String> c : data.categories) {
			if (c.get("catkey").equals(ad.get("catkey"))) {
				return c.get("catname");
			}
		}
		return "其他优惠";
	}

	private boolean setFavourite(String user, String adId, boolean add) {
		if (user.isEmpty() || !ads.containsKey(adId)) {
			return false;
		}
		List<String> favs = favourites.computeIfAbsent(user, k -> new ArrayList<>());
		if (!add) {
			favs.remove(adId);
		} else if (!favs.contains(adId)) {
			favs.add(adId);
		}
		return true;
	}

	/** The daily sign-in: points once a day, code 2 on a second try the same day. */
	private String signIn(String user) {
		if (!passwords.containsKey(user)) {
			return code(0);
		}
		String today = LocalDate.now().toString();
		if (today.equals(signIns.put(user, today))) {
			return code(2);
		}
		points.merge(user, data.signInPoint, Integer::sum);
		return code(1);
	}

	/** Buys the ad's privilege for its ad_point; code 3 when the points don't suffice. */
	private String buy(String user, String adId) {
		Map<String, String> ad = ads.get(adId);
		if (ad == null || !passwords.containsKey(user)) {
			return code(0);
		}
		int cost = Integer.parseInt(ad.get("ad_point"));
		if (points.get(user) < cost) {
			return code(3);
		}
		points.put(user, points.get(user) - cost);
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
		}
		privileges.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(adId, code.toString());
		return GSON.toJson(Map.of("code", 1, "securitycode", code.toString()));
	}

	private static String code(int code) {
		return "{\"code\":" + code + "}";
	}

	/** A small solid-colour PNG, made once. */
	private static byte[] png() throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, 0xFF4070);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
