/*
 * Runs the ISBPPMaintenance check for a caller and reports the outcome through
 * BPPMaintenanceListener. doInBackground makes the call and sets bppCommfalur or bppStats, passing
 * any non-maintenance response to parseBPPResponse. onPostExecute then shows a failure alert or a
 * maintenance alert, or calls onBppMaintenanceComplete.
 */
package com.cyradex.smartapps.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

public class BPPMaintenanceService extends AsyncTask<String, String, String> {


    private Context context;
    private BPPMaintenanceListener maintenanceListener;
    private String message;
    private ProgressDialog dialog;
    private boolean bppCommfalur = false;
    private boolean bppStats = false;
    private String bppMaintenanceMsg;
    private AppSharedPreferences sharedPreferences;

    /**
     * A null message skips the progress dialog entirely, which is why onPostExecute checks dialog
     * for null.
     */
    public BPPMaintenanceService(Context context, String message, BPPMaintenanceListener maintenanceListener) {
        this.context = context;
        this.message = message;
        this.maintenanceListener = maintenanceListener;
        sharedPreferences = AppSharedPreferences.getSharedPreferences(this.context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (message != null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {

        UtilMethods utils = new UtilMethods(context);
        ServiceConnection bppMaintenanceService = new ServiceConnection(context, sharedPreferences.getHost(), "ISBPPMaintenance", "http://tempuri.org/ISBPPMaintenance");
        try {
            bppMaintenanceService.Execute();
            // If the connection reports an error without throwing, it is treated as a
            // communication failure.
            if (!bppMaintenanceService.getErrorStatus()) {

                String bppMaintenanceResponse = bppMaintenanceService.getResponse();
                if (bppMaintenanceResponse.contains("<edit>")) {
                    bppStats = true;
                    bppMaintenanceMsg = utils.getTheNodeValue(bppMaintenanceResponse, "edit");
                } else {
                    // parseBPPResponse runs on the background thread, before
                    // onBppMaintenanceComplete is called on the UI thread.
                    maintenanceListener.parseBPPResponse(bppMaintenanceResponse);
                    bppStats = false;
                }
            } else {
                bppCommfalur = true;
            }
        } catch (Exception e) {
            // Any exception, including one thrown by parseBPPResponse or while reading the edit
            // text, counts as a communication failure.
            bppCommfalur = true;
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Failure is checked first, so if bppStats was set before an exception, only the failure
        // alert appears.
        if (bppCommfalur) {
            AlertDialog.Builder bppCommdialog = new AlertDialog.Builder(context);
            bppCommdialog.setCancelable(false);
            bppCommdialog.setMessage("Communication failure with Server.");
            bppCommdialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                // The handler is empty; the button only closes the non-cancelable dialog.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            bppCommdialog.show();

        }else if (bppStats){
            AlertBoxes bppAlert = new AlertBoxes();
            // A null extracted message falls back to a default maintenance text.
            if(bppMaintenanceMsg !=null){
                bppAlert.alertUtil(context, bppMaintenanceMsg);
            }else {
                bppAlert.alertUtil(context, "System Maintenance is being performed.");
            }
        }else if(!bppStats ){
            // The listener completes only when neither a failure nor maintenance was seen.
            maintenanceListener.onBppMaintenanceComplete();
        }
    }

    public interface BPPMaintenanceListener {
        void parseBPPResponse(String response);

        void onBppMaintenanceComplete();
    }
}
