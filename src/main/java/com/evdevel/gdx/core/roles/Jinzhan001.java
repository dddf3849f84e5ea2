package com.evdevel.gdx.core.roles;

/**
 * 尸化恶狗
 */
public class Jinzhan001 extends Sangshigou {
	/**
	 * Minion that Boss005 summons. Each increment is one tenth of its base, for example hp 150
	 * rising by 15.
	 */
	float[] data = {150, // hp;
			50, // gongjili; 50
			80, // baojili 80
			50, // pofangli; 50
			50, // fangyuli; 50
			500, // fangbaoli; 500
			15, // hpIncrement; 15
			5, // gongjiliIncrement; 5
			8, // baojiliIncrement; 8
			5, // pofangliIncrement; 5
			5, // fangyuliIncrement; 5
			50, // fangbaoliIncrement; 50
	};

	@Override
	public float[] getData() {
		return data;
	}
}
