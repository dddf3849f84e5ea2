package com.evdevel.gdx.core.roles;

public class Jinzhan004 extends Sangshiyisheng {
	/**
	 * Each increment is one tenth of its base: gongjili 100 rises by 10.
	 */
	float[] data = {150, // hp;
			100, // gongjili;
			90, // baojili;
			60, // pofangli;
			90, // fangyuli;
			700, // fangbaoli;
			15, // hpIncrement;
			10, // gongjiliIncrement;
			9, // baojiliIncrement;
			6, // pofangliIncrement;
			9, // fangyuliIncrement;
			70, // fangbaoliIncrement;
	};

	@Override
	public float[] getData() {
		return data;
	}
}
