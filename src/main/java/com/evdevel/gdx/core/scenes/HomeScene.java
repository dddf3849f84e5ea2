/*
 * Builds the home-town scene: a camera-scrolled map holding the player's role, seven clickable
 * NPCs and a portal, with a head panel, city selector, top bar, collapsible bottom and right bars,
 * and a bobbing mission button laid over it. A tap on the map is shifted by the camera offset into
 * map pixels and turned into an A* path or a direct walk. A tap on an NPC walks the role beside
 * it, then opens a mission or talk dialog chosen by the user's mission status. Timers registered
 * in create() report back through the NoticeListener methods to highlight top-bar buttons, and
 * user-data changes arrive through update().
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.bullets.Bullet;
import com.evdevel.gdx.core.dialogs.BigMapDialog;
import com.evdevel.gdx.core.dialogs.KaiQiDialog;
import com.evdevel.gdx.core.dialogs.MenuDialog;
import com.evdevel.gdx.core.dialogs.MissionDialog;
import com.evdevel.gdx.core.dialogs.NpcTakeDialog;
import com.evdevel.gdx.core.drawables.ChuanSongMen;
import com.evdevel.gdx.core.drawables.MoveHorizontalGroup;
import com.evdevel.gdx.core.drawables.MoveVerticalGroup;
import com.evdevel.gdx.core.drawables.Notice;
import com.evdevel.gdx.core.drawables.PlayerHeadUI;
import com.evdevel.gdx.core.editors.SkeletonAction;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.enums.MissionEnum;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.NoticeListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layers.HomeBackgroud;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.paths.AStar;
import com.evdevel.gdx.core.paths.Point;
import com.evdevel.gdx.core.roles.Player;
import com.evdevel.gdx.core.roles.Role;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.ui.EffectButton;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.wxkb.entity.EscortTimer;
import com.evdevel.wxkb.entity.FactorySmelterTimer;
import com.evdevel.wxkb.entity.FactoryTimer;
import com.evdevel.wxkb.entity.OnlineTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the role's Role.World, the receiver of NPC and mission dialog callbacks, and a listener
 * for user-data and timer notices; create() must run before show() or any callback, since they use
 * the actors and timers it builds.
 */
