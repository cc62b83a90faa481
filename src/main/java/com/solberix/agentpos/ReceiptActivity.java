/*
 * Runs the receipt screen for one retailer, whose name and code arrive as intent extras. onCreate
 * fills the date field with yesterday's date, lists six receipt types in a spinner and wires the
 * back, submit and date controls. Submit starts ReceiptFirstRequestTask. loadReceiptOptions (step
 * 1) and loadReceiptDetails (step 2) post to the same retailerreceipt controller with the agent
 * code, and step 2 adds branch, retailer, option and date. A result of 22 from request 11 is
 * passed on as 33 and this screen closes.
 */
package com.solberix.agentpos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberix.config.AppConfig;
import com.solberix.config.DateTimeUtils;
import com.solberix.network.HttpFormPoster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ReceiptActivity extends Activity implements View.OnClickListener {
    private TextView pageTitleView, retailerNameView;
    private ImageView backButton;
    private TextInputLayout retailerNameLayout, dateLayout;
    EditText dateInput;
    Activity hostActivity;
    DatePicker datePicker;
    /**
     * Hold the chosen date; monthValue is zero-based as in Calendar, so the display adds one.
     */
    int yearValue, monthValue, dayValue;
    private Calendar calendar;
    private Spinner typeSpinner;
    private ArrayAdapter spinnerAdapter;
    private Button submitButton;
    private String retailerCode;

    ProgressDialog progressDialog;
    /**
     * Sent as opt in step 2; it starts as Paymentupto.
     */
    String paymentOption = "Paymentupto";

    private void bindViews() {
        pageTitleView = (TextView) findViewById(R.id.page_title);
        retailerNameView = (TextView) findViewById(R.id.et_retname);
        backButton = (ImageView) findViewById(R.id.img_back);
        retailerNameLayout = (TextInputLayout) findViewById(R.id.til_retName);
        dateLayout = (TextInputLayout) findViewById(R.id.til_date);
        dateInput = (EditText) findViewById(R.id.Et_date);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Any failure is printed and the method returns the empty string.
     */
    protected String loadReceiptOptions() {
        String responseStr = "";
        try {
            HttpFormPoster poster=new HttpFormPoster(hostActivity);
            ArrayList params = new ArrayList(2);
            params.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
            params.add(new BasicNameValuePair("step", "1"));
            responseStr = poster
                    .postForm("https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix
                            + "/retailerreceipt.controller.php", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responseStr;
    }

    protected String loadReceiptDetails() {
        String responseStr = "";
        try {
            HttpFormPoster poster=new HttpFormPoster(hostActivity);
            ArrayList params = new ArrayList(2);
            params.add(new BasicNameValuePair("step", "2"));
            params.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
            params.add(new BasicNameValuePair("branchcode", AppConfig.branchCode));
            // Joins the code and the shown name with a tilde, so code R12 and name Shop become
            // R12~Shop.
            params.add(new BasicNameValuePair("counterid", retailerCode
                    + "~" + retailerNameView.getText().toString()));
            params.add(new BasicNameValuePair("opt", paymentOption));
            // Date is shown as dd/MM/yyyy and sent as dd-MM-yyyy
            String[] dateParts=dateInput.getText().toString().split("/");
            // Needs three slash-separated parts; with fewer, the array index throws, the catch
            // prints it and the method returns the empty string.
            params.add(new BasicNameValuePair("saledatecm", dateParts[0]+"-"+dateParts[1]+"-"+dateParts[2]));

            responseStr = poster
                    .postForm("https://" + AppConfig.serverHost
                            + AppConfig.basePath
                            + AppConfig.appPrefix
                            + "/retailerreceipt.controller.php", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responseStr;
    }


    /**
     * Created when the object is constructed, before onCreate, with this activity.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
    private List<String> typeOptions = new ArrayList();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a finished result up the chain: 22 from request 11 becomes 33 for the screen that
        // started this one, which then closes.
        if (requestCode == 11 && resultCode == 22) {
            Log.d("Result:", "back to ret list in receipt");
            setResult(33);
            hostActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            ReceiptFirstRequestTask task = new ReceiptFirstRequestTask(this);
            // Each tap starts a new task that is given this activity.
            task.execute(new String[0]);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_receipt);
        // Set before bindViews and the listeners, because the post helpers and onActivityResult
        // use it.
        hostActivity=this;
        bindViews();
        pageTitleView.setText("Retailer Receipt");
        Bundle bundle = getIntent().getExtras();
        retailerNameView.setText(bundle.getString("RetailerName"));
        Log.d("Retailer code", bundle.getString("RetailerCode"));
        retailerCode = bundle.getString("RetailerCode");
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        retailerNameLayout.setHintTextAppearance(R.style.retailerLbl);
        dateLayout.setHintTextAppearance(R.style.retailerLbl);
        calendar = Calendar.getInstance();
        // The default is one day back; Calendar.add handles month and year rollover, so the first
        // of a month becomes the last day of the previous one.
        calendar.add(Calendar.DATE, -1);
        yearValue = calendar.get(Calendar.YEAR);
        monthValue = calendar.get(Calendar.MONTH);
        dayValue = calendar.get(Calendar.DATE);
        // Shown as day/month/year with the month index plus one, so index 10 shows as 11;
        // loadReceiptDetails later splits this text on the slashes.
        dateInput.setText(DateTimeUtils.padTwoDigits(dayValue) + "/"
                + DateTimeUtils.padTwoDigits((monthValue + 1)) + "/"
                + yearValue);
        dateInput.setOnClickListener(new DatePickerClickListener(this));
        // Six labels in this order, at positions 0 to 5, are handed to the spinner adapter.
        typeOptions.add("A/C upto");
        typeOptions.add("On A/c Payment (To Retailer)");
        typeOptions.add("On A/c Receipt (From Retailer)");
        typeOptions.add("Debit Note");
        typeOptions.add("Credit Note");
        typeOptions.add("Modify Last Transaction");
        typeSpinner = (Spinner) findViewById(R.id.spinner_type);
        spinnerAdapter = new ArrayAdapter(this, R.layout.spinner_item_view,
                typeOptions);
        spinnerAdapter
                .setDropDownViewResource(R.layout.spinner_dropdownitem_view);
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setOnItemSelectedListener(new ReceiptTypeSelectListener(
                this));
    }
}
