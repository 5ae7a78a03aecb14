/*
 * Builds the authentication header element that ServiceConnection attaches to each SOAP request.
 * It reads the member number and stored password from the account singleton and the device name
 * from app preferences. It then appends Username, Password, Profile, Version, HardwareID,
 * DeviceType and Validator children in that order. Any exception stops the building early, and the
 * header is still returned with the children added up to that point.
 */
package com.cyradex.smartapps.network;

import android.content.Context;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class SoapHeader {
    private static final String NAMESPACE = Data.Account.NAMESPACE;
    /**
     * Both are refreshed on each buildAuthHeader call; they are held statically, so concurrent
     * calls share them.
     */
    private static AppSharedPreferences sharedPreferences;
    private static AccountDtls accountDtls;

    public static Element buildAuthHeader(Context context) {
        sharedPreferences = AppSharedPreferences.getSharedPreferences(context);
        accountDtls = AccountDtls.getAccountDtls();

        Element header = new Element().createElement(NAMESPACE, "SEDCSmartAppHeader");
        try {

            // User Data in Header
            Element username = new Element().createElement(NAMESPACE, "Username");
            // A missing member number is sent as the literal N/A rather than left out.
            if(accountDtls.getMemberNumber() != null) {
                username.addChild(Node.TEXT, accountDtls.getMemberNumber());
            }else{
                username.addChild(Node.TEXT, "N/A");
            }
            header.addChild(Node.ELEMENT, username);


            Element password = new Element().createElement(NAMESPACE, "Password");
            if(accountDtls.getPassword() != null) {
                // The stored password is kept encrypted and decrypted only to fill this element;
                // if decrypt throws, the header ends with Username alone.
                password.addChild(Node.TEXT, CryptingUtil.decrypt(accountDtls.getPassword()));
            }else{
                password.addChild(Node.TEXT, "N/A");
            }
            header.addChild(Node.ELEMENT, password);


            Element model = new Element().createElement(NAMESPACE, "Profile");
            if(sharedPreferences.getDeviceName() != null) {
                model.addChild(Node.TEXT, sharedPreferences.getDeviceName());
            }else {
                model.addChild(Node.TEXT, "");
            }
            header.addChild(Node.ELEMENT, model);


            Element version = new Element().createElement(NAMESPACE,"Version");
            version.addChild(Node.TEXT, Data.Account.appVersion);
            header.addChild(Node.ELEMENT, version);


            Element hardwareId = new Element().createElement(NAMESPACE,"HardwareID");
            hardwareId.addChild(Node.TEXT, Data.Account.hardware);
            header.addChild(Node.ELEMENT, hardwareId);

            Element deviceType = new Element().createElement(NAMESPACE,"DeviceType");
            deviceType.addChild(Node.TEXT, "ANDROID");
            header.addChild(Node.ELEMENT, deviceType);

            // Validator carries the member number in encrypted form, using N/A when it is null,
            // matching the Username text.
            Element validator = new Element().createElement(NAMESPACE, "Validator");
            if(accountDtls.getMemberNumber() != null) {
                validator.addChild(Node.TEXT, CryptingUtil.encrypt(accountDtls.getMemberNumber()));
            }else{
                validator.addChild(Node.TEXT, CryptingUtil.encrypt("N/A"));
            }
            header.addChild(Node.ELEMENT, validator);

        } catch (Exception ex) {
            ex.getMessage();
        }
        return header;

    }
}
