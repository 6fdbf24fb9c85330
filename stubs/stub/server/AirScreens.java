// Part of the stand-in backend (StubServer): the air-quality, air-ranking, station, air-map, radar-map
// and typhoon answers, computed from the cities StubServer holds (their AQI) and the server clock, the
// same on every request for one city and day, and the map point's day temperatures. Map frames are plain pictures generated here (PNG: a
// translucent disc whose place moves from frame to frame) served under FRAME_PATH.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AirScreens {

    /** Path prefix of the generated map frames: FRAME_PATH + kind + "/" + index + ".png". */
    public static final String FRAME_PATH = "/map/frame/";

    /** Frames per map animation. */
    public static final int FRAMES = 6;

    private final StubServer server;
    private volatile boolean typhoonsActive = true;

    AirScreens(StubServer server) {
        this.server = server;
    }

    /** With false the typhoon list is empty (no typhoon in force). */
    public void setTyphoonsActive(boolean active) {
        typhoonsActive = active;
    }

    void route(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        if (path.startsWith(FRAME_PATH)) {
            sendFrame(exchange, path.substring(FRAME_PATH.length()));
            return;
        }
        switch (path) {
            case "/air/rank":
                server.sendJson(exchange, 200, StubServer.okOf(rank()));
                return;
            case "/air/region":
                sendAir(exchange, city(params.get("regioncode")), params);
                return;
            case "/air/location":
                sendAir(exchange, server.nearestCity(params), params);
                return;
            case "/air/position": {
                // by region code, else (the located city) the city nearest lng/lat
                StubServer.City city = city(params.get("regioncode"));
                if (city == null) city = server.nearestCity(params);
                server.sendJson(exchange, 200, StubServer.okOf(city == null ? new JsonArray() : stations(city)));
                return;
            }
            case "/map/air/positions": {
                JsonObject data = new JsonObject();
                JsonArray cities = new JsonArray();
                JsonArray stations = new JsonArray();
                for (StubServer.City c : rankedCities()) {
                    cities.add(point(c.name, aqi(c), c.lat, c.lng));
                    stations.addAll(stations(c));
                }
                data.add("city", cities);
                data.add("station", stations);
                server.sendJson(exchange, 200, StubServer.okOf(data));
                return;
            }
            case "/map/air/images":
                server.sendJson(exchange, 200, StubServer.okOf(frames("air", params)));
                return;
            case "/map/rain/images":
                server.sendJson(exchange, 200, StubServer.okOf(frames("rain", params)));
                return;
            case "/typhoon/list":
                server.sendJson(exchange, 200, StubServer.okOf(typhoons()));
                return;
            case "/weather/map/city": {
                // the day's highest and lowest temperature of the city nearest the map point
                StubServer.City city = server.nearestCity(params);
                if (city == null) {
                    server.sendJson(exchange, 404, StubServer.errorOf(404, "no city near " + params));
                    return;
                }
                String[] range = city.weather.get("tcr").getAsString().replace("℃", "").split("~");
                JsonObject data = new JsonObject();
                data.addProperty("tcmin", Integer.parseInt(range[0].trim()));
                data.addProperty("tcmax", Integer.parseInt(range[1].trim()));
                server.sendJson(exchange, 200, StubServer.okOf(data));
                return;
            }
            default:
                server.sendJson(exchange, 404, StubServer.errorOf(404, "no route " + path));
        }
    }

    // ---------------------------------------------------------------- air

    private StubServer.City city(String code) {
        if (code == null) return null;
        for (StubServer.City c : server.cities()) if (c.code.equals(code)) return c;
        return null;
    }

    /** The cities of the ranking: the real region codes (101…), by AQI, lowest first */
    private List<StubServer.City> rankedCities() {
        List<StubServer.City> list = new ArrayList<>();
        for (StubServer.City c : server.cities()) if (c.code.startsWith("101")) list.add(c);
        list.sort(Comparator.<StubServer.City>comparingInt(AirScreens::aqi).thenComparing(c -> c.code));
        return list;
    }

    static int aqi(StubServer.City city) {
        try {
            return Integer.parseInt(city.weather.get("aqi").getAsString().trim());
        } catch (RuntimeException e) {
            return 50;
        }
    }

    static String level(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度" : aqi <= 200 ? "中度" : aqi <= 300 ? "重度" : "严重";
    }

    private static int vary(String key, long slot, int bound) {
        long h = key.hashCode() * 31L + slot * 7919L;
        h ^= (h >>> 13);
        h *= 0x5bd1e995L;
        h ^= (h >>> 15);
        return (int) Math.floorMod(h, (long) bound);
    }

    private String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    private JsonObject rank() {
        JsonObject data = new JsonObject();
        data.addProperty("time", format(server.serverTimeSeconds(), "yyyy-MM-dd HH:mm:ss"));
        JsonArray rankings = new JsonArray();
        int ranking = 0;
        for (StubServer.City c : rankedCities()) {
            JsonObject o = new JsonObject();
            o.addProperty("ranking", ++ranking);
            o.addProperty("areaCodes", c.code);
            o.addProperty("city", c.name);
            o.addProperty("province", c.province);
            o.addProperty("aqi", String.valueOf(aqi(c)));
            o.addProperty("aqiLevel", level(aqi(c)));
            rankings.add(o);
        }
        data.add("rankings", rankings);
        return data;
    }

    private void sendAir(HttpExchange exchange, StubServer.City city, Map<String, String> params) throws IOException {
        if (city == null) {
            server.sendJson(exchange, 404, StubServer.errorOf(404, "no air quality for " + params));
            return;
        }
        int aqi = aqi(city);
        long now = server.serverTimeSeconds();
        JsonObject air = new JsonObject();
        air.addProperty("aqi", String.valueOf(aqi));
        air.addProperty("aqiLevel", level(aqi));
        air.addProperty("aqiDesc", aqi <= 50 ? "空气很好，可以外出活动，呼吸新鲜空气"
                : aqi <= 100 ? "空气尚可，极少数敏感人群应减少户外活动" : "空气较差，敏感人群应减少户外活动");
        air.addProperty("time", format(now - Math.floorMod(now, 3600L), "yyyy-MM-dd HH:mm:ss"));
        // the pollutants in proportion to the AQI
        String[][] parts = {{"pm25", "0.7", "细颗粒物，直径小于等于2.5微米的颗粒物"}, {"pm10", "1.1", "可吸入颗粒物，直径小于等于10微米的颗粒物"},
                {"so2", "0.15", "二氧化硫，主要来自燃煤"}, {"no2", "0.5", "二氧化氮，主要来自机动车尾气"},
                {"co", "0.012", "一氧化碳，单位毫克每立方米"}, {"o3", "1.3", "臭氧，夏季午后浓度较高"}};
        for (String[] p : parts) {
            double value = aqi * Double.parseDouble(p[1]);
            air.addProperty(p[0], "co".equals(p[0]) ? String.format(Locale.CHINA, "%.1f", value) : String.valueOf(Math.round(value)));
            air.addProperty(p[0] + "Level", level((int) Math.round(aqi * Math.min(1.0, Double.parseDouble(p[1])))));
            air.addProperty(p[0] + "Desc", p[2]);
        }
        JsonArray hours = new JsonArray();
        long hour = now - Math.floorMod(now, 3600L);
        for (int i = 0; i < 24; i++) {
            int value = Math.max(5, aqi - 15 + vary(city.code, hour / 3600L + i, 31));
            JsonObject h = new JsonObject();
            h.addProperty("time", format(hour + i * 3600L, "yyyy-MM-dd HH:mm"));
            h.addProperty("aqi", String.valueOf(value));
            h.addProperty("aqiLevel", level(value));
            hours.add(h);
        }
        air.add("aqh", hours);
        JsonArray days = new JsonArray();
        long day = Math.floorDiv(now, 86400L);
        for (int i = -1; i < 15; i++) {
            int value = i == 0 ? aqi : Math.max(5, aqi - 25 + vary(city.code, day + i, 61));
            JsonObject d = new JsonObject();
            d.addProperty("time", format((day + i) * 86400L, "yyyy-MM-dd"));
            d.addProperty("aqi", String.valueOf(value));
            d.addProperty("aqiLevel", level(value));
            days.add(d);
        }
        air.add("aqd", days);
        server.sendJson(exchange, 200, StubServer.okOf(air));
    }

    private static JsonObject point(String name, int aqi, double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("aqi", String.valueOf(aqi));
        o.addProperty("aqiLevel", level(aqi));
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    /** Four monitoring stations a few km around the city, farthest first */
    private static JsonArray stations(StubServer.City city) {
        JsonArray list = new JsonArray();
        String[] names = {"监测站", "环保局", "开发区", "公园"};
        for (int i = 3; i >= 0; i--) {
            double d = 0.01 + 0.015 * i;
            int value = Math.max(5, aqi(city) - 10 + vary(city.code, 100 + i, 21));
            list.add(point(city.name + names[i], value, city.lat + d, city.lng + d / 2));
        }
        return list;
    }

    // ---------------------------------------------------------------- map frames

    /** {"status":"", "images":[[url, time, [south, west, north, east]] …]} around lng/lat */
    private JsonObject frames(String kind, Map<String, String> params) {
        double lng = parse(params.get("lng"), 116.4);
        double lat = parse(params.get("lat"), 39.9);
        long now = server.serverTimeSeconds();
        long start = now - Math.floorMod(now, 600L) - (FRAMES - 1) * 600L;
        JsonArray images = new JsonArray();
        for (int i = 0; i < FRAMES; i++) {
            JsonArray frame = new JsonArray();
            frame.add(server.baseUrl() + FRAME_PATH + kind + "/" + i + ".png");
            frame.add(format(start + i * 600L, "HH:mm"));
            JsonArray bounds = new JsonArray();
            bounds.add(lat - 3);
            bounds.add(lng - 4);
            bounds.add(lat + 3);
            bounds.add(lng + 4);
            frame.add(bounds);
            images.add(frame);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "");
        data.add("images", images);
        return data;
    }

    private static double parse(String text, double fallback) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private void sendFrame(HttpExchange exchange, String name) throws IOException {
        // name: kind/index.png
        String[] parts = name.replace(".png", "").split("/");
        int index = parts.length == 2 ? (int) parse(parts[1], 0) : 0;
        boolean rain = parts.length > 0 && "rain".equals(parts[0]);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(rain ? new Color(40, 120, 255, 140) : new Color(255, 160, 0, 140));
        g.fillOval(4 + index * 6, 8, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        byte[] bytes = out.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    // ---------------------------------------------------------------- typhoons

    /** Two typhoons in the western Pacific with their past path and forecast points */
    private JsonArray typhoons() {
        JsonArray list = new JsonArray();
        if (!typhoonsActive) return list;
        list.add(typhoon("202612", "海神", "HAISHEN", 14.0, 136.0, 5, 4));
        list.add(typhoon("202613", "红霞", "VAMCO", 17.5, 128.0, 4, 3));
        return list;
    }

    private JsonObject typhoon(String id, String name, String ename, double lat, double lng, int past, int forecast) {
        long now = server.serverTimeSeconds();
        long hour = now - Math.floorMod(now, 3600L);
        JsonObject t = new JsonObject();
        t.addProperty("tfid", id);
        t.addProperty("name", name);
        t.addProperty("ename", ename);
        JsonArray pastPath = new JsonArray();
        for (int i = 0; i < past; i++) {
            pastPath.add(typhoonPoint(hour - (past - 1 - i) * 6 * 3600L, lat + i * 1.2, lng - i * 1.5, 30 + i * 3, 990 - i * 5));
        }
        JsonArray forecastPath = new JsonArray();
        double lastLat = lat + (past - 1) * 1.2, lastLng = lng - (past - 1) * 1.5;
        for (int i = 0; i <= forecast; i++) {
            forecastPath.add(typhoonPoint(hour + i * 12 * 3600L, lastLat + i * 1.6, lastLng - i * 1.2, 30 + past * 3, 990 - past * 5));
        }
        t.add("pastPath", pastPath);
        t.add("forecast", forecastPath);
        return t;
    }

    private JsonObject typhoonPoint(long seconds, double lat, double lng, int speed, int pressure) {
        JsonObject p = new JsonObject();
        p.addProperty("time", format(seconds, "yyyy-MM-dd HH:mm"));
        p.addProperty("lat", String.format(Locale.US, "%.2f", lat));
        p.addProperty("lng", String.format(Locale.US, "%.2f", lng));
        p.addProperty("speed", String.valueOf(speed));
        p.addProperty("pressure", String.valueOf(pressure));
        p.addProperty("strong", speed >= 33 ? "台风" : "强热带风暴");
        return p;
    }
}
