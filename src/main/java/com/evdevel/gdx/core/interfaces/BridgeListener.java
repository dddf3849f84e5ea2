package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

/**
 * 通讯接口
 */
public interface BridgeListener {
    /**
     * 订购
     * @param orderid 计费点
     * @param num 数量
     * @param userId 用户id
     */
    public void order(String orderid, int num, String userId);

    /**
     * 取消订阅包月
     * @param orderid
     */
    public void unsubscribe(String orderid);

    /**
     * 更多游戏
     */
    public void moreGame();

    /**
     * 退出游戏提示框
     */
    public void exitGame();

    /**
     * 构建数据库
     */
    public void initDatabase();

    /**
     * 查询
     * @param type
     * @param orderid
     */
    public void query(String type, String orderid);

    /**
     * 获取指定json文件
     * @param db_name
     * @return
     * @throws JSONException
     */
    public JSONArray getJson(String db_name) throws JSONException;
}
