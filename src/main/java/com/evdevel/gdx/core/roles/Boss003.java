/*
 * A ranged boss whose pose and shots follow its eight-way facing. getPos maps each arrow character
 * to a pose name, and flipByDir is empty, so poses take the place of mirroring. When a target
 * exists, attack takes a pooled bullet and places it at a muzzle offset that depends on the
 * direction. The bullet then fires along that direction's base angle plus a random jitter of -7 to
 * +7 degrees.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.bullets.NormalBullet;
import com.evdevel.gdx.core.bullets.NormalBulletPool;

public class Boss003 extends Boss {

    /**
     * Per-boss stat array, returned as the same instance by getData.
     */
    float[] data = new float[] { 3500f, 100f, 100f, 100f, 100f, 800f, 1300f,
            10f, 10f, 10f, 10f, 80f };

    public Boss003() {
        super(ResFactory.getRes().getAnimations("role/boss03.json"));
        rolename = "越狱罪犯";
        scope = 300;
        view = 300;
        stepLength = 1;
    }

    @Override
    public float[] getData() {
        return data;
    }

    @Override
    public void flipByDir(char dir) {
    }

    @Override
    public String getPos(char dir) {
        // Any character other than the eight arrows leaves pos unchanged, so the previous pose is
        // returned.
        switch (dir) {
        case '→':
            pos = "zuoce";
            break;
        case '←':
            pos = "youce";
            break;
        case '↘':
            pos = "zuoqian";
            break;
        case '↙':
            pos = "youqian";
            break;
        case '↖':
            pos = "youhou";
            break;
        case '↗':
            pos = "zuohou";
            break;
        case '↓':
            pos = "zheng";
            break;
        case '↑':
            pos = "bei";
            break;
        }
        return pos;
    }

    @Override
    public void attack() {
        Role des = world.findRole(mubiao);
        if (des != null) {
            NormalBullet normalBullet = world
                    .getPools(NormalBulletPool.class).obtain();
            normalBullet.setParentRole(this);
            normalBullet.setDead(false);
            // An unmatched dir keeps zero offsets and angle 0, so the bullet spawns at the boss
            // origin and flies right.
            float marginX = 0, marginY = 0;
            int angle = 0;
            switch (dir) {
            case '←':
                marginX = 0 - 100;
                marginY = 80 + 0;
                angle = 180;
                break;
            case '↑':
                marginX = 0 + 30;
                marginY = 60 + 0;
                angle = 90;
                break;
            case '→':
                marginX = 30;
                marginY = 60;
                angle = 0;
                break;
            case '↓':
                marginX = 0 - 25;
                marginY = -20;
                angle = 270;
                break;
            case '↖':
                marginX = 0 - 65;
                marginY = 100 + 10;
                angle = 143;
                break;
            case '↗':
                marginX = 0 + 100;
                marginY = 100 + 10;
                angle = 35;
                break;
            case '↘':
                marginX = 0 + 45;
                marginY = 20;
                angle = 320;
                break;
            case '↙':
                marginX = 0 - 90;
                marginY = 10;
                angle = 215;
                break;
            }

            // nextInt(15) yields 0 to 14, so subtracting 7 gives -7 to +7 degrees. Example: '↖' at
            // 143 fires between 136 and 150.
            angle = angle + random.nextInt(15) - 7;
            // Converting degrees to radians gives a unit direction, and the same integer angle
            // sets the sprite rotation so the bullet faces its travel.
            Vector2 v2 = new Vector2((float) Math.cos(angle * Math.PI / 180),
                    (float) Math.sin(angle * Math.PI / 180));
            normalBullet.setPosition(getX() + marginX, getY() + marginY);
            normalBullet.setDir(v2);
            normalBullet.setRotation(angle);
            world.getBackgroud().addActor(normalBullet);
        }
    }
}
