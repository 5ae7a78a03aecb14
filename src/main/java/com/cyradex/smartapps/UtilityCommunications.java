/*
 * Fragment for the member-communications screen with three entries: notifications,
 * customer-support cases (view or create) and general announcements. onCreateView sets the shared
 * screen state, reads arguments, wires the views and then starts GetCommunicationsService. The
 * success handler of that service copies the notification and announcement lists out of the
 * MessagePojo singleton and then requests support-case categories. Each click goes through
 * navToLists, which packs position, member separator and message type into a Bundle. On
 * extra-large screens it opens an activity; otherwise it swaps MainActivity's fragment.
 */
package com.cyradex.smartapps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.GeneralAnnItem;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.pojo.NotificationItem;
import com.cyradex.smartapps.services.GetCSCategories;
import com.cyradex.smartapps.services.GetCommunicationsService;
import com.cyradex.smartapps.xlarge.MessageList_xlarge;
import com.cyradex.smartapps.xlarge.NewCustomerSupportCase_xlarge;
import com.cyradex.smartapps.xlarge.UtilityCommunications_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class UtilityCommunications extends AppFragmentManager {
	private View layout_view;
	RelativeLayout custom_notify,custom_support,genrl_anns;
	ImageView cs_create,cs_view;
	private ArrayList<NotificationItem> notificationItemList;
	private ArrayList<GeneralAnnItem> generalAnnItemList;
	private String messageType;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		currentFragment=      UtilityCommunications.this;
        currentPage = getString(R.string.membercommunications_screen_title);
        Data.Account.currentActivity = 35;
        super.onCreateView(inflater, container, savedInstanceState);
        layout_view = inflater.inflate(R.layout.member_communications, container, false);
        
		// Order matters: readArguments sets mbrsep and pos, which initReferences and
		// getCommunications rely on.
		readArguments();
     	initReferences(); 
    	getCommunications();
    
		return   layout_view;
	}

	
	
	/**
	 * The request uses the global Data.Account position and member separator rather than this
	 * fragment's fields.
	 */
	private void getCommunications(){
		HashMap<String, Object> parameterMap = new HashMap<String,Object>();
		parameterMap.put("position", Data.Account.position);
		parameterMap.put("mbrsep", Data.Account.membersep);
		new GetCommunicationsService(getActivity(),parameterMap,new GetCommunicationsService.GetCommunicationsHandler(){	    
	      
	    @Override
	   	public void onSuccess() {
		
	    	notificationItemList = MessagePojo.getMessagePojo(getActivity()).getNotificationItems();
	    	generalAnnItemList = MessagePojo.getMessagePojo(getActivity()).getGeneralAnnItems();
    		// Only runs on success; the null second argument means no completion callback is
    		// passed for the categories request.
    		new GetCSCategories(getActivity(), null).execute();
		}
       
		}).execute();
	}
	
	private void initReferences(){
		try{
			// The account-number and title labels are filled only when the view isn't hosted by
			// UtilityCommunications_xlarge. Failures here are printed, and the click wiring below
			// still runs.
			if(!(layout_view.getContext().getClass()  ==  UtilityCommunications_xlarge.class)){
		         ((TextView)layout_view.findViewById( R.id.accountno )).setText(((AccountMember) accountDtls.getMemberList().get(pos)).getMemberSep());
				 TextView ab = (TextView)layout_view.findViewById( R.id.accountname);
				 String s = Menus.getMenuString("UtilityCommunications");
	        	 // The menu title only overrides the layout text when Menus returns a non-empty
	        	 // string.
	        	 if (s != null && s.length() > 0)  ab.setText (s); 
			}
			}
		 catch(Exception e){
		      e.printStackTrace();
		 }   
		    custom_notify =(RelativeLayout)layout_view.findViewById(R.id.custom_notify);
		    custom_support =(RelativeLayout)layout_view.findViewById(R.id.custom_support);
		    cs_view=(ImageView)layout_view.findViewById(R.id.support_next);
		    cs_create=(ImageView)layout_view.findViewById(R.id.support_create);
		    genrl_anns=(RelativeLayout)layout_view.findViewById(R.id.genrl_anns);
		    
		    // The index passed to navToLists selects the message type: 0 is notifications, 1 is
		    // support cases and 2 is general announcements. The boolean chooses between the list
		    // screen and a new-case screen.
		    custom_notify.setOnClickListener(new View.OnClickListener(){
		         @Override
		         public void onClick(View arg0) {
		             navToLists(0, true);
		         }
		    });
		    
		    cs_view.setOnClickListener(new View.OnClickListener(){
			         @Override
			         public void onClick(View arg0) {
			        	 navToLists(1, true);
			         }
			 });
		    
		    cs_create.setOnClickListener(new View.OnClickListener(){
		         @Override
		         public void onClick(View arg0) {
		        	 navToLists(1, false);
		         }
		    });
		    
		    genrl_anns.setOnClickListener(new View.OnClickListener(){
		         @Override
		         public void onClick(View arg0) {
		        	 navToLists(2, true);
		         }
		    });
	}
	 
	
	  
  @Override
  public void onAttach(Context activity) {
      super.onAttach(activity);

   }
 
  @Override
  public void onDetach() {
      super.onDetach();
  }
  
  
  void navToLists(int index, boolean fromMsgLists){
	  
	  try{
	   Bundle bundle = new Bundle();
   	   bundle.putInt("position",pos );
 	   bundle.putString("mbrsep",mbrsep );
 	   // The index is stored as a string, so for example 2 becomes "2", and receivers must read it
 	   // with getString.
 	   bundle.putString("messageType",index+"" );  
   	if(fromMsgLists){
 	   // Large screens start a separate activity with the bundle as extras, while phones replace
 	   // MainActivity.fragment and call arrangeMenu2 to show it.
 	   if(Data.Account.xlargeScreen){
 		   Intent newRegn = new Intent(getActivity(), MessageList_xlarge.class);
				newRegn.putExtras(bundle);
				 getActivity().startActivity(newRegn);
		}else{
 		   MainActivity.fragment = new MessageList();
 		   MainActivity.fragment.setArguments(bundle);
 		  MainActivity.arrangeMenu2();
		}
   	   
	 }else{
		 // Only cs_create reaches this branch, which opens the new customer-support case screen.
		 if(Data.Account.xlargeScreen){
			   Intent createCase = new Intent(getActivity(), NewCustomerSupportCase_xlarge.class);
			   createCase.putExtras(bundle);
			   getActivity().startActivity(createCase);
		 }
		 else{
			   MainActivity.fragment= new NewCustomerSupportCase();
			   MainActivity.fragment.setArguments(bundle);
	 		   MainActivity.arrangeMenu2();
		 }
		
	 }
	  }
	  catch(Exception e){
		  e.printStackTrace();
	  }
  }
  
  private void readArguments() {
	  Bundle bundle = null;
      // The source matches how navToLists delivers data: intent extras on large screens and
      // fragment arguments otherwise.
      if(Data.Account.xlargeScreen){
               bundle = getActivity().getIntent().getExtras();
       }
      else{
               bundle = this.getArguments();
      }
      if(bundle!=null){
              try{
                   // mbrsep and pos always come from Data.Account, and the bundle only supplies
                   // messageType. Nothing is set when there is no bundle.
                   mbrsep    =  Data.Account.membersep;
                   pos       =  Data.Account.position;
                   messageType = bundle.getString("messageType");
              } catch (Exception e) {
              }
      }

  }
  
}
