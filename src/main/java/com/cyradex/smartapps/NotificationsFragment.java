/*
 * Shows a RecyclerView of ten generated notification entries and a card that opens the
 * OfflineMessages screen. onCreateView registers this fragment as the current one with page title
 * "Messages" and activity code 33, shows the member number in the header, and wires the card click
 * to replace the main content fragment.
 */
package com.cyradex.smartapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.adapters.NotificationListAdapter;
import com.cyradex.smartapps.pojo.NotificationModel;

import java.util.ArrayList;

public class NotificationsFragment extends AppFragmentManager {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.notification_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter receives the fixed list built by getData; nothing in this screen adds to it
        // afterwards.
        NotificationListAdapter adapter = new NotificationListAdapter(getData());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        CardView cardView = (CardView) view.findViewById(R.id.offline_messages);
        currentFragment = this;
        currentPage = "Messages";
        Data.Account.currentActivity = 33;
        TextView tView = (TextView) view.findViewById(R.id.accountname);
        tView.setText("Messages");
        ((TextView) view.findViewById(R.id.accountno)).setText(Data.Account.membersep);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction and the new fragment are stored in the shared MainActivity
                // fields, then replace the main content container. The arguments carry the member
                // number and position taken from Data.Account.
                MainActivity.ft = getActivity().getSupportFragmentManager().beginTransaction();
                MainActivity.fragment = new OfflineMessages();
                Bundle bundle = new Bundle();
                bundle.putString("mbrsep", Data.Account.membersep);
                bundle.putInt("position", Data.Account.position);
                MainActivity.fragment.setArguments(bundle);

                MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
                MainActivity.ft.commit();
            }
        });

        return view;
    }
    /**
     * Builds ten entries that alternate by index parity. Even indexes 0, 2, …, 8 get the balance
     * alert and odd ones get the payment confirmation, so the list starts with a balance alert and
     * ends with a payment confirmation.
     */
    ArrayList<NotificationModel> getData(){
        ArrayList<NotificationModel> notificationModels= new ArrayList<>();
        for(int i=0; i<10; i++){
            NotificationModel notificationModel;
            if((i%2)==1) {
                notificationModel = new NotificationModel();
                notificationModel.setTitle("Payment Confirmation");
                notificationModel.setNotification("A payment of $3.50 has been received for the account number  10013098003 on 29-JUN-17.");
                notificationModels.add(notificationModel);
            }
            else{
                notificationModel = new NotificationModel();
                notificationModel.setTitle("Debt Management and Prepaid Balance Alert");
                notificationModel.setNotification("Your Debt Management is $ 8.11. Your Prepaid Balance is $-30.05.");
                notificationModels.add(notificationModel);

            }
        }
        return  notificationModels;
    }
}
