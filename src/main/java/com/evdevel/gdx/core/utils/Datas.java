/*
 * Holds static game tables and mutable global state shared across the program, plus formulas that
 * turn an item level or the current stage into rewards and stat gains. The stage field select is
 * read by all three fight reward methods, so it must be updated before they are called for a new
 * stage.
 */
package com.evdevel.gdx.core.utils;

import com.evdevel.gdx.core.datas.MissionData;

import java.util.Random;

public class Datas {
	
	public static boolean isfightpop;
	
	public static final int  rankMoney = 1000;//排名一小时涨的钱
	public static final int  rankRaputation = 6;//排名一小时涨的声望
	public static String[] name = new String[] { "医院", "海港码头", "警察局", "学校", "市中心广场" };

	public static String[] qulityName = new String[]{"普通","精良","优秀","完美"};
	public static String[] equipLevName = new String[]{"普钢","碳钢","铝钢","镁钢"};
	public static String colorBlue = "5af6dd";
	/**
	 * 当前关卡id
	 */
	public static int select = 1;

	/**
	 * 距离上次打开排行画面时间，奖励领取
	 */
	public static int[][] rankAward = { { 200, 5000 }, { 150, 3000 }, { 100, 1000 }, { 50, 500 }, { 10, 300 } };

	static int[] property = {100, 10, 10, 10, 10, 100 };
	/**
	 * 在线奖领取
	 */
	public static int[][] onlineAward = { { 500, 1000 }, { 1500, 3000 }, { 3000, 6000 }, { 6000, 12000 } };

	/**
	 * 各种主线宝石
	 */
	static String[][] stoneName = { { "红宝石", "shanghai" }, { "蓝宝石", "xueliang" }, { "虎眼石", "baoji" }, { "黑曜石", "kangbao" }, { "紫罗兰", "pofang" }, { "青绿石", "fangyu" } };
	/**
	 * Six rows of twelve level columns; Baoshi reads a row chosen by gem type for its stat value
	 * and row 5 for the gem count consumed on upgrade, both at column level-1.
	 */
	static int stone[][] = { { 13, 88, 253, 613, 988, 1453, 2213, 2888, 3653, 4813, 5788, 6853},
			{ 27, 177, 507, 1227, 1977, 2907, 4427, 5777, 7307, 9627, 11577, 13707},
			{ 8, 53, 152, 368, 593, 872, 1328, 1733, 2192, 2888, 3473, 4112 },
			{ 8, 53, 152, 368, 593, 872, 1328, 1733, 2192, 2888, 3473, 4112 },
			{ 8, 53, 152, 368, 593, 872, 1328, 1733, 2192, 2888, 3473, 4112 },
			{ 1, 2, 4, 7, 11, 16, 22, 29, 37, 46, 56, 67 } };
	/**
	 * 开箱子所获得魂能值
	 */
	static int[] hunnengAward = { 500, 1000, 3000, 5000, 10000 };
	static float[] probability = { 0.9f, 0.05f, 0.03f, 0.015f, 0.005f };

	/**
	 * 枪的基本魂能值
	 */
	static int gunHunneng = 9;
	static int gunShanghai = 5;

	/**
	 * 雅运升级的奖励:丹药和宝箱 ：丹药:shanghai,xueliang ，宝箱：shouqiang1
	 * sandanqiang1jujiqiang1 jiqiang1 zhongjiqiang1
	 */
	public static int[][] yayunAward = { { 300, 20 }, { 375, 30 }, { 450, 40 }, { 525, 50 }, { 600, 60 } };

	/**
	 * 制造的奖励 ：丹药和宝箱 ：丹药:shanghai,xueliang ，宝箱：shouqiang1 sandanqiang1jujiqiang1
	 * jiqiang1 zhongjiqiang1
	 */
	public static int[][] zhizhaoAward = { { 30, 30 }, { 80, 80 }, { 300, 300 }, { 625, 625 }, { 1000, 1000} };

	/**
	 * 排名奖励的水晶
	 */
	public static int[] shuijing = { 3, 8, 15, 40,  90, 150, 220,  300, 390, 500};

