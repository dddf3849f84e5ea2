/*
 * Sorts goods into per-category lists for the warehouse view: one list per category, plus a bag
 * list that holds every item except firearms. addItem picks the category list by reflection,
 * adding "List" to the item's type string, so each field name must stay in step with the type
 * strings it receives. clear empties all six lists, and the getters return the live lists
 * themselves.
 */
package com.evdevel.gdx.core.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 对物品分类，便于仓库快速显示 
 */
public class GoodsType {
	private List<Goods> equipList = new ArrayList<Goods>();// 装备类
	private List<Goods> baoshiList = new ArrayList<Goods>();// 宝石类
	private List<Goods> libaoList = new ArrayList<Goods>();// 礼包类
	private List<Goods> chongzhiList = new ArrayList<Goods>();// 充值类
	private List<Goods> qiangxieList = new ArrayList<Goods>();// 枪械类
	private List<Goods> bagList = new ArrayList<Goods>();// 背包类
	

	// 根据物品实体添加相应分类物品
	public void addItem(Goods item) {
		String type = item.getType();
		// A null type is reported on stderr and the item is left out of every list, the bag list
		// included.
		if(type==null){
			System.err.println("nulllllllll");
			return;
		}
		
		// Firearms are kept out of the bag list; any other non-null type lands here, even one with
		// no matching field.
		if (!type.equals("qiangxie")) {
			bagList.add(item);
		}
		
		// 反射物品对应的类型列表
		Field field;
		try {
			// The lookup is case-sensitive: type "baoshi" resolves to baoshiList. An unknown type
			// raises NoSuchFieldException, which is printed and leaves the item only in bagList.
			field = this.getClass().getDeclaredField(
					type + "List");
			field.setAccessible(true);
			if (field.getType().equals(List.class)) {
				List<Goods> typeList = (List<Goods>) field.get(this);
				typeList.add(item);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	//清除所有
	public void clear(){
		equipList.clear();
		baoshiList.clear();
		libaoList.clear();
		chongzhiList.clear();
		qiangxieList.clear();
		bagList.clear();
	}
	
	public List<Goods> getEquipList() {
		return equipList;
	}

	public void setEquipList(List<Goods> equipList) {
		this.equipList = equipList;
	}

	public List<Goods> getBaoshiList() {
		return baoshiList;
	}

	public void setBaoshiList(List<Goods> baoshiList) {
		this.baoshiList = baoshiList;
	}

	public List<Goods> getLibaoList() {
		return libaoList;
	}

	public void setLibaoList(List<Goods> libaoList) {
		this.libaoList = libaoList;
	}

	public List<Goods> getChongzhiList() {
		return chongzhiList;
	}

	public void setChongzhiList(List<Goods> chongzhiList) {
		this.chongzhiList = chongzhiList;
	}

	public List<Goods> getQiangxieList() {
		return qiangxieList;
	}

	public void setQiangxieList(List<Goods> qiangxieList) {
		this.qiangxieList = qiangxieList;
	}

	public List<Goods> getBagList() {
		return bagList;
	}

	public void setBagList(List<Goods> bagList) {
		this.bagList = bagList;
	}
}
