/*
 * Static helpers for a libGDX game that update the player held in Singleton's user data, post
 * mission completion through Director, and build UI pieces from ResFactory's skin and drawables.
 * Public static fields hold shared state such as friend data, rank and opponent values, and an
 * EffectButton array; setEffect reads that array, so it must be assigned first. A shared list
 * adapter turns battle-record JSON into rows of labels. Reflection helpers copy JSON values into
 * objects through their setters, and smaller helpers format dates and countdowns, round numbers
 * and map points into a 65-degree slanted frame.
 */
package com.evdevel.gdx.core.utils;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.EffectButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用的一些静态方法
 *
 */
public class Tools {
	/**
	 * Shared by both getDateFormat overloads; the output is a four-digit year, then month and day
	 * as two digits each, joined by hyphens.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	// 65度角的余弦和正弦，用于坐标换算
	public static final float COS65 = (float) Math.cos(1.1344640137963142);
	/**
	 * In this class both constants are read only by getF3DPosition.
	 */
	public static final float SIN65 = (float) Math.sin(1.1344640137963142);
	
	public static JSONObject baoshiObject;
	public static UserData friendUserData;
	//实力分
	public static int user_rank;
	public static int enmey_rank;
	public static int enmey_id;
	public static String enmey_nickname;
	
	public static int index ;
	public static EffectButton[] buttons;
	
