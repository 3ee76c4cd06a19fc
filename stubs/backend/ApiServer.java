/*
 * Stand-in for the app's backend, which can't be had: a small working server on 127.0.0.1 that
 * answers every request com.rennetia.net.ApiTask sends (POST /api/app/<path>, form body or, for
 * tradingRecord/save, a JSON body) from in-memory state. The state starts from
 * stubs/backend/seed.json (read from the working directory); the seed's placeholder images in
 * stubs/backend/img/ and uploaded photos are served at /img/<name>. A code is sent by "SMS" only:
 * the last one sent to a phone is at /sms/<phone>, as the phone shows it; the app's reply has none.
 * Only the JDK's HttpServer and Gson are used, so it also runs inside Robolectric tests.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class ApiServer {

	static final String DIR = "stubs/backend/";
	/** Salt the login screen puts before the plain password (HashUtil.hash twice). */
	static final String LOGIN_SALT = "jw134#%pqNLVfn";
	/** Secret AppUtils.signParams puts between the signed data and the token. */
	static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
	/** Lucky numbers of a period run from 10000001 to 10000000 + its number of participations. */
	static final long NUMBER_BASE = 10000001L;
	static final int NUMBER_PAGE = 100;

	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	static class User {
		int id, integral;
		double money;
		String phone, email, password, nickName, image, openId, city, referrer;
	}

	static class Category {
		int id;
		String name, image;
	}

	static class Goods {
		int id, classify, number, multiple, confine;
		String name, colour, content, image;
		List<String> images;
	}

	static class Period {
		int id, surplus, status = 1; // 1 on sale, 3 full and waiting for the draw, 4 announced
		Goods goods;
		String periodsNumber;
		long createDate, fullDate, announceDate, luckyNumber, nextPeriodsNumber;
		User winner;
		Delivery delivery;
		ShareOrder share;
		final List<Trade> trades = new ArrayList<>();

		int sold() {
			return goods.number - surplus;
		}

		int schedule() {
			return sold() * 100 / goods.number;
		}

		int count(User u) {
			int n = 0;
			for (Trade t : trades) if (t.user == u) n += t.count;
			return n;
		}
	}

	static class Trade {
		int id, count;
		User user;
		Period period;
		long createDate;
		String ip;
		final List<Long> numbers = new ArrayList<>();
	}

	static class CartLine {
		int id, count;
		User user;
		Goods goods;
		Period period;
		long createDate;
	}

	static class ShareOrder {
		int id;
		User user;
		Period period;
		String content;
		List<String> images = new ArrayList<>();
		long createDate;
		final Map<Integer, Integer> votes = new HashMap<>(); // user id -> 1 zan, 2 passby, 3 stepon
	}

	static class Address {
		int id, mark;
		User user;
		String name, phone, address;
	}

	static class Delivery {
		int id;
		String status = "1", name, phone, address, expressName, expressNumber, soleNumber;
		long createDate, affirmDate, deliverDate, successDate;
	}

	static class Order {
		int id;
		User user;
		String kind, orderNumber, token, money;
		long createDate;
	}

	static class Notice {
		int type;
		String name, content;
		long ago, createDate;
	}

	/** One request: its params (query string and body), the authenticated user and the caller's IP. */
	class Req {
		final HttpExchange ex;
		final Map<String, String> p = new HashMap<>();
		final String token;
		final User me;

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			form(ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (body.startsWith("{")) { // tradingRecord/save posts JSON under a form Content-Type
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
					if (!e.getValue().isJsonNull())
						p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
				}
			} else {
				form(body);
			}
			token = ex.getRequestHeaders().getFirst("XPS-Token");
			User u = token == null ? null : tokens.get(token);
			me = u != null && String.valueOf(u.id).equals(ex.getRequestHeaders().getFirst("XPS-UserId")) ? u : null;
		}

		private void form(String s) {
			if (s == null) return;
			for (String pair : s.split("&")) {
				if (pair.isEmpty()) continue;
				int i = pair.indexOf('=');
				p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
			}
		}

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(s(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		User need() {
			if (me == null) throw new Fail("请先登录");
			return me;
		}

		/** The user named by the userId param, else the caller. */
		User who() {
			return s("userId").isEmpty() ? need() : user(i("userId", 0));
		}

		String ip() {
			return ex.getRemoteAddress().getAddress().getHostAddress();
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final HttpServer http;
	private final String base;

	private JsonObject settings, config;
	private JsonArray banners, modules;
	private long drawDelay;
	private String priceList, shareUrl;
	private int seq = 1000, periodSeq = 100000;

	/**
	 * All accounts, purchases, orders and uploads live only in these lists and maps, so they are
	 * lost when the server stops and each start rebuilds them from seed.json, unlike a running
	 * backend, which keeps its data between restarts.
	 */
	private final List<User> users = new ArrayList<>();
	private final List<Category> categories = new ArrayList<>();
	private final List<Goods> goods = new ArrayList<>();
	private final List<Notice> notices = new ArrayList<>();
	private final List<Period> periods = new ArrayList<>();
	private final List<Trade> trades = new ArrayList<>();
	private final List<CartLine> cart = new ArrayList<>();
	private final List<ShareOrder> shareOrders = new ArrayList<>();
	private final List<Address> addresses = new ArrayList<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<String> feedback = new ArrayList<>();
	private final List<String> shares = new ArrayList<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>(); // phone|type -> code
	private final Map<String, String> sms = new HashMap<>(); // phone -> code of the last SMS sent to it
	private final Map<String, byte[]> uploads = new HashMap<>(); // image name -> bytes
	private final Map<Integer, String> photos = new HashMap<>(); // upload id -> image name

	private ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		load(JsonParser.parseString(Files.readString(Paths.get(DIR + "seed.json"))).getAsJsonObject());
		http.createContext("/api/app/", this::api);
		http.createContext("/img/", this::image);
		http.createContext("/sms/", this::sms);
	}

	public static ApiServer start(int port) {
		try {
			ApiServer s = new ApiServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String apiUrl() {
		return base + "api/app/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8088).apiUrl());
	}

	// ---------------------------------------------------------------- transport

	private void api(HttpExchange ex) throws IOException {
		JsonObject reply;
		synchronized (this) {
			try {
				Req r = new Req(ex);
				settle(System.currentTimeMillis());
				reply = dispatch(ex.getRequestURI().getPath().substring("/api/app/".length()), r);
			} catch (Fail f) {
				reply = obj("result", 0, "msg", f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = obj("result", 0, "msg", "请求数据有误");
			}
		}
		send(ex, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length());
		byte[] bytes;
		synchronized (this) {
			bytes = uploads.get(name);
		}
		Path file = Paths.get(DIR + "img", name);
		if (bytes == null && !name.contains("/") && !name.contains("..") && Files.isRegularFile(file)) {
			bytes = Files.readAllBytes(file);
		}
		if (bytes == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		send(ex, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
	}

	private void sms(HttpExchange ex) throws IOException {
		String code;
		synchronized (this) {
			code = sms.getOrDefault(ex.getRequestURI().getPath().substring("/sms/".length()), "");
		}
		send(ex, "text/plain;charset=UTF-8", code.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private JsonObject dispatch(String path, Req r) {
		return switch (path) {
			case "appUser/login" -> login(r);
			case "appUser/getCode" -> getCode(r);
			case "appUser/register" -> register(r);
			case "home/home" -> home();
			case "goodsType/listGoodsType" -> obj("result", 1, "items", arr(categories, c -> obj("id", c.id, "name", c.name, "image", img(c.image))));
			case "goodsPeriods/listGoodsPeriods" -> listGoodsPeriods(r);
			case "shareOrder/listShareOrder" -> listShareOrder(r);
			case "goodsPeriods/goodsPeriodsData" -> goodsPeriodsData(r);
			case "tradingRecord/listParticipate" -> listParticipate(r);
			case "shopping/listShopping" -> obj("result", 1, "items", cartJson(r.need()));
			case "shopping/saveShopping" -> saveShopping(r);
			case "shopping/delShopping" -> delShopping(r);
			case "goodsPeriods/newAnnounce" -> newAnnounce(r);
			case "tradingRecord/listTradingRecord" -> listTradingRecord(r);
			case "tradingRecord/save" -> pay(r);
			case "home/getDate" -> obj("result", 1, "date", System.currentTimeMillis());
			case "goodsPeriods/winnerRecord" -> winnerRecord(r);
			case "image/uploadPhoto" -> uploadPhoto(r);
			case "shareOrder/saveShareOrder" -> saveShareOrder(r);
			case "appUser/getAppUser" -> r.s("toUserId").isEmpty() ? obj("result", 1, "item", userItem(r.need()))
					: obj("result", 1, "item", userBrief(user(r.i("toUserId", 0))));
			case "appUser/setProfile" -> setProfile(r);
			case "userAddress/listUserAddress" -> listAddress(r);
			case "userAddress/saveOrUpdate" -> saveAddress(r);
			case "userAddress/delUserAddress" -> delAddress(r);
			case "goods/deliverGoods" -> deliverGoods(r);
			case "goods/saveDeliver" -> saveDeliver(r);
			case "appUser/updatePwd" -> updatePwd(r);
			case "tradingRecord/listRecordNumber" -> listRecordNumber(r);
			case "tradingRecord/listDetails" -> listDetails(r);
			case "setting/get" -> systemInfo();
			case "message/saveOpinion" -> saveOpinion(r);
			case "about/listAbout" -> listAbout(r);
			case "likeShare/saveLikeShare" -> saveLikeShare(r);
			case "appUser/weChatBinding" -> weChatBinding(r);
			case "share/share" -> share(r);
			case "appUser/resetPwd" -> resetPwd(r);
			case "shareOrder/detailsShareOrder" -> detailsShareOrder(r);
			case "orders/recharge" -> recharge(r);
			case "orders/orderList" -> orderList(r);
			case "orders/getPriceList" -> obj("result", 1, "item", priceList);
			case "orders/queryOrders" -> queryOrder(r);
			case "setting/config" -> obj("result", 1, "config", config);
			default -> throw new Fail("接口不存在");
		};
	}

	// ---------------------------------------------------------------- accounts

	private JsonObject login(Req r) {
		User u;
		if (!r.s("openId").isEmpty()) {
			u = byOpenId(r.s("openId"));
			if (u == null) return obj("result", 2, "msg", "该微信尚未绑定手机号");
		} else {
			u = byAccount(r.s("account"));
			if (u == null) throw new Fail("账号不存在");
			if (!u.password.equals(r.s("password"))) throw new Fail("密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		r.ex.getResponseHeaders().set("XPS-UserId", String.valueOf(u.id));
		r.ex.getResponseHeaders().set("XPS-UserToken", token);
		return obj("result", 1, "msg", "登录成功", "item", userItem(u));
	}

	/** type: none = register (or a new phone), 3 = reset password, 4 = bind WeChat to a phone. */
	private JsonObject getCode(Req r) {
		String phone = r.s("phone"), type = r.s("type").isEmpty() ? "1" : r.s("type");
		if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
		User u = byAccount(phone);
		if (type.equals("1") && u != null) throw new Fail("该手机号已注册");
		if (type.equals("3") && u == null) throw new Fail("该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "|" + type, code);
		sms.put(phone, code);
		return obj("result", 1, "msg", "验证码已发送", "item", obj("seconds", 60, "userId", u == null ? null : u.id));
	}

	private void checkCode(String phone, String code, String... types) {
		for (String type : types) {
			if (!code.isEmpty() && code.equals(codes.get(phone + "|" + type))) {
				codes.remove(phone + "|" + type);
				return;
			}
		}
		throw new Fail("验证码错误");
	}

	private JsonObject register(Req r) {
		String account = r.s("account"), phone = r.s("phone").isEmpty() ? account : r.s("phone"), pwd = r.s("password");
		String openId = !r.s("openId").isEmpty() ? r.s("openId") : "2".equals(r.s("type")) ? r.s("name") : "";
		if (account.isEmpty()) throw new Fail("请输入手机号");
		if (pwd.length() < 6) throw new Fail("密码长度不能少于6位");
		if (byAccount(account) != null || byAccount(phone) != null) throw new Fail("该账号已注册");
		if (!openId.isEmpty() && byOpenId(openId) != null) throw new Fail("该微信已绑定其他账号");
		checkCode(phone, r.s("code"), "1", "4");
		User u = new User();
		u.id = ++seq;
		u.phone = phone.contains("@") ? null : phone;
		u.email = account.contains("@") ? account : null;
		u.password = loginHash(pwd);
		u.nickName = r.s("nickName").isEmpty() ? "用户" + u.id : r.s("nickName");
		u.image = r.s("image").isEmpty() ? null : r.s("image");
		u.openId = openId.isEmpty() ? null : openId;
		u.referrer = r.s("referrer");
		users.add(u);
		return obj("result", 1, "msg", "注册成功");
	}

	private JsonObject resetPwd(Req r) {
		String phone = r.s("phone"), pwd = r.s("password");
		User u = byAccount(phone);
		if (u == null) throw new Fail("该手机号未注册");
		if (pwd.length() < 6) throw new Fail("密码长度不能少于6位");
		if (!pwd.equals(r.s("newPassword"))) throw new Fail("两次输入的密码不一致");
		checkCode(phone, r.s("code"), "3");
		u.password = loginHash(pwd);
		return obj("result", 1, "msg", "密码重置成功");
	}

	/** Old and new password come hashed by the client; the stored value is what login sends. */
	private JsonObject updatePwd(Req r) {
		User u = r.need();
		if (!u.password.equals(r.s("password"))) throw new Fail("原密码错误");
		if (r.s("newPassword").isEmpty()) throw new Fail("请输入新密码");
		u.password = r.s("newPassword");
		return obj("result", 1, "msg", "密码修改成功");
	}

	private JsonObject weChatBinding(Req r) {
		String phone = r.s("phone"), openId = r.s("name");
		User u = user(r.i("id", 0));
		if (!phone.equals(u.phone)) throw new Fail("手机号与账号不符");
		if (openId.isEmpty()) throw new Fail("微信授权信息缺失");
		User other = byOpenId(openId);
		if (other != null && other != u) throw new Fail("该微信已绑定其他账号");
		checkCode(phone, r.s("code"), "4");
		u.openId = openId;
		return obj("result", 1, "msg", "绑定成功");
	}

	private JsonObject setProfile(Req r) {
		User u = r.need();
		if (r.s("nickName").isEmpty() && r.s("phone").isEmpty()) throw new Fail("没有要修改的内容");
		if (!r.s("phone").isEmpty()) {
			User other = byAccount(r.s("phone"));
			if (other != null && other != u) throw new Fail("该手机号已被使用");
			checkCode(r.s("phone"), r.s("code"), "1");
			u.phone = r.s("phone");
		}
		if (!r.s("nickName").isEmpty()) u.nickName = r.s("nickName");
		return obj("result", 1, "msg", "修改成功");
	}

	/** imgStr is a Base64 image; anything else is stored as the placeholder picture. */
	private JsonObject uploadPhoto(Req r) {
		User u = r.need();
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(r.s("imgStr"));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		boolean png = bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
		boolean jpeg = bytes.length > 4 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
		int id = ++seq;
		String name = "placeholder.png";
		if (png || jpeg) {
			name = "up" + id + (png ? ".png" : ".jpg");
			uploads.put(name, bytes);
		}
		photos.put(id, name);
		if ("30".equals(r.s("resourceType"))) u.image = name;
		return obj("result", 1, "msg", "上传成功", "item", obj("id", id, "path", img(name)));
	}

	// ---------------------------------------------------------------- catalogue

	private JsonObject home() {
		JsonArray banner = new JsonArray();
		for (JsonElement e : banners) {
			JsonObject b = e.getAsJsonObject().deepCopy();
			b.addProperty("image", img(b.get("image").getAsString()));
			if (b.get("type").getAsInt() == 1) { // goods details: the goods' period on sale now
				Period p = current(goodsById(b.get("nativeCode").getAsString()));
				if (p != null) b.addProperty("periodsNumber", p.periodsNumber);
			}
			banner.add(b);
		}
		JsonArray module = new JsonArray();
		for (JsonElement e : modules) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			m.addProperty("image", img(m.get("image").getAsString()));
			module.add(m);
		}
		List<Period> announced = new ArrayList<>();
		for (Period p : periods) if (p.status == 4) announced.add(p);
		announced.sort(Comparator.comparingLong((Period p) -> -p.announceDate));
		List<Period> recent = announced.subList(0, Math.min(10, announced.size()));
		return obj("result", 1, "banner", banner, "module", module,
				"winners", arr(recent, p -> put(row(p), "announceDate", p.announceDate, "appUser", winnerJson(p))));
	}

	/** sort: hot (most bought), new (newest period), schedules (progress), numberDesc / numberAsc (total). */
	private JsonObject listGoodsPeriods(Req r) {
		String classify = r.s("classify"), name = r.s("name").toLowerCase();
		List<Period> list = new ArrayList<>();
		for (Goods g : goods) {
			if (!classify.isEmpty() && !classify.equals(String.valueOf(g.classify))) continue;
			if (!name.isEmpty() && !g.name.toLowerCase().contains(name)) continue;
			Period p = current(g);
			if (p != null) list.add(p);
		}
		Comparator<Period> order = switch (r.s("sort")) {
			case "hot" -> Comparator.comparingInt((Period p) -> -p.sold());
			case "new" -> Comparator.comparingLong((Period p) -> -p.createDate);
			case "schedules" -> Comparator.comparingInt((Period p) -> -p.schedule());
			case "numberDesc" -> Comparator.comparingInt((Period p) -> -p.goods.number);
			case "numberAsc" -> Comparator.comparingInt((Period p) -> p.goods.number);
			default -> Comparator.comparingInt((Period p) -> 0);
		};
		list.sort(order.thenComparingInt(p -> p.goods.id));
		return obj("result", 1, "total", list.size(), "items", arr(page(list, r, 20), this::row));
	}

	private JsonObject goodsPeriodsData(Req r) {
		Period p = byNumber(r.s("periodsNumber"));
		if (p == null && !r.s("goodsId").isEmpty()) p = current(goodsById(r.s("goodsId")));
		if (p == null) throw new Fail("该期商品不存在");
		Goods g = p.goods;
		JsonObject items = put(period(p), "status", p.status, "announceDate", p.announceDate,
				"nextPeriodsNumber", p.nextPeriodsNumber,
				"item", obj("id", g.id, "name", g.name, "image", img(g.image), "colour", g.colour, "content", g.content));
		if (p.status == 4) put(items, "appUser", winnerJson(p), "luckyNumber", p.luckyNumber);
		List<Long> mine = new ArrayList<>();
		if (r.me != null) for (Trade t : p.trades) if (t.user == r.me) mine.addAll(t.numbers);
		List<String> images = g.images == null || g.images.isEmpty() ? List.of(g.image) : g.images;
		return obj("result", 1, "images", arr(images, i -> obj("path", img(i))), "items", items,
				"numbers", join(mine, " ").trim(), "total", mine.size());
	}

	private JsonObject listParticipate(Req r) {
		Period p = period(r.s("periodsNumber"));
		List<Trade> list = new ArrayList<>(p.trades);
		list.sort(Comparator.comparingLong((Trade t) -> -t.createDate).thenComparingInt(t -> -t.id));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return obj("result", 1, "createDate", System.currentTimeMillis(), "items", arr(page(list, r, 20),
				t -> put(userBrief(t.user), "address", city(t.user), "ip", t.ip, "participation", t.count,
						"timeStr", f.format(new Date(t.createDate)), "createDate", t.createDate)));
	}

	private JsonObject newAnnounce(Req r) {
		List<Period> list = new ArrayList<>();
		for (Period p : periods) if (p.status >= 3) list.add(p);
		list.sort(Comparator.comparingLong((Period p) -> -p.fullDate).thenComparingInt(p -> -p.id));
		return obj("result", 1, "items", arr(page(list, r, 20), p -> {
			JsonObject o = put(row(p), "status", p.status, "announceDate", p.announceDate);
			return p.status == 4 ? put(o, "luckyNumber", p.luckyNumber, "appUser", winnerJson(p)) : o;
		}));
	}

	private JsonObject systemInfo() {
		JsonObject s = settings.deepCopy();
		s.addProperty("launchImage", img(s.get("launchImage").getAsString()));
		return obj("result", 1, "settings", s);
	}

	private JsonObject listAbout(Req r) {
		int type = r.i("type", 1);
		List<Notice> list = new ArrayList<>();
		for (Notice n : notices) if (n.type == type) list.add(n);
		list.sort(Comparator.comparingLong((Notice n) -> -n.createDate));
		return obj("result", 1, "items", arr(list,
				n -> obj("name", n.name, "content", n.content, "createDate", n.createDate, "updateDate", n.createDate)));
	}

	// ---------------------------------------------------------------- cart and buying

	private JsonObject saveShopping(Req r) {
		User u = r.need();
		if (!r.s("sign").isEmpty()) checkSign(r);
		for (JsonElement e : JsonParser.parseString(r.s("data")).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Goods g = goodsById(o.get("goodsId").getAsString());
			Period p = o.has("periodsNumber") ? byNumber(o.get("periodsNumber").getAsString()) : null;
			if (p == null || p.goods != g || p.status != 1) p = current(g);
			CartLine line = null;
			for (CartLine c : cart) if (c.user == u && c.goods == g) line = c;
			if (line == null) {
				line = new CartLine();
				line.id = ++seq;
				line.user = u;
				line.goods = g;
				line.createDate = System.currentTimeMillis();
				cart.add(line);
			}
			line.period = p;
			line.count = clamp(o.get("currentNumber").getAsInt(), p);
		}
		return obj("result", 1, "items", cartJson(u));
	}

	private JsonObject delShopping(Req r) {
		User u = r.need();
		Set<String> ids = new HashSet<>(Arrays.asList(r.s("id").split(",")));
		cart.removeIf(c -> c.user == u && ids.contains(String.valueOf(c.id)));
		return obj("result", 1, "msg", "删除成功");
	}

	/** The user's cart; lines whose period filled move on to the goods' next period. */
	private JsonArray cartJson(User u) {
		JsonArray a = new JsonArray();
		for (CartLine c : cart) {
			if (c.user != u) continue;
			if (c.period.status != 1) {
				c.period = current(c.goods);
				c.count = clamp(c.count, c.period);
			}
			a.add(put(row(c.period), "id", c.id, "createDate", c.createDate, "currentNumber", c.count));
		}
		return a;
	}

	/** A cart quantity within the per-user limit and the surplus, in whole multiples. */
	private static int clamp(int n, Period p) {
		Goods g = p.goods;
		if (g.confine > 0) n = Math.min(n, g.confine);
		n = Math.min(n, p.surplus);
		if (g.multiple > 1) n = n / g.multiple * g.multiple;
		return Math.max(n, Math.min(g.multiple, p.surplus));
	}

	private void checkSign(Req r) {
		if (!hash(r.s("data") + SIGN_SECRET + r.token).equals(r.s("sign"))) throw new Fail("签名校验失败");
	}

	/**
	 * tradingRecord/save: 1 yuan per participation, paid with points (100 = 1 yuan, from 100 up)
	 * and then the balance; with WeChat chosen, what points don't cover becomes an unpaid order.
	 */
	private JsonObject pay(Req r) {
		User u = r.need();
		checkSign(r);
		JsonObject data = JsonParser.parseString(r.s("data")).getAsJsonObject();
		JsonObject payType = JsonParser.parseString(data.get("payType").getAsString()).getAsJsonObject();
		boolean weChat = "1".equals(payType.get("weChat").getAsString());
		boolean point = "1".equals(payType.get("point").getAsString());
		boolean balance = "1".equals(payType.get("balance").getAsString());
		Map<Period, Integer> want = new LinkedHashMap<>();
		Set<Integer> shoppingIds = new HashSet<>();
		for (JsonElement e : data.getAsJsonArray("items")) {
			JsonObject o = e.getAsJsonObject();
			Period p = period(o.get("periodsNumber").getAsString());
			int n = o.get("number").getAsInt();
			if (n <= 0) throw new Fail("购买人次有误");
			want.merge(p, n, Integer::sum);
			if (o.has("shoppingId")) shoppingIds.add(o.get("shoppingId").getAsInt());
		}
		if (want.isEmpty()) throw new Fail("请选择要购买的商品");
		int total = 0;
		for (Map.Entry<Period, Integer> e : want.entrySet()) {
			Period p = e.getKey();
			Goods g = p.goods;
			int n = e.getValue();
			if (p.status != 1) throw new Fail(g.name + " 第" + p.periodsNumber + "期已满员，请重新选择");
			if (n > p.surplus) throw new Fail(g.name + " 剩余人次不足，仅剩" + p.surplus + "人次");
			if (g.confine > 0 && p.count(u) + n > g.confine) throw new Fail(g.name + " 每人限购" + g.confine + "人次");
			if (n % g.multiple != 0) throw new Fail(g.name + " 参与人次须为" + g.multiple + "的倍数");
			total += n;
		}
		int byPoints = point && u.integral >= 100 ? Math.min(u.integral / 100, total) : 0;
		int rest = total - byPoints;
		if (weChat && rest > 0) {
			// With WeChat chosen, no purchase is made here: only an unpaid order is recorded and
			// returned. Nothing in this stub ever completes that order, so these participations
			// never get numbers. With a real pay channel, paying the order would finish the
			// purchase.
			Order o = order(u, "buy", String.valueOf(rest));
			return obj("result", 2, "msg", "请完成支付", "token", o.token, "orderNumber", o.orderNumber);
		}
		if (rest > 0 && (!balance || u.money < rest)) throw new Fail("余额不足，请先充值或选择其他支付方式");
		u.integral -= byPoints * 100;
		u.money -= rest;
		long now = System.currentTimeMillis();
		JsonArray rows = new JsonArray();
		for (Map.Entry<Period, Integer> e : want.entrySet()) {
			Period p = e.getKey();
			Trade t = buy(u, p, e.getValue(), now, r.ip());
			rows.add(obj("id", t.id, "goodsName", p.goods.name, "periodsNumber", p.periodsNumber,
					"number", t.count, "numbers", join(t.numbers, " ").trim()));
			cart.removeIf(c -> c.user == u && (c.goods == p.goods || shoppingIds.contains(c.id)));
		}
		return obj("result", 1, "msg", "支付成功", "item", rows);
	}

	/** Gives the buyer the next free numbers; a full period waits drawDelay ms and the next one opens. */
	private Trade buy(User u, Period p, int count, long time, String ip) {
		Trade t = new Trade();
		t.id = ++seq;
		t.user = u;
		t.period = p;
		t.count = count;
		t.createDate = time;
		t.ip = ip;
		for (int i = 0; i < count; i++) t.numbers.add(NUMBER_BASE + p.sold() + i);
		p.surplus -= count;
		p.trades.add(t);
		trades.add(t);
		if (p.surplus == 0) {
			p.status = 3;
			p.fullDate = time;
			p.announceDate = time + drawDelay;
			p.nextPeriodsNumber = Long.parseLong(open(p.goods, time).periodsNumber);
		}
		return t;
	}

	/**
	 * Draws every full period whose announce time has come: the lucky number is 10000001 plus the
	 * sum of the period's purchase times (ms) modulo its number of participations; its holder wins.
	 */
	private void settle(long now) {
		for (Period p : periods) {
			if (p.status != 3 || p.announceDate > now) continue;
			long sum = 0;
			for (Trade t : p.trades) sum += t.createDate;
			p.luckyNumber = NUMBER_BASE + Math.floorMod(sum, (long) p.goods.number);
			for (Trade t : p.trades) if (t.numbers.contains(p.luckyNumber)) p.winner = t.user;
			p.status = 4;
			p.delivery = new Delivery();
			p.delivery.id = ++seq;
			p.delivery.soleNumber = String.valueOf(p.delivery.id);
			p.delivery.createDate = p.announceDate;
		}
	}

	private Period open(Goods g, long time) {
		Period p = new Period();
		p.id = ++seq;
		p.goods = g;
		p.periodsNumber = String.valueOf(++periodSeq);
		p.createDate = time;
		p.surplus = g.number;
		periods.add(p);
		return p;
	}

	// ---------------------------------------------------------------- orders

	private Order order(User u, String kind, String money) {
		Order o = new Order();
		o.id = ++seq;
		o.user = u;
		o.kind = kind;
		o.money = money;
		o.createDate = System.currentTimeMillis();
		o.orderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.createDate)) + o.id;
		o.token = UUID.randomUUID().toString().replace("-", "");
		orders.add(o);
		return o;
	}

	private JsonObject recharge(Req r) {
		User u = r.need();
		int money = r.i("money", 0);
		if (money < 1 || money > 5000000) throw new Fail("充值金额有误");
		// Only an unpaid order is recorded. u.money is not raised here or by any later request,
		// unlike a real recharge, whose completed payment adds to the balance.
		Order o = order(u, "recharge", String.valueOf(money));
		return obj("result", 1, "item", o.token, "orderNumber", o.orderNumber);
	}

	/** Recharge orders; there is no pay channel here, so they all stay unpaid (status 1). */
	private JsonObject orderList(Req r) {
		User u = r.need();
		List<Order> list = new ArrayList<>();
		for (Order o : orders) if (o.user == u && o.kind.equals("recharge")) list.add(o);
		list.sort(Comparator.comparingLong((Order o) -> -o.createDate).thenComparingInt(o -> -o.id));
		// payType 3, status 1, paymentDate 0 and an empty weChatNumber are the same fixed values
		// for every row, whatever the order is. A backend that takes payments fills these from the
		// payment itself.
		return obj("result", 1, "total", list.size(), "items", arr(page(list, r, 20),
				o -> obj("id", o.id, "money", o.money, "orderNumber", o.orderNumber, "payType", 3, "status", 1,
						"paymentDate", 0, "weChatNumber", "", "createDate", o.createDate)));
	}

	private JsonObject queryOrder(Req r) {
		User u = r.need();
		for (Order o : orders) {
			// Any matching order is reported as unpaid, because nothing in this stub marks an
			// order paid. A client that polls this call after paying never sees success here,
			// unlike a backend with a working pay channel.
			if (o.user == u && o.orderNumber.equals(r.s("orderNumber"))) throw new Fail("订单未支付");
		}
		throw new Fail("订单不存在");
	}

	// ---------------------------------------------------------------- records

	/** The user's periods, newest purchase first; status is a comma list of 1 / 3 / 4, or "all". */
	private JsonObject listTradingRecord(Req r) {
		User who = r.who();
		String status = r.s("status");
		Set<String> wanted = status.isEmpty() || status.equals("all") ? null : new HashSet<>(Arrays.asList(status.split("\\s*,\\s*")));
		List<Period> list = new ArrayList<>();
		for (int i = trades.size() - 1; i >= 0; i--) {
			Period p = trades.get(i).period;
			if (trades.get(i).user == who && !list.contains(p) && (wanted == null || wanted.contains(String.valueOf(p.status)))) list.add(p);
		}
		return obj("result", 1, "items", arr(page(list, r, 20), p -> {
			Goods g = p.goods;
			JsonObject o = put(period(p), "goodsId", String.valueOf(g.id), "name", g.name, "image", img(g.image),
					"participation", String.valueOf(p.count(who)), "status", String.valueOf(p.status), "announceDate", p.announceDate);
			return p.status != 4 ? o : put(o, "luckyNumber", String.valueOf(p.luckyNumber), "nickName", p.winner.nickName,
					"userId", String.valueOf(p.winner.id), "winParticipation", p.count(p.winner));
		}));
	}

	private JsonObject listDetails(Req r) {
		User who = r.who();
		Period p = period(r.s("periodsNumber"));
		List<Trade> list = new ArrayList<>();
		for (Trade t : p.trades) if (t.user == who) list.add(0, t);
		return obj("result", 1, "items", arr(list, t -> obj("id", String.valueOf(t.id), "createDate", t.createDate, "number", t.count)));
	}

	/** The numbers of one purchase (id), else the caller's numbers in the period, NUMBER_PAGE a page. */
	private JsonObject listRecordNumber(Req r) {
		List<Long> numbers = new ArrayList<>();
		if (!r.s("id").isEmpty()) {
			for (Trade t : trades) if (String.valueOf(t.id).equals(r.s("id"))) numbers = t.numbers;
		} else {
			User u = r.need();
			for (Trade t : period(r.s("periodsNumber")).trades) if (t.user == u) numbers.addAll(t.numbers);
		}
		int no = Math.max(1, r.i("pageNo", 1));
		List<Long> part = numbers.subList(Math.min(numbers.size(), (no - 1) * NUMBER_PAGE), Math.min(numbers.size(), no * NUMBER_PAGE));
		return obj("result", 1, "pageNo", no, "items", join(part, " "));
	}

	private JsonObject winnerRecord(Req r) {
		User who = r.who();
		List<Period> list = new ArrayList<>();
		for (Period p : periods) if (p.status == 4 && p.winner == who) list.add(p);
		list.sort(Comparator.comparingLong((Period p) -> -p.announceDate).thenComparingInt(p -> -p.id));
		return obj("result", 1, "items", arr(page(list, r, 20), p -> put(row(p), "announceDate", p.announceDate,
				"deliverStatus", Integer.parseInt(p.delivery.status), "isShare", p.share != null,
				"luckyNumber", p.luckyNumber, "participation", p.count(who))));
	}

	private Period won(User u, String periodsNumber) {
		Period p = byNumber(periodsNumber);
		if (p == null || p.status != 4 || p.winner != u) throw new Fail("未找到您的中奖记录");
		return p;
	}

	private JsonObject deliverGoods(Req r) {
		Delivery d = won(r.need(), r.s("periodsNumber")).delivery;
		return obj("result", 1, "items", obj("id", String.valueOf(d.id), "status", d.status, "name", d.name, "phone", d.phone,
				"address", d.address, "expressName", d.expressName, "expressNumber", d.expressNumber, "soleNumber", d.soleNumber,
				"createDate", d.createDate, "affirmDate", d.affirmDate, "deliverDate", d.deliverDate, "successDate", d.successDate));
	}

	/** status 2: the winner gives the address (before shipping); status 4: receipt of a shipped prize. */
	private JsonObject saveDeliver(Req r) {
		User u = r.need();
		Delivery d = null;
		for (Period p : periods) if (p.winner == u && String.valueOf(p.delivery.id).equals(r.s("id"))) d = p.delivery;
		if (d == null) throw new Fail("未找到发货记录");
		switch (r.s("status")) {
			case "2" -> {
				if (!d.status.equals("1") && !d.status.equals("2")) throw new Fail("商品已发货，不能修改收货地址");
				if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) throw new Fail("请选择收货地址");
				d.name = r.s("name");
				d.phone = r.s("phone");
				d.address = r.s("address");
				d.status = "2";
				d.affirmDate = System.currentTimeMillis();
			}
			case "4" -> {
				// No request here moves a delivery to status 3 (shipped); only the seed's
				// shipments set it. So only seeded deliveries can reach receipt, unlike a running
				// shop, where prizes do get shipped.
				if (!d.status.equals("3")) throw new Fail("商品尚未发货");
				d.status = "4";
				d.successDate = System.currentTimeMillis();
			}
			default -> throw new Fail("状态有误");
		}
		return obj("result", 1, "msg", "提交成功");
	}

	// ---------------------------------------------------------------- share orders

	/** goodsId filters by goods; tag "user" gives the userId param's (else the caller's) share orders. */
	private JsonObject listShareOrder(Req r) {
		User who = "user".equals(r.s("tag")) ? r.who() : null;
		String goodsId = r.s("goodsId");
		List<ShareOrder> list = new ArrayList<>();
		for (ShareOrder s : shareOrders) {
			if ((goodsId.isEmpty() || goodsId.equals(String.valueOf(s.period.goods.id))) && (who == null || s.user == who)) list.add(s);
		}
		list.sort(Comparator.comparingLong((ShareOrder s) -> -s.createDate).thenComparingInt(s -> -s.id));
		return obj("result", 1, "items", arr(page(list, r, 20), s -> shareJson(s, r.me)));
	}

	/** By shareOrderId (web pages), else the share order of the period (the app also sends the goods id as id). */
	private JsonObject detailsShareOrder(Req r) {
		ShareOrder found = null;
		if (!r.s("shareOrderId").isEmpty()) {
			for (ShareOrder s : shareOrders) if (String.valueOf(s.id).equals(r.s("shareOrderId"))) found = s;
		} else {
			Period p = byNumber(r.s("periodsNumber"));
			if (p != null) found = p.share;
		}
		return obj("result", 1, "items", found == null ? null : shareJson(found, r.me));
	}

	private JsonObject saveShareOrder(Req r) {
		User u = r.need();
		Period p = won(u, r.s("periodsNumber"));
		if (p.share != null) throw new Fail("该期商品已晒单");
		if (r.s("content").isEmpty()) throw new Fail("请输入晒单内容");
		ShareOrder s = new ShareOrder();
		s.id = ++seq;
		s.user = u;
		s.period = p;
		s.content = r.s("content");
		s.createDate = System.currentTimeMillis();
		for (String id : r.s("imgIds").split(",")) {
			String name = photos.get(Integer.valueOf(id.trim().isEmpty() ? "0" : id.trim()));
			if (name != null) s.images.add(name);
		}
		p.share = s;
		shareOrders.add(s);
		return obj("result", 1, "msg", "晒单成功");
	}

	private JsonObject saveLikeShare(Req r) {
		User u = r.need();
		int kind = r.i("likeShare", 0);
		if (kind < 1 || kind > 3) throw new Fail("参数有误");
		for (ShareOrder s : shareOrders) {
			if (!String.valueOf(s.id).equals(r.s("shareOrderId"))) continue;
			if (s.votes.containsKey(u.id)) throw new Fail("您已经评价过了");
			s.votes.put(u.id, kind);
			return obj("result", 1, "msg", "评价成功");
		}
		throw new Fail("晒单不存在");
	}

	private JsonObject shareJson(ShareOrder s, User viewer) {
		int[] n = new int[4];
		for (int v : s.votes.values()) n[v]++;
		return obj("id", s.id, "periodsNumber", s.period.periodsNumber, "createDate", s.createDate,
				"goodsName", s.period.goods.name, "content", s.content, "images", arr(s.images, i -> obj("path", img(i))),
				"appUser", userBrief(s.user), "item", goodsJson(s.period.goods),
				"listMap", obj("zanNum", n[1], "passbyNum", n[2], "steponNum", n[3]),
				"favoriteStatus", viewer == null ? 0 : s.votes.getOrDefault(viewer.id, 0));
	}

	private JsonObject share(Req r) {
		User u = r.need();
		shares.add(u.id + " " + r.s("type") + " " + r.s("resourceId") + " " + System.currentTimeMillis());
		return obj("result", 1, "msg", "分享成功");
	}

	// ---------------------------------------------------------------- addresses, feedback

	private JsonObject listAddress(Req r) {
		User u = r.need();
		List<Address> list = new ArrayList<>();
		for (Address a : addresses) if (a.user == u) list.add(a);
		list.sort(Comparator.comparingInt((Address a) -> -a.mark).thenComparingInt(a -> a.id));
		return obj("result", 1, "items", arr(list, a -> obj("id", a.id, "name", a.name, "phone", a.phone, "address", a.address, "mark", a.mark)));
	}

	private Address address(User u, String id) {
		for (Address a : addresses) if (a.user == u && String.valueOf(a.id).equals(id)) return a;
		throw new Fail("地址不存在");
	}

	private JsonObject saveAddress(Req r) {
		User u = r.need();
		if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) throw new Fail("请填写完整的收货信息");
		Address a;
		if (r.s("id").isEmpty()) {
			a = new Address();
			a.id = ++seq;
			a.user = u;
			addresses.add(a);
		} else {
			a = address(u, r.s("id"));
		}
		a.name = r.s("name");
		a.phone = r.s("phone");
		a.address = r.s("address");
		a.mark = "1".equals(r.s("mark")) ? 1 : 0;
		if (a.mark == 1) for (Address o : addresses) if (o.user == u && o != a) o.mark = 0;
		return obj("result", 1, "msg", "保存成功");
	}

	private JsonObject delAddress(Req r) {
		addresses.remove(address(r.need(), r.s("id")));
		return obj("result", 1, "msg", "删除成功");
	}

	/** Feedback and crash reports (no login needed); date keeps the app clock of crash reports right. */
	private JsonObject saveOpinion(Req r) {
		if (r.s("content").isEmpty()) throw new Fail("请输入反馈内容");
		feedback.add((r.me == null ? "-" : r.me.id) + " " + r.s("resourceType") + " " + r.s("content"));
		return obj("result", 1, "msg", "提交成功，感谢您的反馈", "date", System.currentTimeMillis());
	}

	// ---------------------------------------------------------------- JSON shapes

	private JsonObject period(Period p) {
		Goods g = p.goods;
		return obj("id", p.id, "periodsNumber", p.periodsNumber, "createDate", p.createDate, "number", g.number,
				"surplusNumber", p.surplus, "schedule", p.schedule(), "multiple", g.multiple, "confine", g.confine);
	}

	/** A period with its goods under "item". */
	private JsonObject row(Period p) {
		return put(period(p), "item", goodsJson(p.goods));
	}

	private JsonObject goodsJson(Goods g) {
		return obj("id", g.id, "name", g.name, "image", img(g.image), "colour", g.colour);
	}

	private JsonObject userBrief(User u) {
		return obj("id", u.id, "nickName", u.nickName, "image", img(u.image));
	}

	private JsonObject winnerJson(Period p) {
		return p.winner == null ? null : put(userBrief(p.winner), "address", city(p.winner), "participation", p.count(p.winner));
	}

	/** The own profile; password is the value login compares, so auto-login can send it back. */
	private JsonObject userItem(User u) {
		return obj("id", u.id, "nickName", u.nickName, "phone", u.phone, "email", u.email, "password", u.password,
				"image", img(u.image), "money", String.format("%.2f", u.money), "integral", u.integral, "shareUrl", shareUrl + u.id);
	}

	private static String city(User u) {
		return u.city == null || u.city.isEmpty() ? "******" : u.city;
	}

	private String img(String name) {
		return name == null || name.isEmpty() ? null : name.startsWith("http") ? name : base + "img/" + name;
	}

	private static JsonObject obj(Object... kv) {
		return put(new JsonObject(), kv);
	}

	/** Adds key/value pairs; null values are left out. */
	private static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add(k, (JsonElement) v);
			else if (v instanceof Number) o.addProperty(k, (Number) v);
			else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
			else if (v != null) o.addProperty(k, v.toString());
		}
		return o;
	}

	private static <T> JsonArray arr(List<T> list, Function<T, JsonElement> f) {
		JsonArray a = new JsonArray();
		for (T t : list) a.add(f.apply(t));
		return a;
	}

	/** pageNo is 1-based; past the end the page is empty. */
	private static <T> List<T> page(List<T> all, Req r, int defSize) {
		int size = Math.max(1, r.i("pageSize", defSize)), from = (Math.max(1, r.i("pageNo", 1)) - 1) * size;
		return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static String join(List<Long> numbers, String sep) {
		StringBuilder sb = new StringBuilder();
		for (Long n : numbers) sb.append(n).append(sep);
		return sb.toString();
	}

	// ---------------------------------------------------------------- lookups

	private User byAccount(String account) {
		if (account == null || account.isEmpty()) return null;
		for (User u : users) if (account.equals(u.phone) || account.equals(u.email)) return u;
		return null;
	}

	private User byOpenId(String openId) {
		for (User u : users) if (openId.equals(u.openId)) return u;
		return null;
	}

	private User user(int id) {
		for (User u : users) if (u.id == id) return u;
		throw new Fail("用户不存在");
	}

	private Goods goodsById(String id) {
		for (Goods g : goods) if (String.valueOf(g.id).equals(id.trim())) return g;
		throw new Fail("商品不存在");
	}

	private Period current(Goods g) {
		for (Period p : periods) if (p.goods == g && p.status == 1) return p;
		return null;
	}

	private Period byNumber(String periodsNumber) {
		for (Period p : periods) if (p.periodsNumber.equals(periodsNumber.trim())) return p;
		return null;
	}

	private Period period(String periodsNumber) {
		Period p = byNumber(periodsNumber);
		if (p == null) throw new Fail("该期商品不存在");
		return p;
	}

	/** HashUtil.hash: MD5 of the UTF-8 bytes as 32 lowercase hex digits. */
	static String hash(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** What the login screen sends for a plain password. */
	static String loginHash(String plain) {
		return hash(hash(LOGIN_SALT + plain));
	}

	// ---------------------------------------------------------------- seed

	/**
	 * Loads the seed: settings, catalogue, users (plain passwords), then replays the purchase
	 * history (times "ago" ms before now), draws what is due, and adds shipments, share orders,
	 * votes, addresses and recharge orders on top.
	 */
	private void load(JsonObject s) {
		long start = System.currentTimeMillis();
		settings = s.getAsJsonObject("settings");
		config = s.getAsJsonObject("config");
		banners = s.getAsJsonArray("banner");
		modules = s.getAsJsonArray("module");
		drawDelay = s.get("drawDelay").getAsLong();
		priceList = s.get("priceList").getAsString();
		shareUrl = s.get("shareUrl").getAsString();
		categories.addAll(Arrays.asList(gson.fromJson(s.get("categories"), Category[].class)));
		goods.addAll(Arrays.asList(gson.fromJson(s.get("goods"), Goods[].class)));
		for (Notice n : gson.fromJson(s.get("notices"), Notice[].class)) {
			n.createDate = start - n.ago;
			notices.add(n);
		}
		for (User u : gson.fromJson(s.get("users"), User[].class)) {
			u.password = loginHash(u.password);
			users.add(u);
		}
		long oldest = 3600000;
		for (JsonElement e : s.getAsJsonArray("history")) oldest = Math.max(oldest, e.getAsJsonObject().get("ago").getAsLong() + 3600000);
		for (Goods g : goods) open(g, start - oldest);
		for (JsonElement e : s.getAsJsonArray("history")) {
			JsonObject h = e.getAsJsonObject();
			Period p = current(goodsById(h.get("goods").getAsString()));
			buy(user(h.get("user").getAsInt()), p, h.get("count").getAsInt(), start - h.get("ago").getAsLong(), "127.0.0.1");
		}
		settle(start);
		for (JsonElement e : s.getAsJsonArray("shipments")) {
			JsonObject h = e.getAsJsonObject();
			Delivery d = firstWin(h, false).delivery;
			d.status = h.get("status").getAsString();
			d.name = h.get("name").getAsString();
			d.phone = h.get("phone").getAsString();
			d.address = h.get("address").getAsString();
			d.expressName = h.get("expressName").getAsString();
			d.expressNumber = h.get("expressNumber").getAsString();
			d.affirmDate = d.deliverDate = start;
		}
		for (JsonElement e : s.getAsJsonArray("shareOrders")) {
			JsonObject h = e.getAsJsonObject();
			ShareOrder so = new ShareOrder();
			so.id = shareOrders.size() + 1;
			so.period = firstWin(h, true);
			so.user = so.period.winner;
			so.content = h.get("content").getAsString();
			for (JsonElement i : h.getAsJsonArray("images")) so.images.add(i.getAsString());
			so.createDate = start - h.get("ago").getAsLong();
			so.period.share = so;
			shareOrders.add(so);
		}
		for (JsonElement e : s.getAsJsonArray("votes")) {
			JsonObject h = e.getAsJsonObject();
			shareOrders.get(h.get("share").getAsInt() - 1).votes.put(h.get("user").getAsInt(), h.get("like").getAsInt());
		}
		for (JsonElement e : s.getAsJsonArray("addresses")) {
			JsonObject h = e.getAsJsonObject();
			Address a = new Address();
			a.id = ++seq;
			a.user = user(h.get("user").getAsInt());
			a.name = h.get("name").getAsString();
			a.phone = h.get("phone").getAsString();
			a.address = h.get("address").getAsString();
			a.mark = h.get("mark").getAsInt();
			addresses.add(a);
		}
		for (JsonElement e : s.getAsJsonArray("recharges")) {
			JsonObject h = e.getAsJsonObject();
			order(user(h.get("user").getAsInt()), "recharge", h.get("money").getAsString()).createDate = start - h.get("ago").getAsLong();
		}
	}

	/** The seed user's first announced win of the seed goods (the first one not yet shared). */
	private Period firstWin(JsonObject h, boolean unshared) {
		User u = user(h.get("user").getAsInt());
		Goods g = goodsById(h.get("goods").getAsString());
		for (Period p : periods) if (p.goods == g && p.status == 4 && p.winner == u && !(unshared && p.share != null)) return p;
		throw new Fail("seed: no win of user " + u.id + " for goods " + g.id);
	}
}
