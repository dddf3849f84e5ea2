/*
 * A melee boss that adds a timed dash on top of the inherited Enemy behaviour. Each frame, act
 * runs the parent logic and then dash. At most once per 5 s, dash checks that the target is more
 * than 200 units away and that the grid reports no barrier between the two cells; if so, it tweens
 * the boss onto the target in 0.3 s and then wounds it. The isdash flag blocks further dashes
 * until that tween completes. Fight attacks land on animation frame 2, and the pose follows the
 * target's horizontal side.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.paths.Point;

public class Boss001 extends Boss {

    /**
     * Per-boss stat array; getData returns this same instance rather than a copy.
     */
    float[] data = new float[] { 2000f, 80f, 70f, 70f, 70f, 700f, 300, 8f, 7f,
            3.5f, 7f, 70f };

    public Boss001() {
        super(ResFactory.getRes().getAnimations("role/boss01.json"));
        rolename = "僵化试验人体";
        pos = "zuoce";
        scope = 100f;
        view = 500f;
        stepLength = 2f;
    }

    @Override
    public float[] getData() {
        return data;
    }

    /**
     * Starts at construction time, so the first dash can only come more than 5000 ms after the
     * boss is created.
     */
    long lastTimes = System.currentTimeMillis();

    @Override
    public void act(float delta) {
        super.act(delta);
        dash();
    }

    public void dash() {
        if (!isdash) {
            long now = System.currentTimeMillis();
            if (now - lastTimes > 5000) {
                final Role des = world.findRole(mubiao);
                // Targets within 200 units never trigger a dash.
                if (des != null && targetDis(des) > 200) {
                    // grid cells are 32 units wide
                    Point startPoint = world.getBackgroud().conversionCoordinates(MathUtils.floorPositive(getX()/ 32f), MathUtils.floorPositive(getY()/ 32f));
                    Point endPoint = world.getBackgroud().conversionCoordinates(MathUtils.floorPositive(des.getX()/ 32f), MathUtils.floorPositive(des.getY()/ 32f));
                    int startPosX = (int) startPoint.x;
                    int startPosY = (int) startPoint.y;
                    int endPosX = (int) endPoint.x;
                    int endPosY = (int) endPoint.y;
                    // The cooldown resets only when the path is clear, so a blocked path is
                    // retried on the very next frame instead of after another 5 s.
                    if(!world.getBackgroud()._grid.hasBarrier(startPosX, startPosY, endPosX, endPosY)){
                        lastTimes = now;
                        isdash = true;
                        // The end point is the target's position captured now; if the target moves
                        // during the 0.3 s tween, the boss still lands on the old spot and still
                        // wounds it.
                        this.addAction(Actions.sequence(Actions.moveTo(des.getX(),
                                des.getY(), 0.3f, Interpolation.exp10Out), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                des.onWound(Boss001.this);
                                // Clearing the flag only when the tween ends keeps dash idle for
                                // the whole move.
                                isdash = false;
                            }
                        })));
                    }
                }
            }
        }
    }

    private boolean isdash;

    @Override
    public void onUpdate(String actionName, int frameIndex, int framSize) {
        switch (stated) {
        case FIGHT:
            // In the fight state, one attack is made when the animation reports frame 2; every
            // other state ignores frame updates.
            if (frameIndex == 2) {
                attack();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Empty override, so inherited flipping is skipped and facing comes from getPos instead.
     */
    @Override
    public void flipByDir(char dir) {
    }

    @Override
    public float getOrderY() {
        return getY() + 1;
    }

    @Override
    public String getPos(char dir) {
        // With a target, facing follows the target's relative X and the dir argument is ignored.
        // Example: target x=500, boss x=300 gives v.x=200, so pos becomes zuoce.
        Vector2 v = walkvector2;
        if (world != null) {
            final Role des = world.findRole(mubiao);
            if (des != null) {
                v = new Vector2(des.getX() - getX(), des.getY() - getY());
            }
        }
        // A v.x of exactly 0 keeps the previous pos.
        if (v.x > 0.0f) {
            pos = "zuoce";
        } else if (v.x < 0.0f)
            pos = "youce";
        return pos;
    }
}
