package com.evdevel.gdx.core.roles;

public class Jinzhan003 extends Fangyuxingnanjiangshi {
	/**
	 * Each increment is one tenth of its base: fangbaoli 1000 rises by 100.
	 */
	float[] data = {200, // hp;
			80, // gongjili;
			50, // baojili;
			100, // pofangli;
			60, // fangyuli;
			1000, // fangbaoli;
			20, // hpIncrement;
			8, // gongjiliIncrement;
			5, // baojiliIncrement;
			10, // pofangliIncrement;
			6, // fangyuliIncrement;
			100, // fangbaoliIncrement;
	};

	@Override
	public float[] getData() {
		return data;
	}
}
