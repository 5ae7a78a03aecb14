/*
 * Renders a conversation thread of CSCommunication entries, one row per message. getView inflates
 * a fresh row, initRef stores that row's widgets in adapter fields, and setData then fills those
 * fields from the message at the position. Because the widget fields are shared across calls,
 * initRef must run before setData for each row.
 */
package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.CSCommunication;

import java.util.ArrayList;

public class MsgReplyAdapter extends BaseAdapter {

    /**
     * These hold the widgets of the row currently being built. Each getView call overwrites them,
     * so they are meaningful only between initRef and setData.
     */
    TextView timestamp, msg;
    LinearLayout csdetailview_linear;
    ArrayList<CSCommunication> msgs;
    ImageView sentOrReply;
    Context context;

    public MsgReplyAdapter(ArrayList<CSCommunication> msgArray,Context cntxt) {
        super();
        msgs = msgArray;
        context = cntxt;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view v is ignored.
        View vi = inflater.inflate(R.layout.msg_reply_list_item, parent, false);
        initRef(vi);
        setData(position);
        return vi;
    }

    /**
     * To Initialize the layout references.
     *
     * @param vi
     */
    void initRef(View vi){
        timestamp = (TextView)vi.findViewById(R.id.cs_timestamp);
        msg = (TextView)vi.findViewById(R.id.cs_msg);
        sentOrReply = (ImageView)vi.findViewById(R.id.send_reply_img);
        csdetailview_linear = (LinearLayout)vi.findViewById(R.id.csdetailview_linear);
    }

    /**
     * To set the data in the Layout references.
     *
     * @param postion
     */
    void setData(int postion){
        try{
            CSCommunication singleMsg = msgs.get(postion);
            // A type of "User", after trimming and ignoring case, gets the sent icon. Any other
            // type gets the received icon and a reply background. A null type throws and is
            // caught, which leaves the row with its layout defaults.
            if(singleMsg.getType().trim().equalsIgnoreCase("User")){
                sentOrReply.setImageResource(R.drawable.ic_sent);
            }else{
                sentOrReply.setImageResource(R.drawable.ic_recieved);
                // View.setBackground exists only from API 16, so older devices keep the layout's
                // default background.
                if(Build.VERSION.SDK_INT>=16)
                    csdetailview_linear.setBackground(context.getApplicationContext().getResources().getDrawable(R.color.member_reply_background));
            }
            msg.setText(singleMsg.getMsg());
            timestamp.setText(singleMsg.getMsgDate());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
