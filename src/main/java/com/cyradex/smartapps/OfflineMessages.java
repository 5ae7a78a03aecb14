/*
 * Shows a chat-style list of messages with a text box whose send icon adds the typed text, with a
 * timestamp, to the end of the list. getData seeds notificationList with ten identical entries.
 * The click handler adds to that same list, builds a new adapter over it and scrolls to the last
 * item.
 */
package com.cyradex.smartapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.adapters.OfflineMessagesAdapter;
import com.cyradex.smartapps.pojo.NotificationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OfflineMessages extends AppFragmentManager {
    ArrayList<NotificationModel> notificationList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.offline_messages, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // getData runs before the scroll below because it replaces notificationList; with its ten
        // entries, the scroll goes to index 9.
        OfflineMessagesAdapter adapter = new OfflineMessagesAdapter(getData());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.scrollToPosition(notificationList.size()-1);
        ImageView imageView = (ImageView)view.findViewById(R.id.send_now);
        final MultiAutoCompleteTextView textInput = (MultiAutoCompleteTextView) view.findViewById(R.id.textInput);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationModel notificationModel = new NotificationModel();
                notificationModel.setNotification(textInput.getText().toString());
                try{
                    // HH gives a 24-hour hour while the pattern still adds a marker, so 14:30
                    // shows as "14:30 PM".
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm a");
                    Date date = Calendar.getInstance().getTime();
                    String dateString = dateFormat.format(date).toString();
                    notificationModel.setDate(dateString);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Each send builds a new adapter over the same list. Empty input is added as an
                // entry with empty text, since the text is not checked.
                notificationList.add(notificationModel);
                recyclerView.setAdapter(new OfflineMessagesAdapter(notificationList));
                textInput.setText("");
                // After the add, size-1 is the new entry's index; for example, 11 entries scroll
                // to index 10.
                recyclerView.scrollToPosition(notificationList.size()-1);

            }
        });

        return view;
    }

    ArrayList<NotificationModel> getData() {
        NotificationModel notificationModel;
        // Reassigning the field makes the list the first adapter shows the same object the send
        // handler later adds to.
        notificationList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            notificationModel = new NotificationModel();
            notificationModel.setTitle("Payment Confirmation");
            notificationModel.setNotification("Attend our free Solar Energy Seminar August 10. \nGuest speakers will answer commonly asked questions about residential solar energy. " +
                    "Estimate your annual energy use and cost to operate specific products with the appliance calculator.");
            notificationModel.setDate("10/07/2017 2L03 AM");

            notificationList.add(notificationModel);

        }
        return notificationList;
    }

}
