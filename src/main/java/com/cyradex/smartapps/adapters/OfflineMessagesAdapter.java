/*
 * RecyclerView adapter that shows offline messages, stored as NotificationModel items, using the
 * offline_message_item layout. The holder caches three text views. Binding sets the title, date
 * and text, but the title is always hidden, so only the date and the message text are visible. The
 * list is held by reference and its size drives getItemCount.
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

public class OfflineMessagesAdapter extends RecyclerView.Adapter<OfflineMessagesAdapter.NotificationHolder>{

    ArrayList<NotificationModel> notfificationList;

    public OfflineMessagesAdapter(ArrayList<NotificationModel> list){
        this.notfificationList = list;
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_message_item,parent,false);
        return new NotificationHolder(item);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        NotificationModel offlineMessageModel = notfificationList.get(position);
        holder.notification_title.setText(offlineMessageModel.getTitle());
        // The title is hidden on every bind and never shown again, so no row displays it, even
        // though its text is still set.
        holder.notification_title.setVisibility(View.GONE);
        holder.notification_date.setText(offlineMessageModel.getDate());
        holder.notification_text.setText(offlineMessageModel.getNotification());
    }

    @Override
    public int getItemCount() {
        return notfificationList.size();
    }

    public class NotificationHolder extends RecyclerView.ViewHolder{

        TextView notification_text,notification_title,notification_date;

        NotificationHolder(View itemView) {
            super(itemView);
            notification_text = (TextView)itemView.findViewById(R.id.notificaiton_text);
            notification_title = (TextView)itemView.findViewById(R.id.notificaiton_title);
            notification_date = (TextView)itemView.findViewById(R.id.notification_date);
        }
    }
}
