/*
 * Lets the user open a customer support case for the selected account member and posts it to a
 * remote service. onCreateView reads the member position from the activity intent or the fragment
 * arguments, wires the views, fills in the member details, and loads the categories from
 * MessagePojo with a blank first entry. On submit, checkValidations gates createCS. createCS
 * builds ksoap2 PropertyInfo parameters through createInputData and runs a RequestService.
 * CSReply_CreateListener stores the returned case number in caseNo and opens a confirmation screen
 * only when that number is non-empty. A global layout listener hides parts of the form while the
 * soft keyboard is open.
 */
package com.cyradex.smartapps;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.params.CSCase_ReplyUpdate;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.CSCategory;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.NewCaseConfirmation_xlarge;
import com.cyradex.smartapps.xlarge.NewCustomerSupportCase_xlarge;
import com.cyradex.smartapps.xlarge.UtilityCommunications_xlarge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.custom.ksoap2.serialization.PropertyInfo;

public class NewCustomerSupportCase extends AppFragmentManager {


    TextView name;
    TextView meter;
    TextView servAddrs;
    EditText subject;
    EditText message;
    Spinner priority;
    Spinner category;
    Button submit;
    Button cancel;
    TextView cs_info_msg;
    /**
     * Request parameters built by createInputData and passed to executeComplexRequest; these lists
     * are replaced with new ones on each submit, so a second submit sends only its own set.
     */
    ArrayList<PropertyInfo> pi_list = new ArrayList<PropertyInfo>();
    ArrayList<String> classnames = new ArrayList<String>();
    ArrayList<Class> classes = new ArrayList<Class>();
    Bundle bundle = new Bundle();
    /**
     * Submission timestamp set by createInputData; it is sent in the request and again in the
     * confirmation bundle built by getBundle.
     */
    String nowDate;
    /**
     * Case number parsed from the service response. It stays null until parseResponse runs, and
     * onRequestComplete checks it before navigating.
     */
    String caseNo;
    /**
     * Read from the launch arguments in readArguments; nothing else in this screen reads it.
     */
    String messageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        currentFragment = this;
        currentPage = getString(R.string.newcase_screen_title);
        super.onCreateView(inflater, container, savedInstanceState);


        View rootView = inflater.inflate(R.layout.new_cscase, container, false);

