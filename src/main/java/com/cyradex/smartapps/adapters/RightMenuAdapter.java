/*
 * Feeds an expandable list from a list of GroupInfo groups, each shown by its trimmed name, with
 * children taken from each group's product list and shown by their trimmed names. Row views are
 * inflated only when Android passes no recycled view. Positions serve as ids for both groups and
 * children. A group whose single child has an empty name reports no children, so it appears as a
 * header that opens to nothing.
 */
package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.ChildInfo;
import com.cyradex.smartapps.pojo.GroupInfo;

import java.util.ArrayList;

public class RightMenuAdapter extends BaseExpandableListAdapter {
 
	private Context context;
	/**
	 * The caller's list is kept by reference; the adapter reads groups and children from it on
	 * every call.
	 */
	private ArrayList<GroupInfo> deptList;
 
	public RightMenuAdapter(Context context, ArrayList<GroupInfo> deptList) {
		this.context = context;
		this.deptList = deptList;
	}
 
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<ChildInfo> productList = deptList.get(groupPosition).getProductList();
		return productList.get(childPosition);
	}
 
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
 
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		final ChildInfo detailInfo = (ChildInfo) getChild(groupPosition, childPosition);
		// A recycled view is reused, and every field it shows is overwritten below.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.child_items, null);
		}
		 
		ImageView imageView = (ImageView) convertView.findViewById(R.id.dotImage);
		TextView sequence = (TextView) convertView.findViewById(R.id.sequence);
		// The sequence text is cleared on every bind, so a reused view never keeps an older value.
		sequence.setText("");
		TextView child = (TextView) convertView.findViewById(R.id.childItem);
		child.setText(detailInfo.getName().trim());
	 
		return convertView;
	}
 
	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<ChildInfo> productList = deptList.get(groupPosition).getProductList();
		// Example: a product list with one entry whose name is empty gives 0 children; two entries
		// give 2, whatever their names.
		if(productList.size() == 1 && productList.get(0).getName().isEmpty())
			return 0;
		else
			return productList.size();
	}
 
	@Override
	public Object getGroup(int groupPosition) {
		// Returns the GroupInfo itself; getGroupView casts it back to read the name.
		return deptList.get(groupPosition);
	}
 
	@Override
	public int getGroupCount() {
		return deptList.size();
	}
 
	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are plain positions, as are child ids in getChildId.
		return groupPosition;
	}
 
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
 
		final GroupInfo deptInfo = (GroupInfo) getGroup(groupPosition);
		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.group_items, null);
		}
		 
		TextView heading = (TextView) convertView.findViewById(R.id.heading);
		ImageView imageView1 = (ImageView) convertView.findViewById(R.id.groupImage);
		ImageView imageView2 = (ImageView) convertView.findViewById(R.id.lineId);
		heading.setText(deptInfo.getName().trim());
		 
		return convertView;
	}
	 
	
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Every child row can be selected.
		return true;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
}
