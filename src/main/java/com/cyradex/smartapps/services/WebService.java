/*
 * Constructing it starts a background task whose doInBackground returns null and does nothing
 * else.
 */
package com.cyradex.smartapps.services;

import android.os.AsyncTask;

public class WebService{

	public WebService(String serviceName, String action){
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				return null;
			}
		}.execute();
	}
	
}
