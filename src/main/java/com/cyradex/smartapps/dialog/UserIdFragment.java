/*
 * Shows a form that creates a user ID for the current member account, or changes it when the
 * account already has a user name, and sends it to a web service. onCreateView collects mbrsep and
 * position, builds the views, hides the name rows in change mode and attaches the listeners.
 * Submit trims and validates the input, then callNewUserService packs it into a CreateUserLogin
 * and runs a RequestService. newUserListener turns the reply into resMsg and newUserStatus, and
 * the "Ok" button of the resulting alert decides whether and where to navigate.
 */
package com.cyradex.smartapps.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyradex.smartapps.AccountInfo;
import com.cyradex.smartapps.AcctListActvity;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.Login;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;
import com.cyradex.smartapps.params.CreateUserLogin;
import com.cyradex.smartapps.services.AuthenticateService;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.util.Validate;
import com.cyradex.smartapps.xlarge.AccList_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * This dialog fragment contains layout to display
 * 'New User Creation' screen.
 * 
 * @category UI.
 */
public class UserIdFragment extends AppDialogFragmentManager {

	private EditText userIdVal;

	private Button submit;

	private Button reset;

	private Button close;

	/**
	 * Public static and set by arrangeUI to the change or create title string, so it keeps the
	 * last mode chosen after the fragment is gone.
	 */
	public static String hasUserId = "";

	private String userID;

	private String firstName;

	private String midName;

	private String lastName;

	/**
	 * Becomes true only when a reply contains a result node; alertListener navigates only then, so
	 * validation and edit alerts just close.
	 */
	private boolean newUserStatus = false;

	private TableRow first_name_lay;

	private TableRow mid_name_lay;

	private TableRow last_name_lay;

	private EditText firstNameVal;

	private EditText midNameVal;

	private EditText lastNameVal;

	private AlertDialog.Builder alert;

	private Validate validator;

	private TextView userIdTitle;

	private TextView acct;

	private View layout_view;

	private Intent chgPwdInt;

	private Bundle bundle;

	private HashMap<String, Object> intntValues;

	private boolean fromMain = false;

	public static UserIdFragment newInstance() {
		return new UserIdFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// These inherited fields are filled in before the base onCreateView runs.
		currentFragment = this;
		currentPage = "CREATE-CHANGE-USERID";
		dialog = this;

		super.onCreateView(inflater, container, savedInstanceState);

		layout_view = inflater.inflate(R.layout.create_change_userid, container, false);
		
		Data.Account.currentActivity = 6;

		// With arguments, mbrsep and position come from the bundle (getInt gives 0 if the key is
		// absent); otherwise they come from the shared Data.Account values, so intntValues holds
		// both keys either way.
		bundle = getArguments();
		if (bundle != null) {			
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", bundle.getString("mbrsep"));
			intntValues.put("position", bundle.getInt("position"));
		}else{
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", Data.Account.membersep);
			intntValues.put("position", Data.Account.position);
		}
		
		// With no arguments bundle is null and the call throws, which the catch turns into false;
		// a present bundle without the key also gives false, so fromMain can be true only when
		// arguments exist.
		try {
			fromMain = bundle.getBoolean("FromMain");
		} catch (Exception e) {
			fromMain = false;
		}

		// initReferences must run first because arrangeUI and setListeners use the views and the
		// alert builder it creates.
		initReferences();
		loadData();
		arrangeUI();
		setListeners();

		return layout_view;
	}

	// Initialize views
	private void initReferences() {
		validator = new Validate();
		userIdTitle = (TextView) layout_view.findViewById(R.id.crtNewUser);
		acct = (TextView) layout_view.findViewById(R.id.accountno);
		userIdVal = (EditText) layout_view.findViewById(R.id.con_user_id_val);
		firstNameVal = (EditText) layout_view.findViewById(R.id.con_first_name_val);
		midNameVal = (EditText) layout_view.findViewById(R.id.con_mid_name_val);
		lastNameVal = (EditText) layout_view.findViewById(R.id.con_last_name_val);
		first_name_lay = (TableRow) layout_view.findViewById(R.id.con_first_name_lay);
		mid_name_lay = (TableRow) layout_view.findViewById(R.id.con_mid_name_lay);
		last_name_lay = (TableRow) layout_view.findViewById(R.id.con_last_name_lay);
		submit = (Button) layout_view.findViewById(R.id.newUsercontinue);
		reset = (Button) layout_view.findViewById(R.id.newUserback);
		close = (Button) layout_view.findViewById(R.id.newUserClose);
		
		// One builder serves every alert; as it is not cancelable, the user must press its button,
		// which routes through alertListener.
		alert = new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
	}

