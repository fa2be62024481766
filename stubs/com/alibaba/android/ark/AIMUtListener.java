// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): statistics reports of the SDK.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AIMUtListener {
    public abstract void OnSuccessReport(String module, String point, HashMap<String, String> message);
    public abstract void OnFailReport(String module, String point, int code, String errMsg, HashMap<String, String> message);
    public abstract void OnCountReport(String module, String point, double value, HashMap<String, String> message);
    public abstract void OnStatRegister(String module, String point, ArrayList<String> dimensions, ArrayList<String> measures);
    public abstract void OnStatReport(String module, String point, HashMap<String, String> dimensions, HashMap<String, Double> measures);
}
