/*
 * Stand-in for the web servers the app calls over HTTP, which no one can have: navigation
 * (getnetsystemconfig.aspx: the socket address and the URL set, all pointing at these stand-ins),
 * registration (order status, SMS code, code check, subscribe), the picture code, portraits,
 * QR card pictures, and file upload/download in blocks as protocol/http/HttpUpAndDownloadCenter
 * and UpDownloader do them, and the emoticon shop (hipapi/HipapiServlet: the version check of its
 * pages, the list of packs, pack downloads, a pack's details, the user's records and the red
 * diamond, which is never sold; packs are zips built from ServerState), the Caiyun favourites
 * (thirdlogin.do token, list, add, delete) and cloud disk (upload, blocks, file link), the
 * membership page, which answers unpaid, and the other services the navigation reply and the AMS
 * config name: behaviour logs and crash reports, dynamic emoticons and emoticon pictures, the
 * cloud-record terms, people you may know, group categories and portraits, the SMS template
 * library, the open-API apps, the browser's home, the download page, the public platform (menu,
 * event, card) and the 139-mail sign-on. Listens on 127.0.0.1 at an ephemeral port; every answer
 * is computed from the request and ServerState.
 */
package cn.com.prinofen.stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.stub.server.ServerState.Account;

public class HttpStandIn {

	/** how long a registration SMS code holds, and the least time between two */
	private static final long CODE_LIFETIME = 10 * 60 * 1000L;
	private static final long CODE_INTERVAL = 60 * 1000L;

	private final ServerState state;
	private final HttpServer server;
	private final Map<String, Long> codeTimes = new ConcurrentHashMap<String, Long>();
	/** the file that block uploads of a target, type and device go to */
	private final Map<String, String> uploads = new HashMap<String, String>();
	private volatile ImServer im;

