/*
 * Lists one kind of message for an account member, chosen by the messageType argument: "0"
 * customer notifications, "1" customer support cases, and any other value general announcements.
 * onCreateView inflates the layout, readArguments fills mbrsep, pos and messageType, and
 * initReferences then sets the title, takes the data from MessagePojo and wires the list and the
 * back button. Tapping a case row starts a GetCSCaseDetails request. Tapping any other row opens
 * the message detail screen: an activity on extra-large screens, or a fragment handed to
 * MainActivity on phones.
 */
package com.cyradex.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.adapters.CSCasesListAdapter;
import com.cyradex.smartapps.adapters.MessageListAdapter;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.CSMsg;
import com.cyradex.smartapps.pojo.GeneralAnnItem;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.pojo.NotificationItem;
import com.cyradex.smartapps.services.GetCSCaseDetails;
import com.cyradex.smartapps.xlarge.MessageDetail_xlarge;
import com.cyradex.smartapps.xlarge.UtilityCommunications_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageList extends AppFragmentManager {

    /**
     * Holds the cases shown when messageType is "1". The click handler indexes it by row position,
     * so it must be the same list given to csCasesListAdapter.
     */
    private ArrayList<CSMsg> csMsgs = new ArrayList<>();
    private CSCasesListAdapter csCasesListAdapter;
    private View layout_view;
    private ListView messageListview;
    private MessageListAdapter myMessageListAdapter;
    /**
     * Used with equals throughout initReferences, so readArguments has to set it before
     * initReferences runs.
     */
    private String messageType;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout_view = inflater.inflate(R.layout.messagelist, container, false);
        // Stored before initReferences runs, because that method finds its views through
        // getView(), and the base fragment has no view until onCreateView returns.
        this.layout_view = layout_view;
        // Must come before initReferences, which reads messageType and pos.
        readArguments();
        initReferences();
        return this.layout_view;
    }

    /**
     * Falls back to layout_view while the fragment's own view is still null, as it is during
     * onCreateView.
     */
    public View getView() {
        View currentView = super.getView();
        return currentView == null ? this.layout_view : currentView;
    }

    private void readArguments() {
        Bundle extras;
        // On extra-large screens the values come from the hosting activity's intent extras, which
        // is how the xlarge Intents built elsewhere pass them. On phones they come from the
        // fragment arguments.
        if (Data.Account.xlargeScreen) {
            extras = getActivity().getIntent().getExtras();
        } else {
            extras = getArguments();
        }
        if (extras != null) {
            // A failure is only logged and leaves the fields as they were.
            try {
                this.mbrsep = extras.getString("mbrsep");
                this.pos = extras.getInt("position");
                this.messageType = extras.getString("messageType");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initReferences() {
        TextView accountName;
        // The tablet layout uses accountname_tab. The phone layout also shows the separator of
        // member pos in accountno.
        if (this.deviceConfig.getIsXlargeScreen()) {
            accountName = (TextView) getView().findViewById(R.id.accountname_tab);
        } else {
            accountName = (TextView) getView().findViewById(R.id.accountname);
            ((TextView) getView().findViewById(R.id.accountno)).setText(((AccountMember) this.accountDtls.getMemberList().get(this.pos)).getMemberSep());
        }
        if (this.messageType.equals("0")) {
            accountName.setText("Customer Notifications");
        } else if (this.messageType.equals("1")) {
            accountName.setText("Customer Support Cases");
        } else {
            accountName.setText("General Announcements");
        }
        TextView no_Data = (TextView) getView().findViewById(R.id.no_data);
        Button btnBack = (Button) getView().findViewById(R.id.btnBack);
        this.messageListview = (ListView) getView().findViewById(R.id.messageListView);
        // Cases come straight from MessagePojo. When the list is null or empty, only the "No Case
        // found" text shows and no adapter is set.
        if (this.messageType.equals("1")) {
            this.csMsgs = MessagePojo.getMessagePojo(getActivity().getApplicationContext()).getCsMsgs();
            if (this.csMsgs == null || this.csMsgs.size() == 0) {
                no_Data.setText("No Case found");
            } else {
                no_Data.setVisibility(View.GONE);
                this.csCasesListAdapter = new CSCasesListAdapter(this.csMsgs, getActivity());
                this.messageListview.setAdapter(this.csCasesListAdapter);
            }
        } else {
            ArrayList<GeneralAnnItem> generalAnnItems = MessagePojo.getMessagePojo(getActivity()).getGeneralAnnItems();
            ArrayList<NotificationItem> notificationItems = MessagePojo.getMessagePojo(getContext()).getNotificationItems();
            // The empty checks cover types "2" and "0" only. Any other type, such as "3", skips
            // both checks and always gets an adapter, and it also carries the General
            // Announcements title.
            if (this.messageType.equals("2") && (generalAnnItems == null || generalAnnItems.size() == 0)) {
                no_Data.setText("No Announcement found");
            } else if (this.messageType.equals("0") && (notificationItems == null || notificationItems.size() == 0)) {
                no_Data.setText("No Notification found");
            } else {
                no_Data.setVisibility(View.GONE);
                // The adapter receives only the context and the type, not the lists read above.
                this.myMessageListAdapter = new MessageListAdapter(getActivity(), this.messageType);
                this.messageListview.setAdapter(this.myMessageListAdapter);
            }
        }
        this.messageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // A case row builds the request map from that row's CSMsg: its ref number as a
                    // string, the object itself, and the current pos and mbrsep. For example, row
                    // 2 sends csMsgs.get(2). The method then returns, so no detail screen opens
                    // here.
                    if (MessageList.this.messageType.equals("1")) {
                        HashMap<String, Object> hashMap = new HashMap();
                        CSMsg csMsgL = (CSMsg) MessageList.this.csMsgs.get(position);
                        hashMap.put("caseNbr", "" + csMsgL.getRef_no());
                        hashMap.put("csMsg", csMsgL);
                        hashMap.put("position", MessageList.this.pos);
                        hashMap.put("mbrsep", MessageList.this.mbrsep);
                        new GetCSCaseDetails(MessageList.this.getActivity(), hashMap).execute(new String[0]);
                        return;
                    }
                    // Any other row opens the detail screen with the clicked row as messageIndex,
                    // together with pos, mbrsep and messageType.
                    Bundle arguments = new Bundle();
                    arguments.putInt("position", MessageList.this.pos);
                    arguments.putString("mbrsep", MessageList.this.mbrsep);
                    arguments.putString("messageType", MessageList.this.messageType);
                    arguments.putInt("messageIndex", position);
                    if (Data.Account.xlargeScreen) {
                        Intent intent = new Intent(MessageList.this.getActivity(), MessageDetail_xlarge.class);
                        intent.putExtras(arguments);
                        MessageList.this.getActivity().startActivity(intent);
                        return;
                    }
                    MainActivity.fragment = new MessageDetail();
                    MainActivity.fragment.setArguments(arguments);
                    MainActivity.arrangeMenu2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Back returns to UtilityCommunications using the position and separator kept in
        // Data.Account, not this fragment's pos and mbrsep.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle arguments = new Bundle();
                arguments.putInt("position", Data.Account.position);
                arguments.putString("mbrsep", Data.Account.membersep);
                if (Data.Account.xlargeScreen) {
                    Intent intent = new Intent(MessageList.this.getActivity(), UtilityCommunications_xlarge.class);
                    intent.putExtras(arguments);
                    MessageList.this.getActivity().startActivity(intent);
                    return;
                }
                MainActivity.fragment = new UtilityCommunications();
                MainActivity.fragment.setArguments(arguments);
                MainActivity.arrangeMenu2();
            }
        });
    }
}
