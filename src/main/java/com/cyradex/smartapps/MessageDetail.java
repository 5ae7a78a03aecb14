/*
 * Shows one message in detail: either a customer notification or a general announcement, chosen by
 * the messageType argument and by messageIndex into lists held by MessagePojo. onCreateView first
 * runs readArguments, which resolves the arguments and the selected item. It then runs
 * initReferences, which fills the heading and message views and wires the back and link buttons.
 * On extra-large screens the arguments come from the hosting activity's intent and navigation
 * starts activities; otherwise both go through the fragment arguments and MainActivity.fragment.
 * Each step has its own try block, so a failure leaves the affected views empty instead of
 * stopping the screen.
 */
package com.cyradex.smartapps;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.GeneralAnnItem;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.pojo.NotificationItem;
import com.cyradex.smartapps.xlarge.MessageList_xlarge;
import com.cyradex.smartapps.xlarge.MessageWebView_xlarge;

import java.util.ArrayList;

public class MessageDetail extends AppFragmentManager {
    private View layout_view;
    private Button btnBack;
    private TextView txtTitle, txtLink, txtMessage, txtDate;
    private WebView webView;
    private String messageType;
    private NotificationItem notificationItem;
    private GeneralAnnItem generalAnnItem;
    /**
     * Position in the notification or announcement list; stays 0 when the arguments lack it.
     */
    private int messageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(
                R.layout.messagedetail, container, false);

        readArguments();
        initReferences();

