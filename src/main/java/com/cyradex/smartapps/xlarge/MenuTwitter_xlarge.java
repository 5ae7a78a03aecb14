package com.cyradex.smartapps.xlarge;

import com.cyradex.smartapps.R;

/** The Twitter page: MenuFacebook_xlarge's screen with its own layout and URL. */
public class MenuTwitter_xlarge extends MenuFacebook_xlarge
{
	/**
	 * Only the layout and the page address differ from the Facebook screen.
	 */
	@Override
	protected int layout() {
		return R.layout.twitter;
	}

	@Override
	protected String url() {
		return appSettings.getTwitter();
	}
}
