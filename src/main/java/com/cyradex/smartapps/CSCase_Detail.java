/*
 * Shows one support case: its number, status, meter, subject, category, priority and time, with a
 * list of its replies. Arguments are read first so the account label and meter lookup use the
 * right member. The labels and lists are then filled from the shared MessagePojo. The reply icon
 * opens a reply dialog; when that dialog asks for a reload, the case details are fetched again.
 * The back icon reloads communications, then case categories, and only then opens the support-case
 * list.
 */
package com.cyradex.smartapps;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.adapters.MsgReplyAdapter;
import com.cyradex.smartapps.dialog.CSReply_Dialog;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.CSMsg;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.services.GetCSCaseDetails;
import com.cyradex.smartapps.services.GetCSCategories;
import com.cyradex.smartapps.services.GetCommunicationsService;
import com.cyradex.smartapps.xlarge.MessageList_xlarge;

import java.util.HashMap;

public class CSCase_Detail extends AppFragmentManager {
	
	private View layout_view;
	MessagePojo messagePojo;
	CSMsg csMsg;
	
	TextView caseNo,timestamp,status,meter_no,category,priority,subject;
	ImageView new_reply,back_nav;
	ListView reply_msg_list;
	String messageType;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These screen markers are set before the parent's onCreateView runs.
		currentFragment = this;
		currentPage = getString(R.string.membercommunications_screen_title);
		Data.Account.currentActivity = 35;
		
		super.onCreateView(inflater, container, savedInstanceState);
		layout_view = inflater.inflate(R.layout.cs_case_detail, container, false);
		// Runs before initReferences, which needs mbrsep and pos for the account label.
		readArguments();
		initReferences(layout_view);
		messagePojo = MessagePojo.getMessagePojo(getActivity());
		

