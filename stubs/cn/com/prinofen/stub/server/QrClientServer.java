/*
 * Stand-in for the QR SDK's clientServer (com.cmcc.omp.sdk.rest.qrcodec.net.BarcodeService posts
 * to it), which no one can have. It reads the SDK's XML, <cmcc><head action=".."/><body><device
 * deviceid=".." .../>...</body></cmcc>, and answers <cmcc><body><status code=".." text=".."/>...,
 * code 0 when it took the request: action 100 (the first-run status query) records the device;
 * 111 (the list of scanned codes) keeps each code with its device; 108 (a code to resolve) keeps it
 * and answers the content that follows the code's header (its length in characters 3..5), the
 * header's payload standing for what the real server looks up. Listens on 127.0.0.1 at an
 * ephemeral port and points the setting BarcodeService.ADDRESS_PROPERTY at itself.
 */
package cn.com.prinofen.stub.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.cmcc.omp.sdk.rest.qrcodec.net.BarcodeService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class QrClientServer {

	/** one scanned code as a device reported it */
	public static class Scan {
		public String deviceId;
		public String mobile;
		public String time;
		public String content;
	}

	/** the devices that made the status query: device id to "model os screen imsi" */
	public final Map<String, String> devices = new ConcurrentHashMap<String, String>();
	/** the codes reported, oldest first */
	public final List<Scan> scans = new CopyOnWriteArrayList<Scan>();

	private final HttpServer server;

	public QrClientServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 20);
		server.createContext("/clientServer", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					byte[] answer = answer(exchange.getRequestBody().readAllBytes()).getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
					exchange.sendResponseHeaders(200, answer.length);
					OutputStream out = exchange.getResponseBody();
					out.write(answer);
					out.close();
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		System.setProperty(BarcodeService.ADDRESS_PROPERTY, address());
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/clientServer";
	}

	public void stop() {
		server.stop(0);
		if (address().equals(System.getProperty(BarcodeService.ADDRESS_PROPERTY))) {
			System.clearProperty(BarcodeService.ADDRESS_PROPERTY);
		}
	}

	private String answer(byte[] request) {
		Element cmcc;
		Element device;
		String action;
		try {
			cmcc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
			action = ((Element) cmcc.getElementsByTagName("head").item(0)).getAttribute("action");
			device = (Element) cmcc.getElementsByTagName("device").item(0);
		} catch (Exception e) {
			return status(400, "bad request: " + e.getMessage(), "");
		}
		String deviceId = device == null ? "" : device.getAttribute("deviceid");
		if (deviceId.length() == 0) {
			return status(401, "no device", "");
		}
		if (action.equals("100")) {
			devices.put(deviceId, device.getAttribute("ua") + " " + device.getAttribute("os") + " "
					+ device.getAttribute("screen") + " " + device.getAttribute("imsi"));
			return status(0, "ok", "");
		} else if (action.equals("111")) {
			NodeList codes = cmcc.getElementsByTagName("barcode");
			for (int i = 0; i < codes.getLength(); i++) {
				Element code = (Element) codes.item(i);
				keep(deviceId, code.getAttribute("mobile"), code.getAttribute("time"), code.getTextContent());
			}
			return status(0, codes.getLength() + " taken", "");
		} else if (action.equals("108")) {
			Element internet = (Element) cmcc.getElementsByTagName("internet").item(0);
			if (internet == null) {
				return status(400, "no code", "");
			}
			String content = keep(deviceId, internet.getAttribute("mobile"), "", internet.getTextContent()).content;
			int header;
			try {
				header = Integer.parseInt(content.substring(3, 6));
			} catch (RuntimeException e) {
				return status(404, "unknown code", "");
			}
			if (header < 26 || header > content.length()) {
				return status(404, "unknown code", "");
			}
			String payload = Base64.getEncoder().encodeToString(content.substring(header).getBytes(StandardCharsets.UTF_8));
			return status(0, "ok", "<internet type=\"" + internet.getAttribute("type") + "\">" + payload + "</internet>");
		}
		return status(501, "unknown action " + action, "");
	}

	private Scan keep(String deviceId, String mobile, String time, String base64) {
		Scan scan = new Scan();
		scan.deviceId = deviceId;
		scan.mobile = mobile;
		scan.time = time;
		scan.content = new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
		scans.add(scan);
		return scan;
	}

	private static String status(int code, String text, String more) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><cmcc version=\"1.1.0\"><body><status code=\"" + code
				+ "\" text=\"" + text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"/>" + more
				+ "</body></cmcc>";
	}
}
