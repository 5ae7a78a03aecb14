/*
 * Declares the Retrofit endpoints for the payment service: card and electronic-check sales,
 * account inquiry, and reading and saving a stored card profile. Each method names an HTTP verb
 * and a relative path. The {clientId} segment, and sometimes {customerAccountNumber}, is filled
 * from the matching @Path argument, and each @Header argument becomes a request header. Retrofit
 * builds the implementation. Each method only returns a Call, which sends nothing until it is
 * executed or enqueued, as PaymentCalls does for the profile endpoints.
 */
package com.cyradex.smartapps.pamentapicalls;

import com.cyradex.smartapps.paymentapi.pojos.CCInputForUpdate;
import com.cyradex.smartapps.paymentapi.pojos.CreditCardInput;
import com.cyradex.smartapps.paymentapi.pojos.ECheckInput;
import com.cyradex.smartapps.paymentapi.pojos.ErrorBody;
import com.cyradex.smartapps.paymentapi.pojos.PaymentResponse;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.pojo.InquirePaymentPojo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit turns each abstract method into an HTTP request. A non-2xx answer is exposed through
 * the Response error body rather than the typed body, which is why callers check errorBody().
 */
public interface PaymentAPI {

    /**
     * Evaluated once, when the interface is initialized. Interface fields are implicitly public,
     * static and final, so the modifiers written here add nothing.
     */
    final static AppSettingsPOJO apSettings = AppSettingsPOJO.getAppSetings();
    /**
     * The three strings are copied out of the settings object at initialization, so a later change
     * to a setting is not seen through these constants.
     */
    final static  String ca_schema =  apSettings.getCa_schema();
    final static  String webify_port =  apSettings.getWebify_port();
    final static  String webify_host =  apSettings.getWebify_host();

    //Credit Card Payment Make a Payment for a logged on client
    @POST("cc/{clientId}/sa/saleWithProfile/")
    Call<PaymentResponse> makeCCPaymentWithProfile(@Path("clientId") String clientId,
                                              @Body CreditCardInput input,
                                              @Header("HpUserID") String hpUserID,
                                              @Header("CaSchemaName") String caSchemaName,
                                              @Header("HpUserName") String hpUserName,
                                              @Header("IsSSLEnabled") String isSSLEnabled,
                                              @Header("WebifyPort") String webifyPort,
                                              @Header("WebifyHostName") String webifyHostName,
                                              @Header("PaymentMethod") String paymentmethod);


    //Credit Card Payment Make a Payment for a logged on client
    @POST("cc/{clientId}/sa/sale/")
    Call<PaymentResponse> makeCCPaymentNewRUpdateProfile(@Path("clientId") String clientId,
                                                   @Body CreditCardInput input,
                                                   @Header("HpUserID") String hpUserID,
                                                   @Header("CaSchemaName") String caSchemaName,
                                                   @Header("HpUserName") String hpUserName,
                                                   @Header("IsSSLEnabled") String isSSLEnabled,
                                                   @Header("WebifyPort") String webifyPort,
                                                   @Header("WebifyHostName") String webifyHostName,
                                                   @Header("PaymentMethod") String paymentMethod);

    //Inquire Payment
    @GET("{clientId}/account/{customerAccountNumber}")
    Call<InquirePaymentPojo> inquirePayment(@Path("clientId") String clientId,
                                            @Path("customerAccountNumber") String customerAccountNumber);


    /**
     * Fetches the stored card profile. PaymentCalls passes the coop number as clientId and, as
     * customerAccountNumber, the member number zero-padded to eight digits with an optional
     * suffix.
     */
    @GET("cc/{clientId}/profile/{customerAccountNumber}")
    Call<CreditCardProfile>  getCCProfile(@Path("clientId") String clientId,
                                          @Path("customerAccountNumber") String customerAccountNumber);

    /**
     * Saves a card profile. The reply is typed ErrorBody for success and failure alike, and
     * PaymentCalls sends 12 as the ApplicationId header.
     */
    @POST("cc/{clientId}/profile")
    Call<ErrorBody>  updateProfile(@Path("clientId") String clientId,
                                   @Body CCInputForUpdate input, @Header("HpUserID") String hpUserID,
                                   @Header("ApplicationId") int applicationId);


//Make Electronic Payment
    @POST("ec/{clientId}/sa/sale/")

    Call<PaymentResponse> makeECPayment(@Path("clientId") String clientId,
                                           @Body ECheckInput input,
                                           @Header("HpUserID") String hpUserID,
                                           @Header("CaSchemaName") String caSchemaName,
                                           @Header("HpUserName") String hpUserName,
                                           @Header("IsSSLEnabled") String isSSLEnabled,
                                           @Header("WebifyPort") String webifyPort,
                                           @Header("WebifyHostName") String webifyHostName,
                                           @Header("PaymentMethod") String paymentmethod);

}
