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
                    DriverOrderNavigator.access$10700(this.navigator);
                    MapModeController.getInstance().stop();
                    String text = (String)this.navigator.prepareSpoken.get(orderId);
                    if (!TextUtils.isEmpty(text) && PerformanceMonitor.getInstance().getTtsSwitch() == 1 && this.navigator.serviceStarted && TextUtils.equals(DriverOrderNavigator.access$10800(), "true")) {
                        if (text.startsWith("开始导航")) {
                            text = text.substring(0, text.indexOf("航") + 1) + "," + PerformanceMonitor.getInstance().getTtsContent() + text.substring("开始导航".length());
                        } else if (text.startsWith("准备出发")) {
                            text = text.substring(0, text.indexOf("发") + 1) + "," + PerformanceMonitor.getInstance().getTtsContent() + text.substring("准备出发".length());
                        } else {
                            text = text + PerformanceMonitor.getInstance().getTtsContent();
                        }
                    }

                    DriverOrderNavigator.access$11100(this.navigator);
                    MapModeController.getInstance().play(text);
                    DriverOrderNavigator.access$11600(this.navigator);

                }

                this.navigator.startSpoken.put(orderId, "开始导航");
            }
        }
    }
