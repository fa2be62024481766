/*
 * Handles the result of fetching one conversation. On success it merges the conversation into the
 * ConvCache and passes a wrapped copy to a SingleConvCallback. A failure is wrapped in IMException
 * and logged.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvGetSingleConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取会话结果回调类
 * 
 */
public final class GetSingleConvListenerProxy extends AIMConvGetSingleConvListener {
	/** 会话缓存 */
	private ConvCache cache;

	/** 会话回调 */
	private SingleConvCallback callback;

	/**
	 * 获取会话结果回调类构造函数
	 * 
	 * @param cache 会话缓存
	 * @param callback 会话回调
	 */
	public GetSingleConvListenerProxy(ConvCache cache, SingleConvCallback callback) {
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public final void OnSuccess(AIMConversation aimConversation) {
		// Without a callback the result is dropped entirely, including the cache merge.
		if (this.callback != null) {
			List<ImConversation> convList = new ArrayList();
			convList.add(new ImConversation(aimConversation));
			this.cache.mergeConversations(convList);
			// A second ImConversation is built for the caller, so the caller holds a different
			// instance from the one merged into the cache.
			this.callback.onSuccess(new ImConversation(aimConversation));
			return;
		}
	}

	@Override
	public final void OnFailure(AIMError aimError) {
		if (this.callback != null) {
			this.callback.onFailure(new IMException(aimError));
		}
		// This line is logged whether or not a callback exists.
		ImLogger.log("AIMGetSingleConvListenerProxy", "getConversation fail, " + aimError.toString(), "e");
	}
}
