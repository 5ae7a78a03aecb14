/*
 * Declares the options-menu handling that screens share: reacting to a selected item, setting item
 * visibility, deciding whether the Account item shows, and adding intent extras; the manager
 * argument lets an implementation call another instance's hooks.
 */
package com.cyradex.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;

public interface ActivityManagngService {

	public Intent addIntentExtras(Intent intent);
	
    public Intent configureMenuItemEvents(MenuItem item, Context context, HashMap<String, Object> intntValues, ActivityManagngService manager);

    public void prepareMenuOptions(Menu menu, Context context, ActivityManagngService manager);
    
	public boolean isAccountMenuItemVisble(Context context);
	
	public void setVisibileOrInvisble(MenuItem item, Context context);

}
