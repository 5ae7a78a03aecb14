/*
 * Runs the card-profile requests of PaymentAPI asynchronously and reports their outcome through
 * the nested PaymentResponse callback. getCCProfile and updateProfile each store the listener they
 * are given in a shared field, build a call on the shared Retrofit instance, and enqueue it. The
 * callbacks dismiss a progress dialog and show server error messages in an alert. On success they
 * hand the profile to the listener, store it in PaymentPojo, or start a GetPaymentProfiles task.
 * Because the listener and the stop flag are fields, a second call on the same instance replaces
 * the first call's listener before the first reply arrives.
 */
package com.cyradex.smartapps.pamentapicalls;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyradex.smartapps.library.RetrofitAPI;
import com.cyradex.smartapps.paymentapi.pojos.CCInputForUpdate;
import com.cyradex.smartapps.paymentapi.pojos.ErrorBody;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.pojo.PaymentPojo;
import com.cyradex.smartapps.services.GetPaymentProfiles;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentCalls {

    /**
     * Replaced at the start of getCCProfile and updateProfile. The callbacks read this field, not
     * the method argument.
     */
    PaymentResponse responseListener;
    /**
     * Reassigned inside the response callback, so it may no longer be the object that getCCProfile
     * returned.
     */
    CreditCardProfile creditCardProfile = null;
    /**
     * Set once a reply has produced an alert, and it blocks the hand-off at the end of onResponse.
     * It is reset to false on each getCCProfile call.
     */
    boolean stop;
    PaymentPojo paymentPojo;

    /**
     * setData receives a looked-up profile. onProfileUpdated is only ever called with true in this
     * class, after a save that returns 200.
     */
    public interface PaymentResponse{
        public void setData(CreditCardProfile ccProfiles);
        void onProfileUpdated(boolean onSucess);
    }

    /**
     * Returns at once with a new empty profile, because the request is only enqueued. The fetched
     * result reaches the caller later, through setData, PaymentPojo or GetPaymentProfiles.
     */
    public CreditCardProfile getCCProfile(Context context, final Boolean reg_pay,
                                          final HashMap<String, Object> inputData, PaymentResponse responseListener,
                                          boolean ismbremptyorzero){
        String cc_profile_fail_msg = "Payment";
        try {
            // Held in a one-element array that the anonymous callback dismisses.
            final ProgressDialog[] dialog = {new UtilMethods().getDialog(context, cc_profile_fail_msg,
                    "Please wait...",false)};
            this.responseListener = responseListener;
            stop = false;
            creditCardProfile = new CreditCardProfile();
            String coopId;
            coopId = AppSettingsPOJO.getAppSetings().getCOOP_NUMBER();
            // The member number is parsed and zero-padded to eight digits, so "1234" becomes
            // "00001234". A non-numeric value throws here, and the outer catch then returns the
            // empty profile without calling the listener.
            Call<CreditCardProfile> getCardProfiles = RetrofitAPI.getRetrofitInstance().create(PaymentAPI.class).getCCProfile(coopId,
                        String.format("%08d", Integer.parseInt(AccountDtls.getAccountDtls().getMemberNumber()))
                    );

            // When the flag is set and an mbrsep entry exists, the second hyphen-separated piece
            // is appended, and this call replaces the one above, which is never enqueued. For
            // example, member "1234" with mbrsep "5-07" asks for "0000123407". A value without a
            // hyphen throws ArrayIndexOutOfBoundsException, which the outer catch handles.
            if(ismbremptyorzero && inputData.containsKey("mbrsep")){
                String accountNumber = (String) inputData.get("mbrsep");
                final String[] accNoArray = accountNumber.split("-");
                getCardProfiles = RetrofitAPI.getRetrofitInstance().create(PaymentAPI.class).getCCProfile(coopId,
                        String.format("%08d", Integer.parseInt(AccountDtls.getAccountDtls().getMemberNumber())) + accNoArray[1]
                );
            }

            // Stored data is cleared before the request goes out, so the fetched profile is set on
            // a cleared PaymentPojo.
            paymentPojo = PaymentPojo.getPaymentPojo(context);
            paymentPojo.clearData();
            final AlertBoxes alertBoxes = new AlertBoxes();
            getCardProfiles.enqueue(new Callback<CreditCardProfile>() {
                @Override
                public void onResponse(Call<CreditCardProfile> call, Response<CreditCardProfile> response) {
                    // Only an exact 200 with no error body counts as success. Any other status
                    // falls to the error branch.
                    if (response.code() == 200 && response.errorBody() == null) {

                        try {
                            paymentPojo = PaymentPojo.getPaymentPojo(context);
                            creditCardProfile = response.body();
                            // A reply with no profile is read as an empty one, as for "Profile not found".
                            if (creditCardProfile == null) creditCardProfile = new CreditCardProfile();

                            // A profile counts as present when either the token or the card number
                            // is set. For example, a null token with a card number still gives
                            // true.
                            if(creditCardProfile.getToken() == null && creditCardProfile.getCardNumber() ==null ) {
                                creditCardProfile.setHasProfile(false);
                            }else{
                                creditCardProfile.setHasProfile(true);
                            }
                            paymentPojo.setCreditCardProfile(creditCardProfile);
                            dialog[0].dismiss();

                        } catch (Exception e) {
                            // An exception here is only logged, and flow still reaches the
                            // hand-off below with stop false.
                            e.printStackTrace();
                        }

                    } else {
                        dialog[0].dismiss();

                        try {

                            // Error bodies are expected as a JSON array whose first object carries
                            // an ErrorMessage field.
                            JSONArray ja = new JSONArray(response.errorBody().string());
                            JSONObject jo = ja.getJSONObject(0);
                            String errMsg =   jo.getString("ErrorMessage");
                            // Leaves stop false, so the flow continues as if an empty profile had
                            // been returned.
                            if(errMsg.contains("Profile not found")){
                                // a missing profile is not an error
                            } else {
                                // Setting stop keeps both the listener and GetPaymentProfiles from
                                // running after the alert.
                                stop = true;
                                alertBoxes.alertUtil(context, errMsg);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            stop = true;
                            alertBoxes.alertUtil(context,  response.message());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stop = true;
                            alertBoxes.alertUtil(context, response.message());

                        }


                    }
                    // Runs after success and after a "Profile not found" reply. reg_pay chooses
                    // between starting the GetPaymentProfiles task with the input data and passing
                    // the profile to the listener.
                    if (!stop && reg_pay) {
                        GetPaymentProfiles getCCProfensvPay = new GetPaymentProfiles(context, inputData);
                        String[] params = {};
                        getCCProfensvPay.execute(params);
                    } else if (!stop) {
                        PaymentCalls.this.responseListener.setData(creditCardProfile);
                    }

                }
                @Override
                public void onFailure(Call<CreditCardProfile> call, Throwable t) {
                    // A transport failure shows an alert only. The hand-off lives in onResponse,
                    // so neither the listener nor GetPaymentProfiles is reached.
                    alertBoxes.alertUtil(context, "Communication failure with Server. Please try again later." );
                    t.printStackTrace();

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
        return creditCardProfile;
    }

    /**
     * Sends the card update and reports success through onProfileUpdated(true). Failures surface
     * only as alerts, so the listener hears nothing on error.
     */
    public void updateProfile(Context context, CCInputForUpdate inputForUpdate, PaymentResponse responseListener, String profiletitlle){
       try {
           String coopId;
           AppSettingsPOJO  apSettings = AppSettingsPOJO.getAppSetings();
           this.responseListener = responseListener;
           coopId = AppSettingsPOJO.getAppSetings().getCOOP_NUMBER();
           // 12 is sent as the ApplicationId header, and the user id comes from the app settings.
           Call<ErrorBody> updateProfileCall = RetrofitAPI.getRetrofitInstance().create(PaymentAPI.class)
                   .updateProfile(coopId, inputForUpdate, apSettings.gethpUserId(), 12);
           final ProgressDialog dialog = new UtilMethods().getDialog(context, profiletitlle,
                   "Please wait...", false);
           dialog.show();
           final AlertBoxes alertBox = new AlertBoxes();
           updateProfileCall.enqueue(new Callback<ErrorBody>() {
               @Override
               public void onResponse(Call<ErrorBody> call, Response<ErrorBody> response) {
                   // The dialog is dismissed first on every reply, whatever its status.
                   dialog.dismiss();

                   if (response.code() == 200 && response.errorBody() == null) {

                       PaymentCalls.this.responseListener.onProfileUpdated(true);
                   } else {
                       //Error Handling
                       try {
                           // An unparsable or unreadable error body falls back to the HTTP status
                           // message as the alert text.
                           JSONArray ja = new JSONArray(response.errorBody().string());
                           JSONObject jo = ja.getJSONObject(0);
                           String errMsg = jo.getString("ErrorMessage");
                           alertBox.alertUtil(context, errMsg);
                       } catch (JSONException e) {
                           e.printStackTrace();
                           alertBox.alertUtil(context, response.message());

                       } catch (IOException e) {
                           e.printStackTrace();
                           alertBox.alertUtil(context, response.message());
                       }

                   }

               }

               @Override
               public void onFailure(Call<ErrorBody> call, Throwable t) {
                   dialog.dismiss();
                   alertBox.alertUtil(context, "Communication failure with Server. Please try again later.");


               }
           });

       }catch (Exception e){
           e.printStackTrace();
       }
    }
    /**
     * Maps the numeric card type to a two-letter code, so 3 gives "DI". Any value outside 1 to 4,
     * including 0 or a negative number, gives "UNKNOWN".
     */
    public static  String getCardTypeInString(int cType){
               String type;
                switch (cType){
                    case 1: // Visa
                        type ="VI";
                        break;
                    case 2: // MasterCard
                        type ="MC";
                        break;
                    case 3: // Discover
                        type ="DI";
                        break;
                    case 4: // American Express
                        type ="AX";
                        break;
                    default:
                        type = "UNKNOWN";
                }
                return type;
    }
}
