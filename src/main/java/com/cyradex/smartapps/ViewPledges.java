/*
 * Fragment that shows the pledges already loaded into the ViewPledgesPojo singleton in a list,
 * with the member separator from its arguments as the header. It issues no request of its own. The
 * adapter is built from the activity, and a "not found" label is shown when the singleton has no
 * items.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.adapters.ViewPledgesListAdapter;
import com.cyradex.smartapps.pojo.ViewPledgesPojo;

import java.util.HashMap;

@SuppressLint("NewApi")
public class ViewPledges extends Fragment {
	public String viewL = null, mbrsep = null,pos;
	private View layout_view;
	private ListView viewpledgesListView;
	private HashMap<String, Object> intntValues;
	private TextView viewpledges_not_found;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Data.Account.currentActivity = 34;
		// Both values are read as strings, so a position stored under another type comes back
		// null.
		Bundle bundle = this.getArguments();
		if(bundle!=null){
		            mbrsep = bundle.getString("mbrsep");
		            pos    = bundle.getString("position");
		}
		
		 try{
	    		intntValues  = new HashMap<String, Object>();
	    		intntValues.put("mbrsep", mbrsep);
	    		intntValues.put("position",pos);
			 }
		 catch(Exception e){
			 	
		 }
		   
		 try {
		 // Installs the handler on whichever thread runs onCreateView. A SecurityException from
		 // setting it is ignored.
		 Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
		 @Override
		    public void uncaughtException(Thread thread, Throwable ex) {
		                // uncaught exceptions on this thread are passed on to its thread group
		                thread.getThreadGroup().uncaughtException(thread, ex);
		    }
		     });
		 } catch (SecurityException e) {
		 }
		
		layout_view = inflater.inflate(R.layout.view_pledges, container, false);
	
		((TextView)layout_view.findViewById( R.id.accountno )).setText(mbrsep);
		viewpledgesListView = (ListView)layout_view.findViewById(R.id.viewpledgesList);
		
		ViewPledgesListAdapter viewpledgesAdapter = new ViewPledgesListAdapter(getActivity());
		viewpledgesListView.setAdapter(viewpledgesAdapter);
		viewpledges_not_found = (TextView)layout_view.findViewById(R.id.viewpledges_not_found);
		ViewPledgesPojo viewPledgesPojo = ViewPledgesPojo.getViewPledgesPojo(getActivity());
		// A null item list counts as zero items, so the "not found" label appears both when the
		// list is null and when it is empty.
		int itemsSize = viewPledgesPojo.getViewPledgesItems() != null? viewPledgesPojo.getViewPledgesItems().size() : 0;
		
		if(itemsSize == 0){
			viewpledges_not_found.setVisibility(View.VISIBLE);
		}
		
		return   layout_view;

	}
	/**
	 * Returns the view inflated in onCreateView, and it stays null until that method has run.
	 */
	@Override
	public View getView(){
		 return layout_view;
	}
}
