/*
 * Builds and submits one retailer money transaction: an on-account payment or receipt, a debit or
 * credit note, a period payment, or an edit of a stored entry. onCreate parses the JSON in the
 * intent's "data" extra and picks the mode from its "opt" value and optional "modify" code. It
 * then shows or hides table rows, prefills amounts and balances, and seeds postParams with the
 * fields that fix the transaction type. On save, onClick checks the entered total against the
 * balance, the net receivable and the credit limit, then starts a ReceiptSubmitTask. submitReceipt
 * copies the seeded postParams, appends values read from the rows that are on screen, and posts
 * them over HTTPS, so the row visibility set in onCreate decides which optional fields are sent.
 */
package com.solberix.agentpos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.solberix.network.HttpFormPoster;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.DateTimeUtils;

public class Receipt_2Activity extends Activity implements View.OnClickListener{

	DatePicker datePicker;
	private Calendar calendar;
	/**
	 * Zero-based month plus day and year. Seeded from today in onCreate and overwritten by
	 * ReceiptDateSetListener when a cheque date is picked.
	 */
	int year, month, day;
	
	private TextView pageTitle, messageHeader, transactionTypeHeader, voucherNoView, retailerNameView, voucherDateView, saleFromView, saleToView, saleAmountView, coupanAmountView, pwtClaimedView, netReceivableView;
	/**
	 * Package-private so listeners in this package can reach them; ReceiptDateSetListener writes
	 * chequeDateView.
	 */
	TextView prevBalanceView,currBalanceView, chequeDateView, totalView;
	private EditText chequeNoInput, bankNameInput, narrationInput;
	/**
	 * Each of these inputs gets its own AmountTextWatcher in onCreate.
	 */
	EditText chequeAmtInput, cashAmountInput;
	
	private ImageView backImage;
	private Button saveButton;
	
	private TableRow narrationRow, chequeNoRow, chequeDateRow, bankNameRow, chequeAmountRow, totalRow;
	private TableRow saleFromRow, saleFromRowAlt, saleToRow, saleToRowAlt;
	private TableRow saleAmountRow, saleAmountRowAlt, netReceivableRow, coupanAmountRow, coupanAmountRowAlt, pwtClaimedRow, pwtClaimedRowAlt, netReceivableRowAlt;
	private View lineSaleFrom, lineSaleAmount, lineCoupanAmount, linePwtClaimed, lineNetReceivable, voucherDateLine;
	
	/**
	 * The intent's "opt" value. Several checks compare it with exact equals ("debit_note",
	 * "credit_note", "Paymentupto"), so those values must arrive in exactly that case to take
	 * those branches.
	 */
	String optionType;
    
	/**
	 * A single listener instance that writes day, month, year and chequeDateView back into this
	 * activity.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new ReceiptDateSetListener(this);
			
	/**
	 * Alias of this, passed as the context to HttpFormPoster and to the error dialogs.
	 */
	Activity activity = this;
	/**
	 * Type-defining fields added once in onCreate (onaccount, modify, str, countercode and
	 * similar). submitReceipt sends a copy of them ahead of its own fields.
	 */
	private ArrayList postParams = new ArrayList(2);
	
