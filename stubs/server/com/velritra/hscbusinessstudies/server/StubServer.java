/*
 * Stand-in for the app's PHP back end ws.velritra.php, which cannot be had here: a small
 * working replacement on 127.0.0.1 for the tests and the README's start command. It reads its
 * topics, flashcards, questions and purchase page from /server-data.json and keeps users and
 * their answers in memory.
 */
package com.velritra.hscbusinessstudies.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

public class StubServer extends NanoHTTPD {

    public static class User {
        public String uid, email, password, firstName, lastName, photo = "", premium = "1", token;
        public String reminderOn = "0", reminderTime = "8:0", frequency = "Daily";
        public Map<String, String> flashcardTags = new LinkedHashMap<>();
        public Map<String, Attempt> attempts = new LinkedHashMap<>();
    }

    public static class Attempt {
        public Map<String, String[]> answers = new LinkedHashMap<>();
        public String timer = "0", iscomplete = "0";
    }

    static final String EXAM = "exam";

    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** The URL query of every request, as sent. */
    public final List<String> queries = new ArrayList<>();
    private final File uploadDir;
    private int lastUid = 0, lastUpload = 0;

    public StubServer(int port) throws Exception {
        super("127.0.0.1", port);
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/server-data.json"), "UTF-8")) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        uploadDir = Files.createTempDirectory("stub-server-uploads").toFile();
        uploadDir.deleteOnExit();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getListeningPort() + "/");
    }

    public synchronized void reset() {
        users.clear();
        queries.clear();
        File[] files = uploadDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public synchronized User user(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("deprecation")
    public synchronized Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/uploads/")) {
            File file = new File(uploadDir, uri.substring("/uploads/".length()));
            try {
                return newFixedLengthResponse(Response.Status.OK, "image/png", new FileInputStream(file), file.length());
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
            }
        }
        if (!uri.equals("/ws.velritra.php")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
        queries.add(session.getQueryParameterString());
        JsonObject reply;
        try {
            Map<String, String> files = new HashMap<>();
            if (Method.POST.equals(session.getMethod())) {
                session.parseBody(files);
            }
            // NanoHTTPD saves every part that has a Content-Type, text parts too, as a file.
            Map<String, String> parms = new HashMap<>(session.getParms());
            for (Map.Entry<String, String> part : files.entrySet()) {
                if (parms.get(part.getKey()) == null) {
                    parms.put(part.getKey(), new String(Files.readAllBytes(Paths.get(part.getValue())), "UTF-8"));
                }
            }
            reply = handle(parms, files);
        } catch (Exception e) {
            reply = reply("0", "Something went wrong: " + e);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", reply.toString());
    }

    private JsonObject handle(Map<String, String> parms, Map<String, String> files) throws Exception {
        String op = value(parms, "op");
        String uid = value(parms, "uid");
        User user = null;
        if (uid.length() > 0) {
            user = users.get(uid);
            if (user == null || user.token == null || !user.token.equals(value(parms, "accesstoken"))) {
                return reply("2", "Your session has expired. Please login again.");
            }
        }
        switch (op) {
            case "register":
                return register(parms);
            case "login":
                return login(parms);
            case "getpurchaserate":
                JsonObject rates = reply("1", null);
                JsonArray list = new JsonArray();
                list.add(data.get("purchase"));
                rates.add("data", list);
                return rates;
            case "getflashcards":
                return flashcards(user, value(parms, "tpid"), value(parms, "fctype"));
            case "quickstartflashcard":
                return flashcards(user, null, value(parms, "fctype"));
            case "examsimulation":
                return questions(user, null, null);
            case "gettopicalquiz":
                return questions(user, value(parms, "tpid"), null);
            case "resumetopicalquiz":
                String tpid = value(parms, "tpid");
                Attempt attempt = user == null ? null : user.attempts.get(tpid);
                return questions(user, tpid, attempt == null ? new Attempt() : attempt);
            case "logout": case "remindersetting": case "editprofile": case "purchase":
            case "setflashcardanswer": case "setexamanswer": case "settopicalquizanswer": case "performanceanalytics":
                return user == null ? reply("0", "Please login first.") : userOp(op, user, parms, files);
            default:
                return reply("0", "Unknown op");
        }
    }

    private JsonObject userOp(String op, User user, Map<String, String> parms, Map<String, String> files) throws Exception {
        switch (op) {
            case "logout":
                user.token = null;
                return reply("1", "Logged out.");
            case "remindersetting":
                boolean set = value(parms, "type").equals("2");
                if (set) {
                    user.reminderOn = value(parms, "isreminderon");
                    user.reminderTime = value(parms, "remindertime");
                    user.frequency = value(parms, "frequency");
                }
                JsonObject settings = reply("1", set ? "Settings saved." : null);
                settings.add("data", object("isreminderon", user.reminderOn, "remindertime", user.reminderTime,
                        "frequency", user.frequency, "ispremium", user.premium));
                return settings;
            case "editprofile":
                user.firstName = value(parms, "firstname");
                user.lastName = value(parms, "lastname");
                if (files.get("uphoto") != null) {
                    String name = user.uid + "_" + (++lastUpload) + ".png";
                    Files.copy(Paths.get(files.get("uphoto")), new File(uploadDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    user.photo = name;
                }
                JsonObject profile = reply("1", "Profile updated.");
                profile.add("data", object("id", user.uid, "ufirstname", user.firstName, "ulastname", user.lastName,
                        "uemail", user.email, "uphoto", user.photo));
                return profile;
            case "purchase":
                if (value(parms, "transactionid").length() == 0) {
                    return reply("0", "Transaction id is missing.");
                }
                user.premium = "2";
                return reply("1", "Account upgraded.");
            case "setflashcardanswer":
                for (JsonElement element : new JsonParser().parse(value(parms, "fcdata")).getAsJsonArray()) {
                    String tag = text(element, "fctag");
                    if (tag.length() > 0 && !tag.equals("0")) {
                        user.flashcardTags.put(text(element, "fcid"), tag);
                    }
                }
                return reply("1", "Flashcards saved.");
            case "setexamanswer":
            case "settopicalquizanswer":
                String key = EXAM;
                if (op.equals("settopicalquizanswer")) {
                    key = value(parms, "tpid");
                    if (key.length() == 0) {
                        return reply("0", "Topic is missing.");
                    }
                }
                Attempt attempt = new Attempt();
                for (JsonElement element : new JsonParser().parse(value(parms, "quizdata")).getAsJsonArray()) {
                    attempt.answers.put(text(element, "qid"), new String[]{text(element, "qanswer"), text(element, "selectedans")});
                }
                attempt.timer = parms.containsKey("timer") ? value(parms, "timer") : "0";
                attempt.iscomplete = parms.containsKey("iscomplete") ? value(parms, "iscomplete") : "0";
                user.attempts.put(key, attempt);
                return reply("1", "Answers saved.");
            default:
                return analytics(user);
        }
    }

    private JsonObject register(Map<String, String> parms) {
        String email = value(parms, "uemail").trim();
        if (value(parms, "fname").length() == 0 || email.length() == 0 || value(parms, "upassword").length() == 0) {
            return reply("0", "Please fill in first name, email and password.");
        }
        if (user(email) != null) {
            return reply("0", "Email already registered.");
        }
        User user = new User();
        user.uid = String.valueOf(++lastUid);
        user.email = email;
        user.password = value(parms, "upassword");
        user.firstName = value(parms, "fname");
        user.lastName = value(parms, "lname");
        users.put(user.uid, user);
        return account(user, "Registration successful.");
    }

    private JsonObject login(Map<String, String> parms) {
        User user = user(value(parms, "uemail").trim());
        if (user == null || !user.password.equals(value(parms, "upassword"))) {
            return reply("0", "Invalid email or password.");
        }
        return account(user, "Login successful.");
    }

    private JsonObject account(User user, String msg) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject reply = reply("1", msg);
        reply.add("data", object("uid", user.uid, "ufirstname", user.firstName, "ulastname", user.lastName,
                "uemail", user.email, "uphoto", user.photo, "ispremium", user.premium, "isVerified", "1",
                "accesstoken", user.token));
        return reply;
    }

    private JsonObject flashcards(User user, String tpid, String fctype) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("flashcards")) {
            JsonObject card = element.getAsJsonObject();
            JsonObject topic = topic(text(card, "fctpid"));
            String tag = user == null ? null : user.flashcardTags.get(text(card, "fcid"));
            boolean tagged = !(fctype.equals("1") || fctype.equals("2") || fctype.equals("3")) || fctype.equals(tag);
            if ((tpid == null || tpid.equals(text(card, "fctpid"))) && tagged
                    && allowed(user, text(card, "fcispremium"), text(topic, "tpispremium"))) {
                JsonObject item = card.deepCopy();
                item.addProperty("tpname", text(topic, "tpname"));
                list.add(item);
            }
        }
        return listReply(list, "Flashcard Not Found.");
    }

    /** A topic's questions (all topics when tpid is null), with the stored answers when resuming. */
    private JsonObject questions(User user, String tpid, Attempt resume) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            String qid = text(question, "qid");
            if ((tpid != null && !tpid.equals(text(question, "tpid")))
                    || !allowed(user, text(question, "ispremium"), text(topic(text(question, "tpid")), "tpispremium"))) {
                continue;
            }
            JsonObject item = object("qid", qid, "question", text(question, "question"), "question_type", "1",
                    "question_explanation", text(question, "question_explanation"));
            JsonArray answers = new JsonArray();
            JsonArray texts = question.getAsJsonArray("answers");
            for (int i = 0; i < texts.size(); i++) {
                answers.add(object("aid", qid + (i + 1), "answer", texts.get(i).getAsString()));
            }
            item.add("answers", answers);
            item.addProperty("correct_ans", text(question, "correct_ans"));
            if (resume != null) {
                String[] stored = resume.answers.get(qid);
                item.addProperty("given_answer", stored == null ? "0" : stored[0]);
                item.addProperty("selected_answer", stored == null ? "0" : stored[1]);
            }
            list.add(item);
        }
        JsonObject reply = listReply(list, "Question Not Found.");
        reply.addProperty("timer", resume == null ? "0" : resume.timer);
        return reply;
    }

    private JsonObject analytics(User user) {
        JsonArray rows = new JsonArray();
        int[] topical = new int[2];
        for (JsonElement element : data.getAsJsonArray("topics")) {
            String tpid = text(element, "tpid");
            int[] score = score(user.attempts.get(tpid));
            if (score[1] > 0) {
                rows.add(row(tpid, text(element, "tpname"), score));
                topical[0] += score[0];
                topical[1] += score[1];
            }
        }
        int[] cards = new int[2];
        for (String tag : user.flashcardTags.values()) {
            cards[0] += tag.equals("2") ? 1 : 0;
            cards[1] += tag.equals("1") || tag.equals("2") ? 1 : 0;
        }
        int[] exam = score(user.attempts.get(EXAM));
        if (topical[1] + exam[1] + cards[1] == 0) {
            return reply("0", "No data found.");
        }
        JsonArray grid = new JsonArray();
        grid.add(tile("1", "Topical Quiz", topical));
        grid.add(tile("2", "Exam Simulation", exam));
        grid.add(tile("3", "Flashcards", cards));
        JsonObject reply = reply("1", null);
        JsonObject result = new JsonObject();
        result.add("list", rows);
        result.add("grid", grid);
        reply.add("data", result);
        return reply;
    }

    /** {correct, attempted} of one stored attempt; "0" is an unanswered question. */
    private int[] score(Attempt attempt) {
        int[] score = new int[2];
        if (attempt != null) {
            for (Map.Entry<String, String[]> answer : attempt.answers.entrySet()) {
                String given = answer.getValue()[0];
                if (given.length() > 0 && !given.equals("0")) {
                    score[1]++;
                    for (JsonElement question : data.getAsJsonArray("questions")) {
                        if (text(question, "qid").equals(answer.getKey()) && text(question, "correct_ans").equals(given)) {
                            score[0]++;
                        }
                    }
                }
            }
        }
        return score;
    }

    private JsonObject row(String id, String title, int[] score) {
        return object("id", id, "title", title, "subtitle", score[0] + " Correct / " + score[1] + " Attempted",
                "persantage", String.valueOf(score[1] == 0 ? 0 : score[0] * 100 / score[1]));
    }

    private JsonObject tile(String id, String title, int[] score) {
        JsonObject tile = row(id, title, score);
        tile.addProperty("correct", String.valueOf(score[0]));
        tile.addProperty("attempted", String.valueOf(score[1]));
        tile.addProperty("users", "0");
        tile.addProperty("isusers", "0");
        return tile;
    }

    private boolean allowed(User user, String itemPremium, String topicPremium) {
        return (user != null && user.premium.equals("2")) || !(itemPremium.equals("2") || topicPremium.equals("2"));
    }

    private JsonObject topic(String tpid) {
        for (JsonElement element : data.getAsJsonArray("topics")) {
            if (text(element, "tpid").equals(tpid)) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonObject listReply(JsonArray list, String emptyMsg) {
        JsonObject reply = list.size() == 0 ? reply("0", emptyMsg) : reply("1", null);
        reply.addProperty("total", String.valueOf(list.size()));
        reply.add("data", list);
        return reply;
    }

    private static JsonObject reply(String status, String msg) {
        JsonObject reply = object("status", status);
        if (msg != null) {
            reply.addProperty("msg", msg);
        }
        return reply;
    }

    private static JsonObject object(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return object;
    }

    private static String text(JsonElement element, String key) {
        JsonElement value = element.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String value(Map<String, String> parms, String key) {
        String value = parms.get(key);
        return value == null ? "" : value;
    }
}
