package com.evdevel.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.sqlite.Function;

/**
 * One SQLite connection over the url, shared by every caller and never closed. SQLite has IF()
 * (since 3.48) but not RAND(), which the services' SQL calls, so RAND() is registered on it.
 */
public class ConnectionPool {
	private String url;
	private Connection connection;

	public ConnectionPool(String url) {
		this.url = url;
	}

	public synchronized Connection getConnection() throws SQLException {
		if (connection == null) {
			connection = DriverManager.getConnection(url);
			Function.create(connection, "RAND", new Function() {
				@Override
				protected void xFunc() throws SQLException {
					result(Math.random());
				}
			});
		}
		return connection;
	}

	public void returnConnection(Connection conn) {
	}
}
