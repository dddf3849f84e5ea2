/*
 * Static game-rule helpers: level-band tax, arena rewards, experience per level, date formatting,
 * random names, percentage rolls and modifyMoney. modifyMoney changes one currency column with a
 * single conditional UPDATE. The class extends BaseService to reach its update method from static
 * code.
 */
package org.evdevel.mecha.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.evdevel.mecha.service.BaseService;

public class Tools extends BaseService {

	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public static int getTheTaxData(int lev, int coeff) {
		// lev 等级 coeff计算系数
		// 每10级为一档：1-10 11-20 21-30 31-40 41-50 51-60 61-70 71-80，档位*系数
		if (lev < 1 || lev > 80)
			throw new IllegalArgumentException("等级必须是1到80的整数");
		// Levels fall into bands of ten, counted from 1. Level 23 gives ceil(2.3) = 3, so the
		// result is 3 * coeff, while level 10 gives 1 * coeff.
		return (int) (Math.ceil(lev * 1.0f / 10f) * coeff);
		
	}

	public static int getOnlineRewards(int minutes) {

		return Integer.parseInt("10");
	}

	public static int getArenaRank(int rank) {
		if (rank < 1)
			throw new IllegalArgumentException("排名必须大于0");
		int reputation = 0;
		if (rank == 1) {
			reputation = Integer.parseInt("1");
		} else if (rank >= 2 && rank <= 3) {
			reputation = Integer.parseInt("1");
		} else if (rank >= 4 && rank <= 10) {
			reputation = Integer.parseInt("1");
		} else if (rank >= 11 && rank <= 20) {
			reputation = Integer.parseInt("1");
		} else if (rank >= 21 && rank <= 50) {
			reputation = Integer.parseInt("1");
		} 

		// Ranks above 50 match no branch and yield 0.
		return reputation;
	}

	public static int getNextLevExp(int curlev) {// 返回 -1 则满级
		if (curlev < 1 || curlev > 80)
			throw new IllegalArgumentException("等级必须是1-80的数");
		int result = -1;
		if (curlev == 80) {
			// 满级
		} else {
			// The totals are floor(lev^1.5 * 10) * 10. Level 1 gives 100 and level 2 gives
			// floor(28.28) * 10 = 280, so going from 1 to 2 costs 180.
			int curLevExp = (int) (Math.floor(Math.pow(curlev, 1.5) * 10) * 10);
			int nextLevExp = (int) (Math.floor(Math.pow(curlev + 1, 1.5) * 10) * 10);
			result = nextLevExp - curLevExp;
		}
		return result;
	}

	public static String getDateFormat(Date date) {
		return format.format(date);
	}

	public static String initcap(String str) {
		// null and empty input both return null rather than the input.
		if (str == null || "".equals(str)) {
			return null;
		}
		String first = str.substring(0, 1);
		return str.replaceFirst(first, first.toUpperCase());
	}
	
	public static String getName(int sex){
		String name[];
		// Only sex 1 picks from the woman list; any other value picks from the man list, with
		// every entry equally likely.
		if(sex==1){
			name = new WomanName().woman;
		}else{
			name = new ManName().man;
		}
		Random rand = new Random();
		return name[rand.nextInt(name.length)];
	}
	public static boolean modifyMoney(int type, int count, int id) {
		boolean b = false;
		// The WHERE clause refuses any change that would leave the column below zero. The method
		// returns true only when a row changed, and an unknown type returns false without a query.
		switch (type) {
		case 0:
			b = update("update user set mcoin=mcoin+? where id=? and mcoin+?>=0", count, id, count) > 0;
			break;
		case 1:
			b = update("update user set hcoin=hcoin+? where id=? and hcoin+?>=0", count, id, count) > 0;
			break;
		case 2:
			b = update("update user set reputation=reputation+? where id=? and reputation+?>=0", count, id, count) > 0;
			break;
		case 3:
			b = update("update user set hunneng=hunneng+? where id=? and hunneng+?>=0", count, id, count) > 0;
			break;
		case 4:
			b = update("update user set shuijing=shuijing+? where id=? and shuijing+?>=0", count, id, count) > 0;
			break;
		case 5:
			b = update("update user set power=power+? where id=? and power+?>=0", count, id, count) > 0;
			break;
		default:
			break;
		}
		return b;
	}
	public static long setTime(long time,long c){
		// Gives the milliseconds left of a span c that began at time, clamped at 0. For example,
		// started 3000 ms ago with c = 5000, it returns 2000.
		if((System.currentTimeMillis()-time) > c){
			return 0;
		}else{
			return  c-(System.currentTimeMillis()-time);
		}
	}
	public static boolean RandomNum(float num){
		boolean b = false;
		
		// c lies in [0, 100), so num is a percentage chance: 25 succeeds about a quarter of the
		// time, and 100 or more always succeeds.
		float c = new Random().nextFloat()*100;
		if(c<=num){
			b=true;
		}
		return b;
		
	}
}
