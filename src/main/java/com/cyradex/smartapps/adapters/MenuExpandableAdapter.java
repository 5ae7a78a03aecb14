/*
 * Builds a two-level menu from GroupInfo entries, each holding ChildInfo entries, and maps each
 * action-type string through MenuActionType to an icon. Group rows take their icon from
 * getRootMenuImage and an arrow and red line marker from the group's isOpen flag. Child rows show
 * a trimmed name and an icon from getSubMenuImage. Both row kinds store the action-type string as
 * the heading view's tag. A group whose root action type is "None", or whose only child has an
 * empty name, reports no children and so behaves as a single entry.
 */
package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.ChildInfo;
import com.cyradex.smartapps.pojo.GroupInfo;
import com.cyradex.smartapps.util.MenuActionType;

import java.util.ArrayList;

public class MenuExpandableAdapter extends BaseExpandableListAdapter {

	private Context					context;
	/**
	 * Group and child positions index directly into this list and each group's product list, so
	 * out-of-range positions throw from the list.
	 */
	private ArrayList<GroupInfo>	deptList;

	public MenuExpandableAdapter(Context context, ArrayList<GroupInfo> deptList) {
		this.context = context;
		this.deptList = deptList;

	}

	/**
	 * Returns the ChildInfo at that position; getChildView casts it back.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<ChildInfo> productList;

		productList = deptList.get(groupPosition).getProductList();
		return productList.get(childPosition);

	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent){
		ChildInfo detailInfo = (ChildInfo) getChild(groupPosition,
				childPosition);

		// Inflated only when no recycled view is supplied; otherwise the earlier row's view is
		// rebound.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_items, null);
		}

		// Any exception while binding is printed and the view is still returned, so a failed bind
		// leaves a partly filled row instead of ending the list.
		try{
			ImageView image = (ImageView) convertView.findViewById(R.id.dotImage);

			TextView sequence = (TextView) convertView.findViewById(R.id.sequence);


			//set sub menu images
			MenuActionType actionType = MenuActionType.getMenuActionType(
					detailInfo.getActionType());
			// Children of these six types get no icon set here. Other types use getSubMenuImage,
			// which yields null for types it has no case for, such as SignOut, and that null
			// clears the image.
			if (actionType != MenuActionType.Facebook &&
					actionType != MenuActionType.Twitter &&
					actionType != MenuActionType.OutageMap &&
					actionType != MenuActionType.PrivacyPolicy &&
					actionType != MenuActionType.Settings &&
					actionType != MenuActionType.Login) {
				image.setImageDrawable(getSubMenuImage(detailInfo.getActionType()));
			}


			sequence.setBackgroundColor(Color.TRANSPARENT);
			String selectMenu = AppSharedPreferences.getSharedPreferences(context.getApplicationContext()).getSelectMenu();
			if(detailInfo.getActionType().equalsIgnoreCase(selectMenu)){

			}
			TextView heading = (TextView) convertView.findViewById(R.id.childItem);
			// The tag keeps the untrimmed action-type string for whoever reads the clicked view.
			heading.setText(detailInfo.getName().trim());
			heading.setTag(detailInfo.getActionType());
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Examples: a group whose root type is "none" in any letter case reports 0 even with children.
	 * A group with one child named "" reports 0. A group with three named children reports 3.
	 */
	public int getChildrenCount(int groupPosition) {
		GroupInfo groupInfo = deptList.get(groupPosition);
		ArrayList<ChildInfo> productList = groupInfo.getProductList();

		if (groupInfo.getRootActionType().equalsIgnoreCase(MenuActionType.None.toString()))
			return 0;

		// The single child's name must be non-null, or isEmpty throws.
		if (productList.size() == 1 && productList.get(0).getName().isEmpty())
			return 0;

		return productList.size();
	}

	public Object getGroup(int groupPosition) {
		return deptList.get(groupPosition);
	}