	public HttpStandIn(ServerState state) throws IOException {
		System.setProperty("java.awt.headless", "true");
		this.state = state;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					route(exchange);
				} catch (RuntimeException e) {
					System.err.println("HttpStandIn " + exchange.getRequestURI() + ": " + e);
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	void setImServer(ImServer im) {
		this.im = im;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String base() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/**
	 * The navigation prefix: the app appends "getnetsystemconfig.aspx".
	 */
	public String navAddress() {
		return base() + "mnav/";
	}

	public void stop() {
		server.stop(0);
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		// Block uploads append "&range=.." to a URL that may have no "?" yet.
		String query = ex.getRequestURI().getRawQuery();
		int amp = path.indexOf('&');
		if (amp >= 0) {
			query = path.substring(amp + 1) + (query == null ? "" : "&" + query);
			path = path.substring(0, amp);
		}
		Map<String, String> params = parse(query);
		byte[] body = read(ex.getRequestBody());
		if ("POST".equals(ex.getRequestMethod()) && !path.startsWith("/ncfp/") && !path.endsWith("SetPortrait.aspx") && !path.startsWith("/fmc/")
				&& !path.startsWith(CAIYUN_PATH + "/")) {
			params.putAll(parse(new String(body, "UTF-8")));
		}
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
		if (name.equals("getnetsystemconfig.aspx")) {
			navigation(ex, new String(body, "UTF-8"));
		} else if (name.equals("getsvcorderstatus.aspx")) {
			String mobile = params.get("MobileNo");
			text(ex, 200, mobile != null && state.findByMobile(mobile) != null ? "101" : "99");
		} else if (name.equals("getsmscode2.aspx")) {
			registrationCode(ex, params);
		} else if (name.equals("verifysmscode.aspx")) {
			String problem = codeProblem(params.get("MobileNo"), params.get("ValidateCode"));
			if (problem == null) {
				text(ex, 200, "<results status-code=\"200\"/>");
			} else {
				text(ex, 202, "<results error-code=\"432\" desc=\"" + problem + "\"/>");
			}
		} else if (name.equals("subscribe.aspx")) {
			subscribe(ex, params);
		} else if (name.equals("getpiccodev4.aspx")) {
			pictureCode(ex);
		} else if (name.equals("getportrait.aspx")) {
			Account a = params.get("Uri") == null ? null : state.find(params.get("Uri"));
			if (a == null || a.portrait == null) {
				text(ex, 404, "<results resultcode=\"404\"/>");
			} else {
				// a larger picture comes scaled down to the asked size
				BufferedImage p = ImageIO.read(new ByteArrayInputStream(a.portrait));
				int size = number(params.get("Size"), 0), side = p == null ? 0 : Math.max(p.getWidth(), p.getHeight());
				if (size <= 0 || side <= size) {
					send(ex, 200, "image/png", a.portrait);
				} else {
					BufferedImage small = new BufferedImage(p.getWidth() * size / side, p.getHeight() * size / side, BufferedImage.TYPE_INT_ARGB);
					small.createGraphics().drawImage(p, 0, 0, small.getWidth(), small.getHeight(), null);
					send(ex, 200, "image/png", png(small));
				}
			}
		} else if (name.equals("getamsconfig.aspx")) {
			amsConfig(ex, new String(body, "UTF-8"));
		} else if (name.equals("feedback.aspx")) {
			Account a = params.get("uid") == null ? null : state.accounts.get(Integer.valueOf(params.get("uid")));
			if (a == null || params.get("content") == null) {
				text(ex, 400, "<results resultcode=\"400\"/>");
			} else {
				state.feedback.add(new String[] { a.mobile, params.get("title"), params.get("content") });
				text(ex, 200, "<results resultcode=\"200\"/>");
			}
		} else if (name.equals("setportrait.aspx")) {
			setPortrait(ex, params, body);
		} else if (name.equals("qr")) {
			qrCode(ex, params);
		} else if (path.equals("/ncfp/upload")) {
			upload(ex, params, body);
		} else if (path.equals("/ncfp/download")) {
			download(ex, params);
		} else if (path.equals("/hipapi/HipapiServlet")) {
			emShop(ex, params);
		} else if (path.startsWith("/empack/")) {
			sendFrom(ex, emShopFile(path.substring(path.lastIndexOf('/') + 1)), rangeStart(ex));
			// "&lt;uid&gt;/&lt;id&gt;.zip": a download of that user goes into the user's records
			Matcher user = Pattern.compile("/empack/(\\d+)/(\\w+)\\.zip").matcher(path);
			if (user.matches() && rangeStart(ex) == 0 && state.emPacks.containsKey(user.group(2))) {
				records(user.group(1)).remove(user.group(2));
				records(user.group(1)).add(user.group(2));
			}
		} else if (name.equals("openvip.aspx") || name.equals("member.aspx")) {
			openVip(ex, params.get("c"));
		} else if (name.equals("thirdlogin.do")) {
			caiyunToken(ex, new String(body, "UTF-8"));
		} else if (path.equals(CAIYUN_PATH + "/devapp/nd_Prinofen.IMessage")) {
			caiyunMessages(ex, ex.getRequestHeaders().getFirst("Authorization"), new String(body, "UTF-8"));
		} else if (state.sitePages.containsKey(path)) {
			// the web site (config.ServerConfig.WEB_ADDRESS_PROPERTY points the app here)
			send(ex, 200, "text/html; charset=utf-8", state.sitePages.get(path).getBytes("UTF-8"));
		} else if (!webService(ex, path, name, params, body)) {
			text(ex, 404, "<results resultcode=\"404\"/>");
		}
	}

	// ---------------------------------------------------------------- navigation

	private void navigation(HttpExchange ex, String request) throws IOException {
		Matcher user = Pattern.compile("<user (mobile-no|sid|email)=\"([^\"]*)\"").matcher(request);
		Account a = null;
		boolean named = user.find();
		if (named) {
			a = user.group(1).equals("sid") ? state.findBySid(user.group(2)) : state.findByMobile(user.group(2));
		}
		String[][] servers = { { "smartphone-adapter-v5", "127.0.0.1:" + im.getPort() }, { "portrait-url", base() },
				{ "get-pic-code-url", base() + "nav/GetPicCodeV4.aspx" }, { "get-svc-order-status", base() + "nav/GetSvcOrderStatus.aspx" },
				{ "get-sms-code-2-url", base() + "mnav/GetSmsCode2.aspx" }, { "get-verify-sms-code-url", base() + "mnav/VerifySmsCode.aspx" },
				{ "net-sub-service", base() + "nav/Subscribe.aspx" }, { "multiple-ncfp-upload", "[CMC|" + base() + "ncfp/upload]" },
				{ "multiple-upload-grouppic-url", base() + "ncfp/upload" },
				{ "upload-share-content", base() + "ncfp/upload" }, { "brow-shop-address", emShopAddress() },
				{ "feedback-url", base() + "feedback.aspx" }, { "open-vip-url", base() + "vip/OpenVip.aspx" },
				{ "get-ams-config", base() + "nav/GetAmsConfig.aspx" }, { "vip-wap-address", base() + "vip/Member.aspx" },
				{ "mobile-behavior-fmc-url", base() + "fmc/TraceLog.aspx" }, { "mobile-error-url", base() + "fmc/ErrorReport.aspx" },
				{ "system-emotion-info-url", base() + "emotion/" }, { "rich-brow-address", base() + "emotion/" },
				{ "cloud-record-agreement-url", base() + "cloud/terms.txt" },
				{ "get-bossbuddy-url", base() + "ciservice/services/mobileservice/getbossbuddy" },
				{ "group-category", base() + "nav/GroupCategory.aspx" }, { "groupcategory-version", String.valueOf(state.groupCategoryVersion) },
				{ "get-group-portrait", base() + "hds/GetGroupPortrait.aspx" }, { "sms-bible-url", base() + "smsbible/SmsBible.aspx" },
				{ "prinofen-download-webpage", base() + "download.html" } };
		StringBuilder section = new StringBuilder();
		for (String[] s : servers) {
			section.append('<').append(s[0]).append('>').append(s[1]).append("</").append(s[0]).append('>');
		}
		String version = Integer.toHexString(section.toString().hashCode());
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><config");
		if (a != null) {
			xml.append(" uid=\"").append(a.userId).append('"');
		}
		xml.append('>');
		if (named && a == null) {
			// the login name has no account
			xml.append("<results error-code=\"404\"/>");
		}
		Matcher known = Pattern.compile("<servers version=\"([^\"]*)\"").matcher(request);
		// a section the client holds in this version is left out
		if (!known.find() || !version.equals(known.group(1))) {
			xml.append("<servers version=\"").append(version).append("\">").append(section).append("</servers>");
		}
		if (state.clientHighest != null) {
			xml.append("<client version=\"").append(state.clientHighest).append("\"><highest>").append(state.clientHighest)
					.append("</highest><compatible>").append(state.clientCompatible).append("</compatible><desc>").append(state.clientDesc)
					.append("</desc><install-uri>").append(state.clientInstallUri).append("</install-uri></client>");
		}
		xml.append("</config>");
		text(ex, 200, xml.toString());
	}

	// ---------------------------------------------------------------- registration

	/**
	 * The app makes the picture code itself: its session id is the MD5 of
	 * "mobile%yyyy/MM/dd$code" as a UUID.
	 */
	private void registrationCode(HttpExchange ex, Map<String, String> params) throws IOException {
		String mobile = params.get("MobileNo");
		String code = params.get("PicCertCode");
		String session = params.get("PicCertSessionId");
		String expected = mobile == null || code == null ? null
				: toUuid(FileDigest.md5(mobile + "%" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "$" + code));
		if (expected == null || !expected.equalsIgnoreCase(session) || !mobile.matches("1\\d{10}")) {
			text(ex, 202, "<results error-code=\"400\"/>");
			return;
		}
		Long last = codeTimes.get(mobile);
		if (last != null && System.currentTimeMillis() - last < CODE_INTERVAL) {
			text(ex, 202, "<results error-code=\"430\"/>");
			return;
		}
		String sms = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
		state.registrationCodes.put(mobile, sms);
		codeTimes.put(mobile, System.currentTimeMillis());
		state.sendSms(mobile, "Your registration code is " + sms);
		text(ex, 200, "<results status-code=\"200\"/>");
	}

	private static String toUuid(String hex) {
		hex = hex.toUpperCase();
		return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-"
				+ hex.substring(20);
	}

	/**
	 * Null when the code is the one last sent to the mobile and still holds, else "NoSame" or
	 * "Expire".
	 */
	private String codeProblem(String mobile, String code) {
		String sent = mobile == null ? null : state.registrationCodes.get(mobile);
		if (sent == null || !sent.equals(code)) {
			return "NoSame";
		}
		return System.currentTimeMillis() - codeTimes.get(mobile) > CODE_LIFETIME ? "Expire" : null;
	}

	private void subscribe(HttpExchange ex, Map<String, String> params) throws IOException {
		String mobile = params.get("MobileNo");
		String password = params.get("Password");
		if (mobile == null || password == null || password.length() == 0) {
			text(ex, 400, "<results error code=\"-400\"/>");
			return;
		}
		if (codeProblem(mobile, params.get("ValidateCode")) != null) {
			text(ex, 200, "<results><error code=\"-104\"/></results>");
			return;
		}
		Account a;
		synchronized (state) {
			a = state.register(mobile, password);
		}
		if (a == null) {
			text(ex, 409, "<results error code=\"-409\"/>");
			return;
		}
		state.registrationCodes.remove(mobile);
		text(ex, 200, "<results><user sid=\"" + a.sid + "\" uid=\"" + a.userId + "\"/></results>");
	}

	// ---------------------------------------------------------------- pictures

	private void pictureCode(HttpExchange ex) throws IOException {
		String code = String.valueOf(1000 + new java.security.SecureRandom().nextInt(9000));
		String id = UUID.randomUUID().toString();
		state.pictureCodes.put(id, code);
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(code, 14, 22);
		g.dispose();
		text(ex, 200, "<results><pic-certificate id=\"" + id + "\" pic=\"" + Base64.getEncoder().encodeToString(png(image))
				+ "\"/></results>");
	}

	/**
	 * The portrait is posted with the sign-in credential as cookie ssic (or c=).
	 */
	private void setPortrait(HttpExchange ex, Map<String, String> params, byte[] body) throws IOException {
		String credential = params.get("c");
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			Matcher m = Pattern.compile("ssic=([^;]*)").matcher(cookie);
			if (m.find()) {
				credential = m.group(1);
			}
		}
		Account a = state.findByCredential(credential);
		if (a == null) {
			text(ex, 401, "<results resultcode=\"401\"/>");
			return;
		}
		if (body.length == 0) {
			text(ex, 400, "<results resultcode=\"400\"/>");
			return;
		}
		CRC32 crc = new CRC32();
		crc.update(body);
		synchronized (state) {
			a.portrait = body;
			a.portraitCrc = String.valueOf(crc.getValue() & 0x7fffffff);
			im.profileChanged(a);
		}
		text(ex, 200, "<results resultcode=\"200\" crc=\"" + a.portraitCrc + "\"/>");
	}

	String qrUrl(String id, int uriType, int width, int height) {
		try {
			return base() + "qr?id=" + URLEncoder.encode(id == null ? "" : id, "UTF-8") + "&type=" + uriType + "&w=" + width + "&h="
					+ height;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The app-management list (ServerState.amsApps); its version is that of its content, and a
	 * client that holds it gets the version alone.
	 */
	private void amsConfig(HttpExchange ex, String request) throws IOException {
		StringBuilder apps = new StringBuilder();
		for (String[] app : state.amsApps) {
			apps.append("<app><appId>").append(xmlText(app[0])).append("</appId><name>").append(xmlText(app[1]))
					.append("</name><url>").append(xmlText(app[2])).append("</url></app>");
		}
		String version = Integer.toHexString(apps.toString().hashCode());
		Matcher known = Pattern.compile("<vientiance version=\"([^\"]*)\"").matcher(request);
		boolean current = known.find() && version.equals(known.group(1));
		// the open-API interfaces and the embedded browser's home come with it
		String openApi = "<verifyApp>" + base() + "openapi/VerifyApp.aspx</verifyApp><getAppList>" + base()
				+ "openapi/GetAppList.aspx</getAppList><getAppInfo>" + base() + "openapi/GetAppInfo.aspx</getAppInfo>";
		String home = state.browserHome != null ? state.browserHome : base() + "portal.html";
		text(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><config><vientiance version=\"" + version + "\"/>"
				+ (current ? "" : "<apps>" + apps + "</apps>") + "<openapi version=\"" + Integer.toHexString(openApi.hashCode()) + "\">"
				+ openApi + "</openapi><home>" + xmlText(home) + "</home></config>");
	}

	private static String xmlText(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * The card of an account, group or public account: a QR code of what the scan screen reads,
	 * "http://qr.messenger.example/" and Base64 of "type=N&amp;id=M", at error correction H, so
	 * that it still reads with the portrait that the card screen draws over its centre.
	 */
	private void qrCode(HttpExchange ex, Map<String, String> params) throws IOException {
		// the card of a user (type 0, user id), a group (1, its uri) or a public account (2, its sid)
		String id = params.get("id");
		int type = number(params.get("type"), -1);
		boolean known = id != null && (type == 0 ? id.matches("\\d+") && state.accounts.get(Integer.parseInt(id)) != null
				: type == 1 ? state.findGroup(id) != null : type == 2 && state.findPublic(id) != null);
		if (!known) {
			text(ex, 404, "<results resultcode=\"404\"/>");
			return;
		}
		String content = "http://qr.messenger.example/" + Base64.getEncoder().encodeToString(("type=" + type + "&id=" + id).getBytes("UTF-8"));
		int w = Math.max(64, Math.min(1024, number(params.get("w"), 256)));
		int h = Math.max(64, Math.min(1024, number(params.get("h"), 256)));
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h,
					java.util.Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			send(ex, 200, "image/png", png(image));
		} catch (WriterException e) {
			text(ex, 500, "<results resultcode=\"500\"/>");
		}
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- files

	/**
	 * A block of a file: range=a-b gives its place; the file is named by id, else by target and type.
	 */
	private void upload(HttpExchange ex, Map<String, String> params, byte[] body) throws IOException {
		String key = params.get("id");
		long from = 0;
		String range = params.get("range");
		if (range != null && range.indexOf('-') > 0) {
			from = Long.parseLong(range.substring(0, range.indexOf('-')));
		}
		if (key == null) {
			// The blocks of one file share target, type and device and come at other offsets: a
			// block at an offset that the last file holds starts the next file, unless it is a
			// retried one (retag=1).
			String stream = params.get("tid") + "-" + params.get("type") + "-" + ex.getRequestHeaders().getFirst("DeviceId");
			synchronized (uploads) {
				key = uploads.get(stream);
				Map<Long, byte[]> last = key == null ? null : state.files.get(key);
				if (last == null || held(last, from) && !"1".equals(params.get("retag"))) {
					key = stream + "-" + UUID.randomUUID().toString().substring(0, 8);
					uploads.put(stream, key);
					state.files.put(key, new TreeMap<Long, byte[]>());
				}
			}
		}
		Map<Long, byte[]> blocks = state.files.get(key);
		if (blocks == null) {
			blocks = new TreeMap<Long, byte[]>();
			state.files.put(key, blocks);
		}
		synchronized (blocks) {
			blocks.put(from, body);
		}
		String url = base() + "ncfp/download?key=" + URLEncoder.encode(key, "UTF-8");
		text(ex, 200, "<results resultcode=\"200\"><file url=\"" + url.replace("&", "&amp;") + "\"/></results>");
	}

	private static boolean held(Map<Long, byte[]> blocks, long from) {
		synchronized (blocks) {
			return blocks.containsKey(from);
		}
	}

	private void download(HttpExchange ex, Map<String, String> params) throws IOException {
		Map<Long, byte[]> blocks = params.get("key") == null ? null : state.files.get(params.get("key"));
		if (blocks == null) {
			// the app reads resultcode 404 as a file that has expired
			text(ex, 205, "<results resultcode=\"404\"/>");
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		synchronized (blocks) {
			for (byte[] b : blocks.values()) {
				out.write(b);
			}
		}
		byte[] file = out.toByteArray();
		long from = 0;
		long to = file.length;
		String header = ex.getRequestHeaders().getFirst("RANGE");
		Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(header == null ? "" : header);
		if (m.find()) {
			from = Long.parseLong(m.group(1));
		}
		String range = params.get("range");
		if (range != null && range.matches("\\d+-\\d+")) {
			from = Long.parseLong(range.substring(0, range.indexOf('-')));
			to = Math.min(to, Long.parseLong(range.substring(range.indexOf('-') + 1)));
		}
		from = Math.min(from, to);
		byte[] part = new byte[(int) (to - from)];
		System.arraycopy(file, (int) from, part, 0, part.length);
		send(ex, range == null && (from > 0 || to < file.length) ? 206 : 200, "application/octet-stream", part);
	}

	// ---------------------------------------------------------------- emoticon shop

	/**
	 * The shop's address as the app joins it: "&lt;address&gt;/hipapi/HipapiServlet?method=..".
	 */
	String emShopAddress() {
		return "http://127.0.0.1:" + getPort();
	}

	private void emShop(HttpExchange ex, Map<String, String> params) throws IOException {
		String method = params.get("method");
		if ("versionCheckV2".equals(method)) {
			boolean latest = state.emShopPages == null || number(params.get("version"), 0) >= state.emShopPagesVersion;
			json(ex, latest ? "{\"latest\":true}" : "{\"latest\":false,\"downloadurl\":\"" + base() + "empack/html.zip\"}");
		} else if ("packList".equals(method)) {
			String list = emPackList(params.get("uid"));
			// f is "<MD5 of the list the app holds>.json"; the same list is answered "latest"
			String f = params.get("f");
			json(ex, f != null && f.equalsIgnoreCase(FileDigest.md5(list) + ".json") ? "{\"latest\":true}" : list);
		} else if ("download".equals(method)) {
			// f is the pack's address, s the length the app holds already
			String f = params.get("f");
			sendFrom(ex, f == null ? null : emShopFile(f.substring(f.lastIndexOf('/') + 1)), number(params.get("s"), 0));
		} else if ("packInfo".equals(method)) {
			// the details page (ruby.html): a pack with its emoticons' codes
			ServerState.EmPack pack = params.get("id") == null ? null : state.emPacks.get(params.get("id"));
			if (pack == null) {
				send(ex, 404, "application/json", "{\"error\":\"no such pack\"}".getBytes("UTF-8"));
				return;
			}
			StringBuilder codes = new StringBuilder();
			for (String code : pack.emotions.keySet()) {
				codes.append(codes.length() == 0 ? "\"" : ",\"").append(code).append('"');
			}
			json(ex, packJson(pack, params.get("uid")).replaceFirst("}$", ",\"price\":0,\"emotions\":[" + codes + "]}"));
		} else if ("records".equals(method)) {
			// the records page (mine.html): the packs the user got, newest last; all were free
			StringBuilder json = new StringBuilder("{\"records\":[");
			for (String id : records(String.valueOf(params.get("uid")))) {
				ServerState.EmPack pack = state.emPacks.get(id);
				if (pack != null) {
					json.append(json.charAt(json.length() - 1) == '}' ? "," : "").append(packJson(pack, null).replaceFirst("}$", ",\"price\":0}"));
				}
			}
			json(ex, json.append("]}").toString());
		} else if ("redVip".equals(method)) {
			// the red-diamond page (pay.html): a paid service, which this stand-in never sells
			json(ex, "{\"level\":0,\"paid\":false}");
		} else {
			send(ex, 404, "application/json", "{\"error\":\"unknown method\"}".getBytes("UTF-8"));
		}
	}

	private List<String> records(String uid) {
		List<String> records = state.emShopRecords.get(uid);
		if (records == null) {
			state.emShopRecords.putIfAbsent(uid, new java.util.concurrent.CopyOnWriteArrayList<String>());
			records = state.emShopRecords.get(uid);
		}
		return records;
	}

	/** a pack as the shop's pages read it; with a uid its download goes into that user's records */
	private String packJson(ServerState.EmPack pack, String uid) {
		return "{\"id\":\"" + pack.id + "\",\"name\":\"" + pack.name.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"count\":"
				+ pack.emotions.size() + ",\"url\":\"" + base() + "empack/" + (uid != null && uid.matches("\\d+") ? uid + "/" : "") + pack.id + ".zip\"}";
	}

	private String emPackList(String uid) {
		StringBuilder json = new StringBuilder("{\"packs\":[");
		synchronized (state) {
			for (ServerState.EmPack pack : state.emPacks.values()) {
				if (json.charAt(json.length() - 1) == '}') {
					json.append(',');
				}
				json.append(packJson(pack, uid));
			}
		}
		return json.append("]}").toString();
	}

	/**
	 * "&lt;id&gt;.zip" is a pack, "html.zip" the newer pages; null when there is no such file.
	 */
	private byte[] emShopFile(String name) throws IOException {
		if (name.equals("html.zip")) {
			return state.emShopPages;
		}
		synchronized (state) {
			ServerState.EmPack pack = name.endsWith(".zip") ? state.emPacks.get(name.substring(0, name.length() - 4)) : null;
			return pack == null ? null : emPackZip(pack);
		}
	}

	/**
	 * The pack as the app installs it: &lt;id&gt;/&lt;id&gt;.xml lists the emoticons, each a GIF (.fae) with
	 * its thumbnails, beside the pack's icons color.png and gray.png.
	 */
	private static byte[] emPackZip(ServerState.EmPack pack) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		String dir = pack.id + "/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><EmPack><Group Name=\"" + pack.id + "\" ShortCut=\""
				+ pack.name.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\" type=\"1\" vip=\"0\" expired=\"0\" copyright=\"\">");
		int colour = 0x9E9E9E;
		for (Map.Entry<String, Integer> em : pack.emotions.entrySet()) {
			String file = "EmShop_" + em.getKey();
			xml.append("<Em Name=\"").append(em.getKey()).append("\" GroupName=\"").append(pack.id).append("\" FileName=\"").append(file)
					.append("\" ShortCut=\"").append(em.getKey()).append("\" type=\"1\"/>");
			byte[] thumb = emoticon(em.getValue(), 48, "png");
			zipEntry(zip, dir + file + ".fae", emoticon(em.getValue(), 96, "gif"));
			zipEntry(zip, dir + file + ".thumb", thumb);
			zipEntry(zip, dir + file + ".thumb.png", thumb);
			zipEntry(zip, dir + file + ".thumb.gif", emoticon(em.getValue(), 48, "gif"));
			if (colour == 0x9E9E9E) {
				colour = em.getValue();
			}
		}
		zipEntry(zip, dir + pack.id + ".xml", xml.append("</Group></EmPack>").toString().getBytes("UTF-8"));
		zipEntry(zip, dir + "color.png", emoticon(colour, 48, "png"));
		zipEntry(zip, dir + "gray.png", emoticon(0x9E9E9E, 48, "png"));
		zip.close();
		return bytes.toByteArray();
	}

	/** A filled circle of the colour on white. */
	private static byte[] emoticon(int colour, int size, String format) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, size, size);
		g.setColor(new Color(colour));
		g.fillOval(2, 2, size - 4, size - 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	/** Entries keep one time, so that the same pack is the same bytes and a download may resume. */
	private static void zipEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(946684800000L);
		zip.putNextEntry(entry);
		zip.write(data);
		zip.closeEntry();
	}

	private static long rangeStart(HttpExchange ex) {
		Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		return m.find() ? Long.parseLong(m.group(1)) : 0;
	}

	/**
	 * The file from the byte "from" on: 206 for a part, 416 when the app holds it all, 404 when
	 * there is no such file.
	 */
	private static void sendFrom(HttpExchange ex, byte[] file, long from) throws IOException {
		if (file == null) {
			send(ex, 404, "application/json", "{\"error\":\"no such file\"}".getBytes("UTF-8"));
		} else if (from >= file.length && from > 0) {
			send(ex, 416, "application/octet-stream", new byte[0]);
		} else {
			byte[] part = new byte[(int) (file.length - from)];
			System.arraycopy(file, (int) from, part, 0, part.length);
			send(ex, from > 0 ? 206 : 200, "application/zip", part);
		}
	}

	// ---------------------------------------------------------------- membership

	/**
	 * The membership pages (open and member home) of the credential's account. Membership is a billing service: this
	 * stand-in sells none, so every account stays unpaid.
	 */
	private void openVip(HttpExchange ex, String credential) throws IOException {
		Account a = state.findByCredential(credential);
		if (a == null) {
			send(ex, 401, "text/html; charset=utf-8", "<html><body><p>Please sign in again.</p></body></html>".getBytes("UTF-8"));
			return;
		}
		send(ex, 200, "text/html; charset=utf-8", ("<html><body><p>" + a.displayName()
				+ ": not a member.</p><p>Membership cannot be bought here.</p></body></html>").getBytes("UTF-8"));
	}

	// ---------------------------------------------------------------- Caiyun favourites

	/** where the Caiyun token points the app for its favourites ("rifurl") */
	private static final String CAIYUN_PATH = "/caiyun";
	/** Caiyun tokens handed out, to the mobile number they stand for */
	private final Map<String, String> caiyunTokens = new ConcurrentHashMap<String, String>();

	/**
	 * thirdlogin.do: the IM credential (dycpwd) of the number gets a Caiyun token, AES encrypted
	 * with the key both sides derive from that credential, in base64.
	 */
	private void caiyunToken(HttpExchange ex, String request) throws IOException {
		String msisdn = element(request, "msisdn");
		String credential = element(request, "dycpwd");
		Account a = msisdn == null ? null : state.findByMobile(msisdn);
		String xml;
		if (a == null || credential == null || !a.credentials.contains(credential)) {
			xml = "<root><return>9000</return></root>";
		} else {
			String token = UUID.randomUUID().toString().replace("-", "");
			caiyunTokens.put(token, a.mobile);
			xml = "<root><return>0</return><token>" + token + "</token><account>" + a.mobile + "</account><userid>" + a.userId
					+ "</userid><expiretime>86400</expiretime><rifurl>" + base() + CAIYUN_PATH.substring(1) + "</rifurl></root>";
		}
		try {
			String key = FileDigest.md5(FileDigest.md5(credential == null ? "" : credential).toUpperCase() + "REPLACE_WITH_KEY_SALT")
					.toUpperCase().substring(0, 16);
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			text(ex, 200, Base64.getEncoder().encodeToString(cipher.doFinal(xml.getBytes("UTF-8"))));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The favourites interface: getUniMsg (a page, newest first, bNum to eNum counted from 1),
	 * getUniMsgByID, addMsg and delCatalogMsg on the favourites of the token's number.
	 */
	private void caiyunMessages(HttpExchange ex, String authorization, String request) throws IOException {
		String mobile = caiyunMobile(authorization);
		if (mobile == null) {
			text(ex, 200, "<result resultCode=\"9000\"/>");
			return;
		}
		Map<String, String> favourites = state.caiyunFavourites(mobile);
		StringBuilder xml = new StringBuilder("<result resultCode=\"0\">");
		synchronized (favourites) {
			if (request.startsWith("<getUniMsg>")) {
				java.util.List<String> newest = new java.util.ArrayList<String>(favourites.values());
				java.util.Collections.reverse(newest);
				int begin = Math.max(1, number(element(request, "bNum"), 1));
				int end = Math.min(newest.size(), number(element(request, "eNum"), newest.size()));
				xml.append("<count>").append(favourites.size()).append("</count><msgLst>");
				for (int i = begin; i <= end; i++) {
					xml.append(newest.get(i - 1));
				}
				xml.append("</msgLst>");
			} else if (request.startsWith("<getUniMsgByID>")) {
				String msg = favourites.get(element(request, "msgID"));
				if (msg == null) {
					text(ex, 200, "<result resultCode=\"404\"/>");
					return;
				}
				xml.append(msg);
			} else if (request.startsWith("<addMsg>")) {
				Matcher msg = Pattern.compile("<uniMsg>.*</uniMsg>", Pattern.DOTALL).matcher(request);
				if (!msg.find()) {
					text(ex, 200, "<result resultCode=\"400\"/>");
					return;
				}
				// the same message (oID) kept again is a duplicate; a new one without an id gets one
				String session = element(request, "oID");
				String id = element(request, "msgID");
				boolean duplicate = false;
				for (Map.Entry<String, String> kept : favourites.entrySet()) {
					if (session != null && session.length() > 0 && session.equals(element(kept.getValue(), "oID"))) {
						id = kept.getKey();
						duplicate = true;
					}
				}
				if (id == null || id.length() == 0) {
					id = UUID.randomUUID().toString().replace("-", "");
				}
				if (!duplicate) {
					favourites.put(id, msg.group().replaceFirst("<msgID>[^<]*</msgID>", "<msgID>" + id + "</msgID>"));
				}
				xml.append("<msgID>").append(id).append("</msgID><deduplicate>").append(duplicate ? 1 : 0)
						.append("</deduplicate><redirectionUrl>").append(base()).append("ncfp/upload</redirectionUrl>");
			} else if (request.startsWith("<delCatalogMsg>")) {
				Matcher id = Pattern.compile("<ID>([^<]*)</ID>").matcher(request);
				while (id.find()) {
					favourites.remove(id.group(1));
				}
			} else {
				text(ex, 200, "<result resultCode=\"400\"/>");
				return;
			}
		}
		text(ex, 200, xml.append("</result>").toString());
	}

	/** the mobile of a Caiyun token in "Basic base64(mobile:&lt;mobile&gt;:&lt;token&gt;)", null when it is none of ours */
	private String caiyunMobile(String authorization) throws IOException {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String[] parts = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), "UTF-8").split(":");
		return parts.length == 3 && parts[1].equals(caiyunTokens.get(parts[2])) ? parts[1] : null;
	}

	/** the text of the first element of that name, null when there is none */
	private static String element(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	// ---------------------------------------------------------------- web services of the navigation reply

	/**
	 * The services the navigation reply, the AMS config and the settings point at; false when the
	 * request is none of them.
	 */
	private boolean webService(HttpExchange ex, String path, String name, Map<String, String> params, byte[] body) throws IOException {
		if (name.equals("tracelog.aspx")) {
			// the behaviour log: gzip JSON, with the sign-in credential as c
			Account a = state.findByCredential(params.get("c"));
			if (a == null) {
				text(ex, 401, "<results resultcode=\"401\"/>");
				return true;
			}
			state.traceLogs.add(new String[] { a.mobile, new String(read(new GZIPInputStream(new ByteArrayInputStream(body))), "UTF-8") });
			text(ex, 200, "<results resultcode=\"200\"/>");
		} else if (name.equals("errorreport.aspx")) {
			state.errorReports.add(new String(body, "UTF-8"));
			text(ex, 200, "<results resultcode=\"200\"/>");
		} else if (name.equals("getemotionconfig.aspx") || path.startsWith("/emotion/dynamic")) {
			ServerState.EmPack pack = state.emPacks.get(state.dynamicEmPack);
			byte[] zip = pack == null ? null : dynamicEmotions(pack);
			String version = zip == null ? null : Integer.toHexString(java.util.Arrays.hashCode(zip));
			if (zip == null) {
				text(ex, 404, "<results resultcode=\"404\"/>");
			} else if (name.equals("getemotionconfig.aspx")) {
				text(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><config><emotion version=\"" + version + "\" data-url=\"" + base()
						+ "emotion/dynamic" + version + ".zip\"/></config>");
			} else {
				send(ex, 200, "application/zip", zip);
			}
		} else if (name.startsWith("getemotionpic.aspx")) {
			// GetEmotionPic.aspx&lt;code&gt;: the picture of a shop emoticon
			Integer colour = null;
			for (ServerState.EmPack pack : state.emPacks.values()) {
				colour = colour != null ? colour : pack.emotions.get(name.substring("getemotionpic.aspx".length()));
			}
			if (colour == null) {
				text(ex, 404, "<results resultcode=\"404\"/>");
			} else {
				send(ex, 200, "image/gif", emoticon(colour, 96, "gif"));
			}
		} else if (path.equals("/cloud/terms.txt")) {
			send(ex, 200, "text/plain; charset=utf-8", state.cloudRecordTerms.getBytes("UTF-8"));
		} else if (name.equals("getbossbuddy")) {
			mayKnow(ex, state.findByCredential(params.get("c")));
		} else if (name.equals("groupcategory.aspx")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><results><group-category version=\"")
					.append(state.groupCategoryVersion).append("\">");
			for (Map.Entry<String, String[]> top : state.groupCategories.entrySet()) {
				if (top.getValue()[1].equals("0")) {
					xml.append("<category id=\"").append(top.getKey()).append("\" value=\"").append(attribute(top.getValue()[0])).append("\">");
					for (Map.Entry<String, String[]> sub : state.groupCategories.entrySet()) {
						if (sub.getValue()[1].equals(top.getKey())) {
							xml.append("<category id=\"").append(sub.getKey()).append("\" value=\"").append(attribute(sub.getValue()[0])).append("\"/>");
						}
					}
					xml.append("</category>");
				}
			}
			text(ex, 200, xml.append("</group-category></results>").toString());
		} else if (name.equals("getgroupportrait.aspx")) {
			ServerState.Group g = params.get("Uri") == null ? null : state.findGroup(params.get("Uri"));
			if (g == null) {
				text(ex, 404, "<results resultcode=\"404\"/>");
			} else {
				send(ex, 200, "image/png", emoticon(Color.HSBtoRGB(g.id * 0.13f % 1, 0.6f, 0.8f) & 0xFFFFFF, Math.max(16, Math.min(512, number(params.get("Size"), 64))), "png"));
			}
		} else if (name.equals("smsbible.aspx")) {
			smsTemplates(ex, params);
		} else if (name.equals("download.html") || name.equals("portal.html")) {
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
			if (name.equals("download.html")) {
				html.append(state.clientInstallUri == null ? "<p>The client you have is the latest.</p>" : "<p>Client " + xmlText(state.clientHighest)
						+ ": <a href=\"" + attribute(state.clientInstallUri) + "\">download</a></p>");
			} else {
				for (String[] app : state.amsApps) {
					html.append("<p><a href=\"").append(attribute(app[2])).append("\">").append(xmlText(app[1])).append("</a></p>");
				}
			}
			send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes("UTF-8"));
		} else if (path.startsWith("/openapi/")) {
			openApiApps(ex, params);
		} else if (path.startsWith("/HttpInterface/Mobile/")) {
			publicPlatform(ex, name, params);
		} else if (path.endsWith("/oauth2/139")) {
			// 139 mail sign-on: the Base64 of the sign-in credential and the mobile give an SSO id
			Account a = state.findByCredential(params.get("credential-value") == null ? null
					: new String(Base64.getDecoder().decode(params.get("credential-value")), "UTF-8"));
			if (a == null || !a.mobile.equals(params.get("mobilephone"))) {
				text(ex, 200, "<config><result>401</result></config>");
				return true;
			}
			String sso = UUID.randomUUID().toString().replace("-", "");
			state.mailSessions.put(sso, a.mobile);
			text(ex, 200, "<config><result>0</result><ssosid>" + sso + "</ssosid></config>");
		} else if (path.startsWith(CAIYUN_PATH + "/")) {
			return cloudDisk(ex, path, body);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The dynamic emoticons as UserLogic unpacks them: a folder whose emoticons.xml names each
	 * emoticon's file (a GIF) and the text that stands for it.
	 */
	private static byte[] dynamicEmotions(ServerState.EmPack pack) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zipEntry(zip, "Emotions/", new byte[0]);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Emoticons>");
		for (Map.Entry<String, Integer> em : pack.emotions.entrySet()) {
			xml.append("<Face name=\"").append(em.getKey()).append("\" patterns=\"/").append(em.getKey()).append("\"/>");
			zipEntry(zip, "Emotions/" + em.getKey(), emoticon(em.getValue(), 96, "gif"));
		}
		zipEntry(zip, "Emotions/emoticons.xml", xml.append("</Emoticons>").toString().getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}

	/**
	 * People the user may know: accounts that are buddies of the user's buddies and not yet the
	 * user's, with the number of buddies in common, in what RecommendFriendsXmlParser reads.
	 */
	private void mayKnow(HttpExchange ex, Account me) throws IOException {
		if (me == null) {
			text(ex, 401, "<results resultcode=\"401\"/>");
			return;
		}
		StringBuilder buddies = new StringBuilder();
		int count = 0;
		synchronized (state) {
			for (Account other : state.accounts.values()) {
				int common = 0;
				for (Integer mine : me.buddies.keySet()) {
					Account buddy = state.accounts.get(mine);
					ServerState.Buddy b = buddy == null ? null : buddy.buddies.get(other.userId);
					common += b != null && b.relationStatus == 1 ? 1 : 0;
				}
				if (common > 0 && other != me && !me.buddies.containsKey(other.userId) && !me.blackList.contains(other.userId)) {
					count++;
					buddies.append("<buddy type=\"1\" uid=\"").append(other.userId).append("\" sid=\"").append(other.sid).append("\" name=\"")
							.append(attribute(other.displayName())).append("\" nick=\"").append(attribute(other.nickname)).append("\" friendcount=\"")
							.append(common).append("\" bosscount=\"0\" addressbook=\"0\" bothway=\"0\" mobile=\"").append(other.mobile)
							.append("\" flag=\"1\"/>");
				}
			}
		}
		text(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><results><buddy-info updatever=\""
				+ Integer.toHexString(buddies.toString().hashCode()) + "\" totaluser=\"" + count + "\">" + buddies + "</buddy-info></results>");
	}

	/**
	 * The SMS template library: type=tab lists the categories (id from 1, in their order), type=msg
	 * a page of one category's texts (pageindex from 1), each coded "&lt;tab&gt;-&lt;n&gt;".
	 */
	private void smsTemplates(HttpExchange ex, Map<String, String> params) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><dxbd version=\"")
				.append(Integer.toHexString(state.smsTemplates.toString().hashCode())).append("\" flag=\"0\">");
		int tab = 0;
		int wanted = number(params.get("tabid"), 0);
		int size = Math.max(1, number(params.get("pagesize"), 12));
		int first = (Math.max(1, number(params.get("pageindex"), 1)) - 1) * size;
		for (Map.Entry<String, List<String>> category : state.smsTemplates.entrySet()) {
			List<String> texts = category.getValue();
			tab++;
			if ("tab".equals(params.get("type"))) {
				xml.append("<tabs id=\"").append(tab).append("\" name=\"").append(attribute(category.getKey())).append("\" count=\"")
						.append(texts.size()).append("\"/>");
			} else if (tab == wanted) {
				for (int i = first; i < Math.min(texts.size(), first + size); i++) {
					xml.append("<msg code=\"").append(tab).append('-').append(i + 1).append("\">").append(xmlText(texts.get(i))).append("</msg>");
				}
			}
		}
		text(ex, 200, xml.append("</dxbd>").toString());
	}

	/**
	 * The open-API apps (GetAppList; GetAppInfo and VerifyApp narrow them to an appId and
	 * androidPackage), in what OpenPlatformParser reads; a client that holds the version gets it
	 * alone.
	 */
	private void openApiApps(HttpExchange ex, Map<String, String> params) throws IOException {
		StringBuilder apps = new StringBuilder();
		for (String[] app : state.openApiApps) {
			if ((params.get("appId") == null || params.get("appId").equals(app[0]))
					&& (params.get("androidPackage") == null || params.get("androidPackage").equals(app[2]))) {
				apps.append("<app><appName>").append(xmlText(app[1])).append("</appName><appId>").append(xmlText(app[0]))
						.append("</appId><officialWebsite>").append(xmlText(app[4])).append("</officialWebsite><mainIcon></mainIcon><suffixIcon></suffixIcon>")
						.append("<downloadUrl>").append(xmlText(app[4])).append("</downloadUrl><androidPackage>").append(xmlText(app[2]))
						.append("</androidPackage><androidSign></androidSign><desc>").append(xmlText(app[3])).append("</desc><createTime>")
						.append("20260101000000</createTime></app>");
			}
		}
		String version = Integer.toHexString(apps.toString().hashCode());
		text(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><openPlatform version=\"" + version + "\">"
				+ (version.equals(params.get("version")) ? "" : "<apps>" + apps + "</apps>") + "</openPlatform>");
	}

	/**
	 * The public platform's HTTP interface: an account's custom menu (JSON), the menu events, and
	 * an account's card (info, in what OpenFriendsXmlParser reads).
	 */
	private void publicPlatform(HttpExchange ex, String name, Map<String, String> params) throws IOException {
		ServerState.PublicAccount p = state.findPublic(String.valueOf(name.equals("info") ? params.get("openSid") : params.get("openid")));
		Account a = name.equals("info") ? state.findByCredential(params.get("c")) : state.findBySid(params.get("sid"));
		if (p == null || a == null) {
			text(ex, 200, "<results code=\"400\"/>");
		} else if (name.equals("menu")) {
			StringBuilder json = new StringBuilder("{\"code\":0,\"menu\":[");
			List<String[]> menu = state.publicMenus.get(p.sid);
			for (int i = 0; menu != null && i < menu.size(); i++) {
				json.append(i > 0 ? "," : "").append("{\"name\":\"").append(menu.get(i)[0]).append("\",\"type\":\"").append(menu.get(i)[1])
						.append("\",\"appStr\":\"").append(menu.get(i)[2]).append("\"}");
			}
			json(ex, json.append("]}").toString());
		} else if (name.equals("event")) {
			state.publicEvents.add(new String[] { String.valueOf(a.sid), String.valueOf(p.sid), params.get("type"), params.get("appStr") });
			json(ex, "{\"code\":200}");
		} else {
			text(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><results><item><openSid>" + p.sid + "</openSid><openShowId>" + p.sid
					+ "</openShowId><nickname>" + xmlText(p.nickName) + "</nickname><mood>" + xmlText(p.impresa) + "</mood><isFriend>"
					+ (a.publicAccounts.contains(p.userId) ? 1 : 0) + "</isFriend></item></results>");
		}
	}

	/**
	 * The cloud disk of a Caiyun token: an upload (IUploadAndDownload) gets a content id, a task
	 * and the address its blocks go to, or, synced again, what the server holds of it; the blocks
	 * (Range, UploadtaskID) are kept as file "cy-&lt;content id&gt;"; createFileLink (IFileLink) gives
	 * the link, which answers 302 to the file's download.
	 */
	private boolean cloudDisk(HttpExchange ex, String path, byte[] body) throws IOException {
		String request = new String(body, "UTF-8");
		String mobile = caiyunMobile(ex.getRequestHeaders().getFirst("Authorization"));
		String task = path.equals(CAIYUN_PATH + "/upload") ? ex.getRequestHeaders().getFirst("UploadtaskID") : element(request, "taskID");
		String id = element(request, "contentID");
		for (Map.Entry<String, String[]> file : state.cloudFiles.entrySet()) {
			id = file.getValue()[3].equals(task) ? file.getKey() : id;
		}
		String[] file = id == null ? null : state.cloudFiles.get(id);
		if (path.startsWith(CAIYUN_PATH + "/link/")) {
			id = path.substring(path.lastIndexOf('/') + 1);
			if (state.cloudFiles.get(id) == null) {
				text(ex, 404, "<result resultCode=\"404\"/>");
				return true;
			}
			ex.getResponseHeaders().set("Location", base() + "ncfp/download?key=cy-" + id);
			ex.sendResponseHeaders(302, -1);
		} else if (path.equals(CAIYUN_PATH + "/upload")) {
			Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
			Map<Long, byte[]> blocks = file == null ? null : state.files.get("cy-" + id);
			if (blocks == null || !range.find()) {
				text(ex, 404, "<result resultCode=\"404\"/>");
				return true;
			}
			synchronized (blocks) {
				blocks.put(Long.parseLong(range.group(1)), body);
			}
			text(ex, 200, "<result resultCode=\"0\"/>");
		} else if (!path.startsWith(CAIYUN_PATH + "/devapp/")) {
			return false;
		} else if (mobile == null) {
			text(ex, 200, "<result resultCode=\"9000\"/>");
		} else if (request.contains("<pcUploadFileRequest>")) {
			id = UUID.randomUUID().toString().replace("-", "");
			task = UUID.randomUUID().toString().replace("-", "");
			String name = String.valueOf(element(request, "contentName")).replace("&lt;", "<").replace("&amp;", "&");
			state.cloudFiles.put(id, new String[] { mobile, name, element(request, "contentSize"), task });
			state.files.put("cy-" + id, new TreeMap<Long, byte[]>());
			text(ex, 200, "<result resultCode=\"0\"><uploadResult><uploadTaskID>" + task + "</uploadTaskID><redirectionUrl>" + base()
					+ CAIYUN_PATH.substring(1) + "/upload</redirectionUrl><newContentIDList length=\"1\"><newContentID><contentID>" + id
					+ "</contentID><contentName>" + xmlText(name) + "</contentName><isNeedUpload>1</isNeedUpload></newContentID>"
					+ "</newContentIDList></uploadResult></result>");
		} else if (file == null || !file[0].equals(mobile)) {
			text(ex, 200, "<result resultCode=\"404\"/>");
		} else if (request.contains("<syncUploadTaskInfo>")) {
			long held = 0;
			for (byte[] block : state.files.get("cy-" + id).values()) {
				held += block.length;
			}
			text(ex, 200, "<result resultCode=\"0\"><taskID>" + file[3] + "</taskID><uploadURL>" + base() + CAIYUN_PATH.substring(1)
					+ "/upload</uploadURL><pgs>" + held + "</pgs><contentID>" + id + "</contentID></result>");
		} else if (request.contains("<createFileLink>")) {
			text(ex, 200, "<result resultCode=\"0\"><createFileLinkRes><fileLink>" + base() + CAIYUN_PATH.substring(1) + "/link/" + id
					+ "</fileLink></createFileLinkRes></result>");
		} else {
			text(ex, 200, "<result resultCode=\"400\"/>");
		}
		return true;
	}

	private static String attribute(String s) {
		return xmlText(s == null ? "" : s).replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- helpers

	private static int number(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body.getBytes("UTF-8"));
	}

	private static void text(HttpExchange ex, int status, String body) throws IOException {
		send(ex, status, "text/xml; charset=utf-8", body.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
