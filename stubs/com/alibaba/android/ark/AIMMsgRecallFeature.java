// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): who recalled a message.
package com.alibaba.android.ark;

public final class AIMMsgRecallFeature {
    public String code;
    private final AIMMsgRecallType operatorType;

    public AIMMsgRecallFeature(AIMMsgRecallType operatorType, String code) {
        this.operatorType = operatorType;
        this.code = code;
    }

    public AIMMsgRecallType getOperatorType() {
        return operatorType;
    }
}
