/*
 * A pop-up box for skill data: a Group around a padded Table on drawable "84" that starts hidden
 * and never takes touch input. showdata rebuilds the table from an EffectData. The first row holds
 * icon and name. Below level 1 the name carries a level-5 hint and the effect row is left out;
 * otherwise the name gets " Lv.n" and the effect text gets its own row. A two-column description
 * row always follows, then the table is packed to its new contents.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.effects.EffectData;

/**
 * 点开技能出现数据框
 * 
 */
public class SkillBox extends Group {

	Table table;
	float x, y;

	public SkillBox(float x, float y) {
		this.x = x;
		this.y = y;
		table = new Table(ResFactory.getRes().getDrawable("84"));
		table.pad(20);
		addActor(table);
		setVisible(false);
		setTouchable(Touchable.disabled);
	}

	public void showdata(EffectData data) {
		// Removes the rows from any earlier call so they don't pile up.
		table.clear();
		Image skillicon = new Image(ResFactory.getRes().getDrawable(
				data.getCode()));
		Label skillname = new Label(data.getSkillEnum().getName(), ResFactory
				.getRes().getSkin());
		skillname.setWidth(250);
		// The text is replaced by getEffectdesc at level 1 or higher, and the label is only added
		// in that case.
		Label effectdesc = new Label("按攻击力的5%回复生命", ResFactory.getRes()
				.getSkin());
		effectdesc.setSize(350, 30);
		effectdesc.setWrap(true);
		table.add(skillicon);
		table.add(skillname).row();

		setSize(table.getWidth(), table.getHeight());
		setPosition(0, 0);

		setVisible(true);
		// level=0，不显示效果
		if (data.getLev() < 1) {
			skillname.setText(data.getSkillEnum().getName()
					+ "(达到5级后可以学习)");
		} else {
			skillname.setText(data.getSkillEnum().getName() + " Lv."
					+ data.getLev());
			effectdesc.setText(data.getEffectdesc());
			table.add(effectdesc).colspan(2).row();
		}
		Label desc = new Label("", ResFactory.getRes().getSkin());
		desc.setSize(350, 80);
		desc.setWrap(true);
		desc.setText(data.getSkillEnum().getDesc());
		table.add(desc).colspan(2);
		// layout and pack make the table take the preferred size of the rows just added.
		table.layout();
		table.pack();
	}

	public void hidden() {
		setVisible(false);
	}
}
