package com.evdevel.gdx.core.roles;

/**
 * 精英丧尸警察
 */
public class Jingying004 extends Sangshijingcha {
	/**
	 * hp rises 240 per level, giving 2400, 2640, 2880; entry order must match the hp-to-fangbaoli
	 * layout.
	 */
	float[] data = { 2400, // hp;
			65, // gongjili;
			100, // baojili;
			90, // pofangli;
			100, // fangyuli;
			600, // fangbaoli;
			240, // hpIncrement;
			4, // gongjiliIncrement;
			10, // baojiliIncrement;
			9, // pofangliIncrement;
			10, // fangyuliIncrement;
			60, // fangbaoliIncrement;
	};

	public Jingying004() {
		super();
		rolename = "精英丧尸警察";
		jingying = true;
	}

	@Override
	public float[] getData() {
		return data;
	}
}
