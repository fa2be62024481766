// Stand-in base of the SCTX SDK's server answers: the answer's code (0 = ok), message and data.
package com.amap.sctx.request;

import org.json.JSONObject;

public class BaseResult {
    public int errorCode;
    public String errorMessage, errorDetail;
    public JSONObject data;
}
