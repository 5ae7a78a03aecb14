/*
 * Activity that only sets the fragment_layout_xlarge layout, with no other setup.
 */
package com.cyradex.smartapps.xlarge;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyradex.smartapps.R;

public class TestActvt extends Activity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
	}
}
