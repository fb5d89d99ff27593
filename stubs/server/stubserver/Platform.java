/*
 * Part of the stand-in learning-platform server (see LearningServer): the platform's state, held
 * in memory and loaded fresh from the seed, and one handler per API method. Every answer is
 * computed from that state and the request. Not the real platform; it only answers the way the
 * app expects.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

class Platform {
	static final String SITE = "http://www.learning-site.example/";
	static final String COURSE_SITE = "http://www.course-site.example/";
	/** Leaves out null members (an absent key reads as null in the app's beans). */
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** A reply: status code, content type and body. */
	static class Reply {
		final int status;
		final String contentType;
		final byte[] body;

		Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		static Reply json(JsonElement json) {
			return text(GSON.toJson(json), "application/json; charset=utf-8");
		}

		static Reply text(String text, String contentType) {
			return new Reply(200, contentType, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}

		static Reply notFound() {
			return new Reply(404, "text/plain; charset=utf-8", "Not Found".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	/** One user's study of one course. */
	static class Study {
		String lastLocation = "0";
		int progress;
		boolean finished;
		String lastNodeId = "";
		String startTime = "";
		Map<String, String[]> nodes = new HashMap<>(); // node id -> {status, time, date}
	}

	final Seed seed;
	final Map<String, Seed.User> users = new LinkedHashMap<>();
	final Map<String, Seed.Group> groups = new LinkedHashMap<>();
	final Map<String, String> parents = new HashMap<>(); // group id -> parent group id
	final Map<String, Seed.Course> courses = new LinkedHashMap<>();
	final Map<Integer, Seed.Article> articles = new LinkedHashMap<>();
	final Map<String, Seed.Question> questions = new HashMap<>();
	final Map<Integer, Seed.Exam> exams = new LinkedHashMap<>();
	final Set<String> videoPaths = new LinkedHashSet<>();

	final Map<String, String> devices = new HashMap<>();
	final Map<String, Set<String>> joined = new HashMap<>();
	final Map<String, Map<String, Study>> studies = new HashMap<>();
	final Map<String, Map<Integer, Integer>> attempts = new HashMap<>();
	final List<String[]> comments = new ArrayList<>(); // {user, type, title, content}

	Platform(Seed seed) {
		this.seed = seed;
		for (Seed.Group department : seed.groups) {
			groups.put(department.id, department);
			parents.put(department.id, seed.rootGroupId);
			if (department.classes != null) {
				for (Seed.Group c : department.classes) {
					groups.put(c.id, c);
					parents.put(c.id, department.id);
				}
			}
		}
		for (Seed.User u : seed.users) {
			users.put(u.id, u);
		}
		for (Seed.Course c : seed.courses) {
			courses.put(c.number, c);
			addVideoPath(c.onlineUrl);
			addVideoPath(c.downloadUrl);
			if (c.nodes != null) {
				for (Seed.Node n : c.nodes) {
					videoPaths.add("/" + n.mp4);
				}
			}
		}
		for (Seed.Article a : seed.articles) {
			articles.put(a.id, a);
		}
		for (Seed.Question q : seed.questions) {
			questions.put(q.id, q);
		}
		for (Seed.Exam e : seed.exams) {
			exams.put(e.id, e);
		}
	}

	private void addVideoPath(String url) {
		if (url != null && url.startsWith(COURSE_SITE)) {
			videoPaths.add(url.substring(COURSE_SITE.length() - 1));
		}
	}

	/** Runs the API method named by the "method" parameter; null when there is no such method. */
	Reply call(Map<String, String> p) {
		String method = p.get("method");
		if (method == null) {
			return null;
		}
		switch (method) {
			case "ValidateUser": return validateUser(p);
			case "CheckLoginStatus": return checkLoginStatus(p);
			case "getusergroup": return getUserGroup();
			case "Regedit": return regedit(p);
			case "modifyinfo": return modifyInfo(p);
			case "SetUserPassword": return setUserPassword(p);
			case "getBannerInfoList": return getBannerInfoList(p);
			case "getArticleInfoList": return getArticleInfoList(p);
			case "getChannelInfoList": return getChannelInfoList();
			case "getCourseInfoList": return getCourseInfoList(p);
			case "getUserCourseInfo": return getUserCourseInfo(p);
			case "UpdateUserCourse": return updateUserCourse(p);
			case "UploadTimeNode": return uploadTimeNode(p);
			case "GetYKCourseInfo": return getYKCourseInfo(p);
			case "SyncUserStudyData": return syncUserStudyData(p);
			case "GetExamList": return getExamList(p);
			case "GetExam": return getExam(p);
			case "SubmitExam": return submitExam(p);
			case "getRankInfoList": return getRankInfoList(p);
			case "GetCommentType": return getCommentType();
			case "AddComment": return addComment(p);
			default: return null;
		}
	}

	// ---- users and groups ----

	private Reply validateUser(Map<String, String> p) {
		JsonObject o = new JsonObject();
		Seed.User u = users.get(p.get("UserID"));
		if (u == null) {
			o.addProperty("Result", 4);
		} else if (!u.password.equals(p.get("password"))) {
			o.addProperty("Result", 2);
		} else {
			devices.put(u.id, p.get("mac"));
			o.addProperty("Result", 1);
			o.addProperty("Username", u.name);
			o.addProperty("Usergroup", groups.get(u.group).name);
			o.addProperty("TotalCredit", number(credits(u)));
			o.addProperty("User_Email", u.email);
			o.addProperty("User_Tel", u.tel);
			o.addProperty("Id_Card", u.idCard);
		}
		return Reply.json(o);
	}

	private Reply checkLoginStatus(Map<String, String> p) {
		String userId = p.get("UserID");
		boolean same = users.containsKey(userId) && Objects.equals(devices.get(userId), p.get("mac"));
		return Reply.text(same ? "1" : "0", "text/plain; charset=utf-8");
	}

	private Reply getUserGroup() {
		JsonArray two = new JsonArray();
		for (Seed.Group department : seed.groups) {
			JsonObject d = group(department);
			if (department.classes != null && !department.classes.isEmpty()) {
				JsonArray three = new JsonArray();
				for (Seed.Group c : department.classes) {
					three.add(group(c));
				}
				d.add("listthree", three);
			}
			two.add(d);
		}
		JsonObject o = new JsonObject();
		o.add("listtwo", two);
		return Reply.json(o);
	}

	private JsonObject group(Seed.Group g) {
		JsonObject o = new JsonObject();
		o.addProperty("USER_GROUP_ID", g.id);
		o.addProperty("USER_GROUP_NAME", g.name);
		o.addProperty("PER_USER_GROUP", parents.get(g.id));
		return o;
	}

	private Reply regedit(Map<String, String> p) {
		String phone = p.get("username");
		String result;
		if (users.containsKey(phone)) {
			result = "0";
		} else if (!groups.containsKey(p.get("usergroup"))) {
			result = "2";
		} else {
			Seed.User u = new Seed.User();
			u.id = phone;
			u.password = p.get("pwd");
			u.name = phone;
			u.group = p.get("usergroup");
			u.credits = 0;
			u.email = "";
			u.tel = phone;
			u.idCard = "";
			users.put(phone, u);
			result = "1";
		}
		return result(result);
	}

	private Reply modifyInfo(Map<String, String> p) {
		Seed.User u = users.get(p.get("username"));
		String groupId = p.get("groupid");
		boolean keepGroup = groupId == null || groupId.isEmpty();
		if (u == null || (!keepGroup && !groups.containsKey(groupId))) {
			return result("0");
		}
		if (p.get("truename") != null) {
			u.name = p.get("truename");
		}
		if (p.get("card") != null) {
			u.idCard = p.get("card");
		}
		if (p.get("tel") != null) {
			u.tel = p.get("tel");
		}
		if (p.get("usermail") != null) {
			u.email = p.get("usermail");
		}
		if (!keepGroup) {
			u.group = groupId;
		}
		return result("1");
	}

	private Reply setUserPassword(Map<String, String> p) {
		Seed.User u = users.get(p.get("UserID"));
		JsonObject o = new JsonObject();
		if (u == null) {
			o.addProperty("Result", 0);
		} else {
			u.password = p.get("Password");
			o.addProperty("Result", 1);
		}
		return Reply.json(o);
	}

	// ---- articles ----

	private Reply getBannerInfoList(Map<String, String> p) {
		int count = intParam(p, "PageCount", Integer.MAX_VALUE);
		JsonArray list = new JsonArray();
		for (Seed.Article a : articles.values()) {
			if (a.image && list.size() < count) {
				list.add(article(a));
			}
		}
		return list("articleInfoList", list);
	}

	private Reply getArticleInfoList(Map<String, String> p) {
		String channel = p.get("typeid") != null ? p.get("typeid") : p.get("ChannelName");
		String keyword = p.get("Keyword");
		List<Seed.Article> found = new ArrayList<>();
		for (Seed.Article a : articles.values()) {
			if ((empty(channel) || a.channel.equals(channel)) && (empty(keyword) || a.title.contains(keyword))) {
				found.add(a);
			}
		}
		JsonArray list = new JsonArray();
		for (Seed.Article a : page(found, intParam(p, "Page", 1), intParam(p, "pageCount", 10))) {
			list.add(article(a));
		}
		return list("articleInfoList", list);
	}

	private JsonObject article(Seed.Article a) {
		JsonObject o = new JsonObject();
		o.addProperty("Articleid", a.id);
		o.addProperty("Articletitle", a.title);
		o.addProperty("ArticleContent", SITE + "article/" + a.id + ".html");
		o.addProperty("Articlecreatedate", a.date);
		o.addProperty("Articleimg", a.image ? SITE + "image/" + a.id + ".png" : "");
		o.addProperty("ArticleAuthor", a.author);
		return o;
	}

	// ---- courses ----

	private Reply getChannelInfoList() {
		JsonArray list = new JsonArray();
		for (Seed.Channel c : seed.courseChannels) {
			JsonObject o = new JsonObject();
			o.addProperty("Channel_id", c.id);
			o.addProperty("Channel_Name", c.name);
			list.add(o);
		}
		return list("ChannelInfoList", list);
	}

	private Reply getCourseInfoList(Map<String, String> p) {
		String userId = p.get("UserID");
		String channel = p.get("Channel_id");
		String keyword = p.get("Keyword");
		List<Seed.Course> found = new ArrayList<>();
		for (Seed.Course c : courses.values()) {
			if ((empty(channel) || c.channel.equals(channel)) && (empty(keyword) || c.name.contains(keyword))) {
				found.add(c);
			}
		}
		JsonArray list = new JsonArray();
		for (Seed.Course c : page(found, intParam(p, "Page", 1), intParam(p, "PageCount", 10))) {
			list.add(course(c, userId));
		}
		return list("CourseInfoList", list);
	}

	private Reply getUserCourseInfo(Map<String, String> p) {
		String userId = p.get("UserID");
		String number = p.get("Coursenumber");
		JsonArray list = new JsonArray();
		if (!empty(number)) {
			Seed.Course c = courses.get(number);
			if (c != null) {
				list.add(course(c, userId));
			}
		} else {
			String finish = p.get("Finish");
			List<Seed.Course> found = new ArrayList<>();
			for (String n : joined.getOrDefault(userId, Collections.<String>emptySet())) {
				Seed.Course c = courses.get(n);
				boolean finished = study(userId, n, false).finished;
				if (empty(finish) || ("1".equals(finish) && finished) || ("0".equals(finish) && !finished)) {
					found.add(c);
				}
			}
			for (Seed.Course c : page(found, intParam(p, "Page", 1), intParam(p, "PageCount", 10))) {
				list.add(course(c, userId));
			}
		}
		return list("CourseInfoList", list);
	}

	private JsonObject course(Seed.Course c, String userId) {
		Study s = study(userId, c.number, false);
		JsonObject o = new JsonObject();
		o.addProperty("Course_Number", c.number);
		o.addProperty("Course_Name", c.name);
		o.addProperty("Teachername", c.teacher);
		o.addProperty("Duration", c.minutes);
		o.addProperty("Credit_hour", c.creditHour);
		o.addProperty("CourseCredit", c.courseCredit);
		o.addProperty("CurrentProgress", String.valueOf(s.progress));
		o.addProperty("Course_Type", c.required);
		o.addProperty("CourseType", c.type);
		o.addProperty("ONLINE_URL", c.onlineUrl);
		o.addProperty("DOWNLOAD_URL", c.downloadUrl);
		o.addProperty("LastLocation", s.lastLocation);
		return o;
	}

	private Reply updateUserCourse(Map<String, String> p) {
		String userId = p.get("UserID");
		String number = p.get("CourseNumber");
		String action = p.get("AddAndDel");
		if (!users.containsKey(userId) || !courses.containsKey(number)) {
			return result("0");
		}
		Set<String> mine = joined.computeIfAbsent(userId, k -> new LinkedHashSet<>());
		if ("add".equals(action)) {
			mine.add(number);
		} else if ("del".equals(action)) {
			mine.remove(number);
		} else {
			return result("0");
		}
		return result("1");
	}

	/** A single video's place: timenode "HHmmss"; progress is the furthest share of the video reached. */
	private Reply uploadTimeNode(Map<String, String> p) {
		String userId = p.get("userid");
		Seed.Course c = courses.get(p.get("coursenumber"));
		String t = p.get("timenode");
		if (!users.containsKey(userId) || c == null || t == null || t.length() != 6) {
			return result("0");
		}
		int seconds = Integer.parseInt(t.substring(0, 2)) * 3600 + Integer.parseInt(t.substring(2, 4)) * 60
				+ Integer.parseInt(t.substring(4, 6));
		Study s = study(userId, c.number, true);
		s.lastLocation = String.valueOf(seconds);
		int progress = (int) Math.min(100, Math.round(seconds / (Double.parseDouble(c.minutes) * 60) * 100));
		s.progress = Math.max(s.progress, progress);
		if (s.progress >= 100) {
			s.finished = true;
		}
		if (s.startTime.isEmpty()) {
			s.startTime = now();
		}
		return result("1");
	}

	private Reply getYKCourseInfo(Map<String, String> p) {
		String userId = p.get("UserID");
		Seed.Course c = courses.get(p.get("coursenumber"));
		JsonArray list = new JsonArray();
		if (c != null && c.nodes != null) {
			Study s = study(userId, c.number, false);
			JsonObject o = new JsonObject();
			o.addProperty("CourseNumber", c.number);
			o.addProperty("StartTime", s.startTime);
			o.addProperty("CurrentProgress", String.valueOf(s.progress));
			o.addProperty("LastLocation", s.lastLocation);
			o.addProperty("LastNodeID", s.lastNodeId);
			JsonArray nodes = new JsonArray();
			for (Seed.Node n : c.nodes) {
				String[] state = s.nodes.get(n.id);
				JsonObject node = new JsonObject();
				node.addProperty("NodeID", n.id);
				node.addProperty("Nodename", n.name);
				node.addProperty("Status", state == null ? "" : state[0]);
				node.addProperty("Date", state == null ? "" : state[2]);
				node.addProperty("Time", state == null ? "" : state[1]);
				node.addProperty("Length", n.length);
				node.addProperty("Mp4", n.mp4);
				nodes.add(node);
			}
			o.add("NodeList", nodes);
			list.add(o);
		}
		return list("UserStudyInfoList", list);
	}

	private Reply syncUserStudyData(Map<String, String> p) {
		String userId = p.get("UserID");
		Seed.Course c = courses.get(p.get("coursenumber"));
		if (!users.containsKey(userId) || c == null || c.nodes == null || p.get("Data") == null) {
			return result("0");
		}
		JsonObject data = JsonParser.parseString(p.get("Data").trim()).getAsJsonObject();
		JsonObject info = data.getAsJsonArray("UserStudyInfoList").get(0).getAsJsonObject();
		Study s = study(userId, c.number, true);
		for (JsonElement e : info.getAsJsonArray("NodeList")) {
			JsonObject n = e.getAsJsonObject();
			String id = string(n, "NodeID");
			String status = string(n, "Status");
			String[] old = s.nodes.get(id);
			if (old != null && "C".equals(old[0])) {
				status = "C";
			} else if (empty(status)) {
				status = "S";
			}
			s.nodes.put(id, new String[] {status, nonNull(string(n, "Time")), nonNull(string(n, "Date"))});
		}
		s.lastNodeId = nonNull(string(info, "LastNodeID"));
		s.lastLocation = nonNull(string(info, "LastLocation"));
		int done = 0;
		for (Seed.Node n : c.nodes) {
			String[] state = s.nodes.get(n.id);
			if (state != null && "C".equals(state[0])) {
				done++;
			}
		}
		s.progress = (int) Math.round(done * 100.0 / c.nodes.size());
		if (done == c.nodes.size()) {
			s.finished = true;
		}
		if (s.startTime.isEmpty()) {
			s.startTime = now();
		}
		return result("1");
	}

	/** The user's study of a course; a fresh, unsaved one when never studied unless create. */
	private Study study(String userId, String number, boolean create) {
		Map<String, Study> mine = studies.get(userId);
		if (!create) {
			Study s = mine == null ? null : mine.get(number);
			return s == null ? new Study() : s;
		}
		return studies.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(number, k -> new Study());
	}

	// ---- exams ----

	private Reply getExamList(Map<String, String> p) {
		String userId = p.get("UserID");
		int page = intParam(p, "Page", 0);
		JsonArray list = new JsonArray();
		for (Seed.Exam e : page(new ArrayList<>(exams.values()), page + 1, intParam(p, "PageCount", 10))) {
			JsonObject o = new JsonObject();
			o.addProperty("ExamID", e.id);
			o.addProperty("ExamName", e.name);
			o.addProperty("Time_Limit", e.minutes);
			o.addProperty("END_DATE", e.endDate);
			o.addProperty("Lattemptnumber", attempts.getOrDefault(userId, Collections.<Integer, Integer>emptyMap()).getOrDefault(e.id, 0));
			o.addProperty("ATTEMPT_LIMIT", e.attemptLimit);
			list.add(o);
		}
		return list("ExamInfoList", list);
	}

	private Reply getExam(Map<String, String> p) {
		Seed.Exam e = exam(p.get("ExamID"));
		JsonArray list = new JsonArray();
		if (e != null) {
			for (String id : e.questions) {
				Seed.Question q = questions.get(id);
				JsonObject o = new JsonObject();
				o.addProperty("ThemeId", q.id);
				o.addProperty("ThemeType", q.type);
				o.addProperty("ThemeTitle", q.title);
				o.addProperty("RID", q.bank);
				JsonArray items = new JsonArray();
				for (int i = 0; i < q.options.size(); i++) {
					JsonObject item = new JsonObject();
					item.addProperty("ItemId", String.valueOf((char) ('A' + i)));
					item.addProperty("ItemTitle", q.options.get(i));
					items.add(item);
				}
				o.add("ItemString", items);
				list.add(o);
			}
		}
		return list("ThemeString", list);
	}

	private Reply submitExam(Map<String, String> p) {
		String userId = p.get("UserID");
		Seed.Exam e = exam(p.get("ExamID"));
		if (!users.containsKey(userId) || e == null || p.get("Answers") == null) {
			return result("0");
		}
		JsonObject answers = JsonParser.parseString(p.get("Answers")).getAsJsonObject();
		int right = 0;
		for (String id : e.questions) {
			if (questions.get(id).answer.equals(string(answers, id))) {
				right++;
			}
		}
		attempts.computeIfAbsent(userId, k -> new HashMap<>()).merge(e.id, 1, Integer::sum);
		return result(String.valueOf(Math.round(100.0 * right / e.questions.size())));
	}

	private Seed.Exam exam(String id) {
		try {
			return id == null ? null : exams.get(Integer.valueOf(id.trim()));
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	// ---- ranking ----

	private Reply getRankInfoList(Map<String, String> p) {
		String type = p.get("ranktype");
		Map<String, Double> rows = new LinkedHashMap<>();
		if ("1".equals(type)) {
			for (Seed.User u : users.values()) {
				rows.put(u.id, credits(u));
			}
		} else if ("2".equals(type) || "3".equals(type)) {
			boolean classes = "2".equals(type);
			for (Seed.Group department : seed.groups) {
				if (classes) {
					if (department.classes != null) {
						for (Seed.Group c : department.classes) {
							rows.put(c.id, 0.0);
						}
					}
				} else {
					rows.put(department.id, 0.0);
				}
			}
			for (Seed.User u : users.values()) {
				for (String g = u.group; g != null; g = parents.get(g)) {
					if (rows.containsKey(g)) {
						rows.merge(g, credits(u), Double::sum);
					}
				}
			}
		}
		List<Map.Entry<String, Double>> sorted = new ArrayList<>(rows.entrySet());
		sorted.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
		int max = intParam(p, "totalCount", Integer.MAX_VALUE);
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Double> row : sorted) {
			if (list.size() >= max) {
				break;
			}
			JsonObject o = new JsonObject();
			o.addProperty("RankName", "1".equals(type) ? users.get(row.getKey()).name : groups.get(row.getKey()).name);
			o.addProperty("RankCredit", number(row.getValue()));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("ranktype", type == null ? 0 : Integer.parseInt(type));
		o.addProperty("totalCount", list.size());
		if (list.size() > 0) {
			o.add("RankInfoList", list);
		}
		return Reply.json(o);
	}

	/** Base credits from the seed plus the credits of the courses the user finished. */
	private double credits(Seed.User u) {
		double total = u.credits;
		for (Map.Entry<String, Study> e : studies.getOrDefault(u.id, Collections.<String, Study>emptyMap()).entrySet()) {
			Seed.Course c = courses.get(e.getKey());
			if (e.getValue().finished) {
				String credit = c.creditHour != null ? c.creditHour : c.courseCredit;
				total += credit == null ? 0 : Double.parseDouble(credit);
			}
		}
		return total;
	}

	// ---- feedback ----

	private Reply getCommentType() {
		JsonArray list = new JsonArray();
		for (Seed.CommentType t : seed.commentTypes) {
			JsonObject o = new JsonObject();
			o.addProperty("typeid", t.id);
			o.addProperty("typename", t.name);
			list.add(o);
		}
		return list("ClassType", list);
	}

	private Reply addComment(Map<String, String> p) {
		comments.add(new String[] {p.get("UserID"), p.get("typeid"), p.get("title"), p.get("content")});
		return result("1");
	}

	// ---- helpers ----

	private static Reply list(String key, JsonArray list) {
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", list.size());
		if (list.size() > 0) {
			o.add(key, list);
		}
		return Reply.json(o);
	}

	private static Reply result(String result) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		return Reply.json(o);
	}

	/** Items of a 1-based page of the given size. */
	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = (page - 1) * size;
		if (page < 1 || size < 1 || from >= all.size()) {
			return Collections.emptyList();
		}
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private static int intParam(Map<String, String> p, String name, int absent) {
		String v = p.get(name);
		return empty(v) ? absent : Integer.parseInt(v.trim());
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** "12" for whole numbers, else "12.5". */
	private static String number(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}
}
