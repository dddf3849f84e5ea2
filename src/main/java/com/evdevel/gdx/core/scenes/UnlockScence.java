/*
 * Builds a scene that lists 15 guns, one row each, showing the gun's level, its position, picture
 * and name, with a button to view it and a button to buy it. create lays out the framed grid and
 * the coin footer, and registers the scene as a listener on the user data. loadData then fills the
 * grid, so it must run after create has made gridLayout. Guns the user owns come from the user's
 * gun map, and every other gun gets a default object. A purchase posts "buyqiangxie"; on a nonzero
 * reply it deducts coins locally, stores the gun and locks its button.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.CheckGunDialog;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 未解锁场景
 */
public class UnlockScence extends UIScence implements InfoListener{
    /**
     * Filled by loadData; it is null until create runs.
     */
    GridLayout gridLayout;
    Label myMcoin;
    /**
     * Captured when the scene is constructed; the buy handlers read coins and owned guns through
     * this reference.
     */
    UserData userData = Singleton.getIntance().getUserData();

    @Override
    public void loadData() {
        // Used only to pick one object per gun name; the map is not kept after the loop.
        Map<String, Qiangxie> maps = new HashMap<String, Qiangxie>();
        // Reads Datas.guns[0..14], so an array shorter than 15 throws
        // ArrayIndexOutOfBoundsException here. Grid order follows the array, and i also becomes
        // the displayed number i + 1.
        for (int i = 0; i < 15; i++) { // 循环产生枪械数据
            if (userData.getQiangxieMap().containsKey(Datas.guns[i])) { // 判断是否包含该枪械，若包含，直接取出
                maps.put(Datas.guns[i], userData.getQiangxieMap().get(Datas.guns[i]));
            } else { // 否则，创建默认枪械
                // An unowned gun is shown from a new object built with its name and 1, so its buy
                // button still has an object whose fields it can post.
                Qiangxie qiangxie = new Qiangxie(Datas.guns[i], 1);
                maps.put(Datas.guns[i], qiangxie);
            }
            // 向枪械列表中设置枪械
            gridLayout.add(setGroup(maps.get(Datas.guns[i]), i));
            System.out.println("mcoin" + maps.get(Datas.guns[i]).getMcoin());
        }

    }

    @Override
    public void create() {
        super.create();
        // The update method below receives this scene's notifications, which keeps the coin label
        // in step.
        Singleton.getIntance().getUserData().addInfoListener(this);
        Table layout = new Table(ResFactory.getRes().getDrawable("20"));
        layout.setSize(900, 450);
        // Centres the 900 by 450 frame; on a 1280 by 720 scene it sits at (190, 135).
        layout.setPosition((getWidth() - 900) / 2, (getHeight() - 450) / 2);
        addActor(layout);

        gridLayout = new GridLayout(1, 875, 365);
        gridLayout.setStyle(ResFactory.getRes().getSkin().get("noback", ScrollPane.ScrollPaneStyle.class));
        gridLayout.setMarginY(5);
        // The negative left padding shifts the grid 300 units left inside the frame.
        layout.add(gridLayout).padLeft(-300).padTop(20).row();

        Table downTable = new Table(900, 60);
        layout.add(downTable).padTop(-10);
        Image shengwangImage = new Image(ResFactory.getRes().getDrawable("160"));
        downTable.add(shengwangImage).padRight(50);
        // The starting text is the coin count at creation; later values arrive through update.
        myMcoin = new Label("" + Singleton.getIntance().getUserData().getMcoin(), ResFactory.getRes().getSkin());
        myMcoin.setColor(Color.GREEN);
        Label mcoin = new Label("我的金币:  ", ResFactory.getRes().getSkin());
        mcoin.setColor(Color.valueOf(Datas.colorBlue));
        downTable.add(mcoin);
        downTable.add(myMcoin).padRight(15);

        Image mcoinImage = new Image(ResFactory.getRes().getDrawable("85"));
        downTable.add(mcoinImage);
    }

    /**
     * Builds one row: a level badge from the gun's level, a badge with the 1-based position i + 1,
     * then the box from setBox, placed side by side by LinearGroup.
     */
    public LinearGroup setGroup(Qiangxie qiangxie, int i) {
        LinearGroup group = new LinearGroup(0);
        Table levTable = new Table(ResFactory.getRes().getDrawable("171"));
        levTable.setSize(180, 80);
        group.addActor(levTable);
        Label lev = new Label("LV." + qiangxie.getGoods_lev(), ResFactory.getRes().getSkin());
        levTable.add(lev).row();

        Table numTable = new Table(ResFactory.getRes().getDrawable("172"));
        group.addActor(numTable);
        Label num = new Label(String.valueOf(i + 1), ResFactory.getRes().getSkin(), "green-font");
        numTable.add(num);

        group.addActor(setBox(qiangxie));
        return group;
    }