        try {

            // readArguments must come first because initRefs and setData index the member list
            // with pos. An exception in any step is printed and the view is still returned,
            // possibly with only some of its listeners set.
            readArguments();
            initRefs(rootView);
            setData();
            setCategoryVals();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * Binds the views and installs the keyboard, scroll and focus listeners; these share the
     * tablet flag computed here, so they behave differently on the extra-large layout.
     */
    void initRefs(final View view) {

        name = (TextView) view.findViewById(R.id.nameVal);
        meter = (TextView) view.findViewById(R.id.meterVal);
        servAddrs = (TextView) view.findViewById(R.id.servicVal);
        subject = (EditText) view.findViewById(R.id.subjectVal);
        message = (EditText) view.findViewById(R.id.msgVal);
        priority = (Spinner) view.findViewById(R.id.priority);
        category = (Spinner) view.findViewById(R.id.categoryVal);
        submit = (Button) view.findViewById(R.id.submit);
        cancel = (Button) view.findViewById(R.id.cancel);
        cs_info_msg = (TextView) view.findViewById(R.id.cm_info_msg);
        // isTab is true only when the hosting context is exactly NewCustomerSupportCase_xlarge;
        // the class objects are compared with ==, so a subclass would not match.
        boolean isTab = false;

        try {
            Class<? extends Context> calssName = view.getContext().getClass();
            if (calssName == NewCustomerSupportCase_xlarge.class) {
                isTab = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Final copy so the anonymous listeners below can capture the tablet flag.
            final boolean finalIsTab = isTab;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                public void onGlobalLayout() {
                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);
                    int screenHeight = view.getRootView().getHeight();
                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;
                    // The keyboard counts as open when the strip below the visible frame exceeds
                    // 15% of the root height. For example, a root of 1920 px with r.bottom 1100
                    // gives 820 > 288 (open), while a 120 px navigation bar gives 120 < 288
                    // (closed).
                    if (keypadHeight > screenHeight * 0.15) {
                        // Phones hide the info table whenever the keyboard is up; tablets do so
                        // only in landscape.
                        if ((finalIsTab && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || !finalIsTab) {

                            //Keyboard is open
                            view.findViewById(R.id.tableContainer).setVisibility(View.GONE);
                            // In tablet landscape the subject row also gives way while the message
                            // field has focus, leaving more room for the message above the
                            // keyboard.
                            if (finalIsTab && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (message.hasFocus()) {
                                    view.findViewById(R.id.subjectLabel).setVisibility(View.GONE);
                                    view.findViewById(R.id.subjectVal).setVisibility(View.GONE);
                                } else {
                                    view.findViewById(R.id.subjectLabel).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.subjectVal).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        //Keyboard is closed
                        view.findViewById(R.id.tableContainer).setVisibility(View.VISIBLE);
                        // Only tablets ever hide the subject row, so only they need it restored
                        // here.
                        if (finalIsTab) {
                            view.findViewById(R.id.subjectLabel).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.subjectVal).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            ScrollView scrollVw = (ScrollView) view.findViewById(R.id.mainScrollView);
            scrollVw.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the scroll view hides the soft keyboard if some view currently
                    // has focus.
                    View currentFcs = getActivity().getCurrentFocus();
                    if (currentFcs != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFcs.getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so the scroll view still handles
                    // this gesture.
                    return false;
                }
            });

            message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && (finalIsTab && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        view.findViewById(R.id.subjectLabel).setVisibility(View.GONE);
                        view.findViewById(R.id.subjectVal).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.subjectLabel).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.subjectVal).setVisibility(View.VISIBLE);
                    }
                }
            });

            message.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While a finger is down on the message field, the parent is told not to
                    // intercept, so a drag scrolls the text inside the field instead of the page.
                    // ACTION_UP hands interception back. ACTION_MASK strips the pointer-index bits
                    // so the action compares correctly during multi-touch.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On smaller screens the header shows the selected member's number; an invalid pos
            // makes this lookup throw, and the exception is only printed.
            if (!deviceConfig.getIsXlargeScreen()) {
                TextView tView = (TextView) view.findViewById(R.id.accountname);
                TextView tViewAccNo = (TextView) view.findViewById(R.id.accountno);
                tViewAccNo.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getMemberSep());
            } else {
                TextView tView = (TextView) view.findViewById(R.id.accountname_tab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    void setData() {

        try {
            // Each field reads the same member entry at pos from accountDtls.
            name.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getName());
            meter.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getMeter());
            servAddrs.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getServiceAddr());
        } catch (Exception e) {
            e.printStackTrace();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // createCS runs only when every required field passes; otherwise checkValidations
                // has already shown an alert.
                if (checkValidations()) {
                    createCS();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Cancel returns to the communications screen with the shared Data.Account
                // position and member number. Extra-large screens start a new activity for it;
                // other screens swap the fragment through MainActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("position", Data.Account.position);
                bundle.putString("mbrsep", Data.Account.membersep);
                if (Data.Account.xlargeScreen) {
                    Intent intent = new Intent(getActivity(), UtilityCommunications_xlarge.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    MainActivity.fragment = new UtilityCommunications();
                    MainActivity.fragment.setArguments(bundle);
                    MainActivity.arrangeMenu2();
                }

            }
        });

