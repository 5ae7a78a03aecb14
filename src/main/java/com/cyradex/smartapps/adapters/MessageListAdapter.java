/*
 * Supplies list rows for one of two message kinds, picked once by the messageType string: "0"
 * shows notifications and any other value shows general announcements. The constructor copies both
 * lists from MessagePojo, keeping an empty list when a source is null or empty, and getCount and
 * getView then read only the list that matches the type. Rows are reused through a view holder
 * stored as the view's tag.
 */
package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.GeneralAnnItem;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.pojo.NotificationItem;

import java.util.ArrayList;

/**
 * messageType is never null-checked before equals is called on it, so callers must pass a non-null
 * value.
 */
public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private String messageType;
    private ArrayList<NotificationItem> notificationItemList = new ArrayList<>();
    private ArrayList<GeneralAnnItem> generalAnnItemList = new ArrayList<>();

    public MessageListAdapter(Context context, String messageType) {
        super();
        this.context = context;
        this.messageType = messageType;

        //Initialize general announcement item list
        ArrayList<GeneralAnnItem> generalAnnouncemnts = MessagePojo.getMessagePojo(context.getApplicationContext()).getGeneralAnnItems();
        // The field is replaced only when the source list exists and has items, so getCount and
        // getView never see a null list.
        if (generalAnnouncemnts != null) {
            if (generalAnnouncemnts.size() > 0) {
                generalAnnItemList = generalAnnouncemnts;
            }
        }

        //Initialize Notification Item list
        ArrayList<NotificationItem> notifications = MessagePojo.getMessagePojo(context.getApplicationContext()).getNotificationItems();
        if (notifications != null) {
            if (notifications.size() > 0) {
                notificationItemList = notifications;
            }
        }
    }

    @Override
    public int getCount() {
        // A type of "0" counts notifications; every other value counts general announcements.
        if (messageType.equals("0"))
            return notificationItemList.size();
        else
            return generalAnnItemList.size();
    }

    @Override
    public String getItem(int i) {
        // No row object is exposed; callers get null for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        MyViewHolder myViewHolder;

        // inflate the layout
        if (v == null) {
            // A holder is built only for a newly inflated view. A recycled view already has one in
            // its tag, and its layout matches because messageType never changes after
            // construction.
            myViewHolder = new MyViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(messageType.equals("0"))
                v = inflater.inflate(R.layout.message_notification_list_item, parent, false);
            else
                v = inflater.inflate(R.layout.message_general_list_item, parent, false);
            myViewHolder.txtTitle = v.findViewById(R.id.txtTitle);
            myViewHolder.txtMessage = v.findViewById(R.id.txtMessage);
            // Only the general layout has a date field, so txtDate stays null on notification
            // rows, and the notification branch below never touches it.
            if(!messageType.equals("0"))
                myViewHolder.txtDate = v.findViewById(R.id.txtDate);

            // store the holder with the view.
            v.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) v.getTag();
        }

        // Any exception while binding, such as a null item or an out-of-range position, is
        // swallowed and the view is returned as it is, so a recycled row can keep its previous
        // text.
        try {
            if (messageType.equals("0")) {
                NotificationItem notification = notificationItemList.get(position);
                myViewHolder.txtTitle.setText(notification.getMessageSubject());
                myViewHolder.txtMessage.setText(notification.getMessageText());
            } else {
                // General rows show the subject and the date. The message text view is looked up
                // but not filled for them.
                GeneralAnnItem general = generalAnnItemList.get(position);
                myViewHolder.txtTitle.setText(general.getMessageSubject());
                myViewHolder.txtDate.setText(general.getMessageDate());
            }
        } catch (Exception ex) {}

        return v;
    }

    /**
     * Caches the row's text views so that recycled rows skip findViewById.
     */
    class MyViewHolder {
        private TextView txtTitle;
        private TextView txtMessage;
        private TextView txtDate;
    }
}
