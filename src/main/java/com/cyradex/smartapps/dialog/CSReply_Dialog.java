/*
 * A dialog fragment lets the member type a reply to an existing customer-service case and posts it
 * as a "PostCustomerCaseUpdate" request. The CSMsg passed in under "csMsg" supplies the case's
 * reference number, category, priority, status and subject, and the typed text becomes the
 * message. On submit, createInputData rebuilds the property lists that RequestService serializes,
 * and then the request runs. When the request completes, the registered callback is told to
 * reload; on a communication failure, an alert is shown instead.
 */
package com.cyradex.smartapps.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;
import com.cyradex.smartapps.params.CSCase_ReplyUpdate;
import com.cyradex.smartapps.pojo.CSMsg;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;

import java.util.ArrayList;
import java.util.HashMap;

import org.custom.ksoap2.serialization.PropertyInfo;

public class CSReply_Dialog extends AppDialogFragmentManager {
	EditText message;
	Button submit, cancel;
	CSMsg csCommunication;
	
	private OnCSReply_DialogCallback csReply_DialogCallback;
	
	/**
	 * Notified after a reply request completes so the host can reload. It is set through
	 * setOnCSReply_DialogCallback, and the call is skipped when nothing is set.
	 */
	public static interface OnCSReply_DialogCallback{
		public void csreply_needreload();
	}
	
	/**
	 * These lists are rebuilt on every submit, so each request carries only its own properties.
	 */
	ArrayList<PropertyInfo> pi_list = new ArrayList<PropertyInfo>();
	ArrayList<String> classnames = new ArrayList<String>();
	ArrayList<Class> classes = new ArrayList<Class>();
	
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {

		// Registers this fragment in the base-class fields as the current dialog page before
		// super.onCreateView runs.
		currentFragment  = this;
		currentPage = "CUSTOMER-CASE-REPLY-DIALOG";
		dialog = this;
		isDialog = true;
		
		super.onCreateView(inflater, parent, savedInstanceState);

		View view = inflater.inflate(R.layout.add_cs_msg, parent, false);
		
		Bundle arguments = getArguments();
		// With no arguments this line throws; a missing "csMsg" key leaves csCommunication null.
		csCommunication = (CSMsg) arguments.getSerializable("csMsg");	
		initRefs(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog  = getDialog();
		if(dialog!=null){
			// Full screen width, height fitted to content. It is set in onStart because the
			// dialog's window is in place by then.
			dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
		}
	}

	void initRefs(final View view){
		message = (EditText) view.findViewById(R.id.message);
		submit = (Button) view.findViewById(R.id.submit);
		cancel = (Button) view.findViewById(R.id.cancel);
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertBoxes alertBoxes = new AlertBoxes();
				// Whitespace-only text counts as empty, so nothing is sent.
				if(message.getText().toString().trim().isEmpty()){
					alertBoxes.alertUtil(getActivity(), "Message: The required field is empty.");
				}else{
					try{
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("memberSep", MainActivity.mbrsep);	
						// Must run before executeComplexRequest so the lists handed over carry
						// this submit's values.
						createInputData();
						RequestService service = new RequestService(getActivity(), new CSReply_CreateListener(), "PostCustomerCaseUpdate", headers, "Member Communications", "Please wait...");
						// classnames and classes are parallel lists (one entry each here),
						// separate from the two-entry property list.
						service.executeComplexRequest(pi_list, classnames, classes);
						service.execute();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getDialog().isShowing())
					getDialog().dismiss();
			}
		});
	}
	
	void createInputData(){
		pi_list = new ArrayList<PropertyInfo>();
		classnames = new ArrayList<String>();
		classes = new ArrayList<Class>();
		try{
		   String mem_no = Data.Account.membersep;
		   
		   PropertyInfo pi = new PropertyInfo();
			pi.setName("memberSep");
			// Dashes are stripped and the value is typed as LONG, so "12-345" is sent as "12345".
			pi.setValue(mem_no.replace("-", ""));
			pi.setType(PropertyInfo.LONG_CLASS);
			pi_list.add(pi);
		
		   // Properties 0 to 6 are the reference number widened to long, then category, priority,
		   // status, subject, the untrimmed typed message, and an empty last field.
		   CSCase_ReplyUpdate cscru = new CSCase_ReplyUpdate();
		   cscru.setProperty(0, (long)csCommunication.getRef_no());
		   cscru.setProperty(1, Integer.valueOf(csCommunication.getCategory()));
		   cscru.setProperty(2, Integer.valueOf(csCommunication.getPriority()));
		   cscru.setProperty(3, Integer.valueOf(csCommunication.getStatus()));
		   cscru.setProperty(4, csCommunication.getSubject());
		   cscru.setProperty(5, message.getText().toString());
		   cscru.setProperty(6, "");
		   
		   PropertyInfo pis2 = new PropertyInfo();
			pis2.setName("supportCase");
			pis2.setValue(cscru);
			pis2.setType(cscru.getClass());
			pi_list.add(pis2);
			
			// Pairs the name "CSCase_ReplyUpdate" with its class at the same index.
			classnames.add("CSCase_ReplyUpdate");
			classes.add(new CSCase_ReplyUpdate().getClass());
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	class CSReply_CreateListener implements RequestService.ResponseListener{
		@Override
		public void parseResponse(String result) {
			
		}

		@Override
		public void onRequestComplete() {
			if(csReply_DialogCallback != null)
				csReply_DialogCallback.csreply_needreload();
		}

		@Override
		public void onCommunicationFailure() {
			AlertBoxes alertBoxes = new AlertBoxes();
			alertBoxes.alertUtilWtLisner(getActivity(), "Communication error has occurred. Please try again later..", getOkLisner());
		}
		
	}
	
	/**
	 * Dismisses only the error alert it is attached to, so the reply dialog stays open for another
	 * try.
	 */
	DialogInterface.OnClickListener getOkLisner() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				dialog.dismiss();	
			}
		};
		return listener;
	}
	
	public void setOnCSReply_DialogCallback(OnCSReply_DialogCallback call){
		csReply_DialogCallback = call;
	}
	

	
}
