/*
 * Receives timer notifications: time updates and removals for factory smelter and escort timers,
 * online-reward updates and energy recovery.
 */
package com.evdevel.gdx.core.interfaces;

import com.evdevel.wxkb.entity.EscortTimer;
import com.evdevel.wxkb.entity.FactorySmelterTimer;

/**
 * 通知接口
 */
public interface NoticeListener {
	
	public void updateFactory(long time);
	public void deleteFactory(FactorySmelterTimer es);
	
	public void updataEscort(long time);
	public void deleteEscort(EscortTimer es);
	/**
	 * 更新在线奖励
	 * @param currendTime 
	 */
	public void updateOnline(long currendTime);

	/**
	 * 恢复精力
	 * @param currendTime
	 */
	public void addSolution(long currendTime);

}
