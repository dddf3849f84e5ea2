/*
 * Base behaviour for enemy-camp roles. initData turns the subclass stat table from getData into
 * live stats scaled by the selected level. normal chooses or keeps a target, then either attacks
 * within scope or plans a route toward it, and walk repeats that choice while moving. onEnd chains
 * the animations: NORMAL re-runs normal, FIGHT returns to NORMAL, and DEAD removes the role. Path
 * searches are throttled through lasttime to one every 0 to 499 ms per enemy.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.MathUtils;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.paths.AStar;
import com.evdevel.gdx.core.scenes.FightScene;
import com.evdevel.gdx.core.utils.Datas;

import java.util.List;
import java.util.Random;

/**
 * 敌方基类
 */
public abstract class Enemy extends Role {
	static Random random = new Random();
	/**
	 * The random start offset spreads out the first path searches of enemies created together.
	 */
	private long lasttime = System.currentTimeMillis()+random.nextInt(500);
	public Enemy(Animations animations) {
		super(animations);
		setAsCamp(ENEMY);//0 友好, 1 敌方
	}

	@Override
	public final void initData() {
		
		float[] data = this.getData();
		// Long tables hold six bases and six increments, and each stat is base + (select - 1) *
		// increment; for the Boss004 table with select 3, hp = 5000 + 2 * 1800 = 8600 and gongjili
		// = 80 + 2 * 8 = 96.
		if (data.length > 6) {
			this.gongjili = data[1] + (Datas.select - 1) * data[7];
			this.fangyuli = data[4] + (Datas.select - 1) * data[10];
			this.pofangli = data[3] + (Datas.select - 1) * data[9];
			this.baojili = data[2] + (Datas.select - 1) * data[8];
			this.fangbaoli = data[5] + (Datas.select - 1) * data[11];
			this.hp = data[0] + (Datas.select - 1) * data[6];
			maxhp = hp;
			// At level 1 every stat is forced to 1, overriding the table.
			if(Datas.select == 1){
				this.gongjili = 1 ;
				this.fangyuli = 1 ;
				this.pofangli = 1 ;
				this.baojili = 1 ;
				this.fangbaoli = 1 ;
				this.hp =  1 ;
				maxhp = hp;
			}
		} else {
			// Short tables need at least six entries and are used unscaled.
			this.gongjili = data[1] ;
			this.fangyuli = data[4] ;
			this.pofangli = data[3] ;
			this.baojili = data[2] ;
			this.fangbaoli = data[5] ;
			this.hp =  data[0] ;
			maxhp = hp;
		}
		System.err.println(rolename+"攻击力："+gongjili);
		System.err.println(rolename+"防御力："+fangyuli);
		System.err.println(rolename+"破防力："+pofangli);
		System.err.println(rolename+"暴击力："+baojili);
		System.err.println(rolename+"防爆力："+fangbaoli);
		System.err.println(rolename+"血量："+hp);
	}

	public abstract float[] getData();

	@Override
	public void normal() {
		if(world.getGameStated() != FightScene.FIGHT)	return;
		Role role = world.findRole(mubiao);
		float min = 0;
		if(role == null ){
			flow = false;
			List<Role> roles = world.findRoles(camp == PLAYER ? ENEMY : PLAYER);
			// Every in-view role overwrites the choice, so the target ends up as the last one in
			// list order within view and min holds its distance; with none in view, role stays
			// null and mubiao is cleared below.
			if(roles.size() > 0){
				min = Integer.MAX_VALUE;
				for (int i = 0; i < roles.size(); i++) {
					Role r = roles.get(i);
					float dis = targetDis(r);
					if (dis <= view) {
						min = dis;
						role = r;
						setMubiao(role.getId());
					}
				}
				
			}
		} else {
			min = targetDis(role);
		}
		
		long now = System.currentTimeMillis();
		if(role != null){
			flow = true;
			if(scope >= min){
				if(now < lastfight ){
					lastfight = now;
				}
				if(now - lastfight >= getDelay()){
					lastfight = now;
					playAction(RoleStated.FIGHT);
				}
			}else{
				if(lasttime <= now){
					// Converts pixels to 32-pixel tile cells with rows counted from the top, so y
					// is flipped: with a 20-row layer, y = 100 gives row 20 - 1 - 3 = 16.
					int startPosX = MathUtils.floorPositive(getX()/32), startPosY = world.getBackgroud().getTileLayer().getHeight() - 1 - MathUtils.floorPositive(getY()/32);
					int endPosX = MathUtils.floorPositive(role.getX()/32), endPosY = world.getBackgroud().getTileLayer().getHeight() - 1 - MathUtils.floorPositive(role.getY()/32);
					AStar aStar = world.getBackgroud().searchPath(startPosX , startPosY , endPosX , endPosY );
					// With no path found, the enemy walks in a straight line toward the target.
					if(aStar == null){
						setSearchPath(null);
						walkTo(role.getX(), role.getY() , 0, null);//直线移动
					}else{
						setSearchPath(world.getBackgroud().simplifyPath(aStar.path()));
						autoWalk();
					}
					// The next search is allowed 0 to 499 ms later.
					lasttime = random.nextInt(500) + now;
				}
			}
		}else{
			mubiao = null;
		}
	}
	
	@Override
	public boolean onEnd(String actionName) {
		switch (stated) {
		case NORMAL:
			normal();
			break;
		case DEAD:
			world.removeDeadRole(this);
			break;
		case FIGHT:
			playAction(RoleStated.NORMAL);
			break;
		}
		return false;
	}
	
	@Override
	protected void walk(float delta) {
		Role role = world.findRole(mubiao);
		if(role == null){
			// flow marks a chase in progress; losing the target switches to the idle action once,
			// and later frames fall through to super.walk.
			if (flow) {
				playAction(RoleStated.NORMAL);
				flow = false;
			} else {
				super.walk(delta);
			}
		}else{
				long now = System.currentTimeMillis();
			 	if(targetDis(role) > scope){//超出攻击范围
			 		if(lasttime <= now){
			 			int startPosX = MathUtils.floorPositive(getX()/32), startPosY = world.getBackgroud().getTileLayer().getHeight() - 1 - MathUtils.floorPositive(getY()/32);
			 			int endPosX = MathUtils.floorPositive(role.getX()/32), endPosY = world.getBackgroud().getTileLayer().getHeight() - 1 - MathUtils.floorPositive(role.getY()/32);
			 			AStar aStar = world.getBackgroud().searchPath(startPosX , startPosY , endPosX , endPosY );
			 			if(aStar == null){
			 				setSearchPath(null);
			 				walkTo(role.getX(), role.getY() , 0, null);//直线移动
			 			}else{
			 				setSearchPath(world.getBackgroud().simplifyPath(aStar.path()));
			 				autoWalk();
			 			}
			 		
			 			lasttime = random.nextInt(500) + now;
			 		}
				 	// Keeps moving along the current route between throttled searches.
				 	super.walk(delta);
			 	}else{
			 		if(now < lastfight ){
			 			lastfight = now;
			 		}
			 		// When the delay has not passed or state is 3, the enemy keeps walking this
			 		// frame instead of attacking.
			 		if(now - lastfight >= getDelay() && state!=3){
			 			lastfight = now;
			 			playAction(RoleStated.FIGHT);
			 		}else
			 			super.walk(delta);
			 	}
		 }
	}
	
	public void attack() {
		Role des = world.findRole(mubiao);
		// Distance is checked again at the hit, so a target that moved out of scope during the
		// attack animation takes no damage.
		if(des != null && targetDis(des) <= scope){
			des.onWound(this);
		}
	}
}
