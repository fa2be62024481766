/*
 * Turns the SDK's single-chat creation result into a SingleConvCallback call. The new conversation
 * is wrapped as an ImConversation, and a failure becomes an IMException and is logged.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvCreateSingleConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;

/**
 * 单聊会话创建结果监听类
 * 
 */
public final class CreateSingleConvListenerProxy extends AIMConvCreateSingleConvListener {
	/** 会话回调 */
	private SingleConvCallback callback;

	/**
	 * 单聊会话创建结果监听类构造函数
	 * 
	 * @param callback 会话回调
	 */
	public CreateSingleConvListenerProxy(SingleConvCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void OnSuccess(AIMConversation aimConversation) {
		// The created conversation is handed to the caller without being merged into any
		// ConvCache. The callback must be non-null in both handlers.
		this.callback.onSuccess(new ImConversation(aimConversation));
	}

	@Override
	public final void OnFailure(AIMError aimError) {
		this.callback.onFailure(new IMException(aimError));
		ImLogger.log("AIMCreateSingleConvListenerProxy", aimError.toString(), "e");
	}
}
