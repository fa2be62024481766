// Stand-in for the SCTX SDK test settings com.amap.sctx.SCTXTestConfig: kept as set.
package com.amap.sctx;

public final class SCTXTestConfig {
    public static boolean testEnabled;
    public static int testEnv;
    public static String testKey;

    public static void setTestEnable(boolean enabled, int env) { testEnabled = enabled; testEnv = env; }

    public static void setTestKey(String key) { testKey = key; }
}
