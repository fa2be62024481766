// Stand-in for the SCTX SDK value class com.amap.sctx.SCTXRelayOrderInfo (a relay order; only carried along).
package com.amap.sctx;

public class SCTXRelayOrderInfo {
}
