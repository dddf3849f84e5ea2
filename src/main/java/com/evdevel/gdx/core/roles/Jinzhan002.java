package com.evdevel.gdx.core.roles;

public class Jinzhan002 extends Qiangzhuangnansangshi {
	/**
	 * Each increment is one tenth of its base: gongjili 75 rises by 7.5.
	 */
	float[] data = {180, // hp;
			75, // gongjili;
			60, // baojili;
			70, // pofangli;
			50, // fangyuli;
			800, // fangbaoli;
			18, // hpIncrement;
			7.5f, // gongjiliIncrement;
			6, // baojiliIncrement;
			7, // pofangliIncrement;
			5, // fangyuliIncrement;
			80, // fangbaoliIncrement;
	};

	@Override
	public float[] getData() {
		return data;
	}
}
