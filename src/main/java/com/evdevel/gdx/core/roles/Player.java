/*
 * Drives the player's shooter in a fight scene: it picks the nearest-in-list enemy within range as
 * its target, and keeps the camera following it. It loads stats, the equipped weapon and skills
 * from user or friend data, and fires pooled bullets on animation frames. Animation names are
 * built from the facing direction, the fight state and the weapon's actionType, so actionType
 * links playAction, onUpdate and normal. initData or initData2 must run before the other methods,
 * and initSkill depends on the userData that only initData assigns. Skill icons call useSkills,
 * which launches grenades or creates effects and puts icons on cooldown.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.bullets.NormalBullet;
import com.evdevel.gdx.core.bullets.NormalBulletPool;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.drawables.FightSkillGroup;
import com.evdevel.gdx.core.drawables.Missiles;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.scenes.FightScene;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.gdx.effects.Effect;
import com.evdevel.gdx.effects.EffectData;
import com.evdevel.wxkb.f3d.ParabolicAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Player extends Role {

	/**
	 * Set only by initData; initSkill does nothing while it is null.
	 */
	UserData userData;
	/**
	 * Skill data keyed by skill code, filled in initSkill and read by useSkills when a skill
	 * fires.
	 */
	HashMap<String, EffectData> effectDatas;
	/**
	 * Equipped weapon; when null, getDelay falls back to 1000 ms.
	 */
	public Qiangxie qiangxie; 
	/**
	 * Weapon animation key; it becomes part of every NORMAL/WALK animation name and chooses the
	 * fire rate in onUpdate and the sound in normal().
	 */
	public String actionType="shouqiang";
	public Player(Animations animations) {
		super(animations);
		// act() uses the camp to choose which side's roles count as enemies.
		this.setAsCamp(PLAYER);
	}

	@Override
	public void playAction(Role.RoleStated stated) {
		// Dead roles keep their current animation.
		if(death){
			return;
		}
		String pos = getPos(dir);
		String actionName = "";
		switch (stated) {
		case NORMAL: {
			// maps to PLAYER_FIGHT_NORMAL / PLAYER_NOFIGHT_NORMAL depending on whether a target is set
			Role.RoleStated rs = Role.RoleStated.valueOf("PLAYER_" + (mubiao == null ? "NOFIGHT" : "FIGHT") + "_" + stated.name());
			actionName = pos + "-" + Role.RoleStated.getValues(rs) + "-" + actionType;
			break;
		}
		case WALK: {
			Role.RoleStated rs = Role.RoleStated.valueOf("PLAYER_" + (mubiao == null ? "NOFIGHT" : "FIGHT") + "_" + stated.name());
			// The WALK value must contain a comma; its two parts go on either side of actionType
			// in the name.
			String[] array = Role.RoleStated.getValues(rs).split(",");
			actionName = pos + "-" + array[0] + "-" + actionType + "-" + array[1];
			break;
		}
		case DEAD:
		case WOUND:
			actionName = pos + "-" + Role.RoleStated.getValues(stated);
			break;
		default:
			break;
		}
		// Replaying only when the name changes keeps a running animation from restarting on every
		// call.
		if (getActionName() == null || !getActionName().equals(actionName)) {
			this.stated = stated;
			super.play(actionName);
		}
	}

	@Override
	public void attack(){
		attack(false);
	}
	
	/**
	 * 普通攻击
	 * 
	 * @param sandan 散弹，三发子弹
	 */
	public void attack(boolean sandan) {
		// Without a live target no bullet is created.
		Role des = world.findRole(mubiao);
		if (des != null) {
			float marginX = 0, marginY = 0;
			float angle = 0;
			Vector2 v = new Vector2(des.getX() - getX(), des.getY() - getY());
			// libGDX gives this angle in degrees from 0 to 360, measured counter-clockwise from
			// +x.
			float va = v.angle();
			switch (dir) {
			case '\u2190':
				marginX -= 100;
				marginY += 80;
				if (va > 165 && va < 195) {
					angle = va;
				} else {
					angle = 180;
				}

				break;
			case '\u2193':
				marginX -= 25;
				marginY -= 20;
				if (va > 255 && va < 285) {
					angle = va;
				} else {
					angle = 270;
				}
				break;
			case '\u2191':
				marginX += 30;
				marginY += 140;
				if (va > 75 && va < 105) {
					angle = va;
				} else {
					angle = 90;
				}
				break;
			case '\u2192':
				marginX += 80;
				marginY += 60;
				if ((va < 15 && va >= 0) || va > 345 && va < 360) {
					angle = va;
				} else {
					angle = 0;
				}
				break;
			case '\u2197':
				marginX += 100;
				marginY += 110;
				if (va > 30 && va < 60) {
					angle = va;
				} else {
					angle = 35;
				}
				break;
			case '\u2198':
				marginX += 45;
				marginY += 20;
				if (va > 300 && va < 330) {
					angle = va;
				} else {
					angle = 320;
				}
				break;
			case '\u2196':
				marginX -= 65;
				marginY += 110;
				if (va > 120 && va < 150) {
					angle = va;
				} else {
					angle = 143;
				}
				break;
			case '\u2199':
				marginX -= 90;
				marginY += 10;
				if (va > 210 && va < 240) {
					angle = va;
				} else {
					angle = 215;
				}
				break;
			}
			// Adds -7 to +7 degrees of spread on every shot.
			angle += random.nextInt(15) - 7;
			if(sandan){
				int angleOffset = 15;
				// The three bullets are rotated +15, 0 and -15 degrees from the aim, since
				// angleOffset drops by 15 after each one.
				for (int i = 0; i < 3; i++) {
					Vector2 a0 = new Vector2((float) Math.cos(Math.PI * angle
							/ 180), (float) Math.sin(Math.PI * angle / 180));
					a0.rotate(angleOffset);
					// Bullets come from a world pool, so any dead flag left from earlier use is
					// cleared before the bullet is placed and added to the background.
					NormalBullet bullet = world.getPools(NormalBulletPool.class).obtain();
					bullet.setParentRole(this);
					bullet.setDead(false);
					bullet.setPosition(getX() + marginX, getY() + marginY);
					bullet.setDir(a0);
					bullet.setRotation(a0.angle());
					world.getBackgroud().addActor(bullet);
					angleOffset -= 15;
				}
			}else{
				Vector2 a0 = new Vector2((float) Math.cos(Math.PI * angle / 180),
						(float) Math.sin(Math.PI * angle / 180));
				NormalBullet bullet = world.getPools(NormalBulletPool.class).obtain();
				bullet.setParentRole(this);
				bullet.setDead(false);
				bullet.setPosition(getX() + marginX, getY() + marginY);
				bullet.setDir(a0);
				bullet.setRotation(angle);
				world.getBackgroud().addActor(bullet);
			}
		}
	}

	@Override
	public void initData() {
		
		userData = Singleton.getIntance().getUserData();
		
		if (userData != null) {
			Map<String, Qiangxie> maps = userData.getQiangxieMap();
			
			if(maps != null){
				// The first weapon with isTake == 1 in the map's iteration order is equipped; if
				// none qualifies, qiangxie and actionType keep their previous values.
				Iterator<Qiangxie> iterator = maps.values().iterator();
				while(iterator.hasNext()){
					Qiangxie q =	iterator.next();
					if(q.getIsTake() == 1){
						qiangxie=q;
						actionType=qiangxie.getActionType();
						break;
					}
				}
			}
		}
		this.gongjili = userData.getAtk();
		this.fangyuli = userData.getDef();
		this.pofangli = userData.getDisrupt();
		this.baojili = userData.getCrit();
		this.fangbaoli = userData.getOppcrit();
		this.hp = userData.getHp();
		// Health starts full: maxhp is the loaded hp.
		this.maxhp = hp;
				
		System.out.println("攻击力："+gongjili);
		System.out.println("防御力："+fangyuli);
		System.out.println("破防力："+pofangli);
		System.out.println("暴击力："+baojili);
		System.out.println("防爆力："+fangbaoli);
		System.out.println("血量："+hp);
	}

	//好友数据
	@Override
	public void initData2() {
		
		// Same as initData but reads the friend's data from Tools; userData is not set here.
		Map<String, Qiangxie> maps = Tools.friendUserData.getQiangxieMap();
		
		if(maps != null){
			Iterator<Qiangxie> iterator = maps.values().iterator();
			while(iterator.hasNext()){
				Qiangxie q =	iterator.next();
				if(q.getIsTake() == 1){
					qiangxie=q;
					actionType=qiangxie.getActionType();
					break;
				}
			}
		}
		this.gongjili = Tools.friendUserData.getAtk();
		this.fangyuli = Tools.friendUserData.getDef();
		this.pofangli = Tools.friendUserData.getDisrupt();
		this.baojili = Tools.friendUserData.getCrit();
		this.fangbaoli = Tools.friendUserData.getOppcrit();
		this.hp = Tools.friendUserData.getHp();
		this.maxhp = hp;
				
		System.out.println("攻击力："+gongjili);
		System.out.println("防御力："+fangyuli);
		System.out.println("破防力："+pofangli);
		System.out.println("暴击力："+baojili);
		System.out.println("防爆力："+fangbaoli);
		System.out.println("血量："+hp);
		
	}

	/**
	 * 初始化技能
	 */
	@Override
	public void initSkill() {
		if (userData != null) {
			HashMap<Integer, EffectData> skills = userData.getSkills();
			effectDatas = new HashMap<String, EffectData>();
			if (skills != null) {
				LinearGroup skillHor = new LinearGroup(0);
				skillHor.setMargin(15);
				// Every skill is stored in effectDatas, but an icon is only built when its level
				// is nonzero and the user's level is at least 5.
				for (Integer i : skills.keySet()) {
					EffectData effectData = skills.get(i);
					effectDatas.put(effectData.getCode(), effectData);
					//5级开启
					if(effectData.getLev() != 0 && Singleton.getIntance().getUserData().getUser_lev()>=5){
						final FightSkillGroup table = new FightSkillGroup(effectData);
						
						table.addListener(new SingleClickListener(true){
							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
								// Touches are rejected while dead or on cooldown, so a click is
								// never started or finished.
								if(death || table.isCD()){
									return false;
								}
								return super.touchDown(event, x, y, pointer, button);
							}
							@Override
							public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
								if(death || table.isCD()){
									return;
								}
								super.touchUp(event, x, y, pointer, button);
							}
							@Override
							public void onClick(InputEvent event, float x, float y) {
								if(death || table.isCD()){
									return;
								}
								// The icon actor's name is used as the effectDatas key and must
								// match a skill name handled in useSkills.
								String name  =  event.getListenerActor().getName();
								useSkills(name, table);
							}
						});
						skillHor.addActor(table);
					}
				}
				// The row of icons is shown even if no skill qualified for one.
				world.showSkinIcon(skillHor);
			}
		}
	}

	/**
	 * 普通攻击
	 */
	@Override
	public void normal() {
		// 2: fighting has begun
		if(world.getGameStated() != FightScene.FIGHT){
			// Outside the FIGHT state the target is dropped, so onUpdate stops firing.
			mubiao = null;
			return ;
		}
		Role des = world.findRole(mubiao);
		if (des != null) {
			long now = System.currentTimeMillis();
			// If the clock moved backwards, lastfight is reset so the delay check cannot stall.
			if(now<lastfight){
				lastfight=now;
			}
			// Only the weapon sound is limited to one play per getDelay() here; the bullets
			// themselves are fired from onUpdate.
			if(now-lastfight>=getDelay()){
				lastfight = now;
				if(actionType.equals("jiqiang") || actionType.equals("AK")){
					ResFactory.getRes().playSound(LoadPubAssets.sound_jiqiang);
				}else if(actionType.equals("shouqiang")){
					ResFactory.getRes().playSound(LoadPubAssets.sound_shouqiang);
				}else if(actionType.equals("sandan")){
					ResFactory.getRes().playSound(LoadPubAssets.sound_sandanqiang);
				}else if(actionType.equals("juji")){
					ResFactory.getRes().playSound(LoadPubAssets.sound_jujiqiang);
				}
			}
		}else{
			mubiao = null;
		}
	}

	@Override
	public void onUpdate(String actionName,int frameIndex,int framSize) {
		switch (stated) {
		case NORMAL:
		case WALK:
			// Fire rate depends on the animation frame. AK fires every 2nd frame and jiqiang every
			// frame. shouqiang fires every 4th frame. sandan fires a triple shot every 3rd frame,
			// and juji a single shot every 3rd frame.
			if(mubiao!=null){
				if(actionType.equals("AK")){
					if(frameIndex%2==0)
						attack();
				}else if(actionType.equals("jiqiang")){
					attack();
				}else if(actionType.equals("shouqiang")){
					if(frameIndex%4 == 0)
						attack();
				}else if(actionType.equals("sandan")){
					if(frameIndex%3 == 0)
						attack(true);
				}else if(actionType.equals("juji")){
					if(frameIndex%3 == 0)
						attack();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void act(float delta) {
		if(world.getGameStated() == FightScene.FIGHT){
			// The camera follows only while the player is at least half a screen from the map
			// edges, which keeps it from showing past the background. Y is offset by 100; for
			// example, with a screen height of 800, it tracks for y between 300 and background
			// height minus 500.
			if(getY()>=Director.getIntance().getHeight()/2.0F-100 && getY() <= world.getBackgroud().getHeight()- Director.getIntance().getHeight()/2.0F-100){
				world.getBackgroud().camera.position.y=getY()+100;
			}
			if(getX()>=Director.getIntance().getWidth()/2.0F && getX()<=world.getBackgroud().getWidth()-Director.getIntance().getWidth()/2.0F){
				world.getBackgroud().camera.position.x=getX();
			}
		}
		
		

		Role role = world.findRole(mubiao);
		if (role != null) {
			
			// 计算距离
			float dis = targetDis(role);
			
			// 判断距离,超过，移除目标
			if (dis > scope) {
				// A target that moves out of scope is dropped, and a new one is searched for below
				// in the same frame.
				this.mubiao = null;			
			}
		}
		
		if(mubiao == null){
			List<Role> roles = world.findRoles(camp == PLAYER ? ENEMY : PLAYER);
			if(roles != null && roles.size()>0){
				// The first opposing role within scope in list order becomes the target, not
				// necessarily the closest one.
				for(int i = 0 ; i<roles.size();i++){
					Role r = roles.get(i);
					float dis = targetDis(r);
					if (dis <= scope) {
						role=r;
						this.setMubiao(role.getId());
						
						// Called immediately so the weapon sound is handled on the frame the
						// target is acquired.
						this.normal();		
						break;
					}
				}
			}
		
		}
		
		super.act(delta);
	}

	@Override
	public String getPos(char dir) {
		// Left and right facings share the same name, as do the two upper diagonals and the two
		// lower diagonals; an unlisted character returns the previous pos.
		switch (dir) {
		case '\u2190':
			pos = "youce";
			break;
		case '\u2199':
			pos = "youqian";
			break;
		case '\u2193':
			pos = "zheng";
			break;
		case '\u2198':
			pos = "youqian";
			break;
		case '\u2192':
			pos = "youce";
			break;
		case '\u2197':
			pos = "youhou";
			break;
		case '\u2191':
			pos = "bei";
			break;
		case '\u2196':
			pos = "youhou";
			break;
		}
		return pos;

	}

	public void useSkills(final String name,final FightSkillGroup table) {
		if(death){
			return;
		}

		if(name.equals("shoulei")){
			final Role des = world.findRole(mubiao);
			if (des != null) {
				
				// The grenade is only thrown, and the cooldown only starts, when a target exists.
				table.setIsCD(true);
				
				ResFactory.getRes().playSound(LoadPubAssets.sound_shoulei);
				int flip = 1;
				switch (dir) {
				case '\u2190':
				case '\u2199':
				case '\u2196':
					// Left-facing directions reverse the spin so the grenade turns the other way.
					flip = -1;
					break;
				}
				
				final Missiles grenades = new Missiles(ResFactory.getRes().getDrawable("shoulei2", TextureRegion.class));
				grenades.setWorld(world);
				
				float x0=getX();
				float y0=getY();
				grenades.setF3DPosition(x0, y0, 100);
				// The target's position is captured at throw time, so the explosion lands there
				// even if the target moves.
				final float dx=des.getX();
				final float dy=des.getY();
				Vector3 vector3=Tools.getF3DPosition(des.getX(), des.getY(), -100);
				// Over 0.8 s the grenade spins a full turn while flying a parabola from height 100
				// at the player to height -100 at the target. It is then removed and the skill
				// effect is placed 50 units above the captured point.
				grenades.addAction(Actions.sequence(
						Actions.parallel(
							Actions.rotateBy(-360*flip, .8f),
							ParabolicAction.parabolic(vector3.x, vector3.y, vector3.z, .8f)
						),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								grenades.remove();
								
								
								EffectData data = effectDatas.get(name);
								if (data != null) {
									Effect effect = data.createEffect(Player.this, world);
									effect.setPosition(dx, dy+50);
									world.getBackgroud().addActor(effect);
								}
							}
						})
					)
				);
				world.getBackgroud().addActor(grenades);
				
			}
		}else if (name.equals("bingdun")) {
			if(death){
				return;
			}
			EffectData data = effectDatas.get(name);
			if (data != null) {
				// Cooldown starts only when effect data exists for the skill.
				table.setIsCD(true);
				data.createEffect(this, world);
				ResFactory.getRes().playSound(LoadPubAssets.sound_bingdun);
			}
		} else if (name.equals("shixue")) {
			if(death){
				return;
			}
			EffectData data = effectDatas.get(name);
			if (data != null) {
				table.setIsCD(true);
				Effect effect=data.createEffect(this, world);
				world.getBackgroud().addActor(effect);
				ResFactory.getRes().playSound(LoadPubAssets.sound_shixue);
			}
			

		} else if (name.equals("hudun")) {
			if(death){
				return;
			}
			EffectData data = effectDatas.get(name);
			if (data != null) {
				table.setIsCD(true);
				Effect effect=data.createEffect(this, world);
				world.getBackgroud().addActor(effect);
				ResFactory.getRes().playSound(LoadPubAssets.sound_hudun);
			}
		}
	}
	@Override
	public long getDelay() {
		// The weapon's speed is in tenths of a second; for example, speed 5 gives 500 ms between
		// shots.
		return qiangxie == null ? 1000: ((long)(qiangxie.getSpeed()*100));
	}
	@Override
	public void walkTo(float x, float y, float speed, final Runnable runnable) {
		// The walking sound is stopped before it is started and looped, so each walk begins it
		// again; soundRunnable holds the matching stop for when walking ends.
		ResFactory.getRes().playStop(LoadPubAssets.sound_wolk);
		ResFactory.getRes().playSound(LoadPubAssets.sound_wolk);
		ResFactory.getRes().playloop(LoadPubAssets.sound_wolk);
		soundRunnable=new Runnable() {
			@Override
			public void run() {
				ResFactory.getRes().playStop(LoadPubAssets.sound_wolk);
			}
		};
		super.walkTo(x, y, speed, runnable);
	}
}
