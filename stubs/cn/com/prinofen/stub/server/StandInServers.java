/*
 * Starts the stand-ins for the servers the app needs and no one can have (ImServer, HttpStandIn,
 * sharing one ServerState) on 127.0.0.1 at ephemeral ports, and points the app's navigation
 * setting (config.ServerConfig.NAV_ADDRESS_PROPERTY), the web site's address
 * (ServerConfig.WEB_ADDRESS_PROPERTY) and the Caiyun token address
 * (logic.CaiyunLogic.CAIYUN_ADDRESS_PROPERTY), the public platform (config.ClientInfo) and the
 * 139-mail sign-on (fragment.SquareListFragment) at them, so nothing dials an address the code names.
 * The start command runs main; tests call start() and stop().
 */
package cn.com.prinofen.stub.server;

import java.io.IOException;

import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.fragment.SquareListFragment;
import cn.com.prinofen.logic.CaiyunLogic;

public final class StandInServers {

	/** the setting that config.ClientInfo reads the public platform's address from */
	public static final String PUBLIC_ADDRESS_PROPERTY = "prinofen.public.address";

	public final ServerState state;
	public final HttpStandIn http;
	public final ImServer im;
	public final QrClientServer qr = new QrClientServer();

	private StandInServers() throws IOException {
		state = new ServerState();
		http = new HttpStandIn(state);
		im = new ImServer(state, http);
		http.setImServer(im);
	}

	/**
	 * Both servers up, and the app's navigation address set to the HTTP stand-in.
	 */
	public static StandInServers start() throws IOException {
		StandInServers servers = new StandInServers();
		System.setProperty(ServerConfig.NAV_ADDRESS_PROPERTY, servers.navAddress());
		System.setProperty(CaiyunLogic.CAIYUN_ADDRESS_PROPERTY, servers.http.base() + "tellin/");
		System.setProperty(ServerConfig.WEB_ADDRESS_PROPERTY, servers.http.base());
		System.setProperty(PUBLIC_ADDRESS_PROPERTY, servers.publicAddress());
		System.setProperty(SquareListFragment.MAIL_ADDRESS_PROPERTY, servers.http.base());
		return servers;
	}

	/**
	 * The navigation prefix the app appends "getnetsystemconfig.aspx" to.
	 */
	public String navAddress() {
		return http.navAddress();
	}

	/** the public platform's base (config.ClientInfo.baseUrl, read once when that class loads) */
	public String publicAddress() {
		return "http://127.0.0.1:" + http.getPort();
	}

	public int imPort() {
		return im.getPort();
	}

	public int httpPort() {
		return http.getPort();
	}

	public void stop() {
		im.stop();
		http.stop();
		qr.stop();
		if (navAddress().equals(System.getProperty(ServerConfig.NAV_ADDRESS_PROPERTY))) {
			System.clearProperty(ServerConfig.NAV_ADDRESS_PROPERTY);
		}
		if ((http.base() + "tellin/").equals(System.getProperty(CaiyunLogic.CAIYUN_ADDRESS_PROPERTY))) {
			System.clearProperty(CaiyunLogic.CAIYUN_ADDRESS_PROPERTY);
		}
		if (http.base().equals(System.getProperty(ServerConfig.WEB_ADDRESS_PROPERTY))) {
			System.clearProperty(ServerConfig.WEB_ADDRESS_PROPERTY);
		}
		if (publicAddress().equals(System.getProperty(PUBLIC_ADDRESS_PROPERTY))) {
			System.clearProperty(PUBLIC_ADDRESS_PROPERTY);
		}
		if (http.base().equals(System.getProperty(SquareListFragment.MAIL_ADDRESS_PROPERTY))) {
			System.clearProperty(SquareListFragment.MAIL_ADDRESS_PROPERTY);
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServers servers = start();
		System.out.println("IM server 127.0.0.1:" + servers.imPort() + ", navigation " + servers.navAddress() + "getnetsystemconfig.aspx");
		System.out.println("Start the app with -D" + ServerConfig.NAV_ADDRESS_PROPERTY + "=" + servers.navAddress());
		Thread.currentThread().join();
	}
}
