// Stand-in for the SCTX SDK handler com.amap.sctx.request.orderinfo.OrderInfoHandler: uploads the order status (POST "orderinfo").
package com.amap.sctx.request.orderinfo;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.BaseResult;

public class OrderInfoHandler extends BaseRequest {
    public OrderInfoHandler(Context context, OrderInfoRequest r) { super(context, r.info, BaseResult.class); }
}
