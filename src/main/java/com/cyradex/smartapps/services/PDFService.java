/*
 * Downloads one bill PDF for a member and billing date from a SOAP service on a background thread,
 * saves it in the app's private files folder, and opens it in a PDF viewer. onPreExecute shows a
 * blocking progress dialog. doInBackground builds the request, sorts the reply into error,
 * missing-bill or PDF-data cases, and records each outcome in flags and in the view intent.
 * onPostExecute dismisses the dialog and shows at most one message, picked from those flags in a
 * fixed order. The two dialog helpers reuse the context and the intent that the background step
 * stored.
 */
package com.cyradex.smartapps.services;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.kobjects.base64.Base64;

/**
 * The result type is the raw service reply held in the static strRes; onPostExecute decides what
 * to show from the instance flags rather than from that value.
 */
public class PDFService extends AsyncTask<String, String, String>
{
    UtilMethods utils;
    ServiceConnection client;

    String errMsg = "Communication failure with Server.";
    /**
     * Static, so every instance shares it and each run overwrites the reply left by the previous
     * one.
     */
    public static String strRes;
    HashMap<String,Object>inputData;
    /**
     * Once true, onPostExecute shows errMsg and skips every other check.
     */
    boolean comErr;
    ProgressDialog dialog;
    Context cntxt;
    /**
     * pdfReader starts true so that a failure before the viewer lookup does not bring up the "no
     * PDF viewer" dialog; the other three flags start false.
     */
    boolean pdfReader = true,noAdobe,sdcard,billflag;
    /**
     * Built in doInBackground and reused by the Cancel button of noAdobeMsg; it stays null if the
     * file step never ran.
     */
    Intent intent;

    private AppSharedPreferences sharedPreferences;

    /**
     * data must hold "mbrsep" and "BillingDate". Both are read only in doInBackground, where a
     * missing key fails with a NullPointerException that the outer catch turns into the
     * communication-failure message.
     */
    public PDFService(Context cntxt, HashMap<String, Object> data)
    {
        inputData = data;
        comErr = false;
        this.cntxt = cntxt;
        dialog = new ProgressDialog(this.cntxt);
        this.inputData = data;
        utils = new UtilMethods(cntxt);
        sharedPreferences = AppSharedPreferences.getSharedPreferences(cntxt);
    }