public class HomeScene extends Scene implements MissionDialog.MissionInterface,InfoListener,NoticeListener,Role.World {
    HomeBackgroud homeBackgroud;
    EffectButton [] buttons;
    MoveHorizontalGroup buttongroupBottom;
    MoveVerticalGroup buttongroupRight;
    PlayerHeadUI headUI;
    Label cityLabel;
    Label zhanli;
    /**
     * Static and shared across scene instances; it is replaced only through setEscortTimer(),
     * which fetches the current escort timer from the Director's adapters.
     */
    static EscortTimer escortTimer;
    FactoryTimer factoryTimer;
    /**
     * One timer per smelter slot, with the slot count taken from getCount(); passed as a list to
     * GongchangScene.
     */
    List<FactorySmelterTimer> factorySmelterTimers;
    OnlineTimer onlineTimer;
    /**
     * Guide arrow made by kaiqiBottom or kaiqileft after a feature unlocks; it stays null until
     * then, so every hide site checks for null first.
     */
    Image jiantou;
    Image missionImage;
    BigMapDialog bigMapDialog;
    Role role;
    /**
     * Map position of NPC i, indexed in step with npcNames and npcRole.
     */
    int [][] npcWeizhi;
    /**
     * These strings become actor names, and findActor looks up mission NPCs by the names in
     * Datas.mission_info, so the two sets must match.
     */
    String [] npcNames = new String[]{"李翊", "韩少", "叶灿", "小艾", "龅牙文", "X博士", "小哇"};
    String [] npcRole = new String[]{"role/lixiang.json", "role/hanshao.json", "role/yecan.json", "role/xiaoai.json", "role/baoyawen.json", "role/xboshi.json", "role/xiaowa.json"};
    /**
     * Entries 0..6 label the bottom-bar buttons named "4".."10"; entries 7..10 label the right-bar
     * buttons named "11".."14".
     */
    String downButtons[] = new String[]{"属性", "背包", "枪械", "装备", "技能", "好友", "商城", "菜单", "竞技场", "排行", "聊天"};
    String upButtons[] = new String[]{"在线奖励", "通缉令", "押运", "工厂"};
    @Override
    public void create() {
        // Registers for user-data changes, which are delivered to update(Info, Object).
        Singleton.getIntance().getUserData().addInfoListener(this);
        // Holds only the four top-bar buttons, at indices 0..3, matching the button names the
        // shared listener switches on.
        buttons = new EffectButton[4];
        // Re-fetches the static escort timer before the listener is attached, so the notices come
        // from the current timer and not one left by an earlier scene.
        setEscortTimer();
        escortTimer.addNoticeListenerItem(this);
        factoryTimer = Director.getIntance().timepieceAdapters.get("factorytimer",
                FactoryTimer.class);
        factoryTimer.addNoticeListenerItem(this);
        onlineTimer = Director.getIntance().timepieceAdapters.get("onlinetimer",
                OnlineTimer.class);
        onlineTimer.addNoticeListenerItem(this);
        factorySmelterTimers = new ArrayList<>();
        // Adapter keys are 1-based: at VIP 3 getCount() returns 4, so this loop registers
        // "factorySmelterTimer1" through "factorySmelterTimer4".
        for(int i = 0; i < getCount(); i++){
            factorySmelterTimers.add(Director.getIntance().timepieceAdapters.get("factorySmelterTimer"+(i+1),
                    FactorySmelterTimer.class));
            factorySmelterTimers.get(i).addNoticeListenerItem(this);
        }
        // Any tap anywhere in the scene hides the unlock arrow.
        addListener(new SingleClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                if(jiantou!=null)
                jiantou.setVisible(false);
            }
        });
        // The background is sized to the scene, and the role, NPCs, name labels, portal and
        // mission marker are all added to it, so they scroll with its camera.
        homeBackgroud = new HomeBackgroud(getWidth(),getHeight());
        homeBackgroud.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // convert screen coordinates into map coordinates
                y+=homeBackgroud.camera.position.y - Director.getIntance().getHeight()/2;
                // After both shifts, x and y are map pixels, matching the role's own coordinates
                // used on the next line.
                x+=homeBackgroud.camera.position.x - Director.getIntance().getWidth()/2;
                // Tiles are 32 pixels, so a role at x=360 sits in tile column floor(360/32)=11;
                // conversionCoordinates then maps the tile into the coordinates searchPath takes.
                Point from = homeBackgroud.conversionCoordinates(MathUtils.floorPositive(role.getX()/32), MathUtils.floorPositive(role.getY()/32));
                Point to = homeBackgroud.conversionCoordinates(MathUtils.floorPositive(x/32), MathUtils.floorPositive(y/32));
                int fx = (int) from.x;
                int fy = (int) from.y;
                int tx = (int) to.x;
                int ty = (int) to.y;
                // The walk is attempted only when this collision check reports the target tile as
                // free; a blocked tap does nothing but hide the arrow.
                if(!homeBackgroud.collision(tx, MathUtils.floorPositive(y/32))){
                    AStar astar=homeBackgroud.searchPath(fx, fy, tx, ty);
                    // With no A* result the role walks straight to the tapped pixel; otherwise it
                    // follows the simplified path through autoWalk().
                    if(astar==null){
                        role.setSearchPath(null);
                        role.walkTo(x, y,0, null);
                    }else{
                        role.setSearchPath(homeBackgroud.simplifyPath(astar.path()));
                        role.autoWalk();
                    }
                }
                if(jiantou!=null)
                    jiantou.setVisible(false);
                // The parent handler receives the camera-shifted coordinates, not the original
                // screen ones.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(homeBackgroud);

        // hit() applies the same camera shift as the map tap handler, so hit testing on this actor
        // is done in map coordinates.
        ChuanSongMen chuanSongMen= new ChuanSongMen(){
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                y+=homeBackgroud.camera.position.y - Director.getIntance().getHeight()/2;
                x+=homeBackgroud.camera.position.x - Director.getIntance().getWidth()/2;
                return super.hit(x, y, touchable);
            }
        };
        chuanSongMen.setName("name");
        // Placed 100 px left of the map's right edge at height 200.
        chuanSongMen.setPosition(homeBackgroud.getWidth()-chuanSongMen.getWidth()-100, 200);
        homeBackgroud.addActor(chuanSongMen);

        chuanSongMen.addListener(new SingleClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Drops any earlier arrival callback and path so the previous walk cannot fire
                // after this one starts.
                role.runnable=null;
                role.searchPath = null;
                // Walks to the fixed portal spot (1170, 250) and enters the level-selection scene
                // on arrival; the ZHUXIAN mission branch walks to the same spot.
                role.walkTo(1170, 250,1, new Runnable() {
                    @Override
                    public void run() {
                        Director.getIntance().pushScene(new XuanGuanScence());
                    }
                });
            }
        });
         // 创建角色
        role = Role.create(Tools.initcap(
                Singleton.getIntance().getUserData().getRoleAssets().replace("role/",""),Tools.UPPERCASE));
        // Starting position for a new scene; show() moves the role to (860, 250) each time the
        // scene is shown again.
        role.setPosition(360, 135);

        // The first weapon with isTake==1 sets the player's action type; the loop stops at that
        // match, so the order of the map's values decides which entry wins. The cast requires the
        // created role to be a Player.
        Map<String, Qiangxie> maps = Singleton.getIntance().getUserData().getQiangxieMap();
        if(maps !=null){

            for(Qiangxie qiangxie : maps.values()){
                if(qiangxie.getIsTake()==1){
                    ((Player)role).actionType = qiangxie.getActionType();
                    break;
                }
            }
        }
        // Makes this scene the role's Role.World, the target of the role's calls such as findRole
        // or checkoutBullet.
        role.setWorld(this);

        homeBackgroud.addActor(role);
        // Entry i is the map position of npcNames[i]; for example, index 6 ("小哇") stands at (226,
        // 281).
        npcWeizhi = new int[][]{{450, 525}, {226, 69}, {850, 400}, {226, 430}, {1095, 400}, {684, 525}, {226, 281}};
        for(int i  = 0; i < 7; i++){
            Label name = new Label(npcNames[i], ResFactory.getRes().getSkin());
            name.setWidth(150);
            name.setAlignment(Align.center);
            name.setColor(Color.GREEN);

            // Like the portal, each NPC shifts the hit coordinates by the camera offset so taps
            // land on the NPC in map space.
            final SkeletonAction npc = new SkeletonAction(ResFactory.getRes().getAnimations(npcRole[i])){
                @Override
                public Actor hit(float x, float y, boolean touchable) {
                    y+=homeBackgroud.camera.position.y - Director.getIntance().getHeight()/2;
                    x+=homeBackgroud.camera.position.x - Director.getIntance().getWidth()/2;
                    return super.hit(x, y, touchable);
                }
            };
            // All NPCs start on the "daiji" animation.
            npc.play("daiji");
            // A negative X scale mirrors index 1 ("韩少") horizontally.
            if(i == 1){
                npc.setScaleX(-1);
            }
            // The actor name is what findActor, setMissionImage and npcpanduan compare against
            // mission NPC names.
            npc.setName(npcNames[i]);
            npc.addListener(new SingleClickListener() {
                @Override
                public void onClick(InputEvent event, float x, float y) {
                    role.setSearchPath(null);
                    role.runnable = null;
                    // The target is 50 px on the role's side of the NPC and 20 px lower: a role at
                    // x=360 approaching an NPC at x=450 stops at x=400, y=505.
                    role.walkTo(role.getX()>npc.getX()?npc.getX()+50:npc.getX()-50, npc.getY()-20, 2, new Runnable() {
                        @Override
                        public void run() {
                            npcpanduan(npc);
                        }
                    });
                }
            });
            // Name labels sit 130 px above the NPC, except index 6 at 90 px, matching the 160/120
            // offsets used for the mission marker.
            if(i != 6){
                name.setPosition(npcWeizhi[i][0] - 75, npcWeizhi[i][1] + 130);
            }else{
                name.setPosition(npcWeizhi[i][0] - 75, npcWeizhi[i][1] + 90);
            }
            homeBackgroud.addActor(name);
            npc.setPosition(npcWeizhi[i][0], npcWeizhi[i][1]);
            homeBackgroud.addActor(npc);
        }
        // Must run after the NPC loop, since it looks up the mission NPC by name among the
        // background's actors.
        setMissionImage();
        buttongroupBottom = new MoveHorizontalGroup();
        buttongroupBottom.setGravity(MoveHorizontalGroup.Dir.RIGHT);
        buttongroupRight = new MoveVerticalGroup();
        buttongroupRight.setGravity(MoveVerticalGroup.Dir.UP);

        headUI = new PlayerHeadUI();
        headUI.setPosition(0, getHeight() - headUI.getHeight());
        addActor(headUI);
        // Datas.name is indexed by the user's city number; show() refreshes this text the same
        // way.
        cityLabel = new Label(Datas.name[Singleton.getIntance().getUserData().getCity()], ResFactory.getRes().getSkin(),"yellow");
        cityLabel.setWidth(150);
        cityLabel.setAlignment(Align.center);
        Table rightup = new Table();
        Table cityTable = new Table(ResFactory.getRes().getDrawable("116"));
        cityTable.add(cityLabel).padTop(-10);
        // Stores the dialog in bigMapDialog so show() can hide it later when a main mission has
        // been finished in the selected area.
        cityTable.addListener(new SingleClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                bigMapDialog = new BigMapDialog(false){
                    @Override
                    public Dialog show() {
                        return super.show();
                    }
                };
                bigMapDialog.show();

            }
        });
        rightup.add(cityTable).row();
        Label tishiLabel = new Label("点击切换场景", ResFactory.getRes().getSkin(), "green");
        // Same behavior as tapping the city table: it opens a non-forced big map.
        tishiLabel.addListener(new SingleClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                bigMapDialog = new BigMapDialog(false){
                    @Override
                    public Dialog show() {

                        return super.show();
                    }
                };
                bigMapDialog.show();
            }
        });
        rightup.add(tishiLabel).padTop(-10);
        rightup.pack();
        rightup.setPosition(getWidth() - rightup.getWidth() - 105, getHeight() - rightup.getHeight());
        addActor(rightup);
        // Top bar: buttons[0..3] named "0".."3", drawables "110".."113", labels upButtons[0..3].
        LinearGroup buttongroupTop = new LinearGroup(0);
        // Top-bar button i is named i+"", matching cases 0..3 of the shared listener.
        for(int i = 0; i < 4;i++){
            LinearGroup group = new LinearGroup(1);
            group.setMargin(0);
            buttons[i] = new EffectButton(ResFactory.getRes().getDrawable((i+110)+"",
                    TextureRegion.class), ResFactory.getRes().getSkin());
            buttons[i].setName(i + "");
            // Every bar button shares one listener, which uses the actor's name to decide the
            // action.
            buttons[i].addListener(listener);
            Label label = new Label(upButtons[i], ResFactory.getRes().getSkin(), "yellow");
            label.setAlignment(Align.center, Align.top);
            group.addActor(buttons[i]);
            group.addActor(label);
            buttongroupTop.addActor(group);
        }
        buttongroupTop.setPosition((getWidth() - buttongroupTop.getWidth()) / 2, getHeight() - buttongroupTop.getHeight());
        addActor(buttongroupTop);
        // Publishes the top-bar buttons statically so deleteFactory, and anything else holding
        // Tools.buttons, can highlight them.
        Tools.buttons = buttons;
        // An escort with a nonzero id and no time left is ready, so its button is highlighted at
        // once; later expiries arrive through updataEscort.
        if(escortTimer.getId() != 0 && escortTimer.getTotaltime() <= 0){
            buttons[2].setEffect(true);
        }
        // Any smelter timer already at status 1, the status deleteFactory sets, highlights the
        // factory button.
        for(FactorySmelterTimer timer : factorySmelterTimers){
            if(timer.getStatus() == 1){
                Tools.buttons[3].setEffect(true);
            }
        }
        Image missionButton = new Image(ResFactory.getRes().getDrawable("117"));
        missionButton.addListener(new SingleClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                missionPanDuan();
            }
        });
        // Moves the button 10 px right and back once per second, forever.
        missionButton.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(10, 0, 0.5f), Actions.moveBy(-10, 0, 0.5f))));
        missionButton.setPosition(getWidth()-missionButton.getWidth()-130, 380);
        addActor(missionButton);

        // Bottom-bar buttons are named "4".."10" and use drawables (i+121), so i=4 uses "125" and
        // i=10 uses "131"; they are inserted at index i-3, that is 1..7.
        for(int i = 4; i < 11;i++){

            LinearGroup group = new LinearGroup(1);
            group.setMargin(0);
            EffectButton button = new EffectButton(ResFactory.getRes().getDrawable((i+125-4)+"",
                    TextureRegion.class), ResFactory.getRes().getSkin());
            button.setName(i + "");
            button.addListener(listener);
            Label label = new Label(downButtons[i-4], ResFactory.getRes().getSkin(), "yellow");
            label.setAlignment(Align.center, Align.top);
            group.addActor(button);
            group.addActor(label);
            // The name goes on the button, while the LinearGroup holding the button and label is
            // what gets hidden; kaiqiBottom finds the button by name and reveals its parent.
            buttongroupBottom.addActorAt(i-3, group);
            // The 枪械, 装备 and 技能 groups stay hidden until mission ids 8, 10 and 20. wanChengMission
            // reveals them through kaiqiBottom at exactly those ids.
            if(i==6){
                if(Singleton.getIntance().getUserData().getMission_id()<8){
                    group.setVisible(false);
                }
            }else if(i==7){
                if(Singleton.getIntance().getUserData().getMission_id()<10){
                    group.setVisible(false);
                }
            }else if(i==8){
                if(Singleton.getIntance().getUserData().getMission_id()<20){
                    group.setVisible(false);
                }
            }

        }
        // Placed 120 px left of the right edge, 5 px above the bottom; start() runs the group's
        // movement with its children.
        buttongroupBottom.setPosition(getWidth() - buttongroupBottom.getWidth() - 120, 5);
        addActor(buttongroupBottom);
        buttongroupBottom.start();



        // Right bar: names "11".."14", drawables "132".."135", labels downButtons[7..10].
        for(int i = 11; i < 15;i++){
            // Right-bar entries are named "11".."14", take drawables "132".."135" via i+121, and
            // are inserted at index i-10, that is 1..4.
            LinearGroup group = new LinearGroup(1);
            group.setMargin(0);
            EffectButton button = new EffectButton(ResFactory.getRes().getDrawable((i+132-11)+"",
                    TextureRegion.class), ResFactory.getRes().getSkin());
            button.setName(i + "");
            button.addListener(listener);
            Label label = new Label(downButtons[i-4], ResFactory.getRes().getSkin(), "yellow");
            label.setAlignment(Align.center, Align.top);
            group.addActor(button);
            group.addActor(label);
            buttongroupRight.addActorAt(i-10, group);

        }

        buttongroupRight.setPosition(getWidth() - buttongroupRight.getWidth() - 30, 90);
        // Height is fixed at 440 after positioning, so the vertical group gets a set span for its
        // upward gravity.
        buttongroupRight.setHeight(440);
        addActor(buttongroupRight);
        buttongroupRight.start();

        // The toggle button is named "50", which is case 50 in the shared listener; it starts
        // rotated 135 degrees, the same angle set when both bars report true from toggle().
        Image anniu = new Image(ResFactory.getRes().getDrawable("118"));
        anniu.setOrigin(anniu.getWidth()/2, anniu.getHeight()/2);
        anniu.setRotation(135);
        anniu.setPosition(getWidth() - anniu.getWidth() - 10 , 10);
        addActor(anniu);
        anniu.setName("50");
        anniu.addListener(listener);

        zhanli = new Label("战力：" + Singleton.getIntance().getUserData().getZhanli(), ResFactory.getRes().getSkin(), "zhanli");
        zhanli.setPosition(10, getHeight() - headUI.getHeight() - 30);
        // Disabled for touch so taps on the power label fall through to the actors beneath it.
        zhanli.setTouchable(Touchable.disabled);
        addActor(zhanli);
    }
    @Override
    public void loadData() {

        super.loadData();
        Director.getIntance().runThread(new Runnable() {
            @Override
            public void run() {
                Director.getIntance().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Label label = new Label("", ResFactory.getRes().getSkin());
                        addActor(label);
                    }
                });
            }
        });

    }

    @Override
    public HomeBackgroud getBackgroud() {
        return homeBackgroud;
    }


    /**
     * One instance dispatches every bar button; the case numbers are the actor names set in
     * create(), so renaming a button breaks its case.
     */
    SingleClickListener listener = new SingleClickListener() {

        @Override
        public void onClick(InputEvent event, float x, float y) {
            if(jiantou!=null)
                jiantou.setVisible(false);
            // Integer.valueOf throws NumberFormatException if an actor with a non-numeric name
            // gets this listener.
            int i = Integer.valueOf(event.getListenerActor().getName());
            switch (i) {
                case 0:
                    // The online reward is claimed only while the button is highlighted, which
                    // updateOnline sets when the online timer runs out.
                    if(buttons[0].getEffect()){
                        onlineTimer.takeRaward();
                    }
                    break;
                case 1:
                    Director.getIntance().pushScene(new TongJiLingScene());
                    break;
                case 2:
                    // Passes the shared escort timer to the escort scene.
                    Director.getIntance().pushScene(new EscortScence(escortTimer));
                    break;
                case 3:
                    // Passes the factory timer and every smelter timer.
                    Director.getIntance().pushScene(new GongchangScene(factoryTimer, factorySmelterTimers));
                    break;
                case 4:
                    Director.getIntance().pushScene(new PropertyScence());
                    break;
                case 5:
                    Director.getIntance().pushScene(new BagScence());
                    break;
                case 6:
                    Director.getIntance().pushScene(new FirearmsScence());
                    break;
                case 7:
                    Director.getIntance().pushScene(new EquipScene());
                    break;
                case 8:
                    Director.getIntance().pushScene(new SkillScene());
                    break;
                case 9:
                    Director.getIntance().pushScene(new FriendScence());
                    break;
                case 10:
                    Director.getIntance().pushScene(new ShopScrene());
                    break;
                case 11:
                    MenuDialog menuDialog=new MenuDialog(180, 280);
                    menuDialog.show();
                    break;
                case 12:
                    Director.getIntance().pushScene(new JingJiScence());
                    break;
                case 13:
                    Director.getIntance().pushScene(new RankScene());
                    break;
                case 14:
                    Director.getIntance().pushScene(new ChatScence());
                    break;
                case 50:
                    // Both bars are toggled each time; the arrow turns to 135 degrees only when
                    // both calls return true, and to 0 otherwise.
                    boolean animatorg = buttongroupBottom.toggle();
                    boolean animatorv = buttongroupRight.toggle();
                    Image anniu = (Image) event.getListenerActor();
                    if(animatorg&&animatorv){
                        anniu.addAction(Actions.rotateTo(135, 0.3f, Interpolation.circleOut));
                    }else{
                        anniu.addAction(Actions.rotateTo(0, 0.3f, Interpolation.circleOut));
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void update(Info info, Object val) {
        switch (info) {
            case UPDATE_MCOIN:
                headUI.setMcoin(Integer.valueOf(val.toString()));
                break;
            case UPDATE_HCOIN:
                headUI.setHcoin(Integer.valueOf(val.toString()));
                break;
            case UPDATE_USER_LEV:
                headUI.levLabel.setText("LV."+val.toString());
                break;
            case UPDATE_POWER:
                // Power is scaled against 200 into a percentage: a power of 150 gives 150/200*100
                // = 75.
                headUI.power.processTo(Float.valueOf(val.toString())/200*100);
                break;

            default:
                break;
        }

    }
    /**
     * Static so the field can be refreshed before any instance exists; the adapter key is
     * "escortimer".
     */
    public static void setEscortTimer() {
        escortTimer = Director.getIntance().timepieceAdapters
                .get("escortimer", EscortTimer.class);
    }

    @Override
    public void updataEscort(long onlinetime) {
        if (onlinetime <= 0 && escortTimer.getId()!=0) {
            buttons[2].setEffect(true);
        }

    }

    @Override
    public void deleteEscort(EscortTimer escortTimer) {

    }

    @Override
    public void addSolution(long onlinetime) {
        if(onlinetime <= 0){
            Director.getIntance().post("addsolution",0, new NetDataCallbackAdapter<Boolean>() {
                @Override
                public void callbackSuccess(Boolean result) {
                    if(result){
                        Singleton.getIntance().getUserData().update("factcount", Singleton.getIntance().getUserData().getFactcount()+1);
                        factoryTimer.setTime(1000 * 60);
                        factoryTimer.initialize();
                    }
                }
            });
        }
    }
    /**
     * Maps VIP level to smelter slots: 0 or 1 give 2, 2 gives 3, 3 gives 4, 4 gives 5, 5 gives 6.
     * Any other level falls to the default and keeps 2.
     */
    public int getCount(){
        int count = 2;
        int vip = Singleton.getIntance().getUserData().getVIP_lev();
        switch (vip) {
            case 0:
                count = 2;
                break;
            case 1:
                count = 2;
                break;
            case 2:
                count = 3;
                break;
            case 3:count = 4;break;
            case 4: count = 5;break;
            case 5: count = 6;break;
            default:
                break;

        }
        return count;
    }
    @Override
    public void updateFactory(long onlinetime) {
    }

    @Override
    public void deleteFactory(FactorySmelterTimer factorySmelterTimer) {
        factorySmelterTimer.setStatus(1);
        Tools.buttons[3].setEffect(true);
    }
    @Override
    public void updateOnline(long onlinetime) {
        if(onlinetime <= 0){
            buttons[0].setEffect(true);
        }
    }

    @Override
    public void show() {
        super.show();
        cityLabel.setText(Datas.name[Singleton.getIntance().getUserData().getCity()]);
        // Uses getinitzhanli() here, while create() fills the same label from getZhanli().
        zhanli.setText("战力："+Singleton.getIntance().getUserData().getinitzhanli());
        setMissionImage();
        // Closes the open big map when the current main-line mission is at status 2 and its
        // completion limit equals Datas.select.
        if(Datas.mission_info.getMission_type().equals("zhuxian")
                &&Singleton.getIntance().getUserData().getMission_status()==2
                &&Datas.mission_info.getMission_com_limit()==Datas.select
                &&bigMapDialog!=null&&bigMapDialog.isVisible()){
            bigMapDialog.hide();
        }
        Player player = (Player) role;
        Map<String, Qiangxie> maps = Singleton.getIntance().getUserData().getQiangxieMap();
        if(maps !=null){

            for(Qiangxie qiangxie : maps.values()){
                if(qiangxie.getIsTake()==1){
                    player.actionType = qiangxie.getActionType();
                    break;
                }
            }
        }
        // The role is placed at (860, 250) on every show, whatever position it reached before.
        role.setPosition(860, 250);
    }
    public void setMissionImage(){
        // Status 0 marks the NPC who hands out the mission; every other status marks the NPC who
        // completes it. The named NPC must exist, because npc is dereferenced without a null
        // check.
        Actor npc;
        if(Singleton.getIntance().getUserData().getMission_status()==0){
            npc = homeBackgroud.findActor(Datas.mission_info.getMission_rec_npc());
        }else if (Singleton.getIntance().getUserData().getMission_status()==1){
            npc = homeBackgroud.findActor(Datas.mission_info.getMission_com_npc());
        }else{
            npc = homeBackgroud.findActor(Datas.mission_info.getMission_com_npc());
        }
        // Removes any earlier marker first, so the background holds only one actor named
        // "missionImage".
        if (homeBackgroud.findActor("missionImage")!=null) {
            homeBackgroud.removeActor(homeBackgroud.findActor("missionImage"));
        }
        // Drawable "274" is used at status 2 and "273" at every other status.
        missionImage = new Image(ResFactory.getRes().getDrawable(Singleton.getIntance().getUserData().getMission_status()==2?"274":"273"));
        missionImage.setName("missionImage");
        // Markers sit 160 px above the NPC, or 120 px for "小哇", whose name label is also placed
        // lower.
        if(!npc.getName().equals("小哇"))
            missionImage.setPosition(npc.getX()-missionImage.getWidth()/2, npc.getY()+160);
        else
            missionImage.setPosition(npc.getX()-missionImage.getWidth()/2, npc.getY()+120);
        homeBackgroud.addActor(missionImage);
        // At status 3 the marker is created but kept invisible.
        if(Singleton.getIntance().getUserData().getMission_status()==3){
            missionImage.setVisible(false);
        }
    }
    public void setComMissionImage(){

        Actor npc = homeBackgroud.findActor(Datas.mission_info.getMission_com_npc());

        if (homeBackgroud.findActor("missionImage")!=null) {
            homeBackgroud.removeActor(homeBackgroud.findActor("missionImage"));
        }
        missionImage = new Image(ResFactory.getRes().getDrawable(Singleton.getIntance().getUserData().getMission_status()==2?"274":"273"));
        missionImage.setName("missionImage");
        if(!npc.getName().equals("小哇"))
            missionImage.setPosition(npc.getX()-missionImage.getWidth()/2, npc.getY()+160);
        else
            missionImage.setPosition(npc.getX()-missionImage.getWidth()/2, npc.getY()+120);
        homeBackgroud.addActor(missionImage);
        if(Singleton.getIntance().getUserData().getMission_status()==3){
            missionImage.setVisible(false);
        }
    }

    public void missionPanDuan(){
        // Status 0 walks to the mission giver, 1 starts the mission task, and 2 walks to the
        // completion NPC to hand it in; any other status only shows the all-done toast.
        if(Singleton.getIntance().getUserData().getMission_status() == 0){
            missionGoToJieShou();
        }else if(Singleton.getIntance().getUserData().getMission_status()==1){
            missionGoToWanCheng();
        }else if(Singleton.getIntance().getUserData().getMission_status()==2){
            missionGoToTiJiao();
        }else{
            Director.getIntance().showToast("所有任务已完成!");
        }
    }

    @Override
    public void jieshouMission() {
        missionGoToWanCheng();
        setMissionImage();
    }

    @Override
    public void jixuMission() {
        // 继续: talk to the mission's middle NPC next; its dialog then leads on to the mission
        roleMission(Datas.mission_info.getMission_middle_npc(),false);
        // Refreshes the marker for the current status after the walk begins.
        setMissionImage();
    }

    @Override
    public void wanChengMission() {
        String kaiqi="";
        if(Singleton.getIntance().getUserData().getMission_id()==8){
            kaiqiBottom(6);
            kaiqi="枪械";
        }else if(Singleton.getIntance().getUserData().getMission_id()==10){
            kaiqiBottom(7);
            kaiqi="装备";
        }else if(Singleton.getIntance().getUserData().getMission_id()==20){
            kaiqiBottom(8);
            kaiqi="技能";
        }else if(Singleton.getIntance().getUserData().getMission_id()==15){
        }else{
            Singleton.getIntance().getUserData().getMission_id();
        }
        // kaiqi stays empty unless one of the unlocking ids matched, so the toast appears only on
        // an unlock.
        if(!kaiqi.equals(""))
            Director.getIntance().showToast("恭喜开启"+kaiqi+"功能!");
        setComMissionImage();
    }
    public void kaiqiTop(int i){

    }
    public void kaiqiBottom(int i){

        Actor actor = buttongroupBottom.findActor(i+"").getParent();
        actor.setVisible(true);
        buttongroupBottom.start();
        jiantou = new Image(ResFactory.getRes().getDrawable("79"));
        jiantou.setOrigin(jiantou.getWidth()/2, jiantou.getHeight()/2);
        // Rotated -90 degrees, the arrow bobs 10 px vertically, once per second, above the
        // revealed group.
        jiantou.setRotation(-90);
        jiantou.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 10, 0.5f), Actions.moveBy(0, -10, 0.5f))));
        Vector2 ver = new Vector2();
        actor.localToStageCoordinates(ver);
        System.out.println("stage"+ver.x);
        // The x position subtracts the bar's w and 15 px from the group's stage x, taking the
        // absolute value; y is 15 px above the group's top.
        jiantou.setPosition(Math.abs(ver.x-buttongroupBottom.w-15),ver.y+actor.getHeight()+15);
        // Added to the stage rather than this scene, so it stays in place while the background
        // camera scrolls.
        getStage().addActor(jiantou);
        KaiQiDialog kaiQiDialog = new KaiQiDialog(300, 200);
        kaiQiDialog.show();
    }
    public void kaiqileft(int i){

        Actor actor = buttongroupRight.findActor(i+"").getParent();
        actor.setVisible(true);
        buttongroupRight.start();
        jiantou = new Image(ResFactory.getRes().getDrawable("79"));
        jiantou.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(10, 0, 0.5f), Actions.moveBy(-10, 0, 0.5f))));
        Vector2 ver = new Vector2();
        actor.localToStageCoordinates(ver);
        jiantou.setPosition(ver.x-jiantou.getWidth()-15,ver.y+buttongroupRight.h+30);
        getStage().addActor(jiantou);
        KaiQiDialog kaiQiDialog = new KaiQiDialog(300, 200);
        kaiQiDialog.show();
    }

    @Override
    public void recMission() {
        missionGoToJieShou();
    }
    public void npcpanduan(SkeletonAction npc ){
        // A MissionDialog opens only for the NPC relevant to the current status: the giver at
        // status 0, or the completion NPC at status 1 (not completing) or 2 (completing). Every
        // other NPC, and every NPC at other statuses, gets an NpcTakeDialog.
        if(Singleton.getIntance().getUserData().getMission_status() == 0){
            if(npc.getName().equals(Datas.mission_info.getMission_rec_npc())){
                showMissionDialog(false, npc.getName());
            }else{
                showTake(npc.getName());
            }
        }else if(Singleton.getIntance().getUserData().getMission_status() == 1){
            if(npc.getName().equals(Datas.mission_info.getMission_com_npc())){
                showMissionDialog(false, npc.getName());
            }else{
                showTake(npc.getName());
            }
        }else if(Singleton.getIntance().getUserData().getMission_status() == 2){
            if(npc.getName().equals(Datas.mission_info.getMission_com_npc())){
                showMissionDialog(true, npc.getName());
            }else{
                showTake(npc.getName());
            }
        }else{
            showTake(npc.getName());
        }
    }
    public void showTake(String name){
        // Registers this scene as the mission interface so the talk dialog can call recMission,
        // jixuMission and the other callbacks.
        NpcTakeDialog take = new NpcTakeDialog(name);
        take.setMissionInterface(this);
        take.show();
    }
    public void showMissionDialog(boolean iswancheng, String name){

        // The dialog is shown before its mission interface is set.
        MissionDialog miss=new MissionDialog(iswancheng, name);
        miss.show();
        miss.setMissionInterface(this);
    }

    @Override
    public void comMission() {
        missionGoToTiJiao();
    }
    public void roleMission(final String npcName,final boolean isWanCheng) {

        final Actor npc = homeBackgroud.findActor(npcName);
        if(npc!=null)
            role.runnable=null;
        role.setSearchPath(null);
        role.walkTo(role.getX()>npc.getX()?npc.getX()+50:npc.getX()-50, npc.getY()-20, 2, new Runnable() {
            @Override
            public void run() {
                if(!Singleton.getIntance().isShowMissionDialog()){
                    MissionDialog miss=new MissionDialog(isWanCheng, npc.getName());
                    miss.show();
                    miss.setMissionInterface(HomeScene.this);
                }
            }
        });
    }
    public void missionGoToJieShou() {
        // Targets the mission giver with a non-completing dialog.
        roleMission(Datas.mission_info.getMission_rec_npc(),false);
    }
    public void missionGoToTiJiao() {
        // Targets the completion NPC with a completing dialog.
        roleMission(Datas.mission_info.getMission_com_npc(),true);
    }
    public void missionGoToWanCheng() {
        System.out.println("去完成任务");

        // The mission type is upper-cased and passed to MissionEnum.valueOf, which throws
        // IllegalArgumentException for any type with no matching constant.
        MissionEnum missionEnum = MissionEnum.valueOf(Datas.mission_info.getMission_type().toUpperCase());
        // Each task type opens the scene where it is done; DUIHUA needs only a talk, so it walks
        // straight to the completion NPC.
        switch (missionEnum) {
            case ZHUANGBEI:Director.getIntance().pushScene(new BagScence());
                break;
            case DUIHUA:missionGoToTiJiao();
                break;
            case QIANGHUAQIANG:Director.getIntance().pushScene(new FirearmsScence());
                break;
            case QIANGHUAZHUANGBEI:Director.getIntance().pushScene(new EquipScene());
                break;
            case GOUMAIQIANG:Director.getIntance().pushScene(new UnlockScence());
                break;
            case XILIANQIANG:Director.getIntance().pushScene(new FirearmsScence());
                break;
            case XIANGQIAN:Director.getIntance().pushScene(new EquipScene());
                break;
            case QIANGHUAJINENG:Director.getIntance().pushScene(new SkillScene());
                break;
            case ZHUXIAN:

                // Drops any earlier path and arrival callback, then walks to the portal spot used
                // by the portal tap handler.
                role.runnable=null;
                role.setSearchPath(null);
                role.walkTo(1170, 250,1, new Runnable() {
                    @Override
                    public void run() {
                        // ten missions per city; a limit that is a multiple of ten still belongs to the previous city
                        int chapter = Datas.mission_info.getMission_com_limit();
                        // A limit of 25 gives 25/10 = 2; a limit of 30 gives 3, then the decrement
                        // brings it to 2, so missions 21 through 30 map to city 2.
                        int mission_chapter = chapter/10;
                        if(chapter%10==0)
                            mission_chapter--;
                        // If the mission's city is the user's current city, level selection opens
                        // directly; otherwise a big map opens with true, unlike the false used by
                        // the city selector taps.
                        if(mission_chapter==Singleton.getIntance().getUserData().getCity()){
                            Director.getIntance().pushScene(new XuanGuanScence());
                        }else{
                            bigMapDialog = new BigMapDialog(true);
                            bigMapDialog.show();
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    @Request("notice")
    public void notice(@SrcParam String content) {
        Notice.makeText(Director.getIntance().coverStage, content, "yellow").show();
    }
    @Override
    public void showSkinIcon(LinearGroup linearGroup) {

    }

    @Override
    public Role findRole(Integer id) {
        return null;
    }

    @Override
    public String getSceneName() {
        return "home";
    }

    @Override
    public <T> T getPools(Class<T> clazz) {
        return null;
    }

    @Override
    public int getGameStated() {
        return 2;
    }

    @Override
    public List<Role> findRoles(int roletype) {
        return null;
    }

    @Override
    public void removeDeadRole(Role role) {

    }

    @Override
    public void removeRole(Role role) {

    }

    @Override
    public Role checkoutBullet(Bullet bullet) {
        return null;
    }

    @Override
    public void dropBlood(Role role, String blood) {

    }

    @Override
    public void bornth(Role role) {

    }
}