	public int getGroupCount() {
		return deptList.size();
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		// The icon is chosen from getRootActionType, while the tag and the arrow rules below use
		// getActionType, so a group may carry two different types.
		GroupInfo headerInfo = (GroupInfo) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_items, null);
		}
		final TextView heading = (TextView) convertView.findViewById(R.id.heading);
		ImageView groupImage = (ImageView) convertView.findViewById(R.id.groupImage);

		TextView lineId = (TextView) convertView.findViewById(R.id.lineId);

		heading.setText(headerInfo.getName().trim());
		heading.setTag(headerInfo.getActionType());
		groupImage.setImageDrawable(getRootMenuImage(
				(headerInfo.getRootActionType())));

		// A "None" group always shows a right-pointing arrow and no red line, matching
		// getChildrenCount returning 0 so it never opens.
		if (headerInfo.getRootActionType().equalsIgnoreCase(MenuActionType.None.toString())) {
			ImageView arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);
			arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_next_22x22));
			lineId.setBackgroundColor(Color.TRANSPARENT);
			arrowImage.setVisibility(View.VISIBLE);
		}
		else{
			ImageView arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);
			// The open marker comes from the group's own isOpen flag, not from the isExpanded
			// argument, so that flag must be kept in step with expansion elsewhere.
			if (headerInfo.isOpen()) {
				arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrowdown));
				lineId.setBackgroundColor(Color.RED);
			} else {
				arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_next_22x22));
				lineId.setBackgroundColor(Color.TRANSPARENT);
			}

			MenuActionType actionType = MenuActionType.getMenuActionType(
					headerInfo.getActionType());
			// These direct-action groups hide the arrow and clear the line, overriding the isOpen
			// marker set just above.
			if (actionType == MenuActionType.Facebook ||
					actionType == MenuActionType.Twitter ||
					actionType == MenuActionType.OutageMap ||
					actionType == MenuActionType.PrivacyPolicy ||
					actionType == MenuActionType.Settings ||
					actionType == MenuActionType.Login ||
					actionType ==MenuActionType.SignOut) {
				arrowImage.setVisibility(View.INVISIBLE);
				lineId.setBackgroundColor(Color.TRANSPARENT);
			}
			else if ((deptList.size()==4 || deptList.size()==3) &&
					(actionType == MenuActionType.AccountList ||
							actionType == MenuActionType.ChangePwd ||
							actionType == MenuActionType.TouchID ||
							actionType == MenuActionType.CreateUserId)) {
				arrowImage.setVisibility(View.INVISIBLE);
				lineId.setBackgroundColor(Color.TRANSPARENT);
			}

			else
				arrowImage.setVisibility(View.VISIBLE);

		}

		return convertView;
	}

	/**
	 * Every child row accepts clicks, whatever its action type.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Resolves the string through MenuActionType and returns a drawable for root-level types.
	 * Types with no case here, such as AccountInfo or MakePayment, return null.
	 */
	Drawable getRootMenuImage(String actionType) {
		MenuActionType img = MenuActionType.getMenuActionType(actionType);
		Drawable rootMenuImage = null;
		switch(img){
			case MyAccountCategory:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.accinfo_icon1, null);
				break;
			case PaymentsCategory:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.payment_icon, null);
				break;
			case MyUsageCategory:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.usage_graphs, null);
				break;
			case MyAlertsCategory:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.alert_icon1,null);
				break;
			case ServicesCategory:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.services, null);
				break;
			case ContactUsCategory:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_contactus, null);
				break;
			case SignOut:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_signout, null);
				break;
			case Locations:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_locations, null);
				break;
			case Information:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_information, null);
				break;
			case Facebook:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_facebook, null);
				break;
			case Twitter:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_twitter, null);
				break;
			case OutageMap:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_outagemap, null);
				break;
			case PrivacyPolicy:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_customweb, null);
				break;
			case CreateUserId:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_create_changeuserid, null);
				break;
			case ChangePwd:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_changepassword, null);
				break;
			case TouchID:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_touchid, null);
				break;
			case Settings:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_settings, null);
				break;
			case AccountList:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.homeicon, null);
				break;
			case Login:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_login, null);
				break;
			case None:
				rootMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_none, null);
				break;
		}
		return rootMenuImage;
	}

	/**
	 * Child-level counterpart of getRootMenuImage. MakePayment and PaymentProfile share the same
	 * drawable, and types with no case, such as the category types, SignOut or Facebook, return
	 * null.
	 */
	Drawable getSubMenuImage(String actionType) {
		MenuActionType img = MenuActionType.getMenuActionType(actionType);
		Drawable subMenuImage = null;
		switch(img){

			case Locations:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.sub_locations_, null);
				break;
			case Information:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.sub_information, null);
				break;
			case CreateUserId:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_create_userid, null);
				break;
			case ChangePwd:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sub_changepassword, null);
				break;
			case TouchID:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sub_touchid, null);
				break;
			case AccountList:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_home, null);
				break;
			case None:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sub_none, null);
				break;

			case AccountInfo:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_accountinfo, null);
				break;
			case AccountProfile:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_accountprofile, null);
				break;
			case ENotification:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_enotifications, null);
				break;

			case MakePayment:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_makepayment, null);
				break;
			case PaymentProfile:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_makepayment, null);
				break;
			case AutoPay:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_autopay, null);
				break;
			case OTP:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_onetimepayment, null);
				break;
			case PayByDraft:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_paybydraft, null);
				break;
			case PaymentArr:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_paymentarrangement, null);
				break;
			case BillHistory:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_billhistory, null);
				break;
			case PaymentHist:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_paymenthistory, null);
				break;
			case UsageGraphs:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_usagegraphs, null);
				break;
			case AccountLedger:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_accountledger, null);
				break;

			case ViewArrangements:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_viewarrangements, null);
				break;
			case ViewPledges:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_viewpledges, null);
				break;
			case Alerts:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_alerts, null);
				break;
			case ReportOutage:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_reportanoutage, null);
				break;
			case MeterReading:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_reading, null);
				break;
			case EstimateBill:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_estimateabill, null);
				break;
			case LevelizedBilling:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_levelizedbilling, null);
				break;
			case UtilityCommunications:
				subMenuImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_utilitycommunications, null);
				break;

		}
		return subMenuImage;
	}
}
