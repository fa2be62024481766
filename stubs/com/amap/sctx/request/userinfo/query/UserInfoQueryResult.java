// Stand-in for the SCTX SDK answer com.amap.sctx.request.userinfo.query.UserInfoQueryResult (data: the passenger's position).
package com.amap.sctx.request.userinfo.query;

import com.amap.sctx.request.BaseResult;

public class UserInfoQueryResult extends BaseResult {
}
