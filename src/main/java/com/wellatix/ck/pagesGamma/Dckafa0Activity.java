/*
 * Shows a fixed layout resource when created; it keeps no state and handles no input of its own.
 */
package com.wellatix.ck.pagesGamma;

import android.app.Activity;
import android.os.Bundle;

import com.wellatix.ck.R;

public class Dckafa0Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blm_com_wellatix_ck_xuiqpd3_activity_dckafa0);
	}

}
