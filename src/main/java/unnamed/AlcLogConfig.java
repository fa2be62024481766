/*
 * Holds the settings for the native log library: app key and version, network hooks, two
 * cloud-strategy slots, batch and file limits, expiration, and the debug and switch flags with
 * custom group toggles. The static getters and setters each take the target instance as an
 * argument, and every setter returns the value it stored. The two static limits are shared by all
 * instances and have no setters. ConfigHolder builds one instance with the defaults.
 * AlcLogManager.init reads debug, expirationDays, customGroups and switchFlags from it.
 */
package unnamed;

import android.util.LongSparseArray;

import com.autonavi.jni.alc.inter.IALCCloudStrategy;
import com.autonavi.jni.alc.inter.IALCNetwork;
import com.autonavi.jni.alc.inter.IALCRecordNetwork;

public final class AlcLogConfig {
        public int batchSize;

        public static String getAppKey(AlcLogConfig config) {
                return config.appKey;
        }

        public AlcLogConfig() {
        super();
    }

        /**
         * Number of days passed unchanged to ALCManager.setExpirationTime during init; it defaults
         * to 14.
         */
        int expirationDays = 14;
        public int maxFileCount;
        /**
         * Written only by setStrategy and separate from the public cloudStrategy field, so setting
         * one leaves the other unchanged.
         */
        private IALCCloudStrategy strategy;
        public boolean debug = false;
        /**
         * 150 * 1024 = 153600. The value is static, so every config reads the same value through
         * getMaxStorageBytes.
         */
        private static int maxStorageBytes = 150 * 1024;
        /**
         * Maps a group ID key to a Boolean enable flag. Init casts each value to Boolean, so a
         * value of any other type fails when debug is on.
         */
        LongSparseArray customGroups = new LongSparseArray<>();
        /**
         * Bit mask read by init only in debug mode: bit 0x1 turns on console recording and bit 0x2
         * turns on storage recording. The default 3 (binary 11) enables both; 2 enables storage
         * only.
         */
        int switchFlags = 3;
        public IALCNetwork network;

        public long expiration = 0;
        public IALCRecordNetwork recordNetwork;
        private static int maxRecordCount = 20;
        public String appKey;
        public String appVersion;
        public int logFlag;
        public IALCCloudStrategy cloudStrategy;

        public static String getAppVersion(AlcLogConfig config) {
                return config.appVersion;
        }

        public static IALCNetwork getNetwork(AlcLogConfig config) {
                return config.network;
        }

        public static int getMaxFileCount(AlcLogConfig mLogConfig) {
                return mLogConfig.maxFileCount;
        }

        public static int getBatchSize(AlcLogConfig mLogConfig) {
                return mLogConfig.batchSize;
        }

        public static int getMaxStorageBytes() {
                return maxStorageBytes;
        }

        public static int getMaxRecordCount() {
                return maxRecordCount;
        }

        /**
         * Returns its argument, so a call can set the field and pass the value on in the same
         * expression; the other setters follow the same pattern.
         */
        public static int setMaxFileCount(AlcLogConfig config, int maxFileCount) {
                config.maxFileCount = maxFileCount;
                return maxFileCount;
        }

        public static IALCCloudStrategy setStrategy(AlcLogConfig config, IALCCloudStrategy strategy) {
                config.strategy = strategy;
                return strategy;
        }

        public static IALCNetwork setNetwork(AlcLogConfig config, IALCNetwork network) {
                config.network = network;
                return network;
        }

        public static IALCRecordNetwork setRecordNetwork(AlcLogConfig config, IALCRecordNetwork recordNetwork) {
                config.recordNetwork = recordNetwork;
                return recordNetwork;
        }

        public static String setAppKey(AlcLogConfig config, String appKey) {
                config.appKey = appKey;
                return appKey;
        }

        /**
         * Always clears the flag and returns the constant false.
         */
        public static boolean disableDebug(AlcLogConfig config) {
                config.debug = false;
                return false;
        }

        public static int setBatchSize(AlcLogConfig config, int batchSize) {
                config.batchSize = batchSize;
                return batchSize;
        }

        public static String setAppVersion(AlcLogConfig config, String appVersion) {
                config.appVersion = appVersion;
                return appVersion;
        }

        /**
         * Owns one freshly constructed config with default values, created when the holder is
         * built.
         */
        public static final class ConfigHolder {

                public AlcLogConfig config;

                public ConfigHolder() {
                        super();
                        AlcLogConfig config = new AlcLogConfig();
                        this.config = config;
                }
        }

}
