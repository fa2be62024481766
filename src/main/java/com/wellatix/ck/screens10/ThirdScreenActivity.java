/*
 * Screen whose only behaviour is showing layout blm_com_wellatix_ck_grvjtk10_activity_fyawsc2 as
 * its full content, set once during onCreate.
 */
package com.wellatix.ck.screens10;

import android.app.Activity;
import android.os.Bundle;

import com.wellatix.ck.R;

public class ThirdScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blm_com_wellatix_ck_grvjtk10_activity_fyawsc2);
	}
}
