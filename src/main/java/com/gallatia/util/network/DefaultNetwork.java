/*
 * Implements both connection styles against the host:port kept by UrlNetWork. The websocket
 * decodes each incoming text frame into a Message and passes it to onResponse, and reports close
 * or end through onLostConn; subclasses supply both handlers. call sends one HTTP POST carrying
 * the encoded message and decodes the response body.
 */
package com.gallatia.util.network;

import com.gallatia.util.LogUtil;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public abstract class DefaultNetwork extends UrlNetWork implements
		ShortConnection, LongConnection {
	private final int timeoutConnection = 25000;
	private final int timeoutSocket = 25000;

	@Override
	public String getWebSocketUrl() {
		// Uses the http scheme in place of the ws form from UrlNetWork.
		return "http://" + url + "/websocket";
	}

	@Override
	public boolean connect() {
		try {

			if (isConnected()) {
				return true;
			}

			Future<WebSocket> futureWS = AsyncHttpClient
					.getDefaultInstance()
					.websocket(
							getWebSocketUrl(),
							"my-protocol",
							new AsyncHttpClient.WebSocketConnectCallback() {
								@Override
								public void onCompleted(Exception ex,
										WebSocket webSocket) {
									// A failed handshake is only logged, and no callbacks are
									// installed.
									if (ex != null) {
										LogUtil.info("I got a e: " + ex.getMessage());
										ex.printStackTrace();
										return;
									}

									webSocket
											.setStringCallback(new WebSocket.StringCallback() {
												public void onStringAvailable(
														String string) {
													LogUtil.info("I got a string: " + string);
													try {
														onResponse(Message
																.decode(string));
													} catch (Exception e) {
														 e.printStackTrace();
													}
												}
											});

									webSocket
											.setDataCallback(new DataCallback() {
												public void onDataAvailable(
														DataEmitter emitter,
														ByteBufferList byteBufferList) {
													LogUtil.info("I got some bytes!");
													// note that this data has been read
													byteBufferList.remove();
												}
											});
									// Both close and end report a lost connection, so one
									// disconnect can queue two lost_connection messages.
									webSocket
											.setClosedCallback(new CompletedCallback() {

												@Override
												public void onCompleted(
														Exception ex) {
													LogUtil.info("websocket closed!");
													onLostConn();
												}
											});
									webSocket
											.setEndCallback(new CompletedCallback() {

												@Override
												public void onCompleted(
														Exception ex) {
													LogUtil.info("websocket end!");
													onLostConn();
												}
											});
								}
							});

			try {
				// 25000 ms / 1000 = 25 seconds; on timeout the pending handshake is cancelled
				// before rethrowing.
				websocket = futureWS.get(timeoutConnection / 1000, TimeUnit.SECONDS);
			} catch (TimeoutException te) {
				futureWS.cancel();
				throw te;
			}
			return websocket.isOpen();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	public boolean isConnected() {
		return websocket != null && websocket.isOpen();
	}

	@Override
	public void close() {
		try {
			// With no socket this throws, and the field is still reset to null.
			websocket.close();
			websocket = null;
		} catch (Exception e) {
			 e.printStackTrace();
			websocket = null;
		}
	}

	@Override
	public void cast(Message msg) {
		try {
			// A failed send closes the socket, so isConnected becomes false.
			websocket.send(msg.toString());
		} catch (Exception e) {
			 e.printStackTrace();
			close();
		}
	}

	@Override
	public Message call(Message msg) {
		try {
			// Created once and reused, with 25-second connect and read timeouts.
			if (httpclient == null) {
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpConnectionParams.setSoTimeout(httpParameters,
						timeoutSocket);

				httpclient = new DefaultHttpClient(httpParameters);
			}

			HttpPost httppost = new HttpPost(getHttpUrl());

			String s = msg.toString();

			// The message travels in a header; the POST has no body.
			httppost.setHeader("data", s);

			HttpResponse response = httpclient.execute(httppost);

			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			StringBuffer buf = new StringBuffer();
			try {
				char[] cbuf = new char[8192];
				int n;
				while (-1 != (n = in.read(cbuf))) {
					buf.append(cbuf, 0, n);
				}
			} finally {
				in.close();
			}

			String respBuf = buf.toString();
			LogUtil.info("http response : " + respBuf);

			return Message.decode(respBuf);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private DefaultHttpClient httpclient;

	private WebSocket websocket;

}
