// A stand-in for the app's API server: its state and endpoints (see StubServer).
package com.privelio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API server stand-in's state and endpoints (see {@link StubServer}). Callers hold the lock on
 * this object. Every answer is a JSON object with {@code code} (0 = success) and {@code message}.
 */
class StubApi {

    /** One request: its path below /NurseWebPhp/public/Api/, query + form fields, and uploaded files. */
    static class Req {
        String method;
        String route;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String opt(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        String need(String key) {
            String value = opt(key);
            if (value.isEmpty()) {
                throw new Bad("缺少参数：" + key);
            }
            return value;
        }

        int number(String key, int fallback) {
            String value = opt(key);
            if (value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Bad("参数" + key + "不是数字：" + value);
            }
        }
    }

    static class Upload {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** A wrong request: answered with a non-zero code and this message. */
    static class Bad extends RuntimeException {
        final int code;

        Bad(String message) {
            this(1, message);
        }

        Bad(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final long SMS_LIFETIME_MS = 10 * 60 * 1000L;

    private final JsonObject seed;
    private final JsonObject serverTypes;
    private final JsonObject statusNames;
    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final Map<String, JsonObject> nurses = new LinkedHashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> bookings = new ArrayList<>();
    private final List<JsonObject> contactRequests = new ArrayList<>();
    private final List<JsonObject> payLogs = new ArrayList<>();
    private final List<JsonObject> voices = new ArrayList<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> lastSmsCodes = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence = 1000;

    StubApi(JsonObject seed) {
        this.seed = seed;
        serverTypes = seed.getAsJsonObject("serverTypes");
        statusNames = seed.getAsJsonObject("statusNames");
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            cities.put(s(e.getAsJsonObject(), "cityId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("nurses")) {
            nurses.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            user.addProperty("headpic", s(seed, "imageBase") + "user" + s(user, "id") + ".png");
            users.add(user);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            comments.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("payLogs")) {
            payLogs.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            order.addProperty("lm_id", String.valueOf(++sequence));
            orders.add(order);
        }
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok() {
        return error(0, "");
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    String lastSmsCode(String mobile) {
        synchronized (this) {
            return lastSmsCodes.get(mobile);
        }
    }

    Upload file(String path) {
        return files.get(path.substring("/uploads/".length()));
    }

    JsonObject handle(Req r) {
        try {
            switch (r.route) {
                case "common/city-list": return cityList();
                case "user/user/unfinished-order-count": return unfinishedOrderCount(r);
                case "user/order/homepage-info": return homepageInfo(r);
                case "user/common/side-list": return slides(r);
                case "user/comment/index-comment": return indexComments();
                case "user/nurse/nurse-filter-new": return nurseFilterNew();
                case "user/nurse/nurse-filter": return nurseFilter();
                case "user/nurse/nurse-list": return nurseList(r, false);
                case "user/nurse/search-nurse-list": return nurseList(r, true);
                case "user/nurse/nurse-info": return nurseInfo(r);
                case "user/order/contact-employer": return contactEmployer(r);
                case "user/user/booking-nurse": return bookingNurse(r);
                case "user/nursecondition/condition-tree": return conditionTree();
                case "user/order/repair-items": return repairItems();
                case "user/common/city-district": return cityDistricts(r);
                case "user/order/booking-order": return bookingOrder(r);
                case "user/user/acquire-sms-verif": return acquireSms(r);
                case "user/user/examine-verif": return examineSms(r);
                case "user/user/nurse-register": return register(r);
                case "user/user/examine-change": return examineChange(r);
                case "user/user/reset-password": return resetPassword(r);
                case "user/user/change-password": return changePassword(r);
                case "user/order/mine-order-list": return mineOrders(r);
                case "user/order/order-info": return orderInfo(r);
                case "user/order/order-modify": return orderModify(r);
                case "user/order/order-nurse-list": return orderNurseList(r);
                case "user/order/voice-info": return voiceInfo(r);
                case "user/order/add-voice-order": return addVoiceOrder(r);
                case "user/common/upload-voice": return uploadVoice(r);
                case "user/comment/comment": return comment(r);
                case "user/order/pay-log-list": return payLogList(r);
                case "user/order/order-pay-info": return orderPayInfo(r);
                case "wechat/wechat-order": return wechatOrder(r);
                case "wechat/wx-fee": return wxFee();
                case "alipaymove/sign": return alipaySign(r);
                case "alipaymove/notify": return alipayNotify(r);
                case "user/pay/delete-pay-log": return deletePayLog(r);
                case "user/order/store-list": return storeList(r);
                default: return error(404, "接口不存在：" + r.route);
            }
        } catch (Bad bad) {
            return error(bad.code, bad.getMessage());
        }
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject cityList() {
        JsonArray list = new JsonArray();
        for (JsonObject city : cities.values()) {
            JsonObject c = new JsonObject();
            c.addProperty("cityId", s(city, "cityId"));
            c.addProperty("cityName", s(city, "cityName"));
            list.add(c);
        }
        return ok(list);
    }

    private JsonObject city(String cityId) {
        JsonObject city = cities.get(cityId);
        if (city == null) {
            throw new Bad("城市不存在：" + cityId);
        }
        return city;
    }

    private JsonObject cityDistricts(Req r) {
        return ok(city(r.need("cityId")).getAsJsonArray("districts").deepCopy());
    }

    private JsonObject slides(Req r) {
        JsonObject all = seed.getAsJsonObject("slides");
        String type = r.need("slide_type");
        return ok(all.has(type) ? all.get(type).deepCopy() : new JsonArray());
    }

    private JsonObject conditionTree() {
        return ok(withoutRules(seed.getAsJsonArray("conditionTree")));
    }

    private JsonObject repairItems() {
        JsonObject o = ok(seed.getAsJsonArray("repairItems").deepCopy());
        o.add("cleaning", seed.getAsJsonArray("cleaningItems").deepCopy());
        return o;
    }

    private JsonObject wxFee() {
        return ok(seed.getAsJsonObject("wxFee").deepCopy());
    }

    private JsonObject nurseFilterNew() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("filters")) {
            list.add(filterItem(e.getAsJsonObject(), null));
        }
        return ok(list);
    }

    private JsonObject filterItem(JsonObject item, String parentKey) {
        String key = item.has("key") ? s(item, "key") : parentKey;
        JsonObject f = new JsonObject();
        f.addProperty("name", s(item, "name"));
        f.addProperty("key", key);
        f.addProperty("value", s(item, "value"));
        JsonArray children = new JsonArray();
        if (item.has("filterItemInfoList")) {
            for (JsonElement c : item.getAsJsonArray("filterItemInfoList")) {
                children.add(filterItem(c.getAsJsonObject(), key));
            }
        }
        f.add("filterItemInfoList", children);
        return f;
    }

    /**
     * The other version's filter bar: the categories its list request filters by (salary, education,
     * province, age), per category its items without "all" (the app adds that).
     */
    private JsonObject nurseFilter() {
        JsonObject data = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("filters")) {
            JsonObject category = e.getAsJsonObject();
            if ("experience".equals(s(category, "key"))) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (JsonElement c : category.getAsJsonArray("filterItemInfoList")) {
                if (!"0".equals(s(c.getAsJsonObject(), "value"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("filter_name", s(c.getAsJsonObject(), "name"));
                    item.addProperty("filter_key", s(c.getAsJsonObject(), "value"));
                    items.add(item);
                }
            }
            data.add(s(category, "key"), items);
        }
        return ok(data);
    }

    private JsonObject storeList(Req r) {
        String cityId = s(city(r.need("cId")), "cityId");
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            if (cityId.equals(s(e.getAsJsonObject(), "cityId"))) {
                stores.add(e.getAsJsonObject());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", stores.size());
        data.add("list", page(stores, r));
        return ok(data);
    }

    private JsonObject homepageInfo(Req r) {
        String cityId = r.opt("cId");
        JsonObject city = city(cityId.isEmpty() || "null".equals(cityId) ? "73" : cityId);
        cityId = s(city, "cityId");
        JsonObject data = new JsonObject();
        int served = city.get("baseServerCount").getAsInt();
        for (JsonObject order : orders) {
            if (cityId.equals(s(order, "cId"))) {
                served++;
            }
        }
        data.addProperty("totalServerCount", served);
        data.addProperty("days", seed.get("days").getAsInt());
        JsonArray prices = new JsonArray();
        for (String type : new String[]{"1", "2", "3", "4"}) {
            long sum = 0;
            int n = 0;
            for (JsonObject nurse : nurses.values()) {
                if (type.equals(s(nurse, "serverType")) && cityId.equals(s(nurse, "cityId"))) {
                    sum += Long.parseLong(s(nurse, "salary"));
                    n++;
                }
            }
            if (n > 0) {
                JsonObject price = new JsonObject();
                price.addProperty("typeId", type);
                price.addProperty("typeName", s(serverTypes, type));
                price.addProperty("avgPrice", String.valueOf(Math.round((double) sum / n)));
                prices.add(price);
            }
        }
        data.add("priceReportList", prices);
        Map<String, List<JsonObject>> byDistrict = new LinkedHashMap<>();
        int storeNum = 0;
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (cityId.equals(s(store, "cityId"))) {
                storeNum++;
                byDistrict.computeIfAbsent(s(store, "districtId"), k -> new ArrayList<>()).add(store);
            }
        }
        data.addProperty("storeNum", storeNum);
        data.addProperty("storeName", s(city, "storeName"));
        JsonArray districts = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : byDistrict.entrySet()) {
            JsonObject d = new JsonObject();
            String name = districtName(city, entry.getKey());
            StringBuilder names = new StringBuilder();
            String logo = "";
            for (JsonObject store : entry.getValue()) {
                names.append(names.length() > 0 ? "、" : "").append(s(store, "name"));
                if (logo.isEmpty()) {
                    logo = s(store, "logo");
                }
            }
            d.addProperty("districtId", entry.getKey());
            d.addProperty("districtName", name);
            d.addProperty("title", name + "(" + entry.getValue().size() + "家)");
            d.addProperty("storeCount", entry.getValue().size());
            d.addProperty("distStr", names.toString());
            d.addProperty("logo", logo.isEmpty() ? s(seed, "imageBase") + "district" + entry.getKey() + ".png" : logo);
            d.addProperty("cityId", cityId);
            districts.add(d);
        }
        data.add("districtList", districts);
        // the other version's tiles: nurses per type, orders for cleaning and repair
        data.addProperty("nurse_count", String.valueOf(countNurses(cityId, "1")));
        data.addProperty("baby_count", String.valueOf(countNurses(cityId, "2")));
        data.addProperty("house_count", String.valueOf(countNurses(cityId, "3")));
        data.addProperty("hour_count", String.valueOf(countNurses(cityId, "4")));
        data.addProperty("clean_count", String.valueOf(countOrders(cityId, "5")));
        data.addProperty("repair_count", String.valueOf(countOrders(cityId, "8")));
        return ok(data);
    }

    private String districtName(JsonObject city, String districtId) {
        for (JsonElement e : city.getAsJsonArray("districts")) {
            if (districtId.equals(s(e.getAsJsonObject(), "districtId"))) {
                return s(e.getAsJsonObject(), "districtName");
            }
        }
        return "";
    }

    private int countNurses(String cityId, String type) {
        int n = 0;
        for (JsonObject nurse : nurses.values()) {
            if (type.equals(s(nurse, "serverType")) && cityId.equals(s(nurse, "cityId"))) {
                n++;
            }
        }
        return n;
    }

    private int countOrders(String cityId, String type) {
        int n = 0;
        for (JsonObject order : orders) {
            if (type.equals(s(order, "serverType")) && cityId.equals(s(order, "cId"))) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- nurses

    private JsonObject nurse(String id) {
        JsonObject nurse = nurses.get(id);
        if (nurse == null) {
            throw new Bad("阿姨不存在：" + id);
        }
        return nurse;
    }

    private List<JsonObject> commentsOf(String nurseId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (nurseId.equals(s(comment, "nurseId"))) {
                list.add(comment);
            }
        }
        return list;
    }

    private float starOf(String nurseId) {
        List<JsonObject> list = commentsOf(nurseId);
        if (list.isEmpty()) {
            return 0f;
        }
        float sum = 0;
        for (JsonObject comment : list) {
            sum += Integer.parseInt(s(comment, "scoring"));
        }
        return Math.round(sum / list.size() / 5f * 100f) / 100f;
    }

    /** A nurse as NurseInfo; {@code geodist} in km when a position is given. */
    private JsonObject nurseInfo(JsonObject nurse, double longitude, double latitude) {
        JsonObject n = new JsonObject();
        for (String key : new String[]{"id", "nurseName", "serverType", "cityId", "salary", "age",
                "education", "experience", "constellation", "province", "isLevel", "lastQd", "nurseDesc", "avatar", "mobile"}) {
            n.addProperty(key, s(nurse, key));
        }
        n.add("tag", nurse.getAsJsonArray("tag").deepCopy());
        n.addProperty("commentStarFloat", starOf(s(nurse, "id")));
        n.addProperty("commentCount", commentsOf(s(nurse, "id")).size());
        n.addProperty("geodist", longitude > 0 && latitude > 0 ? String.format("%.1f", distance(nurse, longitude, latitude)) : "");
        n.addProperty("isBooking", "0");
        JsonArray agents = nurse.getAsJsonArray("agentInfoList");
        n.addProperty("agentName", agents.size() > 0 ? s(agents.get(0).getAsJsonObject(), "agentName") : "");
        n.add("agentInfoList", agents.deepCopy());
        n.add("cardInfoList", nurse.getAsJsonArray("cardInfoList").deepCopy());
        return n;
    }

    private static double distance(JsonObject nurse, double longitude, double latitude) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(nurse.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(nurse.get("longitude").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject nurseList(Req r, boolean search) {
        String cityId = r.opt("cId");
        String type = r.opt("serverType");
        String keyword = r.opt("keyword");
        final double longitude = decimal(r.opt("longitude"));
        final double latitude = decimal(r.opt("latitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject nurse : nurses.values()) {
            if (!cityId.isEmpty() && !"null".equals(cityId) && !cityId.equals(s(nurse, "cityId"))) {
                continue;
            }
            if (!type.isEmpty() && !"null".equals(type) && !type.equals(s(nurse, "serverType"))) {
                continue;
            }
            if (search && !keyword.isEmpty() && !mentions(nurse, keyword)) {
                continue;
            }
            if (passesFilters(nurse, r)) {
                found.add(nurse);
            }
        }
        if (longitude > 0 && latitude > 0) {
            found.sort(Comparator.comparingDouble(n -> distance(n, longitude, latitude)));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : page(found, r)) {
            list.add(nurseInfo(e.getAsJsonObject(), longitude, latitude));
        }
        return ok(list);
    }

    private static double decimal(String text) {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Bad("坐标不正确：" + text);
        }
    }

    private static boolean mentions(JsonObject nurse, String keyword) {
        if (s(nurse, "id").equals(keyword) || s(nurse, "nurseName").contains(keyword)
                || s(nurse, "nurseDesc").contains(keyword) || s(nurse, "province").contains(keyword)) {
            return true;
        }
        for (JsonElement tag : nurse.getAsJsonArray("tag")) {
            if (tag.getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Each filter key in the request with a value other than "0" must match the nurse. */
    private boolean passesFilters(JsonObject nurse, Req r) {
        for (JsonElement e : seed.getAsJsonArray("filters")) {
            JsonObject category = e.getAsJsonObject();
            if (!passes(nurse, r, s(category, "key"), s(category, "field"), category.getAsJsonArray("filterItemInfoList"))) {
                return false;
            }
        }
        return true;
    }

    private boolean passes(JsonObject nurse, Req r, String key, String field, JsonArray items) {
        String value = r.opt(key);
        if (value.isEmpty() || "0".equals(value)) {
            return true;
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (value.equals(s(item, "value"))) {
                if (!matchesRule(nurse, item, field)) {
                    return false;
                }
                if (item.has("filterItemInfoList")) {
                    JsonArray sub = item.getAsJsonArray("filterItemInfoList");
                    return passes(nurse, r, s(sub.get(0).getAsJsonObject(), "key"), "", sub);
                }
                return true;
            }
        }
        throw new Bad("筛选条件不存在：" + key + "=" + value);
    }

    /** A filter item or condition option's rule: "match" (text equal) or "min"/"max" (number range) on a field. */
    private static boolean matchesRule(JsonObject nurse, JsonObject rule, String field) {
        if (rule.has("field")) {
            field = s(rule, "field");
        }
        if (rule.has("match")) {
            return s(rule, "match").equals(s(nurse, field));
        }
        if (!rule.has("min") && !rule.has("max")) {
            return true;
        }
        double value = Double.parseDouble(s(nurse, field));
        return (!rule.has("min") || value >= rule.get("min").getAsDouble())
                && (!rule.has("max") || value <= rule.get("max").getAsDouble());
    }

    private JsonObject nurseInfo(Req r) {
        JsonObject nurse = nurse(r.need("nId"));
        String nurseId = s(nurse, "id");
        String userId = r.opt("uid");
        String orderNum = r.opt("orderNum");
        if (!userId.isEmpty()) {
            user(userId);
        }
        if (!orderNum.isEmpty()) {
            order(orderNum);
        }
        List<JsonObject> list = commentsOf(nurseId);
        Collections.reverse(list);
        JsonObject info = nurseInfo(nurse, 0, 0);
        info.addProperty("isBooking", orderNum.isEmpty() ? "0" : findBooking(nurseId, orderNum) != null ? "2" : "1");
        JsonArray commentList = new JsonArray();
        for (JsonElement e : page(list, r)) {
            commentList.add(commentInfo(e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("comment_list", commentList);
        data.add("nurse_train", nurse.getAsJsonArray("train").deepCopy());
        data.add("nurse_album", nurse.getAsJsonArray("album").deepCopy());
        JsonObject o = ok(data);
        o.addProperty("commentCount", list.size());
        return o;
    }

    private JsonObject contactEmployer(Req r) {
        JsonObject nurse = nurse(r.need("nId"));
        JsonObject request = new JsonObject();
        request.addProperty("nurseId", s(nurse, "id"));
        request.addProperty("cityId", r.opt("cId"));
        request.addProperty("serverType", r.opt("nType"));
        request.addProperty("mobile", mobile(r));
        request.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        contactRequests.add(request);
        return ok();
    }

    private JsonObject findBooking(String nurseId, String orderNum) {
        for (JsonObject booking : bookings) {
            if (nurseId.equals(s(booking, "nurseId")) && orderNum.equals(s(booking, "orderNum"))) {
                return booking;
            }
        }
        return null;
    }

    private JsonObject bookingNurse(Req r) {
        String nurseId = s(nurse(r.need("nurseId")), "id");
        String userId = s(user(r.need("userId")), "id");
        String orderNum = r.opt("orderNum");
        if (!orderNum.isEmpty()) {
            order(orderNum);
        }
        String act = r.need("act");
        JsonObject booking = findBooking(nurseId, orderNum);
        if ("1".equals(act)) {
            if (booking != null) {
                throw new Bad("已预约过该阿姨");
            }
            addBooking(userId, nurseId, orderNum);
            return ok();
        } else if ("2".equals(act)) {
            if (booking == null) {
                throw new Bad("没有该阿姨的预约");
            }
            bookings.remove(booking);
            return ok();
        }
        throw new Bad("参数act不正确：" + act);
    }

    private void addBooking(String userId, String nurseId, String orderNum) {
        JsonObject booking = new JsonObject();
        booking.addProperty("userId", userId);
        booking.addProperty("nurseId", nurseId);
        booking.addProperty("orderNum", orderNum);
        bookings.add(booking);
    }

    // ---------------------------------------------------------------- comments

    private JsonObject commentInfo(JsonObject comment) {
        JsonObject user = findUser(s(comment, "userId"));
        JsonObject nurse = nurses.get(s(comment, "nurseId"));
        JsonObject c = new JsonObject();
        c.addProperty("nurseId", s(comment, "nurseId"));
        c.addProperty("contact", user == null ? "" : s(user, "userName"));
        c.addProperty("phone", user == null ? "" : masked(s(user, "mobile")));
        c.addProperty("headpic", user == null ? "" : s(user, "headpic"));
        c.addProperty("avatar", nurse == null ? "" : s(nurse, "avatar"));
        c.addProperty("scoring", s(comment, "scoring"));
        c.addProperty("commentStarFloat", Integer.parseInt(s(comment, "scoring")) / 5f);
        c.addProperty("contents", s(comment, "contents"));
        c.addProperty("orderDesc", s(comment, "orderDesc"));
        c.addProperty("orderStart", s(comment, "orderStart"));
        c.addProperty("orderEnd", s(comment, "orderEnd"));
        JsonArray images = new JsonArray();
        if (!s(comment, "image").isEmpty()) {
            images.add(s(comment, "image"));
        }
        c.add("commentImageList", images);
        return c;
    }

    private static String masked(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private JsonObject indexComments() {
        JsonArray good = new JsonArray();
        JsonArray middle = new JsonArray();
        JsonArray low = new JsonArray();
        List<JsonObject> newestFirst = new ArrayList<>(comments);
        Collections.reverse(newestFirst);
        for (JsonObject comment : newestFirst) {
            int score = Integer.parseInt(s(comment, "scoring"));
            JsonArray into = score >= 4 ? good : score == 3 ? middle : low;
            into.add(commentInfo(comment));
        }
        JsonObject count = new JsonObject();
        count.addProperty("goodCount", good.size());
        count.addProperty("middleCount", middle.size());
        count.addProperty("lowCount", low.size());
        count.addProperty("totalCount", comments.size());
        JsonObject data = new JsonObject();
        data.add("goodCommentList", good);
        data.add("middleCommentList", middle);
        data.add("lowCommentList", low);
        data.add("commentNum", count);
        return ok(data);
    }

    private JsonObject comment(Req r) {
        JsonObject user = user(r.need("userId"));
        JsonObject nurse = nurse(r.need("nurseId"));
        String scoring = r.need("scoring");
        if (!scoring.matches("[1-5]")) {
            throw new Bad("评分须为1到5：" + scoring);
        }
        String contents = r.need("contents");
        String orderNum = r.opt("orderNum");
        JsonObject comment = new JsonObject();
        comment.addProperty("userId", s(user, "id"));
        comment.addProperty("nurseId", s(nurse, "id"));
        comment.addProperty("scoring", scoring);
        comment.addProperty("contents", contents);
        comment.addProperty("orderNum", orderNum);
        comment.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        if (!orderNum.isEmpty()) {
            JsonObject order = order(orderNum);
            comment.addProperty("orderDesc", s(serverTypes, s(order, "serverType")) + " " + orderNum);
            comment.addProperty("orderStart", s(order, "postdate"));
            comment.addProperty("orderEnd", now("yyyy-MM-dd"));
            if ("8".equals(s(order, "serverType")) && "1".equals(s(order, "isComment"))) {
                order.addProperty("isComment", "2");
            }
        } else {
            comment.addProperty("orderDesc", s(serverTypes, s(nurse, "serverType")));
        }
        Upload image = r.files.get("image");
        if (image != null) {
            comment.addProperty("image", store("comment", image));
        }
        comments.add(comment);
        return ok();
    }

    // ---------------------------------------------------------------- users

    private JsonObject findUser(String id) {
        for (JsonObject user : users) {
            if (id.equals(s(user, "id"))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject user(String id) {
        JsonObject user = findUser(id);
        if (user == null) {
            throw new Bad("用户不存在：" + id);
        }
        return user;
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject user : users) {
            if (mobile.equals(s(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    private static String mobile(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Bad("手机号格式不正确：" + mobile);
        }
        return mobile;
    }

    private JsonObject acquireSms(Req r) {
        String mobile = mobile(r);
        String usage = r.need("usage");
        if (!"1".equals(usage) && !"2".equals(usage)) {
            throw new Bad("参数usage不正确：" + usage);
        }
        if ("2".equals(usage) && userByMobile(mobile) == null) {
            throw new Bad("手机号未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile + "#" + usage, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_LIFETIME_MS)});
        lastSmsCodes.put(mobile, code);
        return ok();
    }

    /** Checks the code issued to this mobile for this usage; codes stay valid until they expire. */
    private void checkSms(String mobile, String usage, String code) {
        String[] issued = smsCodes.get(mobile + "#" + usage);
        if (issued == null || Long.parseLong(issued[1]) < System.currentTimeMillis() || !issued[0].equals(code)) {
            throw new Bad(-3, "验证码错误");
        }
    }

    private JsonObject examineSms(Req r) {
        String mobile = mobile(r);
        checkSms(mobile, r.need("usage"), r.need("verif"));
        return ok();
    }

    private JsonObject newUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(10001 + users.size()));
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("userName", mobile);
        user.addProperty("changePasswdFlag", "0");
        user.addProperty("headpic", s(seed, "imageBase") + "user.png");
        users.add(user);
        return user;
    }

    /** Log in by password, log in by SMS code (usage 1; creates the user) or register (code, no usage). */
    private JsonObject register(Req r) {
        String mobile = mobile(r);
        String password = r.need("password");
        String verif = r.opt("verif");
        JsonObject user = userByMobile(mobile);
        boolean created = false;
        if (!verif.isEmpty()) {
            checkSms(mobile, r.opt("usage").isEmpty() ? "1" : r.opt("usage"), verif);
            if (user == null) {
                user = newUser(mobile, password);
                created = true;
            }
            if (r.opt("usage").isEmpty()) {
                checkPassword(password);
                user.addProperty("password", password);
                user.addProperty("changePasswdFlag", "1");
            }
        } else {
            if (user == null) {
                throw new Bad("手机号未注册");
            }
            if (!password.equals(s(user, "password"))) {
                throw new Bad(-3, "密码错误");
            }
        }
        String regFlag = created ? "1" : "0";
        JsonObject data = new JsonObject();
        data.addProperty("id", s(user, "id"));
        data.addProperty("userName", s(user, "userName"));
        data.addProperty("mobile", mobile);
        data.addProperty("phone", mobile);
        data.addProperty("regFlag", regFlag);
        JsonObject o = ok(data);
        o.addProperty("regFlag", regFlag);
        return o;
    }

    private static void checkPassword(String password) {
        if (password.length() > 20 || !password.matches("\\w+")) {
            throw new Bad("密码须为20位以内的字母、数字或下划线");
        }
    }

    private JsonObject examineChange(Req r) {
        JsonObject user = userByMobile(mobile(r));
        JsonObject data = new JsonObject();
        data.addProperty("change_passwd_flag", user == null ? "0" : s(user, "changePasswdFlag"));
        return ok(data);
    }

    private JsonObject resetPassword(Req r) {
        String mobile = mobile(r);
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            throw new Bad("手机号未注册");
        }
        checkSms(mobile, "2", r.need("verif"));
        String password = r.need("password");
        checkPassword(password);
        user.addProperty("password", password);
        user.addProperty("changePasswdFlag", "1");
        return ok();
    }

    private JsonObject changePassword(Req r) {
        JsonObject user = userByMobile(mobile(r));
        if (user == null) {
            throw new Bad("手机号未注册");
        }
        if (!r.need("password").equals(s(user, "password"))) {
            throw new Bad(-3, "原密码错误");
        }
        String password = r.need("passwordConfirm");
        checkPassword(password);
        user.addProperty("password", password);
        user.addProperty("changePasswdFlag", "1");
        return ok();
    }

    // ---------------------------------------------------------------- orders

    private JsonObject order(String orderNum) {
        for (JsonObject order : orders) {
            if (orderNum.equals(s(order, "orderNum"))) {
                return order;
            }
        }
        throw new Bad("订单不存在：" + orderNum);
    }

    /** A user's orders are those placed with the user's mobile, newest first. */
    private List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders) {
            if (s(user, "mobile").equals(s(order, "mobile"))) {
                list.add(0, order);
            }
        }
        return list;
    }

    private JsonObject unfinishedOrderCount(Req r) {
        int count = 0;
        for (JsonObject order : ordersOf(user(r.need("nId")))) {
            if ("0".equals(s(order, "status")) || "1".equals(s(order, "status"))) {
                count++;
            }
        }
        JsonObject o = ok();
        o.addProperty("count", count);
        return o;
    }

    private JsonObject bookingOrder(Req r) {
        String mobile = mobile(r);
        JsonObject city = city(r.need("cId"));
        String type = r.need("serverType");
        if (!serverTypes.has(type)) {
            throw new Bad("服务类型不存在：" + type);
        }
        String nurseId = r.opt("nId");
        if (!nurseId.isEmpty() && !nurses.containsKey(nurseId)) {
            nurseId = ""; // only a known nurse is kept
        }
        JsonArray tags = new JsonArray();
        StringBuilder content = new StringBuilder();
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (!p.getKey().equals("device") && !p.getKey().equals("tp") && !p.getKey().equals("sn")) {
                params.addProperty(p.getKey(), p.getValue());
            }
        }
        if ("5".equals(type) || "8".equals(type)) {
            String items = r.opt("cleanItems");
            if (items.isEmpty() && r.opt("otherNeeds").isEmpty()) {
                throw new Bad("请选择服务项目或填写其他需求");
            }
            for (String id : items.split("\\|")) {
                if (!id.isEmpty()) {
                    String name = repairItemName(id);
                    tags.add(name);
                    content.append(content.length() > 0 ? "、" : "").append(name);
                }
            }
            if (!r.opt("otherNeeds").isEmpty()) {
                content.append(content.length() > 0 ? "；" : "").append(r.opt("otherNeeds"));
            }
        } else {
            addConditionTags(type, r, tags);
            if (!r.opt("expected_date").isEmpty()) {
                try {
                    long seconds = Long.parseLong(r.opt("expected_date"));
                    tags.add("预产期" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000)));
                } catch (NumberFormatException e) {
                    throw new Bad("预产期不正确：" + r.opt("expected_date"));
                }
            }
            if (!r.opt("district_id").isEmpty()) {
                String district = districtName(city, r.opt("district_id"));
                if (district.isEmpty()) {
                    throw new Bad("区域不存在：" + r.opt("district_id"));
                }
                tags.add(district);
            }
            if (!r.opt("start_time").isEmpty()) {
                tags.add(r.opt("start_time") + "-" + r.opt("end_time"));
            }
            if (!r.opt("pm_start_time").isEmpty()) {
                tags.add(r.opt("pm_start_time") + "-" + r.opt("pm_end_time"));
            }
            if (!r.opt("address").isEmpty()) {
                tags.add(r.opt("address"));
            }
        }
        String orderNum = now("yyyyMMddHHmmss") + (++sequence);
        JsonObject order = new JsonObject();
        order.addProperty("lm_id", String.valueOf(sequence));
        order.addProperty("orderNum", orderNum);
        order.addProperty("mobile", mobile);
        order.addProperty("cId", s(city, "cityId"));
        order.addProperty("serverType", type);
        order.addProperty("postdate", now("yyyy-MM-dd"));
        order.addProperty("status", "0");
        order.addProperty("content", content.toString());
        order.add("tagList", tags);
        order.addProperty("isPay", "0");
        order.addProperty("payStatus", "0");
        order.addProperty("isComment", "0");
        order.addProperty("nurseId", nurseId);
        order.add("params", params);
        order.addProperty("contractId", "");
        order.addProperty("totalFee", "");
        order.add("joined", new JsonArray());
        order.add("signed", new JsonArray());
        order.addProperty("viewCount", 0);
        orders.add(order);
        if (!nurseId.isEmpty()) {
            JsonObject user = userByMobile(mobile);
            addBooking(user == null ? "" : s(user, "id"), nurseId, orderNum);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNum", orderNum);
        return ok(data);
    }

    private String repairItemName(String id) {
        for (String list : new String[]{"repairItems", "cleaningItems"}) {
            for (JsonElement category : seed.getAsJsonArray(list)) {
                for (JsonElement item : category.getAsJsonObject().getAsJsonArray("itemInfoList")) {
                    if (id.equals(s(item.getAsJsonObject(), "id"))) {
                        return s(item.getAsJsonObject(), "item");
                    }
                }
            }
        }
        throw new Bad("服务项目不存在：" + id);
    }

    private JsonObject serverInfo(String type) {
        for (JsonElement e : seed.getAsJsonArray("conditionTree")) {
            if (type.equals(s(e.getAsJsonObject(), "typeId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The options of the type's condition tree (any depth) with this key and value. */
    private static void findOptions(JsonArray groups, String key, String value, List<JsonObject> into) {
        for (JsonElement e : groups) {
            JsonObject c = e.getAsJsonObject();
            if (key.equals(s(c, "skillKey")) && value.equals(s(c, "skillValue"))) {
                into.add(c);
            }
            if (c.has("conditionInfoList")) {
                findOptions(c.getAsJsonArray("conditionInfoList"), key, value, into);
            }
        }
    }

    private void addConditionTags(String type, Req r, JsonArray tags) {
        JsonObject serverInfo = serverInfo(type);
        if (serverInfo == null) {
            return;
        }
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            for (String value : p.getValue().split(",")) {
                List<JsonObject> options = new ArrayList<>();
                findOptions(serverInfo.getAsJsonArray("conditionInfoList"), p.getKey(), value, options);
                if (!options.isEmpty() && !tags.contains(new JsonPrimitive(s(options.get(0), "skillName")))) {
                    tags.add(s(options.get(0), "skillName"));
                }
            }
        }
    }

    /** How far a nurse meets the order's conditions that have a rule (0..1; 1 when none has). */
    private float matchDegree(JsonObject order, JsonObject nurse) {
        JsonObject serverInfo = serverInfo(s(order, "serverType"));
        int rules = 0;
        int met = 0;
        if (serverInfo != null) {
            JsonObject params = order.getAsJsonObject("params");
            for (String key : params.keySet()) {
                List<JsonObject> options = new ArrayList<>();
                findOptions(serverInfo.getAsJsonArray("conditionInfoList"), key, s(params, key), options);
                if (!options.isEmpty() && options.get(0).has("field")) {
                    rules++;
                    if (matchesRule(nurse, options.get(0), null)) {
                        met++;
                    }
                }
            }
        }
        return rules == 0 ? 1f : Math.round(100f * met / rules) / 100f;
    }

    private List<JsonObject> nursesFor(JsonObject order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject nurse : nurses.values()) {
            if (s(order, "cId").equals(s(nurse, "cityId")) && s(order, "serverType").equals(s(nurse, "serverType"))) {
                list.add(nurse);
            }
        }
        return list;
    }

    /** The order's nurses of one category: 1 may fit, 2 grabbed, 3 recommended today, 4 booked; 5 signed. */
    private List<JsonObject> orderNurses(final JsonObject order, int category) {
        List<JsonObject> list = new ArrayList<>();
        switch (category) {
            case 1:
                for (JsonObject nurse : nursesFor(order)) {
                    if (matchDegree(order, nurse) >= 0.5f) {
                        list.add(orderNurse(order, nurse));
                    }
                }
                list.sort(Comparator.comparingDouble((JsonObject n) -> -n.get("matchDegree").getAsDouble()));
                break;
            case 2:
                for (JsonElement id : order.getAsJsonArray("joined")) {
                    list.add(orderNurse(order, nurse(id.getAsString())));
                }
                break;
            case 3:
                List<JsonObject> recommended = nursesFor(order);
                recommended.sort(Comparator.comparingDouble((JsonObject n) -> -starOf(s(n, "id"))));
                for (JsonObject nurse : recommended) {
                    list.add(orderNurse(order, nurse));
                }
                break;
            case 4:
                for (JsonObject booking : bookings) {
                    if (s(order, "orderNum").equals(s(booking, "orderNum"))) {
                        list.add(orderNurse(order, nurse(s(booking, "nurseId"))));
                    }
                }
                break;
            case 5:
                for (JsonElement e : order.getAsJsonArray("signed")) {
                    JsonObject n = orderNurse(order, nurse(s(e.getAsJsonObject(), "nurseId")));
                    n.addProperty("signTime", s(e.getAsJsonObject(), "signTime"));
                    n.addProperty("isComment", commented(order, s(n, "nurseId")) ? "1" : "0");
                    list.add(n);
                }
                break;
            default:
                throw new Bad("参数category不正确：" + category);
        }
        return list;
    }

    private boolean commented(JsonObject order, String nurseId) {
        for (JsonObject comment : comments) {
            if (nurseId.equals(s(comment, "nurseId")) && s(order, "orderNum").equals(s(comment, "orderNum"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject orderNurse(JsonObject order, JsonObject nurse) {
        JsonObject n = new JsonObject();
        n.addProperty("nurseId", s(nurse, "id"));
        n.addProperty("nurseName", s(nurse, "nurseName"));
        n.addProperty("avatar", s(nurse, "avatar"));
        n.addProperty("desc", s(nurse, "age") + "岁 | " + s(nurse, "experience") + "年经验 | " + s(nurse, "education"));
        n.addProperty("matchDegree", matchDegree(order, nurse));
        n.addProperty("serverTypeId", s(nurse, "serverType"));
        n.addProperty("signTime", "");
        n.addProperty("isComment", "");
        return n;
    }

    /** The fields the order list and the order detail share, in both key forms. */
    private JsonObject orderBase(JsonObject order) {
        JsonObject o = new JsonObject();
        String type = s(order, "serverType");
        o.addProperty("lm_id", s(order, "lm_id"));
        o.addProperty("orderNum", s(order, "orderNum"));
        o.addProperty("lm_postdate", s(order, "postdate"));
        o.addProperty("publishDate", s(order, "postdate"));
        o.addProperty("lm_tid", type);
        o.addProperty("serverType", type);
        o.addProperty("server_name", s(serverTypes, type));
        o.addProperty("serverTypeName", s(serverTypes, type));
        o.addProperty("lm_mangs", s(order, "status"));
        o.addProperty("status", s(order, "status"));
        o.addProperty("statusName", s(statusNames, s(order, "status")));
        o.addProperty("content", s(order, "content"));
        o.addProperty("isPay", s(order, "isPay"));
        o.addProperty("payStatus", s(order, "payStatus"));
        o.addProperty("isComment", s(order, "isComment"));
        o.addProperty("nurseId", s(order, "nurseId"));
        return o;
    }

    private JsonObject mineOrders(Req r) {
        JsonObject user = user(r.need("userId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : page(ordersOf(user), r)) {
            JsonObject order = e.getAsJsonObject();
            JsonObject o = orderBase(order);
            int joined = orderNurses(order, 2).size();
            int recommended = orderNurses(order, 3).size();
            int booked = orderNurses(order, 4).size();
            o.addProperty("join_total", joined);
            o.addProperty("qdCount", joined);
            o.addProperty("today_total", recommended);
            o.addProperty("recommendCount", recommended);
            o.addProperty("booking_total", booked);
            o.addProperty("bookingCount", booked);
            list.add(o);
        }
        JsonObject o = ok(list);
        o.add("voice_list", voiceList(s(user, "id")));
        return o;
    }

    private JsonObject orderInfo(Req r) {
        JsonObject order = order(r.need("orderNum"));
        JsonObject o = orderBase(order);
        o.add("tagList", order.getAsJsonArray("tagList").deepCopy());
        JsonObject user = userByMobile(s(order, "mobile"));
        o.add("voice_list", user == null ? new JsonArray() : voiceList(s(user, "id")));
        String[] names = {"fit", "join", "today", "booking", "sign"};
        for (int category = 1; category <= 5; category++) {
            List<JsonObject> nurses = orderNurses(order, category);
            JsonArray shown = new JsonArray();
            for (int i = 0; i < nurses.size() && i < 3; i++) {
                shown.add(nurses.get(i));
            }
            o.addProperty(names[category - 1] + "_total", nurses.size());
            o.add(names[category - 1] + "_list", shown);
        }
        o.addProperty("viewCount", order.get("viewCount").getAsInt());
        return ok(o);
    }

    private JsonObject orderModify(Req r) {
        JsonObject order = order(r.need("orderNum"));
        order.addProperty("content", r.opt("content"));
        return ok();
    }

    private JsonObject orderNurseList(Req r) {
        JsonObject order = order(r.need("orderNum"));
        int category = r.number("category", 0);
        if (category < 1 || category > 5) {
            throw new Bad("参数category不正确：" + r.opt("category"));
        }
        List<JsonObject> list = orderNurses(order, category);
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", page(list, r));
        return ok(data);
    }

    // ---------------------------------------------------------------- voice orders and files

    private JsonObject voiceInfo(JsonObject voice) {
        JsonObject v = new JsonObject();
        v.addProperty("id", s(voice, "id"));
        v.addProperty("voiceId", s(voice, "id"));
        v.addProperty("parentId", s(voice, "parentId"));
        v.addProperty("voiceUrl", s(voice, "voiceUrl"));
        v.addProperty("voiceTime", voice.get("voiceTime").getAsInt());
        v.addProperty("voiceMsg", s(voice, "voiceMsg"));
        v.addProperty("createTime", s(voice, "time"));
        return v;
    }

    /** The user's voice orders (their first messages). */
    private JsonArray voiceList(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject voice : voices) {
            if (userId.equals(s(voice, "userId")) && "0".equals(s(voice, "parentId"))) {
                list.add(voiceInfo(voice));
            }
        }
        return list;
    }

    private JsonObject voiceInfo(Req r) {
        String voiceId = r.need("voiceId");
        JsonArray list = new JsonArray();
        for (JsonObject voice : voices) {
            if (voiceId.equals(s(voice, "id")) || voiceId.equals(s(voice, "parentId"))) {
                list.add(voiceInfo(voice));
            }
        }
        if (list.size() == 0) {
            throw new Bad("语音订单不存在：" + voiceId);
        }
        return ok(list);
    }

    private JsonObject addVoiceOrder(Req r) {
        JsonObject user = user(r.need("userId"));
        String parentId = r.opt("parentId").isEmpty() ? "0" : r.opt("parentId");
        if (!"0".equals(parentId)) {
            boolean found = false;
            for (JsonObject voice : voices) {
                found |= parentId.equals(s(voice, "id"));
            }
            if (!found) {
                throw new Bad("语音订单不存在：" + parentId);
            }
        }
        JsonObject voice = new JsonObject();
        voice.addProperty("id", String.valueOf(++sequence));
        voice.addProperty("userId", s(user, "id"));
        voice.addProperty("parentId", parentId);
        voice.addProperty("voiceUrl", r.need("voiceUrl"));
        voice.addProperty("voiceTime", r.number("time", 0));
        voice.addProperty("voiceMsg", r.opt("voiceMsg"));
        voice.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        voices.add(voice);
        return ok();
    }

    private JsonObject uploadVoice(Req r) {
        Upload voice = r.files.get("voice");
        if (voice == null || voice.bytes.length == 0) {
            throw new Bad("缺少语音文件：voice");
        }
        JsonObject o = ok();
        o.addProperty("data", store("voice", voice));
        return o;
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    private String store(String kind, Upload upload) {
        String name = upload.fileName == null ? "" : upload.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String path = kind + "/" + (++sequence) + ext;
        files.put(path, upload);
        return s(seed, "uploadBase") + path;
    }

    // ---------------------------------------------------------------- payments

    /** The nurse an order's payment goes to: the signed one, else the one the order named. */
    private JsonObject payNurse(JsonObject order) {
        JsonArray signed = order.getAsJsonArray("signed");
        String nurseId = signed.size() > 0 ? s(signed.get(0).getAsJsonObject(), "nurseId") : s(order, "nurseId");
        JsonObject nurse = nurses.get(nurseId);
        if (nurse == null) {
            JsonObject none = new JsonObject();
            none.add("cardInfoList", new JsonArray());
            return none;
        }
        JsonObject n = nurseInfo(nurse, 0, 0);
        JsonArray agents = nurse.getAsJsonArray("agentInfoList");
        if (agents.size() > 0) {
            n.addProperty("mobile", s(agents.get(0).getAsJsonObject(), "mobile"));
        }
        return n;
    }

    private JsonObject payInfo(JsonObject order) {
        JsonObject p = new JsonObject();
        p.addProperty("orderNum", s(order, "orderNum"));
        p.addProperty("contractId", s(order, "contractId"));
        p.addProperty("totalFee", s(order, "totalFee"));
        p.addProperty("payTypeName", "");
        p.addProperty("paySourceName", "");
        p.addProperty("payTime", "");
        p.addProperty("payDesc", "");
        p.addProperty("alipayId", "");
        p.add("nurseInfo", payNurse(order));
        return p;
    }

    private JsonObject orderPayInfo(Req r) {
        return ok(payInfo(order(r.need("orderNum"))));
    }

    private JsonObject payLogList(Req r) {
        JsonObject user = user(r.need("userId"));
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : payLogs) {
            if (s(user, "id").equals(s(log, "userId")) && "1".equals(s(log, "status"))) {
                logs.add(0, log);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : page(logs, r)) {
            JsonObject log = e.getAsJsonObject();
            JsonObject p = payInfo(order(s(log, "orderNum")));
            p.addProperty("totalFee", s(log, "fee"));
            p.addProperty("payTypeName", "0".equals(s(log, "payType")) ? "中介费" : "工资");
            p.addProperty("paySourceName", s(log, "source"));
            p.addProperty("payTime", s(log, "time"));
            p.addProperty("payDesc", s(log, "payDesc"));
            p.addProperty("alipayId", "支付宝".equals(s(log, "source")) ? s(log, "outTradeNo") : "");
            list.add(p);
        }
        JsonObject data = new JsonObject();
        if (list.size() > 0) {
            data.add("pay_list", list); // the app stops paging only when pay_list is absent
        }
        return ok(data);
    }

    /** Records a payment request, unpaid until the payment service's notify marks it paid. */
    private JsonObject payLog(JsonObject order, String userId, String fee, String payType, String source, String payDesc) {
        try {
            if (Double.parseDouble(fee) <= 0) {
                throw new Bad("金额须大于0：" + fee);
            }
        } catch (NumberFormatException e) {
            throw new Bad("金额不正确：" + fee);
        }
        if (!"0".equals(payType) && !"1".equals(payType)) {
            throw new Bad("参数payType不正确：" + payType);
        }
        if (!userId.isEmpty()) {
            user(userId);
        } else {
            JsonObject owner = userByMobile(s(order, "mobile"));
            userId = owner == null ? "" : s(owner, "id");
        }
        JsonObject log = new JsonObject();
        log.addProperty("outTradeNo", s(order, "orderNum") + "-" + (++sequence));
        log.addProperty("orderNum", s(order, "orderNum"));
        log.addProperty("userId", userId);
        log.addProperty("fee", fee);
        log.addProperty("payType", payType);
        log.addProperty("source", source);
        log.addProperty("payDesc", payDesc);
        log.addProperty("time", now("yyyy-MM-dd HH:mm"));
        log.addProperty("status", "0");
        payLogs.add(log);
        return log;
    }

    private JsonObject wechatOrder(Req r) {
        JsonObject order = order(r.need("out_trade_no"));
        JsonObject log = payLog(order, r.opt("userId"), r.need("fee"), r.opt("payType").isEmpty() ? "1" : r.opt("payType"),
                "微信", r.opt("payDesc"));
        String nonce = new BigInteger(64, random).toString(16);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayId = "wx" + now("yyyyMMddHHmmss") + sequence;
        JsonObject data = new JsonObject();
        data.addProperty("nonceStr", nonce);
        data.addProperty("partnerId", "stub-partner");
        data.addProperty("prepayId", prepayId);
        data.addProperty("timeStamp", timeStamp);
        data.addProperty("package", "Sign=WXPay");
        // WeChat signs an app payment over appid as well and appends the merchant key before
        // hashing; this sign has neither and uses a fixed partner id, so WeChat would not accept
        // it.
        data.addProperty("sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stub-partner&prepayid="
                + prepayId + "&timestamp=" + timeStamp).toUpperCase());
        data.addProperty("outTradeNo", s(log, "outTradeNo"));
        return ok(data);
    }

    private JsonObject alipaySign(Req r) {
        JsonObject order = order(r.need("orderNum"));
        JsonObject log = payLog(order, r.opt("userId"), r.need("price"), r.need("payType"), "支付宝", r.opt("payDesc"));
        String info = "partner=\"stub-partner\"&seller_id=\"stub-seller\"&out_trade_no=\"" + s(log, "outTradeNo")
                + "\"&subject=\"" + s(serverTypes, s(order, "serverType")) + "\"&total_fee=\"" + s(log, "fee")
                + "\"&notify_url=\"http://api.example/NurseWebPhp/public/Api/alipaymove/notify\"";
        JsonObject o = ok();
        // The sign is an MD5 hex digest although sign_type says RSA; Alipay accepts only an RSA
        // signature of the order string, so this string cannot complete a payment there.
        o.addProperty("data", info + "&sign=\"" + md5(info) + "\"&sign_type=\"RSA\"");
        o.addProperty("out_trade_no", s(log, "outTradeNo"));
        return o;
    }

    /** The payment service's notice that a trade was paid (Alipay's notify_url). */
    private JsonObject alipayNotify(Req r) {
        String outTradeNo = r.need("out_trade_no");
        for (JsonObject log : payLogs) {
            if (outTradeNo.equals(s(log, "outTradeNo"))) {
                if ("TRADE_SUCCESS".equals(r.need("trade_status"))) {
                    log.addProperty("status", "1");
                }
                return ok();
            }
        }
        throw new Bad("支付记录不存在：" + outTradeNo);
    }

    private JsonObject deletePayLog(Req r) {
        String outTradeNo = r.need("outTradeNo");
        for (JsonObject log : payLogs) {
            if (outTradeNo.equals(s(log, "outTradeNo"))) {
                payLogs.remove(log);
                return ok();
            }
        }
        throw new Bad("支付记录不存在：" + outTradeNo);
    }

    // ---------------------------------------------------------------- helpers

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The start/row page of a list (row 10 unless given). */
    private static JsonArray page(List<JsonObject> list, Req r) {
        int start = r.number("start", 0);
        int row = r.number("row", 10);
        if (start < 0 || row < 0) {
            throw new Bad("分页参数不正确");
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < list.size() && i < start + row; i++) {
            out.add(list.get(i).deepCopy());
        }
        return out;
    }

    /** A copy of the condition tree without the server's own matching rules. */
    private static JsonArray withoutRules(JsonArray tree) {
        JsonArray copy = tree.deepCopy();
        strip(copy);
        return copy;
    }

    private static void strip(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            o.remove("field");
            o.remove("min");
            o.remove("max");
            if (o.has("conditionInfoList")) {
                strip(o.getAsJsonArray("conditionInfoList"));
            }
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
