/*
 * Shows a title-less dialog asking the user to log in by fingerprint, naming the stored account
 * masked down to its last two characters. A caller may set fingerprintDialogInterface, which is
 * notified when the close button dismisses the dialog.
 */
package com.cyradex.smartapps.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AppSharedPreferences;

public class FingerprintDialog extends DialogFragment {

    /**
     * May be left null; the close button checks for null before calling it.
     */
    public FingerprintDialogInterface fingerprintDialogInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes, so the listener a caller assigned
        // is kept.
        setRetainInstance(true);

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fingerprint_dialog_content, container, false);
        // If the stored account is null or shorter than two characters, substring throws. The
        // catch still returns the view, filled only as far as it got.
        try {
            TextView titleText = (TextView) view.findViewById(R.id.fingerprint_title);
            titleText.setText("Fingerprint for "+getString(R.string.app_name));

            TextView contentText = (TextView) view.findViewById(R.id.fingerprint_text);
            // Only the last two characters of the stored account are shown
            String accNo = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).getTouchIDAcc();
            // For example, a stored account "12345678" is shown as "******78".
            contentText.setText("Use your fingerprint to log in with User ID ******" + accNo.substring(accNo.length() - 2, accNo.length()));

            Button closeButton = (Button)view.findViewById(R.id.fingerprint_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then notifies the listener if one is set.
                    dismiss();
                    if(fingerprintDialogInterface != null)
                        fingerprintDialogInterface.onDismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * In this code it is called only from the close button, not when the dialog is dismissed in
     * any other way.
     */
    public interface FingerprintDialogInterface{
        void onDismiss();
    }
}