	/**
	 * Previous balance + sale - (PWT + coupon). It is computed in onCreate only when the sale
	 * breakdown is shown (modes 0 and 1) and otherwise stays 0. A negative value labels the entry
	 * PAYMENT and caps the total in onClick.
	 */
	double netReceivable=0;
	/**
	 * Edit code from the JSON "modify" key. Modes 7 and 9 are handled like debit and credit notes,
	 * mode 5 like an on-account payment in the balance check, modes 4 and 5 load cheque and cash
	 * unchanged, and modes 0 and 1 show the sale breakdown.
	 */
	int modifyMode=0;
	/**
	 * Read from "avilable_balance" and "creditlimit" in the intent JSON; onClick compares the
	 * entered total against them.
	 */
	private double availableBalance=0, creditLimit=0;
	
	
	/**
	 * Looks up every widget. It must run after setContentView, as onCreate does, or findViewById
	 * returns null.
	 */
	private void initViews(){
	

		pageTitle = (TextView) findViewById(R.id.page_title);
		
		backImage = (ImageView) findViewById(R.id.img_back);
		saveButton = (Button) findViewById(R.id.btn_save);
		
		messageHeader = (TextView) findViewById(R.id.header_1);
		transactionTypeHeader = (TextView)findViewById(R.id.header_2);
		
		voucherNoView = (TextView)findViewById(R.id.et_VoucherNo);
		retailerNameView = (TextView)findViewById(R.id.et_retname);
		voucherDateView = (TextView)findViewById(R.id.et_VoucherDate);
		saleFromView = (TextView)findViewById(R.id.et_SaleFrom);
		saleToView = (TextView)findViewById(R.id.et_SaleTo);
		prevBalanceView = (TextView)findViewById(R.id.et_PrevBalance);
		saleAmountView = (TextView)findViewById(R.id.et_SaleAmount);
		coupanAmountView = (TextView)findViewById(R.id.et_CoupanAmt);
		pwtClaimedView = (TextView)findViewById(R.id.et_PWTClaimed);
		netReceivableView = (TextView)findViewById(R.id.et_NetRecble);
		currBalanceView = (TextView)findViewById(R.id.et_CurrBalance);
		chequeNoInput = (EditText)findViewById(R.id.et_ChequeNo);
		bankNameInput = (EditText)findViewById(R.id.et_BankName);
		chequeAmtInput = (EditText)findViewById(R.id.et_ChequeAmt);
		cashAmountInput = (EditText)findViewById(R.id.et_CashAmount);
		narrationInput = (EditText)findViewById(R.id.et_Narration);
		chequeDateView = (TextView)findViewById(R.id.et_ChequeDate);
		totalView = (TextView)findViewById(R.id.et_Total);
		
		
		// Each data row has a twin row and usually a separator line; onCreate shows them together.
		saleFromRow = (TableRow)findViewById(R.id.RowSaleFrom);
		saleFromRowAlt = (TableRow)findViewById(R.id.RowSaleFrom_2);
		lineSaleFrom = findViewById(R.id.Line_RowSaleFrom);
		
		saleToRow = (TableRow)findViewById(R.id.RowSaleTo);
		saleToRowAlt = (TableRow) findViewById(R.id.RowSaleTo_2);
		
		saleAmountRow = (TableRow)findViewById(R.id.tableRow7);
		saleAmountRowAlt = (TableRow)findViewById(R.id.tableRow7_1);
		lineSaleAmount = findViewById(R.id.line_tableRow7);
		
		coupanAmountRow = (TableRow)findViewById(R.id.tableRow8);
		coupanAmountRowAlt = (TableRow)findViewById(R.id.tableRow8_1);
		lineCoupanAmount = findViewById(R.id.line_tableRow8);
		
		pwtClaimedRow = (TableRow)findViewById(R.id.tableRow9);
		pwtClaimedRowAlt = (TableRow)findViewById(R.id.tableRow9_1);
		linePwtClaimed = findViewById(R.id.line_tableRow9);
		
		netReceivableRow = (TableRow)findViewById(R.id.tableRow10);
		netReceivableRowAlt = (TableRow)findViewById(R.id.tableRow10_1);
		lineNetReceivable = findViewById(R.id.line_tableRow10);
		
		voucherDateLine = findViewById(R.id.line_VoucherDate);
		
		narrationRow = (TableRow)findViewById(R.id.RowNarration);
		
		chequeNoRow = (TableRow)findViewById(R.id.RowChequeNo);
		chequeDateRow = (TableRow)findViewById(R.id.RowChequeDate);
		bankNameRow = (TableRow)findViewById(R.id.RowBankName);
		chequeAmountRow = (TableRow)findViewById(R.id.RowChequeAmt);
		totalRow = (TableRow)findViewById(R.id.RowTotal);
		
	}

