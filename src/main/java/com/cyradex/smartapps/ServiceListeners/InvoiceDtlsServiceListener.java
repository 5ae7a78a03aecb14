/*
 * Turns an XML invoice-details reply into a list of member-separator/amount pairs held in the
 * shared InvoiceDtlsData store, then shows either a details dialog or an alert. The three
 * ResponseListener callbacks share the alertMsg field: parseResponse fills the store and records a
 * message if anything fails, and onRequestComplete reads that field to decide what to show.
 * parseResponse therefore has to run before onRequestComplete for the outcome to match the reply.
 * onCommunicationFailure shows the failure text directly and does not touch alertMsg.
 */
package com.cyradex.smartapps.ServiceListeners;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.dialog.InvoiceDtlsDialog;
import com.cyradex.smartapps.pojo.InvoiceDtlsData;
import com.cyradex.smartapps.pojo.InvoiceMbrsep;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class InvoiceDtlsServiceListener implements RequestService.ResponseListener {
	
	private Context context;
	
	private AlertBoxes alertBoxes;
	/**
	 * Null means the last parse succeeded; any non-null value makes onRequestComplete show it
	 * instead of the dialog, and nothing in this class resets it.
	 */
	private String alertMsg;
	
	public InvoiceDtlsServiceListener(Context context) {
		this.context = context;
		this.alertBoxes = new AlertBoxes();
	}

	@Override
	public void parseResponse(String response) {
		
		InvoiceDtlsData invoiceDtlsData;
		
		Document document;
		NodeList mbrSepList;
		ArrayList<InvoiceMbrsep> invoiceMbrseps;
		Element elmnt;
		InvoiceMbrsep invoiceMbrsep;
		UtilMethods utilMethods;
		
		try {
			// The shared store is cleared before parsing and gets the new list only after every
			// invoice has been read, so a failed parse never installs a partial list.
			InvoiceDtlsData.getInvoiceDtlsData(context).clearInvoiceDtlsData();
			invoiceDtlsData = InvoiceDtlsData.getInvoiceDtlsData(context);
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        try {
	        	// Makes the parser reject any document that has a DOCTYPE declaration; a parser
	        	// without this feature throws here, and parsing then goes on without it.
	        	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        } catch (ParserConfigurationException pce) {
	        	// feature not supported by this parser
	        }
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(response));
	        document = db.parse(is); 
	        // Merges adjacent text nodes so each field value is read as one string.
	        document.getDocumentElement().normalize(); 
	        // Collects every <invoice> element at any depth, in document order.
	        mbrSepList= document.getElementsByTagName("invoice"); 
	        
	        int noOfInvoices = mbrSepList.getLength();
	        utilMethods = new UtilMethods(this.context);
	        invoiceMbrseps = new ArrayList<InvoiceMbrsep>(noOfInvoices);
	        for (int ind = 0; ind < mbrSepList.getLength(); ind++) {
	        	Node node = mbrSepList.item(ind);
	        	 if (node.getNodeType() == Node.ELEMENT_NODE) {
		        	invoiceMbrsep = new InvoiceMbrsep();
		        	elmnt = (Element) node;
		        	
			        // Each field has its own try block, so a missing or bad field gets a default
			        // ("" or 0) and the invoice is still added.
			        try
			        {
		        	invoiceMbrsep.setMbrsep(utilMethods.getNodeValue(elmnt,"mbrSep"));
			        }catch(Exception ex){invoiceMbrsep.setMbrsep("");}
			        
			        // A minus sign anywhere is stripped and the value negated, and commas are
			        // removed. For example "1,250.75-" becomes -1250.75 and "2,000" becomes
			        // 2000.0, while any exception while reading or parsing leaves the amount at 0.
			        try{
			        String amt = utilMethods.getNodeValue(elmnt,"amount");
			        if(amt == null && amt.isEmpty())
			            invoiceMbrsep.setAmount(0);
			        else if(amt != null && amt.contains("-"))
			        	invoiceMbrsep.setAmount(0-Double.parseDouble(amt.replace(",", "").replace("-", "")));
			        else
			        	invoiceMbrsep.setAmount(Double.parseDouble(amt.replace(",", "")));
			        }catch(Exception ex){invoiceMbrsep.setAmount(0);}
			        invoiceMbrseps.add(invoiceMbrsep);
	        	 }
	        }
	        invoiceDtlsData.setInvoiceMbrseps(invoiceMbrseps);
	        
		} catch (Exception e) {
			 e.printStackTrace();
			 this.alertMsg = "Communication failure with Server. Please try later.";
		}
	}

	@Override
	public void onCommunicationFailure() {
		alertBoxes.alertUtil(this.context, "Communication failure with Server. Please try later.");
	}

	@Override
	public void onRequestComplete() {
		
		if(alertMsg != null)
			alertBoxes.alertUtil(this.context, this.alertMsg);
		else{
			DialogFragment   newFragment = InvoiceDtlsDialog.newInstance();
			newFragment.setCancelable(false);
			// The cast requires the context to be a FragmentActivity, and the dialog is made
			// non-cancelable so the user can't dismiss it with back or an outside tap.
			newFragment.show(((FragmentActivity)this.context).getSupportFragmentManager(), "dialog");
		}
	}

}
