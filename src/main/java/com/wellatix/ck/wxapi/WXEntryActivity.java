/*
 * Passes each lifecycle step and each WeChat SDK callback of this activity to
 * WxPayEntryActivityUtil and keeps no state itself. onCreate and onNewIntent hand over the
 * activity twice, once as the Activity and once as the IWXAPIEventHandler. onReq and onResp
 * forward the SDK request and response objects as they arrive.
 */
package com.wellatix.ck.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.autonavi.minimap.wxpay.WxPayEntryActivityUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return WxPayEntryActivityUtil.onCreatePanelMenu(featureId, menu);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WxPayEntryActivityUtil.onCreate(savedInstanceState, this, this);
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		WxPayEntryActivityUtil.onNewIntent(paramIntent, this, this);
	}

	@Override
	public void onReq(BaseReq paramBaseReq) {
		WxPayEntryActivityUtil.onReq(paramBaseReq, this);
	}

	@Override
	public void onResp(BaseResp paramBaseResp) {
		WxPayEntryActivityUtil.onResp(paramBaseResp, this);
	}

	/**
	 * 结束后关闭activity
	 */
	@Override
	public void finish() {
		WxPayEntryActivityUtil.finish(this);
		// The helper runs before super.finish(), so its work happens before the activity starts
		// closing.
		super.finish();
	}
}
