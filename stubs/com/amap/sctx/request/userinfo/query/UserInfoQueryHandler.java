// Stand-in for the SCTX SDK handler com.amap.sctx.request.userinfo.query.UserInfoQueryHandler (POST "userinfo/query").
package com.amap.sctx.request.userinfo.query;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;

public class UserInfoQueryHandler extends BaseRequest {
    public UserInfoQueryHandler(Context context, UserInfoQueryRequest r) { super(context, r, UserInfoQueryResult.class); }
}
