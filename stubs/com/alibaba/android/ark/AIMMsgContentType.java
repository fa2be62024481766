// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the kind of a message's content.
package com.alibaba.android.ark;

public enum AIMMsgContentType {
    CONTENT_TYPE_TEXT, CONTENT_TYPE_IMAGE, CONTENT_TYPE_AUDIO, CONTENT_TYPE_GEO, CONTENT_TYPE_CUSTOM
}
