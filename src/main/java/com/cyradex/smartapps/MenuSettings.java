/*
 * Builds a settings screen as a fragment. onCreateView inflates the layout, copies account values
 * from the fragment arguments into fields and a map, and fills a ListView with one or two rows
 * through an inner adapter. A tapped row is resolved by its displayed text. The device-name row
 * swaps an UpdateDeviceDialog into the main content container through the static MainActivity.ft
 * and MainActivity.fragment, and the host row starts MenuHostSettings. A maintenance listener
 * replaces the content with either a user-id screen or a change-password screen, chosen by the
 * user_id flag.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.dialog.ChangePasswordDialog;
import com.cyradex.smartapps.dialog.UpdateDeviceDialog;
import com.cyradex.smartapps.dialog.UserIdFragment;
import com.cyradex.smartapps.services.BPPMaintenanceService;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class MenuSettings extends AppFragmentManager
{
    /**
     * The inflated root, kept so getView can return it before the fragment's view is attached.
     */
    private View layout_view;
    Bundle extras;
    ListView setsListV;
    TextView listItem;
    Button set;
    EditText url;
    public EditText hintVal, newPwdVal;
    String mbrsep = null, viewL = null, payH = null;
    String userName;
    Intent i;
    SharedPreferences app_Preferences;
    public AlertDialog.Builder alert ;
    public String setLocations;
    ImageView setImg;
    Timer mTimerSeconds;
    String accountInfo,mtrReadData,eBillData,acctPrflData, setProfile;
    public String getSubscription = null;
    boolean info = false, loc = false, flag = false, errHandling = false;
    /**
     * Copies of the argument values, keyed by the same names the argument bundle uses.
     */
    HashMap<String, Object> intntValues;
    /**
     * user_id picks which screen bppMaintenanceListener opens next; it is set back to false after
     * the user-id screen is shown.
     */
    boolean chgStats = false, user_id = false;
    String errMessage;
    SoapObject Request;
    int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        extras = getArguments();
        layout_view = inflater.inflate(R.layout.set, container, false);

        try{
            // Replaces the handler for the calling thread, which here is the UI thread. Uncaught
            // exceptions are printed and then passed to the default handler.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable ex)
                {
                    ex.printStackTrace();
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                    }
                }
            });
        }
        catch(SecurityException exception){}

        AutoPay_CreditCard.isinAutoPayCreditcard=false;
        AutoPay_Echeck.isinAutoPayEcheck=false;

        // Without arguments every copied value stays null and pos stays 0, and those are the
        // values that go into intntValues.
        if(extras!=null){
            payH=extras.getString("PaymentHistory");
            viewL=extras.getString("viewmybill");
            mbrsep = extras.getString("mbrsep");
            pos=extras.getInt("position");
            accountInfo=extras.getString("AccountInfo");
            getSubscription = extras.getString("Alerts");
            mtrReadData=extras.getString("metrDtsData");
            acctPrflData=extras.getString("actPrflData");

            eBillData=extras.getString("eBillData");
        }
        // Any member separator from the argument bundle is replaced by the one in Data.Account, so
        // the shared account state wins over the argument.
        mbrsep=Data.Account.membersep;
        intntValues=new HashMap<String, Object>();
        intntValues.put("mbrsep", mbrsep);
        intntValues.put("position", pos);
        intntValues.put("Alerts", getSubscription);
        intntValues.put("metrDtsData", mtrReadData);
        intntValues.put("viewmybill",viewL);
        intntValues.put("PaymentHistory", payH);
        intntValues.put("actPrflData", acctPrflData);
        intntValues.put("eBillData", eBillData);

        app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        setLocations = sharedPreferences.getPrefLocations();


        // getView() is called here before onCreateView returns, when super.getView() is still
        // null, so these lookups go through the overridden getView and search layout_view.
        setsListV = (ListView)getView().findViewById(R.id.setsList);
        listItem=(TextView) getView().findViewById(R.id.setsListItem);

        // The adapter decides in its constructor whether the host row exists, so the row count is
        // fixed for this adapter instance.
        setsListV.setAdapter(new MyCustomAdapter());
        setsListV.setTextFilterEnabled(true);

        i=new Intent(getActivity(),AccList.class);

        userName=accountDtls.getMemberNumber();
        setsListV.setOnItemClickListener(settingsListListener);
        return layout_view;
    }

    // Falls back to the inflated layout while the fragment's view is not attached yet
    @Override
    public View getView() {
        View v = super.getView();
        if(v == null)
        {
            return layout_view;
        }

        return v;
    }

    private AdapterView.OnItemClickListener settingsListListener=new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The action is chosen by the row's label text, read back from the tapped row view,
            // not by position; a label that matches neither case does nothing.
            String selectedItem = ((TextView) view.findViewById(R.id.setsListItem)).getText().toString();

            switch (selectedItem) {
                case "Device Name":
                    // MainActivity.ft and MainActivity.fragment are static and shared across
                    // screens; the new transaction replaces whatever is in
                    // activity_main_content_fragment.
                    MainActivity.ft = getActivity().getSupportFragmentManager().beginTransaction();
                    MainActivity.fragment = new UpdateDeviceDialog();

                    // The dialog gets the member separator and position from Data.Account, not
                    // from this fragment's own arguments.
                    Bundle b = new Bundle();
                    b.putString("mbrsep", Data.Account.membersep);
                    b.putInt("position", Data.Account.position);
                    MainActivity.fragment.setArguments(b);

                    MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
                    MainActivity.ft.commit();

                    break;
                case "Host":
                    startActivity(
                            new Intent(getActivity(), MenuHostSettings.class)
                    );
                    break;
            }
        }
    };

    /**
     * Backs the list with two parallel arrays, labels and icons, indexed by row position; count
     * must equal their length for getView's indexing to stay in range.
     */
    class MyCustomAdapter extends BaseAdapter
    {
        String[] list_items;
        int[] list_items_drawables;
        int count;
        String uid_txt;
        public MyCustomAdapter(){
            // With the host setting visible the list has two rows, device name then host;
            // otherwise it has only device name, so count is 2 or 1.
            if(appConfig.getHostSettingVisible())
            {
                list_items = new String[]{
                        getString(R.string.device_name),
                        getString(R.string.host)};
                list_items_drawables = new int[]
                {
                    R.drawable.deviceicon,
                    R.drawable.hosticon};
                this.count=2;
            }
            else
            {
                list_items = new String[]{
                        getString(R.string.device_name)};
                list_items_drawables = new int[]
                {
                    R.drawable.deviceicon};
                this.count=1;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are kept, so callers get null; onItemClick reads the label from the
            // row view instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call, and its setsListItem text is what
            // settingsListListener later reads to choose the action. setImg is a fragment field,
            // so it ends up holding the image view of the last row built.
            View view = getActivity().getLayoutInflater().inflate(R.layout.settingslist, parent, false);
            TextView lstText = (TextView) view.findViewById(R.id.setsListItem);
            setImg = (ImageView) view.findViewById(R.id.setsImg);
            lstText.setText(list_items[position]);
            setImg.setImageResource(list_items_drawables[position]);
            return view;
        }
    }

    /**
     * Runs after a maintenance step completes and moves the content area to the next credentials
     * screen, passing the current member separator and position as arguments.
     */
    private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener() {

        @Override
        public void onBppMaintenanceComplete() {
            MainActivity.ft = getActivity().getSupportFragmentManager().beginTransaction();

            Bundle b1 = new Bundle();
            b1.putString("mbrsep", Data.Account.membersep);
            b1.putInt("position", Data.Account.position);

            // With user_id set, the user-id screen opens and the flag is cleared, so the next
            // completion goes to the change-password screen; both paths set Login.chgStats.
            if (user_id) {
                // FromMain is added only when the account was not reached from the account list.
                if (!Data.Account.fromAcctList)
                {
                    b1.putBoolean("FromMain", true);
                }
                MainActivity.fragment = new UserIdFragment();
                MainActivity.fragment.setArguments(b1);
                MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
                MainActivity.ft.commit();

                Login.chgStats = true;
                user_id = false;
            }
            else
            {
                MainActivity.fragment = new ChangePasswordDialog();
                MainActivity.fragment.setArguments(b1);
                MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
                MainActivity.ft.commit();

                Login.chgStats = true;
            }
        }

        @Override
        public void parseBPPResponse(String response) {

        }
    };
}
