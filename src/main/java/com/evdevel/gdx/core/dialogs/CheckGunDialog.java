/*
 * Displays read-only details for one Qiangxie in a dialog: its image, name, damage, ammo, level
 * and coin cost. The label values are read once in the constructor and never refreshed. The
 * content table has two rows: the gun image and stats on the first, and the level and purchase
 * conditions on the second.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Qiangxie;

public class CheckGunDialog extends FunctionDialog {
	Label name, atk, count, lev, mcoin, reputation;
	public CheckGunDialog(Qiangxie qiangxie){
		Table layout = new Table(ResFactory.getRes().getDrawable("144"));
		layout.setSize(460, 240);
		// Centres the 460×240 table inside backLyout, 10 px lower than true centre.
		layout.setPosition((backLyout.getWidth() - layout.getWidth())/2, (backLyout.getHeight() - layout.getHeight())/2-10);
		backLyout.addActor(layout);
		
		//武器
		Table gunTable = new Table(ResFactory.getRes().getDrawable("69"));
		layout.add(gunTable).expand();
		// The Qiangxie's goods code is used directly as the drawable key for its image.
		Image gunImage = new Image(ResFactory.getRes().getDrawable(qiangxie.getGoods_code()));
		gunTable.add(gunImage);
		
		//右边数据
		Table dataTable = new Table(180, 120);
		layout.add(dataTable).expand().row();
		name = new Label(qiangxie.getName(),ResFactory.getRes().getSkin());
		Label gongjili = new Label("伤害:",ResFactory.getRes().getSkin());
		atk = new Label(qiangxie.getShanghai()+"",ResFactory.getRes().getSkin());
		atk.setWidth(100);
		Label shuliang = new Label("弹药数量:",ResFactory.getRes().getSkin());
		count = new Label(qiangxie.getDanyao()+"",ResFactory.getRes().getSkin());
		dataTable.add(name).colspan(2).row();
		dataTable.add(gongjili).left();
		// A negative left pad pulls the damage value 40 px toward its caption.
		dataTable.add(atk).padLeft(-40).row();
		dataTable.add(shuliang);
		dataTable.add(count);
		
		//等级
		Table levTable = new Table(ResFactory.getRes().getDrawable("173"));
		// The level is shown with the skin's "green-font" label style, followed by "级".
		lev = new Label(qiangxie.getGoods_lev()+"级",ResFactory.getRes().getSkin(),"green-font");
		levTable.add(lev);
		layout.add(levTable).expand();
		
		//购买条件
		Table buyTable = new Table(180, 120);
		layout.add(buyTable).expand();
		Label titleLabel = new Label("购买条件",ResFactory.getRes().getSkin());
		Label jinbi = new Label("金币消耗:",ResFactory.getRes().getSkin());
		mcoin = new Label(qiangxie.getMcoin()+"",ResFactory.getRes().getSkin());
		mcoin.setWidth(65);
		buyTable.add(titleLabel).colspan(2).row();
		buyTable.add(jinbi);
		buyTable.add(mcoin).row();
	}
	
	/**
	 * Returns the drawable with key "03", typed as Object, as this dialog's title.
	 */
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("03");
	}

	

}
