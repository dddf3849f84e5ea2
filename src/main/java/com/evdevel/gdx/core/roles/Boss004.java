/*
 * Defines a boss whose stat table is returned by getData and that fights at range. Each frame, act
 * drops a target that has left scope, picks the first opposing-camp role in scope, and calls
 * normal. normal plays the FIGHT action once the attack delay has passed since lastfight. attack
 * launches a spider bullet at the target and, while rage is set, also fires a fan of five poison
 * bullets. getPos and flipByDir choose the sprite view and the mirroring from the facing arrow.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.bullets.PoisonousBullet;
import com.evdevel.gdx.core.bullets.PoisonousBulletPool;
import com.evdevel.gdx.core.bullets.SpiderBullet;
import com.evdevel.gdx.core.bullets.SpiderBulletPool;
import com.evdevel.gdx.core.scenes.FightScene;

import java.util.List;

/**盘丝毒蛛
 */
public class Boss004 extends Boss {
	/**
	 * Twelve values returned as they are by getData: six base stats followed by six per-level
	 * increments in the same order.
	 */
	float[] data = {
			5000, 			//hp; 	
			80,			//gongjili;
			110,	//baojili;
			80,	//pofangli;
			90,		//fangyuli;
			1100,	//fangbaoli;
			1800,		//hpIncrement;
			8,	//gongjiliIncrement;
			11,	//baojiliIncrement;
			8,	//pofangliIncrement;
			9,	//fangyuliIncrement;
			110,		//fangbaoliIncrement;
	};
	
	/**
	 * Enabled by default, so every attack adds the poison-bullet fan unless this is cleared.
	 */
	public boolean rage = true;
	
	public Boss004() {
		super(ResFactory.getRes().getAnimations("role/boss04.json"));
		rolename = "盘丝毒蛛";
	}
	
	@Override
	public float[] getData() {
		return data;
	}
	
	@Override
	public void normal() {
		if(world.getGameStated() != FightScene.FIGHT)	return;
		Role des = world.findRole(mubiao);
		if(des != null){
			 long now = System.currentTimeMillis();
			 // If the clock reads earlier than lastfight, resetting lastfight keeps now -
			 // lastfight from staying negative and blocking attacks.
			 if(now < lastfight){
				 lastfight = now;
			 }
			 if(now - lastfight >= getDelay()){
				 lastfight = now;
				 playAction(RoleStated.FIGHT);
			 }
		}
	}
	
	public void act(float delta){
		
		Role role = world.findRole(mubiao);
		if(role != null){
			float dis = targetDis(role);
			if(dis > scope){
				mubiao = null;
			}
		}
		
		if(mubiao == null){
			// The first opposing-camp role in list order within scope becomes the target, and
			// normal runs at once so the attack timer is checked in the same frame.
			List<Role> roles = world.findRoles(camp == PLAYER ? ENEMY : PLAYER);
			if(roles != null && roles.size() > 0){
				for(int i = 0; i < roles.size(); i++){
					Role r = roles.get(i);
					float dis = targetDis(r);
					if(dis <= scope){
						role = r;
						setMubiao(role.getId());
						normal();
						break;
					}
				}
			}
		}
		
		super.act(delta);
		
	}
	
	@Override
	public String getPos(char dir) {
		switch (dir) {
		case '↓':
		case '↑':
			pos = "zheng";
			break;
		case '←':
		case '↖':
		case '↙':
		case '→':
		case '↗':
		case '↘':
			pos = "ce";
			break;
		}
		// Characters other than the eight arrows leave pos unchanged, so the previous view is
		// returned.
		return pos;
	}
	
	@Override
	public void flipByDir(char dir) {
		switch (dir) {
		case '→':
		case '↗':
		case '↘':
			setScaleX(Math.abs(getScaleX()) );
			break;
		default:
			// Only right-facing arrows keep a positive scale and all others mirror; Math.abs keeps
			// the magnitude stable when this is called repeatedly.
			setScaleX((-Math.abs(getScaleX()) ));
		}
	}

	public void attack() {
		Role des = world.findRole(mubiao);
		if(des != null){
			SpiderBullet spiderBullet = world.getPools(SpiderBulletPool.class).obtain();
			spiderBullet.setParentRole(this);
			spiderBullet.setDead(false);
			
			float marginX = 0;
			float marginY = 0;
			int angle = 0;
			switch (dir) {
			case '↓':
			case '↑':
				marginX -= 25;
				marginY -= 20;
				break;
			case '←':
			case '↖':
			case '↙':
				marginX -= 80;
				marginY -= 20;
				break;
			case '→':
			case '↗':
			case '↘':
				marginX =  30;
				marginY -= 20;
				break;
			}
			// nextInt(15) yields 0 to 14, so the tilt is between -7 and +7 degrees; only the
			// rotation gets this jitter, while vector2 is not rotated.
			angle += random.nextInt(15) - 7;
			Vector2 vector2 = new Vector2( des.getX()-getX(), des.getY()-getY());
			spiderBullet.setPosition(getX()+marginX, getY()+marginY);
			spiderBullet.setDir(vector2);
			spiderBullet.setRotation(angle);
			world.getBackgroud().addActor(spiderBullet);
			if(rage == true){
				int angleOffset = 60;
				// Offsets go 60, 30, 0, -30, -60 degrees, so the five bullets fan out evenly
				// around the line to the target, each starting at the same point as the spider
				// bullet.
				for(int i = 0; i < 5; i++){
					Vector2 v = new Vector2( des.getX()-getX(), des.getY()-getY());
					v.rotate(angleOffset);
					PoisonousBullet poisonousBullet = world.getPools(PoisonousBulletPool.class).obtain();
					poisonousBullet.setParentRole(this);
					poisonousBullet.setDead(false);
					poisonousBullet.setPosition(getX()+marginX, getY()+marginY);
					poisonousBullet.setDir(v);
					poisonousBullet.setRotation(angleOffset);
					world.getBackgroud().addActor(poisonousBullet);
					angleOffset -= 30;
				}
			}
		}
	}
}
