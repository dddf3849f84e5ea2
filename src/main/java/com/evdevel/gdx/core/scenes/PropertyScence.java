/*
 * Builds a player profile screen with a left panel showing name, level, power, six equipment
 * slots, a 3x2 stat grid and a skill grid, and a right grid of qiangxie entries sorted by
 * shengwang. All values come from the UserData given at construction, or from the Singleton's when
 * none is passed. create lays out the widgets and builds the shared SkillBox, which skill icon
 * clicks fill and place and any touch hides. loadData later puts the character figure into
 * roleGroup, which create must have built first.
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.editors.SkeletonAction;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.core.ui.SkillBox;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.effects.EffectData;

import java.util.HashMap;

/**
 * 橙武
 * 装备
 */
public class PropertyScence extends UIScence{
	/**
	 * Each row pairs with the same row of the propertys array built in create, and create divides
	 * row 1's second value by ten for display.
	 */
	String[][] propertyNames = {{"血量","伤害"},
			{ "暴击", "抗暴" },
			{ "防御", "破防" }};

	/**
	 * Drawable ids for the six slots, indexed like equipStr; equips2 gives the id used when the
	 * equip map holds that slot's key.
	 */
	int[] equips = { 27, 29, 30, 28, 31, 32 };
	int[] equips2 = { 228, 230, 231, 229, 232, 233 };

	String[] equipStr = {"toukui","yaodai","xiezi","shoutao","yifu","kuzi"};
	
	/**
	 * Shared popup for skill details, created at the end of create; the icon listeners and the
	 * scene's touch listener both reach it through this field.
	 */
	SkillBox box;
	UserData userData;
	/**
	 * Holder sized in create and filled by loadData with either the animated figure or the cropped
	 * portrait.
	 */
	Group roleGroup;
	/**
	 * Shows the current player, whose data is taken from the Singleton.
	 */
	public PropertyScence(){
		userData = Singleton.getIntance().getUserData();
	}
	/**
	 * Shows the given user; loadData compares its id with the Singleton's to choose how the figure
	 * is drawn.
	 */
	public PropertyScence(UserData userData) {
		this.userData = userData;
	}

