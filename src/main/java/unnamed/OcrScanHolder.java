/*
 * Lazily created singleton sharing one mutable typeConfig and listener between callers; the
 * instance is made when SingletonHolder is first initialized.
 */
package unnamed;

import com.valdevia.ajx3.ocr.Ajx3OcrScanView;

// 单例
public final class OcrScanHolder {

    public static final class SingletonHolder {
        private static OcrScanHolder instance = new OcrScanHolder();

        public static OcrScanHolder getInstance() {
            return SingletonHolder.instance;
        }
    }

    public Ajx3OcrScanView.TypeConfig typeConfig;
    public Ajx3OcrScanView.Listener listener;

    private OcrScanHolder() {

    }

}
