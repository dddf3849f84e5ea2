/*
 * Lists the assets shared across scenes. These are the default UI skin, the shadow and public
 * atlases, and player and enemy role animations. They also include login, home and battle
 * background music, and button, death, footstep, weapon, skill, victory and level-up sound
 * effects. Music and sound paths sit in public static fields, so callers can pass the same string
 * to ResFactory, as in playSound(LoadPubAssets.sound_anjian). getTextures registers each asset
 * under the path it was queued with, so these strings serve both as the file to load and as the
 * pool key.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.editors.Animations;

public class LoadPubAssets extends LoadObjectAssets{
	/**
	 * Each path below is both the file loaded and the key its Music is pooled under in ResFactory,
	 * so the value read by callers must match the one used when buildAssets ran.
	 */
	public static String denglu = "music/denglu.ogg";//登陆背景音乐
	public static String zhujiemian1 = "music/zhujiemian1.ogg";
	public static String zhujiemian2 = "music/zhujiemian2.ogg";
	public static String zhandou1 = "music/zhandou1.ogg";
	public static String zhandou2 = "music/zhandou2.ogg";
	public static String zhandou3 = "music/zhandou3.ogg";
	public static String zhandou4 = "music/zhandou4.ogg";
	public static String zhandou5 = "music/zhandou5.ogg";
	
	/**
	 * The same double role holds for the sound paths: ResFactory.playSound, playloop and playStop
	 * look a sound up by exactly this string.
	 */
	public static String sound_anjian = "sound/anjian.ogg";
	public static String sound_mandeath = "sound/mandeath.ogg";
	public static String sound_femdeath = "sound/femdeath.ogg";
	public static String sound_jujiqiang = "sound/jujiqiang.ogg";
	public static String sound_wolk = "sound/wolk.ogg";
	public static String sound_jiqiang = "sound/jiqiang.ogg";
	public static String sound_shouqiang = "sound/shouqiang.ogg";
	public static String sound_sandanqiang = "sound/sandanqiang.ogg";
	public static String sound_shoulei = "sound/shoulei.ogg";
	public static String sound_bingdun = "sound/bingdun.ogg";
	public static String sound_hudun = "sound/hudun.ogg";
	public static String sound_shixue = "sound/shixue.ogg";
	public static String sound_victory = "sound/victory.ogg";
	public static String sound_uplevel = "sound/uplevel.ogg";

	
	public LoadPubAssets(GameAssetManager assetManager) {
		super(assetManager);
	}

	@Override
	public void buildAssets() {
		// The skin is pooled under "skin/default.json", the key that ResFactory.getSkin() with no
		// argument looks up, so the two paths must stay identical.
		putAssetMaping("skin/default.json", Skin.class);//皮肤
		// Animations already pooled, for instance after an earlier load, are skipped by
		// putAssetMaping, so running this list again does not reload them.
		putAssetMaping("role/xiaowa.json", Animations.class);
		putAssetMaping("tiled/keepout.pack", TextureAtlas.class);//阴影处理
		putAssetMaping("public/public.pack", TextureAtlas.class);//公用图片资源
		
		putAssetMaping("role/baoyawen.json", Animations.class);
		
		// Once loaded, each Music entry is set to loop at the Director's music volume by
		// getTextures.
		putAssetMaping(denglu, Music.class);//登陆背景音乐
		putAssetMaping(zhujiemian1, Music.class);//主场
		putAssetMaping("role/hanshao.json", Animations.class);
		putAssetMaping(zhujiemian2, Music.class);//主场
		putAssetMaping(zhandou1, Music.class);//战斗背景音乐
		putAssetMaping("role/lixiang.json", Animations.class);
		putAssetMaping(zhandou2, Music.class);//战斗背景音乐
		putAssetMaping("role/pangjiangshi.json", Animations.class);
		putAssetMaping(zhandou3, Music.class);//战斗背景音乐
		putAssetMaping("role/xboshi.json", Animations.class);
		putAssetMaping(zhandou4, Music.class);//战斗背景音乐
		putAssetMaping("role/yecan.json", Animations.class);
		putAssetMaping(zhandou5, Music.class);//战斗背景音乐
		putAssetMaping("role/xiaoai.json", Animations.class);
		
		
		// Sounds go to the ResFactory sound pool and play only while the lastSound setting there
		// is non-zero.
		putAssetMaping(sound_anjian, Sound.class);//按键声音
		putAssetMaping("role/nvjiangshi.json", Animations.class);//女
		putAssetMaping(sound_mandeath, Sound.class);//男死亡	
		putAssetMaping(sound_femdeath, Sound.class);//女死亡
		putAssetMaping(sound_jujiqiang, Sound.class);//狙击枪
		putAssetMaping(sound_wolk, Sound.class);//走路
		putAssetMaping(sound_jiqiang, Sound.class);//机枪
		putAssetMaping(sound_shouqiang, Sound.class);//手枪
		putAssetMaping(sound_sandanqiang, Sound.class);//散弹枪
		putAssetMaping(sound_shoulei, Sound.class);//手雷
		putAssetMaping(sound_bingdun, Sound.class);//冰盾
		putAssetMaping(sound_hudun, Sound.class);//护盾
		putAssetMaping(sound_shixue, Sound.class);//嗜血
		putAssetMaping(sound_victory, Sound.class);//胜利
		putAssetMaping(sound_uplevel, Sound.class);//升级
	}
}
