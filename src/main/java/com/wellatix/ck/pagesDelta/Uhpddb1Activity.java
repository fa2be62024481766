/*
 * Shows a fixed layout resource when created; it keeps no state and handles no input of its own.
 */
package com.wellatix.ck.pagesDelta;

import android.app.Activity;
import android.os.Bundle;

import com.wellatix.ck.R;

public class Uhpddb1Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blm_com_wellatix_ck_zfdnml11_activity_uhpddb1);
	}

}
