/*
 * Speaks the prepared departure text for the navigator's current order at most once. It acts only
 * when prepareSpoken has text for the order and startSpoken does not, and it marks startSpoken
 * afterwards, so later runs do nothing. It speaks only while departureSpoken is false.
 */
package unnamed;

import android.text.TextUtils;

final class StartNaviSpeechTask implements Runnable {
        final DriverOrderNavigator navigator;
        StartNaviSpeechTask(DriverOrderNavigator navigator) {
            this.navigator = navigator;
        }

        public final void run() {
            String orderId = this.navigator.orderId;
            if (!this.navigator.startSpoken.containsKey(orderId) && this.navigator.prepareSpoken.containsKey(orderId)) {
                if (!this.navigator.departureSpoken) {
                    this.navigator.ttsInitialized = true;
                    MapModeController.getInstance().stopSpeaking();
                    String text = (String)this.navigator.prepareSpoken.get(orderId);
                    // NaviConfig's TTS content is added only when the text is non-empty, the TTS
                    // switch is 1, the service has started and driver auto-navi is "true". After a
                    // leading "开始导航" or "准备出发" it goes behind that prefix and a comma; otherwise
                    // it is appended to the end.
                    if (!TextUtils.isEmpty(text) && NaviConfig.getInstance().getTtsSwitch() == 1 && this.navigator.serviceStarted && TextUtils.equals(DriverOrderNavigator.getDriverAutoNavi(), "true")) {
                        if (text.startsWith("开始导航")) {
                            text = text.substring(0, text.indexOf("航") + 1) + "," + NaviConfig.getInstance().getTtsContent() + text.substring("开始导航".length());
                        } else if (text.startsWith("准备出发")) {
                            text = text.substring(0, text.indexOf("发") + 1) + "," + NaviConfig.getInstance().getTtsContent() + text.substring("准备出发".length());
                        } else {
                            text = text + NaviConfig.getInstance().getTtsContent();
                        }
                    }

                    this.navigator.ttsCount++;
                    MapModeController.getInstance().speak(text);
                    DriverOrderNavigator.markDepartureSpoken(this.navigator);

                }

                // The order is recorded even when departureSpoken was already true, so no later
                // run retries it.
                this.navigator.startSpoken.put(orderId, "开始导航");
            }
        }
    }
