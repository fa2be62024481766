/*
 * Reports the outcome of a group info update to a GroupCallback. Success carries no data, and a
 * failure is reported with code -5 and then logged.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupUpdateListener;

/**
 * 群信息更新监听器
 * 
 */
public final class GroupUpdateListenerProxy extends AIMGroupUpdateListener {
	/** 群回调 */
	private GroupCallback callback;

	/**
	 * 群信息更新监听器构造函数
	 * 
	 * @param callback 群回调
	 */
	public GroupUpdateListenerProxy(GroupCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void OnSuccess() {
		// The SDK update returns no conversation, so the callback receives an ImConversation from
		// the no-argument constructor.
		this.callback.onSuccess(new ImConversation());
	}

	@Override
	public final void OnFailure(AIMError aimError) {
		// A null error becomes an empty string, giving the message "update group server error:"
		// with nothing after it, and an empty log line.
		String errorString = aimError == null ? "" : aimError.toString();
		this.callback.onFailure(new IMException(-5, "update group server error:" + errorString));
		ImLogger.log("AIMGroupUpdateListenerProxy", errorString, "e");
	}
}
