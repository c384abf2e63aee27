/*
 * Holds the server address as host:port, default localhost:8080, and builds the HTTP and websocket
 * URLs from it.
 */
package com.gallatia.util.network;

public class UrlNetWork {
	String url = "localhost:8080";
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setUrl(String host, int port) {
		this.url = host + ":" + port;
	}
	
	public String getHttpUrl() {
		return "http://" + url;
	}

	public String getWebSocketUrl() {
		return "ws://" + url + "/websocket";
	}
}
