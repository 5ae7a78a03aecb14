package com.cyradex.smartapps.paymentapi.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One account paid by a gateway payment (the Accounts list of CreditCardInput and ECheckInput).
 */
public class AccountForPayment {

	/**
	 * The member separator with the member part zero-padded to eight digits, e.g. "00000123-45".
	 */
	@Expose()
	@SerializedName("AccountNumber")
	private String accountNumber;

	/**
	 * The doubles go out as JSON numbers, e.g. 25.5. An unset one is sent as 0.0, not left out.
	 */
	@Expose()
	@SerializedName("Balance")
	private double balance;

	@Expose()
	@SerializedName("BudgetBalance")
	private double budgetBalance;

	@Expose()
	@SerializedName("PaymentAmount")
	private double paymentAmount;

	/**
	 * Gson's default settings skip null fields, so an unset status is not sent.
	 */
	@Expose()
	@SerializedName("Status")
	private String status;

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setBudgetBalance(double budgetBalance) {
		this.budgetBalance = budgetBalance;
	}

	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
