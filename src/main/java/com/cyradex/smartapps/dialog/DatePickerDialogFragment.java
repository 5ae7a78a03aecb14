package com.cyradex.smartapps.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Date picker that hides the day field, so only month and year can be chosen.
 */
public class DatePickerDialogFragment extends DialogFragment{

	/**
	 * Static listener, so the most recent createInstanse call decides where every picker delivers
	 * its date.
	 */
	private static DatePickerDialogFragment datePickerFrag;
	private static DatePickerDialog.OnDateSetListener dateSetListener;
	
	public static DatePickerDialogFragment createInstanse(DatePickerDialog.OnDateSetListener dateSetL){
		datePickerFrag = new DatePickerDialogFragment();
		dateSetListener = dateSetL;
		return datePickerFrag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		DatePickerDialog dialog = null;
		try{
			// API 24 alone gets an explicit Material light alert theme; other levels use the
			// default theme.
			if(Build.VERSION.SDK_INT == 24){
				dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			}else{
				// The Holo theme gives the spinner picker; the default one is a calendar with no
				// day field to hide.
				dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			}
			// Current platforms keep the spinners out of DatePicker's own fields; the day spinner
			// is found by its id.
			View daySpinner = dialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (daySpinner != null) daySpinner.setVisibility(View.GONE);
			// Older platforms: reaches private framework fields by name to hide the day picker or
			// spinner; if they are missing or renamed, the loop does nothing or the catch swallows
			// the error.
			Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
	        for (Field datePickerDialogField : datePickerDialogFields) {
	            if (datePickerDialogField.getName().equals("mDatePicker")) {
	                datePickerDialogField.setAccessible(true);
	                DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);
	                Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
	                for (Field datePickerField : datePickerFields) {
	                    if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
	                    	datePickerField.setAccessible(true);
	                        Object dayPicker = new Object();
	                        dayPicker = datePickerField.get(datePicker);
	                        ((View) dayPicker).setVisibility(View.GONE);
	                    }
	                }
	            }
	        }
		}catch(Exception e){
			
		}
		return dialog;
	}
	
}
