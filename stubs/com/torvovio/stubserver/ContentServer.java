// Stand-in for the comic content server that the app's network.api interfaces (and
// ui.comment.repository) call. It runs on the JDK's own HTTP server on loopback, loads its
// catalogue from content.json beside this class and keeps every user's state in memory for the
// life of one instance. Answers are the envelope {"code","message","data"} of network.BaseResponse.
package com.torvovio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ContentServer {

    // Top-level codes the app knows (model.entity.ErrorCode).
    private static final int OK = 0;
    private static final int BAD_REQUEST = 10001;
    private static final int HISTORY_ID_NULL = 10002;
    private static final int HISTORY_SAVE_ERROR = 10003;
    private static final int NO_DATA = 10004;
    private static final int PENDING = 10005;
    private static final int TOKEN_INVALID = -4;
    private static final int LOGIN_FAILED = -1;
    // Result codes inside ExecuteResultData, CommentLikeData and TaskFinishData.
    private static final int ALREADY_CHANGED = -4;
    private static final int ILLEGAL_STATE = -5;
    private static final int OVER_LIMIT = -6;
    // Result code inside PayResponse (ErrorCode.PayError.FAILED).
    private static final int PAY_FAILED = 1;
    private static final int SIGN_IN_TASK = 1;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final byte[] placeholderPng;

    private final int pageSize;
    private final int categoryPageSize;
    private final int favoriteLimit;
    private final double newUserCredits;
    private final JsonObject config;
    private final Map<Integer, Comic> comics = new LinkedHashMap<>();
    private final Map<Integer, Chap> chapters = new HashMap<>();
    private final Map<Integer, String> authors = new HashMap<>();
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categoryData = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> commodities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> tasks = new LinkedHashMap<>();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersBySdkId = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> uploadSigns = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> suggestions = new ArrayList<>();
    private final Map<Integer, Integer> downloadCounts = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private int nextUserId = 1;
    private int nextCommentId = 1;
    private int nextOrderId = 1;

    private ContentServer(int port) throws IOException {
        config = loadData();
        pageSize = config.get("pageSize").getAsInt();
        categoryPageSize = config.get("categoryPageSize").getAsInt();
        favoriteLimit = config.get("favoriteLimit").getAsInt();
        newUserCredits = config.get("newUserCredits").getAsDouble();
        for (JsonElement e : config.getAsJsonArray("authors")) {
            authors.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : config.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            categories.put(o.get("id").getAsInt(), o.get("title").getAsString());
            categoryData.put(o.get("id").getAsInt(), o);
        }
        for (JsonElement e : config.getAsJsonArray("comics")) {
            addComic(e.getAsJsonObject(), 0);
        }
        for (JsonElement e : config.getAsJsonArray("localComics")) {
            addComic(e.getAsJsonObject(), 1);
        }
        for (JsonElement e : config.getAsJsonArray("commodities")) {
            commodities.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : config.getAsJsonArray("tasks")) {
            tasks.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        placeholderPng = makePlaceholder();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ContentServer start(int port) {
        try {
            return new ContentServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("content server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's torvovio.api.base property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Marks a recharge order paid and credits its coins, as the payment provider's notice would.
     * Takes the Base64 order id that createRechargeOrder returned (or its trace id). Returns false
     * for an unknown or already settled order.
     */
    public synchronized boolean settleOrder(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            order = orders.get(traceIdOf(orderId));
        }
        if (order == null || order.settled) {
            return false;
        }
        order.settled = true;
        User user = users.get(order.userId);
        JsonObject commodity = commodities.get(order.commodityId);
        double coins = commodity.get("credits").getAsDouble() + commodity.get("rewardCredits").getAsDouble();
        user.credits += coins;
        user.bills.add(0, obj("operate_time", System.currentTimeMillis(), "credits_change_detail", coins, "type", 1,
                "commodity", obj("money", commodity.get("realPrice").getAsDouble(), "currency", commodity.get("currency").getAsInt())));
        return true;
    }

    /** Publishes a release, as the operator would: the latest version and the oldest one still allowed. */
    public synchronized void publishVersion(String latest, String min) {
        config.addProperty("latestVersion", latest);
        config.addProperty("minVersion", min);
    }

    /** Turns the local catalogue's switch on (1) or off (0), as the operator would. */
    public synchronized void setPiracySwitch(int value) {
        config.addProperty("piracySwitch", value);
    }

    public static void main(String[] args) throws InterruptedException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("content server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        post("api/user/login", this::login);
        post("api/user/refresh", r -> userInfo(user(r.bInt("userId"))));
        post("api/user/save", this::saveUser);
        get("api/favorite/list", r -> favorites(user(r.qInt("user_id"))));
        get("api/favorite/shelf", r -> favorites(user(r.qInt("user_id"))));
        post("api/favorite/add", r -> addFavorite(r, 0));
        post("api/watchlist/add", r -> addFavorite(r, 1));
        post("api/favorite/remove", r -> removeFavorite(r, 0));
        post("api/watchlist/remove", r -> removeFavorite(r, 1));
        post("api/favorite/mass_remove", r -> massRemoveFavorites(r, 0));
        post("api/watchlist/mass_remove", r -> massRemoveFavorites(r, 1));
        get("api/bill/list", r -> pageable(user(r.qInt("user_id")).bills, r.qPage("page")));
        post("api/suggest/submit", this::suggest);

        get("api/category/list", r -> categoryList());
        get("api/category/mangas", this::categoryMangas);

        post("api/chapter/load", r -> loadChapter(r, 0));
        post("api/local/chapter/load", r -> loadChapter(r, 1));
        post("api/chapter/pay_info", this::chapterPayInfo);
        post("api/chapter/download_count", r -> countDownload(r, 0));
        post("api/local/chapter/download_count", r -> countDownload(r, 1));

        post("api/comment/manga/list", r -> commentList(r, false));
        post("api/comment/chapter/list", r -> commentList(r, true));
        post("api/comment/manga/like", r -> likeComment(r, false, true));
        post("api/comment/manga/unlike", r -> likeComment(r, false, false));
        post("api/comment/chapter/like", r -> likeComment(r, true, true));
        post("api/comment/chapter/unlike", r -> likeComment(r, true, false));
        post("api/comment/manga/send", r -> sendComment(r, false));
        post("api/comment/chapter/send", r -> sendComment(r, true));

        get("api/download/info", r -> downloadInfo(r, 0));
        get("api/local/download/info", r -> downloadInfo(r, 1));

        get("api/history/list", this::historyList);
        // One reading history per user: the app sends a mixed list to the endpoint that its first
        // item's type picks, so both endpoints take either catalogue.
        post("api/history/update", this::updateHistory);
        post("api/local/history/update", this::updateHistory);
        post("api/history/remove", this::removeHistory);
        post("api/local/history/remove", this::removeHistory);

        post("api/version/check", this::versionCheck);
        post("api/local/version/switch", r -> {
            r.body();
            return obj("id", 1, "piracySwitch", config.get("piracySwitch").getAsInt());
        });
        get("api/home/banners", r -> banners());
        get("api/home/topics", r -> topics(0));
        get("api/local/home/topics", r -> topics(1));
        get("api/home/column", r -> column(r, 0));
        get("api/local/home/column", r -> column(r, 1));
        post("api/home/daily", this::daily);
        get("api/search/hot", r -> hotSearch());
        post("api/search/blur", r -> blurSearch(r, 0));
        post("api/local/search/blur", r -> blurSearch(r, 1));
        post("api/search/submit", r -> search(r, 0));
        post("api/local/search/submit", r -> search(r, 1));
        get("api/rank/list", this::rank);

        post("api/manga/details", r -> details(r, 0));
        post("api/local/manga/details", r -> details(r, 1));
        get("api/manga/view", this::viewManga);
        get("api/chapter/view", this::viewChapter);
        post("api/manga/chapters", r -> chapterList(r, 0));
        post("api/local/manga/chapters", r -> chapterList(r, 1));
        post("api/manga/recommend", this::recommend);

        post("api/pay/chapter", this::payChapter);
        post("api/pay/expend", this::chapterExpend);
        get("api/pay/commodities", r -> commodityList());
        post("api/pay/order", this::createOrder);
        get("api/pay/result", this::payResult);

        post("api/task/finish", this::finishTask);
        post("api/task/sign_in_info", r -> user(r.bInt("user_id")).signDays.contains(today()) ? 1 : 0);
        post("api/task/sign_in", this::signIn);
        post("api/task/list", this::taskList);

        get("api/upload/params", this::uploadParams);
    }

    // ---------------------------------------------------------------- users

    private Object login(Req r) {
        String sdkId = r.bStr("id");
        if (sdkId == null || sdkId.isEmpty()) {
            throw new ApiError(LOGIN_FAILED, "user id missing");
        }
        User user = usersBySdkId.get(sdkId);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.sdkId = sdkId;
            String name = r.bStr("name");
            String email = r.bStr("email");
            user.name = name != null && !name.isEmpty() ? name
                    : email != null && email.contains("@") ? email.substring(0, email.indexOf('@')) : "User" + user.id;
            user.avatar = r.bStr("avatar");
            user.gender = r.bInt("gender");
            user.birthday = r.bLong("birthday");
            user.credits = newUserCredits;
            users.put(user.id, user);
            usersBySdkId.put(sdkId, user);
        }
        return userInfo(user);
    }

    private Object saveUser(Req r) {
        User user = user(r.bInt("userId"));
        String name = r.bStr("name");
        if (name != null && name.trim().isEmpty()) {
            return result(ILLEGAL_STATE, "name is empty");
        }
        if (name != null) {
            user.name = name.trim();
        }
        if (r.bInt("gender") != null) {
            user.gender = r.bInt("gender");
        }
        if (r.bLong("birthday") != null) {
            user.birthday = r.bLong("birthday");
        }
        String avatar = r.bStr("headImgUrl");
        if (avatar != null && !avatar.isEmpty()) {
            user.avatar = avatar;
        }
        return result(OK, "saved");
    }

    private JsonObject userInfo(User u) {
        return obj("id", u.id, "name", u.name, "avatar", u.avatar, "gender", u.gender, "birthday", u.birthday,
                "creditsBalance", u.credits, "userLevel", level(u.exp), "vipBeginTime", u.vipBegin, "vipEndTime", u.vipEnd);
    }

    private JsonObject level(int exp) {
        JsonArray levels = config.getAsJsonArray("levels");
        for (JsonElement e : levels) {
            if (exp < e.getAsJsonObject().get("end").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return levels.get(levels.size() - 1).getAsJsonObject();
    }

    private User user(Integer id) {
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw new ApiError(TOKEN_INVALID, "user token is no longer valid");
        }
        return u;
    }

    private Object suggest(Req r) {
        String content = r.bStr("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(BAD_REQUEST, "content is empty");
        }
        suggestions.add(r.body());
        return result(OK, "received");
    }

    // ---------------------------------------------------------------- favourites

    private Object favorites(User u) {
        JsonArray list = new JsonArray();
        int newCount = 0;
        List<Integer> ids = new ArrayList<>(u.favorites.keySet());
        Collections.reverse(ids);
        for (Integer mangaId : ids) {
            Comic c = comics.get(mangaId);
            long[] h = u.history.get(mangaId);
            Chap read = h != null ? chapters.get((int) h[0])
                    : u.favorites.get(mangaId) != null ? chapters.get(u.favorites.get(mangaId)) : c.chapters.get(0);
            Chap latest = c.latest();
            int isNew = read.index < latest.index ? 1 : 0;
            newCount += isNew;
            list.add(obj("type", c.type, "is_new", isNew, "read_chapter", favoriteChapter(read),
                    "latest_chapter", favoriteChapter(latest), "author", author(c),
                    "manga", obj("id", c.id, "check_status", 1, "hot_count", (int) c.hot, "img_url", cover(c, ""), "title", c.title)));
        }
        return obj("isNewCount", newCount, "list", list);
    }

    private JsonObject favoriteChapter(Chap ch) {
        return obj("id", ch.id, "manga_page_index", ch.index, "title", ch.title, "is_free", ch.isFree(),
                "chapter_user", obj("liked", 0));
    }

    private Object addFavorite(Req r, int type) {
        User u = user(r.bInt("userId"));
        Comic c = comics.get(r.bInt("mangaId"));
        if (c == null || c.type != type) {
            return result(ILLEGAL_STATE, "no such manga in this list");
        }
        if (u.favorites.containsKey(c.id)) {
            return result(ALREADY_CHANGED, "already added");
        }
        if (u.favorites.size() >= favoriteLimit) {
            return result(OVER_LIMIT, "favorite limit reached");
        }
        Integer chapterId = r.bInt("chapterId");
        u.favorites.put(c.id, chapterId != null && c.owns(chapters.get(chapterId)) ? chapterId : null);
        return result(OK, "added");
    }

    private Object removeFavorite(Req r, int type) {
        User u = user(r.bInt("userId"));
        Comic c = comics.get(r.bInt("mangaId"));
        if (c == null || c.type != type || !u.favorites.containsKey(c.id)) {
            return result(ALREADY_CHANGED, "not in the list");
        }
        u.favorites.remove(c.id);
        return result(OK, "removed");
    }

    private Object massRemoveFavorites(Req r, int type) {
        User u = user(r.bInt("userId"));
        int removed = 0;
        for (Integer id : r.bInts("mangaIds")) {
            Comic c = comics.get(id);
            if (c != null && c.type == type && u.favorites.containsKey(id)) {
                u.favorites.remove(id);
                removed++;
            }
        }
        return result(OK, "removed " + removed);
    }

    // ---------------------------------------------------------------- catalogue lists

    private Object categoryList() {
        JsonArray list = new JsonArray();
        for (JsonObject o : categoryData.values()) {
            int id = o.get("id").getAsInt();
            list.add(obj("id", id, "title", o.get("title").getAsString(), "description", o.get("description").getAsString(),
                    "img_url", image("category/" + id + ".png"), "backgroundLeftImg", image("category/" + id + "_l.png"),
                    "backgroundRightImg", image("category/" + id + "_r.png")));
        }
        return list;
    }

    private Object categoryMangas(Req r) {
        int cateId = r.qIntOr("cate_id", -1);
        List<Comic> list = new ArrayList<>();
        for (Comic c : catalogue(0)) {
            if (c.categories.contains(cateId)) {
                list.add(c);
            }
        }
        sort(list, r.q("sort"));
        int page = r.qPage("page");
        JsonArray out = new JsonArray();
        for (Comic c : page(list, page, categoryPageSize)) {
            out.add(obj("id", c.id, "title", c.title, "img_url", cover(c, ""), "editor_subtitle", c.subtitle));
        }
        return obj("list", out, "page_no", page);
    }

    private void sort(List<Comic> list, String sort) {
        if ("hot".equals(sort)) {
            list.sort(Comparator.comparingDouble((Comic c) -> c.hot).reversed());
        } else if ("new".equals(sort)) {
            list.sort(Comparator.comparingLong((Comic c) -> c.latest().created).reversed());
        }
    }

    private Object banners() {
        JsonArray list = new JsonArray();
        int n = 1;
        for (JsonElement e : config.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            list.add(obj("title", b.get("title").getAsString(), "img_url", image("banner/" + n++ + ".png"),
                    "action_url", b.get("action_url").getAsString()));
        }
        return list;
    }

    private Object topics(int type) {
        JsonArray list = new JsonArray();
        if (!open(type)) {
            return list;
        }
        for (JsonElement e : topicData(type)) {
            JsonObject t = e.getAsJsonObject();
            JsonArray mangas = new JsonArray();
            for (Comic c : topicComics(t, type)) {
                mangas.add(obj("id", c.id, "title", c.title, "img_url", cover(c, ""), "imgUrlMedium", cover(c, "_m"),
                        "editor_subtitle", c.subtitle, "introduction", c.introduction, "chapter_count", c.chapters.size()));
            }
            list.add(obj("id", t.get("id").getAsInt(), "title", t.get("title").getAsString(), "type", t.get("type").getAsInt(),
                    "mangas", mangas));
        }
        return list;
    }

    private Object column(Req r, int type) {
        int id = r.qIntOr("id", -1);
        int page = r.qPage("page");
        for (JsonElement e : open(type) ? topicData(type) : new JsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                JsonArray out = new JsonArray();
                for (Comic c : page(topicComics(e.getAsJsonObject(), type), page)) {
                    out.add(obj("id", c.id, "title", c.title, "img_url", cover(c, ""), "editor_subtitle", c.subtitle));
                }
                return obj("list", out, "page_no", page);
            }
        }
        throw new ApiError(NO_DATA, "no such column");
    }

    private JsonArray topicData(int type) {
        return config.getAsJsonArray(type == 1 ? "localTopics" : "topics");
    }

    private List<Comic> topicComics(JsonObject topic, int type) {
        List<Comic> list = new ArrayList<>();
        for (JsonElement id : topic.getAsJsonArray("mangas")) {
            Comic c = comics.get(id.getAsInt());
            if (c != null && c.type == type) {
                list.add(c);
            }
        }
        return list;
    }

    private Object daily(Req r) {
        int daysAgo = r.bIntOr("date", 0);
        int page = Math.max(1, r.bIntOr("pageNo", 1));
        int weekday = today().minusDays(daysAgo).getDayOfWeek().getValue();
        List<Comic> list = new ArrayList<>();
        for (Comic c : catalogue(0)) {
            if (c.weekday == weekday) {
                list.add(c);
            }
        }
        JsonArray out = new JsonArray();
        for (Comic c : page(list, page)) {
            Chap latest = c.latest();
            out.add(obj("id", c.id, "title", c.title, "titles", latest.title, "ids", String.valueOf(latest.id),
                    "imgUrlMedium", cover(c, "_m"), "mangaPageIndex", latest.index));
        }
        return obj("list", out, "page_no", page);
    }

    private Object rank(Req r) {
        String type = r.q("rank_type");
        List<Comic> list = new ArrayList<>(catalogue(0));
        if ("weeklyRank".equals(type)) {
            sort(list, "hot");
        } else if ("newlyRank".equals(type)) {
            sort(list, "new");
        } else if ("finishedRank".equals(type)) {
            list.removeIf(c -> c.finished != 1);
            sort(list, "hot");
        } else {
            throw new ApiError(BAD_REQUEST, "unknown rank type");
        }
        int page = r.qPage("page");
        JsonArray out = new JsonArray();
        for (Comic c : page(list, page)) {
            out.add(obj("id", c.id, "title", c.title, "img_url", cover(c, ""),
                    "latest_chapter", obj("id", c.latest().id, "manga_page_index", c.latest().index)));
        }
        return obj("list", out, "page_no", page);
    }

    private Object hotSearch() {
        JsonArray list = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("hotSearch")) {
            Comic c = comics.get(e.getAsInt());
            list.add(obj("id", c.id, "title", c.title, "type", c.type, "endPosition", 0));
        }
        return list;
    }

    private List<Comic> match(String keyword, int type) {
        List<Comic> list = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return list;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (Comic c : catalogue(type)) {
            if (c.title.toLowerCase(Locale.ROOT).contains(k) || authors.get(c.author).toLowerCase(Locale.ROOT).contains(k)) {
                list.add(c);
            }
        }
        return list;
    }

    private Object blurSearch(Req r, int type) {
        int size = parseInt(r.bStr("size"), 10);
        JsonArray out = new JsonArray();
        for (Comic c : match(r.bStr("keyword"), type)) {
            if (out.size() < size) {
                out.add(obj("id", String.valueOf(c.id), "title", c.title, "author", author(c), "type", type));
            }
        }
        return out;
    }

    private Object search(Req r, int type) {
        int page = Math.max(1, parseInt(r.bStr("page_no"), 1));
        JsonArray out = new JsonArray();
        for (Comic c : page(match(r.bStr("keyword"), type), page)) {
            out.add(obj("id", String.valueOf(c.id), "title", c.title, "type", type, "img_url", cover(c, ""),
                    "author", author(c), "categories", categoriesOf(c), "hot_count", c.hot,
                    "latest_chapter", obj("id", c.latest().id, "manga_page_index", c.latest().index)));
        }
        return obj("list", out, "page_no", page);
    }

    private Object versionCheck(Req r) {
        String version = r.bStr("version");
        String latest = config.get("latestVersion").getAsString();
        int status = version == null || compareVersions(version, latest) >= 0 ? 2
                : compareVersions(version, config.get("minVersion").getAsString()) < 0 ? 0 : 1;
        return obj("version", latest, "updatestatus", status, "pushcontent", config.get("pushContent").getAsString());
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseInt(pa[i].replaceAll("\\D", ""), 0) : 0;
            int y = i < pb.length ? parseInt(pb[i].replaceAll("\\D", ""), 0) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- manga and chapters

    private Object details(Req r, int type) {
        Comic c = comic(r.bInt("mangaId"), type);
        User u = optionalUser(r.bInt("userId"));
        long[] h = u == null ? null : u.history.get(c.id);
        Chap current = chapters.get(r.bInt("chapterId"));
        if (!c.owns(current)) {
            current = h != null ? chapters.get((int) h[0]) : c.chapters.get(0);
        }
        int favoritedCount = 0;
        for (User other : users.values()) {
            favoritedCount += other.favorites.containsKey(c.id) ? 1 : 0;
        }
        JsonObject chapter = chapterBean(current, u);
        chapter.addProperty("is_read", h != null ? 1 : 0);
        return obj("id", c.id, "title", c.title, "img_url", cover(c, ""), "introduction", c.introduction,
                "author", author(c), "categories", categoriesOf(c), "hot_count", c.hot, "favorited_count", favoritedCount,
                "is_finished", c.finished, "update_time", date(c.latest().created),
                "latest_chapter", chapterBean(c.latest(), u), "first_chapter", chapterBean(c.chapters.get(0), u),
                "manga_user", obj("favorited", u != null && u.favorites.containsKey(c.id) ? 1 : 0), "chapter", chapter);
    }

    private JsonObject chapterBean(Chap ch, User u) {
        return obj("id", ch.id, "is_free", ch.isFree(), "pay_credits", ch.price, "is_read", 0,
                "manga_page_index", ch.index, "chapter_user", chapterUser(ch, u));
    }

    private JsonObject chapterUser(Chap ch, User u) {
        return obj("is_pay", paid(ch, u) ? 1 : 0, "is_free", ch.isFree(), "pay_credits", ch.price);
    }

    private boolean paid(Chap ch, User u) {
        return u != null && u.purchased.contains(ch.id);
    }

    private boolean readable(Chap ch, User u) {
        return ch.price == 0 || paid(ch, u) || u != null && u.inVip();
    }

    private Object chapterList(Req r, int type) {
        Comic c = comic(r.bInt("mangaId"), type);
        // The app's callers put the user id into the request's "page" field, and the list is whole.
        User u = optionalUser(r.bInt("page"));
        JsonArray out = new JsonArray();
        for (Chap ch : c.chapters) {
            out.add(obj("id", ch.id, "title", ch.title, "manga_page_index", ch.index, "is_free", ch.isFree(),
                    "pay_credits", ch.price, "create_time", String.valueOf(ch.created), "timing", "0",
                    "chapter_user", chapterUser(ch, u)));
        }
        return out;
    }

    private Object loadChapter(Req r, int type) {
        Chap ch = chapter(r.bInt("chapterId"), type);
        Comic c = comics.get(ch.comicId);
        User u = optionalUser(r.bInt("userId"));
        JsonArray content = new JsonArray();
        if (readable(ch, u)) {
            for (int i = 1; i <= ch.pages; i++) {
                content.add(pageUrl(ch, i));
            }
        }
        int comments = 0;
        for (Comment m : this.comments) {
            comments += m.chapter && m.target == ch.id ? 1 : 0;
        }
        JsonObject chapter = obj("id", ch.id, "title", ch.title, "chapter_user", obj("isPay", paid(ch, u) ? 1 : 0),
                "check_status", 1, "comment_count", comments, "content", content, "default_display_mode", 2,
                "is_free", ch.isFree(), "like_count", 0, "manga_page_index", ch.index,
                "previousChapter", otherChapter(c, ch.index - 1), "nextChapter", otherChapter(c, ch.index + 1),
                "support_display_mode", obj("landscape", 1, "portrait", 1));
        return obj("id", c.id, "title", c.title, "img_url", cover(c, ""), "author", author(c),
                "chapter_count", c.chapters.size(), "hot_count", (int) c.hot,
                "manga_user", obj("favorited", u != null && u.favorites.containsKey(c.id) ? 1 : 0), "show_divider", 0,
                "chapter", chapter, "is_finished", c.finished, "latest_update_time", c.latest().created,
                "update_time", date(c.latest().created));
    }

    private JsonObject otherChapter(Comic c, int index) {
        if (index < 1 || index > c.chapters.size()) {
            return null;
        }
        Chap ch = c.chapters.get(index - 1);
        return obj("id", ch.id, "title", ch.title, "is_free", ch.isFree(), "pay_credits", ch.price, "manga_page_index", ch.index);
    }

    private Object chapterPayInfo(Req r) {
        Chap ch = chapter(r.bInt("chapterId"), -1);
        Comic c = comics.get(ch.comicId);
        User u = optionalUser(r.bInt("userId"));
        return obj("id", ch.id, "title", ch.title, "manga_id", c.id, "manga_title", c.title, "manga_page_index", ch.index,
                "pay_credits", readable(ch, u) ? 0 : ch.price,
                "favorited", u != null && u.favorites.containsKey(c.id) ? 1 : 0,
                "user", u == null ? null : obj("id", u.id, "credits_balance", u.credits));
    }

    private Object viewManga(Req r) {
        Comic c = comics.get(r.qIntOr("manga_id", -1));
        if (c == null) {
            throw new ApiError(NO_DATA, "no such manga");
        }
        c.hot += 1;
        return result(OK, "counted");
    }

    private Object viewChapter(Req r) {
        Chap ch = chapters.get(r.qIntOr("chapter_id", -1));
        if (ch == null) {
            throw new ApiError(NO_DATA, "no such chapter");
        }
        comics.get(ch.comicId).hot += 1;
        return result(OK, "counted");
    }

    private Object recommend(Req r) {
        Comic c = comics.get(r.bInt("mangaId"));
        if (c == null) {
            throw new ApiError(NO_DATA, "no such manga");
        }
        List<Comic> list = new ArrayList<>();
        for (Comic other : catalogue(c.type)) {
            if (other != c && !Collections.disjoint(other.categories, c.categories)) {
                list.add(other);
            }
        }
        sort(list, "hot");
        JsonArray out = new JsonArray();
        for (Comic o : list) {
            out.add(obj("id", o.id, "title", o.title, "type", o.type, "imgUrlSmall", cover(o, "_s"), "categories", categoriesOf(o)));
        }
        return out;
    }

    private Object downloadInfo(Req r, int type) {
        Comic c = comic(r.qInt("manga_id"), type);
        User u = optionalUser(r.qInt("user_id"));
        JsonArray list = new JsonArray();
        for (Chap ch : c.chapters) {
            // Every chapter's pages: the app pays for a locked one and then queues what it fetched.
            JsonArray content = new JsonArray();
            for (int i = 1; i <= ch.pages; i++) {
                content.add(pageUrl(ch, i));
            }
            list.add(obj("id", ch.id, "title", ch.title, "is_free", ch.isFree(), "manga_page_index", ch.index,
                    "default_display_mode", 2, "previousChapter", otherChapter(c, ch.index - 1),
                    "nextChapter", otherChapter(c, ch.index + 1), "support_display_mode", obj("landscape", 1, "portrait", 1),
                    "content", content, "chapter_user", obj("isPay", paid(ch, u) ? 1 : 0)));
        }
        return obj("id", c.id, "title", c.title, "imgUrl", cover(c, ""), "showDivider", 0, "chapterCount", c.chapters.size(),
                "isFinished", c.finished, "latestUpdateTime", c.latest().created, "updateTime", date(c.latest().created),
                "author", author(c), "chapters", list);
    }

    private Object countDownload(Req r, int type) {
        optionalUser(r.bInt("userId"));
        int counted = 0;
        for (Integer id : r.bInts("chapterIds")) {
            chapter(id, type);
            downloadCounts.merge(id, 1, Integer::sum);
            counted++;
        }
        return result(OK, "counted " + counted);
    }

    // ---------------------------------------------------------------- history

    private Object historyList(Req r) {
        User u = user(r.qInt("user_id"));
        List<Map.Entry<Integer, long[]>> entries = new ArrayList<>(u.history.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]));
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, long[]> e : entries) {
            Comic c = comics.get(e.getKey());
            Chap ch = chapters.get((int) e.getValue()[0]);
            list.add(obj("manga_id", c.id, "type", c.type, "title", c.title, "img_url", cover(c, ""), "author", author(c),
                    "chapter_count", c.chapters.size(),
                    "read_chapter", obj("id", ch.id, "title", ch.title, "is_free", ch.isFree(), "manga_page_index", ch.index),
                    "update_time", e.getValue()[1]));
        }
        return pageable(list, r.qPage("page"));
    }

    private Object updateHistory(Req r) {
        Integer userId = r.bInt("userId");
        if (userId == null) {
            throw new ApiError(HISTORY_ID_NULL, "user id is null");
        }
        User u = user(userId);
        JsonElement items = r.body().get("readHistories");
        if (items == null || !items.isJsonArray()) {
            throw new ApiError(HISTORY_SAVE_ERROR, "no histories");
        }
        int saved = 0;
        for (JsonElement e : items.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                throw new ApiError(HISTORY_SAVE_ERROR, "bad history item");
            }
            Integer mangaId = intOf(e.getAsJsonObject(), "mangaId");
            Integer chapterId = intOf(e.getAsJsonObject(), "chapterId");
            Long time = longOf(e.getAsJsonObject(), "updateTime");
            Comic c = mangaId == null ? null : comics.get(mangaId);
            if (c == null || !open(c.type) || chapterId == null || !c.owns(chapters.get(chapterId))) {
                throw new ApiError(HISTORY_SAVE_ERROR, "no such manga or chapter");
            }
            long when = time == null || time <= 0 ? System.currentTimeMillis() : time;
            long[] old = u.history.get(mangaId);
            if (old == null || old[1] <= when) {
                u.history.put(mangaId, new long[]{chapterId, when});
                saved++;
            }
        }
        return result(OK, "saved " + saved);
    }

    private Object removeHistory(Req r) {
        User u = user(r.bInt("userId"));
        int removed = 0;
        for (Integer id : r.bInts("mangaIds")) {
            if (u.history.remove(id) != null) {
                removed++;
            }
        }
        return result(OK, "removed " + removed);
    }

    // ---------------------------------------------------------------- comments

    private Object commentList(Req r, boolean chapter) {
        int target = chapter ? chapter(r.bInt("chapterId"), -1).id : comic(r.bInt("mangaId"), -1).id;
        User viewer = optionalUser(r.bInt("userId"));
        int page = Math.max(1, r.bIntOr("pageNo", 1));
        List<Comment> list = new ArrayList<>();
        for (Comment m : comments) {
            if (m.chapter == chapter && m.target == target) {
                list.add(0, m);
            }
        }
        JsonArray out = new JsonArray();
        for (Comment m : page(list, page)) {
            Comment replied = m.replyTo == null ? null : commentById(m.replyTo);
            out.add(obj("id", m.id, "likes", m.likers.size(), "content", m.content, "timestamp", String.valueOf(m.time),
                    "user", commentUser(users.get(m.userId)),
                    "reply_to_user", replied == null ? null : commentUser(users.get(replied.userId)),
                    chapter ? "chapterCommentUser" : "mangaCommentUser",
                    obj("liked", viewer != null && m.likers.contains(viewer.id) ? 1 : 0),
                    "reply_to_comment_id", replied == null ? 0 : replied.id,
                    "replyToCommentContent", replied == null ? null : replied.content));
        }
        return obj("list", out, "total_size", list.size());
    }

    private JsonObject commentUser(User u) {
        return obj("id", u.id, "name", u.name, "avatar", u.avatar);
    }

    private Comment commentById(int id) {
        for (Comment m : comments) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    private Object likeComment(Req r, boolean chapter, boolean like) {
        User u = user(r.bInt("userId"));
        Integer id = r.bInt(chapter ? "chapterCommentId" : "mangaCommentId");
        Comment m = id == null ? null : commentById(id);
        if (m == null || m.chapter != chapter) {
            throw new ApiError(NO_DATA, "no such comment");
        }
        boolean changed = like ? m.likers.add(u.id) : m.likers.remove(u.id);
        return obj("result_code", changed ? OK : ALREADY_CHANGED);
    }

    private Object sendComment(Req r, boolean chapter) {
        User u = user(r.bInt("userId"));
        int target = chapter ? chapter(r.bInt("chapterId"), -1).id : comic(r.bInt("mangaId"), -1).id;
        String content = r.bStr("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(BAD_REQUEST, "content is empty");
        }
        Integer replyTo = r.bInt("replyToCommentId");
        if (replyTo != null) {
            Comment replied = commentById(replyTo);
            if (replied == null || replied.chapter != chapter || replied.target != target) {
                throw new ApiError(NO_DATA, "no such comment to reply to");
            }
        }
        Comment m = new Comment();
        m.id = nextCommentId++;
        m.chapter = chapter;
        m.target = target;
        m.userId = u.id;
        m.content = content.trim();
        m.time = System.currentTimeMillis();
        m.replyTo = replyTo;
        comments.add(m);
        return obj("id", m.id);
    }

    // ---------------------------------------------------------------- payment

    private Object payChapter(Req r) {
        User u = user(r.bInt("user_id"));
        Comic c = comic(r.bInt("manga_id"), -1);
        List<Chap> toBuy = new ArrayList<>();
        double total = 0;
        for (Integer id : r.bInts("chapter_ids")) {
            Chap ch = chapters.get(id);
            if (!c.owns(ch)) {
                throw new ApiError(NO_DATA, "chapter " + id + " is not in this manga");
            }
            if (!readable(ch, u) && !toBuy.contains(ch)) {
                toBuy.add(ch);
                total += ch.price;
            }
        }
        if (total > u.credits) {
            return obj("resultCode", PAY_FAILED, "creditsBalance", u.credits);
        }
        u.credits -= total;
        for (Chap ch : toBuy) {
            u.purchased.add(ch.id);
            u.bills.add(0, obj("operate_time", System.currentTimeMillis(), "credits_change_detail", (double) -ch.price,
                    "type", 3, "manga", obj("title", c.title, "chapter", obj("manga_page_index", ch.index, "title", ch.title))));
        }
        return obj("resultCode", OK, "creditsBalance", u.credits);
    }

    private Object chapterExpend(Req r) {
        User u = user(r.bInt("userId"));
        int total = 0;
        for (Integer id : r.bInts("chapterIds")) {
            Chap ch = chapter(id, -1);
            total += readable(ch, u) ? 0 : ch.price;
        }
        return obj("pay_credits", total, "is_enough", u.credits >= total ? 1 : 0, "is_pay", total == 0 ? 1 : 0,
                "user", obj("credits_balance", u.credits, "vip_begin_time", u.vipBegin, "vip_end_time", u.vipEnd));
    }

    private Object commodityList() {
        JsonArray list = new JsonArray();
        for (JsonObject o : commodities.values()) {
            list.add(obj("id", o.get("id").getAsInt(), "credits", o.get("credits").getAsInt(),
                    "rewardCredits", o.get("rewardCredits").getAsInt(), "realPrice", o.get("realPrice").getAsDouble(),
                    "productId", o.get("productId").getAsString(), "source", o.get("source").getAsString()));
        }
        return list;
    }

    private Object createOrder(Req r) {
        User u = user(r.bInt("userId"));
        Integer commodityId = r.bInt("commodityId");
        if (commodityId == null || !commodities.containsKey(commodityId)) {
            throw new ApiError(NO_DATA, "no such commodity");
        }
        Order order = new Order();
        order.traceId = "trace" + System.currentTimeMillis() + "x" + nextOrderId++;
        order.userId = u.id;
        order.commodityId = commodityId;
        order.orderId = Base64.getEncoder().encodeToString(
                (order.traceId + "_" + u.id + "_" + commodityId).getBytes(StandardCharsets.UTF_8));
        orders.put(order.traceId, order);
        return order.orderId;
    }

    private static String traceIdOf(String orderId) {
        try {
            return new String(Base64.getDecoder().decode(orderId), StandardCharsets.UTF_8).split("_")[0];
        } catch (IllegalArgumentException e) {
            return orderId;
        }
    }

    private Object payResult(Req r) {
        User u = user(r.qInt("user_id"));
        Order order = orders.get(r.q("transaction_id"));
        if (order == null || order.userId != u.id) {
            throw new ApiError(NO_DATA, "no such order");
        }
        if (!order.settled) {
            throw new ApiError(PENDING, "payment not settled yet");
        }
        return obj("creditsBalance", u.credits, "vipBeginTime", u.vipBegin, "vipEndTime", u.vipEnd);
    }

    // ---------------------------------------------------------------- tasks

    private Object finishTask(Req r) {
        User u = user(r.bInt("user_id"));
        int taskId = parseInt(r.bStr("mission_id"), -1);
        JsonObject task = tasks.get(taskId);
        if (task == null) {
            throw new ApiError(NO_DATA, "no such task");
        }
        return completeTask(u, task);
    }

    private JsonObject completeTask(User u, JsonObject task) {
        int id = task.get("id").getAsInt();
        int limit = task.get("limit").getAsInt();
        int done = completed(u, task);
        if (done >= limit) {
            return obj("message", "task already done", "result_code", ILLEGAL_STATE, "user_id", u.id,
                    "empiricalValue", u.exp, "levelId", level(u.exp).get("id").getAsInt(), "limit_count", limit,
                    "complete_count", done, "userLevelInfo", level(u.exp));
        }
        JsonObject reward = reward(task);
        int coins = reward.get("reward").getAsInt();
        int exp = reward.get("empiricalValue").getAsInt();
        u.credits += coins;
        u.exp += exp;
        u.completions.add(new long[]{id, today().toEpochDay(), coins, exp});
        if (id == SIGN_IN_TASK) {
            u.signDays.add(today());
        }
        if (coins != 0) {
            u.bills.add(0, obj("operate_time", System.currentTimeMillis(), "credits_change_detail", (double) coins, "type", 2,
                    "mission", obj("id", id, "title", task.get("title").getAsString(), "complete_count", done + 1)));
        }
        return obj("message", "task done", "result_code", OK, "user_id", u.id, "empiricalValue", u.exp,
                "levelId", level(u.exp).get("id").getAsInt(), "limit_count", limit, "complete_count", done + 1,
                "userLevelInfo", level(u.exp));
    }

    /** The sign-in task pays the day's row of signInRewards; the others pay their own reward. */
    private JsonObject reward(JsonObject task) {
        if (task.get("id").getAsInt() == SIGN_IN_TASK) {
            return config.getAsJsonArray("signInRewards").get(today().getDayOfWeek().getValue() - 1).getAsJsonObject();
        }
        return task;
    }

    private int completed(User u, JsonObject task) {
        int id = task.get("id").getAsInt();
        boolean daily = task.get("daily").getAsBoolean();
        int count = 0;
        for (long[] c : u.completions) {
            count += c[0] == id && (!daily || c[1] == today().toEpochDay()) ? 1 : 0;
        }
        return count;
    }

    private Object signIn(Req r) {
        User u = user(r.bInt("user_id"));
        if (!u.signDays.contains(today())) {
            completeTask(u, tasks.get(SIGN_IN_TASK));
        }
        JsonObject days = new JsonObject();
        LocalDate monday = today().minusDays(today().getDayOfWeek().getValue() - 1);
        JsonArray rewards = config.getAsJsonArray("signInRewards");
        for (int i = 0; i < 7; i++) {
            JsonObject reward = rewards.get(i).getAsJsonObject();
            days.add(String.valueOf(i + 1), obj("status", u.signDays.contains(monday.plusDays(i)) ? 1 : 0,
                    "reward", reward.get("reward").getAsDouble(), "empiricalValue", reward.get("empiricalValue").getAsInt()));
        }
        return obj("signInList", days, "userLevelInfo", level(u.exp));
    }

    private Object taskList(Req r) {
        User u = user(r.bInt("user_id"));
        JsonArray today = new JsonArray();
        JsonArray recommend = new JsonArray();
        int dailyDone = 0;
        for (JsonObject t : tasks.values()) {
            boolean daily = t.get("daily").getAsBoolean();
            int done = completed(u, t);
            JsonObject reward = reward(t);
            (daily ? today : recommend).add(obj("introduction", t.get("introduction").getAsString(), "id", t.get("id").getAsInt(),
                    "complete_count", done, "count_limit", t.get("limit").getAsInt(), "title", t.get("title").getAsString(),
                    "mission_reward", obj("reward", reward.get("reward").getAsInt(), "type", 1,
                            "empiricalValue", reward.get("empiricalValue").getAsInt())));
            dailyDone += daily ? done : 0;
        }
        int coinsToday = 0, expToday = 0, countToday = 0, coinsAll = 0, expAll = 0;
        for (long[] c : u.completions) {
            if (c[1] == today().toEpochDay()) {
                coinsToday += c[2];
                expToday += c[3];
                countToday++;
            }
            coinsAll += c[2];
            expAll += c[3];
        }
        return obj("recommendMission", recommend, "todayMission", today,
                "statisticsEntity", obj("creditsReward", coinsToday, "empiricalValue", expToday, "missionCount", countToday,
                        "creditsRewardAll", coinsAll, "empiricalValueAll", expAll, "missionCountAll", u.completions.size()),
                "userEntity", obj("id", u.id, "daily_mission", dailyDone, "integralBalance", (int) u.credits,
                        "empirical_value", u.exp, "name", u.name, "sign_in", u.signDays.contains(today()) ? 1 : 0,
                        "userLevel", level(u.exp)));
    }

    // ---------------------------------------------------------------- upload (COS stand-in target)

    private Object uploadParams(Req r) {
        User u = user(r.qInt("user_id"));
        String ext = r.q("ext") == null ? "" : r.q("ext").replaceAll("[^A-Za-z0-9]", "");
        String cosPath = "/avatar/" + u.id + "/" + System.currentTimeMillis() + "." + (ext.isEmpty() ? "jpg" : ext);
        // The sign is a random token remembered for this bucket and path, not a real signature.
        // Real COS v4 signs are HMAC-SHA1 values made with the account's secret key over the
        // appid, the bucket and an expiry time.
        String sign = UUID.randomUUID().toString().replace("-", "");
        uploadSigns.put("avatars" + cosPath, sign);
        return obj("bucket", "avatars", "cosPath", cosPath, "sign", sign);
    }

    /** GET /cos/{bucket}{cosPath} serves a stored upload. */
    private void storedFile(HttpExchange ex, String key) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(key);
        }
        if (bytes == null) {
            send(ex, 404, "application/json", json(envelope(404, "not found", null)));
        } else {
            send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    /**
     * The COS stand-in's put: POST /files/v2/{appid}/{bucket}{cosPath}, header Authorization = the
     * sign that getUploadParams issued for that address, multipart fields op=upload, insertOnly and
     * filecontent. The bytes are kept in memory and served at /cos/{bucket}{cosPath}.
     */
    private void cosUpload(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/');
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(ex.getRequestMethod()) || slash < 0 || type == null || !type.startsWith("multipart/form-data")) {
            send(ex, 400, "application/json", json(envelope(BAD_REQUEST, "expected a multipart POST", null)));
            return;
        }
        // The first path segment is the appid and is dropped here, so every appid writes to one
        // store. In real COS v4 the appid names the account whose bucket is addressed.
        String key = path.substring(slash + 1);
        Map<String, byte[]> parts = multipart(readAll(ex.getRequestBody()), type);
        byte[] file = parts.get("filecontent");
        String insertOnly = parts.containsKey("insertOnly") ? new String(parts.get("insertOnly"), StandardCharsets.UTF_8) : "0";
        synchronized (this) {
            String issued = uploadSigns.get(key);
            // The Authorization header must equal the token issued for this address, and nothing
            // expires or is used up, so the same sign passes again for a later upload there. A
            // real COS sign stops working at its expiry time.
            if (issued == null || !issued.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 403, "application/json", json(envelope(-403, "upload address or sign not issued", null)));
                return;
            }
            if (file == null || file.length == 0 || !parts.containsKey("op")) {
                send(ex, 400, "application/json", json(envelope(BAD_REQUEST, "no file", null)));
                return;
            }
            if ("1".equals(insertOnly) && uploads.containsKey(key)) {
                send(ex, 409, "application/json", json(envelope(-409, "file already exists", null)));
                return;
            }
            uploads.put(key, file);
        }
        // The returned URLs point at this server's /cos/ path, and the bytes live in memory only
        // until the server stops. Real COS answers with addresses on its own download domain.
        String url = baseUrl() + "cos/" + key;
        send(ex, 200, "application/json", json(envelope(OK, "SUCCESS",
                obj("access_url", url, "source_url", url, "url", url, "resource_path", "/" + key))));
    }

    /** Form fields by name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, content);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- catalogue helpers

    private void addComic(JsonObject o, int type) {
        Comic c = new Comic();
        c.id = o.get("id").getAsInt();
        c.type = type;
        c.title = o.get("title").getAsString();
        c.author = o.get("author").getAsInt();
        for (JsonElement e : o.getAsJsonArray("categories")) {
            c.categories.add(e.getAsInt());
        }
        c.hot = o.get("hot").getAsDouble();
        c.finished = o.get("finished").getAsInt();
        c.weekday = o.get("weekday").getAsInt();
        c.subtitle = o.get("subtitle").getAsString();
        c.introduction = o.get("introduction").getAsString();
        for (JsonElement e : o.getAsJsonArray("chapters")) {
            JsonObject co = e.getAsJsonObject();
            Chap ch = new Chap();
            ch.id = co.get("id").getAsInt();
            ch.comicId = c.id;
            ch.index = c.chapters.size() + 1;
            ch.title = co.get("title").getAsString();
            ch.price = co.get("price").getAsInt();
            ch.pages = co.get("pages").getAsInt();
            ch.created = LocalDate.parse(co.get("created").getAsString()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            c.chapters.add(ch);
            chapters.put(ch.id, ch);
        }
        comics.put(c.id, c);
    }

    /** The local catalogue (type 1) is open only while the piracy switch is on. */
    private boolean open(int type) {
        return type != 1 || config.get("piracySwitch").getAsInt() == 1;
    }

    private List<Comic> catalogue(int type) {
        List<Comic> list = new ArrayList<>();
        for (Comic c : comics.values()) {
            if (c.type == type && open(type)) {
                list.add(c);
            }
        }
        return list;
    }

    /** type -1 accepts either catalogue. */
    private Comic comic(Integer id, int type) {
        Comic c = id == null ? null : comics.get(id);
        if (c == null || type >= 0 && c.type != type || !open(c.type)) {
            throw new ApiError(NO_DATA, "no such manga");
        }
        return c;
    }

    private Chap chapter(Integer id, int type) {
        Chap ch = id == null ? null : chapters.get(id);
        if (ch == null) {
            throw new ApiError(NO_DATA, "no such chapter");
        }
        comic(ch.comicId, type);
        return ch;
    }

    private User optionalUser(Integer id) {
        return id == null ? null : user(id);
    }

    private JsonObject author(Comic c) {
        return obj("id", c.author, "name", authors.get(c.author));
    }

    private JsonArray categoriesOf(Comic c) {
        JsonArray list = new JsonArray();
        for (Integer id : c.categories) {
            list.add(obj("id", id, "title", categories.get(id)));
        }
        return list;
    }

    private String image(String path) {
        return baseUrl() + "img/" + path;
    }

    private String cover(Comic c, String size) {
        return image("cover/" + c.id + size + ".png");
    }

    /** Page file names start with "<width>_<height>_", which the reader reads for the page size. */
    private String pageUrl(Chap ch, int n) {
        return image("page/" + ch.id + "/800_1200_" + n + ".png");
    }

    private static String date(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date(millis));
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    /** The app takes a page shorter than pageSize (a category list: categoryPageSize) as the last one. */
    private <T> List<T> page(List<T> list, int page) {
        return page(list, page, pageSize);
    }

    private <T> List<T> page(List<T> list, int page, int size) {
        int from = (page - 1) * size;
        if (page < 1 || from >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** Bills and history. */
    private JsonObject pageable(List<JsonObject> list, int page) {
        JsonArray out = new JsonArray();
        for (JsonObject o : page(list, page)) {
            out.add(o);
        }
        return obj("list", out);
    }

    private static JsonObject result(int code, String message) {
        return obj("resultCode", code, "message", message);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof String) {
                o.addProperty(k, (String) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v == null) {
                o.add(k, JsonNull.INSTANCE);
            } else {
                throw new IllegalArgumentException(k);
            }
        }
        return o;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Integer intOf(JsonObject o, String name) {
        Long v = longOf(o, name);
        return v == null ? null : (int) (long) v;
    }

    private static Long longOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            return e.getAsJsonPrimitive().isBoolean() ? null : e.getAsLong();
        } catch (RuntimeException ex) {
            throw new ApiError(BAD_REQUEST, "bad value for " + name);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    private void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // Every image path gets the same grey 40x60 PNG, whichever cover, banner, category
            // picture or page it names, where a real image host returns the picture itself. Page
            // names still say 800x1200.
            if (path.startsWith("/img/") && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "image/png", placeholderPng);
                return;
            }
            if (path.startsWith("/cos/") && "GET".equals(ex.getRequestMethod())) {
                storedFile(ex, path.substring(5));
                return;
            }
            if (path.startsWith("/files/v2/")) {
                cosUpload(ex, path.substring(10));
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path.substring(1));
            if (route == null) {
                send(ex, 404, "application/json", json(envelope(404, "not found", null)));
                return;
            }
            Req req = new Req(ex);
            JsonObject answer;
            try {
                synchronized (this) {
                    Object data = route.handle(req);
                    answer = envelope(OK, "ok", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                }
            } catch (ApiError e) {
                answer = envelope(e.code, e.getMessage(), null);
            }
            send(ex, 200, "application/json", json(answer));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", json(envelope(BAD_REQUEST, String.valueOf(e), null)));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = obj("code", code, "message", message);
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return o;
    }

    private byte[] json(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new ApiError(BAD_REQUEST, "bad query");
            }
        }
        return map;
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream("content.json");
        if (in == null) {
            throw new IOException("content.json is not on the class path beside ContentServer");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** The one placeholder image served for every cover, banner and page: a plain grey 40x60 PNG. */
    private static byte[] makePlaceholder() throws IOException {
        int width = 40;
        int height = 60;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            java.util.Arrays.fill(row, (byte) 0xDD);
            row[0] = 0;
            for (int y = 0; y < height; y++) {
                zip.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        pngChunk(png, "IHDR", header.array());
        pngChunk(png, "IDAT", pixels.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private interface Route {
        Object handle(Req request);
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its query parameters and, for POST, its JSON object body. */
    private static class Req {
        private final Map<String, String> query;
        private final String rawBody;
        private JsonObject body;

        Req(HttpExchange ex) throws IOException {
            query = parseQuery(ex.getRequestURI().getRawQuery());
            rawBody = "POST".equals(ex.getRequestMethod()) ? new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8) : null;
        }

        JsonObject body() {
            if (body == null) {
                try {
                    JsonElement e = rawBody == null ? null : new JsonParser().parse(rawBody);
                    if (e == null || !e.isJsonObject()) {
                        throw new ApiError(BAD_REQUEST, "request body is not a JSON object");
                    }
                    body = e.getAsJsonObject();
                } catch (JsonParseException e) {
                    throw new ApiError(BAD_REQUEST, "request body is not JSON");
                }
            }
            return body;
        }

        String q(String name) {
            return query.get(name);
        }

        Integer qInt(String name) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) {
                return null;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "bad value for " + name);
            }
        }

        int qIntOr(String name, int fallback) {
            Integer v = qInt(name);
            return v == null ? fallback : v;
        }

        int qPage(String name) {
            return Math.max(1, qIntOr(name, 1));
        }

        Integer bInt(String name) {
            return intOf(body(), name);
        }

        int bIntOr(String name, int fallback) {
            Integer v = bInt(name);
            return v == null ? fallback : v;
        }

        Long bLong(String name) {
            return longOf(body(), name);
        }

        String bStr(String name) {
            JsonElement e = body().get(name);
            return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        List<Integer> bInts(String name) {
            JsonElement e = body().get(name);
            List<Integer> list = new ArrayList<>();
            if (e == null || e.isJsonNull()) {
                return list;
            }
            if (!e.isJsonArray()) {
                throw new ApiError(BAD_REQUEST, name + " is not a list");
            }
            for (JsonElement item : e.getAsJsonArray()) {
                try {
                    list.add(item.getAsInt());
                } catch (RuntimeException ex) {
                    throw new ApiError(BAD_REQUEST, "bad value in " + name);
                }
            }
            return list;
        }
    }

    private static class Comic {
        int id;
        int type;
        String title;
        int author;
        final List<Integer> categories = new ArrayList<>();
        double hot;
        int finished;
        int weekday;
        String subtitle;
        String introduction;
        final List<Chap> chapters = new ArrayList<>();

        Chap latest() {
            return chapters.get(chapters.size() - 1);
        }

        boolean owns(Chap ch) {
            return ch != null && ch.comicId == id;
        }
    }

    private static class Chap {
        int id;
        int comicId;
        int index;
        String title;
        int price;
        int pages;
        long created;

        int isFree() {
            return price == 0 ? 1 : 0;
        }
    }

    private static class User {
        int id;
        String sdkId;
        String name;
        String avatar;
        Integer gender;
        Long birthday;
        double credits;
        int exp;
        Long vipBegin;
        Long vipEnd;
        /** manga id to the chapter given when it was added (may be null), in the order added */
        final LinkedHashMap<Integer, Integer> favorites = new LinkedHashMap<>();
        /** manga id to {chapter id, update time} */
        final Map<Integer, long[]> history = new HashMap<>();
        final Set<Integer> purchased = new HashSet<>();
        final Set<LocalDate> signDays = new HashSet<>();
        /** {task id, epoch day, coins, experience} */
        final List<long[]> completions = new ArrayList<>();
        /** newest first */
        final List<JsonObject> bills = new ArrayList<>();

        boolean inVip() {
            long now = System.currentTimeMillis();
            return vipBegin != null && vipEnd != null && vipBegin <= now && now <= vipEnd;
        }
    }

    private static class Comment {
        int id;
        boolean chapter;
        int target;
        int userId;
        String content;
        long time;
        Integer replyTo;
        final Set<Integer> likers = new HashSet<>();
    }

    private static class Order {
        String traceId;
        String orderId;
        int userId;
        int commodityId;
        boolean settled;
    }
}