	/**
	 * Returns the server's response text, or an empty string if building or posting throws, since
	 * every exception is caught and only printed.
	 */
	protected String submitReceipt(){
		String response = "";
		// A copy, so that a second save sends each field once
		ArrayList postParams = new ArrayList(this.postParams);
		try {
			
			HttpFormPoster poster = new HttpFormPoster(this.activity);
	    	
	    	postParams.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
	    	// The voucher date is shown as dd/MM/yyyy and converted back to yyyy-MM-dd for the
	    	// server.
	    	postParams.add(new BasicNameValuePair("receiptdate", convertDate(voucherDateView.getText().toString())));
	    	postParams.add(new BasicNameValuePair("receiptno", voucherNoView.getText().toString()));
	    	
	    	// The balance breakdown goes out only for period payments and for edits in modes 0 and
	    	// 1, the cases where onCreate fills those views.
	    	if(optionType.equalsIgnoreCase("Paymentupto") || optionType.equalsIgnoreCase("modify")){
	    		if(modifyMode == 0 || modifyMode == 1){
	    			postParams.add(new BasicNameValuePair("pbalance", prevBalanceView.getText().toString()));
	    			postParams.add(new BasicNameValuePair("totsale2", saleAmountView.getText().toString()));
	    			postParams.add(new BasicNameValuePair("samount", coupanAmountView.getText().toString()));
	    			postParams.add(new BasicNameValuePair("pwtamt", pwtClaimedView.getText().toString()));
	    			postParams.add(new BasicNameValuePair("netbalance", netReceivableView.getText().toString()));
	    		}
	    	}
	    	
	    	// Notes, new or edited in modes 7 and 9, send the cash input as debitamt or creditamt,
	    	// plus narration and current balance, and no cheque fields.
	    	if((optionType.equals("debit_note")) || (modifyMode == 7) || (optionType.equals("credit_note")) || (modifyMode == 9)){
		    	if((optionType.equals("debit_note")) || (modifyMode == 7)){
		    		postParams.add(new BasicNameValuePair("debitamt", cashAmountInput.getText().toString()));
		    	}else{
		    		postParams.add(new BasicNameValuePair("creditamt", cashAmountInput.getText().toString()));
		    	}
		    	postParams.add(new BasicNameValuePair("narration", narrationInput.getText().toString()));
		    	postParams.add(new BasicNameValuePair("curbal", currBalanceView.getText().toString()));
	    	}else{
	    		// Optional fields go out only when their row is on screen. isShown also needs
	    		// every ancestor visible, so these fields follow the visibility set in onCreate.
	    		// saledatecm carries the cheque-date text as displayed, without convertDate.
	    		if(chequeDateRow.isShown())
	    			postParams.add(new BasicNameValuePair("saledatecm", chequeDateView.getText().toString()));
	    		if(saleFromRow.isShown())
	    			postParams.add(new BasicNameValuePair("startdate", convertDate(saleFromView.getText().toString())));
	    		if(saleToRow.isShown())
	    			postParams.add(new BasicNameValuePair("enddate", convertDate(saleToView.getText().toString())));
		    	
		    	// Cash is always sent as raw text, even when empty.
		    	postParams.add(new BasicNameValuePair("cashamt", cashAmountInput.getText().toString()));
		    	if(chequeNoRow.isShown())
		    		postParams.add(new BasicNameValuePair("chqno", chequeNoInput.getText().toString()));
		    	if(chequeAmountRow.isShown())
		    		postParams.add(new BasicNameValuePair("chqamt", chequeAmtInput.getText().toString()));
		    	if(bankNameRow.isShown())
		    		postParams.add(new BasicNameValuePair("bankname", bankNameInput.getText().toString()));
		    	postParams.add(new BasicNameValuePair("curbal", currBalanceView.getText().toString()));
		    	
		    	// Edits also send the current cash as Pcashamt. For notes, onCreate already seeded
		    	// Pcashamt with the loaded cash and this branch is skipped, so each request
		    	// carries at most one Pcashamt.
		    	if(optionType.equalsIgnoreCase("modify")){
		    		postParams.add(new BasicNameValuePair("Pcashamt", cashAmountInput.getText().toString()));
		    	}
	    	}
	    	// The URL joins AppConfig's host, base path and prefix; postForm's result becomes the
	    	// return value.
	    	response = poster.postForm("https://"+AppConfig.serverHost+AppConfig.basePath+AppConfig.appPrefix+"/retailerreceipt.post.php",postParams);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return response;
	}
	
	// Converts dd/MM/yyyy to yyyy-MM-dd
	public String convertDate(String date){
		// Splits on slashes and reverses the three parts. Text with fewer than two slashes throws
		// ArrayIndexOutOfBoundsException, which inside submitReceipt ends in an empty response.
		String[] dateParts = date.split("/");
		return dateParts[2]+"-"+dateParts[1]+"-"+dateParts[0];
	}

	
	/**
	 * Sets the current balance to previous balance plus cash, to two decimals. For example,
	 * previous 1000 and cash 150 give "1150.00". onCreate uses this for debit notes.
	 */
	public void addCashToBalance(){
		double cashAmt, prevBalance, final_balance;
		
		// Empty text and a lone "." count as 0; any other non-numeric text throws
		// NumberFormatException. An empty previous balance also counts as 0.
		if(cashAmountInput.getText().toString().equals("") || cashAmountInput.getText().toString().equals("."))
			cashAmt = 0;
		else
			cashAmt = Double.parseDouble(cashAmountInput.getText().toString());
		
		if(prevBalanceView.getText().toString().equals("")){
			prevBalance = 0;
		}else{
			prevBalance = Double.parseDouble(prevBalanceView.getText().toString());
		}
		
		final_balance = cashAmt + prevBalance;
		currBalanceView.setText(String.format("%.2f", final_balance));
	}

	/**
	 * Counterpart of addCashToBalance, used for credit notes: previous 1000 and cash 150 give
	 * "850.00", with the same handling of empty and "." input.
	 */
	public void subtractCashFromBalance(){
		double cashAmt, prevBalance, final_balance;
		
		if(cashAmountInput.getText().toString().equals("") || cashAmountInput.getText().toString().equals("."))
			cashAmt = 0;
		else
			cashAmt = Double.parseDouble(cashAmountInput.getText().toString());
		
		if(prevBalanceView.getText().toString().equals("")){
			prevBalance = 0;
		}else{
			prevBalance = Double.parseDouble(prevBalanceView.getText().toString());
		}
		
		final_balance = prevBalance - cashAmt;
		currBalanceView.setText(String.format("%.2f", final_balance));
	}

	
	@Override
	public void onClick(View v) {
		double totalAmount;
		
		
		// The back image closes the screen. The save button runs the checks below in order,
		// stopping at the first failure with an error dialog.
		if(v.getId() == R.id.img_back){
			this.finish();
		}else if(v.getId() == R.id.btn_save){
			
			// totalAmount feeds every check below.
			totalAmount = Double.parseDouble(totalView.getText().toString().trim());
			
			// Notes, new or edited, need a cash amount above zero and a non-empty narration.
			if((optionType.equals("debit_note")) || (modifyMode == 7) || (optionType.equals("credit_note")) || (modifyMode == 9)){
				if(cashAmountInput.getText().toString().equals("") || Double.parseDouble(cashAmountInput.getText().toString()) <= 0){
					AppUtils.showMessage("Amount should be greater than 0", activity, "Error Message");
					return;
				}
				if(narrationInput.getText().toString().equals("")){
					AppUtils.showMessage("Narration should not be blank", activity, "Error Message");
					return;
				}
			}
			
			// A zero total is rejected except for period payments (Paymentupto), which pass this
			// check with nothing paid.
			if(totalView.getText().toString().equals("") || (totalAmount == 0)){
				if(!optionType.equals("Paymentupto")){
					AppUtils.showMessage("Payment should not be blank", activity, "Error Message");
					return;
				}
				
			}
			
			// On-account payments, new or in mode 5, may not exceed the retailer's available
			// balance.
			if((optionType.equalsIgnoreCase("ac_payment") || (modifyMode == 5))){
				if(totalAmount > availableBalance){
					AppUtils.showMessage("Amount Are Exceeding From Retailer's Available balance", activity, "Error Message");
					return;
				}
			}
			
			// When the period's net receivable is negative, the total is capped at its absolute
			// value: a netReceivable of -300 allows at most 300.
			if((optionType.equalsIgnoreCase("Paymentupto")) && (netReceivable < 0)){
				if(totalAmount > (-1*netReceivable)){
					AppUtils.showMessage("Amount Are Exceeding From Retailer's Net Rec'ble", activity, "Error Message");
					return;
				}
			}
			
			// Applies to every type: the total may not exceed the credit limit from the intent,
			// and a total equal to the limit passes.
			if(totalAmount > creditLimit){
				AppUtils.showMessage("You Are Exceeding your Credit Limit", activity, "Error Message");
				return;
			}
			
			// Reached only when every check passes; the task receives this activity.
			new ReceiptSubmitTask(this).execute(new String[0]);
						
		}
	}
	
	/**
	 * Sets up the screen from the intent JSON. All reading sits in one try, so a missing key
	 * raises JSONException and skips the rest of the setup, keeping whatever was set before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_receipt_2);
		this.initViews();
		Intent intent;
		String data;
		
		pageTitle.setText("Retailer Receipt");
		
    	backImage.setOnClickListener(this);
    	saveButton.setOnClickListener(this);
		
		// Cheque and cash inputs each get their own watcher instance bound to this activity.
		this.chequeAmtInput.addTextChangedListener(new AmountTextWatcher(this));
		this.cashAmountInput.addTextChangedListener(new AmountTextWatcher(this));
		
		// Seeds the date fields with today; the new-entry branch below repeats this before showing
		// the voucher date.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		intent = getIntent();
		data = intent.getExtras().getString("data");
		
		try {
			JSONObject jsonObject = new JSONObject(data);
				if(jsonObject.has("modify")){
					// The code arrives as a string; Integer.valueOf throws NumberFormatException
					// if it is not an integer.
					modifyMode = Integer.valueOf(jsonObject.getString("modify"));
				}
				
				this.optionType=jsonObject.getString("opt");
						
				this.availableBalance=Double.parseDouble(jsonObject.getString("avilable_balance"));
				this.creditLimit=Double.parseDouble(jsonObject.getString("creditlimit"));
				
				// Each new-entry type adds a title suffix, hides both headers, focuses its first
				// amount field and seeds fixed onaccount, modify and str values.
				if(this.optionType.equalsIgnoreCase("ac_payment")){
					
					
					// Payments and receipts start in the cheque amount; notes start in the cash
					// amount.
					this.chequeAmtInput.requestFocus();
					
					this.messageHeader.setVisibility(View.GONE);
					this.pageTitle.setText(this.pageTitle.getText()+" (Payment)");
					this.transactionTypeHeader.setVisibility(View.GONE);
					postParams.add(new BasicNameValuePair("onaccount", "PM"));
					postParams.add(new BasicNameValuePair("modify", "2"));
					postParams.add(new BasicNameValuePair("str", "PAYMENT"));
					
				}else if(this.optionType.equalsIgnoreCase("ac_receipt")){
					
					this.chequeAmtInput.requestFocus();
					
					this.messageHeader.setVisibility(View.GONE);
					this.pageTitle.setText(this.pageTitle.getText()+" (Receipt)");
					this.transactionTypeHeader.setVisibility(View.GONE);
					postParams.add(new BasicNameValuePair("onaccount", "OR"));
					postParams.add(new BasicNameValuePair("modify", "3"));
					postParams.add(new BasicNameValuePair("str", "RECEIPT"));
					
				}else if(this.optionType.equalsIgnoreCase("debit_note")){
					
					this.cashAmountInput.requestFocus();
					
					this.messageHeader.setVisibility(View.GONE);
					this.pageTitle.setText(this.pageTitle.getText()+" (Debit Note)");
					this.transactionTypeHeader.setVisibility(View.GONE);
					postParams.add(new BasicNameValuePair("onaccount", "DN"));
					postParams.add(new BasicNameValuePair("modify", "6"));
					postParams.add(new BasicNameValuePair("str", "DEBIT NOTE"));
					
				}else if(this.optionType.equalsIgnoreCase("credit_note")){
					
					this.cashAmountInput.requestFocus();
					
					this.messageHeader.setVisibility(View.GONE);
					this.pageTitle.setText(this.pageTitle.getText()+ " (Credit Note)");
					this.transactionTypeHeader.setVisibility(View.GONE);
					postParams.add(new BasicNameValuePair("onaccount", "CN"));
					postParams.add(new BasicNameValuePair("modify", "8"));
					postParams.add(new BasicNameValuePair("str", "CREDIT NOTE"));
					
				}else if(this.optionType.equalsIgnoreCase("modify")){
					// Edits send the mode twice, as modify and modify_onaccount, plus the payment
					// number from "pno". The type header is hidden for modes 4, 5, 7 and 9.
					String modifyType = "";
					
					if((modifyMode == 7)||(modifyMode == 9)||(modifyMode == 4)||(modifyMode == 5)){
						this.transactionTypeHeader.setVisibility(View.GONE);
					}
					modifyType =String.valueOf(modifyMode);
					String pno =jsonObject.getString("pno");
					
					
					postParams.add(new BasicNameValuePair("modify",String.valueOf(modifyMode)));
					postParams.add(new BasicNameValuePair("modify_onaccount", modifyType));
					postParams.add(new BasicNameValuePair("payment_no", pno));
					
					// Every edit mode except 1 shows the server's "strmessage" and takes onaccount
					// from "pcode".
					if(modifyMode != 1){
						
						this.messageHeader.setVisibility(View.VISIBLE);
						this.messageHeader.setText(jsonObject.getString("strmessage"));
						postParams.add(new BasicNameValuePair("onaccount", jsonObject.getString("pcode")));
					}
					
					
					
				}else{
					// Any other opt value, such as Paymentupto, becomes a new entry in mode 0, and
					// modifyMode is forced to 0 even if the JSON carried one.
					postParams.add(new BasicNameValuePair("modify", "0"));
					modifyMode = 0;
				}
				
							
				voucherNoView.setText(jsonObject.getString("receiptno"));
				retailerNameView.setText(jsonObject.getString("tmpagentname"));
				
				// The counter code is sent under two names.
				String countercode = jsonObject.getString("countercode");
				postParams.add(new BasicNameValuePair("countercode", countercode));
				postParams.add(new BasicNameValuePair("tmpagentcode", countercode));
				
				// Edits take the stored yyyy-MM-dd payment date and reorder it to dd/MM/yyyy. New
				// entries show today in that form, adding one to the zero-based Calendar.MONTH.
				if(optionType.equalsIgnoreCase("modify")){
					String[] tdate = jsonObject.getString("payment_date").split("-");
					String payment_date = tdate[2]+"/"+tdate[1]+"/"+tdate[0];
					voucherDateView.setText(payment_date);
				}else{
					Calendar c = Calendar.getInstance();  
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DAY_OF_MONTH);
					voucherDateView.setText(DateTimeUtils.padTwoDigits(day)+"/"+DateTimeUtils.padTwoDigits(month+1)+"/"+year);
				}
				
				// Period payments and mode-1 edits show the sale-range rows. startdate and enddate
				// arrive as yyyy-MM-dd and are shown as dd/MM/yyyy, which convertDate reverses on
				// submit.
				if(optionType.equalsIgnoreCase("Paymentupto") || modifyMode == 1){
					saleFromRow.setVisibility(View.VISIBLE);
					saleFromRowAlt.setVisibility(View.VISIBLE);
					lineSaleFrom.setVisibility(View.VISIBLE);
					saleToRow.setVisibility(View.VISIBLE);
					saleToRowAlt.setVisibility(View.VISIBLE);
					voucherDateLine.setVisibility(View.VISIBLE);
					
					String[] tsaledate_from = jsonObject.getString("startdate").split("-");
					String saledate_from = tsaledate_from[2]+"/"+tsaledate_from[1]+"/"+tsaledate_from[0];
					saleFromView.setText(saledate_from);
					
					String[] tsaledate_to = jsonObject.getString("enddate").split("-");
					String saledate_to = tsaledate_to[2]+"/"+tsaledate_to[1]+"/"+tsaledate_to[0];
					saleToView.setText(saledate_to);
				}
				
				// Sale breakdown case. For example, previous 100, sale 500, PWT 50 and coupon 20
				// give a net receivable of 530.00 and the label RECEIPT; any negative result gives
				// PAYMENT.
				if(((optionType.equalsIgnoreCase("Paymentupto") || optionType.equalsIgnoreCase("modify")) && (modifyMode == 0 || modifyMode == 1))){
					messageHeader.setVisibility(View.GONE);
					prevBalanceView.setText(jsonObject.getString("previousbalance"));
					
					saleAmountRow.setVisibility(View.VISIBLE);
					saleAmountRowAlt.setVisibility(View.VISIBLE);
					lineSaleAmount.setVisibility(View.VISIBLE);
					pwtClaimedRow.setVisibility(View.VISIBLE);
					pwtClaimedRowAlt.setVisibility(View.VISIBLE);
					linePwtClaimed.setVisibility(View.VISIBLE);
					coupanAmountRow.setVisibility(View.VISIBLE);
					coupanAmountRowAlt.setVisibility(View.VISIBLE);
					lineCoupanAmount.setVisibility(View.VISIBLE);
					netReceivableRow.setVisibility(View.VISIBLE);
					netReceivableRowAlt.setVisibility(View.VISIBLE);
					lineNetReceivable.setVisibility(View.VISIBLE);
					
					saleAmountView.setText(jsonObject.getString("totsaleamount"));
					coupanAmountView.setText(jsonObject.getString("totsamtamount"));
					pwtClaimedView.setText(jsonObject.getString("totpwtamount"));
					
					netReceivable=Double.parseDouble(prevBalanceView.getText().toString())+ Double.parseDouble(saleAmountView.getText().toString());
					netReceivable=netReceivable-(Double.parseDouble(pwtClaimedView.getText().toString())+ Double.parseDouble(coupanAmountView.getText().toString()));
					netReceivableView.setText(String.format("%.2f", netReceivable));
					
					if(netReceivable < 0){
						this.transactionTypeHeader.setText("PAYMENT");
					}else{
						this.transactionTypeHeader.setText("RECEIPT");
					}
				}else{
					// Other types only show the previous balance.
					prevBalanceView.setText(jsonObject.getString("previousbalance"));
				}
				// Edits send as str whatever the type header now reads: PAYMENT or RECEIPT if set
				// above, otherwise the layout's own text.
				if(optionType.equalsIgnoreCase("modify"))
					postParams.add(new BasicNameValuePair("str", this.transactionTypeHeader.getText().toString()));
				
			   	// Notes hide every cheque row and the total, preload cash and narration, and
			   	// record the loaded cash as Pcashamt.
			   	if((optionType.equals("debit_note")) || (modifyMode == 7) || (optionType.equals("credit_note")) || (modifyMode == 9)){
			   		Log.d("Option", "Modify debit_credit");
			   		chequeNoRow.setVisibility(View.GONE);
					chequeDateRow.setVisibility(View.GONE);
					bankNameRow.setVisibility(View.GONE);
					chequeAmountRow.setVisibility(View.GONE);
					totalRow.setVisibility(View.GONE);
					
					cashAmountInput.setText(jsonObject.getString("cash"));
					postParams.add(new BasicNameValuePair("Pcashamt", jsonObject.getString("cash")));
					narrationRow.setVisibility(View.VISIBLE);
					narrationInput.setText(jsonObject.getString("lastnarration"));
					
					// Both helpers below overwrite this value at once, recomputing it from
					// prevBalanceView and the cash input.
					currBalanceView.setText(jsonObject.getString("tprevbalance"));
					
			   		// Debit notes (or mode 7) add the cash to the previous balance; credit notes
			   		// (or mode 9) subtract it.
			   		if((optionType.equals("debit_note")) || (modifyMode == 7)){
			   			addCashToBalance();
			   		}else if((optionType.equals("credit_note")) || (modifyMode == 9)){
			   			subtractCashFromBalance();
			   		}
		   		
			   	}else{
			   		
					Log.d("Option", "Else case");
					// Only edits reload cheque number, date and bank; new entries leave those
					// fields untouched.
					if(optionType.equalsIgnoreCase("modify")){
				   		chequeNoInput.setText(jsonObject.getString("chequeno"));
				   		chequeDateView.setText(jsonObject.getString("chequedate"));
				   		bankNameInput.setText(jsonObject.getString("bank"));
					}
					
					
					// Modes 4 and 5 show the stored cheque amount unchanged. Other edits show its
					// absolute value, so -250 becomes "250.0" via String.valueOf, and new entries
					// start at "0".
					if((modifyMode == 4)||(modifyMode == 5)){
				   		chequeAmtInput.setText(jsonObject.getString("chequeamount"));
					}else{
						if(optionType.equalsIgnoreCase("modify")){
							double chequeAmt = Double.parseDouble(jsonObject.getString("chequeamount"));
							if(chequeAmt < 0){
								chequeAmt = (-1)*chequeAmt;
							}
							chequeAmtInput.setText(String.valueOf(chequeAmt));
						}else{
							if(optionType.equalsIgnoreCase("ac_payment") || optionType.equalsIgnoreCase("ac_receipt")){
				   				chequeAmtInput.setText("0");
							}else{
				   				chequeAmtInput.setText("0");
							}
						}
					}
					
					
					// Cash follows the same rule, except that new non-note entries leave the cash
					// input untouched.
					if((modifyMode == 4)||(modifyMode == 5)){
				   		cashAmountInput.setText(jsonObject.getString("cash"));
						
					}else if(optionType.equalsIgnoreCase("modify")){
						double cashAmt = Double.parseDouble(jsonObject.getString("cash"));
						if(cashAmt < 0){
							cashAmt = (-1)*cashAmt;
						}
			   			cashAmountInput.setText(String.valueOf(cashAmt));
					}
			
					
					// Modes 4 and 5 read "prevbalance", not "previousbalance", as the current
					// balance.
					if((modifyMode == 4)||(modifyMode == 5)){
						currBalanceView.setText(jsonObject.getString("prevbalance"));
						
					}else{
						if(optionType.equalsIgnoreCase("modify") || optionType.equalsIgnoreCase("Paymentupto")){
							// Missing cheque or cash keys count as 0, so a net of 530 with cheque
							// 200 and cash 100 gives 230.00. For edits outside modes 0 and 1,
							// netReceivable is still 0 here.
							double chequeAmount = jsonObject.has("chequeamount") ? Double.parseDouble(jsonObject.getString("chequeamount")) : 0;
							double cashAmount = jsonObject.has("cash") ? Double.parseDouble(jsonObject.getString("cash")) : 0;
							double currentBalance = netReceivable - chequeAmount - cashAmount;
							currBalanceView.setText(String.format("%.2f", currentBalance));
						}else{
							// New on-account payments and receipts start with the previous balance
							// as the current balance.
							currBalanceView.setText(jsonObject.getString("previousbalance"));
						}
					}
			   	}
			
		} catch(JSONException e){
			e.printStackTrace();
		}
	    
	    
	    // Attached after the try, so the cheque date stays clickable even when setup stopped on a
	    // JSON error.
	    chequeDateView.setOnClickListener(new ReceiptDatePickerClickListener(this));
	    
		
	}
	
	
}
