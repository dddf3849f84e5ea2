/*
 * Lists the fighting-scene assets for the base class to queue: the tiled atlas for the selected
 * map, the fight UI, weapon and hp atlases, role and boss atlases with their animation files, and
 * skill-effect animations. The map is keyed by path, and putAssetMaping skips Animations already
 * held in ResFactory, so the order of this list has no effect on what gets loaded.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class LoadFightingAssets extends LoadObjectAssets {
	public LoadFightingAssets(GameAssetManager assetManager) {
		super(assetManager);
	}

	@Override
	public void buildAssets() {
		// The path is built from Datas.select, e.g. a value of 2 gives "tiled/c2c.pack", so that
		// field must be set before loadAssets calls this method.
		putAssetMaping("tiled/c" + Datas.select + "c.pack",TextureAtlas.class);
		putAssetMaping("fight/fight.pack", TextureAtlas.class);
		putAssetMaping("fight/wx.pack", TextureAtlas.class);
		putAssetMaping("role/sangshijingcha.json", Animations.class);
		putAssetMaping("fight/wuqi.pack", TextureAtlas.class);
		putAssetMaping("role/yisheng.json", Animations.class);
		putAssetMaping("role/qiangzhuangnanjiangshi.pack", TextureAtlas.class);
		putAssetMaping("role/fangyunanjiangshi.json", Animations.class);
		putAssetMaping("role/fangyunanjiangshi.pack", TextureAtlas.class);
		putAssetMaping("role/jiangshilaobo.json", Animations.class);
		putAssetMaping("role/sangshijingcha.pack", TextureAtlas.class);
		putAssetMaping("role/pangjiangshi.pack", TextureAtlas.class);
		putAssetMaping("role/nvjiangshi.pack", TextureAtlas.class);
		putAssetMaping("role/sangshiquan.json", Animations.class);
		putAssetMaping("role/yisheng.pack", TextureAtlas.class);
		putAssetMaping("role/zidanluodi.json", Animations.class);
		putAssetMaping("role/jiangshilaobo.pack", TextureAtlas.class);
		putAssetMaping("role/sangshiquan.pack", TextureAtlas.class);
		putAssetMaping("role/qiangzhuangnanjiangshi.json", Animations.class);
		putAssetMaping("role/zidanluodi.pack", TextureAtlas.class);
		putAssetMaping("role/skilleffect.pack", TextureAtlas.class);// 技能特效
		putAssetMaping("role/baozha.json", Animations.class);// 爆炸技能动画
		putAssetMaping("role/binghuan.json", Animations.class);// 冰冻技能动画
		putAssetMaping("role/hudun.json", Animations.class);// 护盾技能动画
		putAssetMaping("role/shixue.json", Animations.class);// 嗜血技能动画

		putAssetMaping("role/duwu.json", Animations.class);// 毒雾技能动画
		putAssetMaping("role/duwu.pack", TextureAtlas.class);// 毒雾

		putAssetMaping("fight/hp.pack", TextureAtlas.class);// 血条

		putAssetMaping("role/boss01.pack", TextureAtlas.class);
		putAssetMaping("role/boss01.json", Animations.class);

		putAssetMaping("role/boss02.pack", TextureAtlas.class);
		putAssetMaping("role/boss02.json", Animations.class);

		putAssetMaping("role/boss03.pack", TextureAtlas.class);
		putAssetMaping("role/boss03.json", Animations.class);

		putAssetMaping("role/boss04.pack", TextureAtlas.class);
		putAssetMaping("role/boss04.json", Animations.class);

		putAssetMaping("role/boss05.pack", TextureAtlas.class);
		putAssetMaping("role/boss05.json", Animations.class);

		// The friend's role atlas and animations are added only when a friend is set and the
		// friend's role assets differ from the current user's; when both names match, nothing
		// extra is queued here.
		if (Tools.friendUserData != null) {
			String assetsName = Tools.friendUserData.getRoleAssets();
			if (!assetsName.equals(Singleton.getIntance().getUserData()
					.getRoleAssets())) {
				// The role assets value is a path stem: the ".pack" atlas and the ".json"
				// animations share it, so both files must sit side by side.
				putAssetMaping(assetsName + ".pack", TextureAtlas.class);
				putAssetMaping(assetsName + ".json", Animations.class);
			}
		}

	}
}