	/**
	 * Being called from onCreateView method; currently loads nothing.
	 */
	private void loadData() {

	}

	/**
	 * Based on 'userName' value being null or not firstname, midname and
	 * lastname fields are shown.
	 */
	private void arrangeUI() {
		acct.setText(accountDtls.getMemberNumber());
		// A non-null user name means change mode: the title switches and the three name rows are
		// hidden, since only the user ID is sent then.
		if (accountDtls.getUserName() != null) {
			hasUserId = getString(R.string.changeUserId);
			userIdTitle.setText(R.string.changeUserId);
			first_name_lay.setVisibility(View.GONE);
			mid_name_lay.setVisibility(View.GONE);
			last_name_lay.setVisibility(View.GONE);
		} else {
			hasUserId = getString(R.string.createUserID);
		}
	}

	/**
	 * Called from onCreateView method to set listeners.
	 */
	private void setListeners() {
		submit.setOnClickListener(submitListener);
		reset.setOnClickListener(resetListener);
		close.setOnClickListener(closeListener);
		// The builder's only button is wired once here, so every alert from showAlert, validation
		// errors included, ends in alertListener.
		alert.setNegativeButton("Ok", alertListener);
	}

	/**
	 * Overriding onClick method to cancel dialog fragment and proceed to next
	 * screen if valid userId is entered
	 */
	private DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// On success there are three routes: on xlarge screens, either restart AccList_xlarge
			// in a new task or authenticate again with navigateAcctInfo set; when opened from
			// MainActivity, swap its fragment for AccountInfo with the same arguments; otherwise
			// clear the login flags and open AcctListActvity.
			if (newUserStatus) {
				if (Data.Account.xlargeScreen) {
					if (Data.Account.fromAcctList) {
						chgPwdInt = new Intent(getActivity(), AccList_xlarge.class);
						chgPwdInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(chgPwdInt);
					} else {
						intntValues.put("navigateAcctInfo", true);
						new AuthenticateService(getActivity(), intntValues)
								.execute();
					}
				} else if (fromMain) {
					MainActivity.fragment = new AccountInfo();
					MainActivity.fragment.setArguments(bundle);
					MainActivity.arrangeMenu2();
				} else {
					Data.Account.fromLogin1 = false;
					Login.chgStats = false;
					accountDtls.setUserName(userID);
					Intent intent = new Intent(getActivity(),
							AcctListActvity.class);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * Overriding onClick method to validate fields and request for New User
	 * creation on click of submit button.
	 */
	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each field is trimmed and the trimmed text is written back, so the form shows
			// exactly what will be validated and sent.
			userID = userIdVal.getText().toString().trim();
			firstName = firstNameVal.getText().toString().trim();
			midName = midNameVal.getText().toString().trim();
			lastName = lastNameVal.getText().toString().trim();

			if (midName == null || midName.trim().length() <= 0) {
				midName = "";
			}
			userIdVal.setText(userID);
			firstNameVal.setText(firstName);
			midNameVal.setText(midName);
			lastNameVal.setText(lastName);

			// Checks run in order user ID, first name, last name; each validator returns a message
			// or null, and the first message is shown and its field focused. The middle name is
			// not validated.
			if (validator.validateUserID(userID) != null) {
				showAlert(validator.validateUserID(userID));
				userIdVal.requestFocus();
			} else if (validator.validateFirstName(firstName) != null) {
				showAlert(validator.validateFirstName(firstName));
				firstNameVal.requestFocus();
			} else if (validator.validateLastName(lastName) != null) {
				showAlert(validator.validateLastName(lastName));
				lastNameVal.requestFocus();
			} else {
				callNewUserService();
			}
		}
	};

