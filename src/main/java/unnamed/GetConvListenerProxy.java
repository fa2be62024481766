/*
 * Receives one page of conversations, merges it into the ConvCache, and reports the whole cached
 * list together with a flag saying whether another page may follow. A failure reaches the callback
 * only when both the callback and the error are present, and it is logged in every case.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 获取所有会话结果回调类
 * 
 */
public final class GetConvListenerProxy extends AIMConvGetConvListener {
	/** Conv Service缓存 */
	private ConvCache cache;

	/** CONV SERVICE PAGE SIZE */
	private int pageSize;

	/** CONV SERVICE回调类 */
	private GetConvCallback callback;

	/**
	 * 
	 * 获取所有会话结果回调类构造函数
	 *
	 * @param cache Conv Service缓存
	 * @param pageSize Conv Service分页大小
	 * @param callback Conv Service回调
	 */
	public GetConvListenerProxy(ConvCache cache, int pageSize, GetConvCallback callback) {
		this.cache = cache;
		this.pageSize = pageSize;
		this.callback = callback;
	}

	@Override
	public final void OnSuccess(ArrayList<AIMConversation> convs) {
		// A null or empty page yields an empty list, which still goes through mergeConversations.
		ArrayList<ImConversation> convList = new ArrayList();
		if (convs != null && !convs.isEmpty()) {
			Iterator<AIMConversation> iterator = convs.iterator();
			while (iterator.hasNext()) {
				AIMConversation conversation = iterator.next();
				convList.add(new ImConversation(conversation));
			}
		}
		this.cache.mergeConversations(convList);
		if (this.callback != null) {
			// The caller receives every cached conversation, not just this page. The more-pages
			// flag is true when the page is full: with pageSize 20, 20 results give true and 19
			// give false, and pageSize 0 always gives true.
			this.callback.onSuccess(this.cache.conversations, convList.size() >= this.pageSize);
		}
	}

	@Override
	public final void OnFailure(AIMError aimError) {
		if (this.callback != null && aimError != null) {
			this.callback.onFailure(new IMException(aimError));
		}
		StringBuilder stringBuilder = new StringBuilder();
		// A null error is still logged, using a fixed message instead of the error text.
		if (aimError == null) {
			stringBuilder.append("aim error is null.");
		} else {
			stringBuilder.append(aimError.toString());
		}
		ImLogger.log("AIMGetConvListenerProxy", stringBuilder.toString(), "e");
	}
}
