/*
 * RecyclerView adapter that shows notifications from a NotificationModel list. onCreateViewHolder
 * inflates notification_item, and the holder caches its three text views. onBindViewHolder fills
 * in the title and the text for each position. The list is kept by reference, so changes made by
 * the caller show only after the adapter is notified.
 */
package com.cyradex.smartapps.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.NotificationModel;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationHolder> {

    ArrayList<NotificationModel> notificationModels;

    public NotificationListAdapter(ArrayList<NotificationModel> list){
        this.notificationModels = list;
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item,parent,false);
        return new NotificationHolder(item);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        // Reads straight from the shared list. Position must be below getItemCount, and that count
        // is taken from the same list.
        NotificationModel notificationModel = notificationModels.get(position);
        holder.notification_text.setText(notificationModel.getNotification());
        holder.notification_title.setText(notificationModel.getTitle());
    }

    @Override
    public int getItemCount() {
        return notificationModels.size();
    }

    public class NotificationHolder extends RecyclerView.ViewHolder{

        /**
         * notification_date is looked up but never set during binding, so it keeps whatever the
         * layout defines.
         */
        TextView notification_text,notification_date,notification_title;

        public NotificationHolder(View itemView) {
            super(itemView);
            notification_text = (TextView)itemView.findViewById(R.id.notificaiton_text);
            notification_date = (TextView)itemView.findViewById(R.id.notification_date);
            notification_title = (TextView)itemView.findViewById(R.id.notificaiton_title);
        }
    }
}
