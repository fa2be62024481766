/*
 * Holds WebView options and pushes the whole object to the MultiTabWebView whenever a setter
 * changes a value. Each setter notes whether the value changes before assigning it.
 * notifySettingsChanged then calls setWebSettings only when something changed and a webView is
 * set.
 */
package unnamed;

import com.valdevia.widget.webview.MultiTabWebView;

/** 用于配置 WebView 各项设置的类 */
public final class WebViewSettings {
    /** JavaScript 是否可用 */
    public boolean javaScriptEnabled;
    /** 是否显示图片 */
    public boolean imagesEnabled;
    /** 缩放功能是否可用 */
    public boolean zoomEnabled;
    /** UserAgent 内容 */
    public String userAgent;
    
    /** WebView 控件 */
    public MultiTabWebView webView;
    
    public final void enableJavaScript() {
        final boolean changed = !javaScriptEnabled;
        javaScriptEnabled = true;
        notifySettingsChanged(changed);
    }

    public final void disableImages() {
        final boolean changed = imagesEnabled;
        imagesEnabled = false;
        notifySettingsChanged(changed);
    }

    public final void enableZoom() {
        final boolean changed = !zoomEnabled;
        zoomEnabled = true;
        notifySettingsChanged(changed);
    }

    /**
     *  设置 UserAgent
     *  
     *  @param userAgent UserAgent内容
     */
    public final void setUserAgent(String userAgent) {
        // A null user agent is stored but counts as no change, so nothing is pushed. Setting the
        // current value again, e.g. the same string twice, pushes nothing either.
        final boolean changed = (userAgent != null && !userAgent.equals(this.userAgent));
        this.userAgent = userAgent;
        notifySettingsChanged(changed);
    }

    private void notifySettingsChanged(boolean changed) {
        // With webView still null, changes are only kept in the fields.
        if (changed && webView != null) {
            webView.setWebSettings(this);
        }
    }
}
