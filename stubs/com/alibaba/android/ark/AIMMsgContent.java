// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the content of a message: its type and the part of that type.
package com.alibaba.android.ark;

public final class AIMMsgContent {
    public AIMMsgContentType contentType;
    public AIMMsgTextContent textContent;
    public AIMMsgImageContent imageContent;
    public AIMMsgAudioContent audioContent;
    public AIMMsgGeoContent geoContent;
    public AIMMsgCustomContent customContent;
}
