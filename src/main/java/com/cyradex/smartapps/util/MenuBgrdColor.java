package com.cyradex.smartapps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Gives the old-style options menu (Android below 3.0, icon menu) a plain dark background: the
 * activity's inflater colours each icon menu item view as it is created.
 */
public class MenuBgrdColor {

	/**
	 * Only views created under exactly this class name (case aside) are recoloured. Every other
	 * view is left to the inflater.
	 */
	private static final String ICON_MENU_ITEM_VIEW = "com.android.internal.view.menu.IconMenuItemView";

	public void setMenuBackground(final Activity activity) {
		try {
			activity.getLayoutInflater().setFactory(new LayoutInflater.Factory() {

				@Override
				public View onCreateView(String name, Context context, AttributeSet attrs) {
					if (name.equalsIgnoreCase(ICON_MENU_ITEM_VIEW)) {
						try {
							// The name is fully qualified, so no prefix is passed.
							final View view = activity.getLayoutInflater().createView(name, null, attrs);
							// The item sets its own background after creation, so the colour is
							// applied once the current layout pass is done.
							new Handler().post(new Runnable() {
								public void run() {
									view.setBackgroundColor(Color.DKGRAY);
								}
							});
							// Returning the view makes the inflater use this instance, the one the
							// posted colour change refers to.
							return view;
						} catch (InflateException e) {
						} catch (ClassNotFoundException e) {
						}
					}
					// Null lets the inflater create the view itself, also when creating the item
					// view above failed.
					return null;
				}
			});
		} catch (Exception e) {
			// An inflater can take only one factory; when one is set already the menu keeps its
			// default look.
			e.printStackTrace();
		}
	}
}