	/**
	 * Overriding onClick method to reset the fields on click of reset button.
	 */
	private View.OnClickListener resetListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears all four fields, including name rows hidden in change mode.
			userIdVal.setText("");
			firstNameVal.setText("");
			midNameVal.setText("");
			lastNameVal.setText("");
		}
	};
	

	/**
	 * Overriding onClick method to dismiss the dialog on click of the
	 * close button.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissDialog();
		}
	};

	@Override
	public View getView() {
		// Falls back to layout_view while the base fragment still reports no view, such as before
		// onCreateView has returned.
		View v = super.getView();
		if (v == null) {
			return layout_view;
		}
		return v;
	}

	/**
	 * To show alerts when servicrequest gets successful/fails.
	 * 
	 * @param value message to show
	 */
	private void showAlert(String value) {
		// Reuses the single builder, so each call shows a new dialog carrying only the latest
		// message.
		alert.setMessage(value);
		alert.show();
	}

	/**
	 * This method fetches title and message to be shown on progress dialogs and
	 * passed the request to RequestService class.
	 */
	private void callNewUserService() {

		// Hides the soft keyboard before the request starts.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userIdVal.getWindowToken(), 0);

		String webMethod = "";
		String title = "";
		String message = "";

		// The create or change web method is picked by the same user-name test as arrangeUI; title
		// and message are equal in both branches.
		if (accountDtls.getUserName() == null) {
			webMethod = getString(R.string.createUserId);
			title = "CreateChangeUserID";
			message = "Please wait...";
		} else {
			webMethod = getString(R.string.changeUserId);
			title = "CreateChangeUserID";
			message = "Please wait...";
		}

		CreateUserLogin createUserLogin = new CreateUserLogin();
		// Slots are member number, user ID, first name, last name, then middle name; in change
		// mode the three name slots are sent as empty strings.
		createUserLogin.setProperty(0, accountDtls.getMemberNumber());
		createUserLogin.setProperty(1, userID);
		if (accountDtls.getUserName() == null) {
			createUserLogin.setProperty(2, firstName);
			createUserLogin.setProperty(3, lastName);
			createUserLogin.setProperty(4, midName);
		} else {
			createUserLogin.setProperty(2, "");
			createUserLogin.setProperty(3, "");
			createUserLogin.setProperty(4, "");
		}

		// The request carries one parameter named createUserLogin wrapping the object and its
		// class.
		ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
		PropertyInfo info = new PropertyInfo();
		info.setName("createUserLogin");
		info.setValue(createUserLogin);
		info.setType(createUserLogin.getClass());
		params.add(info);

		// executeComplexRequest is given the parameters, the name "User" and the CreateUserLogin
		// class before execute starts the request.
		RequestService createUserIdService = new RequestService(getActivity(),
				newUserListener, title, null, webMethod, message);
		createUserIdService.executeComplexRequest(params, "User",
				new CreateUserLogin().getClass());
		createUserIdService.execute();
	}

	/**
	 * This ResponseListener method is called after hitting the webservice.<br>
	 * <ul>
	 * <li>parseResponse method will be called to parse the response received
	 * from server.</li>
	 * <li>onRequestComplete method will be called to show the alert saying that
	 * request completed successfully.</li>
	 * <li>onCommunicationFailure method will be called to show the alert saying
	 * that request communication failed.</li>
	 * </ul>
	 */
	private RequestService.ResponseListener newUserListener = new RequestService.ResponseListener() {

		// Kept between callbacks; it stays null when a reply has neither node, and then
		// onRequestComplete shows nothing.
		private String resMsg;

		@Override
		public void parseResponse(String response) {
			try {
				UtilMethods methods = new UtilMethods(getActivity());
				// An edit node carries a rejection message and keeps newUserStatus false; a result
				// node marks success and stores userID on the account before the message is shown.
				// If both appear, the edit node wins.
				if (response.contains("<edit>")) {
					resMsg = methods.getTheNodeValue(response, "edit");
					newUserStatus = false;
				} else if (response.contains("<result>")) {
					accountDtls.setUserName(userID);
					resMsg = methods.getTheNodeValue(response, "result");
					newUserStatus = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				resMsg = "Communication failure with Server.";
			}
		}

		@Override
		public void onCommunicationFailure() {
			// Shows the fixed text and leaves newUserStatus as it was.
			showAlert("Communication failure with Server.");
		}

		@Override
		public void onRequestComplete() {
			if (resMsg != null) {
				showAlert(resMsg);
			}
		}
	};

}