	/**
	 * 行动队列可以升级(0血上限>1攻击力>2暴击率>3减少巡逻时间>4防御力增加>5破防增加>6减少翻牌冷却时间>7闪避)
	 */
	public static double effect[][] = { { 280, 4000, 6000, 8000, 10000, 12000, 14000, 16000, 18000, 20000},
			{ 100, 500, 1000, 2000, 4000, 6000, 8000, 10000, 12000, 14000},
			{ 0.05, 0.08, 0.1, 0.13, 0.15, 0.18, 0.2, 0.23, 0.25, 0.3},
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10} };
	/**
	 * 防御力每次升级加多少
	 */
	public static int bingdun[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

	public static String[] guns = { "shouqiang1", "sandanqiang1", "jujiqiang1", "jiqiang1", "zhongjiqiang1", "shouqiang2", "sandanqiang2",
			"jujiqiang2", "jiqiang2", "zhongjiqiang2", "shouqiang3", "sandanqiang3", "jujiqiang3", "jiqiang3", "zhongjiqiang3" };
	public static int[] join = {2,3,3,3,3 ,3, 3,3,3, 3,3, 3, 3, 3,3,4,4,4,4
		,5,3,3,4,4,4,4 ,4,4,4, 4, 4, 4,4, 4, 4, 4,4,5,4,5,4,5,5,5,5 ,5,5,5, 4, 3 };
	/**
	 * 装备升级加的属性
	 * @param lev 当前等级
	 * @return 生命，攻击，防御，破防，暴击，抗暴
	 */
	public static int[] upProperty(int lev){
		// Each stat grows linearly from its base in property; at level 3 the first entry is 100 +
		// 2*20 = 140 and the second 10 + 2*2 = 14.
		int shengming = property[0] + (lev-1)*20;
		int gongji = property[1] + (lev-1)*2;
		int fangyu = property[2] + (lev-1)*2;
		int pofang = property[3] + (lev-1)*2;
		int baoji = property[4] + (lev-1)*2;
		int fangbao = property[5] + (lev-1)*20;
		return new int[]{shengming,gongji,fangyu,pofang,baoji,fangbao};
	}
	/**
	 * 枪升级的魂能
	 * @param lev
	 * @return
	 */
	public static int upHunneng(int lev){
		// Grows by 15 per level: level 3 gives 9 + 2*15 = 39.
		return gunHunneng+(lev-1)*15;
	}
	
	/**
	 * 枪升级的伤害加成
	 * @param lev
	 * @return
	 */
	public static int upShanghai(int lev){
		// Grows by 5 per level: level 3 gives 5 + 2*5 = 15.
		return gunShanghai+(lev-1)*5;
	}
	
	/**
	 * 获得打关卡后的水晶/魔晶
	 * @return
	 */
	public static int getFightShuiJing() {
		int getshu = 0;
		float jilv = 0;
		// The stage picks the reward size and its chance: below 15 nothing, 15 to 32 one at 10%,
		// 33 to 47 two at 30%, 48 and above three at 50%.
		if (select < 15){
			jilv = 0;
			getshu = 0;
		}else if (select < 33) {
			jilv = 0.1f;
			getshu = 1;
		} else if (select < 48){
			jilv = 0.3f;
			getshu=2;
		}else{
			jilv = 0.5f;
			getshu=3;
		}
		// nextFloat is in [0, 1), so the reward is kept only when the roll is at most jilv; at
		// stage 40 a roll of 0.25 yields 2 and a roll of 0.5 yields 0.
		if (new Random().nextFloat() > jilv) {
			getshu = 0;
		}
		return getshu;
	}
	public static int getFightMcoin(){
		// Grows 10% per stage and is truncated: stage 1 gives 100, stage 3 gives 100*1.21 = 121.
		return (int) (100 * Math.pow(1.1, select - 1));
	}
	public static int getFightExp(){
		// Same curve from 103: stage 3 gives 124.63, truncated to 124.
		return (int) (103 * Math.pow(1.1, select - 1));
	}
	
	/**任务数据*/
	public static MissionData mission_info;
}
