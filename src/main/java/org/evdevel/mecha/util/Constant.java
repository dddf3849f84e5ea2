/*
 * Shared integer codes, namely result codes, currency type codes and base durations for factory,
 * escort and smelter timers.
 */
package org.evdevel.mecha.util;

public class Constant {
	
	public static final int SUCCESS=0;//成功
	public static final int FAIL=1;//失败
	
	/**
	 * These type values pick the column that Tools.modifyMoney changes, and the cases there run 0
	 * to 5 in this order.
	 */
	public static final int MCOIN=0;//M币
	public static final int HCOIN=1;//H币
	public static final int REPUTATION=2;//声望
	public static final int HUNNENG = 3;//混能
	public static final int SHUIJING = 4;//水晶
	public static final int POWER = 5;// 体力
	
	//工厂基础时间
	public final static int get_timer_lev_1 = 15;
	public final static int get_timer_lev_2 = 30;
	public final static int get_timer_lev_3 = 120;
	public final static int get_timer_lev_4 = 300;
	
	public final static int factory_time = 720;
	
	//押镖时间
	public final static int escort_time=5;

	//冶炼炉基础时间
	public final static int factorySmelter_time = 60;
}
