package org.evdevel.net;

import com.evdevel.mina.Server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An in-memory link between a client and the Server in this process. What the client writes the
 * Server dispatches at once; what the Server delivers the client reads with nextMessage. The
 * attributes belong to the session.
 */
public class IoSession {
	private static final Object CLOSED = new Object();
	private Server server;
	private BlockingQueue<Object> messages = new LinkedBlockingQueue<Object>();
	private Map<String, Object> attributes = new HashMap<String, Object>();

	public IoSession(Server server) {
		this.server = server;
	}

	public void write(String message) {
		server.dispatch(this, message);
	}

	/** Waits for the next message; once the session is closed, every call throws. */
	public Object nextMessage() throws Exception {
		Object message = messages.take();
		if (message == CLOSED) {
			messages.add(CLOSED);
			throw new IOException("session closed");
		}
		return message;
	}

	public void close() {
		server.close(this);
		messages.add(CLOSED);
	}

	public void deliver(String message) {
		messages.add(message);
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
