/*
 * Serves the client requests named in each @Request annotation: friends, nearby players, messages
 * and search, shop purchases, the bag inventory, equipping, strengthening and gem inlay, mission
 * progress and rewards, and battle results. Most handlers read the caller's id through
 * getUser_id(hreq), build SQL from it and the request values, run it through the inherited
 * get/set/update/insert helpers, and reply with hreq.response using a status code or rows. A
 * positive update result or a true set result is taken as success. InsertOrUpdateEquip and
 * DeleteOrUpdateEquip keep stacked bag rows and are shared by purchases, gem rewards, mission
 * rewards and upgrades, while updateUserLev and updateHeroLev turn gained experience into levels.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import org.evdevel.mecha.util.Constant;
import org.evdevel.mecha.util.Tools;

/**
 * 操作User商店背包等
 * 
 */
@Service
public class UserService extends BaseService{

	/**
	 * 转义拼接进SQL字符串字面量的文本
	 */
	private static String escapeSql(String value){
		// A null input is returned as null, and string concatenation would then place the text
		// null inside the quotes.
		if(value==null){
			return null;
		}
		// Doubling each single quote keeps the value inside one SQL literal; for example O'Neil
		// becomes O''Neil.
		return value.replace("'", "''");
	}

	@Request("friend")
	public void friend(@HReq HRequset hreq,@SrcParam int ignored){
		// The ignored int parameter is only there to fill the request signature; all three lists
		// are keyed by the current user's id.
		JSONObject user = this.getCurrentJsonObject(hreq);//查找出当前用户
		JSONObject obj = new JSONObject();
		try {
			int user_id = user.getInt("id");
			obj.put("friend", getFriend(user_id));//查找好友
			obj.put("near", getNear(user_id));//查找附近
			obj.put("message", getMessage(user_id));//查找消息盒子
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hreq.response("friend", obj);
	}

	public JSONArray getFriend(int user_id){
		// Friend rows hold a pair in either column order, so the inner select picks whichever side
		// is not the caller; a pair stored as (3,7) then lists 7 for user 3 and 3 for user 7. Each
		// friend is joined with its rank row and sorted by level, highest first.
		String sql="SELECT `user`.id id,`user`.loginname loginname,`user`.nickname nickname,user.user_lev lev,`user`.headimage headimage,rank.rank rank FROM" +
				" user INNER JOIN (select IF(friend.my_id='"+user_id+"',friend.your_id,friend.my_id) f_uuid " +
				"FROM friend where friend.my_id='"+user_id+"' or friend.your_id='"+user_id+"')a ON a.f_uuid=`user`.id INNER JOIN rank" +
						" where rank.user_id=a.f_uuid order by user.user_lev desc ";
		return get(sql);
	}
	public JSONArray getNear(int user_id){
		// Picks up to 20 random other players whose level is within 5 of the caller's, so level 10
		// matches levels 5 to 15. The outer query then re-sorts that random sample by level,
		// highest first.
		return get("select c.* from (SELECT `user`.id id,`user`.loginname loginname,`user`.nickname nickname,user.user_lev lev,`user`.headimage headimage,rank.rank rank FROM `user`," +
				"rank where (select user_lev from user where id="+user_id+") BETWEEN user.user_lev-5 and user.user_lev+5 and user.id<>"+user_id+" and rank.user_id=user.id ORDER BY RAND() LIMIT 20)c ORDER BY c.lev desc");
	}
	public JSONArray getMessage(int user_id){
		// Every message addressed to the caller is joined with the sender's user row.
		return get("SELECT * FROM `message` INNER JOIN `user` ON `user`.id=message.send_from_id where send_to_id="+user_id);
	}

	@Request("delfriend")
	public void delfriend(@HReq HRequset hreq,@SrcParam int you_id){//删除好友
		JSONObject object=new JSONObject();
		try {
			int user_id = getUser_id(hreq);
			// Both column orders are deleted, because a friendship may have been stored from
			// either side.
			if(set("delete from friend where (my_id="+user_id+" and your_id="+you_id+") or (my_id="+you_id+" and your_id="+user_id+")")){
				object.put("code", 0);
			}else{
				object.put("code", 1);
				object.put("info", "删除失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hreq.response("delfriend", object);
	
}
	
	@Request("addfriend")
	public void addfriend(@HReq HRequset hreq,@SrcParam int you_id){//添加好友
		JSONObject object=new JSONObject();
		try {
			int user_id = getUser_id(hreq);
			// The existence check runs first so that the same pair is not inserted twice in either
			// order; Exception is caught because isFriend declares it.
			if(isFriend(user_id,you_id)){
				object.put("code", 1);
				object.put("info", "该玩家已经是你的好友，不能再次添加");
			}else if(set("insert into friend values(null,'"+user_id+"','"+you_id+"')")){
				object.put("code", 0);
			}else{
				object.put("code", 1);
				object.put("info", "添加失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		hreq.response("addfriend", object);
	}
	/**
	 * 	user_uuid_me:我的UUID
	 *  user_uuid_you:好友的Uuid
	 *  false为不是好友，true为是好友.
	 * @throws Exception 
	 * */
	public boolean isFriend(int  user_uuid_me,int  user_uuid_you) throws Exception{
		// The count covers both column orders, matching how getFriend and delfriend read pairs.
		String sql = "select count(*) rowCount from friend where (my_id='"+user_uuid_me+"' and your_id='"+user_uuid_you+"') or (my_id='"+user_uuid_you+"' and your_id='"+user_uuid_me+"')";
		int count = this.getCount(sql);
		if(count > 0){
			return true;
		}else{
			return false;
		}
	}
	
	
	@Request("search")
	public void search(@HReq HRequset hreq,@SrcParam String name){//搜索用户
		JSONObject currentJsonObject = getCurrentJsonObject(hreq);
		try {
			int user_id =currentJsonObject.getInt("id");
			// Lists up to 20 random players, not counting the caller, whose nickname contains the
			// search text. Because the reply is inside the try, no reply is sent when the id
			// cannot be read.
			JSONArray array = get("select `user`.id id,`user`.loginname loginname,`user`.nickname nickname,user.user_lev lev,`user`.headimage headimage,rank.rank rank  FROM " +
				"`user`,rank where `user`.id <> '"+user_id+"' and `user`.id=rank.user_id AND `user`.nickname LIKE '%"+escapeSql(name)+"%' ORDER BY RAND() LIMIT 20");
			hreq.response("search", array);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	@Request("delMessage")
	public void delMessage(@HReq HRequset hreq,@SrcParam int id){//删除消息
		// The id parameter is a sender id, so every message from that sender to the caller is
		// removed, not one message.
		boolean result = set("DELETE FROM message where send_from_id="+id+" and send_to_id="+getUser_id(hreq));
		hreq.response("delMessage", result);
	}
	@Request("clearMessage")
	public void clearMessage(@HReq HRequset hreq,@SrcParam int ignored){//清空消息
		boolean result= set("DELETE FROM message where send_to_id="+getUser_id(hreq));
		// This reply goes out under the delMessage key, not clearMessage.
		hreq.response("delMessage", result);
	}
	
	@Request("otherProperty")
	public void otherProperty(@HReq HRequset hreq,@SrcParam int id){//查看他人属性
		JSONObject data = new JSONObject();
		// Another player's equipment, gems, skills and getQiaoxie result are fetched through a
		// LoginService instance, using the requested id rather than the caller's.
		LoginService loginService = new LoginService();
		try {
			data.put("user", getUniqueResult("select user.nickname,user.user_lev,user.headimage headimage,view_userzhanli.zhanli as zhanli from user INNER JOIN view_userzhanli on `user`.id=view_userzhanli.id where `user`.id="+id));
			data.put("equips", loginService.getTakeEquip(id));
			data.put("baoshi", loginService.getTakeBaoShi(id));
			data.put("skills", loginService.getSkills(id));
			data.put("bag", loginService.getQiaoxie(id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hreq.response("otherProperty", data);
	}
	
	/**
	 * Looks for unequipped, uninlaid stacks of goods_code and uses the last row returned. If that
	 * row's count is non-zero, goods_count is added and its id is returned; for example, row 42
	 * holding 3 plus 2 becomes 5 and 42 is returned. Otherwise a new row is inserted and insert's
	 * result is returned. The result is -1 only when JSON reading fails.
	 */
	public int InsertOrUpdateEquip(String goods_code,int user_id,int goods_count,String type){//添加背包装备,如果相同直接更新数目，不同就插入。
		try {
			JSONArray array = get("select count,id from bag where user_id="+user_id+" and goods_code='"+escapeSql(goods_code)+"' and isTake=0 and xiangqian_id=0");
			int count = 0;
			if(array!=null&&array.size()!=0){
				count = array.getJSONObject(array.size()-1).getInt("count");
			}
			System.out.println(count);
			if(count==0){
				// A new stack starts at goods level 1, not taken, not inlaid, with the remaining
				// numeric columns at zero.
				return insert("insert into bag (user_id,goods_code,count,type,xiangqian_id,goods_lev,isTake,qulity,xilian,danyao,speed,xishu) values ("+user_id+",'"+escapeSql(goods_code)+"',"+goods_count+",'"+escapeSql(type)+"',0,1,0,0,0,0,0.0,0.0)");
			}else{
				set("update bag set count=count+"+goods_count+" where id="+array.getJSONObject(array.size()-1).getInt("id"));
				return array.getJSONObject(array.size()-1).getInt("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Takes goods_count from the caller's unequipped rows of goods_code in the order they are
	 * returned. Rows holding no more than what is still owed are deleted and subtracted; the first
	 * larger row is reduced and ends the walk. For example, rows of 2 and 5 with 4 owed give
	 * [{id,isDelete:true},{id,isDelete:false,count:3}]. If the rows hold less in total, all of
	 * them are deleted.
	 */
	public JSONArray DeleteOrUpdateEquip(String goods_code,int user_id,int goods_count){//扣除背包装备,数目不够的整条删除，否则减少数目。
		JSONArray result = new JSONArray();
		try {
			JSONArray array = get("select count,id from bag where user_id="+user_id+" and goods_code='"+escapeSql(goods_code)+"' and isTake=0");
			int count = 0;
			
			for(int i=0;i<array.size();i++){
				System.out.println(array.getJSONObject(i));
				int id = array.getJSONObject(i).getInt("id");
				count = array.getJSONObject(i).getInt("count");
				if(count<=goods_count){
					set("delete from bag where id="+id);
					goods_count-=count;
					JSONObject obj = new JSONObject();
					obj.put("id", id);
					obj.put("isDelete", true);
					result.add(obj);
				}else{
					set("update bag set count=count-"+goods_count+" where id="+id);
					JSONObject obj = new JSONObject();
					obj.put("id", id);
					obj.put("isDelete", false);
					obj.put("count", count-goods_count);
					result.add(obj);
					return result;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 购买装备
	 * @param hreq
	 * @param obj
	 */
	@Request("buyItem")
	public void buyItem(@HReq HRequset hreq,@SrcParam JSONObject obj){//购买装备
		try {
			String goods_code = obj.getString("goods_code");
			int goods_count = obj.getInt("goods_count");
			int money = obj.getInt("money");
			int type = obj.getInt("type");
			String equipType = obj.getString("equipType");
			int isbag = -1;
			JSONArray sendArray = new JSONArray();
			boolean isqian = false;
			// Type 0 pays with mcoin and any other type pays with hcoin. The mcoin>=money
			// condition makes the update touch no row when the balance is short, and money>=0
			// stops a negative price from adding coins.
			if(type == 0){//mcoin
				isqian = money>=0&&update("update user set mcoin=mcoin-"+money+" where id="+getUser_id(hreq)+" and mcoin>="+money)>0;
			}else{
				isqian = money>=0&&update("update user set hcoin=hcoin-"+money+" where id="+getUser_id(hreq)+" and hcoin>="+money)>0;
			}
			// Each equip or qiangxie unit becomes its own bag row with count 1, and every new row
			// is read back for the reply.
			if(isqian&&(equipType.equals("equip")||equipType.equals("qiangxie"))){//装备
				for(int i=0;i<goods_count;i++){
					isbag = insert("insert into bag (user_id,goods_code,count,type,xiangqian_id,goods_lev,isTake,qulity,xilian,danyao,speed,xishu) values ("+getUser_id(hreq)+",'"+escapeSql(goods_code)+"',1,'"+escapeSql(equipType)+"',0,1,0,0,0,0,0.0,0.0)");
					sendArray.add(get("select * from bag where id="+isbag).getJSONObject(0));
				}
			}else if(isqian){//道具
				// Crystals and peiyangye also raise a counter column on the user row besides
				// stacking a bag row of type baoshi.
				if(goods_code.equals("shuijing")){//水晶
					set("update user set shuijing=shuijing+"+goods_count+" where id="+getUser_id(hreq));
					isbag = InsertOrUpdateEquip("shuijing", getUser_id(hreq), goods_count,"baoshi");
					sendArray.add(get("select * from bag where id="+isbag).getJSONObject(0));
				}else if(goods_code.equals("peiyangye")){//培养液
					set("update user set factcount=factcount+"+goods_count+" where id="+getUser_id(hreq));
					isbag = InsertOrUpdateEquip("peiyangye", getUser_id(hreq), goods_count,"baoshi");
					sendArray.add(get("select * from bag where id="+isbag).getJSONObject(0));
				}else{
					// Other goods are stacked, and every matching unequipped, uninlaid row is sent
					// back, not only the changed one.
					isbag = InsertOrUpdateEquip(goods_code, getUser_id(hreq), goods_count,equipType);
					JSONArray array = get("select * from bag where goods_code='"+escapeSql(goods_code)+"' and user_id="+getUser_id(hreq)+" and isTake=0 and xiangqian_id=0");
					for(int i=0;i<array.size();i++){
						sendArray.add(array.getJSONObject(i));
					}
				}
			}
			JSONObject sendMsg = new JSONObject();
			// Success needs both a completed payment and a bag id; isbag stays -1 when nothing was
			// added to the bag.
			if(isbag!=-1&&isqian){
				sendMsg.put("mess", 0);
				sendMsg.put("datas", sendArray);
			}else{
				sendMsg.put("mess", 1);
			}
			hreq.response("buyItem", sendMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("cutHcoin")
	public void cutMoney(@HReq HRequset hreq,@SrcParam int money){//花钱
		boolean result = false;
		// Whether the charge succeeded is decided by Tools.modifyMoney with type 1 and the given
		// amount.
		if(Tools.modifyMoney(1, money, getUser_id(hreq))){
			result = true;
		}
		hreq.response("cutHcoin", result);
	}
	@Request("getBaoshi")
	public void getBaoshi(@HReq HRequset hreq,@SrcParam JSONObject data){//得到宝石
		try {
			JSONArray sendArray = new JSONArray();
			int index = data.getInt("index");
			// The index picks the count column; the decrement only applies while that column is
			// above zero. Because of &&, Tools.modifyMoney(5,-5,...) runs only after that
			// decrement succeeded. When either step fails, the empty array is sent.
			if(update("update tongjiling set count"+index+"=count"+index+"-1 where user_id="+getUser_id(hreq)+" and count"+index+">0")>0&&Tools.modifyMoney(5, -5, getUser_id(hreq))){
				JSONObject object = data.getJSONObject("object");
				// The gem is stacked like a purchase, and every matching loose row is returned.
				InsertOrUpdateEquip(object.getString("goods_code"), getUser_id(hreq), object.getInt("goods_count"),"baoshi");
				JSONArray array = get("select * from bag where goods_code='"+escapeSql(object.getString("goods_code"))+"' and user_id="+getUser_id(hreq)+" and isTake=0 and xiangqian_id=0");
				for(int i=0;i<array.size();i++){
					sendArray.add(array.getJSONObject(i));
				}
			}
			hreq.response("getBaoshi", sendArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Request("getBag")
	public void  getBag(@HReq HRequset hreq){//得到背包
		// Only loose items are listed: not taken, not inlaid into another item, and not of type
		// qiangxie.
		JSONArray bagArray = get("select * from bag where user_id="+getUser_id(hreq)+" and isTake=0 and type!='qiangxie' and xiangqian_id=0");
		hreq.response("getBag", bagArray);
	}
	@Request("deleteBag")
	public void deleteBag(@HReq HRequset hreq,@Param("bag_id")int bag_id,@Param("isDelete")boolean isDelete){//删除背包
		boolean isSuccess = false;
		if(isDelete){
			// A full delete also removes every row inlaid into this one, because those rows point
			// at it through xiangqian_id. Otherwise one unit is taken off the stack. Both forms
			// only touch the caller's rows.
			isSuccess = update("delete from bag where (id="+bag_id+" or xiangqian_id="+bag_id+") and user_id="+getUser_id(hreq))>0;
		}else{
			isSuccess = update("update bag set count=count-1 where id="+bag_id+" and user_id="+getUser_id(hreq))>0;
		}
		try {
			if(isSuccess){
				hreq.response("deleteBag", new JSONObject().put("mess", 0));
			}else{
				hreq.response("deleteBag", new JSONObject().put("mess", 1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("useEquip")
	public void useEquip(@HReq HRequset hreq,@SrcParam JSONObject obj){//使用道具
		try {
			String goods_code = obj.getString("goods_code");
			boolean isDelete = obj.getBoolean("isDelete");
			int bag_id = obj.getInt("bag_id");
			boolean is1 = false;
			if(isDelete){
				// The item is consumed first, either by deleting the row or by removing one unit;
				// the effect below applies only if that worked.
				is1 =  update("delete from bag where id="+bag_id+" and user_id="+getUser_id(hreq))>0;
			}else{
				is1 = update("update bag set count=count-1 where id="+bag_id+" and user_id="+getUser_id(hreq))>0;
			}
			
			boolean is2 = true;
			if(is1&&goods_code.equals("tili")){
				// The capping update must run before the +50 update. Power of 170 becomes 200, and
				// 100 becomes 150; if the order were reversed, 140 would become 190 and then jump
				// to 200.
				is2 = set("update user set power=200 where id="+getUser_id(hreq)+" and power>150");
				set("update user set power=power+50 where id="+getUser_id(hreq)+" and power<=150");
			}
			
			if(is1&&is2){
				hreq.response("useEquip",0);
			}else{
				hreq.response("useEquip",1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Request("zhuangbei")
	public void zhuangbei(@HReq HRequset hreq,@SrcParam JSONObject obj){//装备（穿上）
		try {
			int zhuangbei_id = obj.getInt("zhuangbei_id");
			int tihuan_id = obj.getInt("tihuan_id");
			// Rows inlaid into the item follow its taken flag, so gems go on together with their
			// host.
			boolean isSuccess1 = update("update bag set isTake=1 where id="+zhuangbei_id+" and user_id="+getUser_id(hreq))>0;
			set("update bag set isTake=1 where xiangqian_id="+zhuangbei_id+" and user_id="+getUser_id(hreq));
			boolean isSuccess2 = true;
			// A tihuan_id of 0 means no item is being replaced; otherwise the replaced item and
			// its inlaid rows are marked not taken.
			if(tihuan_id==0){
				
			}else{
				isSuccess2 = update("update bag set isTake=0 where id="+tihuan_id+" and user_id="+getUser_id(hreq))>0;
				set("update bag set isTake=0 where xiangqian_id="+tihuan_id+" and user_id="+getUser_id(hreq));
			}
			if(isSuccess1&&isSuccess2){
				hreq.response("zhuangbei", 0);
			}else{
				hreq.response("zhuangbei", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("qianghua")
	public void qianghua(@HReq HRequset hreq,@SrcParam JSONObject obj){//强化
		try {
			int bag_id = obj.getInt("bag_id");
			String  type = obj.getString("type");
			boolean isPaid = true;
			// The cost depends on type: equip charges mcoin with a balance guard, baoshi consumes
			// the listed gem rows, and qiangxie or any other type costs nothing, so isPaid stays
			// true.
			if(type.equals("equip")){
				int mcoin = obj.getInt("mcoin");
				isPaid = mcoin>=0&&update("update user set mcoin=mcoin-"+mcoin+" where id="+getUser_id(hreq)+" and mcoin>="+mcoin)>0;
			}else if(type.equals("baoshi")){
				JSONArray baoshiaArray = obj.getJSONArray("baoshiArray");
				for(int i=0;i<baoshiaArray.size();i++){
					JSONObject baoshiObj = baoshiaArray.getJSONObject(i);
					if(baoshiObj.getBoolean("isDelete")){
						// The update is written before &&isPaid so that every listed row is still
						// consumed after an earlier entry has failed; isPaid only records whether
						// all of them succeeded.
						isPaid = update("delete from bag where id="+baoshiObj.getInt("bag_id")+" and user_id="+getUser_id(hreq))>0&&isPaid;
					}else{
						int count = baoshiObj.getInt("count");
						// A partial consumption only applies when the row holds at least count, so
						// a stack cannot go below zero.
						isPaid = count>=0&&update("update bag set count=count-"+count+" where id="+baoshiObj.getInt("bag_id")+" and user_id="+getUser_id(hreq)+" and count>="+count)>0&&isPaid;
					}
				}
			}else if(type.equals("qiangxie")){
				
			}
			
			boolean isSuccess = false;
			if(isPaid&&type.equals("equip")){
				// Equipment levels stop at 40 and every other type at 12. An item already at its
				// cap matches no row, and the reply is 1.
				isSuccess = update("update bag set goods_lev=goods_lev+1 where id="+bag_id+" and goods_lev<40 and user_id="+getUser_id(hreq))>0;
			}else if(isPaid){
				isSuccess = update("update bag set goods_lev=goods_lev+1 where id="+bag_id+" and goods_lev<12 and user_id="+getUser_id(hreq))>0;
			}
			if(isSuccess){
				hreq.response("qianghua", 0);
			}else{
				hreq.response("qianghua", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("xiangqian")
	public void xiangqian(@HReq HRequset hreq,@SrcParam JSONObject obj){//镶嵌
		try {
			int xiangqian_id = obj.getInt("xiangqian_id");
			int baoshi_id = obj.getInt("baoshi_id");
			// Loads the caller's gem row that is being inlaid into the item xiangqian_id.
			JSONObject bagobj = get("select * from bag where id="+baoshi_id+" and user_id="+getUser_id(hreq)).getJSONObject(0);
			JSONObject sendObj = new JSONObject();
			boolean isSuccess = false;
			// When the stack holds more than one gem, one unit is split off as a new row that is
			// already taken and linked to the target; that new row is returned under baoshi.
			if(bagobj.getInt("count")>1){//有多余的宝石，需要再插入
				isSuccess =  set("update bag set count=count-1 where id="+baoshi_id);
				int insert = insert("insert into bag (goods_code,goods_lev,user_id,isTake,xiangqian_id,count,type) VALUES ('"+escapeSql(bagobj.getString("goods_code"))+"',1,"+getUser_id(hreq)+",1,"+xiangqian_id+",1,'baoshi')");
				sendObj.put("baoshi", get("select * from bag where id="+insert).getJSONObject(0));
			}else{
				// A single gem moves as it is, by marking the existing row taken and linking it to
				// the target item.
				isSuccess = set("update bag set isTake=1,xiangqian_id="+xiangqian_id+" where id="+baoshi_id);
			}
			if(isSuccess){
				sendObj.put("info",0);
			}else{
				sendObj.put("info",1);
			}
			hreq.response("xiangqian", sendObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("changeCity")
	public void changeCity(@HReq HRequset hreq,@SrcParam JSONObject obj){//切换城市
		try {
			int city = obj.getInt("city");
			boolean is = set("update user set city="+city+" where id="+getUser_id(hreq));
			if(is){
				hreq.response("changeCity", 0);
			}else{
				hreq.response("changeCity", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Request("money")
	public void money(@HReq HRequset hreq,@SrcParam JSONObject obj){//金钱
		int user_id = getUser_id(hreq);
		// The addMoney result is sent as a boolean.
		boolean is = addMoney(user_id, obj);
		hreq.response("money", is);
	}
	/**
	 * Type 0 adds to mcoin and type 1 to hcoin. Any other type runs no update and returns false. A
	 * negative money value subtracts.
	 */
	public static boolean addMoney(int user_id, JSONObject obj) {
		boolean isf = false;
		try {
			int type = obj.getInt("type");
			int money = obj.getInt("money");
			if(type == 0){
				isf =  set("update user set mcoin=mcoin+"+money+" where id="+user_id);
			}else if(type ==1){
				isf =  set("update user set hcoin=hcoin+"+money+" where id="+user_id);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isf;
	}
	@Request("setMissionStatus")
	public void setMissionStatus(@HReq HRequset hreq,@SrcParam  JSONObject obj){//开始星球
		// A mission_status of 1 marks the current mission as started.
		if(set("update user set mission_status=1 where id="+getUser_id(hreq))){
			hreq.response("setMissionStatus",0);
		}else{
			hreq.response("setMissionStatus",1);
		}
	}
	@Request("setMissionComplete")
	public void setMissionComplete(@HReq HRequset hreq,@SrcParam  JSONObject obj){//完成星球mission_status=2
		try {
			JSONObject sendJson = new JSONObject();
			if(set("update user set mission_status=2 where id="+getUser_id(hreq))){
				sendJson.put("info", 0);
			}else{
				sendJson.put("info", 1);
			}
			// Progress only moves when the client's progress matches the stored value and is not
			// already 50, so a repeated request cannot add twice. For example, sending 7 while 7
			// is stored gives 8, and resending 7 changes nothing.
			if(obj.has("isAddProgress")&&obj.getBoolean("isAddProgress")){
				set("update user set progress=progress+1 where id="+getUser_id(hreq)+" and progress="+obj.getInt("progress")+" and progress!=50");
			}
			JSONArray sendArray = new JSONArray();
			// Mission 1 grants one of each of six equipment pieces, while missions 12 and 13 each
			// grant one gem stack. Each granted row is read back for the reply.
			if(obj.getInt("mission_id")==1){//新手任务
				int yifuId =  InsertOrUpdateEquip("yifu", getUser_id(hreq), 1,"equip");
				sendArray.add(get("select * from bag where id="+yifuId).getJSONObject(0));
				int kuziId = InsertOrUpdateEquip("kuzi", getUser_id(hreq), 1,"equip");
				sendArray.add(get("select * from bag where id="+kuziId).getJSONObject(0));
				int xieziId = InsertOrUpdateEquip("xiezi", getUser_id(hreq), 1,"equip");
				sendArray.add(get("select * from bag where id="+xieziId).getJSONObject(0));
				int toukuiId = InsertOrUpdateEquip("toukui", getUser_id(hreq), 1,"equip");
				sendArray.add(get("select * from bag where id="+toukuiId).getJSONObject(0));
				int yaodaiId = InsertOrUpdateEquip("yaodai", getUser_id(hreq), 1,"equip");
				sendArray.add(get("select * from bag where id="+yaodaiId).getJSONObject(0));
				int shoutaoId = InsertOrUpdateEquip("shoutao", getUser_id(hreq), 1,"equip");
				sendArray.add(get("select * from bag where id="+shoutaoId).getJSONObject(0));
			}else if(obj.getInt("mission_id")==12){
				int baoshiId =  InsertOrUpdateEquip("hongbaoshi", getUser_id(hreq), 1,"baoshi");
				sendArray.add(get("select * from bag where id="+baoshiId).getJSONObject(0));
			}else if(obj.getInt("mission_id")==13){
				int baoshiId =  InsertOrUpdateEquip("lanbaoshi", getUser_id(hreq), 1,"baoshi");
				sendArray.add(get("select * from bag where id="+baoshiId).getJSONObject(0));
			}
			
			
			// The goods key is only present when something was granted.
			if(sendArray.size()>0){
				sendJson.put("goods", sendArray);
			}
			hreq.response("setMissionComplete",sendJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("addPregress")
	public void addPregress(@HReq HRequset hreq,@SrcParam  JSONObject obj){
		try {
			// Uses the same progress guard as setMissionComplete.
			if(set("update user set progress=progress+1 where id="+getUser_id(hreq)+" and progress="+obj.getInt("progress")+" and progress!=50")){
				hreq.response("addPregress",0);
			}else{
				hreq.response("addPregress",1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Request("setNextMission")
	public void setNextMission(@HReq HRequset hreq,@SrcParam  JSONObject obj){//开始下一个星球
		try {
			int mcoin = obj.getInt("mcoin");
			int exp = obj.getInt("exp");
			set("update user set mcoin=mcoin+"+mcoin+" where id="+getUser_id(hreq));
			updateUserLev(getUser_id(hreq),exp);
			boolean isuppdate = false;
			// Below 69 the stored mission advances by one and its status resets to 0. At 69 or
			// above it is pinned to 69 with status 3. The reply goes out under the
			// setMissionStatus key.
			if(obj.getInt("mission_id")<69){
				isuppdate = set("update user set mission_id=mission_id+1,mission_status=0 where id="+getUser_id(hreq)+" and mission_id<95");
			}else if(obj.getInt("mission_id")==69){
				isuppdate = set("update user set mission_id=69,mission_status=3 where id="+getUser_id(hreq));
			}else{
				isuppdate = set("update user set mission_id=69,mission_status=3 where id="+getUser_id(hreq));
			}
			if(isuppdate){
				hreq.response("setMissionStatus",0);
			}else{
				hreq.response("setMissionStatus",1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("getMissionReward")
	public void getMissionReward(@HReq HRequset hreq,@SrcParam  JSONObject obj){//得到星球奖励
		// Lists every pending reward row of the caller.
		JSONArray array = get("select * from t_mission_reward where user_id="+getUser_id(hreq));
		hreq.response("getMissionReward",array);
	}
	@Request("lingQuMissionReward")
	public void lingQuMissionReward(@HReq HRequset hreq,@SrcParam  JSONObject obj){//领取星球奖励
		try {
			int mission_id = obj.getInt("mission_id");
			JSONArray array = get("select * from t_mission_reward where user_id="+getUser_id(hreq)+" and mission_id="+mission_id);
			if(array.size()!=0){
				JSONObject missionObj = array.getJSONObject(0);
				//添加user经验
				updateUserLev(getUser_id(hreq), missionObj.getInt("mission_exp"));
				//添加hero经验
				boolean isSuccess3 = true;
				// Every hero with a pos above 0 gets the mission experience. isSuccess3 keeps only
				// the last hero's result, and stays true when there are no such heroes.
				JSONArray array1 = get("select id from t_hero where user_id="+getUser_id(hreq)+" and pos>0");
				for(int i=0;i<array1.size();i++){
					int hero_id = array1.getJSONObject(i).getInt("id");
					isSuccess3 = updateHeroLev(hero_id, missionObj.getInt("mission_exp"));
				}
				//加钱成功后才删除奖励记录
				if(set("update user set mcoin=mcoin+"+missionObj.getInt("mission_mcoin")+" where id="+getUser_id(hreq))
						&&set("delete from t_mission_reward where user_id="+getUser_id(hreq)+" and mission_id="+mission_id)
						&&isSuccess3){
					hreq.response("lingQuMissionReward",0);
				}else{
					hreq.response("lingQuMissionReward",1);
				}
			}else{
				// A mission with no pending reward row gets reply 1.
				hreq.response("lingQuMissionReward",1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public boolean updateUserLev(int user_id,int exp){
		boolean isSuccess = false;
		try {
			// The experience needed to leave level L is (int)(1000*1.1^(L-1)): 1000 at level 1 and
			// 1100 at level 2.
			JSONObject obj = get("select user_lev,exp from user where id="+user_id).getJSONObject(0);
			int i = exp+obj.getInt("exp");
			int currLev = obj.getInt("user_lev");
			int i1 = i;
			// Both i and i1 lose the same threshold on each pass, because after currLev++ the
			// exponent currLev-2 is the old level minus one. For example, level 1 with 500 stored
			// plus 800 gained gives 1300, which is 1000 to reach level 2 and leaves 300 short of
			// 1100.
			while(i1>=(int)(1000*Math.pow(1.1, currLev-1))){
				i-=(int)(1000*Math.pow(1.1, currLev-1));
				
				currLev++;
				i1-=(int)(1000*Math.pow(1.1, currLev-2));
			}
			System.out.println("等级"+currLev);
			// The level is capped at 60, but the stored exp is the remainder computed without the
			// cap.
			isSuccess =  set("update user set user_lev="+(currLev>60?60:currLev)+",exp="+i+" where id="+user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	public boolean updateHeroLev(int hero_id,float exp){
		try {
			JSONObject obj = get("select lev,exp from t_hero where id="+hero_id).getJSONObject(0);
			// Total experience is 100*(lev-1)^2 plus the stored and gained experience, so each
			// level begins at a square of ten times the previous level.
			float f = obj.getInt("exp")+exp+(obj.getInt("lev")-1)*(obj.getInt("lev")-1)*100;
			// For example, level 3 with 50 stored plus 600 gained gives f=1050, sqrt(10.5)≈3.24,
			// so the new level is 4 and the remainder is 1050-900=150.
			int lev = (int) Math.floor(Math.sqrt(f/100))+1;
			int exp1 = (int) f-(lev-1)*(lev-1)*100;
			// The level is capped at 80, while exp is the remainder from the uncapped level.
			return set("update t_hero set lev="+(lev>80?80:lev)+",exp="+exp1+" where id="+hero_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Request("exchangeEquip")
	public void exchangeEquip(@HReq HRequset hreq,@SrcParam  JSONObject obj){//更换上阵装备
		try {
			int oldId = obj.getInt("oldId");
			int oldHero_id = obj.getInt("oldHero_id");
			int newId = obj.getInt("newId");
			// The hero link moves from oldId to newId: the old item is first detached, then the
			// new one is bound to oldHero_id.
			boolean issucess = set("update bag set hero_id=null where id="+oldId);
			boolean issuccess1 = set("update bag set hero_id="+oldHero_id+" where id="+newId);
			if(issuccess1&&issucess){
				hreq.response("exchangeEquip", 0);
			}else{
				hreq.response("exchangeEquip", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Deletes by row id alone without checking the user. This overload has the same name as the
	 * deleteBag request handler.
	 */
	public boolean deleteBag(int bag_id){
		return set("delete from bag where id="+bag_id);
	}
	@Request("upEquipOrSkill")
	public void upEquipOrSkill(@HReq HRequset hreq,@SrcParam  JSONObject obj){//装备或技能升级
		try {
			boolean isEquip = obj.getBoolean("isEquip");
			int id = obj.getInt("id");
			String code = obj.getString("code");
			int count = obj.getInt("count");
			int mcoin = obj.getInt("mcoin");
			// The three checks short-circuit in order: the price is non-negative, the caller's
			// unequipped rows of code add up to at least count, and only then is mcoin charged
			// under a balance guard.
			boolean isSuccess1 = mcoin>=0&&getCount("select sum(count) rowCount from bag where user_id="+getUser_id(hreq)+" and goods_code='"+escapeSql(code)+"' and isTake=0")>=count
					&&update("update user set mcoin=mcoin-"+mcoin+" where id="+getUser_id(hreq)+" and mcoin>="+mcoin)>0;
			// Materials are consumed only after payment, and the per-row changes from
			// DeleteOrUpdateEquip are sent so the client can update its bag.
			JSONArray array = isSuccess1?DeleteOrUpdateEquip(code, getUser_id(hreq), count):new JSONArray();
			boolean isSuccess = false;
			if(isSuccess1&&isEquip){
				isSuccess = update("update bag set goods_lev=goods_lev+1 where id="+id+" and user_id="+getUser_id(hreq))>0;
			}else if(isSuccess1){
				// A skill is raised by id in t_skill, with no level cap and no user check.
				isSuccess = set("update t_skill set skill_lev=skill_lev+1 where id="+id);
			}
			JSONObject sendJson = new JSONObject();
			if(isSuccess&&isSuccess1){
				sendJson.put("info", 0);
				sendJson.put("array", array);
			}else{
				sendJson.put("info", 1);
			}
			hreq.response("upEquipOrSkill",sendJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("jianTiLi")
	public void jianTiLi(@HReq HRequset hreq,@SrcParam  JSONObject obj){//减体力
		// Five power is taken only when at least five remain.
		boolean isSuccess1 = set("update user set power=power-5 where id="+getUser_id(hreq)+" and power>=5");
		if(isSuccess1){
			hreq.response("jianTiLi", 0);
		}else{
			hreq.response("jianTiLi", 1);
		}
	}
	@Request("fightOver")
	public void frightOver(@HReq HRequset hreq,@SrcParam  JSONObject obj){//战斗结束操作
		JSONObject sendObj = new JSONObject();
		try {
			int type = obj.getInt("type");
			boolean isSuccess = obj.getBoolean("isSuccess");
			boolean isSuccess1 = true,isSuccess2 = true,isSuccess3 = true;
			int isSuccess4 = 0;
			boolean isSuccess5 = true;
			// On a win, mcoin and experience are granted before the type-specific steps; an amount
			// of zero skips its update and leaves its flag true.
			if(isSuccess){
				int exp = 0;
				int mcoin = 0;
				if(obj.has("exp")){
					exp = obj.getInt("exp");
				}
				//加钱
				mcoin = obj.getInt("mcoin");
				if(mcoin!=0){
					isSuccess1 = set("update user set mcoin=mcoin+"+mcoin+" where id="+getUser_id(hreq));
				}
				//加经验
				if(exp!=0){
					isSuccess2 = updateUserLev(getUser_id(hreq),exp);
				}
				
			}
			switch(type){
			case 0:
				//更新用户信息
				int shuijing = 0;
				// A crystal update overwrites isSuccess1, so the reply reflects the crystal result
				// rather than the coin result.
				if(isSuccess&&obj.has("shuijing")){//获得了水晶
					shuijing = obj.getInt("shuijing");
					if(shuijing!=0){
						isSuccess1 = set("update user set shuijing=shuijing+"+shuijing+" where id="+getUser_id(hreq));
					}
				}
				// The saodang amount is subtracted whenever power is at least 5, whatever the
				// amount is.
				if(obj.has("saodang")){//有减体力
					
					set("update user set power=power-"+obj.getInt("saodang")+" where id="+getUser_id(hreq)+" and power>=5");
					
				}
				break;
			case 1:
				break;
			case 2:
				//竞技场
				int enemy_id = obj.getInt("enemy_id");
				int enemy_rank = obj.getInt("enemy_rank");
				int user_rank = obj.getInt("user_rank");
				int rank = user_rank;
				boolean result = false;
				// One arena attempt is used up before the outcome is applied.
				if(set("update rank set count=count-1 where user_id="+getUser_id(hreq))){
					if(isSuccess){
						if(enemy_rank<user_rank){
							set("update rank set rank=(if(rank='"+enemy_rank+"','"+user_rank+"','"+enemy_rank+"')) WHERE user_id='"+getUser_id(hreq)+"' or user_id='"+enemy_id+"'");
							rank = enemy_rank;
						}
						result = batch(
								new String[]{"update rank set victory_count=victory_count+1,ls_count=ls_count+1 where user_id="+getUser_id(hreq),
										"update rank set fail_count=fail_count+1,ls_count=0 where user_id="+enemy_id});
						if(result){
							// Once both arena counters are updated, the winner gets 50 of
							// Constant.REPUTATION through Tools.modifyMoney.
							if(Tools.modifyMoney(Constant.REPUTATION, 50, getUser_id(hreq))){
								isSuccess5 = true;
							}else{
								isSuccess5 = false;
							}
						}
					}else{
						// On a loss, ranks swap when the winning enemy held the worse number, and
						// the caller takes the enemy's old rank.
						if(enemy_rank>user_rank){
							set("update rank set rank=(if(rank='"+user_rank+"','"+enemy_rank+"','"+user_rank+"')) WHERE user_id='"+getUser_id(hreq)+"' or user_id='"+enemy_id+"'");
							rank = enemy_rank;
						}
						result = batch(
								new String[]{"update rank set victory_count=victory_count+1,ls_count=ls_count+1 where user_id="+enemy_id
										,"update rank set fail_count=fail_count+1,ls_count=0 where user_id="+getUser_id(hreq)});
					}	
					sendObj.put("rank", rank);
				}
				
				break;
			case 3:
				//通关
				try {
					JSONArray sendArray = new JSONArray();
					int index = obj.getJSONObject("baoshi").getInt("index");
					set("update tongjiling set count"+index+"=count"+index+"-1,tongguan"+index+"=1 where user_id="+getUser_id(hreq));
					JSONObject object = obj.getJSONObject("baoshi").getJSONObject("object");
					InsertOrUpdateEquip(object.getString("goods_code"), getUser_id(hreq), object.getInt("goods_count"),"baoshi");
					JSONArray array = get("select * from bag where goods_code='"+escapeSql(object.getString("goods_code"))+"' and user_id="+getUser_id(hreq)+" and isTake=0 and xiangqian_id=0");
					for(int i=0;i<array.size();i++){
						sendArray.add(array.getJSONObject(i));
					}
					sendObj.put("getBaoshi", sendArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			
			// The reply is 0 only if every tracked step succeeded.
			if(isSuccess1&&isSuccess2&&isSuccess3&&isSuccess4!=-1&&isSuccess5){
				sendObj.put("info", 0);
			}else{
				sendObj.put("info", 1);
			}
			hreq.response("frightOver", sendObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("xiuGaiMima")
	public void xiuGaiMima(@HReq HRequset hreq,@SrcParam  JSONObject obj){//将pos为-1的英雄重置为0
		if(set("update t_hero set pos=0 where user_id="+getUser_id(hreq)+" and pos=-1")){
			// The reply key is addNieZheng, not the request name.
			hreq.response("addNieZheng", 0);
		}else{
			hreq.response("addNieZheng", 1);
		}
	}

}
