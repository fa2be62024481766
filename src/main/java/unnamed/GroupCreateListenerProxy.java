/*
 * Forwards the SDK's group-creation result to a GroupCallback, wrapping the new group conversation
 * as an ImConversation or the error as an IMException.
 */
package unnamed;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupCreateGroupConvListener;

/**
 * 群创建监听器
 * 
 */
public final class GroupCreateListenerProxy extends AIMGroupCreateGroupConvListener {
	/** 群回调 */
	private GroupCallback callback;

	/**
	 * 群创建监听器构造函数
	 *
	 * @param callback 群回调
	 */
	public GroupCreateListenerProxy(GroupCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void OnSuccess(AIMConversation aimConversation) {
		this.callback.onSuccess(new ImConversation(aimConversation));
	}

	@Override
	public final void OnFailure(AIMError aimError) {
		// Here the code and developer message come straight from the SDK error, instead of -5 and
		// the error's toString() used by several other proxies.
		this.callback.onFailure(new IMException(aimError.code, aimError.developerMessage));
	}
}