	@Override
	public void create() {
		super.create();
		// Values are read once here and turned into label text, so later changes to userData do
		// not update the screen.
		int[][] propertys = new int[3][];
		propertys[0] = new int[] { userData.getHp(),  userData.getAtk() };
		propertys[1] = new int[] { userData.getCrit(),  userData.getOppcrit() };
		propertys[2] = new int[] { userData.getDef(),  userData.getDisrupt() };


		LinearGroup layout = new LinearGroup(0);
		layout.setSize(getWidth(), 450);
		Table left = new Table(ResFactory.getRes().getDrawable("20"));
		
		left.setSize(650, 450);
		layout.addActor(left);

		Table manPane = new Table(ResFactory.getRes().getDrawable("35"));
		manPane.setSize(370, 425);
		left.add(manPane).padLeft(-310).padRight(20).padBottom(10);

		// 名字与等级
		Table namePane = new Table(234, 39);
		namePane.addActor(addBackGroud());
		manPane.add(namePane).padLeft(20).padTop(-20).row();
		
		Label nameLabel = new Label("" + userData.getNickname(), ResFactory.getRes().getSkin());
		nameLabel.setWidth(100);
		// 居中对齐
		nameLabel.setAlignment(Align.center);
		namePane.add(nameLabel).expand();
		Label levLabel = new Label("LV." + userData.getUser_lev(), ResFactory.getRes().getSkin(), "green-font");
		levLabel.setFontScale(0.7f);
		namePane.setWidth(100);
		namePane.add(levLabel).expand();

		// 战斗力
		Table zhanliPane = new Table(234, 39);
		zhanliPane.addActor(addBackGroud());
		manPane.add(zhanliPane).padLeft(20).padTop(10).row();
		Label zhanliLabel = new Label("战力：", ResFactory.getRes().getSkin(), "zhanli");
		zhanliPane.add(zhanliLabel).expand().padTop(-10).padRight(50).padLeft(40);
		Label zhanli = new Label(String.valueOf(userData.getZhanli()), ResFactory.getRes().getSkin(), "zhanli");
		zhanli.setWidth(100);
		// 左对齐
		zhanli.setAlignment(Align.left);
		zhanliPane.add(zhanli).expand().padTop(-10);

		// 装备
		LinearGroup equipAndMan = new LinearGroup(0);
		equipAndMan.setBackground(ResFactory.getRes().getDrawable("33"));
		LinearGroup equip1 = new LinearGroup(1);
		// Slots 0-2 fill the left column and slots 3-5 the right one, with roleGroup placed
		// between them inside equipAndMan.
		for (int i = 0; i < 3; i++) {
			Table box = new Table(ResFactory.getRes().getDrawable("25"));
			equip1.addActor(box);
			Image image ;
			if(userData.getEquipMap().containsKey( equipStr[i])){
				image = new Image(ResFactory.getRes().getDrawable(equips2[i]+""));
			}else{
				image = new Image(ResFactory.getRes().getDrawable(equips[i]+""));
			}
			box.add(image);
		}
		equipAndMan.addActor(equip1);
		// 玩家
		final Image manImage = new Image(ResFactory.getRes().getDrawable("173"));

		// Sized to the image height plus 50, leaving room for the figure that loadData adds later.
		roleGroup = new Group();
		roleGroup.setSize(manImage.getWidth(), manImage.getHeight()+50);

		equipAndMan.addActor(roleGroup);

		LinearGroup equip2 = new LinearGroup(1);
		for (int i = 3; i < 6; i++) {
			Table box = new Table(ResFactory.getRes().getDrawable("25"));
			equip2.addActor(box);
			Image image ;
			if(userData.getEquipMap().containsKey( equipStr[i])){
				image = new Image(ResFactory.getRes().getDrawable(equips2[i]+""));
			}else{
				image = new Image(ResFactory.getRes().getDrawable(equips[i]+""));
			}
			box.add(image);
		}
		equipAndMan.addActor(equip2);
		manPane.add(equipAndMan).padLeft(80).padTop(10);

		// 属性及技能
		Table proski = new Table(220, 450);
		left.add(proski);

		Image proImage = new Image(ResFactory.getRes().getDrawable("42"));
		proski.add(proImage).padTop(5).row();

		// 属性
		Table properPane = new Table(ResFactory.getRes().getDrawable("37"));
		for (int i = 0; i < 3; i++) {
			Table proPane = new Table(234, 39);
			proPane.addActor(addBackGroud());
			Label label1 = new Label(propertyNames[i][0] + ":", ResFactory.getRes().getSkin());
			Label proLabel1 = new Label("" + propertys[i][0], ResFactory.getRes().getSkin());
			proLabel1.setWidth(70);
			proLabel1.setAlignment(Align.left);

			Label label2 = new Label(propertyNames[i][1] + ":", ResFactory.getRes().getSkin());
			Label prolabel2 = new Label("" + propertys[i][1], ResFactory.getRes().getSkin());
			// Row 1's second value is integer-divided by ten, so 125 is shown as "12".
			if(i==1){
				prolabel2.setText(""+propertys[i][1]/10);
			}
			prolabel2.setWidth(70);
			prolabel2.setAlignment(Align.left);

			proPane.add(label1).padLeft(20);
			proPane.add(proLabel1);
			proPane.add(label2);
			proPane.add(prolabel2);

			properPane.add(proPane).padBottom(5).row();
		}
		properPane.setSize(250, 180);
		proski.add(properPane).padTop(-10).row();

		Image skiImage = new Image(ResFactory.getRes().getDrawable("43"));
		proski.add(skiImage).padTop(-10).row();

		// 技能
		Table skillPane = new Table(ResFactory.getRes().getDrawable("38"));
		skillPane.setSize(202, 182);
		proski.add(skillPane).padTop(-10);

		Table skillTable = new Table(skillPane.getWidth() - 20, skillPane.getHeight() - 20);
		skillPane.add(skillTable);

		final HashMap<Integer, EffectData> skills = userData.getSkills();
		// Keys 0 to size-1 are looked up in order, so the map is expected to be keyed by
		// consecutive indices starting at 0.
		for (int i = 0; i < skills.size(); i++) {
			Table table = new Table(ResFactory.getRes().getDrawable("44"));
			final String code = skills.get(i).getCode();
			final Image image = new Image(ResFactory.getRes().getDrawable(code));
			final int index = i;
			image.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// Below level 5 clicks do nothing, which matches the grayed icons set further
					// down.
					if (userData.getUser_lev() >= 5) {
						box.setVisible(true);
						box.setZIndex(99);
						box.showdata(skills.get(index));
						// Starts one box width to the left of the icon, in stage coordinates; if
						// that point falls off the left edge, the box moves to the icon's right.
						// E.g. icon at stage x 30, width 60, box width 200: -170 becomes 90, and
						// the box is placed at 80.
						Vector2 vector2 = new Vector2(-box.getWidth(), 0);
						image.localToStageCoordinates(vector2);
						if (vector2.x < 0) {
							vector2.x += image.getWidth() + box.getWidth();
						}
						box.setPosition(vector2.x - 10, vector2.y + image.getHeight() - 10);
					}
				}
			});
			table.setSize(image.getWidth() + 3, image.getHeight() + 3);
			table.add(image);
			
			Label lev = new Label("", ResFactory.getRes().getSkin());
			// Skills at level 0 get no level label.
			if(skills.get(i).getLev()>0){
				lev.setText("Lv."+skills.get(i).getLev() );
				lev.setFontScale(0.8f);
				lev.setPosition(table.getWidth() - lev.getWidth() - 40, 10);
				table.addActor(lev);
			}
			
			
			// Below level 5 the level text is cleared and the icon grayed; a label that was
			// already attached stays in the table.
			if (userData.getUser_lev() < 5) {
				lev.setText("");
				image.setColor(Color.GRAY);
			}
			// Odd indices close a row, which gives two icons per row.
			if (i % 2 != 0) {
				skillTable.add(table).expand().row();
			} else {
				skillTable.add(table).expand();
			}
		}
		// 右边的橙武
		Table right = new Table(ResFactory.getRes().getDrawable("34"));
		right.setSize(250, 450);
		layout.addActor(right);

		GridLayout gridLayout = new GridLayout(1, 220, 410);
		gridLayout.setStyle(ResFactory.getRes().getSkin().get("noback", ScrollPane.ScrollPaneStyle.class));
		gridLayout.setMarginY(15);
		// Keys are put in ascending getShengwang order by a pairwise swap sort; e.g. values 30,
		// 10, 20 end as 10, 20, 30.
		Object[] key = userData.getQiangxieMap().keySet().toArray();
		for (int i = 0; i < key.length; i++) {
			for (int j = i + 1; j < key.length; j++) {
				if (userData.getQiangxieMap().get(key[i]).getShengwang() > userData.getQiangxieMap().get(key[j]).getShengwang()) {
					Object temp = key[i];
					key[i] = key[j];
					key[j] = temp;
				}
			}
		}
		// With no entries, five empty slots are added here and the padding loop below adds fifteen
		// more.
		if (key.length == 0) {
			for (int i = 0; i < 5; i++) {
				Table table = new Table(ResFactory.getRes().getDrawable("69"));
				gridLayout.add(table);
			}
		}

		for (int i = 0; i < key.length; i++) {
			Table table = new Table(ResFactory.getRes().getDrawable("69"));
			gridLayout.add(table);
			Image image = new Image(ResFactory.getRes().getDrawable(userData.getQiangxieMap().get(key[i]).getGoods_code()));
			table.add(image);
			// A getIsTake of 1 marks the equipped entry with a label over its slot.
			if (userData.getQiangxieMap().get(key[i]).getIsTake() == 1) {
				Label label = new Label("已装备", ResFactory.getRes().getSkin(), "green");
				label.setPosition(15, 10);
				table.addActor(label);
			}
		}

		// Pads the grid to fifteen slots, e.g. 3 entries plus 12 empty; with more than fifteen
		// entries nothing is added.
		for (int i = 0; i < 15 - key.length; i++) {
			Table table = new Table(ResFactory.getRes().getDrawable("69"));
			gridLayout.add(table);
		}
		
		right.add(gridLayout);
		
		layout.setPosition(0, 40);
		uiLayer.addActor(layout);

		// Created after the layout so it is added above it; its real position is set on each
		// click.
		box = new SkillBox(50, 50);
		box.setVisible(false);
		addActor(box);

		// A touch with the first pointer hides a visible box, and returning the superclass result
		// keeps normal click handling.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0 && box.isVisible()) {
					box.hidden();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});

	}

	/**
	 * Each call returns a new image at alpha 0.4, because a scene2d actor can have only one
	 * parent.
	 */
	public Image addBackGroud() {
		Image backgroudImage = new Image(ResFactory.getRes().getDrawable("21"));
		backgroudImage.setColor(1, 1, 1, 0.4f);
		return backgroudImage;
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("03");
	}
	@Override
	public void loadData() {
		Director.getIntance().runThread(new Runnable() {
			@Override
			public void run() {
				// The current player gets the skeleton animation, and anyone else gets a still
				// image cut from a role texture.
				if(userData.getId()==Singleton.getIntance().getUserData().getId()){
					SkeletonAction role = new SkeletonAction(ResFactory.getRes().getAnimations(userData.getRoleAssets()+".json"));
					String iqName = "shouqiang";
					// Uses the action type of the first entry with getIsTake 1 and falls back to
					// "shouqiang"; if several are taken, HashMap key order decides which one is
					// used.
					for (String key : Singleton.getIntance().getUserData().getQiangxieMap().keySet()) {
						Qiangxie qiangxie = Singleton.getIntance().getUserData().getQiangxieMap().get(key);
						if(qiangxie.getIsTake()==1){
							iqName = qiangxie.getActionType();
							break;
						}
					}
					role.play("zheng-daiji-" + iqName);
					role.setScale(1.4f);
					role.setPosition(60, 0);
					roleGroup.addActor(role);
				}else{
					// The head image name must be "headimage" followed by digits, or parseInt
					// throws NumberFormatException. The switch maps 1→4, 2→1, 3→2 and 4→3, and any
					// other number leaves index at 0.
					int imageName = Integer.parseInt(userData.getHeadimage().replace("headimage", ""));
					int index = 0;
					switch(imageName){
					case 1:
						index = 4;
						break;
					case 2:
						index = 1;
						break;
					case 3:
						index = 2;
						break;
					case 4:
						index = 3;
						break;
					}
					TextureRegion textureRegion = new TextureRegion(ResFactory.getRes().getDrawable("role"+index,TextureRegion.class));
					TextureRegion tr = new TextureRegion();
					
					// A 120 by 220 window is cut at a horizontal offset that depends on the
					// portrait; e.g. a 400-wide region with imageName 3 starts at (400-250)/2 =
					// 75.
					if(imageName==3){
						tr.setRegion(textureRegion,(textureRegion.getRegionWidth()-250)/2,0, 120,220);
					}else if(imageName==4){
						tr.setRegion(textureRegion,(textureRegion.getRegionWidth()-140)/2,0, 120,220);
					}else if(imageName==1){
						tr.setRegion(textureRegion,(textureRegion.getRegionWidth()-120)/2,0, 120,220);
					}else
						tr.setRegion(textureRegion,(textureRegion.getRegionWidth()-160)/2,0, 120,220);
					
					Image image = new Image(tr);
					image.setPosition(0,-40);
					roleGroup.addActor(image);
				}
			}
		});
	}
}
