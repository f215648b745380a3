// Stand-in for the hospital's server, which can't be had: answers the app's requests from
// hospital.json beside this file. See README.
package hospital;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalServer {
	private static HttpServer server;
	private static URI address;
	private static JSONObject data;
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();

	/** Starts on the address of the app's setting, once; each call loads the data anew. */
	public static synchronized void start() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/hospital.json")), "UTF-8"));
		sessions.clear();
		follows.clear();
		if (server == null) {
			address = URI.create(new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/res/raw/version.json")), "UTF-8"))
					.getString("server"));
			server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					Object answer;
					try {
						answer = answer(exchange.getRequestURI());
					} catch (Exception e) {
						throw new IOException(e);
					}
					byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
					exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
					exchange.getResponseBody().write(body);
					exchange.close();
				}
			});
			server.start();
		}
	}

	private static synchronized Object answer(URI uri) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
			String[] kv = (pair + "=").split("=");
			q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		String code = uri.getPath().startsWith("/report/") ? "report" : String.valueOf(q.get("code"));
		String id = q.get("id");
		String phone = sessions.get(q.get("session"));
		JSONObject found = find("registrations", "id", id);
		JSONArray list = new JSONArray();
		if (phone != null && !follows.containsKey(phone)) {
			follows.put(phone, new HashSet<String>());
		}
		switch (code) {
		case "report":
			found = find("reports", "reqNo", uri.getPath().substring(8));
			return found == null ? null : "<html><body><h1>" + found.get("itemSubClass") + "</h1>" + found.get("date") + "</body></html>";
		case "1001":
			if (q.get("phone").isEmpty() || q.get("password").isEmpty()) {
				return fail("手机号和密码不能为空");
			}
			String session = UUID.randomUUID().toString();
			sessions.put(session, q.get("phone"));
			return ok().put("session", session);
		case "1796":
			found = null;
			for (JSONObject p : list("patients")) {
				if (p.get("patientName").equals(q.get("patName")) && p.get("cardNo").equals(q.get("idCard"))
						&& p.get("hosPatCardNo").equals(q.get("patNo"))) {
					found = p;
				}
			}
			if (found == null) {
				return fail("未找到该就诊人");
			}
			for (JSONObject r : list("reports")) {
				String date = r.getString("date");
				if (r.get("hosPatCardNo").equals(q.get("patNo")) && r.getString("sheetType").equals(q.get("sheetType"))
						&& date.compareTo(q.get("startTime")) >= 0 && date.compareTo(q.get("endTime")) <= 0) {
					list.put(new JSONObject(r.toString()).put("url", address.resolve("/report/" + r.get("reqNo")).toString()));
				}
			}
			return ok().put("items", list);
		case "776":
			for (JSONObject s : list("schedules")) {
				if (s.get("docId").equals(q.get("docId")) && s.get("depId").equals(id)) {
					list.put(s);
				}
			}
			return ok().put("schedules", list);
		case "1027":
			return found == null ? null : image(found.getString("accRegId"));
		case "1028":
			if (found == null || found.getInt("status") == 3) {
				return fail(found == null ? "预约不存在" : "该预约已取消");
			}
			found.put("status", 3);
			return ok();
		}
		if (phone == null) {
			return fail("请先登录");
		} else if (code.equals("1002")) {
			for (JSONObject p : list("patients")) {
				if (p.get("phone").equals(phone)) {
					list.put(p);
				}
			}
			return ok().put("patients", list);
		} else if (code.equals("1035")) {
			return follows.get(phone).add(id) ? ok() : fail("已关注该医生");
		} else if (code.equals("1036")) {
			return follows.get(phone).remove(id) ? ok() : fail("未关注该医生");
		}
		return fail("未知请求 " + code);
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", true).put("msg", "");
	}

	private static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("success", false).put("msg", msg);
	}

	private static List<JSONObject> list(String name) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < data.optJSONArray(name).length(); i++) {
			list.add(data.optJSONArray(name).optJSONObject(i));
		}
		return list;
	}

	private static JSONObject find(String name, String key, String value) {
		for (JSONObject o : list(name)) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** A bar code of the text: a black bar for each set bit of its characters. */
	private static byte[] image(String text) throws IOException {
		BufferedImage image = new BufferedImage(text.length() * 8, 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < 40; y++) {
				image.setRGB(x, y, (text.charAt(x / 8) >> (7 - x % 8) & 1) == 1 ? 0 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
