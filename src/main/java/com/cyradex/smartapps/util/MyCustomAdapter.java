/*
 * Backs a list view with rows built from three parallel string arrays. For each position it
 * inflates the ppm_info_list row layout and fills its three text views with the account, label and
 * amount at that index.
 */
package com.cyradex.smartapps.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyradex.smartapps.R;

import java.text.DecimalFormat;

public class MyCustomAdapter extends BaseAdapter {
	
	Context cntxt;
	String ppmActList[];
	String ppmLblList[];
	String ppmAmtList[];
	int length;
	int layout ;
	
	/**
	 * The arrays are kept by reference. The label and amount arrays must be at least as long as
	 * the account array, because the account array alone sets the row count.
	 */
	public MyCustomAdapter(Context applicationContext,
			String[] ppmActList, String[] ppmLblList, String[] ppmAmtList) {
		
		cntxt = applicationContext;
		this.ppmActList = ppmActList;
		this.ppmLblList = ppmLblList;
		this.ppmAmtList = ppmAmtList;
		
	}

	@Override
	public int getCount() {
		return ppmActList.length;
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) cntxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listItemView = inflater.inflate(R.layout.ppm_info_list, parent, false);
		TextView ppmActView;
		TextView ppmLblView;
		TextView ppmAmtView;
		DecimalFormat formatter = new DecimalFormat("#,##0.00");
		ppmActView = (TextView) listItemView.findViewById(R.id.actNo);
		ppmLblView = (TextView) listItemView.findViewById(R.id.ppmLabel);
		ppmAmtView = (TextView) listItemView.findViewById(R.id.amtVal);
		
		ppmActView.setText(ppmActList[position]);
		ppmLblView.setText(ppmLblList[position]);
		// The amount string is shown as given with a dollar sign in front, so "12.50" becomes
		// "$12.50".
		ppmAmtView.setText("$"+ppmAmtList[position]);
		
		return listItemView;
	}

}