        // The informational message appears only when app settings enable it; otherwise its view
        // is removed from the layout.
        if (appSettings.isCmMsgEnabled()) {
            cs_info_msg.setText(appSettings.getCmMsg());
        } else {
            cs_info_msg.setVisibility(View.GONE);
        }

    }

    /**
     * Checks category, priority, subject and message in that order and alerts only for the first
     * empty one. Subject and message are trimmed, so text made only of spaces counts as empty;
     * spinner values are not trimmed.
     */
    boolean checkValidations() {
        AlertBoxes alert = new AlertBoxes();
        if (category.getSelectedItem().toString().isEmpty()) {
            alert.alertUtil(getActivity(), "Category: The required field is empty.");
        } else if (priority.getSelectedItem().toString().isEmpty()) {
            alert.alertUtil(getActivity(), "Priority: The required field is empty.");
        } else if (subject.getText().toString().trim().isEmpty()) {
            alert.alertUtil(getActivity(), "Subject: The required field is empty.");
        } else if (message.getText().toString().trim().isEmpty()) {
            alert.alertUtil(getActivity(), "Message: The required field is empty.");
        } else {
            return true;
        }

        return false;

    }

    void setCategoryVals() {

        try {
            // The blank entry at index 0 makes the spinner start with no real choice, so an
            // untouched category fails checkValidations.
            ArrayList<String> list = MessagePojo.getMessagePojo(getActivity()).getCategoriesDisplayedString();
            ArrayList<String> catsList = new ArrayList<String>();
            catsList.add(""); // blank first entry
            catsList.addAll(list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, catsList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            category.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Phone path: the confirmation replaces this screen as a fragment through MainActivity.
     */
    void navigateToConfirmationPhone() {
        MainActivity.fragment = new NewCase_Confirmation();
        MainActivity.fragment.setArguments(getBundle());
        MainActivity.arrangeMenu2();
    }

    /**
     * Extra-large path: the confirmation opens as a separate activity with the same bundle as the
     * phone path.
     */
    void navigateToConfirmationTab() {
        Intent intent = new Intent(getActivity(), NewCaseConfirmation_xlarge.class);
        Bundle btnd = getBundle();
        intent.putExtras(btnd);
        getActivity().startActivity(intent);
    }

    /**
     * Collects the submitted values plus caseNo and nowDate for the confirmation screen. It is
     * called only from onRequestComplete after a non-empty caseNo is seen, so the case number is
     * always present here.
     */
    private Bundle getBundle() {
        Bundle bundlVals = new Bundle();
        bundlVals.putInt("position", Data.Account.position);
        bundlVals.putString("mbrsep", Data.Account.membersep);
        bundlVals.putString("category", category.getSelectedItem().toString());
        bundlVals.putString("priority", priority.getSelectedItem().toString());
        bundlVals.putString("subject", subject.getText().toString());
        bundlVals.putString("message", message.getText().toString());
        bundlVals.putString("caseno", caseNo);
        bundlVals.putString("nowdate", nowDate);
        return bundlVals;
    }

    /**
     * On extra-large screens this screen is hosted by its own activity, so its values come from
     * the intent extras; otherwise they come from the fragment arguments. A null bundle leaves
     * mbrsep and pos unchanged, and an exception while reading is ignored.
     */
    private void readArguments() {

        Bundle b;
        if (Data.Account.xlargeScreen) {
            Intent intent = getActivity().getIntent();
            b = intent.getExtras();
        } else {
            b = getArguments();
        }

        if (b != null) {
            try {
                mbrsep = b.getString("mbrsep");
                pos = b.getInt("position");
                messageType = b.getString("messageType");

            } catch (Exception e) {
            }
        }

    }

    void createCS() {

        try {
            // The map carries memberSep alongside the property list. createInputData must run
            // before executeComplexRequest because it replaces the lists that are handed over.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("memberSep", Data.Account.membersep);
            createInputData();
            RequestService service = new RequestService(this.getActivity(), new CSReply_CreateListener(), "PostNewCustomerCase", map, "Member Communications", "Please wait...");
            // The parameters and the class to register are supplied first, then execute starts the
            // "PostNewCustomerCase" call; the response arrives in CSReply_CreateListener.
            service.executeComplexRequest(pi_list, classnames, classes);
            service.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void createInputData() {

        try {

            Date date = new Date();
            // Uses 12-hour time with an AM/PM marker in the default locale; a submission at
            // 14:05:09 ends in "02:05:09 PM".
            SimpleDateFormat f = new SimpleDateFormat("MMM-dd-yyyy hh:mm:ss a");
            nowDate = f.format(date);

            pi_list = new ArrayList<PropertyInfo>();
            classnames = new ArrayList<String>();
            classes = new ArrayList<Class>();

            PropertyInfo pi = new PropertyInfo();
            pi.setName("memberSep");
            // Dashes are removed so the member number can be sent as a long; for example,
            // "100-130-98" becomes "10013098".
            pi.setValue(Data.Account.membersep.replace("-", ""));
            pi.setType(PropertyInfo.LONG_CLASS);
            pi_list.add(pi);

            CSCase_ReplyUpdate csb = new CSCase_ReplyUpdate();
            // Properties are set by index 0 to 6 and must match the order CSCase_ReplyUpdate uses
            // for its fields; indexes 0 and 3 get fixed values.
            csb.setProperty(0, 0);
            // Display text is mapped back to ids; a label with no match sends an empty string.
            csb.setProperty(1, getCategoryKey(category.getSelectedItem().toString()));
            csb.setProperty(2, getPriorityKey(priority.getSelectedItem().toString()));
            csb.setProperty(3, 1);
            csb.setProperty(4, subject.getText().toString());
            csb.setProperty(5, message.getText().toString());
            csb.setProperty(6, nowDate);

            pi = new PropertyInfo();
            pi.setName("supportCase");
            pi.setValue(csb);
            pi.setType(csb.getClass());
            pi_list.add(pi);

            // The class name and class are registered so the request can serialize the supportCase
            // object.
            classnames.add("CSCase_ReplyUpdate");
            classes.add(new CSCase_ReplyUpdate().getClass());

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the first category whose title exactly equals the displayed text. Any
     * other text, including the blank first entry, gives an empty string.
     */
    String getCategoryKey(String value) {

        ArrayList<CSCategory> list = MessagePojo.getMessagePojo(getActivity()).getCategories();
        for (CSCategory category : list) {
            if (category.getCat_title().equals(value)) {
                return category.getCat_id();
            }
        }

        return "";
    }

    /**
     * Reverse lookup in the priority map: returns the key of an entry whose value equals the
     * displayed text. If two keys share a value, HashMap iteration order decides which one is
     * returned; no match gives an empty string.
     */
    String getPriorityKey(String value) {

        HashMap<String, String> list = MessagePojo.getMessagePojo(getActivity()).getPriorityMap();

        for (Map.Entry<String, String> entry : list.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * parseResponse writes the outer caseNo, and onRequestComplete decides where to go from
     * whatever value it left there.
     */
    class CSReply_CreateListener implements RequestService.ResponseListener {

        @Override
        public void parseResponse(String res) {

            UtilMethods uMethods = new UtilMethods();
            caseNo = uMethods.getTheNodeValue(res, "casenbr");

        }

        @Override
        public void onRequestComplete() {
            // A missing or empty case number counts as failure: an alert is shown and the form
            // stays as filled in.
            if (caseNo != null && !caseNo.isEmpty()) {
                if (Data.Account.xlargeScreen) {
                    navigateToConfirmationTab();
                } else {
                    navigateToConfirmationPhone();
                }
            } else {
                AlertBoxes box = new AlertBoxes();
                box.alertUtilWtLisner(getActivity(), "Error posting new support case. Please try again later.", getOkLisner());
            }
        }

        @Override
        public void onCommunicationFailure() {

        }
    }

    /**
     * The returned listener has an empty body, so pressing OK only closes the alert.
     */
    DialogInterface.OnClickListener getOkLisner() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

}