    /**
     * The qiangxie parameter is final because both click handlers capture it; after a purchase,
     * that same object gets the server id and goes into the user's gun map.
     */
    public LinearGroup setBox(final Qiangxie qiangxie) {
        LinearGroup group = new LinearGroup(0);
        group.setBackground(ResFactory.getRes().getDrawable("107"));
        group.setMargin(8);
        group.setSize(580, 117);
        Table gunTable = new Table(ResFactory.getRes().getDrawable("69"));
        group.addActor(gunTable);
        // The gun picture is the drawable whose name is the gun's goods code.
        Image gunImage = new Image(ResFactory.getRes().getDrawable(qiangxie.getGoods_code()));
        gunTable.add(gunImage);

        Table nameAndLev = new Table(100, 80);
        group.addActor(nameAndLev);
        Label name = new Label(qiangxie.getName(), ResFactory.getRes().getSkin());
        nameAndLev.add(name).row();

        TextButton chakan = Tools.createTextButton("查看", ResFactory.getRes().getSkin(), "regist");
        group.addActor(chakan);
        // 查看按钮监听
        chakan.addListener(new SingleClickListener() {

            @Override
            public void onClick(InputEvent event, float x, float y) {
                // 点击查看，弹出对话框
                CheckGunDialog checkGunDialog = new CheckGunDialog(qiangxie);
                checkGunDialog.show();
            }
        });

        final TextButton buy = Tools.createTextButton("购买", ResFactory.getRes().getSkin(), "red");
        buy.addListener(new SingleClickListener() {

            @Override
            public void onClick(InputEvent event, float x, float y) {
                // The price checked is getShengwang, the same value posted as "money" and deducted
                // after success; for example, 300 coins against a price of 500 only shows the
                // toast.
                if (userData.getMcoin() < qiangxie.getShengwang()) {
                    Toast.makeText(Director.getIntance().coverStage,"您的金币不足，无法购买").show();
                } else {
                    final JSONObject object = new JSONObject();
                    try {
                        object.put("goods_code", qiangxie.getGoods_code());
                        object.put("speed", qiangxie.getSpeed());
                        object.put("danyao", qiangxie.getDanyao());
                        object.put("xishu", qiangxie.getXishu());
                        object.put("money", qiangxie.getShengwang());
                        // The Integer reply is the outcome: 0 means failure, and any other value
                        // is used as the new gun's id.
                        Director.getIntance().post("buyqiangxie", object, new NetDataCallbackAdapter<Integer>() {

                            @Override
                            public void callbackSuccess(Integer data) {
                                if(data!=0){
                                    // 更新主角信息
                                    userData.update("mcoin", userData.getMcoin()-qiangxie.getShengwang());
                                    qiangxie.setId(data);
                                    userData.getQiangxieMap().put(qiangxie.getGoods_code(), qiangxie);
                                    Toast.makeText(Director.getIntance().coverStage,"购买成功").show();

                                    // 更新按钮
                                    buy.setText("已购买");
                                    buy.setTouchable(Touchable.disabled);

                                    // 若购买的是 sandanqiang1，且当前任务为13号、任务状态为1
                                    if (qiangxie.getGoods_code().equals("sandanqiang1")
                                            && Singleton.getIntance().getUserData().getMission_id() == 13
                                            && Singleton.getIntance().getUserData().getMission_status() == 1) {
                                        // 完成任务
                                        Tools.wanchengMission();
                                    }
                                }else{
                                    Toast.makeText(Director.getIntance().coverStage, "购买失败").show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        group.addActor(buy);
        // Buy stays disabled while getShengwangG is at least the current mission id; for example,
        // 5 with mission 3 locks it, while 2 with mission 3 falls through to the ownership check.
        if (qiangxie.getShengwangG() >= Singleton.getIntance().getUserData().getMission_id()) {
            buy.setTouchable(Touchable.disabled);
        } else {
            // 判断枪械是否在用户的 QiangxieMap中(key:枪械类型  value：枪械对象)
            if (userData.getQiangxieMap().containsKey(qiangxie.getQiangXieEnum().toString().toLowerCase())) {
                // 设置按钮为已购买状态，并且禁用
                buy.setText("已购买");
                buy.setTouchable(Touchable.disabled);
            }

        }

        return group;
    }

    @Override
    public Drawable setTitle() {
        return ResFactory.getRes().getDrawable("17");
    }

    @Override
    public void update(Info info, Object val) {
        // The info kind is ignored, so any notification writes val into the coin label.
        myMcoin.setText("" + val);
    }
}
