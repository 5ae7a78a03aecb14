/*
 * Wraps one SOAP 1.1 call. A caller creates an instance with the host, method name and SOAP
 * action, adds inputs, then runs Execute or an executeComplexRequest overload. Each entry point
 * builds the request, attaches the SoapHeader auth element and passes the envelope to
 * executeRequest. executeRequest picks HTTPS or HTTP from stored preferences and keeps the result
 * as a string. Failures are recorded in fields rather than thrown, so callers check getErrorStatus
 * and getNetworkStatus before reading getResponse.
 */
package com.cyradex.smartapps.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.custom.ksoap2.serialization.Marshal;
import org.custom.ksoap2.serialization.PropertyInfo;
import org.custom.ksoap2.serialization.SoapObject;
import org.custom.ksoap2.serialization.SoapPrimitive;
import org.custom.ksoap2.serialization.SoapSerializationEnvelope;
import org.custom.ksoap2.transport.HttpTransportSE;
import org.custom.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ServiceConnection {
	/**
	 * Both keep their values across calls on one instance until they are overwritten.
	 */
	private String response, message;
	private String SOAP_ACTION;// SOAP action of the called method
	private String NAMESPACE = "http://tempuri.org/";// NameSpace from where you want to get
	private String METHOD_NAME;// Your method name from the Given wsdl

	/**
	 * Set on any failure and never cleared, so a reused instance keeps reporting an earlier error.
	 */
	private boolean errorOccurred = false;
	/**
	 * Marks a transport failure and is reset at the start of each executeRequest.
	 */
	private boolean ntwrkFlr = false;
	/**
	 * Filled by AddParam and sent only by Execute; the complex overloads ignore it.
	 */
	private ArrayList<NameValuePair> params;
	private Context context;
	private String host;
	private AppSharedPreferences sharedPreferences;


	public ServiceConnection(Context context, String host, String mtdNm, String sMethodAction) {
		this.context = context;
		this.host = host;
		this.METHOD_NAME = mtdNm;
		this.SOAP_ACTION = sMethodAction;
		this.params = new ArrayList<NameValuePair>();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(this.context);
	}

	public String getResponse() {return response;}

	public String getErrorMessage() { return message;}

	public boolean getErrorStatus() {return errorOccurred;}

	public boolean getNetworkStatus() {return ntwrkFlr;}

	public void AddParam(String name, String value) {this.params.add(new BasicNameValuePair(name, value));}

	public void Execute() throws Exception {
		// Web Service Invocation
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// Anything thrown while building or sending is stored in message rather than propagated.
		try {
			// adding the parameter to request object.
			if (!this.params.isEmpty()) {
				for (NameValuePair nvp : this.params) {
					request.addProperty(nvp.getName(), nvp.getValue());
				}
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = SoapHeader.buildAuthHeader(this.context);

			// dotNet switches ksoap2 to the element layout that a .NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			this.executeRequest(envelope, this.host);

		} catch (Exception ex) {
			this.message = ex.getMessage();
			this.errorOccurred = true;
		}

	}

	/**
	 * sURL is used only as the HTTPS host; the HTTP branch builds its address from the stored
	 * host.
	 */
	private void executeRequest(SoapSerializationEnvelope envelope, String sURL) {
		this.ntwrkFlr = false;
		try {
			// Rewrites the shared static URL on every call, even when HTTPS is used.
			Data.Account.URL = "http://" + sharedPreferences.getHost() + Data.Account.File;

			int port = sharedPreferences.getPort();
			// HTTPS uses the stored port and a timeout of 60 * 1000 = 60000 ms; HTTP uses the full
			// URL with the library's default timeout.
			if (sharedPreferences.getHttps()) {
				// The request declares UTF-8 encoding in its XML prolog
				KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(sURL, port, Data.Account.File, 60 * 1000);
				androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				androidHttpTransport.call(SOAP_ACTION, envelope);

			} else {

				// The request declares UTF-8 encoding in its XML prolog
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Data.Account.URL);
				androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				androidHttpTransport.call(SOAP_ACTION, envelope);

			}
		}catch (IOException ex){
			// A message containing SSL handshake triggers a security provider update before the
			// failure is recorded; if that update throws, the method returns with only
			// errorOccurred set.
			try {
				message = ex.getMessage();
				if (message != null && message.contains("SSL handshake")){
					this.installTls12();
				}
				this.ntwrkFlr = true;
				this.errorOccurred = true;
			}catch (Exception e){
				message = e.getMessage();
				this.errorOccurred = true;

				return;
			}
		}catch (Exception ex) {
			// Other exceptions are handled the same way and also count as network failures.
			try {
				message = ex.getMessage();
				if (message != null && message.contains("SSL handshake")){
					this.installTls12();
				}
				this.ntwrkFlr = true;
				this.errorOccurred = true;
			}catch (Exception e){
				message = e.getMessage();
				this.errorOccurred = true;

				return;
			}
		}
		// Still runs after a recorded transport failure; anything getResponse or toString throws,
		// such as on a null result, becomes the error message.
		try {
			// Get the SoapResult from the envelope body.
			Object sap = envelope.getResponse();
			response = sap.toString();
		}catch (Exception e){
			this.message = e.getMessage();
			this.errorOccurred = true;
		}

	}

	/**
	 * Updates the security provider through Play services and saves the outcome as a message and a
	 * code in the GoogleServices preferences. Each known failure returns early with its own code,
	 * and success stores 10.
	 */
	public void installTls12(){

		SharedPreferences sharedPreferences = context.getSharedPreferences("GoogleServices", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		try {
			ProviderInstaller.installIfNeeded(context);
		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services is not available on the device
			editor.putString("errorMessage", "Google Play services is unavailable to install an update. Please install updated version otherwise the app may not work properly.");
			editor.putInt("errorCode", e.errorCode);
			editor.apply();
			return;
		} catch (GooglePlayServicesRepairableException e) {
			// Google Play services has to be installed, updated or enabled by the user
			editor.putString("errorMessage", "Google Play Services has to be installed or updated or enabled for the app to work properly.");
			editor.putInt("errorCode", e.getConnectionStatusCode());
			editor.apply();
			return;
		}

		editor.putString("errorMessage", "Successfully updated Google Play service, please try again");
		editor.putInt("errorCode", 10);
		editor.apply();
	}

	/**
	 * Sends the PropertyInfo entries in list order and maps one response element name to tClass
	 * for deserializing the reply.
	 */
	public void executeComplexRequest(ArrayList<PropertyInfo> arPIReq, String refElement, Class tClass) throws Exception {
		// Web Service Invocation
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// adding the parameter to request object.
		for (int i = 0; i < arPIReq.size(); i++) {
			// Setting Parameters for getting result
			request.addProperty(arPIReq.get(i));

		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

		envelope.headerOut = new Element[1];
		envelope.headerOut[0] = SoapHeader.buildAuthHeader(this.context);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		envelope.addMapping(NAMESPACE, refElement, tClass);

		this.executeRequest(envelope, this.host);

	}

	/**
	 * refElements and tClasses pair by index, so tClasses needs at least as many entries;
	 * implicitTypes and the double marshal apply only here.
	 */
	public void executeComplexRequest(ArrayList<PropertyInfo> arPIReq, ArrayList<String> refElements, ArrayList<Class> tClasses) throws Exception {
		// Web Service Invocation
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// adding the parameter to request object.
		for (int i = 0; i < arPIReq.size(); i++) {
			// Setting Parameters for getting result
			request.addProperty(arPIReq.get(i));

		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

		envelope.headerOut = new Element[1];
		envelope.headerOut[0] = SoapHeader.buildAuthHeader(this.context);

		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(request);
		for (int cntr = 0; cntr < refElements.size(); cntr++) {
			envelope.addMapping(NAMESPACE, refElements.get(cntr), tClasses.get(cntr));
		}

		new MarshalDouble().register(envelope);

		this.executeRequest(envelope, this.host);

	}

	/**
	 * Parses element text with Double.parseDouble, so non-numeric text throws
	 * NumberFormatException; register binds xsd double to Double through this marshal.
	 */
	class MarshalDouble implements Marshal {
		public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
				throws IOException, XmlPullParserException {

			return Double.parseDouble(parser.nextText());
		}

		public void writeInstance(XmlSerializer writer, Object obj)
				throws IOException {
			writer.text(obj.toString());
		}

		public void register(SoapSerializationEnvelope cm) {
			cm.addMapping(cm.xsd, "double", Double.class, this);
		}
	}

}
