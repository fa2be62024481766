/*
 * Builds one SCTXNaviViewOptions instance for the navigation view by translating the app's integer
 * codes into SDK enums. Every build call changes the same options object, which
 * MapStyleApplier.applyOptions reads when it is called. The class also defines integer constants
 * for map and angle modes, which NaviViewListenerBridge produces from SDK enums.
 */
package unnamed;

import com.amap.sctx.SCTXNaviViewOptions;

/**
 *
 * 界面配置类
 *
 *
 */
public final class NaviViewOptionsBuilder {
    /**
     * Shared target of every build method; replacing it discards the earlier settings.
     */
    public SCTXNaviViewOptions options;

    public NaviViewOptionsBuilder() {
        options = new SCTXNaviViewOptions();
    }

    /**
     * 构建角度模式
     * @param angleMode 0 车头朝上，1 正北朝上，其他按车头朝上
     */
    public final com.amap.sctx.SCTXNaviViewOptions buildAngleMode(int angleMode) {
        SCTXNaviViewOptions.NaviAngleMode angle;
        // For example, angleMode 2, the value of AngleModeConstants.NORTH_UP_MODE, is not a
        // recognised code here and yields car-up.
        switch (angleMode) {
            case 0:
                angle = SCTXNaviViewOptions.NaviAngleMode.CAR_UP_MODE;
                break;
            case 1:
                angle = SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE;
                break;
            default:
                angle = SCTXNaviViewOptions.NaviAngleMode.CAR_UP_MODE;
                break;
        }
        return options.setNaviAngleMode(angle);
    }

    public final SCTXNaviViewOptions setAutoChangeZoom(boolean z) {
        // Sets whether the SDK adjusts navigation zoom automatically, on the same shared options.
        return options.setAutoChangeNaviZoom(z);
    }

    /**
     * 构建底图模式
     * @param mapMode 11 自动，12 白天，13 夜间，其他按自动
     */
    public final com.amap.sctx.SCTXNaviViewOptions buildMapMode(int mapMode) {
        SCTXNaviViewOptions.NaviViewMapMode mapMode1;
        // Passing a MapModeConstants value here does not select that mode: DAY (2) hits the
        // default and yields AUTO.
        switch (mapMode) {
            case 11:
                mapMode1 = SCTXNaviViewOptions.NaviViewMapMode.AUTO;
                break;
            case 12:
                mapMode1 = SCTXNaviViewOptions.NaviViewMapMode.DAY;
                break;
            case 13:
                mapMode1 = SCTXNaviViewOptions.NaviViewMapMode.NEIGHT;
                break;
            default:
                mapMode1 = SCTXNaviViewOptions.NaviViewMapMode.AUTO;
                break;
        }
        return options.setNaviViewMapMode(mapMode1);
    }

    /**
     * 底图模式
     */
    public final static class MapModeConstants {
        private final static int[] modeValues;
        /**
         * 自动
         */
        public final static int AUTO = 1;
        /**
         * 白天
         */
        public final static int DAY = 2;
        /**
         * 夜间
         */
        public final static int NIGHT = 3;
        static {
            modeValues = new int[]{AUTO, DAY, NIGHT};
        }
        protected MapModeConstants() {}
    }

    /**
     * 方向模式
     */
    public final static class AngleModeConstants {
        private final static int[] angleValues;
        /**
         * 车头朝上
         */
        public final static int CAR_UP_MODE = 1;
        /**
         * 正北朝上
         */
        public final static int NORTH_UP_MODE = 2;
        static {
            angleValues = new int[]{CAR_UP_MODE, NORTH_UP_MODE};
        }
        protected AngleModeConstants() {}
    }
}
