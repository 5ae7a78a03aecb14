/*
 * Runs one named web service call off the UI thread and reports the outcome to a ResponseListener.
 * The constructor fixes the service, parameters and dialog texts; an optional
 * executeComplexRequest call, made before execute(), stores property and class-mapping lists that
 * switch doInBackground to the complex request path. onPreExecute may show a non-cancelable
 * progress dialog. doInBackground builds a ServiceConnection, sends the request and passes the raw
 * response to parseResponse on the worker thread, recording any failure in commErr. onPostExecute
 * then dismisses the dialog and calls either onCommunicationFailure or onRequestComplete.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RequestService extends AsyncTask<Void, Void, Void> {

	private Context context;
	private ResponseListener responseListener;
	private ProgressDialog dialog;
	private String serviceName = null;
	private String loadingText = null;
	private String titleText = null;
	/**
	 * Set when the connection reports an error or anything throws in doInBackground; onPostExecute
	 * reads it to pick the listener callback.
	 */
	private boolean commErr = false;
	
	private Map<String,String> params;
	private AppSharedPreferences sharedPreferences;
	/**
	 * When true, the response reaches the listener without the XML parse check.
	 */
	private boolean encrypedResponse = false;
	
	private ArrayList<PropertyInfo> pi_list;
    private ArrayList<String> classNames;
    private ArrayList<Class> classRefs;
    
    private String className;
    private Class classRef;
	
	/**
	 * parseResponse runs on the background thread with the raw response text; one of the other two
	 * callbacks follows on the UI thread.
	 */
	public interface ResponseListener{
		public void parseResponse(String response);
		public void onCommunicationFailure();
		public void onRequestComplete();
	}
	
	public RequestService(Context context, ResponseListener responseListener, String serviceName, Map<String, String> params,
			String titleText, String loafingText, boolean encrypedResponse){
		this.context = context;
		this.responseListener = responseListener;
		this.serviceName = serviceName;
		this.loadingText = loafingText;
		this.titleText = titleText;
		this.params = params;
		this.encrypedResponse = encrypedResponse;
		sharedPreferences = AppSharedPreferences.getSharedPreferences(this.context);
	}
	
	public RequestService(Context context, ResponseListener responseListener, String serviceName, Map<String, String> params,
			String titleText, String loafingText){
		this(context, responseListener, serviceName, params, titleText, loafingText, false);
	}
	
	/**
	 * Only stores the lists; it must be called before execute() for doInBackground to use them.
	 */
	public void executeComplexRequest(ArrayList<PropertyInfo> pi_list, ArrayList<String> classNames, ArrayList<Class> classRefs){
		this.pi_list = pi_list;
		this.classNames = classNames;
		this.classRefs = classRefs;
	}
	
	/**
	 * If both variants were called, the non-null className makes this mapping take precedence in
	 * doInBackground.
	 */
	public void executeComplexRequest(ArrayList<PropertyInfo> pi_list, String className, Class classRef){
		this.pi_list = pi_list;
		this.className = className;
		this.classRef = classRef;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
		// With neither text set, dialog stays null and onPostExecute skips dismissal.
		if(titleText != null || loadingText != null){
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			if(titleText != null)
				dialog.setTitle(titleText);
			if(loadingText != null)
				dialog.setMessage(loadingText);
			dialog.show();
		}
	}
	
	@Override
	protected Void doInBackground(Void... voids) {
		try {
			ServiceConnection connection = new ServiceConnection(context, sharedPreferences.getHost(), serviceName,
					"http://tempuri.org/" + serviceName);
			if(params != null){
				for(String e : params.keySet()){
					connection.AddParam(e, params.get(e));
				}
			}
			if(pi_list != null){
				// With pi_list set but neither class mapping set, no request is executed before
				// the response is read.
				if(className != null){
					connection.executeComplexRequest(pi_list, className, classRef);
				}else if(classNames != null){
					connection.executeComplexRequest(pi_list, classNames, classRefs);
				}
			}else{
				connection.Execute();
			}
			String response = connection.getResponse();
			if(!connection.getErrorStatus()){
				// Encrypted responses and the RegisterTouchID, GetTax and GetUniqueId services
				// skip the XML check.
				if(encrypedResponse || serviceName.equalsIgnoreCase("RegisterTouchID")){		
					responseListener.parseResponse(response);
				}else{
					if(serviceName.equalsIgnoreCase("GetTax") || serviceName.equalsIgnoreCase("GetUniqueId")){
						responseListener.parseResponse(response);
					}else{
						// Parse first so that a malformed response counts as a communication failure
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// Entity expansion is off and the resolver returns empty input, so
						// external entities named in the response are never fetched.
						factory.setExpandEntityReferences(false);
						DocumentBuilder builder = factory.newDocumentBuilder();
						builder.setEntityResolver(new EntityResolver() {
							public InputSource resolveEntity(String publicId, String systemId) {
								return new InputSource(new StringReader(""));
							}
						});
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(response));
						Document doc = builder.parse(is);
						doc.getDocumentElement().normalize();
						// The parsed document is discarded; the listener still receives the
						// original string.
						responseListener.parseResponse(response);	
					}
				}
			}else{
				commErr = true;
			}
		} catch (Exception e) {
			commErr = true;
			e.printStackTrace();
		}
		return null;
	}
	
	protected void onPostExecute(Void voids) {
		super.onPostExecute(voids);
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
				dialog = null;
			}
		}
		if(commErr){
			responseListener.onCommunicationFailure();
		}else{
			responseListener.onRequestComplete();
		}
	}
}
