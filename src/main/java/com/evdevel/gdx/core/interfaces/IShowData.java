/*
 * Contract for building a custom Table that shows the given EffectData.
 */
package com.evdevel.gdx.core.interfaces;

import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.effects.EffectData;

public interface IShowData {
	/**
	 * 自定义showdata
	 * @param sender
	 * @return
	 */
	public Table showdata(EffectData sender);
}
