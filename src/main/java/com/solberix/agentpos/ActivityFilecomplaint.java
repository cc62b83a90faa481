/*
 * Shows a retailer's details taken from the launching intent and collects a complaint through
 * three cascading spinners (problem type, then category, then problem) plus phone, complaint name
 * and remark fields. Spinner contents come from static tables on RetailerListFragment: category
 * rows are [type code, category code, name] and problem rows are [problem code, category code,
 * name], matched by parsing the code columns as integers. Listener classes built with this
 * activity drive the cascade by calling the populate and find methods and reading the non-private
 * fields, and submission depends on validateInput.
 */
package com.solberix.agentpos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberix.fragments.RetailerListFragment;

import java.util.ArrayList;

public class ActivityFilecomplaint extends Activity {

    Spinner problemTypeSpinner;
    Spinner problemCategorySpinner;
    Spinner problemSpinner;
    ArrayList categoryItems;
    ArrayList problemItems;
    int problemIndex;
    int categoryIndex;
    int problemCode;
    private TextView retailerNameView = null;
    private TextView retailerLocationView = null;
    TextView phoneNumberView = null;
    private TextView blockStatusView = null;
    private TextView lastSaleView = null;
    EditText complaintNameField = null;
    EditText remarkField = null;
    String retailerName = "";
    private String retailerLocation = "";
    private String blockStatus = "";
    String retCode = "";
    private String branchCode = "";
    private String lastSaleDate = "";
    private Button submitButton = null;
    private Button resetButton = null;
    private ImageView backButton;
    ProgressDialog progressDialog;
    private String logTag = "ActivityFilecomplaint";
    private TextView pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_filecomplaint);
	// The extras must be read before bindViews, which copies these strings into the text views.
	retailerName = getIntent().getStringExtra("retailername");
	retailerLocation = getIntent().getStringExtra("location");
	blockStatus = getIntent().getStringExtra("blockstatus");
	// The block code is trimmed and replaced by a readable label, so " T" becomes "Temporary
	// Blocked"; any other code is shown as received.
	if (blockStatus.trim().equals("N"))
	    blockStatus = "Working (OK)";
	else if (blockStatus.trim().equals("T"))
	    blockStatus = "Temporary Blocked";
	else if (blockStatus.trim().equals("S"))
	    blockStatus = "Automatic Blocked";
	else if (blockStatus.trim().equals("Y"))
	    blockStatus = "Permanent Blocked";

	retCode = getIntent().getStringExtra("retcode");
	branchCode = getIntent().getStringExtra("branchcode");
	lastSaleDate = getIntent().getStringExtra("lastsaledate");
	
	// Every view field is null until this call, so the title and listener setup below must follow
	// it.
	bindViews();
	pageTitle.setText("Retailer Complaint Section");
	ArrayAdapter problemTypeAdapter = new ArrayAdapter(this, R.layout.spinner_item_view, RetailerListFragment.problemTypes);
	problemTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem_view);
	problemTypeSpinner.setAdapter(problemTypeAdapter);
	// The category and problem spinners stay empty until a type is chosen here.
	problemTypeSpinner.setOnItemSelectedListener(new ComplaintSpinnerListener(this));
	submitButton.setOnClickListener(new FileComplaintClickListener(this));
	resetButton.setOnClickListener(new ActivityActionListener(this));
	backButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Empties only the three text inputs; spinner selections and retailer details stay as they
     * are.
     */
    final void clearInputs() {
	phoneNumberView.setText("");
	complaintNameField.setText("");
	remarkField.setText("");
    }

    private void bindViews() {
	backButton = (ImageView) findViewById(R.id.img_back);
	submitButton = (Button) findViewById(R.id.submitbutton);
	problemTypeSpinner = (Spinner) findViewById(R.id.problem_type_spinner);
	problemCategorySpinner = (Spinner) findViewById(R.id.problem_category_spinner);
	problemSpinner = (Spinner) findViewById(R.id.problem_spinner);
	retailerNameView = (TextView) findViewById(R.id.retailername);
	retailerNameView.setText(retailerName);
	retailerLocationView = (TextView) findViewById(R.id.retailerlocation);
	retailerLocationView.setText(retailerLocation);
	lastSaleView = (TextView) findViewById(R.id.lastsaleview);
	lastSaleView.setText(lastSaleDate);
	phoneNumberView = (TextView) findViewById(R.id.phonnumber);
	blockStatusView = (TextView) findViewById(R.id.blockstatus);
	blockStatusView.setText(blockStatus);
	complaintNameField = (EditText) findViewById(R.id.complainname);
	remarkField = (EditText) findViewById(R.id.editmessage);
	pageTitle = (TextView) findViewById(R.id.page_title);
	resetButton = (Button) findViewById(R.id.resetbutton);
    }

    /**
     * Rows of problemCategories are [type code, category code, name]; only names whose type code
     * matches are listed. categoryCount must not exceed the array size, and a non-numeric code throws.
     */
    final void populateCategorySpinner(int problemTypeCode, int categoryCount, int problemCount) {
	// Each call starts a new list, so choosing another type replaces the earlier categories
	// instead of adding to them.
	categoryItems = new ArrayList();
	for (int i = 0; i < categoryCount; i++) {
	    if (problemTypeCode == Integer.parseInt(RetailerListFragment.problemCategories[i][0])) {
		categoryItems.add(RetailerListFragment.problemCategories[i][2]);
	    }
	}
	ArrayAdapter categoryAdapter = new ArrayAdapter(this, R.layout.spinner_item_view, categoryItems);
	categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem_view);
	problemCategorySpinner.setAdapter(categoryAdapter);
	// problemCount is passed to the category listener so the later problem lookup knows how many
	// problemNames rows to scan.
	problemCategorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this, problemCount));
    }

    /**
     * Scans the first length rows and returns the code of the first row whose name matches, or 0
     * when none does; with a row {"2", "5", "Printer"}, the name "Printer" gives 5.
     */
    int findCategoryCode(int length, Object categoryName) {
	int categoryCode = 0;
	for (int i = 0; i < length; i++) {
	    if (categoryName.equals(RetailerListFragment.problemCategories[i][2])) {
		categoryCode = Integer.parseInt(RetailerListFragment.problemCategories[i][1]);
		break;
	    }
	}
	return categoryCode;
    }

    /**
     * Keeps problem names whose middle column equals the category code; category 5 keeps {"12",
     * "5", "Paper jam"} and drops a row coded 6.
     */
    void populateProblemSpinner(int problemCategoryCode, int len) {
	problemItems = new ArrayList();
	for (int i = 0; i < len; i++) {
	    if (problemCategoryCode == Integer.parseInt(RetailerListFragment.problemNames[i][1])) {
		problemItems.add(RetailerListFragment.problemNames[i][2]);
	    }
	}
	ArrayAdapter problemAdapter = new ArrayAdapter(this, R.layout.spinner_item_view, problemItems);
	problemAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem_view);
	problemSpinner.setAdapter(problemAdapter);
	problemSpinner.setOnItemSelectedListener(new ProductSelectedListener(this));
    }

    /**
     * Same scan as findCategoryCode but over problemNames, returning the first column of the first
     * matching row, or 0.
     */
    int findProblemCode(int len, Object problemName) {
	int problemCode = 0;
	for (int i = 0; i < len; i++) {
	    if (problemName.equals(RetailerListFragment.problemNames[i][2])) {
		problemCode = Integer.parseInt(RetailerListFragment.problemNames[i][0]);
		break;
	    }
	}
	return problemCode;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one field gets focus
     * and an error message per call.
     */
    final boolean validateInput() {
	// Missing retailer or branch codes fail without any message to the user.
	if (retCode.isEmpty())
	    return false;
	else if (branchCode.isEmpty()) {
	    return false;
	}
	// If no categories were loaded or categoryIndex is past the end of the list, the lookup throws
	// and the catch counts that as invalid.
	try {
	    if (((String)categoryItems.get(categoryIndex)).isEmpty())
		return false;
	} catch(Exception e) {
	    return false;
	} 
	// Trimming makes a field that holds only spaces count as blank.
	if (phoneNumberView.getText().toString().trim().isEmpty()) {
	    phoneNumberView.requestFocus();
	    phoneNumberView.setError("Phone Number can not be blank.");
	    return false;
	} else if (complaintNameField.getText().toString().trim().isEmpty()) {
	    complaintNameField.requestFocus();
	    complaintNameField.setError("Complaint Name can not be blank.");
	    return false;
	} else if (remarkField.getText().toString().trim().isEmpty()) {
	    remarkField.requestFocus();
	    remarkField.setError("Remark can not be blank.");
	    return false;
	}
	return true;
    }

}
