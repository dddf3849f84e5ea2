/*
 * Wraps the server calls for the item bag and keeps the shared bag map in Singleton in step with
 * the server, keyed by item id. Each method posts a named request through Director, and an
 * anonymous NetDataCallbackAdapter handles the response. getBag builds the map. diuQiBag and
 * useEquip then edit entries in that map by bag_id, so they depend on an earlier getBag having
 * filled it. BagInterface passes results back to the caller.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.HashMap;

/**
 * 背包有关接口
 */
public class Bag {
    /**
     * 获取背包物品
     * @param getBagInterface
     */
    public static void getBag(final BagInterface getBagInterface) {
        // The request body is empty, and the callback's type parameter says the response is a JSON
        // array of item objects.
        Director.getIntance().post("getBag", new JSONObject(), new NetDataCallbackAdapter<JSONArray>() {
            public void callbackSuccess(JSONArray dataArray) {
                    // A fresh map replaces the old one, so items no longer on the server also
                    // vanish locally. If two objects share an id, HashMap.put keeps the later one,
                    // e.g. two entries with id 5 leave only the second.
                    HashMap<Integer, JSONObject> bagMap = new HashMap<Integer, JSONObject>();
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject obj;
                        // If an element fails to parse or lacks "id", it is printed and skipped,
                        // and the loop goes on with the next element.
                        try {
                            obj = dataArray.getJSONObject(i);
                            bagMap.put(obj.getInt("id"), obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // The map is stored before the listener runs, so the listener can also read it
                    // through Singleton.
                    Singleton.getIntance().setBagMap(bagMap);
                    getBagInterface.getBagAfter(bagMap);
            }
            @Override
            public void timesout() {
                // The adapter's default timeout handling runs first. An empty map is then
                // published so the caller still gets getBagAfter on a timeout.
                super.timesout();
                HashMap<Integer, JSONObject> bagMap = new HashMap<Integer, JSONObject>();
                Singleton.getIntance().setBagMap(bagMap);
                getBagInterface.getBagAfter(bagMap);
            }
        });
    }
    /**
     * Builds the map the same way but has no listener and no timeout override, so a timeout leaves
     * the previous map in place.
     */
    public static void getBag() {
        Director.getIntance().post("getBag", new JSONObject(), new NetDataCallbackAdapter<JSONArray>() {
            public void callbackSuccess(JSONArray dataArray) {
                    HashMap<Integer, JSONObject> bagMap = new HashMap<Integer, JSONObject>();
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject obj;
                        try {
                            obj = dataArray.getJSONObject(i);
                            bagMap.put(obj.getInt("id"), obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    Singleton.getIntance().setBagMap(bagMap);
            }
        });
    }
    /**
     * 丢弃物品
     * 
     * @param bag_id
     *            id
     * @param isDelete
     *            是否删除
     * @param updateBagInterface
     */
    public static void diuQiBag(final int bag_id, final boolean isDelete, final BagInterface updateBagInterface) {

        /**
         * bag_id:物品ID isDelete:true--删除 false--减1
         */
        JSONObject object = new JSONObject();
        // If a put fails it is only printed, and the request is still sent.
        try {
            object.put("bag_id", bag_id);
            object.put("isDelete", isDelete);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Director.getIntance().post("deleteBag", object, new NetDataCallbackAdapter<JSONObject>() {
            public void callbackSuccess(JSONObject info) {
                try {
                    // A "mess" of 0 means success. Any other value shows the failure toast and
                    // leaves the local map untouched.
                    if (info.getInt("mess") == 0) {
                        Director.getIntance().showToast("丢弃成功!");
                        // The listener runs before the local map is edited, so it still sees the
                        // old entry.
                        updateBagInterface.updateBagSuccess(isDelete);
                        // isDelete true removes the entry. False lowers its count by one, e.g. 3
                        // becomes 2, and an entry at 1 becomes 0 but is kept.
                        if (object.getBoolean("isDelete")) {
                            Singleton.getIntance().getBagMap().remove(object.getInt("bag_id"));
                        } else {
                            int count = Singleton.getIntance().getBagMap().get(object.getInt("bag_id"))
                                    .getInt("count") - 1;
                            Singleton.getIntance().getBagMap()
                                    .get(object.getInt("bag_id")).put("count", count);
                        }
                    } else {
                        Director.getIntance().showToast("丢弃失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 使用背包物品
     * 
     * @param bag_id
     *            id
     * @param isDelete
     *            是否删除
     * @param updateBagInterface
     */
    public static void useEquip(String type, final int bag_id, final boolean isDelete,
            final BagInterface updateBagInterface) {

        /**
         * bag_id:物品ID isDelete:true--删除 false--减1
         */
        final JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("type", type);
            sendJson.put("bag_id", bag_id);
            sendJson.put("isDelete", isDelete);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The response is a bare Integer status, and only 0 counts as success.
        Director.getIntance().post("useEquip", sendJson, new NetDataCallbackAdapter<Integer>() {
            public void callbackSuccess(Integer data) {
                if (data == 0) {
                    try {
                        // The listener receives the request object holding type, bag_id and
                        // isDelete, and runs before the map is changed.
                        updateBagInterface.useEquip(sendJson);
                        Director.getIntance().showToast("使用成功!");
                        if (sendJson.getBoolean("isDelete")) {
                            Singleton.getIntance().getBagMap().remove(sendJson.getInt("bag_id"));
                        } else {
                            // This uses the same decrement rule as diuQiBag, where an entry at
                            // count 1 stays in the map with count 0.
                            int count = Singleton.getIntance().getBagMap().get(sendJson.getInt("bag_id")).getInt("count") - 1;
                            Singleton.getIntance().getBagMap().get(sendJson.getInt("bag_id")).put("count", count);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Director.getIntance().showToast("使用失败!");
                }
            }
        });
    }

    /**
     * getBagAfter is called from getBag(BagInterface), updateBagSuccess from diuQiBag, and
     * useEquip from useEquip. An implementer must still define all three.
     */
    public interface BagInterface {
        public void getBagAfter(HashMap<Integer, JSONObject> bagMap);

        public void updateBagSuccess(boolean isDelete);

        public void useEquip(JSONObject obj);
    }
}