    /**
     * The dialog cannot be cancelled by touch or back, so it stays up until onPostExecute
     * dismisses it.
     */
    protected void onPreExecute()
    {
        super.onPreExecute();
        dialog.setTitle("PDF Bill");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Runs on the worker thread and only sets fields; alerts are left to onPostExecute, except
     * that the PDF activity is started from here when Adobe Reader is installed.
     */
    @SuppressLint("NewApi")
	protected String doInBackground(String... params) {
        try
        {
            client = new ServiceConnection(cntxt,
                    sharedPreferences.getHost(),
                    "GetPdfInByteFormat", "http://tempuri.org/" + "GetPdfInByteFormat");
            long member=0;
            // A plain numeric value parses directly; "12-345" fails the first parse and becomes
            // 12345 once dashes and spaces are removed. Any value still not numeric reaches the
            // outer catch.
            String mbr = inputData.get("mbrsep").toString().trim();
            try {
            	member=Long.parseLong(mbr);
            }
            catch(Exception e) {
            	member=Long.parseLong(mbr.replace("-", "").replace(" ", ""));
            }
            Calendar cal=Calendar.getInstance();
            // The date is expected as month/day/year; with fewer than three slash-separated parts
            // the array access throws and the outer catch reports a communication failure.
            String strDate=inputData.get("BillingDate").toString();
            String[] dateParts=strDate.split("/");
            String month=dateParts[0];
            String day=dateParts[1];
            String year=dateParts[2];
            int yr=0;
            // A year of three or more digits is used as is; a shorter one is prefixed with the
            // first two digits of the current year.
            if(year.length()>2) {
                yr=Integer.parseInt(year);
            } else {
                // Two-digit year: prefix it with the current century
                String strYr=cal.get(Calendar.YEAR)+"";
                String yrTemp=strYr.substring(0, 2);
                String yy=yrTemp.concat(year);
                yr=Integer.parseInt(yy);
            }

            // The deprecated constructor takes years counted from 1900 and a zero-based month,
            // which is why 1900 and 1 are subtracted; the time is local midnight.
            Date date=new Date(yr-1900, Integer.parseInt(month)-1, Integer.parseInt(day));

            // No zone in the pattern, so the date goes out as local midnight with time 00:00:00.
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // Three parameters are sent in this order; coopNumber is always an empty string.
            ArrayList<PropertyInfo> list = new ArrayList<>();
            PropertyInfo mbrSep = new PropertyInfo();
            mbrSep.setName("mbrsep");
            mbrSep.setValue(member);
            mbrSep.setType(PropertyInfo.LONG_CLASS);
            list.add(mbrSep);
            PropertyInfo billDate = new PropertyInfo();
            billDate.setName("BillingDate");
            billDate.setValue(simpleFormat.format(date));
            billDate.setType(PropertyInfo.OBJECT_CLASS);
            list.add(billDate);
            PropertyInfo propCoopNumb = new PropertyInfo();
            propCoopNumb.setName("coopNumber");
            propCoopNumb.setValue("");
            propCoopNumb.setType(PropertyInfo.STRING_CLASS);
            list.add(propCoopNumb);
            client.executeComplexRequest(list, "Date", date.getClass());
            strRes=client.getResponse();

            if (comErr
                    || client.getErrorStatus())
            {
                errMsg = "Communication failure with Server. Please try later.";
                comErr = true;
            } else
            {
                strRes = client.getResponse();
                // Replies carrying an error or edit tag are server messages; handleEditMsgs turns
                // them into the text to show.
                if (strRes.contains("<error>")||strRes.contains("<edit>"))
                {
                    errMsg = utils.handleEditMsgs(strRes);
                    comErr = true;
                }
                else
                {
                    // Both known failure texts lead to the same user message and no file is
                    // written.
                    if(strRes.contains("SEDC_CS_PDF_Helper_Service is down. Please start the service to view pdf bills.")){
                        errMsg = "Unable to get the PDF bill. Please try later.";
                        comErr = true;
                    }
                    else if(strRes.contains("No PDF File")){
                        errMsg = "Unable to get the PDF bill. Please try later.";
                        comErr = true;
                    }
                    else
                    {
                        // CR and LF are removed so that only the encoded text reaches
                        // Base64.decode.
                        strRes=strRes.replaceAll("\n", "");
                        strRes=strRes.replaceAll("\r", "");
                        byte[] decodedByte = Base64.decode(strRes);

                        File file;
                        try {

                            // The folder lives under the app's internal files directory, and mkdir
                            // simply returns false when it already exists. The fixed file name
                            // means each download overwrites the previous bill.
                            file = new File(cntxt.getFilesDir(), "pdf");
                            file.mkdir();
                            File file2 = new File(file, cntxt.getString(R.string.app_name) + "_Bill.pdf");
                            file2.createNewFile();
                            FileOutputStream fos;
                            fos = new FileOutputStream(file2);
                            fos.write(decodedByte);
                            fos.close();
                            // If the file does not exist after writing, billflag is set instead
                            // and onPostExecute reports that no bill is available.
                            if(file2.exists()){
                                // getUriForFile throws IllegalArgumentException when the file is
                                // outside the provider's configured paths; the catch below then
                                // sets sdcard.
                                Uri path = FileProvider.getUriForFile(cntxt, cntxt.getString(R.string.file_provider_permission), file2);
                                cntxt.grantUriPermission("com.adobe.reader",path,Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(path, "application/pdf");
                                // setFlags replaces any earlier flags. The read-grant flag passes
                                // read access on the content URI to whichever activity handles the
                                // intent.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                PackageManager packageManager = cntxt.getPackageManager();
                                // MATCH_DEFAULT_ONLY counts only activities that accept this
                                // implicit view intent, so an empty list means no PDF viewer is
                                // installed.
                                List<ResolveInfo> viewer = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                if (viewer.size() > 0)
                                {
                                    pdfReader = true;
                                } else {
                                    pdfReader = false;
                                }
                                if (pdfReader)
                                {
                                    boolean found = false;
                                        // Look for Adobe Reader among the installed apps; only it was granted read access above
                                        List<ApplicationInfo> list1 = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                                        // When the package is found the intent is pinned to it and
                                        // started at once; otherwise noAdobe lets onPostExecute
                                        // offer a download or the existing viewer.
                                        for (ApplicationInfo applicationInfo : list1) {
                                            if (applicationInfo.packageName.equals("com.adobe.reader")) {
                                                found = true;
                                                intent.setPackage("com.adobe.reader");
                                                break;
                                            }
                                        }
                                        if (found)
                                        {
                                            cntxt.startActivity(intent);
                                        }
                                        if (!found) {
                                            noAdobe = true;
                                        }
                                }

                            }
                            else
                                billflag=true;
                        }
                        catch (Exception e)
                        {
                            // Any failure while writing the file or building the URI ends up here
                            // and is reported with the storage message.
                            sdcard = true;
                        }
                    }

                }
            }

        }
        catch (Exception ex) {
            // Everything outside the file step, including bad input keys or formats, maps to the
            // generic communication error.
            errMsg = "Communication failure with Server. Please try later.";
            comErr = true;
        }
        return strRes;
    }

    /**
     * Checks run in the order comErr, billflag, sdcard, no viewer, no Adobe, and the first match
     * wins. When Adobe Reader was launched, nothing is shown.
     */
    protected void onPostExecute(String strRes) {
        super.onPostExecute(strRes);

        AlertBoxes alert=new AlertBoxes();
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        if (comErr) {
            alert.alertUtil(cntxt, errMsg);
        }
        else if(billflag){
            alert.alertUtil(cntxt, "PDF Bill is not available for the selected record.");
        }
        else if(sdcard){
            alert.alertUtil(cntxt, "External Storage not detected");
        }
        else if(!pdfReader){
            PdfReaderMsg();
        }
        else if(noAdobe){
            noAdobeMsg();
        }
    }
    /**
     * OK opens the store page. Cancel starts the stored intent, which is not pinned to a package,
     * so the system picks one of the installed viewers.
     */
    void noAdobeMsg() {
        AlertDialog.Builder builder=new AlertDialog.Builder(cntxt);
        builder.setCancelable(false);
        builder.setMessage("We suggest to view the PDF bill using Adobe Reader. Click OK to download Adobe Reader or click Cancel to view the PDF bill with existing PDF Viewer.");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
                cntxt.startActivity(install);
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cntxt.startActivity(intent);
            }
        });

        builder.show();
    }
    /**
     * Called only when pdfReader is false, so the message is always set. Cancel only closes the
     * dialog.
     */
    private void PdfReaderMsg() {
        AlertDialog.Builder builder=new AlertDialog.Builder(cntxt);
        builder.setCancelable(false);
        if (!pdfReader)
            builder.setMessage("Could not open PDF.\nNo PDF Viewer detected in the device. Click OK to download the Adobe Reader from Android Market.");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
                cntxt.startActivity(install);
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }
}
