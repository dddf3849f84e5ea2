package com.evdevel.gdx.core.roles;

/**
 * 精英强壮男丧尸
 */
public class Jingying001 extends Qiangzhuangnansangshi {
	/**
	 * Elite table of base stats, then per-level increments; hp goes 1200, 1300, 1400 across
	 * levels.
	 */
	float[] data = {1200, // hp;
			70, // gongjili;
			60, // baojili;
			70, // pofangli;
			50, // fangyuli;
			800, // fangbaoli;
			100, // hpIncrement;
			3, // gongjiliIncrement;
			6, // baojiliIncrement;
			7, // pofangliIncrement;
			5, // fangyuliIncrement;
			80, // fangbaoliIncrement;
	};

	public Jingying001() {
		super();
		rolename = "精英强壮男丧尸";
		jingying = true;
	}

	@Override
	public float[] getData() {
		return data;
	}
}
