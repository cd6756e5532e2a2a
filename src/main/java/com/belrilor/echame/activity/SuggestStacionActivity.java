/*
 * Form for suggesting a station: the user enters a name and reference, picks a fuel type, and
 * opens SuggestMapsActivity, whose result supplies latlng and address through onActivityResult.
 * The send menu action validates the form, shows a blocking progress dialog and runs
 * SendSuggestStationRequest through the SpiceManager, which is started in onStart and stopped in
 * onStop. StatusRequestListener reports the outcome, clears the form on a SUCCESS status and
 * dismisses the dialog.
 */
package com.belrilor.echame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrilor.echame.R;
import com.belrilor.echame.misc.StatusResponse;
import com.belrilor.echame.net.DMRetrofitSpiceService;
import com.belrilor.echame.net.SendSuggestStationRequest;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.analytics.tracking.android.EasyTracker;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SuggestStacionActivity extends ActionBarActivity
{
	/**
	 * Started in onStart and stopped in onStop; requests are executed only between those calls.
	 */
	private SpiceManager spiceManager = new SpiceManager(DMRetrofitSpiceService.class);
	/**
	 * Null means no location has been picked, which blocks sending; reset to null after a
	 * successful send.
	 */
	private String address;
	private String latlng;
	private MaterialEditText txtName;
	private MaterialEditText txtReference;
	private Spinner spTipoCombustible;
	private MaterialDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_estacion);
		Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		txtName = (MaterialEditText) findViewById(R.id.txtName);
		txtReference = (MaterialEditText) findViewById(R.id.txtReference);
		spTipoCombustible = (Spinner) findViewById(R.id.spTipoCombustible);
		Button btnShowMap = (Button) findViewById(R.id.btnShowMap);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.tipo_combustible_array, R.layout.spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTipoCombustible.setAdapter(adapter);

		btnShowMap.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SuggestStacionActivity.this, SuggestMapsActivity.class);
				// Request code 1 is the one matched in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_suggest_stacion, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Handle item selection
		switch (id)
		{
		case android.R.id.home:
			finish();
			break;

		case R.id.action_send:
			// Checks run in order (name, reference, then location); the first failing check shows
			// its error and nothing is sent.
			if (txtName.getText().toString().isEmpty())
			{
				txtName.setError(getResources().getString(R.string.please_fill));
				txtName.requestFocus();
			}
			else if (txtReference.getText().toString().isEmpty())
			{
				txtReference.setError(getResources().getString(R.string.please_fill));
				txtReference.requestFocus();
			}
			else if(address==null)
			{
				SnackBar snackbar = new SnackBar(SuggestStacionActivity.this, getString(R.string.address_and_location_empty), null, null);				
				snackbar.show();
			}
			else
			{
				progressDialog = new MaterialDialog.Builder(SuggestStacionActivity.this).content(getString(R.string.loading)).progress(true, 0).cancelable(false).show();
				SendSuggestStationRequest();
			}
			break;
		}

		// Every item, handled or not, still falls through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{
			// Only the presence of the intent is checked, not resultCode; a null intent keeps the
			// previous values.
			if (data != null)
			{
				latlng = data.getStringExtra("latlng");
				address = data.getStringExtra("address");
			
			}
		}
		
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		spiceManager.start(this);
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop()
	{
		spiceManager.shouldStop();
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
	
	private void SendSuggestStationRequest()
	{
		String sTipoCombustible;
		// Position 0 is sent as "ALL"; any other position sends the selected label text.
		if(spTipoCombustible.getSelectedItemPosition()==0)
			sTipoCombustible = "ALL";
		else
			sTipoCombustible = spTipoCombustible.getSelectedItem().toString();
		
		SendSuggestStationRequest request = new SendSuggestStationRequest(txtName.getText().toString(),txtReference.getText().toString(),address,latlng,sTipoCombustible);
		// An identical request within one minute may be answered from the SpiceManager cache under
		// this key.
		String lastRequestCacheKey = request.createCacheKey();
		spiceManager.execute(request, lastRequestCacheKey, DurationInMillis.ONE_MINUTE, new StatusRequestListener());
	}
	
	private class StatusRequestListener implements RequestListener<StatusResponse>
	{

		@Override
		public void onRequestFailure(SpiceException e)
		{
			SnackBar snackbar = new SnackBar(SuggestStacionActivity.this, getString(R.string.error_conection), null, null);
			snackbar.show();
			// progressDialog was created just before SendSuggestStationRequest, so it is set by
			// the time a listener runs.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}

		@Override
		public void onRequestSuccess(StatusResponse obj)
		{
			if(obj!=null)
			{
				// Only the exact status "SUCCESS" counts; any other status or a null body shows
				// the connection error.
				if(obj.status.equals("SUCCESS"))
				{
					txtName.setText("");
					txtReference.setText("");
					spTipoCombustible.setSelection(0);
					// Clearing address forces a new location pick before the next send; latlng is
					// set to an empty string.
					address=null;
					latlng="";				
					SnackBar snackbar = new SnackBar(SuggestStacionActivity.this, getString(R.string.suggest_form_success), null, null);
					// Success message stays for 10000 ms.
					snackbar.setDismissTimer(10000);
					snackbar.show();
				}
				else
				{
					SnackBar snackbar = new SnackBar(SuggestStacionActivity.this, getString(R.string.error_conection), null, null);		
					snackbar.show();
				}
			}
			else
			{
				SnackBar snackbar = new SnackBar(SuggestStacionActivity.this, getString(R.string.error_conection), null, null);
				snackbar.show();
			}
			
			// Runs on every success-callback path, including error statuses.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
}