	/**
	 * The parameter shadows the static index field. A null buttons array or an out-of-range index
	 * throws.
	 */
	public static void setEffect(int index,boolean is){
		buttons[index].setEffect(is);
	}
	/**
	 * 做等级升级处理
	 * @param exp 增加的EXP
	 */
	public static void userLev(int exp){
		// Level L needs (int)(1000*1.1^(L-1)) exp. At level 1 with 2200 total exp, the loop goes
		// 2200 to 1200 (level 2), then 1200 to 100 (level 3), and stops because 100 < 1210. Each
		// level gained plays one sound and shows one toast.
		int curExp= exp+ Singleton.getIntance().getUserData().getExp();//当前EXP
		int currLev = Singleton.getIntance().getUserData().getUser_lev();//当前等级
		while(curExp>=(int)(1000*Math.pow(1.1, currLev-1))){//如果EXP大于等于升一级需要的
			curExp-=(int)(1000*Math.pow(1.1, currLev-1));//exp减去升级需要的
			currLev+=1;
			ResFactory.getRes().playSound(LoadPubAssets.sound_uplevel);
			Toast.makeText(Director.getIntance().coverStage, "等级提升").show();
		}
		
		UserData userData = Singleton.getIntance().getUserData();
		// The cap comes after the loop, so the leftover exp is still measured against thresholds
		// above level 60.
		if(currLev >60){
			currLev = 60;
		}
		// The level is written first, then setProperty(1) runs, and the remaining exp is stored
		// last.
		userData.update("user_lev", currLev);
		Singleton.getIntance().getUserData().setProperty(1);
		
		Singleton.getIntance().getUserData().update("exp", curExp);//剩余EXP
	}
	//完成任务
	public static void wanchengMission(){
		// A failure while building the JSON is only printed, and the request is still posted.
		final JSONObject sendobj = new JSONObject();
		try {
			sendobj.put("mission_id", Singleton.getIntance().getUserData().getMission_id());//传任务ID
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Director.getIntance().post("setMissionComplete", sendobj, new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					int info = data.getInt("info");
					// An info value of 0 is treated as success; any other value only shows the
					// failure toast.
					Director.getIntance().showToast(info==0?"恭喜完成任务，快去相应NPC处领取奖励!":"完成任务失败!");
					if(info==0){
						// On success the mission status becomes 2. Any returned goods are put into
						// bagMap by id, replacing entries with the same id, and are skipped when
						// bagMap is null.
						Singleton.getIntance().getUserData().setMission_status(2);
						if(data.has("goods")){
							JSONArray array = data.getJSONArray("goods");
							if(Singleton.getIntance().bagMap!=null){
								for (int i = 0; i < array.size(); i++) {
									JSONObject goodsObj = array.getJSONObject(i);
									Singleton.getIntance().bagMap.put(goodsObj.getInt("id"), goodsObj);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Also sends isAddProgress and the current progress. The callback reads the flag back from
	 * sendobj, so the map must stay unchanged until the response arrives.
	 */
	public static void wanchengMission(final boolean isAddProgress){
		final JSONObject sendobj = new JSONObject();
		try {
			sendobj.put("mission_id", Singleton.getIntance().getUserData().getMission_id());//传任务ID
			sendobj.put("isAddProgress", isAddProgress);
			sendobj.put("progress", Singleton.getIntance().getUserData().getProgress());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Director.getIntance().post("setMissionComplete", sendobj, new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					int info = data.getInt("info");
					Director.getIntance().showToast(info==0?"恭喜完成任务，快去相应NPC处领取奖励!":"完成任务失败!");
					if(info==0){
						Singleton.getIntance().getUserData().setMission_status(2);
						if(sendobj.getBoolean("isAddProgress")){
							// Progress becomes Datas.select + 1, capped at 50.
							Singleton.getIntance().getUserData().setProgress(Datas.select+1<=50?Datas.select+1:50);
						}
						if(data.has("goods")){
							JSONArray array = data.getJSONArray("goods");
							if(Singleton.getIntance().bagMap!=null){
								for (int i = 0; i < array.size(); i++) {
									JSONObject goodsObj = array.getJSONObject(i);
									Singleton.getIntance().bagMap.put(goodsObj.getInt("id"), goodsObj);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取相应的关卡
	 * @return
	 */
	public static int getGuanQia(){
		// Progress 15 gives 1 and progress 10 gives 0, because exact multiples of ten step back
		// one; progress 0 gives -1.
		int pro = Singleton.getIntance().getUserData().getProgress();
		int guan = pro/10;
		if(pro%10==0){
			guan -=1;
		}
		return guan;
	}
	
	/**
	 * 列表
	 * 保存战斗记录
	 */
	public static Adapter<JSONObject> adapter = new Adapter<JSONObject>(){

		// Builds one row from the keys data, name, result and rank. On a loss the result label is
		// replaced with a full-stop version and the rank text is blanked. A missing key prints the
		// error and returns the labels added so far.
		@Override
		public Actor getView(int position) {
			LinearGroup group = new LinearGroup(0);
			try {
				JSONObject obj = items.get(position);
				group.setMargin(0);
				Label dataLabel= new Label("今日"+obj.getString("data")+",你挑战了",ResFactory.getRes().getSkin());
				Label nameLabel= new Label(obj.getString("name")+",",ResFactory.getRes().getSkin(),"green");
				Label resultLabel= new Label("你战败了,",ResFactory.getRes().getSkin());
				Label rankLabel= new Label("排名降至"+obj.getString("rank"),ResFactory.getRes().getSkin());
				if(obj.getBoolean("result")){
					resultLabel.setText("你战胜了,");
					rankLabel.setText("排名升至"+obj.getString("rank"));
				}else{
					resultLabel= new Label("你战败了。",ResFactory.getRes().getSkin());
					rankLabel.setText("");
				}
				group.addActor(dataLabel);
				group.addActor(nameLabel);
				group.addActor(resultLabel);
				group.addActor(rankLabel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}

		@Override
		public void addItem(JSONObject e) {
			// Prepends, so the newest record sits at position 0, and tells the listener about that
			// position; null items are ignored.
			if(e!=null){
				items.add(0,e);
				if(adapterListener!=null)
					adapterListener.addItem(0);
			}
		}
		
	};
	/**
	 * initcap 首字母大小写类型
	 */
	public static final int LOWERCASE = 2;
	public static final int UPPERCASE = 1;

	/**
	 * 小数点保留
	 * @param number 目标数
	 * @param effective 小数点位数
	 * @return
	 */
	public static float round(double number, int effective) {
		// For effective 2, p is 100, so 3.14159 becomes 314.159, rounds to 314 and returns 3.14. A
		// negative effective leaves p at 1. Values above 9 overflow parseInt and throw
		// NumberFormatException.
		if (effective == 0) {
			return Math.round(number);
		}
		String temp = "1";
		for (int i = 0; i < effective; i++) {
			temp += 0;
		}
		int p = Integer.parseInt(temp);
		return Math.round(number * p) / ((p * 1.0f));
	}

	public static String getDateFormat(Date date) {
		return format.format(date);
	}

	/**
	 * Uses Calendar in the default time zone before formatting.
	 */
	public static String getDateFormat(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return getDateFormat(calendar.getTime());
	}

	/**
	 * Needs a no-arg constructor. Each key must match a declared field and a public setter named
	 * set plus the capitalized key, taking exactly the field's type. The first key that fails
	 * stops the loop, and the partly filled object is returned; if construction fails, the method
	 * returns null.
	 */
	public static <T> T getObjectByMap(JSONObject obj, Class<T> clazz) {
		Iterator<?> it = obj.keys();
		T o = null;
		try {
			o = clazz.newInstance();
			while (it.hasNext()) {
				String key = (String) it.next();
				Field field = clazz.getDeclaredField(key);
				field.setAccessible(true);
				Class<?> type = field.getType();
				Method m = clazz.getMethod("set" + initcap(key, UPPERCASE), type);// 拿到set方法
				Object value = get(obj, key, type);// 获取map对应的值
				// A null converted value is skipped, so that field keeps its default.
				if (value != null) {
					m.invoke(o, value);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Picks the JSON accessor from the field type. Unsupported types and any conversion error give
	 * null, because the exception is swallowed. A char takes the first character of the string,
	 * and Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss text.
	 */
	public static Object get(JSONObject src, String key, Class<?> cls) throws Exception {
		Object o = null;
		try {
			if (cls.equals(String.class)) {
				o = src.getString(key);
			} else if (cls.equals(Float.class) || cls.equals(float.class)) {
				o = (float) src.getDouble(key);
			} else if (cls.equals(Long.class) || cls.equals(long.class)) {
				o = src.getLong(key);
			} else if (cls.equals(Integer.class) || cls.equals(int.class)) {
				o = src.getInt(key);
			} else if (cls.equals(Double.class) || cls.equals(double.class)) {
				o = src.getDouble(key);
			} else if (cls.equals(Boolean.class) || cls.equals(boolean.class)) {
				o = src.getBoolean(key);
			} else if (cls.equals(Byte.class) || cls.equals(byte.class)) {
				o = (byte) src.getInt(key);
			} else if (cls.equals(char.class) || cls.equals(Character.class)) {
				String tempStr = src.getString(key);
				o = tempStr.charAt(0);
			} else if (cls.equals(BigDecimal.class)) {
				o = new BigDecimal(src.getString(key));
			} else if (cls.equals(BigInteger.class)) {
				o = new BigInteger(src.getString(key));
			} else if(cls.equals(Timestamp.class)){
				o = Timestamp.valueOf(src.getString(key));
			}
		} catch (Exception e) {

		}
		return o;
	}

	/**
	 * userLev with UPPERCASE gives UserLev. Null or empty input returns null.
	 */
	public static String initcap(String name, int type) {

		// 第一个字母大写或小写
		if (name == null || "".equals(name)) {
			return null;
		}
		String first = name.substring(0, 1);
		return name.replaceFirst(first, (type == UPPERCASE ? first.toUpperCase() : first.toLowerCase()));
	}

	/**
	 * Returns true as soon as any character from the bracketed set occurs anywhere in str. A null
	 * str throws.
	 */
	public static boolean isSpecialChar(String str) {
		String regEx = "[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~!#￥%......&*（）——+|{}【】‘；：”“’.,、?]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 计算倒计时，输入为毫秒，返回时和分秒
	 * 
	 * @param timeInMillis
	 * @return
	 */
	public static String getTime(long timeInMillis) {     

		// 3725000 ms gives 3725 s, so h=1, the remainder is 125, m=2 and s=5, giving 01:02:05.
		// Hours are not wrapped at 24, and leftover milliseconds are dropped.
		long second = timeInMillis / 1000;

		int h = (int) (second / 3600);
		int s = (int) (second % 3600);
		int m = s / 60;
		return String.format("%02d:%02d:%02d",h,m,s%60);

	}
	/**
	 * 标题
	 * @param text
	 * @return
	 */
	public static Table getTitlePan(String bg,String text,String fontStyle,boolean isred) {
		// The label is named "label" so callers can look it up later. Its width is fixed to the
		// panel width so that centered alignment spans the whole panel.
		Table title = new Table(ResFactory.getRes().getDrawable(bg,TextureRegion.class));
		title.setSize(154, 60);

		Label label = new Label(text, ResFactory.getRes().getSkin(),fontStyle);
		if(isred){
			label.setColor(Color.RED);
		}
		label.setName("label");
		label.setWidth(154);
		// The extra 3 pixels lift the text above the exact middle of the 154x60 panel.
		label.setAlignment(Align.center);
		label.setPosition((title.getWidth() - label.getWidth()) / 2, (title.getHeight() - label.getHeight()) / 2 + 3);
		title.addActor(label);
		return title;
	}
	/**
	 * 标题
	 * @param text
	 * @return
	 */
	public static Table getTitlePan(String bg,String text) {
		Table title = new Table(ResFactory.getRes().getDrawable(bg,TextureRegion.class));
		// Here text is a drawable name, not displayed text. The image is scaled to 0.8 around its
		// center and placed in a table cell.
		Image image = new Image(ResFactory.getRes().getDrawable(text));
		image.setOrigin(image.getWidth()/2, image.getHeight()/2);
		image.setScale(0.8f);
		title.add(image);
		return title;
	}
	/**
	 * 创建按钮
	 * @param text
	 * @param skin
	 * @return
	 */
	public static TextButton createTextButton(String text,Skin skin){
		return createTextButton(text, skin, "default");
	}
	/**
	 * 创建按钮
	 * @param text
	 * @param skin
	 * @param styleName
	 * @return
	 */
	public static TextButton createTextButton(String text,Skin skin,String styleName){
		TextButton textButton = new TextButton(text,skin,styleName){
			private Color color;
			@Override
			public void setTouchable(Touchable touchable) {
				// Acts only when touchability actually changes, so disabling twice does not
				// overwrite the saved color with gray. Re-enabling restores the saved button color
				// but always sets the label to white.
				if(touchable!=this.getTouchable()){
					if(touchable ==Touchable.disabled){
						color = new Color(this.getColor());
						this.setColor(Color.GRAY);
						this.getLabel().setColor(Color.GRAY);
					}else{
						if(color!=null){
							this.setColor(color.r,color.g,color.b,color.a);
							this.getLabel().setColor(Color.WHITE);
							color = null;
						}
					}
					super.setTouchable(touchable);
				}
			}
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				if(color!=null){
					batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
				}
			}
		};
		// Buttons whose up background is a TextureRegionDrawable keep their own size and get 6 px
		// of label bottom padding. All others are forced to 115x44 with 5 px.
		if(textButton.getStyle().up instanceof TextureRegionDrawable){
			textButton.getLabelCell().padBottom(6);
		}else{
			textButton.setSize(115, 44);
			textButton.getLabelCell().padBottom(5);
		}
		return textButton;
		
	}
	
	public static Vector3 getF3DPosition(float x,float y,float z) {
		// y/SIN65 gives the slanted depth, and x shifts by y*COS65/SIN65, about 0.466y. For y ≈
		// 0.906 the result is about (x - 0.423, 1, z).
		return new Vector3(x - COS65 * y / SIN65, y / SIN65, z);
	}
}
