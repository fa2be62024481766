/*
 * Bridges a conversation-service operation that returns no data to a ConvCompleteCallback. Success
 * is forwarded as is; a failure is wrapped in IMException and then logged with an optional tag
 * prefix.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMError;

/**
 * Conv Service异步返回的接口代理类，供上层使用
 * 
 */
public final class ConvCompleteListenerProxy extends AIMConvServiceCompleteListener {
	/** 日志前缀 */
	public String tag;

	/** 异步回调 */
	private ConvCompleteCallback callback;

	/**
	 * Conv Service异步返回的接口代理类构造函数
	 * 
	 * @param callback 异步回调
	 */
	public ConvCompleteListenerProxy(ConvCompleteCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void OnSuccess() {
		// A missing callback only suppresses the notification; OnFailure still writes its log line
		// below.
		if (this.callback != null) {
			this.callback.onSuccess();
		}
	}

	@Override
	public final void OnFailure(AIMError error) {
		if (this.callback != null) {
			this.callback.onFailure(new IMException(error));
		}
		StringBuilder stringBuilder = new StringBuilder();
		// A null tag becomes an empty prefix, so the log line is just the error text. The line is
		// written whether or not a callback exists.
		stringBuilder.append((this.tag == null) ? "" : this.tag).append(error.toString());
		ImLogger.log("AIMConvCompleteListenerProxy", stringBuilder.toString(), "e");
	}
}
