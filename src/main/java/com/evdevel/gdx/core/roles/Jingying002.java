package com.evdevel.gdx.core.roles;

/**
 * 精英丧尸医生
 */
public class Jingying002 extends Sangshiyisheng {
	/**
	 * Increments can be fractional: gongjili rises 5.5 per level, so 80, then 85.5, then 91.
	 */
	float[] data = {
			2200, 			//hp;
			80, 			//gongjili;
			90, 			//baojili;
			60, 			//pofangli;
			90, 			//fangyuli;
			700, 			//fangbaoli;
			220,			//hpIncrement;
			5.5f, 			//gongjiliIncrement;
			9, 			//baojiliIncrement;
			6, 			//pofangliIncrement;
			9, 			//fangyuliIncrement;
			70, 			//fangbaoliIncrement;
			};

	public Jingying002() {
		super();
		rolename = "精英丧尸医生";
		jingying = true;
	}

	@Override
	public float[] getData() {
		return data;
	}
}
