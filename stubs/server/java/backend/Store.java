// Stand-in for the app's backend: the in-memory state and the work behind each /mob/<name> endpoint
// (users, cards and their matching, talk, system messages, beans, the official activity, the
// shipped data and the files and images it serves).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {

    /** Cards per page of tuYuan_mobAllListTuYuan. */
    public static final int PAGE_SIZE = 10;
    /** Two cards without a shared label still meet when they were sent this close (metres). */
    public static final double NEAR_METRES = 1000;
    /** Beans for sending a card, and for each meet (to both owners). */
    public static final int SEND_BEANS = 2;
    public static final int MEET_BEANS = 1;
    public static final String DEFAULT_HEAD_IMG = "upload/defaultHeadImg.png";
    public static final String PRIVACY_PATH = "file/other/privacyProtocol.txt";
    public static final String APK_PATH = "file/app/meetos.apk";

    public static class User {
        public String encoded, phone, password, openid, nickname, headImg = DEFAULT_HEAD_IMG;
        public Integer sex = 0, emotion;
        public String birthday, constellation, signature, party, habitat, company, job = "", custom;
        public int wjd;
    }

    public static class Label {
        public String encoded, name;
        /** 1, 2 or 3: the answer's one, two, three. */
        public int group;
    }

    public static class Card {
        public int id;
        public String encoded, usEncoded, img, customLabel;
        /** the card's meet code (mtEncoded): its matches are the Meets naming the card */
        public String mtEncoded;
        public double lat, lng;
        public List<String> labels = new ArrayList<>();
        public long createTime;
    }

    /** One recorded meet: two cards of two users matched. */
    public static class Meet {
        public String tyOne, tyTwo, usOne, usTwo, similarLabel;
        public int fate;
        /** seconds between the two cards */
        public long time;
        /** metres between the two cards */
        public double distance;
    }

    public static class Laud {
        public String usEncoded, tyEncoded, mtEncoded;
    }

    public static class Report {
        public String targetUsEncoded, targetEncoded;
    }

    public static class Comment {
        public String usEncoded, targetEncoded, tyEncoded, content;
    }

    public static class Conversation {
        public int id;
        public String usOne, usTwo, tyEncoded, content = "";
        public long updateTime;
        /** 1 read, 0 unread, for usOne and usTwo */
        public int oneRead = 1, twoRead = 1;
    }

    public static class SysMsg {
        public String usEncoded, content, mtEncoded, tyEncoded;
        /** 0 unread, 1 read */
        public int state;
    }

    public static class Integral {
        public String usEncoded, actTypeStr;
        public int integral;
        public long createTime;
    }

    public static class Feedback {
        public String usEncoded, email, content;
    }

    public static class Activity {
        public String encoded, img;
    }

    public static class ActivityComment {
        public String usEncoded, content;
        public long createTime;
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public String filename;
        public byte[] bytes;
    }

    /** A refusal: answered as state "error" with this msg. */
    static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    /**
     * All users, tokens, cards and everything else live only in these in-memory collections and
     * are lost when the process stops, whereas the real backend keeps registered accounts and sent
     * cards between runs.
     */
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** the code each phone may use now (removed once used) */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** the last code sent to each phone */
    private final Map<String, String> lastSms = new HashMap<>();
    private final List<Label> labels = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    private final List<Meet> meets = new ArrayList<>();
    private final List<Laud> lauds = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private final List<SysMsg> sysmsgs = new ArrayList<>();
    private final List<Integral> integrals = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final List<ActivityComment> activityComments = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Activity activity = new Activity();
    private final Random random = new Random();
    private int nextId = 1;
    private String baseUrl = "";

    public Store() {
        String[][] groups = {
                {"风景", "美食", "旅行", "街拍", "建筑", "宠物"},
                {"开心", "平静", "想念", "孤独", "期待"},
                {"清晨", "午后", "黄昏", "夜晚"}};
        for (int g = 0; g < groups.length; g++) {
            for (String name : groups[g]) {
                Label label = new Label();
                label.encoded = UUID.nameUUIDFromBytes(("label:" + name).getBytes(StandardCharsets.UTF_8))
                        .toString().replace("-", "");
                label.name = name;
                label.group = g + 1;
                labels.add(label);
            }
        }

        activity.encoded = code();
        activity.img = "file/activity/" + activity.encoded + ".png";

        files.put(DEFAULT_HEAD_IMG, png(96, 96, new Color(0xB0BEC5)));
        files.put("file/words/first.png", png(360, 640, new Color(0x53A6D0)));
        files.put("file/words/logo.png", png(96, 96, new Color(0x0E202E)));
        files.put(activity.img, png(360, 640, new Color(0xFF7F50)));
        files.put(PRIVACY_PATH, ("隐私协议\n\n"
                + "1. 我们只收集提供服务所需的信息: 手机号、你发布的风景卡图片、标签和发卡位置.\n"
                + "2. 发卡位置只用于计算两张风景卡之间的距离,不会向其他用户展示具体位置.\n"
                + "3. 你可以随时删除自己发布的风景卡.\n"
                + "4. 我们不会向第三方出售你的个人信息.\n").getBytes(StandardCharsets.UTF_8));
        // The served download is 32 KiB of generated filler bytes, not an installable Android
        // package as the real backend's APK is.
        byte[] apk = new byte[32 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        files.put(APK_PATH, apk);
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ------------------------------------------------------------------ test access (copies)

    /** The last SMS code sent to the phone (register or forgotten password), null if none. */
    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized User user(String phone) {
        for (User u : users) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user a token is signed in as, null if none. */
    public synchronized User userByToken(String token) {
        return findUser(tokens.get(token));
    }

    /** The code of the label with that name (for llEncodeds), null if none. */
    public synchronized String labelCode(String name) {
        for (Label l : labels) {
            if (l.name.equals(name)) {
                return l.encoded;
            }
        }
        return null;
    }

    public synchronized List<Card> cardsOf(String usEncoded) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards) {
            if (c.usEncoded.equals(usEncoded)) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized List<Meet> meets() {
        return new ArrayList<>(meets);
    }

    public synchronized List<Laud> lauds() {
        return new ArrayList<>(lauds);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Comment> comments() {
        return new ArrayList<>(comments);
    }

    public synchronized List<Conversation> conversations() {
        return new ArrayList<>(conversations);
    }

    public synchronized List<SysMsg> sysmsgsOf(String usEncoded) {
        List<SysMsg> list = new ArrayList<>();
        for (SysMsg m : sysmsgs) {
            if (m.usEncoded.equals(usEncoded)) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized List<Integral> integralsOf(String usEncoded) {
        List<Integral> list = new ArrayList<>();
        for (Integral i : integrals) {
            if (i.usEncoded.equals(usEncoded)) {
                list.add(i);
            }
        }
        return list;
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<ActivityComment> activityComments() {
        return new ArrayList<>(activityComments);
    }

    public Activity activity() {
        return activity;
    }

    /** A served file or image by its path (e.g. "upload/x.jpg"), null if none. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ------------------------------------------------------------------ endpoints

    /** The answer to /mob/<name>, or null for an unknown name. */
    public synchronized JSONObject mob(String name, Map<String, String> p, Upload file) {
        try {
            Object data;
            switch (name) {
                case "sms_mobSendSmsCheckPhone": data = sendSms(p, false); break;
                case "sms_mobForgetPassword": data = sendSms(p, true); break;
                case "users_mobPhoneAddUsers": data = phoneAddUsers(p); break;
                case "users_mobPhoneLogin": data = phoneLogin(p); break;
                case "users_mobWexLogin": data = wexLogin(p); break;
                case "users_mobForgetPassword": data = forgetPassword(p); break;
                case "users_mobInfoUsers": data = selfJson(requireUser(p), p.get("token")); break;
                case "users_mobInfoOUsers": data = otherUserJson(requireUserByEncoded(p.get("usEncoded"))); break;
                case "users_mobUpdateUsers": data = updateUsers(p); break;
                case "users_mobUpdateHeadImg": data = updateHeadImg(p, file); break;
                case "label_mobListLabel": return labelAnswer();
                case "appWords_mobListAppWords": data = appWords(); break;
                case "tuYuan_iosSaveTuYuan": data = saveTuYuan(p, file); break;
                case "tuYuan_mobAllListTuYuan": data = allListTuYuan(p); break;
                case "tuYuan_mobInfoTuYuan": data = infoTuYuan(p); break;
                case "tuYuan_mobListTuYuanUs": data = listTuYuanUs(p); break;
                case "tuYuan_mobDelTuYuan": data = delTuYuan(p); break;
                case "meet_mobLastInfoMeet": data = lastInfoMeet(p); break;
                case "meet_mobIndexInfoMeet": data = indexInfoMeet(p); break;
                case "meet_mobInfoMeetMsg": data = infoMeetMsg(p); break;
                case "laud_mobAddLaud": data = addLaud(p); break;
                case "report_mobAddReport": data = addReport(p); break;
                case "comment_mobAddComment": data = addComment(p); break;
                case "comment_mobInfoComment": data = infoComment(p); break;
                case "conversation_mobListConversation": data = listConversation(p); break;
                case "conversation_mobUpdateConversation": data = updateConversation(p); break;
                case "sysmsg_mobListSysmsg": data = listSysmsg(p); break;
                case "sysmsg_mobCountSysmsg": data = countSysmsg(p); break;
                case "integral_mobListIntegral": data = listIntegral(p); break;
                case "feedback_mobAddFeedback": data = addFeedback(p); break;
                case "activity_mobInfoActivity": data = infoActivity(p); break;
                case "activityComment_mobListActivityComment": data = listActivityComment(p); break;
                case "activityComment_mobAddActivityComment": data = addActivityComment(p); break;
                case "activity_mobListActivitySort": data = listActivitySort(p); break;
                default: return null;
            }
            JSONObject answer = new JSONObject(true);
            answer.put("state", "success");
            answer.put("data", data);
            return answer;
        } catch (Refusal r) {
            return error(r.getMessage());
        }
    }

    static JSONObject error(String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("state", "error");
        answer.put("msg", msg);
        return answer;
    }

    // ---- users

    /** A code for a phone that must be registered (new password) or must not be (register). */
    private Object sendSms(Map<String, String> p, boolean registered) {
        String phone = requirePhone(p);
        if (registered != (user(phone) != null)) {
            throw new Refusal(registered ? "该手机号未注册" : "该手机号已注册");
        }
        sendSms(phone);
        return null;
    }

    /** The SMS gateway's stand-in: a six-digit code, printed on the server's output. */
    private void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private void checkSmsCode(String phone, String code) {
        if (code.isEmpty()) {
            throw new Refusal("验证码不能为空");
        }
        if (!code.equals(smsCodes.get(phone))) {
            throw new Refusal("验证码错误");
        }
    }

    private Object phoneAddUsers(Map<String, String> p) {
        String phone = requirePhone(p);
        String password = val(p, "password");
        if (user(phone) != null) {
            throw new Refusal("该手机号已注册");
        }
        checkSmsCode(phone, val(p, "code"));
        if (password.isEmpty()) {
            throw new Refusal("密码不能为空");
        }
        smsCodes.remove(phone);
        User u = newUser("卡米" + phone.substring(Math.max(0, phone.length() - 4)));
        u.phone = phone;
        u.password = password;
        return selfJson(u, newToken(u));
    }

    private Object phoneLogin(Map<String, String> p) {
        String phone = requirePhone(p);
        String password = val(p, "password");
        if (password.isEmpty()) {
            throw new Refusal("密码不能为空");
        }
        User u = user(phone);
        if (u == null) {
            throw new Refusal("该手机号未注册");
        }
        if (!password.equals(u.password)) {
            throw new Refusal("密码错误");
        }
        return selfJson(u, newToken(u));
    }

    /** The WeChat code stands for the WeChat identity: the same code, the same user. */
    private Object wexLogin(Map<String, String> p) {
        String code = val(p, "code");
        if (code.isEmpty()) {
            throw new Refusal("微信授权失败");
        }
        User u = null;
        for (User x : users) {
            if (code.equals(x.openid)) {
                u = x;
            }
        }
        if (u == null) {
            u = newUser("微信用户" + (users.size() + 1));
            u.openid = code;
        }
        return selfJson(u, newToken(u));
    }

    private Object forgetPassword(Map<String, String> p) {
        String phone = requirePhone(p);
        String password = val(p, "password");
        User u = user(phone);
        if (u == null) {
            throw new Refusal("该手机号未注册");
        }
        checkSmsCode(phone, val(p, "code"));
        if (password.isEmpty()) {
            throw new Refusal("密码不能为空");
        }
        smsCodes.remove(phone);
        u.password = password;
        return selfJson(u, newToken(u));
    }

    private Object updateUsers(Map<String, String> p) {
        User u = requireUser(p);
        String[] keys = {"nickname", "birthday", "constellation", "sex", "party", "habitat", "company", "job",
                "emotion", "custom", "signature"};
        boolean changed = false;
        for (String key : keys) {
            if (!p.containsKey(key)) {
                continue;
            }
            String value = p.get(key);
            changed = true;
            switch (key) {
                case "nickname": u.nickname = value; break;
                case "birthday": u.birthday = String.valueOf(number(value)); break;
                case "constellation": u.constellation = value; break;
                case "sex": u.sex = (int) number(value); break;
                case "party": u.party = value; break;
                case "habitat": u.habitat = value; break;
                case "company": u.company = value; break;
                case "job": u.job = value; break;
                case "emotion": u.emotion = (int) number(value); break;
                case "custom": u.custom = value; break;
                default: u.signature = value; break;
            }
        }
        if (!changed) {
            throw new Refusal("没有要修改的资料");
        }
        return selfJson(u, p.get("token"));
    }

    private Object updateHeadImg(Map<String, String> p, Upload file) {
        User u = requireUser(p);
        u.headImg = storeUpload(file, "upload/head_" + code());
        return selfJson(u, p.get("token"));
    }

    // ---- shipped data

    private JSONObject labelAnswer() {
        JSONObject answer = new JSONObject(true);
        answer.put("state", "success");
        String[] keys = {"one", "two", "three"};
        for (int g = 1; g <= 3; g++) {
            JSONArray list = new JSONArray();
            for (Label l : labels) {
                if (l.group == g) {
                    JSONObject j = new JSONObject(true);
                    j.put("encoded", l.encoded);
                    j.put("name", l.name);
                    list.add(j);
                }
            }
            answer.put(keys[g - 1], list);
        }
        return answer;
    }

    /** The app words by the codes the app reads them under: first-page image, logo, side text and colour, "in time" text and colour. */
    private Object appWords() {
        JSONObject words = new JSONObject(true);
        words.put("c6bd175f39e34a9c8a1cff900ed4cbcc", word(baseUrl + "/file/words/first.png", null));
        words.put("fce31284e5da4b56b362339315c5dbd3", word(baseUrl + "/file/words/logo.png", null));
        words.put("16bc0dccccf74f79b467ee31099fbc03", word("官方活动", "#53A6D0"));
        words.put("414ae3ccbc184e3b862508126700d6f0", word("正在进行", "#FF7F50"));
        return words;
    }

    private static JSONObject word(String dataValue, String description) {
        JSONObject j = new JSONObject(true);
        j.put("dataValue", dataValue);
        j.put("description", description);
        return j;
    }

    // ---- cards

    private Object saveTuYuan(Map<String, String> p, Upload file) {
        User u = requireUser(p);
        List<String> chosen = new ArrayList<>();
        for (String code : val(p, "llEncodeds").split(",")) {
            code = code.trim();
            if (code.isEmpty() || chosen.contains(code)) {
                continue;
            }
            if (findLabel(code) == null) {
                throw new Refusal("标签不存在");
            }
            chosen.add(code);
        }
        String custom = val(p, "customLabel").trim();
        if (chosen.isEmpty() && custom.isEmpty()) {
            throw new Refusal("请选择任意一个标签或者自己输入一个");
        }
        Card card = new Card();
        card.id = nextId++;
        card.encoded = code();
        card.mtEncoded = code();
        card.usEncoded = u.encoded;
        card.img = storeUpload(file, "upload/" + card.encoded);
        card.lat = decimal(val(p, "ty.lat"));
        card.lng = decimal(val(p, "ty.lng"));
        card.labels = chosen;
        card.customLabel = custom;
        card.createTime = now();
        cards.add(card);
        addIntegral(u, "发布风景卡", SEND_BEANS);
        match(card, u);
        return cardJson(card, u);
    }

    /**
     * Matches a new card with every card of the other users: shared labels (chosen labels, and the
     * custom label when the same), distance from lat/lng and the time gap give a fate score; the
     * cards meet when they share a label or lie within NEAR_METRES. Each meet is recorded, and both
     * owners get a system message and beans.
     */
    private void match(Card card, User owner) {
        List<Meet> found = new ArrayList<>();
        for (Card other : cards) {
            if (other == card || other.usEncoded.equals(card.usEncoded)) {
                continue;
            }
            List<String> shared = sharedLabels(card, other);
            double distance = distance(card.lat, card.lng, other.lat, other.lng);
            if (shared.isEmpty() && distance > NEAR_METRES) {
                continue;
            }
            Meet m = new Meet();
            m.tyOne = card.encoded;
            m.tyTwo = other.encoded;
            m.usOne = card.usEncoded;
            m.usTwo = other.usEncoded;
            m.similarLabel = String.join(" ", shared);
            m.distance = Math.round(distance * 10) / 10.0;
            m.time = Math.abs(card.createTime - other.createTime);
            m.fate = fate(shared.size(), distance, m.time);
            meets.add(m);
            found.add(m);

            User otherOwner = findUser(other.usEncoded);
            addSysMsg(otherOwner, "你的风景卡与" + name(owner) + "的风景卡相遇了,缘分指数" + m.fate,
                    other.mtEncoded, other.encoded);
            addIntegral(otherOwner, "风景卡相遇", MEET_BEANS);
            addIntegral(owner, "风景卡相遇", MEET_BEANS);
        }
        if (found.isEmpty()) {
            addSysMsg(owner, "风景卡发布成功,暂时还没有遇见其他风景卡", null, null);
        } else {
            int best = 0;
            for (Meet m : found) {
                best = Math.max(best, m.fate);
            }
            addSysMsg(owner, "你的风景卡遇见了" + found.size() + "张风景卡,最高缘分指数" + best,
                    card.mtEncoded, card.encoded);
        }
    }

    private List<String> sharedLabels(Card a, Card b) {
        List<String> shared = new ArrayList<>();
        for (String code : a.labels) {
            if (b.labels.contains(code)) {
                shared.add(findLabel(code).name);
            }
        }
        if (!a.customLabel.isEmpty() && a.customLabel.equalsIgnoreCase(b.customLabel)) {
            shared.add(a.customLabel);
        }
        return shared;
    }

    /** 0..100: shared labels up to 50, nearness up to 30 (within 10 km), time up to 20 (within 7 days). */
    static int fate(int shared, double distance, long seconds) {
        double labelScore = shared == 0 ? 0 : 30 + 10 * (Math.min(shared, 3) - 1);
        double distanceScore = 30 * Math.max(0, 1 - distance / 10000);
        double timeScore = 20 * Math.max(0, 1 - seconds / (7 * 86400.0));
        return (int) Math.min(100, Math.round(labelScore + distanceScore + timeScore));
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Page `page` of the other users' cards, newest first, and the activities on page 1. */
    private Object allListTuYuan(Map<String, String> p) {
        User viewer = optionalUser(p);
        int page = Math.max(1, (int) decimal(val(p, "page")));
        List<Card> list = new ArrayList<>();
        for (Card c : newestFirst(cards)) {
            if (viewer == null || !c.usEncoded.equals(viewer.encoded)) {
                list.add(c);
            }
        }
        JSONArray tyList = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            tyList.add(cardJson(list.get(i), viewer));
        }
        JSONObject data = new JSONObject(true);
        if (page == 1) {
            JSONArray alist = new JSONArray();
            alist.add(activityJson());
            data.put("alist", alist);
        }
        data.put("tyList", tyList);
        return data;
    }

    /** A card: by tyEncoded, or else the card of the conversation with usEncoded, or else usEncoded's last card. */
    private Object infoTuYuan(Map<String, String> p) {
        User viewer = optionalUser(p);
        String tyEncoded = val(p, "tyEncoded");
        Card card = null;
        if (!tyEncoded.isEmpty()) {
            card = findCard(tyEncoded);
        } else {
            String usEncoded = val(p, "usEncoded");
            Conversation c = viewer == null ? null : findConversation(viewer.encoded, usEncoded);
            if (c != null && c.tyEncoded != null) {
                card = findCard(c.tyEncoded);
            }
            if (card == null) {
                List<Card> theirs = newestFirst(cardsOf(usEncoded));
                card = theirs.isEmpty() ? null : theirs.get(0);
            }
        }
        if (card == null) {
            throw new Refusal("风景卡不存在");
        }
        return cardJson(card, viewer);
    }

    private Object listTuYuanUs(Map<String, String> p) {
        User owner = requireUserByEncoded(p.get("usEncoded"));
        User viewer = optionalUser(p);
        JSONArray list = new JSONArray();
        for (Card c : newestFirst(cardsOf(owner.encoded))) {
            list.add(cardJson(c, viewer));
        }
        return list;
    }

    private Object delTuYuan(Map<String, String> p) {
        User u = requireUser(p);
        Card card = requireCard(p);
        if (!card.usEncoded.equals(u.encoded)) {
            throw new Refusal("只能删除自己的风景卡");
        }
        cards.remove(card);
        return null;
    }

    private Card requireCard(Map<String, String> p) {
        Card card = findCard(val(p, "tyEncoded"));
        if (card == null) {
            throw new Refusal("风景卡不存在");
        }
        return card;
    }

    // ---- meets

    /** The signed-in user's last card first, then its matches; no data without a card. */
    private Object lastInfoMeet(Map<String, String> p) {
        User u = requireUser(p);
        List<Card> mine = newestFirst(cardsOf(u.encoded));
        if (mine.isEmpty()) {
            return null;
        }
        return meetJson(mine.get(0), u);
    }

    /** The matches of card tyEncoded. */
    private Object indexInfoMeet(Map<String, String> p) {
        User viewer = optionalUser(p);
        Card card = requireCard(p);
        JSONObject data = meetJson(card, viewer);
        data.getJSONArray("tyList").remove(0);
        return data;
    }

    /** A meet's card (mtEncoded, else tyEncoded) first, then its matches. */
    private Object infoMeetMsg(Map<String, String> p) {
        User viewer = optionalUser(p);
        String mt = val(p, "mtEncoded");
        Card card = null;
        for (Card c : cards) {
            if (c.mtEncoded.equals(mt)) {
                card = c;
            }
        }
        if (card == null) {
            card = findCard(val(p, "tyEncoded"));
        }
        if (card == null) {
            throw new Refusal("遇见记录不存在");
        }
        return meetJson(card, viewer);
    }

    private JSONObject meetJson(Card card, User viewer) {
        JSONArray tyList = new JSONArray();
        tyList.add(cardJson(card, viewer));
        for (Meet m : matchesOf(card)) {
            Card other = findCard(m.tyOne.equals(card.encoded) ? m.tyTwo : m.tyOne);
            JSONObject j = cardJson(other, viewer);
            j.put("fate", String.valueOf(m.fate));
            j.put("time", m.time);
            j.put("distance", m.distance);
            j.put("similarLabel", m.similarLabel);
            tyList.add(j);
        }
        JSONObject data = new JSONObject(true);
        data.put("encoded", card.mtEncoded);
        data.put("tyList", tyList);
        return data;
    }

    /** The meets naming the card whose other card still exists, best fate first. */
    private List<Meet> matchesOf(Card card) {
        List<Meet> list = new ArrayList<>();
        for (Meet m : meets) {
            String other = m.tyOne.equals(card.encoded) ? m.tyTwo : m.tyTwo.equals(card.encoded) ? m.tyOne : null;
            if (other != null && findCard(other) != null) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt((Meet m) -> -m.fate));
        return list;
    }

    private Object addLaud(Map<String, String> p) {
        User u = requireUser(p);
        Card card = requireCard(p);
        Laud laud = findLaud(u.encoded, card.encoded);
        if (laud != null) {
            lauds.remove(laud);
            return 0;
        }
        laud = new Laud();
        laud.usEncoded = u.encoded;
        laud.tyEncoded = card.encoded;
        laud.mtEncoded = val(p, "mtEncoded");
        lauds.add(laud);
        return 1;
    }

    private Object addReport(Map<String, String> p) {
        requireUser(p);
        Report r = new Report();
        r.targetUsEncoded = val(p, "usEncoded");
        r.targetEncoded = val(p, "targetEncoded");
        reports.add(r);
        return null;
    }

    // ---- talk

    /** A comment to usEncoded on a card; an empty content only opens the conversation. */
    private Object addComment(Map<String, String> p) {
        User u = requireUser(p);
        User target = requireUserByEncoded(p.get("usEncoded"));
        String tyEncoded = val(p, "comment.tyEncoded");
        String content = val(p, "comment.content");
        Conversation c = conversation(u.encoded, target.encoded);
        if (!tyEncoded.isEmpty()) {
            c.tyEncoded = tyEncoded;
        }
        c.updateTime = now();
        setRead(c, u.encoded, 1);
        if (content.isEmpty()) {
            return null;
        }
        Comment comment = new Comment();
        comment.usEncoded = u.encoded;
        comment.targetEncoded = target.encoded;
        comment.tyEncoded = c.tyEncoded;
        comment.content = content;
        comments.add(comment);
        c.content = content;
        setRead(c, target.encoded, 0);
        return null;
    }

    /** The comments between the signed-in user and usEncoded (on card tyEncoded when given); marks them read. */
    private Object infoComment(Map<String, String> p) {
        User u = requireUser(p);
        String other = val(p, "usEncoded");
        String tyEncoded = val(p, "tyEncoded");
        JSONArray list = new JSONArray();
        for (Comment c : comments) {
            boolean between = (c.usEncoded.equals(u.encoded) && c.targetEncoded.equals(other))
                    || (c.usEncoded.equals(other) && c.targetEncoded.equals(u.encoded));
            if (between && (tyEncoded.isEmpty() || tyEncoded.equals(c.tyEncoded))) {
                list.add(commentJson(c));
            }
        }
        Conversation conversation = findConversation(u.encoded, other);
        if (conversation != null) {
            setRead(conversation, u.encoded, 1);
        }
        return list;
    }

    private Object listConversation(Map<String, String> p) {
        User u = requireUser(p);
        List<Conversation> mine = new ArrayList<>();
        for (Conversation c : conversations) {
            if (c.usOne.equals(u.encoded) || c.usTwo.equals(u.encoded)) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparingLong((Conversation c) -> -c.updateTime).thenComparingInt(c -> -c.id));
        JSONArray list = new JSONArray();
        for (Conversation c : mine) {
            list.add(conversationJson(c, u));
        }
        return list;
    }

    /** A message came from usEncoded (instant messaging): the conversation moves up, unread for the signed-in user. */
    private Object updateConversation(Map<String, String> p) {
        User u = requireUser(p);
        User other = requireUserByEncoded(p.get("usEncoded"));
        Conversation c = conversation(other.encoded, u.encoded);
        c.updateTime = now();
        setRead(c, u.encoded, 0);
        return null;
    }

    /** The conversation of the two users, begun by the first when there is none. */
    private Conversation conversation(String from, String to) {
        Conversation c = findConversation(from, to);
        if (c == null) {
            c = new Conversation();
            c.id = nextId++;
            c.usOne = from;
            c.usTwo = to;
            conversations.add(c);
        }
        return c;
    }

    private Object listSysmsg(Map<String, String> p) {
        User u = requireUser(p);
        JSONArray list = new JSONArray();
        List<SysMsg> mine = sysmsgsOf(u.encoded);
        Collections.reverse(mine);
        for (SysMsg m : mine) {
            JSONObject j = new JSONObject(true);
            j.put("content", m.content);
            j.put("mtEncoded", m.mtEncoded);
            j.put("tyEncoded", m.tyEncoded);
            list.add(j);
            m.state = 1;
        }
        return list;
    }

    private Object countSysmsg(Map<String, String> p) {
        User u = requireUser(p);
        int unread = 0;
        for (SysMsg m : sysmsgs) {
            if (m.usEncoded.equals(u.encoded) && m.state == 0) {
                unread++;
            }
        }
        return unread;
    }

    private Object listIntegral(Map<String, String> p) {
        User u = requireUser(p);
        JSONArray list = new JSONArray();
        List<Integral> mine = integralsOf(u.encoded);
        Collections.reverse(mine);
        for (Integral i : mine) {
            JSONObject j = new JSONObject(true);
            j.put("actTypeStr", i.actTypeStr);
            j.put("integral", i.integral);
            j.put("createTime", String.valueOf(i.createTime));
            list.add(j);
        }
        return list;
    }

    private Object addFeedback(Map<String, String> p) {
        User u = requireUser(p);
        String content = val(p, "fb.content").trim();
        if (content.isEmpty()) {
            throw new Refusal("反馈内容不能为空");
        }
        Feedback f = new Feedback();
        f.usEncoded = u.encoded;
        f.email = val(p, "fb.email");
        f.content = content;
        feedbacks.add(f);
        return null;
    }

    // ---- official activity

    private void requireActivity(Map<String, String> p) {
        if (!activity.encoded.equals(val(p, "ayEncoded"))) {
            throw new Refusal("活动不存在");
        }
    }

    private Object infoActivity(Map<String, String> p) {
        optionalUser(p);
        requireActivity(p);
        return activityJson();
    }

    private Object listActivityComment(Map<String, String> p) {
        optionalUser(p);
        requireActivity(p);
        JSONArray list = new JSONArray();
        for (ActivityComment c : activityComments) {
            User u = findUser(c.usEncoded);
            JSONObject j = new JSONObject(true);
            j.put("headImg", u.headImg);
            j.put("usersName", u.nickname);
            j.put("createTime", String.valueOf(c.createTime));
            j.put("content", c.content);
            list.add(j);
        }
        return list;
    }

    private Object addActivityComment(Map<String, String> p) {
        User u = requireUser(p);
        requireActivity(p);
        String content = val(p, "content").trim();
        if (content.isEmpty()) {
            throw new Refusal("评论不能为空");
        }
        ActivityComment c = new ActivityComment();
        c.usEncoded = u.encoded;
        c.content = content;
        c.createTime = now();
        activityComments.add(c);
        return null;
    }

    /** Pairs of users ranked by the best fate of their meets (all made since the activity began with the store), then their fates' sum. */
    private Object listActivitySort(Map<String, String> p) {
        optionalUser(p);
        requireActivity(p);
        Map<String, JSONObject> pairs = new LinkedHashMap<>();
        for (Meet m : meets) {
            boolean swap = m.usOne.compareTo(m.usTwo) > 0;
            User u1 = findUser(swap ? m.usTwo : m.usOne);
            User u2 = findUser(swap ? m.usOne : m.usTwo);
            JSONObject j = pairs.computeIfAbsent(u1.encoded + "," + u2.encoded, k -> new JSONObject(true));
            j.put("usoneImg", u1.headImg);
            j.put("ustwoImg", u2.headImg);
            j.put("usoneNkne", u1.nickname);
            j.put("ustwoNkne", u2.nickname);
            j.put("score", Math.max(j.getIntValue("score"), m.fate));
            j.put("total", j.getIntValue("total") + m.fate);
        }
        List<JSONObject> ranked = new ArrayList<>(pairs.values());
        ranked.sort(Comparator.comparingInt((JSONObject j) -> -j.getIntValue("score"))
                .thenComparingInt(j -> -j.getIntValue("total")));
        return ranked;
    }

    // ------------------------------------------------------------------ JSON shapes

    private JSONObject selfJson(User u, String token) {
        JSONObject j = otherUserJson(u);
        j.put("token", token);
        j.put("phone", u.phone);
        return j;
    }

    private JSONObject otherUserJson(User u) {
        JSONObject j = new JSONObject(true);
        j.put("encoded", u.encoded);
        j.put("nickname", u.nickname);
        j.put("headImg", u.headImg);
        j.put("sex", u.sex);
        j.put("birthday", u.birthday);
        j.put("constellation", u.constellation);
        j.put("signature", u.signature);
        j.put("party", u.party);
        j.put("habitat", u.habitat);
        j.put("company", u.company);
        j.put("job", u.job);
        j.put("emotion", u.emotion);
        j.put("custom", u.custom);
        j.put("wjd", u.wjd);
        j.put("ctTuyuan", cardsOf(u.encoded).size());
        return j;
    }

    /** A card as the app's Yuanfk reads it, with the viewer's like. */
    private JSONObject cardJson(Card c, User viewer) {
        User owner = findUser(c.usEncoded);
        JSONArray tylList = new JSONArray();
        StringBuilder items = new StringBuilder();
        for (String code : c.labels) {
            Label l = findLabel(code);
            addTag(tylList, items, l.encoded, l.name, 0);
        }
        if (!c.customLabel.isEmpty()) {
            addTag(tylList, items, "", c.customLabel, 1);
        }
        JSONObject j = new JSONObject(true);
        j.put("id", c.id);
        j.put("encoded", c.encoded);
        j.put("usEncoded", c.usEncoded);
        j.put("mtEncoded", c.mtEncoded);
        j.put("img", c.img);
        j.put("headImg", owner.headImg);
        j.put("nickname", owner.nickname);
        j.put("sex", owner.sex);
        j.put("age", age(owner));
        j.put("constellation", owner.constellation);
        j.put("createTime", String.valueOf(c.createTime));
        j.put("tylList", tylList);
        j.put("items", items.toString());
        j.put("meetNum", matchesOf(c).size());
        j.put("isLaud", viewer != null && findLaud(viewer.encoded, c.encoded) != null ? 1 : 0);
        return j;
    }

    /** A label of a card (type 0: chosen, 1: custom) as the app's LabelEntity reads it, and its name in items. */
    private static void addTag(JSONArray tylList, StringBuilder items, String encoded, String name, int type) {
        JSONObject t = new JSONObject(true);
        t.put("encoded", encoded);
        t.put("labelName", name);
        t.put("type", type);
        tylList.add(t);
        items.append(items.length() > 0 ? " " : "").append(name);
    }

    private JSONObject activityJson() {
        JSONObject j = new JSONObject(true);
        j.put("encoded", activity.encoded);
        j.put("img", baseUrl + "/" + activity.img);
        return j;
    }

    private JSONObject commentJson(Comment c) {
        JSONObject j = new JSONObject(true);
        j.put("usEncoded", c.usEncoded);
        j.put("content", c.content);
        j.put("usersImg", findUser(c.usEncoded).headImg);
        return j;
    }

    /** A conversation as the viewer's MsgEntity: the other user's name and avatar, the viewer's read flag. */
    private JSONObject conversationJson(Conversation c, User viewer) {
        boolean viewerIsOne = c.usOne.equals(viewer.encoded);
        User other = findUser(viewerIsOne ? c.usTwo : c.usOne);
        JSONObject j = new JSONObject(true);
        j.put("usEncoded", other.encoded);
        j.put("name", other.nickname);
        j.put("img", other.headImg);
        j.put("content", c.content);
        j.put("updateTime", String.valueOf(c.updateTime));
        j.put("read", viewerIsOne ? c.oneRead : c.twoRead);
        return j;
    }

    // ------------------------------------------------------------------ helpers

    private User newUser(String nickname) {
        User u = new User();
        u.encoded = code();
        u.nickname = nickname;
        users.add(u);
        return u;
    }

    private String newToken(User u) {
        String token = code();
        tokens.put(token, u.encoded);
        return token;
    }

    private User requireUser(Map<String, String> p) {
        User u = userByToken(p.get("token"));
        if (u == null) {
            throw new Refusal("请先登录");
        }
        return u;
    }

    /** The signed-in user, or null without a token; a token that signs in nobody is refused. */
    private User optionalUser(Map<String, String> p) {
        return val(p, "token").isEmpty() ? null : requireUser(p);
    }

    private User requireUserByEncoded(String encoded) {
        User u = findUser(encoded);
        if (u == null) {
            throw new Refusal("用户不存在");
        }
        return u;
    }

    private static String requirePhone(Map<String, String> p) {
        String phone = val(p, "phone").trim();
        if (phone.isEmpty()) {
            throw new Refusal("电话号码不能为空");
        }
        if (phone.length() != 11 || !phone.chars().allMatch(Character::isDigit)) {
            throw new Refusal("电话号码不正确");
        }
        return phone;
    }

    private User findUser(String encoded) {
        for (User u : users) {
            if (u.encoded.equals(encoded)) {
                return u;
            }
        }
        return null;
    }

    private Card findCard(String encoded) {
        for (Card c : cards) {
            if (c.encoded.equals(encoded)) {
                return c;
            }
        }
        return null;
    }

    private Label findLabel(String encoded) {
        for (Label l : labels) {
            if (l.encoded.equals(encoded)) {
                return l;
            }
        }
        return null;
    }

    private Laud findLaud(String usEncoded, String tyEncoded) {
        for (Laud l : lauds) {
            if (l.usEncoded.equals(usEncoded) && l.tyEncoded.equals(tyEncoded)) {
                return l;
            }
        }
        return null;
    }

    private Conversation findConversation(String a, String b) {
        for (Conversation c : conversations) {
            if ((c.usOne.equals(a) && c.usTwo.equals(b)) || (c.usOne.equals(b) && c.usTwo.equals(a))) {
                return c;
            }
        }
        return null;
    }

    private static void setRead(Conversation c, String usEncoded, int read) {
        if (c.usOne.equals(usEncoded)) {
            c.oneRead = read;
        } else {
            c.twoRead = read;
        }
    }

    private void addSysMsg(User u, String content, String mtEncoded, String tyEncoded) {
        SysMsg m = new SysMsg();
        m.usEncoded = u.encoded;
        m.content = content;
        m.mtEncoded = mtEncoded;
        m.tyEncoded = tyEncoded;
        sysmsgs.add(m);
    }

    private void addIntegral(User u, String actTypeStr, int beans) {
        Integral i = new Integral();
        i.usEncoded = u.encoded;
        i.actTypeStr = actTypeStr;
        i.integral = beans;
        i.createTime = now();
        integrals.add(i);
        u.wjd += beans;
    }

    /** Keeps an uploaded image under base + its extension; returns the path the app's imgurl resolves. */
    private String storeUpload(Upload file, String base) {
        if (file == null || file.bytes == null || file.bytes.length == 0) {
            throw new Refusal("请选择一张图片");
        }
        String ext = "jpg";
        String name = file.filename == null ? "" : file.filename.toLowerCase();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && name.substring(dot + 1).matches("png|jpg|jpeg|gif|webp")) {
            ext = name.substring(dot + 1);
        }
        String path = base + "." + ext;
        files.put(path, file.bytes);
        return path;
    }

    private List<Card> newestFirst(List<Card> list) {
        List<Card> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((Card c) -> -c.createTime).thenComparingInt(c -> -c.id));
        return sorted;
    }

    private static String name(User u) {
        return u.nickname == null || u.nickname.isEmpty() ? "卡米" : u.nickname;
    }

    static Integer age(User u) {
        long birthday = 0;
        try {
            birthday = Long.parseLong(u.birthday);
        } catch (NumberFormatException e) {
            return null;
        }
        if (birthday <= 0) {
            return 0;
        }
        LocalDate born = Instant.ofEpochSecond(birthday).atZone(ZoneId.systemDefault()).toLocalDate();
        return Math.max(0, Period.between(born, LocalDate.now()).getYears());
    }

    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("资料格式不正确");
        }
    }

    private static double decimal(String value) {
        try {
            return value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String code() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A small solid PNG. */
    public static byte[] png(int width, int height, Color color) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
