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

/**
 * Receives an invoice-list response, fills the shared InvoiceListData, and reports either an alert
 * message or completion to the listener.
 */
public class InvoiceListServiceListener implements
		RequestService.ResponseListener {
	private Context context;
	private AlertBoxes alertBoxes;
	private String alertMsg;
	private InvoiceDataCompleteListener invoiceListener;

	/**
	 * Constructor for getting the Context
	 * @param context - The current Context
	 * @param listener - The Interface instance used for calling the notify method
	 */
	public InvoiceListServiceListener(Context context, InvoiceDataCompleteListener listener) {
		this.context = context;
		alertBoxes = new AlertBoxes();
		this.invoiceListener = listener;
	}

	/**
	 * Parses the Response received from the Server
	 */
	@Override
	public void parseResponse(String results) {
		
		UtilMethods utilMethods = new UtilMethods(context);

		// The shared list is cleared before parsing, so after an edit reply or a parse failure the
		// list stays empty instead of holding the previous results.
		InvoiceListData.getInvoiceListData(context).clearInvoiceListData();

		final InvoiceListData invoiceListData = InvoiceListData.getInvoiceListData(context);

		try {
			// A reply containing an edit element is taken as a server message; its text becomes
			// the alert and no invoices are read.
			if (results.contains("<edit>")) {
				alertMsg = utilMethods.getTheNodeValue(results, "edit");
			} else {
				String amt;
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Reject DOCTYPE declarations where the parser supports it
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) {
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(results));
				Document doc = db.parse(is);
				doc.getDocumentElement().normalize();
				NodeList nodeList = doc.getElementsByTagName("invoice");
				int totalInvoices = nodeList.getLength();
				ArrayList<InvoiceItem> invoiceList = new ArrayList<InvoiceItem>(
						totalInvoices);

				// Each field is parsed in its own try block, so one bad field falls back to 0, 0.0
				// or an empty string without dropping the invoice or its other fields.
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt = (Element) node;
						InvoiceItem invoiceData = new InvoiceItem();
						try {

							invoiceData
									.setInvoiceNumber(Long.parseLong(utilMethods
											.getNodeValue(fstElmnt,
													"invNbr")));
						} catch (Exception e) {
							invoiceData.setInvoiceNumber(0L);
						}
						try {
							invoiceData.setBillDate(utilMethods.getNodeValue(
									fstElmnt, "billDate"));
						} catch (Exception e) {
							invoiceData.setBillDate("");
						}
						try {
							invoiceData.setCheckCode(Integer.parseInt(utilMethods.getNodeValue(fstElmnt, "CheckCode")));
						} catch (Exception e) {
							invoiceData.setCheckCode(0);
						}
						try {
							amt = utilMethods.getNodeValue(fstElmnt,
									"shareamt");
							if (amt == null && amt.isEmpty()) {
								invoiceData.setShareAmount(0.0);
							} else if (amt.contains("-")) {

								// A minus sign anywhere in the text makes the value negative;
								// commas and minus signs are stripped first, so "-1,234.50" gives
								// -1234.5.
								invoiceData
										.setShareAmount(0.0 - Double
												.parseDouble(amt
														.replace(",", "").replace(
																"-", "")));
							} else {

								// Commas are removed as thousands separators before parsing, so
								// "1,234.50" gives 1234.5.
								invoiceData.setShareAmount(Double
										.parseDouble(amt.replace(",", "")));
							}

						} catch (Exception e) {
							invoiceData.setShareAmount(0.0);
						}
						try {
							amt = utilMethods
									.getNodeValue(fstElmnt, "amount");
							if (amt == null && amt.isEmpty()) {
								invoiceData.setInvoiceAmt(0.0);
							} else if (amt.contains("-")) {

								invoiceData
										.setInvoiceAmt(0.0 - Double
												.parseDouble(amt
														.replace(",", "").replace(
																"-", "")));
							} else {

								invoiceData.setInvoiceAmt(Double.parseDouble(amt
										.replace(",", "")));
							}
						} catch (Exception e) {
							invoiceData.setInvoiceAmt(0.0);
						}
						try {
							invoiceData.setCcAllow(Integer
									.parseInt(utilMethods.getNodeValue(fstElmnt,
											"CCAllow")));
						} catch (Exception e) {
							invoiceData.setCcAllow(0);
						}

						invoiceList.add(invoiceData);
					}
				}

				// The list is stored only after every invoice element has been read; an exception
				// before this point leaves the shared list empty.
				invoiceListData.setInvoiceList(invoiceList);

			} // else for invc edit

		} catch (Exception e1) {
			e1.printStackTrace();
			// Any parse failure sets this alert, which makes onRequestComplete show it instead of
			// notifying the listener.
			alertMsg = "Communication failure with Server. Please try later.";
		}

	}// parseResponse

	/**
	 * This method is called when there is some communication failure with the server 
	 */
	@Override
	public void onCommunicationFailure() {
		// Show the alert message if there is an error
		alertBoxes.alertUtil(context, "Communication failure with Server. Please try later.");

	}

	/**
	 * Method for processing the request after completion of parsing the response
	 */
	@Override
	public void onRequestComplete() {

		// Show the alert message if there is an error
		if (alertMsg != null)
			alertBoxes.alertUtil(context, alertMsg);
		else
			invoiceListener.onGetInvoiceComplete();

	}

	/**
	 * Interface that is implemented by the instances which needs to be notified
	 * about the Invoice data received from the server
	 *
	 */
	public interface InvoiceDataCompleteListener {

			public void onGetInvoiceComplete();	

	}

}
