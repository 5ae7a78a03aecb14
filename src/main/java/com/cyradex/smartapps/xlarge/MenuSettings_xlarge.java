/*
 * Shows the settings list: a device-name row and, when AppConfig allows it, a host row. onCreate
 * syncs the saved locations into Data.Account, copies the intent extras into fields, CountTimer
 * statics and an intntValues map, then wires up the list adapter and the click listener. Tapping
 * device name opens UpdateDeviceDialog and tapping host opens MenuHostSettings_xlarge. A BPP
 * maintenance listener shows either a user-id dialog or a change-password dialog when maintenance
 * completes.
 */
package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.dialog.ChangePasswordDialog;
import com.cyradex.smartapps.dialog.UpdateDeviceDialog;
import com.cyradex.smartapps.dialog.UserIdFragment;
import com.cyradex.smartapps.services.BPPMaintenanceService;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class MenuSettings_xlarge extends CountTimer 
{
	public String getSubscription = null;
	SoapObject Request;
	Timer mTimerSeconds;
	HashMap<String, Object> intntValues;
	boolean info = false,loc = false, chgStats;
	boolean flag = false;
	boolean errHandling = false;
	int pos;
	String mbrsep=null,viewL=null,errMessage,payH=null;
	String accountInfo, mtrReadData, acctPrflData, eBillData;
	public AlertDialog.Builder alert;
	ListView setsListV;
	TextView listItem;
	ImageView setImg;
	Button set;
	SharedPreferences app_Preferences;
    public String setLocations;
	String setProfile;
	Intent info_intent;
	String userName;
	/**
	 * Read and cleared by the BPP listener to choose between the user-id dialog and the
	 * change-password dialog.
	 */
	boolean user_id = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		
		curentInstance=this;
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		setLocations = sharedPreferences.getPrefLocations();
        
        // A saved locations string goes to Data.Account.locationDetails and callGetLocation keeps
        // its value; with nothing saved, callGetLocation becomes true.
        if(setLocations != null)
		{
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation)
			{
				Data.Account.callGetLocation=true;
			}
			else
			{
				Data.Account.callGetLocation=false;	
			}
		}
		else
		{
			Data.Account.callGetLocation=true;
		}
        
		Bundle bundle = getIntent().getExtras();
    	
    	// Without extras, the fields keep their declared defaults (null, or 0 for pos), and those
    	// defaults overwrite the CountTimer statics below.
    	if(bundle!=null){
        	payH = bundle.getString("PaymentHistory");
    		viewL = bundle.getString("viewmybill");
    		mbrsep = bundle.getString("mbrsep");
    		pos = bundle.getInt("position");
    		accountInfo = bundle.getString("AccountInfo");
    		getSubscription = bundle.getString("Alerts");
    		mtrReadData = bundle.getString("metrDtsData");
    		acctPrflData = bundle.getString("actPrflData");
    		eBillData = bundle.getString("eBillData");
    		levelizedBillData = bundle.getString("levelizedBillData");
        }
    	
    	CountTimer.payH = payH;
		CountTimer.viewL = viewL;
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		CountTimer.getSubscription = getSubscription;
		CountTimer.mtrReadData = mtrReadData;
		CountTimer.acctPrflData = acctPrflData;
		CountTimer.eBillData = eBillData;
		
		// Besides the account keys, this map carries "viewmybill" and "PaymentHistory", so those
		// values are handed on with the rest.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("Alerts", getSubscription);
		intntValues.put("metrDtsData", mtrReadData);
		intntValues.put("viewmybill", viewL);
		intntValues.put("PaymentHistory", payH);
		intntValues.put("levelizedBillData", levelizedBillData);
		
		// Only mbrsep and position are attached for the account info screen.
		info_intent = new Intent(MenuSettings_xlarge.this, AccountInfo_xlarge.class);
		
		info_intent.putExtra("mbrsep", mbrsep);
		info_intent.putExtra("position", pos);
		
		/*
		 * Start the account info screen in a new task
		 * */
		info_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		setsListV = (ListView)findViewById(R.id.setsList);
		listItem = (TextView)findViewById(R.id.setsListItem);
		setsListV.setAdapter(new MyCustomAdapter());
		setsListV.setTextFilterEnabled(true);
		// Taken from accountDtls at creation time, so a later change to the member number is not
		// reflected here.
		userName = accountDtls.getMemberNumber();
    	setsListV.setOnItemClickListener(settingsListListener);
    	setProfile = sharedPreferences.getDeviceName();
    	CountTimer.intntValues = intntValues;
	    // This class declares its own app_Preferences, which hides the inherited field, so the
	    // inherited copy is assigned explicitly through super.
	    super.app_Preferences = app_Preferences;
	    CountTimer.setLocations = setLocations;
	}
	
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}
	
	@Override
	public void onBackPressed() {
		return;
	}
	
	class MyCustomAdapter extends BaseAdapter 
	{
		String uid_txt;
		String[] list_items;
		int count;
		int[] list_items_drawables;
		
	    /**
	     * The labels, icons and count are built together so that the same index matches in all
	     * three; for example, with host settings hidden, count is 1 and only index 0 is ever
	     * requested.
	     */
	    public MyCustomAdapter() {

			if (appConfig.getHostSettingVisible()) {
				list_items = new String[]{ getString(R.string.device_name), getString(R.string.host)};
				list_items_drawables = new int[]{R.drawable.deviceicon, R.drawable.hosticon};
				count = 2;
			} else {
				list_items = new String[]{getString(R.string.device_name)};
				list_items_drawables = new int[] {R.drawable.deviceicon};
				count = 1;
			}
	    }

	    public int getCount() {
	        return count;
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * A new settingslist row is inflated for every call, and its title and icon are taken from
	     * the same position.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(R.layout.settingslist, parent, false);
	        TextView title = (TextView) row.findViewById(R.id.setsListItem);
	        setImg = (ImageView)row.findViewById(R.id.setsImg); 

	        title.setText(list_items[position]);
	        setImg.setImageResource(list_items_drawables[position]);
	        
		 return(row);
	    }
	}
	
	private AdapterView.OnItemClickListener settingsListListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
        	TextView tv = (TextView) v.findViewById(R.id.setsListItem);
        	String listText = tv.getText().toString();

        	// Rows are matched by their displayed text, so a row reacts only when the string
        	// resource reads exactly "Device Name" or "Host"; any other text does nothing.
        	switch (listText) {
				case "Device Name":
					// The dialog cannot be cancelled, so it closes only through its own buttons.
					DialogFragment newFragment = UpdateDeviceDialog.newInstance();
					newFragment.setCancelable(false);
					newFragment.show(getSupportFragmentManager(), "dialog");
					break;
				case "Host":
					Intent intent = new Intent(MenuSettings_xlarge.this, MenuHostSettings_xlarge.class);
					startActivity(intent);
					break;
			}
        }
    };
    
    private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener() {
		
		public void parseBPPResponse(String result) {}
		
		public void onBppMaintenanceComplete() {
			// With the flag set, the user-id dialog receives mbrsep and pos and the flag is then
			// cleared, so the next completion shows the change-password dialog instead.
			if(user_id){
				Bundle bundle = new Bundle();
				UserIdFragment userIdFragment = UserIdFragment.newInstance();
				bundle.putString("mbrsep", mbrsep);
				bundle.putInt("position", pos);
				userIdFragment.setArguments(bundle);
				userIdFragment.setCancelable(false);
				userIdFragment.show(getSupportFragmentManager(), "dialog");
				user_id = false;
			}
			else
			{
				Bundle bundle = new Bundle();

				ChangePasswordDialog changePasswordDialog = ChangePasswordDialog.newInstance();
				changePasswordDialog.setCancelable(false);
				// Both branches show their dialog under the tag "dialog", and neither can be
				// cancelled.
				changePasswordDialog.show(getSupportFragmentManager(),"dialog");
			}
		}
	};
}
