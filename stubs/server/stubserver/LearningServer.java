/*
 * A stand-in for the learning platform's server, which cannot be had here. It is NOT the real
 * server: a small replacement written from what the app sends and reads, good enough to run and
 * test the app against. It listens on port 80 of the address that the hosts file gives
 * www.learning-site.example (stubs/hosts: 127.0.0.1, with www.course-site.example beside it) and
 * serves:
 *  - API/MobileAPI.aspx, API/DataAPI.aspx and ipad/default.aspx, dispatching on the "method"
 *    parameter from the query string or an urlencoded form body (UTF-8); unknown method: 404;
 *  - article/<id>.html (article pages), image/<id>.png (banner images), the H5 pages of "bytime"
 *    courses, and the video files the seed names (placeholder bytes, Range: bytes=N- honoured).
 * State lives in memory, loaded fresh from stubs/server/seed.json (relative to the working
 * directory) on every start().
 *
 * Tests: LearningServer server = LearningServer.start(); ... server.stop();
 * By hand: the README's command (java -Djdk.net.hosts.file=stubs/hosts ... stubserver.LearningServer)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class LearningServer {
	private static final Pattern ARTICLE = Pattern.compile("/article/(\\d+)\\.html");
	private static final Pattern IMAGE = Pattern.compile("/image/(\\d+)\\.png");
	private static final byte[] VIDEO = video();

	private final Platform platform;
	private final HttpServer server;
	private final ExecutorService executor;

	private LearningServer(Platform platform) throws IOException {
		this.platform = platform;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.learning-site.example"), 80), 0);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "learning-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** Binds port 80 with fresh state from the seed file and returns once it serves. */
	public static LearningServer start() {
		try {
			LearningServer s = new LearningServer(new Platform(Seed.load()));
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stops at once and frees the port. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The feedback received so far, each {user, category id, title, content}. */
	public List<String[]> comments() {
		synchronized (platform) {
			return new ArrayList<>(platform.comments);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stand-in learning-platform server on port 80 (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			Platform.Reply reply;
			if (path.equals("/API/MobileAPI.aspx") || path.equals("/API/DataAPI.aspx") || path.equals("/ipad/default.aspx")) {
				Map<String, String> params = params(exchange, body);
				synchronized (platform) {
					reply = platform.call(params);
				}
			} else {
				reply = file(exchange, path);
			}
			send(exchange, reply == null ? Platform.Reply.notFound() : reply);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, new Platform.Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
		} finally {
			exchange.close();
		}
	}

	/** Query string parameters, then those of an urlencoded form body; a name without "=" has the value null. */
	private static Map<String, String> params(HttpExchange exchange, byte[] body) {
		Map<String, String> params = new LinkedHashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.ISO_8859_1), params);
		}
		return params;
	}

	private static void parse(String encoded, Map<String, String> params) {
		if (encoded == null) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(name, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Pages, images and videos; null when there is nothing at that path. */
	private Platform.Reply file(HttpExchange exchange, String path) {
		synchronized (platform) {
			Matcher m = ARTICLE.matcher(path);
			if (m.matches()) {
				Seed.Article a = platform.articles.get(Integer.valueOf(m.group(1)));
				return a == null ? null : page(a.title, a.date + "　" + a.author, a.body);
			}
			m = IMAGE.matcher(path);
			if (m.matches()) {
				Seed.Article a = platform.articles.get(Integer.valueOf(m.group(1)));
				return a == null || !a.image ? null : new Platform.Reply(200, "image/png", png(a.id));
			}
			for (Seed.Course c : platform.courses.values()) {
				if ("bytime".equals(c.type) && (Platform.SITE + path.substring(1)).equals(c.onlineUrl)) {
					return page(c.name, "讲师:" + c.teacher, "本课程按学习时长计算，时长" + c.minutes + "分钟。");
				}
			}
			if (!platform.videoPaths.contains(path)) {
				return null;
			}
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes=")) {
			return new Platform.Reply(200, "video/mp4", VIDEO);
		}
		String[] span = range.substring(6).split("-", -1);
		int from = Integer.parseInt(span[0].trim());
		int to = span[1].trim().isEmpty() ? VIDEO.length - 1 : Math.min(VIDEO.length - 1, Integer.parseInt(span[1].trim()));
		if (from >= VIDEO.length || from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + VIDEO.length);
			return new Platform.Reply(416, "text/plain; charset=utf-8", "Range Not Satisfiable".getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + VIDEO.length);
		return new Platform.Reply(206, "video/mp4", Arrays.copyOfRange(VIDEO, from, to + 1));
	}

	private static void send(HttpExchange exchange, Platform.Reply reply) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static Platform.Reply page(String title, String byline, String text) {
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n<h1>"
				+ escape(title) + "</h1>\n<p>" + escape(byline) + "</p>\n<p>" + escape(text) + "</p>\n</body></html>\n";
		return Platform.Reply.text(html, "text/html; charset=utf-8");
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A small solid-colour PNG (96x54), its colour chosen by the article id. */
	static byte[] png(int id) {
		int[] colours = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800, 0x795548};
		int rgb = colours[id % colours.length];
		int width = 96;
		int height = 54;
		byte[] raw = new byte[height * (1 + width * 3)];
		for (int y = 0, i = 0; y < height; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < width; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		int4(out, data.length);
		out.writeBytes(typeBytes);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		int4(out, (int) crc.getValue());
	}

	private static void int4(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** Placeholder video bytes (8 KB, the same every time): an MP4 "ftyp" box and a "free" box of filler. */
	private static byte[] video() {
		byte[] v = new byte[8192];
		byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
		System.arraycopy(ftyp, 0, v, 0, ftyp.length);
		int free = v.length - ftyp.length;
		byte[] head = {(byte) (free >>> 24), (byte) (free >>> 16), (byte) (free >>> 8), (byte) free, 'f', 'r', 'e', 'e'};
		System.arraycopy(head, 0, v, ftyp.length, head.length);
		for (int i = ftyp.length + head.length; i < v.length; i++) {
			v[i] = (byte) (i * 31);
		}
		return v;
	}
}
