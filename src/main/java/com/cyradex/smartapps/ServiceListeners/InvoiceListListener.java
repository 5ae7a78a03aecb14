package com.cyradex.smartapps.ServiceListeners;

import android.content.Context;

import com.cyradex.smartapps.pojo.InvoiceItem;
import com.cyradex.smartapps.pojo.InvoiceListData;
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

public class InvoiceListListener implements RequestService.ResponseListener {

	/**
	 * Lets the calling screen know that the request has finished so it can read the invoice list
	 * from InvoiceListData.
	 */
	public interface InvoiceDataCompleteListener{
		public void onGetInvoiceComplete();
	}
	
	
	private InvoiceDataCompleteListener invoiceListener;
	private Context context;
	
	private AlertBoxes alertBoxes;
	private String alertMsg;
	
	public InvoiceListListener(Context context, InvoiceDataCompleteListener invoiceListener) {
		this.context = context;
		this.alertBoxes = new AlertBoxes();
		this.invoiceListener = invoiceListener;
	}
	
	@Override
	public void parseResponse(String response) {
		
		InvoiceListData invoiceListData;
		
		Document document;
		NodeList mbrSepList;
		ArrayList<InvoiceItem> invoiceDataList;
		Element elmnt;
		InvoiceItem invoiceItem;
		UtilMethods utilMethods = new UtilMethods(this.context);
		
		InvoiceListData.getInvoiceListData(this.context).clearInvoiceListData();
		invoiceListData = InvoiceListData.getInvoiceListData(this.context);
		
		try {
			if( response.contains("<edit>")){
				this.alertMsg = utilMethods.getTheNodeValue(response,"edit");
	        }
			else {
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        try {
	        	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        } catch (ParserConfigurationException pce) {
	        	// feature not supported by this parser
	        }
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(response));
	        document = db.parse(is);
	        document.getDocumentElement().normalize(); 
	        mbrSepList= document.getElementsByTagName("invoice");
	        
	        int noOfInvoices = mbrSepList.getLength();
	        
	        invoiceDataList = new ArrayList<InvoiceItem>(noOfInvoices);
	        // Items are added in document order, and non-element nodes are skipped.
	        for (int ind = 0; ind < mbrSepList.getLength(); ind++) {
	        	Node node = mbrSepList.item(ind);
	        	 if (node.getNodeType() == Node.ELEMENT_NODE) {
		        	invoiceItem = new InvoiceItem();
		        	elmnt = (Element) node;
		        	
			        // A missing or non-numeric invoice number, check code or CCAllow value becomes
			        // 0, and a missing bill date becomes "". The other fields are still read.
			        try{
			        	invoiceItem.setInvoiceNumber(Long.parseLong(utilMethods.getNodeValue(elmnt,"invNbr")));
			        }catch(Exception ex){invoiceItem.setInvoiceNumber(0);}
			        try{
			        	invoiceItem.setBillDate(utilMethods.getNodeValue(elmnt,"billDate"));
			        }catch(Exception ex){invoiceItem.setBillDate("");}
			        try{
			        	invoiceItem.setCheckCode(Integer.parseInt(utilMethods.getNodeValue(elmnt,"CheckCode")));
			        }catch(Exception ex){invoiceItem.setCheckCode(0);}
			        
			        // Both amounts use the same rule: commas and any minus sign are stripped and
			        // the value is negated if a minus was present. For example "-3,400.10" becomes
			        // -3400.1, and any failure gives 0.
			        try{
			        String shareamt = utilMethods.getNodeValue(elmnt,"shareamt");
			        if(shareamt == null && shareamt.isEmpty())
			            invoiceItem.setShareAmount(0);
			        else if(shareamt != null && shareamt.contains("-"))
			        	invoiceItem.setShareAmount(0-Double.parseDouble(shareamt.replace(",", "").replace("-", "")));
			        else
			        	invoiceItem.setShareAmount(Double.parseDouble(shareamt.replace(",", "")));
			        }catch(Exception ex){invoiceItem.setShareAmount(0);}
			        try{
					        String amount = utilMethods.getNodeValue(elmnt,"amount");
					        if(amount == null && amount.isEmpty())
					            invoiceItem.setInvoiceAmt(0);
					        else if(amount != null && amount.contains("-"))
					        	invoiceItem.setInvoiceAmt(0-Double.parseDouble(amount.replace(",", "").replace("-", "")));
					        else
					        	invoiceItem.setInvoiceAmt(Double.parseDouble(amount.replace(",", "")));
			        }catch(Exception ex){invoiceItem.setInvoiceAmt(0);}
			        try{
			        	invoiceItem.setCcAllow(Integer.parseInt(utilMethods.getNodeValue(elmnt,"CCAllow")));
			        }catch(Exception ex){invoiceItem.setCcAllow(0);}
			        invoiceDataList.add(invoiceItem);
	        	 }
	        }
	        invoiceListData.setInvoiceList(invoiceDataList);
	      }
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
		// Runs regardless of whether parsing succeeded, so the caller must cope with an empty
		// list.
		invoiceListener.onGetInvoiceComplete();
	}

}