		// On extra-large screens readArguments used the activity extras. Here csMsg and mbrsep are
		// read again from the fragment's own arguments, so that mbrsep replaces the earlier value.
		Bundle bnd = getArguments();
		csMsg =(CSMsg) bnd.getSerializable("csMsg");
		mbrsep = bnd.getString("mbrsep");
		setData();
		setListData();
		return layout_view;
	}
	
	void initReferences(View layout_view){
		caseNo = (TextView) layout_view.findViewById(R.id.caseNo);
		timestamp = (TextView) layout_view.findViewById(R.id.timestamp);
		status = (TextView) layout_view.findViewById(R.id.status);
		meter_no = (TextView) layout_view.findViewById(R.id.meter_no);
		category = (TextView) layout_view.findViewById(R.id.category);
		priority = (TextView) layout_view.findViewById(R.id.priority);
		subject = (TextView) layout_view.findViewById(R.id.subject);
		new_reply = (ImageView) layout_view.findViewById(R.id.new_reply);
		reply_msg_list = (ListView) layout_view.findViewById(R.id.reply_msg_list);
		back_nav = (ImageView) layout_view.findViewById(R.id.back_nav);
		
		try {
			// Shows mbrsep when it is present; otherwise shows the member number of the member at
			// pos.
			if(!deviceConfig.getIsXlargeScreen()){
				TextView label = (TextView) layout_view.findViewById(R.id.accountno);
				if(mbrsep!=null && mbrsep.length()>0)
					label.setText(mbrsep);
				else
					label.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getMemberSep());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void setData(){
		// One try covers every label, so a missing map entry or a null field stops the labels
		// after it.
		try {
		caseNo.setText(csMsg.getRef_no()+"");
		status.setText((CharSequence) messagePojo.getStatusMap().get(csMsg.getStatus().trim()));
		meter_no.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getMeter());
		subject.setText(csMsg.getSubject());
		
		// For status "3", replies are turned off and the icon is greyed.
		if(csMsg.getStatus().trim().equals("3")){
			new_reply.setEnabled(false);
			
			new_reply.setColorFilter(Color.argb(255, 105, 105, 105));
		}
		
		
		category.setText(messagePojo.getCategoryById(csMsg.getCategory().trim()).getCat_title());
		priority.setText(((String) messagePojo.getPriorityMap().get(csMsg.getPriority())).trim());
		timestamp.setText(csMsg.getTimeStamp());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// The listeners are set in their own try, so they are still attached when filling the
		// labels fails.
		try {
		back_nav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCommunications();
			}
		});
		
		new_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try
				{
					v.setEnabled(true);
					
					final CSReply_Dialog csReply = new CSReply_Dialog();
					Bundle bnd = new Bundle();
					bnd.putSerializable("csMsg", csMsg);
					csReply.setArguments(bnd);
					csReply.show(getFragmentManager(), "dialog");
					// On reload the dialog is dismissed, the case details are fetched again, and
					// the reply icon is disabled. A failure while opening the dialog also disables
					// the icon.
					csReply.setOnCSReply_DialogCallback(new CSReply_Dialog.OnCSReply_DialogCallback() {
						
						@Override
						public void csreply_needreload() {
							csReply.dismiss();
							refreshCSCommunications();
							v.setEnabled(false);
						}
					});
					
					
				}catch (Exception e) {
					e.printStackTrace();
					v.setEnabled(false);
				}
				
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	void setListData(){
		try {
		MsgReplyAdapter csAdapter =	new MsgReplyAdapter(messagePojo.getCommunications(), getActivity());
		reply_msg_list.setAdapter(csAdapter);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Extra-large screens read the hosting activity's intent extras; other screens read the
	 * fragment's arguments. A bad key leaves the earlier values.
	 */
	private void readArguments() {
		Bundle args;
		if (Data.Account.xlargeScreen) {
			args = getActivity().getIntent().getExtras();
		} else {
			args = this.getArguments();
		}
		if (args != null) {
			try {
				mbrsep = args.getString("mbrsep");
				pos = args.getInt("position");
				messageType=args.getString("messageType");
				
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Requests this case again by its reference number, passing the case, position and member
	 * along.
	 */
	private void refreshCSCommunications()
	{
		HashMap<String, Object> optionsList = new HashMap<String, Object>();
		optionsList.put("caseNbr", csMsg.getRef_no()+"");
		optionsList.put("csMsg",csMsg);
		optionsList.put("position", pos);
		optionsList.put("mbrsep", mbrsep);
		
		new GetCSCaseDetails(getActivity(),optionsList).execute();
	}

	/**
	 * loads the communications and support case categories, then shows the support cases
	 */
	private void getCommunications() {

		// Uses the global position and member, not this fragment's pos and mbrsep.
		HashMap<String, Object> hmCommunication = new HashMap<String, Object>();
		hmCommunication.put("position", Data.Account.position);
		hmCommunication.put("mbrsep", Data.Account.membersep);

		// The categories request starts only after the communications request succeeds, and the
		// list opens only after the categories request succeeds.
		GetCommunicationsService getCommunications = new GetCommunicationsService(getActivity(), hmCommunication,new GetCommunicationsService.GetCommunicationsHandler() {
			@Override
			public void onSuccess() {
				new GetCSCategories(getActivity(), new GetCSCategories.GetCSCategoriesHandler(){

					@Override
					public void onSuccess() {
						viewSupportCases();						
					}					
				}).execute();
			}
		});

		getCommunications.execute();
	}
	
	/**
	 * method to list the support cases
	 */
	private void viewSupportCases()
	{
		Bundle bnd = new Bundle();
					bnd.putInt("position", Data.Account.position);
					bnd.putString("mbrsep", Data.Account.membersep);
					// Opens the list with messageType "1" and index 0.
					bnd.putString("messageType", "1");
					bnd.putInt("messageIndex",0);
		// Extra-large screens start a separate list activity. Other screens swap in a MessageList
		// fragment through MainActivity.
		if (Data.Account.xlargeScreen) {
			Intent intnt = new Intent(getActivity(), MessageList_xlarge.class);
			intnt.putExtras(bnd);
			getActivity().startActivity(intnt);
		} else {
			MainActivity.fragment = new MessageList();
			MainActivity.fragment.setArguments(bnd);
			MainActivity.arrangeMenu2();
		}
	}
}
