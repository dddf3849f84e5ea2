package com.evdevel.gdx.desktop;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.core.interfaces.BridgeListener;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The desktop platform: the local database at sqliteUrl, and exit.
 * Stand-in: order, unsubscribe, query and moreGame belong to a billing/store platform that the
 * desktop does not have. They only log the call and answer unpaid: nothing is granted.
 */
public class DesktopBridge implements BridgeListener, KeyBoardInterface {
	/** The same URL as Game.getSqliteUrl; tests point it at a temp file. */
	public String sqliteUrl = "jdbc:sqlite:wxkb2.db";

	@Override
	public void order(String orderid, int num, String userId) {
		System.out.println("order " + orderid + " x" + num + " for user " + userId + ": no billing platform, unpaid");
	}

	@Override
	public void unsubscribe(String orderid) {
		System.out.println("unsubscribe " + orderid + ": no billing platform");
	}

	@Override
	public void moreGame() {
		System.out.println("moreGame: no store platform");
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	/** Runs wxkb2.sql (tables and reference rows) when the database has no tables yet. */
	@Override
	public void initDatabase() {
		try (Connection conn = DriverManager.getConnection(sqliteUrl);
				Statement stat = conn.createStatement()) {
			if (stat.executeQuery("select count(*) from sqlite_master").getInt(1) == 0) {
				try (InputStream in = getClass().getResourceAsStream("/wxkb2.sql")) {
					stat.executeUpdate(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void query(String type, String orderid) {
		System.out.println("query " + type + " " + orderid + ": no billing platform, unpaid");
	}

	@Override
	public JSONArray getJson(String sql) throws JSONException {
		JSONArray array = new JSONArray();
		try (Connection conn = DriverManager.getConnection(sqliteUrl);
				Statement stat = conn.createStatement();
				ResultSet rs = stat.executeQuery(sql)) {
			ResultSetMetaData data = rs.getMetaData();
			while (rs.next()) {
				JSONObject obj = new JSONObject();
				for (int i = 1; i <= data.getColumnCount(); i++) {
					obj.put(data.getColumnLabel(i), rs.getObject(i));
				}
				array.add(obj);
			}
		} catch (SQLException e) {
			throw new JSONException(e);
		}
		return array;
	}
}
