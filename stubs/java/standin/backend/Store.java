/*
 * Stand-in for the freight backend's data and rules (served by BackendServer): accounts, SMS codes,
 * per-city car and handling prices, drivers and fleets, sender and receiver address books, orders
 * with their trace, coupons, messages, profile, uploads and statistics. Everything lives in memory
 * and starts from backend-seed.json on the class path. Records are plain classes whose public field
 * names are the JSON keys the app reads.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Trace texts for order_status 0 to 6. */
    static final String[] STATUS_TEXT = {"运单已提交，等待司机接单", "司机已接单", "司机已开始服务",
            "司机已抵达发货地", "货物已启运", "运单已完成", "运单已取消"};
    static final int PAGE_SIZE = 10;

    public static class Account {
        public String uid, mobile, password, token = "", name = "", city = "", qu = "", company_name = "",
                company_address = "", code = "", is_company = "0", avator = "", yimg = "", mimg = "", invitecode = "";
        public List<String> fleet = new ArrayList<>();
    }

    public static class Driver {
        public String id, mobile, name, avator = "", star = "5.0", work = "1", num = "0", address = "",
                drive_value = "", number_plates = "", car_type = "1", lat, lng;
        public int is_vip;
    }

    /** A receiver, the app's Shipping. */
    public static class Address {
        public String id, uid, shipping_name = "", shipping_phone = "", shipping_add = "", shipping_address = "",
                men = "", end_lng = "", end_lat = "";
        public int is_default;
    }

    public static class Sender {
        public String id, uid, start_name = "", start_phone = "", start_add = "", start_address = "",
                start_lat = "", start_lng = "", men = "";
    }

    public static class Coupon {
        public int id, used;
        public String uid, money, tmoney, min = "0", day;
    }

    public static class Msg {
        public String id, uid, order_id, order_sn, create_time, msg_body;
        public int is_read;
    }

    public static class Trace {
        public String status, content, create_time;
    }

    /** A comment, a complaint or a feedback text. */
    public static class Note {
        public String uid, star = "", label = "", content = "", create_time;
    }

    /** Extra services of an order (hand_type is the handling price id 1-7, or 0). */
    public static class Details {
        public String id, send_order_id, hand_type = "0", hand_amount = "0", is_return = "0", return_amount = "0",
                is_invoice = "0", invoice_amount = "0", is_car = "0", compensation = "0";
    }

    /**
     * amount is the fare, excess_amount the extra services, order_amount their sum, pay_amount what is
     * left to pay after the coupon. pay 1 = pay on delivery. tags is the label sent with the order;
     * star/label/content are the comment, flat, as the waybill list reads them.
     */
    public static class Order {
        public String id, order_sn, uid, city = "", car_price_id, car_name, car_type, start_price, start_num, price,
                mileage, amount = "0", excess_amount = "0", order_amount = "0", pay_amount = "0", coupon_amount = "0";
        public int coupon_id, pay, msg_shipper;
        public String pay_status = "0", pay_type = "0", pay_way = "", order_status = "0", is_now = "1", time,
                create_time, receive_time;
        public String start_name = "", start_phone = "", start_add = "", start_address = "", start_lat = "",
                start_lng = "", men = "", remark = "", tags = "", end_add = "", end_address = "";
        public List<Address> orderaddress = new ArrayList<>();
        public Details orderdetails;
        public String driver_id = "0", is_comment = "0", star = "", label = "", content = "",
                complaints_status = "0";
        public Note comment, complaint;
        public String refunds_status = "0", refunds_amount = "0", breach_amount = "0", subsidy_amount = "0",
                img = "", shipped_img = "", cancel_reason = "", log = "";
        public List<Trace> trace = new ArrayList<>();
    }

    /** One answer: HTTP 200 with the envelope {code, msg, data, ...extra}. */
    static class Reply {
        final int code;
        final String msg;
        final Object data;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply(200, "成功", data);
        }

        Reply with(String key, Object value) {
            extra.put(key, value);
            return this;
        }

        String toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            o.add("data", GSON.toJsonTree(data));
            for (Map.Entry<String, Object> e : extra.entrySet()) {
                o.add(e.getKey(), GSON.toJsonTree(e.getValue()));
            }
            return GSON.toJson(o);
        }
    }

    /** A refusal: answered with code 201 (or the given code) and the message. */
    public static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Refusal(String msg) {
            this(201, msg);
        }
    }

    final JsonArray cities;
    final JsonObject version;
    public final List<String> cancelReasons = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    public final List<Driver> drivers = new ArrayList<>();
    public final List<Address> receivers = new ArrayList<>();
    public final List<Sender> senders = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Msg> messages = new ArrayList<>();
    public final List<Note> feedback = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private String lastSmsCode = "";
    private int seq = 1000;
    private final Random random = new Random();

    public static Store seeded() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend-seed.json"),
                StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(r).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Store(JsonObject seed) {
        cities = seed.getAsJsonArray("cities");
        version = seed.getAsJsonObject("version");
        for (JsonElement e : seed.getAsJsonArray("cancel_reasons")) {
            cancelReasons.add(e.getAsString());
        }
        accounts.addAll(records(seed, "accounts", Account.class));
        drivers.addAll(records(seed, "drivers", Driver.class));
        receivers.addAll(records(seed, "receivers", Address.class));
        senders.addAll(records(seed, "senders", Sender.class));
        coupons.addAll(records(seed, "coupons", Coupon.class));
        long now = now();
        List<Order> seeded = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            seeded.add(seedOrder(e.getAsJsonObject(), now));
        }
        orders.addAll(seeded);
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject j = e.getAsJsonObject();
            Order o = seeded.get(j.get("order").getAsInt());
            Msg m = message(o, j.get("msg_body").getAsString(), now - j.get("days_ago").getAsLong() * 86400);
            m.is_read = j.get("is_read").getAsInt();
        }
    }

    /** Builds a seed order as the app would have placed it, then moves it on to its seed status. */
    private Order seedOrder(JsonObject j, long now) {
        Order o = GSON.fromJson(j, Order.class);
        o.orderaddress.forEach(Store::blankNulls);
        long created = now - j.get("days_ago").getAsLong() * 86400 - 3600;
        long ahead = j.has("hours_ahead") ? j.get("hours_ahead").getAsLong() * 3600 : 0;
        open(o, o.uid, created, created + ahead);
        if (j.has("extras")) {
            applyExtras(o, GSON.fromJson(j.get("extras"), new TypeToken<Map<String, String>>() { }.getType()));
        }
        if (o.coupon_id > 0) {
            Coupon c = coupon(o.uid, o.coupon_id);
            c.used = 1;
            o.coupon_amount = c.money;
            total(o);
        }
        int status = j.get("status").getAsInt();
        if (status == 6) {
            step(o, 6, "货主取消运单：" + o.cancel_reason, created + 600);
        }
        for (int s = 1; s <= status && status < 6; s++) {
            step(o, s, s == 1 ? accepted(o) : null, created + s * 600);
        }
        if (j.has("comment")) {
            Note c = GSON.fromJson(j.get("comment"), Note.class);
            comment(o, c.star, c.label, c.content);
        }
        return o;
    }

    // ----- Java API for tests and the start (the server holds this store's lock while it answers) -----

    public synchronized Account getAccount(String mobile) {
        return first(accounts, a -> a.mobile.equals(mobile));
    }

    /** An order by its id or its order_sn. */
    public synchronized Order findOrder(String idOrSn) {
        return first(orders, o -> o.id.equals(idOrSn) || o.order_sn.equals(idOrSn));
    }

    public synchronized List<Order> getOrders(String uid) {
        return newest(mine(orders, uid, o -> true));
    }

    public synchronized List<Msg> getMessages(String uid) {
        return newest(mine(messages, uid, m -> true));
    }

    public synchronized String getLastSmsCode() {
        return lastSmsCode;
    }

    public synchronized String getSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized int getVersionCode() {
        return version.get("version_code").getAsInt();
    }

    public synchronized void setVersionCode(int code) {
        version.addProperty("version_code", code);
    }

    /** Logs the account in as the app would and returns the new token. */
    public synchronized String newToken(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return a.token;
    }

    /**
     * Moves an order on as a driver's app would: the driver (given, or the one already on the order,
     * or the nearest free one) and the status are set, a trace entry and a message are added.
     */
    public synchronized Order advance(String orderSn, int status, String driverId) {
        Order o = first(orders, x -> x.order_sn.equals(orderSn));
        if (o == null) throw new Refusal("运单不存在");
        if (status < 0 || status > 6) throw new Refusal("运单状态有误");
        if (!blank(driverId)) {
            if (driver(driverId) == null) throw new Refusal("司机不存在");
            o.driver_id = driverId;
        } else if (status == 0) {
            o.driver_id = "0";
        }
        if (status >= 1 && status <= 5 && driver(o.driver_id) == null) {
            Driver d = nearestFree(o);
            if (d == null) throw new Refusal("附近暂无可接单的司机");
            o.driver_id = d.id;
        }
        if (status == 6) {
            cancel(o, "司机取消了运单", "司机取消");
        } else {
            change(o, status, status == 1 ? accepted(o) : STATUS_TEXT[status]);
        }
        return o;
    }

    /** Marks an order paid, as the payment provider's notice would: pay type, coupon used, trace, message. */
    public synchronized Order markPaid(String orderSn) {
        Order o = first(orders, x -> x.order_sn.equals(orderSn));
        if (o == null) throw new Refusal("运单不存在");
        if ("1".equals(o.pay_status)) throw new Refusal("该运单已支付");
        o.pay_status = "1";
        o.pay_type = o.pay_way.isEmpty() ? "2" : o.pay_way;
        if (o.coupon_id > 0) {
            coupon(o.uid, o.coupon_id).used = 1;
        }
        change(o, status(o), "货主已支付运费" + o.pay_amount + "元");
        return o;
    }

    // ----- accounts -----

    Account byToken(String token) {
        return blank(token) ? null : first(accounts, a -> token.equals(a.token));
    }

    /** mobile arrives Base64 encoded; sms is sent only when registering. */
    Reply sendCode(Map<String, String> p) {
        String mobile;
        try {
            mobile = new String(Base64.getMimeDecoder().decode(s(p, "mobile")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            mobile = "";
        }
        if (!isMobile(mobile)) throw new Refusal("请输入正确的手机号码");
        boolean registering = p.containsKey("sms");
        if (registering && getAccount(mobile) != null) throw new Refusal("该手机号已注册，请直接登录");
        if (!registering && getAccount(mobile) == null) throw new Refusal("该手机号尚未注册");
        int low = (int) Math.pow(10, 3 + random.nextInt(3));
        String code = String.valueOf(low + random.nextInt(9 * low));
        smsCodes.put(mobile, code);
        lastSmsCode = code;
        // No text message is sent here: the code is only printed to standard output and returned
        // in both msg and data, whereas a real SMS gateway delivers it to the phone and the code
        // does not come back in the reply.
        System.out.println("[backend] 短信验证码 " + mobile + ": " + code);
        String text = "验证码已发送：" + code;
        return new Reply(200, text, text);
    }

    private void useCode(String mobile, String code) {
        if (blank(code) || !code.equals(smsCodes.get(mobile))) throw new Refusal("验证码错误");
        smsCodes.remove(mobile);
    }

    Reply register(Map<String, String> p) {
        String mobile = s(p, "mobile");
        if (!isMobile(mobile)) throw new Refusal("请输入正确的手机号码");
        if (getAccount(mobile) != null) throw new Refusal("该手机号已注册，请直接登录");
        if (s(p, "password").isEmpty()) throw new Refusal("请输入密码");
        useCode(mobile, s(p, "checkcode"));
        Account a = new Account();
        a.uid = nextId();
        a.mobile = mobile;
        a.password = s(p, "password").toLowerCase();
        a.invitecode = s(p, "invitecode");
        accounts.add(a);
        return Reply.ok(session(a));
    }

    Reply login(Map<String, String> p) {
        Account a = getAccount(s(p, "mobile"));
        if (a == null) throw new Refusal("该手机号尚未注册");
        if (!a.password.equalsIgnoreCase(s(p, "password"))) throw new Refusal("密码错误");
        return Reply.ok(session(a));
    }

    private JsonObject session(Account a) {
        JsonObject j = new JsonObject();
        j.addProperty("token", newToken(a));
        j.addProperty("uid", a.uid);
        j.addProperty("name", a.name);
        j.addProperty("city", a.city);
        return j;
    }

    Reply forget(Map<String, String> p) {
        String mobile = s(p, "mobile");
        Account a = getAccount(mobile);
        if (a == null) throw new Refusal("该手机号尚未注册");
        if (s(p, "password").isEmpty()) throw new Refusal("请输入密码");
        useCode(mobile, s(p, "checkcode"));
        a.password = s(p, "password").toLowerCase();
        return Reply.ok("密码修改成功，请重新登录");
    }

    Reply saveCity(Account a, Map<String, String> p) {
        a.city = s(p, "city");
        a.qu = s(p, "qu");
        return Reply.ok("保存成功");
    }

    /** Loads the profile, or saves the fields sent (a save always carries name). */
    Reply profile(Account a, Map<String, String> p) {
        if (p.containsKey("name")) {
            copy(a, p, "name", "city", "qu", "company_name", "company_address", "code", "avator", "is_company",
                    "yimg", "mimg");
        }
        return Reply.ok(pick(a, "name", "mobile", "city", "qu", "company_name", "company_address", "code",
                "is_company", "avator", "yimg", "mimg"));
    }

    /** The drawer: name, money and count of the orders that were not cancelled, changed-order count. */
    Reply left(Account a) {
        List<Order> live = mine(orders, a.uid, o -> status(o) != 6);
        JsonObject j = new JsonObject();
        j.addProperty("name", a.name);
        j.addProperty("order_amount", money(live.stream().mapToDouble(o -> num(o.order_amount)).sum()));
        j.addProperty("order_num", live.size());
        j.addProperty("avator", a.avator);
        j.addProperty("count", mine(orders, a.uid, o -> o.msg_shipper == 1).size());
        return Reply.ok(j);
    }

    Reply feedback(Account a, Map<String, String> p) {
        if (s(p, "content").isEmpty()) throw new Refusal("请输入反馈内容");
        Note n = new Note();
        n.uid = a.uid;
        n.content = s(p, "content");
        n.create_time = String.valueOf(now());
        feedback.add(n);
        return Reply.ok("感谢您的反馈");
    }

    // ----- prices and drivers -----

    Reply config(Map<String, String> p) {
        String name = s(p, "city").replaceAll("市$", "");
        JsonObject city = null;
        for (JsonElement e : cities) {
            if (!name.isEmpty() && e.getAsJsonObject().get("name").getAsString().replaceAll("市$", "").equals(name)) {
                city = e.getAsJsonObject();
            }
        }
        if (city == null) throw new Refusal("该城市暂未开通服务");
        JsonObject d = new JsonObject();
        d.add("car_price", city.get("car_price"));
        d.add("hand_price", city.get("hand_price"));
        d.add("jiedan", city.get("jiedan"));
        return Reply.ok(d);
    }

    /** Drivers at work (free or driving) within 10 km of the point, nearest first. */
    Reply nearby(Map<String, String> p) {
        double lat = num(p.get("lat")), lng = num(p.get("lng"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new Refusal("定位失败");
        JsonArray list = new JsonArray();
        drivers.stream().filter(d -> ("1".equals(d.work) || "2".equals(d.work)) && km(d, lat, lng) <= 10)
                .sorted(Comparator.comparingDouble(d -> km(d, lat, lng)))
                .forEach(d -> list.add(driverJson(d, lat, lng, null)));
        return Reply.ok(list);
    }

    /** id is a driver id or a mobile; no match answers an empty data (and the invitation text). */
    Reply getDriver(Account a, Map<String, String> p) {
        String id = s(p, "id");
        Driver d = first(drivers, x -> x.id.equals(id) || x.mobile.equals(id));
        if (d == null) {
            return new Reply(200, isMobile(id) ? "该手机号尚未注册，已经向该司机发出邀请！" : "司机不存在", "");
        }
        return Reply.ok(driverJson(d, num(p.get("lat")), num(p.get("lng")), a));
    }

    Reply fleet(Account a, Map<String, String> p) {
        double lat = num(p.get("lat")), lng = num(p.get("lng"));
        List<Driver> mine = drivers.stream().filter(d -> a.fleet.contains(d.id)).collect(Collectors.toList());
        JsonArray list = new JsonArray();
        for (Driver d : page(mine, p)) {
            list.add(driverJson(d, lat, lng, a));
        }
        return Reply.ok(list).with("total", pages(mine.size()));
    }

    Reply addDriver(Account a, Map<String, String> p) {
        Driver d = first(drivers, x -> x.mobile.equals(s(p, "mobile")));
        if (d == null) throw new Refusal("该手机号尚未注册");
        if (a.fleet.contains(d.id)) throw new Refusal("该司机已在您的车队中");
        a.fleet.add(d.id);
        return new Reply(200, "添加成功", "");
    }

    Reply delDriver(Account a, Map<String, String> p) {
        if (!a.fleet.remove(s(p, "id"))) throw new Refusal("该司机不在您的车队中");
        return new Reply(200, "删除成功", "");
    }

    /** distance (km) and msg from the given point; status 1 = in the account's fleet. */
    private JsonObject driverJson(Driver d, double lat, double lng, Account a) {
        JsonObject j = GSON.toJsonTree(d).getAsJsonObject();
        double km = km(d, lat, lng);
        j.addProperty("distance", Double.isNaN(km) ? "" : money(km));
        j.addProperty("status", a != null && a.fleet.contains(d.id) ? 1 : 0);
        j.addProperty("msg", Double.isNaN(km) ? d.address
                : "距发货地" + money(km) + "公里,预计" + (int) Math.ceil(km * 3) + "分钟到达");
        return j;
    }

    private double km(Driver d, double lat, double lng) {
        return distance(num(d.lat), num(d.lng), lat, lng);
    }

    private Driver nearestFree(Order o) {
        double lat = num(o.start_lat), lng = num(o.start_lng);
        Comparator<Driver> nearest = Comparator.comparingDouble(d -> km(d, lat, lng));
        Driver same = drivers.stream().filter(d -> "1".equals(d.work) && d.car_type.equals(o.car_type))
                .min(nearest).orElse(null);
        return same != null ? same : drivers.stream().filter(d -> "1".equals(d.work)).min(nearest).orElse(null);
    }

    Driver driver(String id) {
        return first(drivers, d -> d.id.equals(id));
    }

    // ----- address books -----

    Reply receiverList(Account a) {
        List<Address> list = mine(receivers, a.uid, r -> true);
        list.sort(Comparator.comparingInt((Address r) -> -r.is_default));
        return Reply.ok(list);
    }

    /** id "0" adds a receiver; another id updates the fields sent. is_default 1 clears the others. */
    Reply saveReceiver(Account a, Map<String, String> p) {
        String id = s(p, "id");
        Address r;
        if (id.isEmpty() || id.equals("0")) {
            if (Double.isNaN(num(p.get("end_lat"))) || Double.isNaN(num(p.get("end_lng")))) {
                throw new Refusal("请重新选择地址");
            }
            r = new Address();
            r.id = nextId();
            r.uid = a.uid;
            receivers.add(r);
        } else {
            r = first(receivers, x -> x.id.equals(id) && x.uid.equals(a.uid));
            if (r == null) throw new Refusal("地址不存在");
        }
        copy(r, p, "shipping_name", "shipping_phone", "shipping_add", "shipping_address", "men", "end_lng", "end_lat");
        if (p.containsKey("is_default")) {
            r.is_default = "1".equals(s(p, "is_default")) ? 1 : 0;
        }
        if (r.is_default == 1) {
            for (Address x : mine(receivers, a.uid, x -> x != r)) {
                x.is_default = 0;
            }
        }
        return Reply.ok(r);
    }

    Reply deleteReceiver(Account a, Map<String, String> p) {
        if (!receivers.removeIf(r -> r.id.equals(s(p, "id")) && r.uid.equals(a.uid))) throw new Refusal("地址不存在");
        return Reply.ok("删除成功");
    }

    /** Newest first. */
    Reply senderList(Account a) {
        return Reply.ok(mine(senders, a.uid, x -> true));
    }

    /** Saving the same contact and place again moves it to the front instead of adding a copy. */
    Reply saveSender(Account a, Map<String, String> p) {
        if (Double.isNaN(num(p.get("start_lat"))) || Double.isNaN(num(p.get("start_lng")))) {
            throw new Refusal("请重新选择地址");
        }
        Sender x = first(senders, y -> y.uid.equals(a.uid) && y.start_name.equals(s(p, "start_name"))
                && y.start_phone.equals(s(p, "start_phone")) && y.start_add.equals(s(p, "start_add"))
                && y.men.equals(s(p, "men")));
        if (x == null) {
            x = new Sender();
            x.id = nextId();
            x.uid = a.uid;
        }
        senders.remove(x);
        senders.add(0, x);
        copy(x, p, "start_name", "start_phone", "start_add", "start_address", "start_lat", "start_lng", "men");
        return Reply.ok(x);
    }

    Reply deleteSender(Account a, Map<String, String> p) {
        if (!senders.removeIf(x -> x.id.equals(s(p, "id")) && x.uid.equals(a.uid))) throw new Refusal("地址不存在");
        return Reply.ok("删除成功");
    }

    // ----- orders -----

    /** /shipper/index/index: a new order, status 0, fare from the car price and the legs. */
    Reply placeOrder(Account a, Map<String, String> p) {
        Order o = new Order();
        o.car_price_id = s(p, "car_price_id");
        if (carPrice(o.car_price_id) == null) throw new Refusal("请选择车型");
        copy(o, p, "start_name", "start_phone", "start_add", "start_address", "start_lat", "start_lng", "men",
                "remark", "is_now");
        o.tags = s(p, "label");
        try {
            for (JsonElement e : new JsonParser().parse(s(p, "address")).getAsJsonArray()) {
                if (!e.isJsonNull()) {
                    o.orderaddress.add(blankNulls(GSON.fromJson(e, Address.class)));
                }
            }
        } catch (RuntimeException e) {
            throw new Refusal("收货地址有误");
        }
        boolean placed = !Double.isNaN(num(o.start_lat)) && !Double.isNaN(num(o.start_lng))
                && !o.orderaddress.isEmpty();
        for (Address r : o.orderaddress) {
            placed &= !Double.isNaN(num(r.end_lat)) && !Double.isNaN(num(r.end_lng));
        }
        if (!placed) throw new Refusal("请填写发货地址和收货地址");
        long time = (long) num(p.get("time"));
        if (time <= 0) throw new Refusal("请选择预约发货的时间");
        String driverId = s(p, "driver_id");
        if (!blank(driverId) && driver(driverId) == null) throw new Refusal("司机不存在");
        o.driver_id = blank(driverId) ? "0" : driverId;
        long now = now();
        open(o, a.uid, now, time);
        orders.add(o);
        return Reply.ok(orderJson(o));
    }

    /** Gives a new order its id, sn, times, drop-off and fare, and the first trace entry. */
    private void open(Order o, String uid, long created, long time) {
        JsonObject car = carPrice(o.car_price_id);
        o.id = nextId();
        o.uid = uid;
        o.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(created * 1000)) + o.id;
        o.create_time = o.receive_time = String.valueOf(created);
        o.time = String.valueOf(time);
        o.city = cityOf(o.car_price_id);
        o.end_add = o.orderaddress.get(0).shipping_add;
        o.end_address = o.orderaddress.get(0).shipping_address;
        o.car_name = car.get("car_name").getAsString();
        o.car_type = car.get("car_type").getAsString();
        o.start_price = car.get("start_price").getAsString();
        o.start_num = car.get("start_num").getAsString();
        o.price = car.get("price").getAsString();
        double km = 0, lat = num(o.start_lat), lng = num(o.start_lng);
        for (Address r : o.orderaddress) {
            km += distance(lat, lng, num(r.end_lat), num(r.end_lng));
            lat = num(r.end_lat);
            lng = num(r.end_lng);
        }
        km = round(km, 1);
        o.mileage = money(km);
        o.amount = money(num(o.start_price) + Math.max(0, km - num(o.start_num)) * num(o.price));
        total(o);
        step(o, 0, null, created);
    }

    /** /shipper/index/excess/sn/{sn}: the extra services, recomputing the amounts. */
    Reply excess(Account a, Map<String, String> p) {
        Order o = mine(a, first(orders, x -> x.order_sn.equals(s(p, "sn"))));
        if (status(o) != 0 || "1".equals(o.pay_status)) throw new Refusal("运单已在处理中，不能修改增值服务");
        applyExtras(o, p);
        return Reply.ok(orderJson(o));
    }

    /** Return trip = 40% of the fare; handling = the city's price for hand_type; tip = compensation. */
    private void applyExtras(Order o, Map<String, String> p) {
        int hand = (int) Math.max(0, num0(p.get("hand_type")));
        JsonObject hp = null;
        for (JsonElement e : city(o.city).getAsJsonArray("hand_price")) {
            if (e.getAsJsonObject().get("id").getAsInt() == hand) hp = e.getAsJsonObject();
        }
        if (hand > 0 && hp == null) throw new Refusal("搬运服务不存在");
        Details d = new Details();
        d.id = d.send_order_id = o.id;
        d.is_return = "1".equals(s(p, "is_return")) ? "1" : "0";
        d.is_invoice = "1".equals(s(p, "is_invoice")) ? "1" : "0";
        d.is_car = "1".equals(s(p, "is_car")) ? "1" : "0";
        d.hand_type = String.valueOf(hand);
        d.hand_amount = hp == null ? "0" : money(hp.get("price").getAsDouble());
        d.return_amount = d.is_return.equals("1") ? money(num(o.amount) * 0.4) : "0";
        d.compensation = money(Math.max(0, num0(p.get("compensation"))));
        double extra = num(d.hand_amount) + num(d.return_amount) + num(d.compensation);
        boolean any = extra > 0 || d.is_invoice.equals("1") || d.is_car.equals("1");
        o.orderdetails = any ? d : null;
        o.excess_amount = money(extra);
        total(o);
    }

    private void total(Order o) {
        double sum = num(o.amount) + num(o.excess_amount);
        o.order_amount = money(sum);
        o.pay_amount = money(Math.max(0, sum - num(o.coupon_amount)));
    }

    /** The latest order still under way (status 0-4), or "" when there is none. */
    Reply currentOrder(Account a) {
        List<Order> live = newest(mine(orders, a.uid, o -> status(o) <= 4));
        return Reply.ok(live.isEmpty() ? "" : orderJson(live.get(0)));
    }

    /**
     * type 1 = not taken (status 0), 2 = under way (1-4), 3 = done (5), 4 = cancelled (6); total = pages;
     * msg_open = changed orders per tab (the listed tab's count as seen).
     */
    Reply orderList(Account a, Map<String, String> p) {
        int type = (int) num0(p.get("type"));
        if (type < 1 || type > 4) throw new Refusal("参数错误");
        List<Order> tab = newest(mine(orders, a.uid, o -> tab(o) == type));
        for (Order o : tab) {
            o.msg_shipper = 0;
        }
        JsonArray open = new JsonArray();
        for (int t = 1; t <= 4; t++) {
            final int tt = t;
            open.add(mine(orders, a.uid, o -> tab(o) == tt && o.msg_shipper == 1).size());
        }
        JsonArray list = new JsonArray();
        for (Order o : page(tab, p)) {
            list.add(orderJson(o));
        }
        return Reply.ok(list).with("total", pages(tab.size())).with("msg_open", open);
    }

    private static int tab(Order o) {
        int s = status(o);
        return s == 0 ? 1 : s <= 4 ? 2 : s == 5 ? 3 : 4;
    }

    Reply orderDetail(Account a, Map<String, String> p) {
        Order o = byId(a, p);
        o.msg_shipper = 0;
        return Reply.ok(orderJson(o));
    }

    /** Newest entry first. */
    Reply orderLog(Account a, Map<String, String> p) {
        List<Trace> list = new ArrayList<>(byId(a, p).trace);
        Collections.reverse(list);
        return Reply.ok(list);
    }

    /** The route: start, drop-offs, and the driver (with position) while the order is under way. */
    Reply orderRoute(Account a, Map<String, String> p) {
        Order o = byId(a, p);
        Driver d = status(o) >= 1 && status(o) <= 4 ? driver(o.driver_id) : null;
        JsonObject j = new JsonObject();
        j.addProperty("start_add", o.start_add);
        j.addProperty("start_lat", o.start_lat);
        j.addProperty("start_lng", o.start_lng);
        j.add("orderaddress", GSON.toJsonTree(o.orderaddress));
        j.add("driver", d == null ? JsonNull.INSTANCE : driverJson(d, num(o.start_lat), num(o.start_lng), a));
        return Reply.ok(j);
    }

    /** getReason: data "1" = may be cancelled (msg asks to confirm), "0" = not any more (msg says why). */
    Reply cancelCheck(Account a, Map<String, String> p) {
        Order o = byId(a, p);
        int s = status(o);
        if (s == 6) return new Reply(200, "该运单已取消", "0");
        if (s == 5) return new Reply(200, "运单已完成，无法取消", "0");
        if (s == 4) return new Reply(200, "货物已启运，无法取消运单", "0");
        return new Reply(200, s == 0 ? "确定要取消该运单吗？" : "司机已接单，确定要取消该运单吗？", "1");
    }

    /** reason: the reason text, or its number 1-5 in the cancel-reason list. */
    Reply cancelOrder(Account a, Map<String, String> p) {
        Order o = byId(a, p);
        if (status(o) == 6) throw new Refusal("该运单已取消");
        if (status(o) >= 4) throw new Refusal("货物已启运，无法取消运单");
        String reason = s(p, "reason");
        int n = (int) num0(reason);
        if (n >= 1 && n <= cancelReasons.size()) reason = cancelReasons.get(n - 1);
        if (reason.isEmpty()) throw new Refusal("请选择取消原因");
        cancel(o, "货主取消运单：" + reason, reason);
        return Reply.ok("取消成功");
    }

    private void cancel(Order o, String text, String reason) {
        o.cancel_reason = reason;
        if ("1".equals(o.pay_status)) {
            o.refunds_status = "1";
            o.refunds_amount = o.pay_amount;
            text += "，已退款" + o.pay_amount + "元";
        }
        change(o, 6, text);
    }

    /** No driver found: publish the order again. */
    Reply again(Account a, Map<String, String> p) {
        Order o = byId(a, p);
        if (status(o) != 0) throw new Refusal("运单已有司机接单");
        change(o, 0, "货主已重新发布运单，等待司机接单");
        return Reply.ok("已重新发布");
    }

    /** No driver found: cancel the order. */
    Reply noDriverCancel(Account a, Map<String, String> p) {
        Order o = byId(a, p);
        if (status(o) != 0) throw new Refusal("运单已有司机接单");
        cancel(o, "长时间无司机接单，运单已取消", "长时间无司机接单");
        return Reply.ok("已取消");
    }

    /** The driver reports arrival: type 1 confirms (order done), 0 disputes it. */
    Reply arrival(Account a, Map<String, String> p) {
        Order o = byId(a, p);
        if (status(o) != 4) throw new Refusal("运单当前状态无法确认送达");
        if ("1".equals(s(p, "type"))) {
            change(o, 5, "货主已确认送达，运单已完成");
            return new Reply(200, "已确认送达", "");
        }
        change(o, 4, "货主对送达有异议，请司机联系货主");
        return new Reply(200, "已通知司机", "");
    }

    /**
     * Prepares the payment (coupon applied, way recorded) and answers the provider's request data;
     * total = the order id. Paid is set by the provider's notice: markPaid.
     */
    Reply pay(Account a, Map<String, String> p) {
        Order o = p.containsKey("order_sn") ? mine(a, first(orders, x -> x.order_sn.equals(s(p, "order_sn"))))
                : byId(a, p);
        if ("1".equals(o.pay_status)) throw new Refusal("该运单已支付");
        if (status(o) == 6) throw new Refusal("运单已取消");
        int cid = (int) num0(p.get("coupon_id"));
        Coupon c = cid > 0 ? coupon(a.uid, cid) : null;
        if (cid > 0 && (c == null || c.used == 1 || num(c.min) > num(o.order_amount))) {
            throw new Refusal("该优惠券不可用");
        }
        o.coupon_id = c == null ? 0 : c.id;
        o.coupon_amount = c == null ? "0" : c.money;
        total(o);
        long now = now();
        Object data;
        // The payment request data is built locally, and neither Alipay nor WeChat Pay is
        // contacted. The Alipay string carries no sign or sign_type, and the WeChat sign is a
        // random hex string, whereas real Alipay and WeChat Pay app-payment parameters carry a
        // signature computed over the other fields. The order only becomes paid when markPaid is
        // called.
        if ("ali".equals(s(p, "type"))) {
            o.pay_way = "1";
            data = "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + o.order_sn
                    + "&total_amount=" + o.pay_amount + "&timestamp=" + now;
        } else {
            o.pay_way = "2";
            JsonObject w = new JsonObject();
            w.addProperty("appid", "wxstandin");
            w.addProperty("partnerid", "1900000000");
            w.addProperty("prepayid", "wx" + o.order_sn + now);
            w.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            w.addProperty("timestamp", String.valueOf(now));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            data = w;
        }
        return Reply.ok(data).with("total", Integer.parseInt(o.id));
    }

    Reply commentOrder(Account a, Map<String, String> p) {
        Order o = mine(a, findById(s(p, "send_order_id")));
        if (status(o) != 5) throw new Refusal("运单未完成，暂不能评价");
        if ("1".equals(o.is_comment)) throw new Refusal("您已评价过该运单");
        int star = (int) num0(p.get("star"));
        if (star < 1 || star > 5) throw new Refusal("请选择评分");
        comment(o, String.valueOf(star), s(p, "label"), s(p, "content"));
        return Reply.ok("评价成功");
    }

    private void comment(Order o, String star, String label, String content) {
        Note c = new Note();
        c.uid = o.uid;
        o.star = c.star = star;
        o.label = c.label = label;
        o.content = c.content = content;
        c.create_time = String.valueOf(now());
        o.comment = c;
        o.is_comment = "1";
    }

    Reply complain(Account a, Map<String, String> p) {
        Order o = mine(a, findById(s(p, "send_order_id")));
        if (status(o) != 5) throw new Refusal("运单未完成，暂不能投诉");
        if ("1".equals(o.complaints_status)) throw new Refusal("您已投诉过该运单");
        if (s(p, "content").isEmpty()) throw new Refusal("请输入投诉内容");
        Note c = new Note();
        c.uid = a.uid;
        c.label = s(p, "label");
        c.content = s(p, "content");
        c.create_time = String.valueOf(now());
        o.complaint = c;
        o.complaints_status = "1";
        return Reply.ok("投诉成功");
    }

    /** Per day (yyyyMMdd) money and count of the orders created in [start_time, end_time], cancelled ones left out. */
    Reply statistics(Account a, Map<String, String> p) {
        long from = (long) num0(p.get("start_time")), to = (long) num0(p.get("end_time"));
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        TreeMap<String, List<Order>> days = new TreeMap<>();
        for (Order o : mine(orders, a.uid, o -> status(o) != 6)) {
            long t = Long.parseLong(o.create_time);
            if (t >= from && t <= to) {
                days.computeIfAbsent(day.format(new Date(t * 1000)), k -> new ArrayList<>()).add(o);
            }
        }
        JsonArray list = new JsonArray();
        double amount = 0, paid = 0;
        int num = 0;
        for (Map.Entry<String, List<Order>> e : days.entrySet()) {
            double sum = e.getValue().stream().mapToDouble(o -> num(o.order_amount)).sum();
            double sumPaid = e.getValue().stream().filter(o -> "1".equals(o.pay_status))
                    .mapToDouble(o -> num(o.pay_amount)).sum();
            JsonObject j = new JsonObject();
            j.addProperty("time", e.getKey());
            j.addProperty("order_amount", money(sum));
            j.addProperty("order_num", String.valueOf(e.getValue().size()));
            j.addProperty("pay_amount", money(sumPaid));
            list.add(j);
            amount += sum;
            paid += sumPaid;
            num += e.getValue().size();
        }
        return Reply.ok(list).with("amount", money(amount)).with("num", num).with("pay_amount", money(paid))
                .with("order_num", String.valueOf(num)).with("total", days.size());
    }

    /** The order as the app reads it: the bean fields plus driver and the drop-off as shipping_add/_address. */
    private JsonObject orderJson(Order o) {
        JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
        j.remove("trace");
        Driver d = driver(o.driver_id);
        j.add("driver", d == null ? JsonNull.INSTANCE
                : driverJson(d, num(o.start_lat), num(o.start_lng), getAccountByUid(o.uid)));
        j.addProperty("shipping_add", o.end_add);
        j.addProperty("shipping_address", o.end_address);
        return j;
    }

    private String accepted(Order o) {
        Driver d = driver(o.driver_id);
        return d == null ? STATUS_TEXT[1] : "司机" + d.name + "已接单，车牌号" + d.number_plates;
    }

    /** Sets the status and appends a trace entry. */
    private void step(Order o, int status, String text, long at) {
        Trace t = new Trace();
        t.status = o.order_status = String.valueOf(status);
        t.content = o.log = text != null ? text : STATUS_TEXT[status];
        t.create_time = String.valueOf(at);
        o.trace.add(t);
    }

    /** A change the shipper is told about: trace entry, red dot and a message. */
    private void change(Order o, int status, String text) {
        step(o, status, text, now());
        o.msg_shipper = 1;
        message(o, text, now());
    }

    private Msg message(Order o, String body, long at) {
        Msg m = new Msg();
        m.id = nextId();
        m.uid = o.uid;
        m.order_id = o.id;
        m.order_sn = o.order_sn;
        m.msg_body = body;
        m.create_time = String.valueOf(at);
        messages.add(m);
        return m;
    }

    private Order byId(Account a, Map<String, String> p) {
        return mine(a, findById(s(p, "id")));
    }

    private Order findById(String id) {
        return first(orders, o -> o.id.equals(id));
    }

    private static Order mine(Account a, Order o) {
        if (o == null || !o.uid.equals(a.uid)) throw new Refusal("运单不存在");
        return o;
    }

    private static int status(Order o) {
        return Integer.parseInt(o.order_status);
    }

    // ----- coupons, messages, uploads, version -----

    /** Unused coupons; money > 0 keeps those usable for that amount. */
    Reply couponList(Account a, Map<String, String> p) {
        double money = num0(p.get("money"));
        return Reply.ok(mine(coupons, a.uid, c -> c.used == 0 && (money <= 0 || num(c.min) <= money)));
    }

    /** The unused coupon worth most for order_amount, or "" when none fits. */
    Reply bestCoupon(Account a, Map<String, String> p) {
        double amount = num0(p.get("order_amount"));
        Coupon best = mine(coupons, a.uid, c -> c.used == 0 && num(c.min) <= amount).stream()
                .max(Comparator.comparingDouble(c -> num(c.money))).orElse(null);
        return Reply.ok(best == null ? "" : best);
    }

    private Coupon coupon(String uid, int id) {
        return first(coupons, c -> c.id == id && c.uid.equals(uid));
    }

    /** [unread messages, changed orders]. */
    Reply msgNumber(Account a) {
        JsonArray counts = new JsonArray();
        counts.add(mine(messages, a.uid, m -> m.is_read == 0).size());
        counts.add(mine(orders, a.uid, o -> o.msg_shipper == 1).size());
        return Reply.ok(counts);
    }

    /** Newest first, a page at a time; the page's messages count as read. */
    Reply msgList(Account a, Map<String, String> p) {
        List<Msg> all = getMessages(a.uid);
        List<Msg> page = page(all, p);
        for (Msg m : page) {
            m.is_read = 1;
        }
        return Reply.ok(page).with("total", pages(all.size()));
    }

    /** Keeps the file and answers its URL at this server (the host the request came to). */
    Reply upload(String filename, byte[] bytes, String host) {
        if (bytes == null) return new Reply(201, "请选择要上传的文件", "请选择要上传的文件");
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
        String name = nextId() + ext;
        uploads.put(name, bytes);
        return new Reply(200, "上传成功", "http://" + host + "/upload/" + name);
    }

    Reply version() {
        return Reply.ok(version);
    }

    // ----- helpers -----

    private <T> List<T> records(JsonObject seed, String key, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(GSON.fromJson(e, type));
        }
        return list;
    }

    public JsonObject city(String name) {
        for (JsonElement e : cities) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject carPrice(String id) {
        String city = cityOf(id);
        if (city == null) return null;
        for (JsonElement e : city(city).getAsJsonArray("car_price")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private String cityOf(String carPriceId) {
        for (JsonElement c : cities) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("car_price")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(carPriceId)) {
                    return c.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    private Account getAccountByUid(String uid) {
        return first(accounts, a -> a.uid.equals(uid));
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static <T> T first(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    /** The records of one account (by their uid field) that pass the test. */
    private static <T> List<T> mine(List<T> list, String uid, Predicate<T> test) {
        return list.stream().filter(x -> uid.equals(get(x, "uid")) && test.test(x)).collect(Collectors.toList());
    }

    /** Newest first by create_time (of two in the same second, the one added later first). */
    private static <T> List<T> newest(List<T> list) {
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((T x) -> Long.parseLong(String.valueOf(get(x, "create_time")))).reversed());
        return list;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int from = (int) Math.max(0, (num0(p.get("page")) - 1) * PAGE_SIZE);
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()));
    }

    private static int pages(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static Object get(Object record, String field) {
        try {
            return record.getClass().getField(field).get(record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the form fields that were sent into the record's String fields of the same name. */
    private static void copy(Object record, Map<String, String> p, String... fields) {
        for (String f : fields) {
            if (p.containsKey(f)) {
                try {
                    record.getClass().getField(f).set(record, s(p, f));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static JsonObject pick(Object record, String... fields) {
        JsonObject j = new JsonObject();
        for (String f : fields) {
            j.addProperty(f, String.valueOf(get(record, f)));
        }
        return j;
    }

    /** Null String fields (as the app's JSON may carry) become "". */
    private static <T> T blankNulls(T record) {
        try {
            for (Field f : record.getClass().getFields()) {
                if (f.getType() == String.class && f.get(record) == null) f.set(record, "");
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return record;
    }

    static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static boolean blank(String id) {
        return id == null || id.isEmpty() || id.equals("0");
    }

    private static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    /** The number in the text, or NaN. */
    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double num0(String s) {
        double d = num(s);
        return Double.isNaN(d) ? 0 : d;
    }

    private static double round(double d, int scale) {
        return BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Two decimals at most, no trailing zeros: 45, 56.5, 12.34. */
    static String money(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Great-circle distance in km, NaN when a coordinate is missing. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
