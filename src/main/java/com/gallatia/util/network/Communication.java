/*
 * Collects messages arriving on the long connection: responses whose api matches the active filter
 * list go to one slot read by fake_call, and all others are queued for getMessage. fake_call sends
 * a message, then checks the slot once a second until a match arrives or the wait runs out,
 * closing the connection on timeout.
 */
package com.gallatia.util.network;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Communication extends DefaultNetwork {
	private final static int max_seconds_wait = 30;

	private ConcurrentLinkedQueue<Message> response_stack = new ConcurrentLinkedQueue<Message>();
	private volatile Message fake_call_response;
	private volatile String[] filters;

	private boolean contains(String[] array, String n)
	{
		for(String e : array)
			if (e.equalsIgnoreCase(n))
				return true;
		return false;
		
	}
	
	@Override
	public void onResponse(Message msg) {
		// A later match overwrites an earlier one in the slot.
		if (filters != null && contains(filters, msg.api))
			fake_call_response = msg;
		else
			response_stack.add(msg);
	}

	@Override
	public void onLostConn() {
		onResponse(new Message("lost_connection"));
	}

	public Message getMessage() {
		return response_stack.poll();
	}

	// used for blocking call unti response is returned
	public Message fake_call(Message m, String[] filters) {
		this.filters = filters;
		fake_call_response = null;

		cast(m);

		Message r = fake_call_response;
		int seconds_wait = 0;

		do {

			try {
				Thread.sleep(1000);
				seconds_wait++;
			} catch (InterruptedException e) {
				 e.printStackTrace();
				 Thread.currentThread().interrupt();
				 seconds_wait = max_seconds_wait + 1;
			}

			r = fake_call_response;

			// Times out after 31 one-second sleeps; an interrupt jumps straight to the timeout
			// unless a response has already arrived.
			if (seconds_wait > max_seconds_wait && r == null) {
				r = new Message("wait_timeout");
				
				if (isConnected()) {
					close();
				}
			}

		} while (r == null);

		this.filters = null;

		return r;

	}
}
