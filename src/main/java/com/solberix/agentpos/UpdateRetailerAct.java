/*
 * Screen for changing a retailer's credit limit. onCreate reads the retailer code and list
 * position from the intent extras, hides the data table and the update button, wires the back
 * image and starts a RetailerLoadTask with this activity. fetchCreditDetails and updateCreditLimit
 * each post a form over HTTPS to a script on the AppConfig host, keyed by the retailer code. Both
 * return the response text, or an empty string if anything throws.
 */
package com.solberix.agentpos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.solberix.network.HttpFormPoster;
import com.solberix.config.AppConfig;

public class UpdateRetailerAct extends Activity implements View.OnClickListener{

    private ImageView backButton;
    private TextView pageTitle;
    TextView headerView;
    String titleText; 
    EditText newCreditLimitInput;
    TextView retailerNameView, stdCreditLimitView, extCreditLimitView, curBalanceView, avlBalanceView;            
    Button updateLimitButton;
	/**
	 * Set to this in onCreate after initViews. Both network methods pass it to HttpFormPoster, so
	 * they must not run before onCreate.
	 */
	Activity activity;
	ProgressDialog progressDialog;
	TableLayout dataTable;
	private String retailerCode;
	int position;

	    
    /**
     * Binds the detail views; the header, title and back image are bound in onCreate.
     */
    private void initViews(){

        updateLimitButton = (Button) findViewById(R.id.btn_updateCrlimit);
        
        retailerNameView = (TextView) findViewById(R.id.val_retname);
        stdCreditLimitView = (TextView) findViewById(R.id.val_StdCrLimit);
        extCreditLimitView = (TextView) findViewById(R.id.val_ExtCrLimit);
        curBalanceView = (TextView) findViewById(R.id.val_CurBalance);
        avlBalanceView = (TextView) findViewById(R.id.val_AvlBalance);
         
        newCreditLimitInput = (EditText) findViewById(R.id.val_NewCrlimit);
        
    	// The update button starts hidden, and nothing in this class makes it visible.
    	updateLimitButton.setVisibility(View.GONE);
        
    }
    	
    /**
     * Sends only the retailer code, as counterid.
     */
    protected String fetchCreditDetails(){
    	String response = "";
    	
    	try {
    		
    		HttpFormPoster poster = new HttpFormPoster(this.activity);

    		ArrayList data = new ArrayList(2);
    		data.add(new BasicNameValuePair("counterid", this.retailerCode));
    		response = poster.postForm("https://"+AppConfig.serverHost+AppConfig.basePath+AppConfig.appPrefix+"/creditdetails.php", data);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return response;
    }
    
    
    /**
     * Sends the typed limit as raw text with the retailer and agent codes; no check of the value
     * happens here.
     */
    protected String updateCreditLimit(){
    	String response = "";
    	
    	try{
    		
    		HttpFormPoster poster = new HttpFormPoster(this.activity);

    		ArrayList data = new ArrayList(2);
    		data.add(new BasicNameValuePair("crlimit", newCreditLimitInput.getText().toString()));
    		data.add(new BasicNameValuePair("counterid", this.retailerCode));
    		data.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
    		
    		response = poster.postForm("https://"+AppConfig.serverHost+AppConfig.basePath+AppConfig.appPrefix+"/updatelimit.php", data);
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return response;
      
    }
	

    
	@Override
	public void onClick(View v) {
		// Only the back image is handled; any other click does nothing.
		if(v.getId() == R.id.img_back){
			this.finish();
		
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_retailer);
		
		this.initViews();
		
		this.activity = this;
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		this.retailerCode = bundle.getString("retcode");
		// position arrives as a string extra; Integer.parseInt throws NumberFormatException if it
		// is missing or not numeric.
		this.position = Integer.parseInt(bundle.getString("position"));
		
		dataTable = (TableLayout)findViewById(R.id.table_data);
        dataTable.setVisibility(View.GONE);
                
        
        headerView = (TextView)findViewById(R.id.txt_header);
        titleText = "Update Credit Limit";
        
                
        pageTitle = (TextView) findViewById(R.id.page_title);
        pageTitle.setText(titleText);
	      
    	backButton = (ImageView) findViewById(R.id.img_back);
    	backButton.setOnClickListener(this);
        
    	
    	
    	// Started last, after retailerCode and activity are set.
    	new RetailerLoadTask(this).execute(new Void[0]);
    
    
    }	
	
}
