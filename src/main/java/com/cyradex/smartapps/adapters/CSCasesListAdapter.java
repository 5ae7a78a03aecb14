/*
 * Shows customer-service cases, one row per CSMsg: reference number, status text, subject and
 * timestamp. getView inflates a new row on each call. initRef stores that row's TextViews in
 * adapter fields, and setData then fills them, so initRef must run first and the fields hold only
 * the last row built.
 */
package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.CSMsg;
import com.cyradex.smartapps.pojo.MessagePojo;

import java.util.ArrayList;

public class CSCasesListAdapter extends BaseAdapter{
	
	ArrayList<CSMsg> msgs;
	Context context;
	TextView msg,timestamp,refNo_val,status;
	public CSCasesListAdapter(ArrayList<CSMsg> msgs, Context context) {
		this.msgs = msgs;
		this.context = context;
	}
	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int pos) {
		return msgs.get(pos);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context
				.getApplicationContext().getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View messagelist = inflater.inflate(R.layout.cs_list_item, parent, false);
		initRef(messagelist);
		setData(pos);
		return messagelist;
	}
	
	void initRef(View messagelist){
		refNo_val = (TextView)messagelist.findViewById(R.id.ref_id_val);
		status = (TextView)messagelist.findViewById(R.id.status_val);
		timestamp = (TextView)messagelist.findViewById(R.id.timestamp);
		msg = (TextView)messagelist.findViewById(R.id.cs_msg);
	}
	
	void setData(int pos){
		try {
			MessagePojo messagePojo = MessagePojo.getMessagePojo(context);
			CSMsg csmsg = msgs.get(pos);
			refNo_val.setText(csmsg.getRef_no()+"");
			// The trimmed status code is looked up in MessagePojo's status map. Any exception here
			// is printed, and the row is returned partly filled.
			status.setText((CharSequence) messagePojo.getStatusMap().get(csmsg.getStatus().trim()));
			msg.setText(csmsg.getSubject());
			timestamp.setText(csmsg.getTimeStamp());
		} catch (Exception e) {e.printStackTrace();}
	}

}
