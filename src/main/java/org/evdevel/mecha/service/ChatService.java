/*
 * Relays chat messages: chat stamps each message with the server's HH:mm:ss time, adds it to the
 * shared chatinfos history, and pushes it as a chat response to every registered user id except 0,
 * the sender included if registered. chatHistory replies to the requester with the stored entries,
 * oldest first.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.evdevel.mecha.entity.ChatRoom;

@Service
public class ChatService extends BaseService {
	@Request("chat")
	public void chat(@HReq HRequset request, @SrcParam JSONObject object) {
		JSONObject jsonObject = new JSONObject();

		try {
			String name = object.getString("user_name");
			jsonObject.put("user_name", name);
			String msg = object.getString("content");
			jsonObject.put("content", msg);
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		    Date date = new Date();
		    // Time of day only, so entries from different days carry no date to tell them apart.
		    String timeStr = df.format(date);
		    jsonObject.put("time", timeStr);
			
			ChatRoom chatRoom = new ChatRoom();
			chatRoom.setName(name);
			chatRoom.setTime(timeStr);
			chatRoom.setContent(msg);
			chatinfos.add(chatRoom);
			for (int key : idHRequestMapping.keySet()) {
				// Id 0 is skipped; a user is reached only after connect has registered its id.
				if (key != 0) {
					HRequset hRequset = idHRequestMapping.get(key);
					System.out.println("dfdsf:" + hRequset.getSession());
					hRequset.response("chat", jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("chatHistory")
	public void chatHistory(@HReq HRequset request, @SrcParam int ignored) {
		try {
			List<ChatRoom> chatrooms = chatinfos.getAllItems();
			JSONArray array = new JSONArray();
			for (ChatRoom chat : chatrooms) {
				JSONObject in = new JSONObject();
				// History entries carry the sender under name, while live chat pushes use
				// user_name.
				in.put("content", chat.getContent());
				in.put("name", chat.getName());
				in.put("time", chat.getTime());
				array.put(in);
			}
			request.response("chatHistory", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
