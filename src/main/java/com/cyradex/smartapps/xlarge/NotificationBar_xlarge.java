package com.cyradex.smartapps.xlarge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;

/**
 * Shows one notification message passed in the launching intent in a single black TextView.
 */
public class NotificationBar_xlarge extends Activity {
/**
 * This class extends activity and displays the notification message passed
 * in the intent to the User
 */

protected int NotificationId;
Button slideHandleButton;
SlidingDrawer slidingDrawer;
String res = "null";

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main1);

	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	// A crash on this thread starts a "Communication Failure" toast, then is passed on to the default
	// crash handling.
	Thread.currentThread().setUncaughtExceptionHandler( 
		new Thread.UncaughtExceptionHandler() { 
			@Override 
			public void uncaughtException(Thread thread, Throwable ex) { 
				// The toast is shown from a new thread with its own Looper, because the crashing
				// thread cannot keep running its looper; Looper.loop() keeps that thread alive so
				// the toast can be displayed.
				new Thread() { 
					@Override 
					public void run() { 
						Looper.prepare();
						Toast.makeText(NotificationBar_xlarge.this, "Communication Failure", Toast.LENGTH_LONG).show();
						Looper.loop();
					 } 
				 }.start(); 
				thread.getThreadGroup().uncaughtException(thread, ex);
			 } 
		 }); 
	// Getting the message from the intent
	res = getIntent().getStringExtra(Data.Account.fcmMsgKey);
	// If the extra is absent, msg is null and the TextView ends up empty.
	String msg = res;

	Display display = getWindowManager().getDefaultDisplay();
	int width = display.getWidth();
	int height = display.getHeight();
	
	// Getting UI element i.e., TextView to display the contents
	TextView txtView = (TextView) findViewById(R.id.label);
	txtView.setTextColor(Color.BLACK);

	// Setting the contents to the UI element
	txtView.setText(msg);
	
}
}
