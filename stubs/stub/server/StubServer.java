// Stands in for the app's backend on this machine: the control (cloud config), risk, keep-alive
// polling, weather and news servers that the network layer (com.privovan.shunxin.weather.net.ApiService)
// calls on *.example hosts. It binds 127.0.0.1 on a free port and answers each path from data it
// holds, keyed by the request's parameters, in the JSON shapes the app's beans parse. Fields that the
// app passes through its response codec (ReCodeUtils) are sent as plain JSON text.
//
// Use: String url = StubServer.start(); System.setProperty("weather.server.url", url);
// (the property is common.core.library.base.net.RetrofitFactory.SERVER_URL_PROPERTY).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The header in which the app's network layer names the host it meant (see RetrofitFactory). */
    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    /** Risk answer code that the app accepts. */
    public static final String RISK_OK = "1001";

    private static StubServer running;

    /** Starts the server (once) and returns its base URL, e.g. "http://127.0.0.1:40123". */
    public static synchronized String start() {
        if (running == null) {
            StubServer server = new StubServer();
            server.open();
            running = server;
        }
        return running.baseUrl();
    }

    /** The running server, started if needed. */
    public static synchronized StubServer get() {
        start();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    // ---------------------------------------------------------------- data

    /** One city the weather endpoints know. */
    public static final class City {
        public final String code;
        public final String name;
        public final String province;
        public final double lng;
        public final double lat;
        /** Weather fields as the app's WeatherBean reads them (tc, tcr, wt, wtid, aqi, aqiLevel, …). */
        public final JsonObject weather;

        public City(String code, String name, String province, double lng, double lat, JsonObject weather) {
            this.code = code;
            this.name = name;
            this.province = province;
            this.lng = lng;
            this.lat = lat;
            this.weather = weather;
        }
    }

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        /** The *.example host the app addressed (null when called directly). */
        public final String originalHost;

        Request(String method, String path, Map<String, String> params, String originalHost) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.originalHost = originalHost;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (originalHost == null ? "" : " (" + originalHost + ")");
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, City> cities = new ConcurrentHashMap<>();
    private final Map<String, String> riskLevels = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<String[]> logs = new CopyOnWriteArrayList<>();
    private volatile JsonObject control = defaultControl();
    private volatile JsonObject liveConfig = defaultLiveConfig();
    private volatile String pullInterval = "30";
    private volatile String defaultRiskLevel = "PASS";
    private volatile long clockOffsetSeconds = 0L;
    private volatile JsonArray channels = defaultChannels();
    private HttpServer http;
    /** The answers of the air, map and typhoon paths (AirScreens.java). */
    private final AirScreens air = new AirScreens(this);

    private StubServer() {
        addCity(new City("101010100", "北京", "北京", 116.4074, 39.9042, weather("26", "18~29℃", "晴", "00", "45", "1", "西南风", "2级", "35", "1012 hPa",
                "大风", "蓝色", "预计今天午后将出现偏北风5～6级、阵风8级左右，请注意防范。")));
        addCity(new City("101020100", "上海", "上海", 121.4737, 31.2304, weather("24", "20~26℃", "多云", "01", "58", "2", "东风", "3级", "68", "1008 hPa")));
        addCity(new City("101280101", "广州", "广东", 113.2644, 23.1291, weather("30", "25~32℃", "雷阵雨", "04", "36", "1", "南风", "3级", "82", "1004 hPa",
                "雷电", "黄色", "预计未来6小时内将出现雷电活动，并可能伴有短时强降水和阵风。",
                "暴雨", "蓝色", "预计未来12小时内降雨量将达50毫米以上，请注意防范。")));
        addCity(new City("101280601", "深圳", "广东", 114.0579, 22.5431, weather("29", "25~31℃", "阵雨", "03", "30", "1", "东南风", "2级", "78", "1005 hPa")));
        addCity(new City("101210101", "杭州", "浙江", 120.1551, 30.2741, weather("22", "17~24℃", "小雨", "07", "62", "2", "东北风", "2级", "88", "1010 hPa")));
        // The other places of the city database (src/main/assets/cbcaiyun.db, build/make-city-db.py), and
        // 110000, the code the city pick dialog falls back on for 北京 (set off 北京's point by half a km, so
        // the nearest-city lookups keep answering 101010100 there)
        addCity(new City("110000", "北京", "北京", 116.4124, 39.9012, weather("26", "18~29℃", "晴", "00", "45", "1", "西南风", "2级", "35", "1012 hPa")));
        addCity(new City("101010300", "朝阳", "北京", 116.4431, 39.9215, weather("26", "18~29℃", "多云", "01", "52", "2", "南风", "2级", "36", "1012 hPa")));
        addCity(new City("101010900", "丰台", "北京", 116.2868, 39.8585, weather("27", "18~30℃", "晴", "00", "55", "2", "西南风", "3级", "34", "1011 hPa")));
        addCity(new City("101010600", "通州", "北京", 116.6562, 39.9097, weather("25", "17~28℃", "晴", "00", "48", "1", "西南风", "2级", "33", "1012 hPa")));
        addCity(new City("101021300", "浦东", "上海", 121.5447, 31.2222, weather("24", "20~26℃", "阴", "02", "55", "2", "东风", "3级", "70", "1008 hPa")));
        addCity(new City("101020200", "闵行", "上海", 121.3817, 31.1128, weather("25", "20~27℃", "多云", "01", "60", "2", "东南风", "2级", "66", "1008 hPa")));
        addCity(new City("101030100", "天津", "天津", 117.2009, 39.0842, weather("25", "17~28℃", "晴", "00", "70", "2", "西南风", "3级", "40", "1011 hPa")));
        addCity(new City("101040100", "重庆", "重庆", 106.5516, 29.5630, weather("28", "23~31℃", "多云", "01", "50", "1", "东北风", "1级", "72", "1002 hPa")));
        addCity(new City("101280102", "番禺", "广东", 113.3840, 22.9376, weather("30", "25~32℃", "雷阵雨", "04", "34", "1", "南风", "2级", "80", "1004 hPa")));
        addCity(new City("101280105", "花都", "广东", 113.2204, 23.4036, weather("29", "24~31℃", "阵雨", "03", "32", "1", "南风", "2级", "83", "1004 hPa")));
        addCity(new City("101280603", "南山", "广东", 113.9304, 22.5333, weather("29", "25~31℃", "阵雨", "03", "28", "1", "东南风", "3级", "77", "1005 hPa")));
        addCity(new City("101280604", "福田", "广东", 114.0551, 22.5217, weather("29", "25~31℃", "多云", "01", "31", "1", "东南风", "2级", "76", "1005 hPa")));
        addCity(new City("101210102", "萧山", "浙江", 120.2645, 30.1850, weather("22", "17~25℃", "小雨", "07", "58", "2", "东北风", "2级", "86", "1010 hPa")));
        addCity(new City("101210106", "余杭", "浙江", 120.2999, 30.4192, weather("21", "16~24℃", "中雨", "08", "50", "1", "东北风", "3级", "90", "1010 hPa")));
        addCity(new City("101190101", "南京", "江苏", 118.7969, 32.0603, weather("23", "17~26℃", "多云", "01", "65", "2", "东风", "2级", "60", "1011 hPa")));
        addCity(new City("101190104", "江宁", "江苏", 118.8398, 31.9530, weather("23", "17~26℃", "阴", "02", "60", "2", "东风", "2级", "62", "1011 hPa")));
        addCity(new City("101200101", "武汉", "湖北", 114.3055, 30.5928, weather("27", "21~30℃", "晴", "00", "72", "2", "北风", "2级", "55", "1007 hPa")));
        addCity(new City("101200105", "江夏", "湖北", 114.3214, 30.3755, weather("27", "21~30℃", "多云", "01", "68", "2", "北风", "2级", "58", "1007 hPa")));
        addCity(new City("101270101", "成都", "四川", 104.0665, 30.5723, weather("24", "19~27℃", "阴", "02", "78", "2", "北风", "1级", "75", "1003 hPa")));
        addCity(new City("101270106", "双流", "四川", 103.9234, 30.5744, weather("24", "19~26℃", "小雨", "07", "70", "2", "北风", "1级", "80", "1003 hPa")));
    }

    /** Holiday marks the holiday call answers with: "yyyy-MM-dd" → 1 rest day, 2 work day (New Year and National Day 2026). */
    private final Map<String, Integer> holidayDays = new ConcurrentHashMap<>(Map.of(
            "2026-01-01", 1, "2026-01-02", 1, "2026-01-03", 1, "2026-01-04", 2,
            "2026-10-01", 1, "2026-10-02", 1, "2026-10-03", 1, "2026-10-04", 1, "2026-10-05", 1, "2026-10-10", 2));

    /** Marks a day (yyyy-MM-dd) as rest day (1) or work day (2); 0 removes the mark. */
    public void setHoliday(String date, int type) {
        if (type == 0) holidayDays.remove(date); else holidayDays.put(date, type);
    }

    /** Code of the city the IP location answers with ("" for none). */
    private volatile String ipCityCode = "101280101";

    public void setIpCity(String code) {
        ipCityCode = code == null ? "" : code;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void addCity(City city) {
        cities.put(city.code, city);
    }

    /** Replaces the control config (ControlBean JSON). */
    public void setControl(String json) {
        control = JsonParser.parseString(json).getAsJsonObject();
    }

    public JsonObject control() {
        return control;
    }

    /** Path of the update package the server hands out (a small generated file). */
    public static final String UPDATE_PACKAGE_PATH = "/app/update.apk";
    private static final byte[] UPDATE_PACKAGE = generateUpdatePackage();

    /**
     * Puts an update entry (android_software_update) into the control config: version, update_type
     * ("1" optional, "2" forced, "3" none), and the package's MD5 (null for the right one).
     * A null version takes the entry out again.
     */
    public void setSoftwareUpdate(String version, String updateType, String fileMd5) {
        if (version == null) {
            JsonObject next = control.deepCopy();
            next.remove("android_software_update");
            control = next;
            return;
        }
        JsonObject update = new JsonObject();
        update.addProperty("update2v", version);
        update.addProperty("update_type", updateType);
        update.addProperty("des", "1.修复已知问题\\n2.优化体验");
        update.addProperty("remind_days", "1");
        update.addProperty("url", baseUrl() + UPDATE_PACKAGE_PATH);
        update.addProperty("file_md5", fileMd5 != null ? fileMd5 : updatePackageMd5());
        JsonObject next = control.deepCopy();
        next.add("android_software_update", update);
        control = next;
    }

    public byte[] updatePackage() {
        return UPDATE_PACKAGE.clone();
    }

    /** MD5 of the update package, lower-case hex. */
    public static String updatePackageMd5() {
        return md5Hex(UPDATE_PACKAGE);
    }

    /** Risk level (PASS / REVIEW / REJECT) answered for a device uuid ("" for none). */
    public void setRiskLevel(String atuuid, String level) {
        riskLevels.put(atuuid == null ? "" : atuuid, level);
    }

    public void setDefaultRiskLevel(String level) {
        defaultRiskLevel = level;
    }

    /** Keep-alive ("live") config of the polling answer: {"sw":"on","info":[…]}. */
    public void setLiveConfig(String json) {
        liveConfig = JsonParser.parseString(json).getAsJsonObject();
    }

    /** Polling interval the polling answer gives, in minutes. */
    public void setPullInterval(String minutes) {
        pullInterval = minutes;
    }

    private volatile long ttsTokenSeconds = 7200;

    /** How long the speech-synthesis tokens handed out (/tts/token) are valid, in seconds. */
    public void setTtsTokenSeconds(long seconds) {
        ttsTokenSeconds = seconds;
    }

    /** Shifts the server clock (server_time, weather time) by this many seconds. */
    public void setClockOffsetSeconds(long seconds) {
        clockOffsetSeconds = seconds;
    }

    public long serverTimeSeconds() {
        return System.currentTimeMillis() / 1000L + clockOffsetSeconds;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Requests received on a path, e.g. "/control". */
    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests) if (r.path.equals(path)) list.add(r);
        return list;
    }

    /** Uploaded logs as {path, type, log}. */
    public List<String[]> logs() {
        return new ArrayList<>(logs);
    }

    public void clearRequests() {
        requests.clear();
        logs.clear();
    }

    // ---------------------------------------------------------------- server

    private void open() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1", e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>(parseForm(exchange.getRequestURI().getRawQuery()));
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            requests.add(new Request(exchange.getRequestMethod(), path, params,
                    exchange.getRequestHeaders().getFirst(ORIGINAL_HOST_HEADER)));
            route(exchange, path, params);
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        switch (path) {
            case "/control":
                send(exchange, 200, control);
                return;
            case UPDATE_PACKAGE_PATH: {
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, UPDATE_PACKAGE.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(UPDATE_PACKAGE);
                }
                return;
            }
            case "/control/special": {
                JsonObject data = new JsonObject();
                data.addProperty("server_time", serverTimeSeconds());
                send(exchange, 200, ok(data));
                return;
            }
            case "/risk":
                send(exchange, 200, risk(params));
                return;
            case "/server":
                send(exchange, 200, polling(params));
                return;
            case "/weather/region":
                sendWeather(exchange, cities.get(param(params, "regioncode")), params);
                return;
            case "/v3/geocode/regeo":
                send(exchange, 200, regeo(params));
                return;
            case "/weather/location":
                sendWeather(exchange, nearest(params), params);
                return;
            case "/weather/map": {
                City city = cities.get(param(params, "regioncode"));
                sendWeather(exchange, city != null ? city : nearest(params), params);
                return;
            }
            case "/weather/forty/region":
                sendForty(exchange, cities.get(param(params, "regioncode")), params);
                return;
            case "/weather/forty/location": {
                City city = nearest(params);
                sendForty(exchange, city != null ? city : cities.get(param(params, "regioncode")), params);
                return;
            }
            case "/media/cctv.mp4": {
                // the CCTV forecast video of the weather data's cctv.video_url: a tiny MP4 made here
                byte[] video = TinyMp4.bytes();
                exchange.getResponseHeaders().set("Content-Type", "video/mp4");
                exchange.sendResponseHeaders(200, video.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(video);
                }
                return;
            }
            case "/map/rain":
                sendRain(exchange, nearest(params), params);
                return;
            case "/weather/forecast": {
                if (!cities.containsKey(param(params, "regioncode"))) {
                    send(exchange, 404, error(404, "no such region"));
                } else {
                    send(exchange, 200, ok(new JsonObject()));
                }
                return;
            }
            case "/info/channel/all": {
                JsonObject data = new JsonObject();
                data.addProperty("code", 0);
                data.addProperty("msg", "");
                data.add("data", channels);
                JsonObject body = new JsonObject();
                body.addProperty("ret", 200);
                body.addProperty("msg", "success");
                body.add("data", data);
                send(exchange, 200, body);
                return;
            }
            case "/ip/location": {
                // The caller's rough position by IP: the province and city of the city set with setIpCity.
                City city = cities.get(ipCityCode);
                if (city == null) {
                    send(exchange, 200, error(404, "no city for this ip"));
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("province", city.province);
                data.addProperty("city", city.name.equals(city.province) ? "" : city.name);
                send(exchange, 200, ok(data));
                return;
            }
            case "/tools/holiday":
                send(exchange, 200, holidays(params));
                return;
            case "/info/channel/tabs":
                send(exchange, 200, tabs());
                return;
            case "/info/news":
                send(exchange, 200, news(param(params, "channel"), param(params, "page")));
                return;
            case "/info/image.png": {
                // A news item's cover picture: a small PNG of one colour.
                byte[] image = coverImage();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
                return;
            }
            case "/info/article": {
                // The article page a news item's url names: its title and a line of text.
                String title = articleTitle(param(params, "channel"), param(params, "id"));
                byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + title + "的正文。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
                return;
            }
            case "/tts/token": {
                // The speech-synthesis token (TtsTokenBean): a new token on each request, valid for ttsTokenSeconds.
                JsonObject data = new JsonObject();
                data.addProperty("appkey", "stub-tts-appkey");
                data.addProperty("token", "tts-" + requests("/tts/token").size() + "-" + Long.toHexString(System.nanoTime()));
                data.addProperty("vaildtime", String.valueOf(ttsTokenSeconds));
                send(exchange, 200, ok(data));
                return;
            }
            case "/log/upload":
            case "/log/event":
                logs.add(new String[]{path, param(params, "type"), param(params, "log")});
                sendText(exchange, 200, "");
                return;
            case "/rule.html": {
                // The rule page of LinkConfig.agreeUrl / policyUrl (About page): notify=agree or policy.
                String title = "policy".equals(param(params, "notify")) ? "隐私政策" : "服务协议";
                byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
                return;
            }
            // air quality, its ranking and stations, the air and radar map frames, typhoons (AirScreens below)
            case "/air/rank":
            case "/air/region":
            case "/air/location":
            case "/air/position":
            case "/map/air/positions":
            case "/map/air/images":
            case "/map/rain/images":
            case "/typhoon/list":
            case "/weather/map/city":
                air.route(exchange, path, params);
                return;
            default:
                if (path.startsWith(AirScreens.FRAME_PATH)) {
                    air.route(exchange, path, params);
                    return;
                }
                send(exchange, 404, error(404, "no route " + path));
        }
    }

    /** The air, map and typhoon answers, e.g. to clear the typhoons. */
    public AirScreens airScreens() {
        return air;
    }

    /** The known cities (AirScreens). */
    java.util.Collection<City> cities() {
        return cities.values();
    }

    /** The known city nearest to lng/lat within 100 km, or null (AirScreens). */
    City nearestCity(Map<String, String> params) {
        return nearest(params);
    }

    static JsonObject okOf(JsonElement data) {
        return ok(data);
    }

    static JsonObject errorOf(int ret, String msg) {
        return error(ret, msg);
    }

    void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, body);
    }

    // ---------------------------------------------------------------- answers

    /**
     * The holidays of the year asked for ({"yyyy-MM-dd": {"type": 1 rest day | 2 work day}}), for a
     * request whose sign is the JSON of its service and year (the app's signing leaves the text as it is).
     */
    private JsonObject holidays(Map<String, String> params) {
        String year = param(params, "year");
        JsonObject signed = new JsonObject();
        signed.addProperty("service", param(params, "service"));
        signed.addProperty("year", year);
        if (!"App.Tools.Holiday".equals(param(params, "service")) || !gson.toJson(signed).equals(param(params, "sign"))) {
            return error(403, "bad sign");
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, Integer> day : holidayDays.entrySet()) {
            if (!day.getKey().startsWith(year + "-")) continue;
            JsonObject info = new JsonObject();
            info.addProperty("type", day.getValue());
            data.add(day.getKey(), info);
        }
        return ok(data);
    }

    /** {"RQXGIr": "<ATRiskBean JSON>"}: the level set for the uuid, else the default level. */
    private JsonObject risk(Map<String, String> params) {
        String uuid = param(params, "atuuid");
        String level = riskLevels.getOrDefault(uuid, defaultRiskLevel);
        JsonObject bean = new JsonObject();
        bean.addProperty("code", RISK_OK);
        bean.addProperty("msg", "");
        JsonObject data = new JsonObject();
        data.addProperty("risk_level", level);
        bean.add("data", data);
        JsonObject body = new JsonObject();
        body.addProperty("RQXGIr", gson.toJson(bean));
        return body;
    }

    /** {"ret":200,"data":"<ServerPollingBean JSON>"} with the item types asked for in "types". */
    private JsonObject polling(Map<String, String> params) {
        JsonObject items = new JsonObject();
        for (String type : param(params, "types").split(",")) {
            if ("live".equals(type.trim())) items.add("live", liveConfig);
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("server_time", serverTimeSeconds());
        inner.add("items", items);
        inner.addProperty("pull_interval", pullInterval);
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("msg", "");
        data.add("data", inner);
        JsonObject bean = new JsonObject();
        bean.addProperty("ret", 200);
        bean.addProperty("msg", "success");
        bean.add("data", data);
        JsonObject body = new JsonObject();
        body.addProperty("ret", 200);
        body.addProperty("msg", "success");
        body.addProperty("data", gson.toJson(bean));
        return body;
    }

    private void sendWeather(HttpExchange exchange, City city, Map<String, String> params) throws IOException {
        if (city == null) {
            send(exchange, 404, error(404, "no weather for " + params));
            return;
        }
        JsonObject weather = city.weather.deepCopy();
        weather.addProperty("regioncode", city.code);
        weather.addProperty("regionname", city.name);
        // the city's own coordinates (the map screens centre on them)
        weather.addProperty("latitude", String.valueOf(city.lat));
        weather.addProperty("longitude", String.valueOf(city.lng));
        weather.addProperty("time", String.valueOf(serverTimeSeconds()));
        weather.addProperty("fct", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date(serverTimeSeconds() * 1000L)));
        addForecasts(weather, city);
        send(exchange, 200, ok(weather));
    }

    // ---------------------------------------------------------------- forecasts
    // The series are computed from each city's current conditions (tc, tcr, wtid) and the server
    // clock, the same on every request for one city and day: hourly (ybhs, 24 h from this hour),
    // daily (ybds, 16 days from yesterday), today/tomorrow (wtablesNew), warnings, 2-hour rain
    // (falls), life indices, the CCTV forecast, the 40-day series and the minute rain.

    private static final String[][] WEATHER_KINDS = {
            {"00", "晴"}, {"01", "多云"}, {"02", "阴"}, {"03", "阵雨"}, {"04", "雷阵雨"}, {"07", "小雨"}, {"08", "中雨"}};

    private static int toInt(JsonObject o, String key, int fallback) {
        try {
            return Integer.parseInt(o.get(key).getAsString().trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** [low, high] from tcr such as "18~29℃"; the current temperature ±4 when missing */
    private static int[] range(JsonObject w) {
        int tc = toInt(w, "tc", 20);
        try {
            String[] parts = w.get("tcr").getAsString().replace("℃", "").split("~");
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (RuntimeException e) {
            return new int[]{tc - 4, tc + 4};
        }
    }

    /** A stable pseudo-random number in [0, bound) for the city, the day and a slot */
    private static int vary(City city, long day, int slot, int bound) {
        long h = city.code.hashCode() * 31L + day * 17L + slot * 7919L;
        h ^= (h >>> 13);
        h *= 0x5bd1e995L;
        h ^= (h >>> 15);
        return (int) Math.floorMod(h, (long) bound);
    }

    private static boolean isRainy(String wtid) {
        return "03".equals(wtid) || "04".equals(wtid) || "07".equals(wtid) || "08".equals(wtid);
    }

    private String day(long epochDay, String pattern) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(epochDay * 86400000L));
    }

    /** Server time as local wall-clock seconds (the zone fct is written in) */
    private long localSeconds() {
        long seconds = serverTimeSeconds();
        return seconds + java.util.TimeZone.getDefault().getOffset(seconds * 1000L) / 1000L;
    }

    private long today() {
        return Math.floorDiv(localSeconds(), 86400L);
    }

    private void addForecasts(JsonObject w, City city) {
        int[] r = range(w);
        int tc = toInt(w, "tc", (r[0] + r[1]) / 2);
        String wtid = w.get("wtid").getAsString();
        String wt = w.get("wt").getAsString();
        long today = today();
        long seconds = localSeconds();
        int hourNow = (int) (Math.floorMod(seconds, 86400L) / 3600L);
        String sunrise = String.format(java.util.Locale.CHINA, "%02d:%02d", 5 + vary(city, today, 1, 2), 10 + vary(city, today, 2, 40));
        String sunset = String.format(java.util.Locale.CHINA, "%02d:%02d", 18 + vary(city, today, 3, 2), 5 + vary(city, today, 4, 50));

        // hourly: warmest at 14:00, coolest at 05:00, this hour at the current temperature
        JsonArray ybhs = new JsonArray();
        for (int i = 0; i < 24; i++) {
            int hour = (hourNow + i) % 24;
            double phase = Math.cos((hour - 14) / 24.0 * 2 * Math.PI);
            double phaseNow = Math.cos((hourNow - 14) / 24.0 * 2 * Math.PI);
            int t = (int) Math.round(tc + (phase - phaseNow) * (r[1] - r[0]) / 2.0);
            t = Math.max(r[0], Math.min(r[1], t));
            JsonObject h = new JsonObject();
            h.addProperty("time", String.format(java.util.Locale.CHINA, "%02d:00", hour));
            h.addProperty("tc", String.valueOf(t));
            String[] kind = i < 6 ? new String[]{wtid, wt} : WEATHER_KINDS[vary(city, today, 10 + i / 6, WEATHER_KINDS.length)];
            h.addProperty("wtid", kind[0]);
            h.addProperty("wt", kind[1]);
            h.addProperty("wdir", w.get("wdir").getAsString());
            h.addProperty("ws", (2 + vary(city, today, 20 + i, 3)) + "级");
            h.addProperty("aqi", w.get("aqi").getAsString());
            h.addProperty("sunrise", sunrise);
            h.addProperty("sunset", sunset);
            ybhs.add(h);
        }
        w.add("ybhs", ybhs);

        // daily: yesterday, today (the current conditions), then 14 more days
        JsonArray ybds = new JsonArray();
        for (int i = -1; i <= 14; i++) {
            long d = today + i;
            String[] kind = i == 0 ? new String[]{wtid, wt} : WEATHER_KINDS[vary(city, d, 30, WEATHER_KINDS.length)];
            int shift = i == 0 ? 0 : vary(city, d, 31, 7) - 3;
            JsonObject y = new JsonObject();
            y.addProperty("fct", day(d, "yyyy-MM-dd"));
            y.addProperty("wtd", kind[1]);
            String[] night = i == 0 ? new String[]{wtid, wt} : WEATHER_KINDS[vary(city, d, 32, WEATHER_KINDS.length)];
            y.addProperty("wtn", night[1]);
            y.addProperty("wtnid", night[0]);
            y.addProperty("wtq", kind[1]);
            y.addProperty("wtqid", kind[0]);
            y.addProperty("tcd", String.valueOf(r[1] + shift));
            y.addProperty("tcn", String.valueOf(r[0] + shift));
            y.addProperty("wdir", w.get("wdir").getAsString());
            y.addProperty("ws", (2 + vary(city, d, 33, 3)) + "级");
            y.addProperty("aqiLevel", i == 0 ? aqiText(toInt(w, "aqi", 50)) : aqiText(20 + vary(city, d, 34, 120)));
            // that day's sunrise and sunset, as the hourly series gives them for today
            y.addProperty("sunrise", String.format(java.util.Locale.CHINA, "%02d:%02d", 5 + vary(city, d, 1, 2), 10 + vary(city, d, 2, 40)));
            y.addProperty("sunset", String.format(java.util.Locale.CHINA, "%02d:%02d", 18 + vary(city, d, 3, 2), 5 + vary(city, d, 4, 50)));
            ybds.add(y);
        }
        w.add("ybds", ybds);

        JsonArray tables = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject y = ybds.get(i).getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("name", i == 1 ? "今天" : "明天");
            t.addProperty("wt", y.get("wtq").getAsString());
            t.addProperty("wtid", y.get("wtqid").getAsString());
            t.addProperty("tcmax", y.get("tcd").getAsString());
            t.addProperty("tcmin", y.get("tcn").getAsString());
            t.addProperty("aqi", i == 1 ? w.get("aqi").getAsString() : "");
            t.addProperty("aqiLevel", y.get("aqiLevel").getAsString());
            tables.add(t);
        }
        w.add("wtablesNew", tables);

        // warnings the city holds (set with its conditions), in force today
        JsonArray warns = new JsonArray();
        if (w.has("warnList")) {
            for (JsonElement e : w.getAsJsonArray("warnList")) {
                JsonObject src = e.getAsJsonObject();
                JsonObject warn = new JsonObject();
                warn.addProperty("type", src.get("type").getAsString());
                warn.addProperty("level", src.get("level").getAsString());
                warn.addProperty("title", city.name + "气象台发布" + src.get("type").getAsString() + src.get("level").getAsString() + "预警");
                warn.addProperty("desc", src.get("desc").getAsString());
                warn.addProperty("time", day(today, "yyyy-MM-dd") + " 06:00");
                warns.add(warn);
            }
            w.remove("warnList");
        }
        w.add("warns", warns);

        w.add("falls", minuteRain(city, wtid));

        String[][] lifes = {
                {"穿衣", tc >= 28 ? "炎热" : tc >= 20 ? "舒适" : tc >= 10 ? "较冷" : "寒冷"},
                {"紫外线", "00".equals(wtid) ? "强" : "弱"},
                {"洗车", isRainy(wtid) ? "不宜" : "适宜"},
                {"感冒", r[1] - r[0] >= 10 ? "易发" : "少发"},
                {"运动", isRainy(wtid) ? "较不宜" : "适宜"},
                {"钓鱼", isRainy(wtid) ? "不宜" : "较适宜"},
                {"晨练", toInt(w, "aqi", 50) > 100 ? "不宜" : "适宜"},
                {"化妆", toInt(w, "rh", 50) < 40 ? "保湿" : "控油"},
                {"晾晒", isRainy(wtid) ? "不宜" : "适宜"}};
        JsonArray lifeArray = new JsonArray();
        for (String[] l : lifes) {
            JsonObject o = new JsonObject();
            o.addProperty("name", l[0]);
            o.addProperty("lv", l[1]);
            o.addProperty("desc", l[0] + l[1]);
            lifeArray.add(o);
        }
        w.add("lifes", lifeArray);

        JsonObject cctv = new JsonObject();
        cctv.addProperty("title", "天气预报");
        cctv.addProperty("cover", baseUrl() + "/media/cctv.jpg");
        cctv.addProperty("video_url", baseUrl() + "/media/cctv.mp4");
        cctv.addProperty("ptime", day(today, "yyyy-MM-dd") + " 19:30:00");
        w.add("cctv", cctv);

        // the 40-day summary for the home card
        JsonArray forty = fortyDays(city, w);
        int rainDays = 0, warmest = Integer.MIN_VALUE;
        for (JsonElement e : forty) {
            JsonObject d = e.getAsJsonObject();
            if (isRainy(d.get("wtid").getAsString())) rainDays++;
            warmest = Math.max(warmest, Integer.parseInt(d.get("tcd").getAsString()));
        }
        w.addProperty("rssDesc", "未来40天有" + rainDays + "天降水");
        w.addProperty("tcDesc", "未来40天最高温" + warmest + "℃");
    }

    private static String aqiText(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度" : aqi <= 200 ? "中度" : aqi <= 300 ? "重度" : "严重";
    }

    /** 2-hour rain in 24 five-minute steps (mm/h): rain for rainy conditions, else dry */
    private JsonObject minuteRain(City city, String wtid) {
        JsonObject falls = new JsonObject();
        JsonArray values = new JsonArray();
        long today = today();
        boolean rainy = isRainy(wtid);
        int stopAt = rainy ? 6 + vary(city, today, 40, 12) : 24;
        for (int i = 0; i < 24; i++) {
            values.add(rainy && i < stopAt ? (float) (0.3 + vary(city, today, 41 + i, 20) / 10.0) : 0f);
        }
        falls.add("values", values);
        falls.addProperty("desc", rainy ? "降雨将持续约" + (stopAt * 5) + "分钟，出门记得带伞" : "未来两小时不会下雨，放心出门吧");
        return falls;
    }

    private JsonArray fortyDays(City city, JsonObject w) {
        int[] r = range(w);
        long today = today();
        JsonArray days = new JsonArray();
        for (int i = 0; i < 40; i++) {
            long d = today + i;
            String[] kind = i == 0 ? new String[]{w.get("wtid").getAsString(), w.get("wt").getAsString()}
                    : WEATHER_KINDS[vary(city, d, 30, WEATHER_KINDS.length)];
            int shift = i == 0 ? 0 : vary(city, d, 31, 7) - 3;
            JsonObject y = new JsonObject();
            y.addProperty("fct", day(d, "yyyy-MM-dd"));
            y.addProperty("wt", kind[1]);
            y.addProperty("wtid", kind[0]);
            y.addProperty("tcd", String.valueOf(r[1] + shift));
            y.addProperty("tcn", String.valueOf(r[0] + shift));
            y.addProperty("falls", isRainy(kind[0]) ? String.valueOf(1 + vary(city, d, 35, 25)) : "0");
            days.add(y);
        }
        return days;
    }

    private void sendForty(HttpExchange exchange, City city, Map<String, String> params) throws IOException {
        if (city == null) {
            send(exchange, 404, error(404, "no forty-day weather for " + params));
            return;
        }
        JsonObject data = new JsonObject();
        data.add("ybds", fortyDays(city, city.weather));
        // day-by-day rain flags (rss "1" for a rainy day, in ybds order) and the rain/temperature summaries
        JsonArray falls = new JsonArray();
        int rainDays = 0, warmest = Integer.MIN_VALUE, coldest = Integer.MAX_VALUE;
        String firstRain = "";
        for (JsonElement e : data.getAsJsonArray("ybds")) {
            JsonObject d = e.getAsJsonObject();
            boolean rainy = isRainy(d.get("wtid").getAsString());
            JsonObject f = new JsonObject();
            f.addProperty("rss", rainy ? "1" : "0");
            falls.add(f);
            if (rainy && rainDays++ == 0) firstRain = d.get("fct").getAsString();
            warmest = Math.max(warmest, Integer.parseInt(d.get("tcd").getAsString()));
            coldest = Math.min(coldest, Integer.parseInt(d.get("tcn").getAsString()));
        }
        data.add("falls", falls);
        data.addProperty("rssDesc", rainDays + "天有雨");
        data.addProperty("rssFullDesc", rainDays == 0 ? "未来40天没有降水"
                : "未来40天有" + rainDays + "天降水，最近一次在" + firstRain);
        data.addProperty("tcDesc", "最高" + warmest + "℃");
        data.addProperty("tcFullDesc", "未来40天最高温" + warmest + "℃,最低温" + coldest + "℃");
        send(exchange, 200, ok(data));
    }

    private void sendRain(HttpExchange exchange, City city, Map<String, String> params) throws IOException {
        if (city == null) {
            send(exchange, 404, error(404, "no rain for " + params));
            return;
        }
        JsonObject falls = minuteRain(city, city.weather.get("wtid").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date(serverTimeSeconds() * 1000L)));
        data.addProperty("desc", falls.get("desc").getAsString());
        data.add("rss", falls.get("values"));
        data.addProperty("regionname", city.name);
        send(exchange, 200, ok(data));
    }

    /** AMap's reverse geocoding of "location" = "lng,lat": the nearest known city as the address. */
    private JsonObject regeo(Map<String, String> params) {
        // Unlike AMap's reverse geocoding, which checks the key parameter and gives a six-digit
        // administrative code as adcode, this stub reads only location and ignores any key. It
        // puts the matched city's own code (for example 101010100) in adcode and the city's name
        // in both city and district.
        Map<String, String> position = new LinkedHashMap<>();
        String[] lngLat = param(params, "location").split(",");
        if (lngLat.length == 2) {
            position.put("lng", lngLat[0].trim());
            position.put("lat", lngLat[1].trim());
        }
        City city = nearest(position);
        JsonObject body = new JsonObject();
        if (city == null) {
            body.addProperty("status", "0");
            body.addProperty("info", "no known city near " + param(params, "location"));
            return body;
        }
        JsonObject component = new JsonObject();
        component.addProperty("province", city.province);
        component.addProperty("city", city.name);
        component.addProperty("district", city.name);
        component.addProperty("adcode", city.code);
        JsonObject regeocode = new JsonObject();
        regeocode.add("addressComponent", component);
        regeocode.addProperty("formatted_address", city.province + city.name);
        body.addProperty("status", "1");
        body.add("regeocode", regeocode);
        return body;
    }

    /** The known city nearest to lng/lat, if within 100 km. */
    private City nearest(Map<String, String> params) {
        double lng, lat;
        try {
            lng = Double.parseDouble(param(params, "lng"));
            lat = Double.parseDouble(param(params, "lat"));
        } catch (NumberFormatException e) {
            return null;
        }
        City best = null;
        double bestKm = 100;
        for (City city : cities.values()) {
            double km = distanceKm(lat, lng, city.lat, city.lng);
            if (km <= bestKm) {
                bestKm = km;
                best = city;
            }
        }
        return best;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonArray tabs() {
        JsonArray order = new JsonArray();
        JsonArray column = firstInfoColumn();
        for (JsonElement code : column) {
            for (JsonElement channel : channels) {
                if (channel.getAsJsonObject().get("code").getAsString().equals(code.getAsString())) order.add(channel);
            }
        }
        return order;
    }

    /** Articles on one page of a news channel ("page" from 1). */
    public static final int NEWS_PAGE_SIZE = 8;
    /** Pages a channel has; later pages are empty. */
    public static final int NEWS_PAGES = 3;

    /**
     * One page of a channel's articles ({ret, msg, data:[…]}): NEWS_PAGE_SIZE items with ids
     * "page-n", cover_mode cycling text, big picture, three pictures, left text right picture; an
     * unknown channel or a page past NEWS_PAGES has none.
     */
    private JsonObject news(String channel, String pageParam) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray list = new JsonArray();
        if (channelTitle(channel) != null && page <= NEWS_PAGES) {
            for (int n = 0; n < NEWS_PAGE_SIZE; n++) {
                String id = page + "-" + n;
                JsonObject item = new JsonObject();
                item.addProperty("group_id", channel + "-" + id);
                item.addProperty("title", articleTitle(channel, id));
                item.addProperty("source", "天气资讯");
                item.addProperty("publish_time", serverTimeSeconds() - 600L * ((page - 1) * NEWS_PAGE_SIZE + n));
                int mode = n % 4;
                item.addProperty("cover_mode", mode);
                JsonArray images = new JsonArray();
                for (int i = 0; i < (mode == 0 ? 0 : mode == 2 ? 3 : 1); i++) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", baseUrl() + "/info/image.png?id=" + id + "&i=" + i);
                    images.add(image);
                }
                item.add("cover_image_list", images);
                item.addProperty("url", baseUrl() + "/info/article?channel=" + channel + "&id=" + id);
                list.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("ret", 200);
        body.addProperty("msg", "success");
        body.add("data", list);
        return body;
    }

    /** A 16x9 PNG of one colour (made once with zlib, kept here as Base64). */
    private static byte[] coverImage() {
        return Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR4nGPwmvCIJMQwqmFQaAAA1qP5wRxZy5AAAAAASUVORK5CYII=");
    }

    /** Title of article id ("page-n") of a channel, e.g. "本地资讯 1-0". */
    public String articleTitle(String channel, String id) {
        String title = channelTitle(channel);
        return (title == null ? channel : title) + "资讯 " + id;
    }

    private String channelTitle(String code) {
        for (JsonElement channel : channels) {
            JsonObject o = channel.getAsJsonObject();
            if (o.get("code").getAsString().equals(code)) return o.get("title").getAsString();
        }
        return null;
    }

    private JsonArray firstInfoColumn() {
        try {
            return control.getAsJsonArray("info_stream").get(0).getAsJsonObject().getAsJsonArray("column");
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", 0);
        inner.addProperty("msg", "");
        inner.add("data", data);
        JsonObject body = new JsonObject();
        body.addProperty("ret", 200);
        body.addProperty("msg", "success");
        body.add("data", inner);
        return body;
    }

    private static JsonObject error(int ret, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("ret", ret);
        body.addProperty("msg", msg);
        return body;
    }

    /** The city's conditions with the wind, humidity, pressure and the warnings in force ({type, level, desc} …). */
    private static JsonObject weather(String tc, String tcr, String wt, String wtid, String aqi, String aqiLevel,
                                      String wdir, String ws, String rh, String pressure, String... warns) {
        JsonObject w = weather(tc, tcr, wt, wtid, aqi, aqiLevel);
        w.addProperty("wdir", wdir);
        w.addProperty("ws", ws);
        w.addProperty("rh", rh);
        w.addProperty("pressure", pressure);
        w.addProperty("typhoon", "0");
        JsonArray list = new JsonArray();
        for (int i = 0; i + 2 < warns.length; i += 3) {
            JsonObject warn = new JsonObject();
            warn.addProperty("type", warns[i]);
            warn.addProperty("level", warns[i + 1]);
            warn.addProperty("desc", warns[i + 2]);
            list.add(warn);
        }
        w.add("warnList", list);
        return w;
    }

    private static JsonObject weather(String tc, String tcr, String wt, String wtid, String aqi, String aqiLevel) {
        JsonObject w = new JsonObject();
        w.addProperty("tc", tc);
        w.addProperty("tcr", tcr);
        w.addProperty("wt", wt);
        w.addProperty("wtid", wtid);
        w.addProperty("wtPic", "");
        w.addProperty("aqi", aqi);
        w.addProperty("aqiLevel", aqiLevel);
        w.addProperty("tcDesc", "体感" + tc + "℃");
        w.addProperty("rssDesc", "");
        w.addProperty("wdir", "");
        w.addProperty("ws", "");
        w.addProperty("rh", "");
        w.addProperty("pressure", "");
        w.addProperty("typhoon", "0");
        return w;
    }

    private static JsonObject defaultControl() {
        // Special splash windows: one list of {startTime, endTime} per weekday, Monday first.
        JsonArray week = new JsonArray();
        for (int i = 0; i < 7; i++) week.add(new JsonArray());
        JsonObject splash = new JsonObject();
        splash.add("spalsh", week);
        String interval = Base64.getEncoder().encodeToString(splash.toString().getBytes(StandardCharsets.UTF_8));
        String json = "{"
                + "\"polling_time\":\"1800\",\"new_old_days\":\"3\",\"fortydayweather\":\"1\",\"default_doc\":\"\","
                + "\"app_audit\":{\"onoff\":\"false\"},"
                + "\"risk_level\":[{\"PASS\":\"1\",\"REVIEW\":\"1\",\"REJECT\":\"0\"}],"
                + "\"info_stream\":[{\"appid\":\"stub-info-app\",\"appkey\":\"stub-info-key\","
                + "\"column\":[\"news_recommend\",\"news_local\",\"news_entertainment\"]}],"
                + "\"adv_boot\":[{\"launch_times\":\"1\",\"make_start_days\":\"0\",\"open_inerval\":\"30\","
                + "\"start_special_interval\":\"" + interval + "\"}],"
                + "\"adv_pop\":[{}],\"ad_location\":[{}],"
                + "\"swtich_all\":[{\"autonavi\":\"1\",\"infostream\":\"1\",\"outactswitch\":\"0\"}],"
                + "\"up_message\":[{\"first_show_seconds\":\"0\"}],"
                + "\"user_need\":{\"title\":\"联系我们\",\"contact\":\"客服邮箱：service@weather.example\"},"
                + "\"keep_alive_point\":[{\"interval\":\"0\"}],"
                + "\"hot_city\":[{\"code\":\"101010100\",\"title\":\"北京\"},{\"code\":\"101020100\",\"title\":\"上海\"},"
                + "{\"code\":\"101280101\",\"title\":\"广州\"},{\"code\":\"101280601\",\"title\":\"深圳\"},{\"code\":\"101210101\",\"title\":\"杭州\"}]"
                + "}";
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * A small generated package (64 KB). The app writes MD5s without leading zeros
     * (BigInteger.toString(16)), so the filler is chosen to give an MD5 that starts with a non-zero digit.
     */
    private static byte[] generateUpdatePackage() {
        byte[] bytes = new byte[64 * 1024];
        for (int salt = 0; ; salt++) {
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + salt);
            if (md5Hex(bytes).charAt(0) != '0') return bytes;
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject defaultLiveConfig() {
        return JsonParser.parseString(
                "{\"sw\":\"on\",\"info\":[{\"new_install_start\":\"\",\"new_install_end\":\"\",\"first_show_hours\":\"0\"}]}")
                .getAsJsonObject();
    }

    private static JsonArray defaultChannels() {
        String[][] list = {
                {"news_recommend", "推荐"}, {"news_local", "本地"}, {"news_entertainment", "娱乐"},
                {"news_sports", "体育"}, {"news_tech", "科技"}
        };
        JsonArray array = new JsonArray();
        for (String[] c : list) {
            JsonObject o = new JsonObject();
            o.addProperty("code", c[0]);
            o.addProperty("title", c[1]);
            array.add(o);
        }
        return array;
    }

    // ---------------------------------------------------------------- http helpers

    private static String param(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
