/*
 * Ticks an escort timer and a smelter timer through one TimepieceAdapter and checks which listener
 * calls follow. The escort starts at 2500 and loses 1000 per one-second tick, giving 1500, 500,
 * then 0 and a single done call. The smelter starts at 0 and logs nothing. Restarted at 1200 with
 * status 0, it logs 200, then done, and its status becomes 1.
 */
package com.evdevel.wxkb.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.evdevel.gdx.core.adapters.TimepieceAdapter;
import com.evdevel.gdx.core.interfaces.NoticeListener;

public class TimerTest {
	/**
	 * Listener calls as text in call order, so a whole sequence is compared in one assert.
	 */
	private final List<String> log = new ArrayList<String>();
	private final NoticeListener listener = new NoticeListener() {
		public void updateFactory(long time) { log.add("factory " + time); }
		public void deleteFactory(FactorySmelterTimer es) { log.add("factory done " + es.getStatus()); }
		public void updataEscort(long time) { log.add("escort " + time); }
		public void deleteEscort(EscortTimer es) { log.add("escort done " + es.getTotaltime()); }
		public void updateOnline(long currendTime) { log.add("online"); }
		public void addSolution(long currendTime) { log.add("solution " + currendTime); }
	};

	@Test
	public void countsDownAndNotifiesOnceAtZero() {
		TimepieceAdapter timers = new TimepieceAdapter();
		EscortTimer escort = new EscortTimer();
		escort.setId(1);
		escort.setTime(2500);
		escort.initialize();
		escort.addNoticeListenerItem(listener);
		// The same listener is added twice, yet the expected log has each call only once.
		escort.addNoticeListenerItem(listener);
		timers.put("escortimer", escort);
		FactorySmelterTimer smelter = new FactorySmelterTimer();
		smelter.setTime(0);
		smelter.initialize();
		smelter.addNoticeListenerItem(listener);
		timers.put("factorySmelterTimer1", smelter);

		for (int i = 0; i < 5; i++)
			timers.tick(1f);
		assertEquals("[escort 1500, escort 500, escort 0, escort done 0]", log.toString());
		assertSame(escort, timers.get("escortimer", EscortTimer.class));

		log.clear();
		smelter.setTime(1200);
		smelter.setStatus(0);
		smelter.initialize();
		for (int i = 0; i < 3; i++)
			timers.tick(1f);
		assertEquals("[factory 200, factory done 1]", log.toString());
		assertEquals(1, smelter.getStatus());
	}
}