        return layout_view;
    }

    /**
     * Returns the inflated layout while the fragment's own view is still null, which is the case
     * during onCreateView when initReferences runs.
     */
    @Nullable
    @Override
    public View getView() {
        View v = super.getView();
        if(v == null)
        {
            return layout_view;
        }

        return v;
    }

    private void readArguments(){
        Bundle b = getArguments();

        // On extra-large screens the detail runs inside its own activity, so mbrsep, position and
        // messageType come from that activity's intent; messageIndex below is always read from the
        // fragment arguments.
        Bundle bundle = null;
        if(Data.Account.xlargeScreen){
            bundle = getActivity().getIntent().getExtras();
        }
        else
        {
            bundle = getArguments();
        }

        if(bundle != null){
            // Missing keys leave the defaults: getString returns null and getInt returns 0.
            try {
                mbrsep = bundle.getString("mbrsep");
                pos = bundle.getInt("position");
                messageType = bundle.getString("messageType");
            } catch (Exception e) {
            }
        }

        // If the arguments are null, messageType is null or the index is outside the list, the
        // exception is swallowed and both items stay null, so the views show nothing.
        try {
            messageIndex = b.getInt("messageIndex");

            // Type "0" selects notifications; any other value, including "1", reads the general
            // announcement list.
            if(messageType.equals("0")) { //Notification
                ArrayList<NotificationItem> messageItems = MessagePojo.getMessagePojo(getActivity()).getNotificationItems();
                if(messageItems != null && messageItems.size() > 0){
                    notificationItem = messageItems.get(messageIndex);
                }

            }
            else{ //General Announcements
                ArrayList<GeneralAnnItem> messageItems = MessagePojo.getMessagePojo(getActivity()).getGeneralAnnItems();
                if(messageItems != null && messageItems.size() > 0) {
                    generalAnnItem = messageItems.get(messageIndex);
                }
            }
        } catch (Exception e) {
        }
    }

    private void initReferences() {
        //Heading
        try {
            TextView txtHeading = null;

            // On smaller screens the heading sits beside the account number, taken from the member
            // at pos in accountDtls; the tablet layout has its own heading view.
            if(!deviceConfig.getIsXlargeScreen()){
                txtHeading = (TextView) getView().findViewById(R.id.accountname);

                TextView accno= (TextView) getView().findViewById(R.id.accountno);

                AccountMember member = (AccountMember) accountDtls.getMemberList().get(pos);
                accno.setText(member.getMemberSep());
            }
            else{
                txtHeading = (TextView) getView().findViewById(R.id.accountname_tab);
            }

            // There are three headings, but the body below knows only two shapes: "0" is a
            // notification and every other type is shown as an announcement.
            if(messageType.equals("0")) { //Notification
                txtHeading.setText("Customer Notification Detail");
            }
            else if(messageType.equals("1")) { //Customer Support Case
                txtHeading.setText("Customer Support Case Detail");
            }
            else{ //General Announcements
                txtHeading.setText("General Announcement Detail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Message views
        try {
            btnBack = (Button) getView().findViewById(R.id.btnBack);

            txtTitle = (TextView) getView().findViewById(R.id.txtTitle);
            txtLink = (TextView) getView().findViewById(R.id.txtLink);
            txtMessage = (TextView) getView().findViewById(R.id.txtMessage);
            txtDate = (TextView) getView().findViewById(R.id.txtDate);

            webView = (WebView) getView().findViewById(R.id.webview);
            webView.setBackgroundColor(Color.TRANSPARENT);

            // Stays empty when the announcement has no text, so the WebView then loads an empty
            // page.
            String messageText = "";

            if(messageType.equals("0")) { //Notification
                // Notifications are plain text, so the link and the HTML view are hidden and the
                // body goes into txtMessage.
                txtLink.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);

                if(notificationItem != null) {
                    txtTitle.setText(notificationItem.getMessageSubject());
                    txtMessage.setText(notificationItem.getMessageText());
                    txtDate.setText(notificationItem.getMessageDate());
                }
            }
            else{ //General Announcements
                txtMessage.setVisibility(View.GONE);
                txtDate.setVisibility(View.VISIBLE);

                if(generalAnnItem != null) {
                    txtTitle.setText(generalAnnItem.getMessageSubject());
                    txtDate.setText(generalAnnItem.getMessageDate());
                    txtLink.setText(generalAnnItem.getMessageUrl());

                    // The link stays visible only when the URL is non-empty, so the link listener
                    // below cannot fire for notifications or for announcements without a URL.
                    if (generalAnnItem.getMessageUrl() == null || generalAnnItem.getMessageUrl().length() == 0) {
                        txtLink.setVisibility(View.GONE);
                    }

                    // Passing 0 as the anchor clears the BELOW rule, and the date is then pinned
                    // to the bottom of its parent.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtDate.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    txtDate.setLayoutParams(params);

                    if (generalAnnItem.getMessageText() != null && generalAnnItem.getMessageText().length() > 0) {
                        messageText = generalAnnItem.getMessageText();
                    }

                    // With a null base URL, the announcement body is rendered as UTF-8 HTML markup
                    // in the transparent WebView.
                    webView.loadDataWithBaseURL(null, messageText, "text/html", "utf-8", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Listeners
        try {
            // If btnBack was not found, this call throws and the link listener is never set
            // either.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same position, member separator, type and index are passed back so the
                    // list can reopen with the same selection.
                    Bundle b = new Bundle();
                    b.putInt("position", pos);
                    b.putString("mbrsep", mbrsep);
                    b.putString("messageType", messageType);
                    b.putInt("messageIndex", messageIndex);

                    if(Data.Account.xlargeScreen){
                        Intent intent = new Intent(getActivity(), MessageList_xlarge.class);
                        intent.putExtras(b);
                        getActivity().startActivity(intent);
                    }
                    else {
                        MainActivity.fragment = new MessageList();
                        MainActivity.fragment.setArguments(b);

                        // Only the static fragment is set here; MainActivity.arrangeMenu2 is then
                        // called with it in place.
                        MainActivity.arrangeMenu2();
                    }
                }
            });

            txtLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putInt("position", pos);
                    b.putString("mbrsep", mbrsep);
                    b.putString("messageType", messageType);
                    b.putInt("messageIndex", messageIndex);
                    // Title and URL come from generalAnnItem, which is set only for announcements.
                    b.putString("title", generalAnnItem.getMessageSubject());
                    b.putString("url", generalAnnItem.getMessageUrl());

                    if(Data.Account.xlargeScreen){
                        Intent intent = new Intent(getActivity(), MessageWebView_xlarge.class);
                        intent.putExtras(b);
                        getActivity().startActivity(intent);
                    }
                    else {
                        MainActivity.fragment = new MessageWebView();
                        MainActivity.fragment.setArguments(b);

                        MainActivity.arrangeMenu2();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
