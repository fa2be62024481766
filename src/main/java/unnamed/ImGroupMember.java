/*
 * Serializable value object for one group member, holding the conversation id, user id, role,
 * creation timestamp and group nickname. It can be turned into JSON or a labelled debug string.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员类
 * 
 */
public final class ImGroupMember implements Serializable {
	/** 会话ID */
	public String conversationId;

	/** 用户ID */
	public String userId;

	/** 角色 */
	public int role;

	/** 创建时间戳 */
	public long createTime;

	/** 昵称 */
	public String nickname;

	/**
	 * 
	 * 群成员类构造函数
	 * 
	 * @param cid 会话ID
	 * @param uid 用户ID
	 * @param role 角色
	 * @param createTime 创建时间戳
	 * @param nickname 昵称
	 */
	public ImGroupMember(String cid, String uid, int role, long createTime, String nickname) {
		this.conversationId = cid;
		this.userId = uid;
		this.role = role;
		this.createTime = createTime;
		this.nickname = nickname;
	}

	/**
	 * 获取该群成员对应的json对象
	 * 
	 * @return json对象
	 */
	public final JSONObject toJSONObject() {
		// The JSON keys differ from the field names: conversationId becomes cid, userId becomes
		// uid, and nickname becomes groupNick. A null string field leaves its key out, because
		// JSONObject.put with null removes the key.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cid", this.conversationId);
			jsonObject.put("uid", this.userId);
			jsonObject.put("role", this.role);
			jsonObject.put("createTime", this.createTime);
			jsonObject.put("groupNick", this.nickname);
		} catch (JSONException e) {
			// After a JSONException is logged, the partly filled object is still returned rather
			// than null.
			ImLogger.log("IMGroupMember", "toJSONObject,msg:" + e.getMessage(), "e");
		}
		return jsonObject;
	}

	@NonNull
	@Override
	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		// For example, cid c1, uid u1, role 1, createTime 0 and no nickname give
		// "【IMGroupMember】cid:c1,uid:u1,role:1,createTime:0,groupNick:null".
		stringBuilder.append("【IMGroupMember】")
				.append("cid:")
				.append(this.conversationId)
				.append(",uid:")
				.append(this.userId)
				.append(",role:")
				.append(this.role)
				.append(",createTime:")
				.append(this.createTime)
				.append(",groupNick:")
				.append(this.nickname);
		return stringBuilder.toString();
	}
}
