/*
 * Passes the locally stored member list of a group to a ListLocalMembersCallback as ImGroupMember
 * objects. A failure is reported with code -5 and then logged.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupListLocalMemberListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

/**
 * 本地群成员信息返回类
 * 
 */
public final class ListLocalMembersListenerProxy extends AIMGroupListLocalMemberListener {
	/** 群成员信息回调类 */
	private ListLocalMembersCallback callback;

	/**
	 * 本地群成员信息返回类构造函数
	 * 
	 * @param callback 群成员信息回调类
	 */
	public ListLocalMembersListenerProxy(ListLocalMembersCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void OnSuccess(ArrayList<AIMGroupMember> members) {
		// Conversion uses the same ConvConverter.toGroupMembers as the dispatcher's member events,
		// so both paths yield the same member shape.
		this.callback.onSuccess(ConvConverter.toGroupMembers(members));
	}

	@Override
	public final void OnFailure(AIMError aimError) {
		// A null error gives the message "list group native members server error:" with nothing
		// after it, and an empty log line.
		String errorString = aimError == null ? "" : aimError.toString();
		this.callback.onFailure(new IMException(-5, "list group native members server error:" + errorString));
		ImLogger.log("AIMGroupListLocalMemberListenerProxy", errorString, "e");
	}
}
