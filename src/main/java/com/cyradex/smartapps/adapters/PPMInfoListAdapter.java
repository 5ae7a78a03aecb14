package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyradex.smartapps.R;

/**
 * Builds one row per entry in ppmAct for the PPM info dialog; ppmLbl and ppmAmt must be at least
 * as long, or getView throws an index error.
 */
public class PPMInfoListAdapter extends BaseAdapter {

	Context context;
	/**
	 * The arrays are kept by reference, not copied; later changes show on the next redraw.
	 */
	String[] ppmActList,ppmLblList,ppmAmtList;

	public PPMInfoListAdapter(Context cntxt,String[] ppmAct,String[] ppmLbl,String[] amount) {
		super();
		context = cntxt;
		ppmActList = ppmAct;
		ppmLblList = ppmLbl;
		ppmAmtList = amount;
	}

	@Override
	public int getCount() {
		// The row count comes from ppmAct alone. A null ppmAct throws here.
		return ppmActList.length;
	}

	@Override
	public String getItem(int i) {
		// Rows are read from the arrays by position, never through getItem.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and the recycled view is ignored.
		View vi = inflater.inflate(R.layout.ppm_info_list, parent, false);
		TextView actNo = (TextView)vi.findViewById(R.id.actNo);
		TextView ppmLabel = (TextView)vi.findViewById(R.id.ppmLabel);
		TextView amtVal = (TextView)vi.findViewById(R.id.amtVal);
		actNo.setText(ppmActList[position]);
		ppmLabel.setText(ppmLblList[position]);
		// The amount is shown as given with a "$" prefix; it is not formatted here.
		amtVal.setText("$"+ppmAmtList[position]);
		return vi;
	}
}
