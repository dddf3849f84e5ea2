package com.evdevel.gdx.core.roles;

/**
 * 精英胖子丧尸
 */
public class Jingying005 extends Pangzisangshi {
	/**
	 * Base stats, then per-level increments; hp rises 280 per level, 2800 then 3080.
	 */
	float[] data = {2800, // hp;
			60, // gongjili;
			60, // baojili;
			80, // pofangli;
			50, // fangyuli;
			800, // fangbaoli;
			280, // hpIncrement;
			3, // gongjiliIncrement;
			6, // baojiliIncrement;
			8, // pofangliIncrement;
			5, // fangyuliIncrement;
			80, // fangbaoliIncrement;
	};

	public Jingying005() {
		super();
		rolename = "精英胖子丧尸";
		jingying = true;
	}

	@Override
	public float[] getData() {
		return data;
	}
}
