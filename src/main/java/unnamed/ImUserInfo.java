/*
 * Serializable pair of a user id and a nickname, with a labelled debug string.
 */
package unnamed;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public final class ImUserInfo implements Serializable {
	/** 用户ID */
	public String userId;

	/** 用户昵称 */
	public String nickName;

	/**
	 * 
	 * 用户信息构造函数
	 * 
	 * @param uid 用户ID
	 * @param nickname 昵称
	 */
	public ImUserInfo(String uid, String nickname) {
		this.userId = uid;
		this.nickName = nickname;
	}

	@Override
	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		// For example, uid u1 and nickname Tom give "【IMUserInfo】uid:u1,nickName:Tom"; null fields
		// print as null.
		stringBuilder.append("【IMUserInfo】").append("uid:").append(this.userId).append(",nickName:").append(this.nickName);
		return stringBuilder.toString();
	}
}
