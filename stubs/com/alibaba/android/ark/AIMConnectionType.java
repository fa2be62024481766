// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): how the long link connects (only Bifrost is named).
package com.alibaba.android.ark;

public enum AIMConnectionType {
    CONNECTION_TYPE_BIFROST
}
