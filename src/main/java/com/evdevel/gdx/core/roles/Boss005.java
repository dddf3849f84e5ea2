/*
 * Defines a ranged boss that acts only while it has a target and the game is in the FIGHT state.
 * Whenever the attack delay has passed, normal fires a five-way poison fan directly, and it
 * summons a minion near the boss at most once every 15 seconds. act keeps the target within scope
 * and picks a new one the same way as the other bosses. playAction ignores requests while the boss
 * is dead or when that action is already set.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.bullets.PoisonousBullet;
import com.evdevel.gdx.core.bullets.PoisonousBulletPool;
import com.evdevel.gdx.core.scenes.FightScene;
import com.evdevel.gdx.core.utils.Tools;

import java.util.List;

/**尸化X博士
 */
public class Boss005 extends Boss {
	float[] data = {
			7000, 			//hp; 	
			90,			//gongjili;
			90,	//baojili;
			110,	//pofangli;
			120,		//fangyuli;
			900,	//fangbaoli;
			2200,		//hpIncrement;
			9,	//gongjiliIncrement;
			9,	//baojiliIncrement;
			11,	//pofangliIncrement;
			12,	//fangyuliIncrement;
			90,		//fangbaoliIncrement;
	};
	
	String[] bosses = {"Boss001", "Boss003", "Boss004", "Boss005"};
	
	int step = 0;
	/**
	 * Set in the constructor, so the first summon comes more than 15 seconds after creation; it
	 * only moves forward when a summon happens.
	 */
	public long lastTime;
	
	public Boss005() {
		super(ResFactory.getRes().getAnimations("role/boss05.json"));
		rolename = "尸化X博士";
		lastTime = System.currentTimeMillis();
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
			 if(now < lastfight){
				 lastfight = now;
			 }
			 if(now - lastfight >= getDelay()){
				 lastfight = now;
				 // Fires directly instead of going through the FIGHT animation first.
				 attack();
			 }
			 
			 // summon a minion every 15 seconds
			 if(now - lastTime > 15000){
				 lastTime = now;
				 String name = Tools.initcap("Jinzhan001", Tools.UPPERCASE);
				 Role role = Role.create(name);
				 // The spawn point is offset by 0 to 49 pixels on each axis; initData runs before
				 // bornth so the minion's stats are set when it enters the world.
				 role.setPosition(getX()+ random.nextInt(50), getY()+random.nextInt(50));
				 role.initData();
				 world.bornth(role);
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
			// The first opposing-camp role in list order within scope wins.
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
	public void flipByDir(char dir) {
		switch (dir) {
		case '→':
		case '↗':
		case '↘':
			setScaleX(Math.abs(getScaleX()) );
			break;
		default:
			setScaleX((-Math.abs(getScaleX()) ));
		}
	}

	public void attack() {
		Role des = world.findRole(mubiao);
		if(des != null){
			// A fan of 60, 30, 0, -30 and -60 degrees around the aim line, with every bullet
			// starting at the boss's own position.
			int angleOffset = 60;
			for(int i = 0; i < 5; i++){
				Vector2 v = new Vector2( des.getX()-getX(), des.getY()-getY());
				v.rotate(angleOffset);
				PoisonousBullet poisonousBullet = world.getPools(PoisonousBulletPool.class).obtain();
				poisonousBullet.setParentRole(this);
				poisonousBullet.setDead(false);
				poisonousBullet.setPosition(getX(), getY());
				poisonousBullet.setDir(v);
				poisonousBullet.setRotation(angleOffset);
				world.getBackgroud().addActor(poisonousBullet);
				angleOffset -= 30;
			}
		}
	}
	
	@Override
	public void playAction(RoleStated stated) {
		if(!death){
			String actionName = RoleStated.getValues(stated);
			// Returning when the same action is already set keeps repeated calls from restarting
			// the animation.
			if(getActionName() != null && getActionName().equals(actionName))	return;
			this.stated = stated;
			super.play(actionName);
		}
	}
}
