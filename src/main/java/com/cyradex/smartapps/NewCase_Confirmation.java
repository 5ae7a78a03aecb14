/*
 * Shows the confirmation of a newly created support case and, on submit, refreshes communication
 * data and opens the support case list. onCreateView inflates the layout and reads mbrsep, pos and
 * messageType. initRefs then looks up the views, and setData fills them from the account member at
 * pos and the case fields in the fragment arguments. Submit runs GetCommunicationsService, and on
 * its success GetCSCategories. Only when both succeed does viewSupportCases open MessageList with
 * messageType "1".
 */
package com.cyradex.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.services.GetCSCategories;
import com.cyradex.smartapps.services.GetCommunicationsService;
import com.cyradex.smartapps.xlarge.MessageList_xlarge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class NewCase_Confirmation extends AppFragmentManager {

    Bundle bundle;
    Button cancel;
    TextView caseDate;
    TextView caseNumber;
    TextView caseStatus;
    TextView category;
    TextView message;
    private String messageType;
    TextView meter;
    TextView name;
    TextView priority;
    TextView servAddrs;
    TextView subject;
    Button submit;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentFragment = this;
        this.currentPage = getString(R.string.newcase_conf_screen_title);
        super.onCreateView(inflater, container, savedInstanceState);
        View layout_view = inflater.inflate(R.layout.new_case__confirmation, container, false);
        // Must run first, because initRefs and setData index the member list by pos.
        readArguments();
        initRefs(layout_view);
        setData();
        return layout_view;
    }

    void initRefs(View layout_view) {
        this.caseNumber = (TextView) layout_view.findViewById(R.id.caseNoVal);
        this.caseDate = (TextView) layout_view.findViewById(R.id.dateTimeVal);
        this.caseStatus = (TextView) layout_view.findViewById(R.id.statusVal);
        this.name = (TextView) layout_view.findViewById(R.id.nameVal);
        this.meter = (TextView) layout_view.findViewById(R.id.meterVal);
        this.servAddrs = (TextView) layout_view.findViewById(R.id.servicVal);
        this.subject = (TextView) layout_view.findViewById(R.id.subjectVal);
        this.message = (TextView) layout_view.findViewById(R.id.msgVal);
        this.priority = (TextView) layout_view.findViewById(R.id.priority);
        this.category = (TextView) layout_view.findViewById(R.id.categoryVal);
        this.submit = (Button) layout_view.findViewById(R.id.submit);
        try {
            // On phones the separator of member pos goes into accountno. An out-of-range pos is
            // caught and logged.
            TextView accountName;
            if (this.deviceConfig.getIsXlargeScreen()) {
                accountName = (TextView) layout_view.findViewById(R.id.accountname_tab);
            } else {
                accountName = (TextView) layout_view.findViewById(R.id.accountname);
                ((TextView) layout_view.findViewById(R.id.accountno)).setText(((AccountMember) this.accountDtls.getMemberList().get(this.pos)).getMemberSep());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void setData() {
        try {
            // The case fields always come from the fragment arguments, even on extra-large
            // screens, where readArguments reads the intent extras instead.
            this.bundle = getArguments();
            // Name, meter and service address come from the member at pos in the account details.
            this.name.setText(((AccountMember) this.accountDtls.getMemberList().get(this.pos)).getName());
            this.meter.setText(((AccountMember) this.accountDtls.getMemberList().get(this.pos)).getMeter());
            this.servAddrs.setText(((AccountMember) this.accountDtls.getMemberList().get(this.pos)).getServiceAddr());
            this.subject.setText(this.bundle.getString("subject"));
            this.message.setText(this.bundle.getString("message"));
            this.caseNumber.setText(this.bundle.getString("caseno"));
            this.caseDate.setText(this.bundle.getString("nowdate"));
            // Status shows the first entry of the statusVals array, or empty text when the array
            // is empty.
            CharSequence[] statusValues = getResources().getTextArray(R.array.statusVals);
            if (statusValues == null || statusValues.length <= 0) {
                this.caseStatus.setText("");
            } else {
                this.caseStatus.setText(statusValues[0]);
            }
            this.message.setText(this.bundle.getString("message"));
            this.priority.setText(this.bundle.getString("priority"));
            this.category.setText(this.bundle.getString("category"));
            // Submit only calls getCommunications.
            this.submit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NewCase_Confirmation.this.getCommunications();
                }
            });
            try {
                // Reformats nowdate from "MMM-dd-yyyy hh:mm:ss a" to "MM/dd/yy hh:mm:ss a": the
                // month name becomes a two-digit number and the year drops to two digits. If
                // parsing fails, the raw string is shown.
                String nowdate = this.bundle.getString("nowdate");
                Date date = new SimpleDateFormat("MMM-dd-yyyy hh:mm:ss a").parse(nowdate);
                this.caseDate.setText(new SimpleDateFormat("MM/dd/yy hh:mm:ss a").format(date));
            } catch (Exception pe) {
                pe.printStackTrace();
                this.caseDate.setText(this.bundle.getString("nowdate"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void readArguments() {
        Bundle extras;
        if (Data.Account.xlargeScreen) {
            extras = getActivity().getIntent().getExtras();
        } else {
            extras = getArguments();
        }
        if (extras != null) {
            // A failure here is ignored without logging.
            try {
                this.mbrsep = extras.getString("mbrsep");
                this.pos = extras.getInt("position");
                this.messageType = extras.getString("messageType");
            } catch (Exception ex) {
            }
        }
    }

    private void getCommunications() {
        HashMap<String, Object> inputData = new HashMap();
        // Uses the position and separator kept in Data.Account, not this fragment's pos and
        // mbrsep.
        inputData.put("position", Data.Account.position);
        inputData.put("mbrsep", Data.Account.membersep);
        // GetCSCategories starts only from the communications success callback, and
        // viewSupportCases only from its own success callback, so the list opens only after both
        // requests succeed. No failure callback is given to either request here.
        new GetCommunicationsService(getActivity(), inputData, new GetCommunicationsService.GetCommunicationsHandler() {
            public void onSuccess() {
                new GetCSCategories(NewCase_Confirmation.this.getActivity(), new GetCSCategories.GetCSCategoriesHandler() {
                    public void onSuccess() {
                        NewCase_Confirmation.this.viewSupportCases();
                    }
                }).execute(new String[0]);
            }
        }).execute(new String[0]);
    }

    private void viewSupportCases() {
        // Opens the support case list (messageType "1") at messageIndex 0. On extra-large screens
        // this is the MessageList_xlarge activity; on phones it is a MessageList fragment passed
        // to MainActivity.arrangeMenu2.
        Bundle arguments = new Bundle();
        arguments.putInt("position", Data.Account.position);
        arguments.putString("mbrsep", Data.Account.membersep);
        arguments.putString("messageType", "1");
        arguments.putInt("messageIndex", 0);
        if (Data.Account.xlargeScreen) {
            Intent intent = new Intent(getActivity(), MessageList_xlarge.class);
            intent.putExtras(arguments);
            getActivity().startActivity(intent);
            return;
        }
        MainActivity.fragment = new MessageList();
        MainActivity.fragment.setArguments(arguments);
        MainActivity.arrangeMenu2();
    }
}
