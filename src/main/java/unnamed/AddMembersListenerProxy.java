/*
 * Adapts the SDK's add-members listener to an AddMembersCallback. Success is reported to the
 * caller with no payload. Failure is wrapped as an IMException with code -5 and the SDK error
 * text.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupAddMembersListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量添加成员回调类
 * 
 */
public final class AddMembersListenerProxy extends AIMGroupAddMembersListener {
	/** 群成员结果回调 */
	private AddMembersCallback callback;

	/**
	 * 批量添加成员回调类构造函数
	 * 
	 * @param callback 群成员列表回调
	 */
	public AddMembersListenerProxy(AddMembersCallback callback) {
		// Neither handler checks the callback for null, so it must be non-null.
		this.callback = callback;
	}

	@Override
	public final void OnSuccess(ArrayList<AIMGroupMember> aimGroupMembers) {
		List<ImGroupMember> imGroupMembers = new ArrayList<>();
		// A null or empty result list skips the loop, and success is still reported.
		if (aimGroupMembers != null && aimGroupMembers.size() > 0) {
			for (AIMGroupMember aimGroupMember : aimGroupMembers) {
				String uid;
				if (aimGroupMember.uid == null) {
					uid = "";
				} else {
					uid = aimGroupMember.uid.uid;
				}
				imGroupMembers.add(
						new ImGroupMember(aimGroupMember.cid, uid, aimGroupMember.role, aimGroupMember.createdAt, aimGroupMember.groupNick));
			}
		}
		this.callback.onSuccess();
	}

	@Override
	public final void OnFailure(AIMError aimError) {
		// The message is the fixed prefix followed by the SDK error's toString(), for example code
		// -5 with "add members server error:" and the error text after it.
		this.callback.onFailure(new IMException(-5, "add members server error:" + aimError.toString()));
	}
}
