/*
 * Holds shared constants: status codes, base and screen resolution, server address and port, and
 * two currency ids with their display names.
 */
package com.evdevel.gdx.core;

/**
 * @ClassName: Constant
 * @Description: 常量类
 * 
 */
public class Constant {

	/**
	 * 执行成功的状态值
	 */
	public static final int SUCCESS = 0x00;

	/**
	 * 执行失败的状态值
	 */
	public static final int FAIL = 0x01;

	/**
	 * 游戏默认分辨率-宽度
	 */
	public static int BASE_WIDTH = 960;
	/**
	 * 游戏默认分辨率-高度
	 */
	public static int BASE_HEIGHT = 540;

	/**
	 * Unlike the status codes these are not final, so they can be reassigned at runtime.
	 */
	public static int SCREEN_WIDTH = 960;
	public static int SCREEN_HEIGHT = 540;
	// 服务器IP
	public static final String SERVER_HOST = "203.0.113.10";
	// 服务器端口
	public static final int TCP_PORT = 7414;

	public static final int MCOIN = 0;
	public static final String MCOINNAME = "金币";
	
	public static final int HCOIN = 1;
	public static final String HCOINNAME = "点卷";
	public static final int MISSIONNUM =  69;
}
