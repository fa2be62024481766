/*
 * Activity that handles DingTalk share callbacks, keeping no state of its own and forwarding
 * creation, finishing, panel-menu creation, requests and responses to the matching static methods
 * of DDShareActivityUtil.
 */
package com.wellatix.ck.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.autonavi.minimap.ddshare.DDShareActivityUtil;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
	@Override
	public void finish() {
		// The helper runs before super.finish, so it acts while the activity has not yet begun
		// finishing.
		DDShareActivityUtil.finish(this);
		super.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate; this fills both trailing arguments because the class is
		// itself an IDDAPIEventHandler.
		DDShareActivityUtil.onCreate(savedInstanceState, this, this);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return DDShareActivityUtil.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public void onReq(BaseReq req) {
		DDShareActivityUtil.onReq(req, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		DDShareActivityUtil.onResp(resp, this);
	}
}
