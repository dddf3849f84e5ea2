/*
 * A ranged boss that times its attacks inside act rather than through animation frames. While the
 * target stays within scope, act fires a five-bullet poison fan every 2.5 s and a single straight
 * bullet each second from a second muzzle. Every 6 s, when in the NORMAL state, it also plays the
 * OPEN animation. When OPEN ends, onEnd launches six missile images that rise, jump to fixed X
 * columns, fall and explode, damaging the target if it is nearby. When there is no target, or it
 * has left scope, act picks the first opposing role within scope before running the parent act.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.bullets.NormalBullet;
import com.evdevel.gdx.core.bullets.NormalBulletPool;
import com.evdevel.gdx.core.bullets.PoisonousBullet;
import com.evdevel.gdx.core.bullets.PoisonousBulletPool;
import com.evdevel.gdx.effects.Effect;

import java.util.List;

public class Boss002 extends Boss {
    /**
     * Per-boss stat array, returned as the same instance by getData.
     */
    float[] data = new float[] { 2500f, 70f, 80f, 120f, 80f, 1000, 400f, 7f,
            8f, 6f, 8f, 100f };

    public Boss002() {
        super(ResFactory.getRes().getAnimations("role/boss02.json"));
        rolename = "僵尸船";
    }

    /**
     * Millisecond stamp of the last OPEN trigger; it starts at 0, so the first volley can fire as
     * soon as a target is in range.
     */
    public long daodanTimes;

    /**
     * Stamp of the last straight shot; it also starts at 0, so the first shot fires on the first
     * in-range frame.
     */
    public long liudanTimes;

    @Override
    public void act(float delta) {
        // world is used before any null check, so act may only run once the boss belongs to a
        // world.
        Role des = world.findRole(mubiao);
        if (des != null) {
            float dis = targetDis(des);
            // An out-of-range target is dropped here, and the search below can choose a new one in
            // the same frame.
            if (dis > scope) {
                mubiao = null;
            } else {
                long now = System.currentTimeMillis();
                // If the clock reads earlier than the stored stamp, the stamp is pulled back to
                // now, so the fan waits 2.5 s from now instead of waiting for the clock to pass
                // the old stamp.
                if (now < lastfight) {
                    lastfight = now;
                }
                if (now - lastfight >= 2500) {
                    lastfight = now;
                    // The offsets go 60, 30, 0, -30, -60 degrees, giving five bullets spread
                    // symmetrically around the aim line.
                    int angleOffset = 60;
                    for (int i = 0; i < 5; i++) {
                        float mx = 130, my = 120;
                        // The aim runs from the muzzle at (+130, +120) to the target.
                        // Vector2.rotate takes degrees, so the third bullet (offset 0) flies
                        // straight at the target.
                        Vector2 v = new Vector2(des.getX() - (getX() + mx),
                                des.getY() - (getY() + my));
                        v.rotate(angleOffset);
                        // Bullets come from a world-owned pool. The parent and the live flag are
                        // set on each obtain, so a reused bullet starts live and is credited to
                        // this boss.
                        PoisonousBullet poisonousBullet = world
                                .getPools(PoisonousBulletPool.class).obtain();
                        poisonousBullet.setParentRole(this);
                        poisonousBullet.setDead(false);
                        poisonousBullet.setPosition(getX() + mx, getY() + my);
                        poisonousBullet.setDir(v);
                        world.getBackgroud().addActor(poisonousBullet);
                        angleOffset = angleOffset - 30;
                    }
                }
                // OPEN only starts from NORMAL, so it never cuts into another animation. The
                // missiles themselves are spawned in onEnd once OPEN finishes.
                if (now - daodanTimes > 6000 && stated == RoleStated.NORMAL) {
                    daodanTimes = now;
                    playAction(RoleStated.OPEN);
                }
                if (now - liudanTimes > 1000) {
                    liudanTimes = now;
                    // The second muzzle sits at (-400, +300). Unlike the fan bullets, this one is
                    // also rotated by v.angle() in degrees, so its sprite faces its flight.
                    float mx = -400, my = 300;
                    Vector2 v = new Vector2(des.getX() - (getX() + mx),
                            des.getY() - (getY() + my));
                    NormalBullet normalBullet = world
                            .getPools(NormalBulletPool.class).obtain();
                    normalBullet.setParentRole(this);
                    normalBullet.setDead(false);
                    normalBullet.setPosition(getX() + mx, getY() + my);
                    normalBullet.setDir(v);
                    normalBullet.setRotation(v.angle());
                    world.getBackgroud().addActor(normalBullet);
                }
            }
        }
        // The search takes the first role of the opposite camp within scope in list order, not the
        // nearest one; an empty or null list leaves the boss without a target.
        if (mubiao == null) {
            List<Role> roles = world.findRoles(camp == PLAYER ? ENEMY : PLAYER);
            if (roles != null && roles.size() > 0) {
                for (int i = 0; i < roles.size(); i++) {
                    Role r = roles.get(i);
                    float dis = targetDis(r);
                    if (dis <= scope) {
                        des = r;
                        setMubiao(des.getId());
                        normal();
                        break;
                    }
                }
            }
        }
        // The parent act runs last, so it sees the target chosen above in this frame.
        super.act(delta);
    }

    @Override
    public float[] getData() {
        return data;
    }

    /**
     * Empty override, so the calls from onEnd and the target search do nothing for this boss.
     */
    @Override
    public void normal() {
    }

    @Override
    public boolean onEnd(String actionName) {
        // 动作完成时后续动作
        switch (stated) {
        case NORMAL:
            normal();
            break;
        // When the death animation ends, the boss is removed from the world.
        case DEAD:
            world.removeDeadRole(this);
            break;
        // Six missile images start at fixed offsets left of and above the boss. Each rises 150
        // units in 0.2 s, then moves to a fixed X column (137 up to 822 in steps of 137), flips
        // 180 degrees, and falls in 1 s to 350 units below the boss.
        case OPEN:
            final Image image1 = new Image(ResFactory.getRes().getDrawable(
                    "sangshichuandaodan"));
            // Centring the origin makes the 180 degree rotation flip the image in place rather
            // than swinging it around a corner.
            image1.setOrigin(image1.getWidth() / 2, image1.getHeight() / 2);
            image1.setPosition(getX() - 150, getY() + 110);
            final Image image2 = new Image(ResFactory.getRes().getDrawable(
                    "sangshichuandaodan"));
            image2.setOrigin(image2.getWidth() / 2, image2.getHeight() / 2);
            image2.setPosition(getX() - 90, getY() + 100);
            final Image image3 = new Image(ResFactory.getRes().getDrawable(
                    "sangshichuandaodan"));
            image3.setOrigin(image3.getWidth() / 2, image3.getHeight() / 2);
            image3.setPosition(getX() - 20, getY() + 80);
            final Image image4 = new Image(ResFactory.getRes().getDrawable(
                    "sangshichuandaodan"));
            image4.setOrigin(image4.getWidth() / 2, image4.getHeight() / 2);
            image4.setPosition(getX() - 190, getY() + 70);
            final Image image5 = new Image(ResFactory.getRes().getDrawable(
                    "sangshichuandaodan"));
            image5.setOrigin(image5.getWidth() / 2, image5.getHeight() / 2);
            image5.setPosition(getX() - 120, getY() + 60);
            final Image image6 = new Image(ResFactory.getRes().getDrawable(
                    "sangshichuandaodan"));
            image6.setOrigin(image6.getWidth() / 2, image6.getHeight() / 2);
            image6.setPosition(getX() - 50, getY() + 40);
            image1.addAction(Actions.sequence(Actions.moveTo(
                    image1.getX(),
                    image1.getY() + 150, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // This X is a fixed value in the background's coordinates, so the missiles
                    // land in the same columns wherever the boss stands.
                    image1.setX(137);
                    image1.setRotation(180);
                    image1.addAction(Actions.sequence(Actions.moveTo(
                            image1.getX(),
                            getY() - 350, 1f), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            // On landing, an explosion effect is placed at the missile's position
                            // and the image is removed.
                            Effect effect = new Effect(ResFactory.getRes()
                                    .getAnimations("role/baozha.json"), world);
                            effect.setPosition(image1.getX(), image1.getY());
                            world.getBackgroud().addActor(effect);
                            image1.remove();
                            // The target is looked up again by id at impact. If it was dropped or
                            // changed during the flight, a null result skips the damage; otherwise
                            // 100 damage lands only within 100 units of the blast.
                            Role des = world.findRole(mubiao);
                            if (des != null
                                    && des.targetDis(effect.getX(),
                                            effect.getY()) < 100) {
                                des.onWound(100, Boss002.this);
                            }
                        }
                    })));
                }
            })));
            image2.addAction(Actions.sequence(Actions.moveTo(
                    image2.getX(),
                    image2.getY() + 150, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    image2.setX(274);
                    image2.setRotation(180);
                    image2.addAction(Actions.sequence(Actions.moveTo(
                            image2.getX(),
                            getY() - 350, 1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Effect effect = new Effect(ResFactory.getRes()
                                    .getAnimations("role/baozha.json"), world);
                            effect.setPosition(image2.getX(), image2.getY());
                            world.getBackgroud().addActor(effect);
                            image2.remove();
                            Role des = world.findRole(mubiao);
                            if (des != null
                                    && des.targetDis(effect.getX(),
                                            effect.getY()) < 100) {
                                des.onWound(100, Boss002.this);
                            }
                        }

                    })));
                }
            })));
            image3.addAction(Actions.sequence(Actions.moveTo(
                    image3.getX(),
                    image3.getY() + 150, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    image3.setX(411);
                    image3.setRotation(180);
                    image3.addAction(Actions.sequence(Actions.moveTo(
                            image3.getX(),
                            getY() - 350, 1f), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            Effect effect = new Effect(ResFactory.getRes()
                                    .getAnimations("role/baozha.json"), world);
                            effect.setPosition(image3.getX(), image3.getY());
                            world.getBackgroud().addActor(effect);
                            image3.remove();
                            Role des = world.findRole(mubiao);
                            if (des != null
                                    && des.targetDis(effect.getX(),
                                            effect.getY()) < 100) {
                                des.onWound(100, Boss002.this);
                            }
                        }
                    })));
                }
            })));
            image4.addAction(Actions.sequence(Actions.moveTo(
                    image4.getX(),
                    image4.getY() + 150, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    image4.setX(548);
                    image4.setRotation(180);
                    image4.addAction(Actions.sequence(Actions.moveTo(
                            image4.getX(),
                            getY() - 350, 1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Effect effect = new Effect(ResFactory.getRes()
                                    .getAnimations("role/baozha.json"), world);
                            effect.setPosition(image4.getX(), image4.getY());
                            world.getBackgroud().addActor(effect);
                            image4.remove();
                            Role des = world.findRole(mubiao);
                            if (des != null
                                    && des.targetDis(effect.getX(),
                                            effect.getY()) < 100) {
                                des.onWound(100, Boss002.this);
                            }
                        }
                    })));
                }
            })));
            image5.addAction(Actions.sequence(Actions.moveTo(
                    image5.getX(),
                    image5.getY() + 150, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    image5.setX(685);
                    image5.setRotation(180);
                    image5.addAction(Actions.sequence(Actions.moveTo(
                            image5.getX(),
                            getY() - 350, 1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Effect effect = new Effect(ResFactory.getRes()
                                    .getAnimations("role/baozha.json"), world);
                            effect.setPosition(image5.getX(), image5.getY());
                            world.getBackgroud().addActor(effect);
                            image5.remove();
                            Role des = world.findRole(mubiao);
                            if (des != null
                                    && des.targetDis(effect.getX(),
                                            effect.getY()) < 100) {
                                des.onWound(100, Boss002.this);
                            }
                        }
                    })));
                }
            })));
            image6.addAction(Actions.sequence(Actions.moveTo(
                    image6.getX(),
                    image6.getY() + 150, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    image6.setX(822);
                    image6.setRotation(180);
                    image6.addAction(Actions.sequence(Actions.moveTo(
                            image6.getX(),
                            getY() - 350, 1f), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            // This sixth missile only shows an explosion; unlike the other five,
                            // it never damages the target.
                            Effect effect = new Effect(ResFactory.getRes()
                                    .getAnimations("role/baozha.json"), world);
                            effect.setPosition(image6.getX(), image6.getY());
                            world.getBackgroud().addActor(effect);
                            image6.remove();
                        }
                    })));
                }
            })));
            // The actions built above start ticking once each image is in the background group.
            world.getBackgroud().addActor(image1);
            world.getBackgroud().addActor(image2);
            world.getBackgroud().addActor(image3);
            world.getBackgroud().addActor(image4);
            world.getBackgroud().addActor(image5);
            world.getBackgroud().addActor(image6);
            // Returning to NORMAL lets act trigger the next OPEN once 6 s have passed since the
            // last one.
            playAction(RoleStated.NORMAL);
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void setDirByAngle(float angle) {
    }

    @Override
    public float getOrderY() {
        return super.getY() + 500;
    }
}
