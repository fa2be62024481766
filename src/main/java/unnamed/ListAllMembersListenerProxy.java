/*
 * Delivers the full member list of a group to a ListAllMembersCallback as ImGroupMember objects. A
 * failure becomes an IMException with code -5.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupListAllMemberListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

/**
 * 群成员信息返回类
 * 
 */
public final class ListAllMembersListenerProxy extends AIMGroupListAllMemberListener {
	/** 群成员信息回调类 */
	private ListAllMembersCallback callback;

	/**
	 * 群成员信息返回类构造函数
	 * 
	 * @param callback 群成员信息回调类
	 */
	public ListAllMembersListenerProxy(ListAllMembersCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void OnLocal(ArrayList<AIMGroupMember> imGroupMembers) {
		ConvConverter.toGroupMembers(imGroupMembers);
	}

	@Override
	public final void OnRefresh(ArrayList<AIMGroupMember> imGroupMembers) {
		// Only the refreshed list reaches the caller's onSuccess; members delivered through
		// OnLocal are not passed to the callback.
		this.callback.onSuccess(ConvConverter.toGroupMembers(imGroupMembers));
	}

	@Override
	public final void OnFailure(AIMError aimError) {
		// The message is the fixed prefix plus the SDK error's toString(), for example code -5
		// with "list group members server error:" and the error text after it.
		this.callback.onFailure(new IMException(-5, "list group members server error:" + aimError.toString()));
	}
}
