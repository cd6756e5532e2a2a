/*
 * Collects a name, email, comment text and star rating for the station passed in the intent, and
 * posts them with PutCommentRequest through a RoboSpice manager. The send action validates the
 * fields in order and stops at the first problem, then shows a non-cancelable progress dialog and
 * either reports no connection or sends the request. A SUCCESS status returns RESULT_OK with that
 * status to the caller and closes the screen; any other status, or a failure, shows a connection
 * error and leaves the form filled. The email field starts with the first Google account found on
 * the device.
 */
package com.belrilor.echame.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrilor.echame.R;
import com.belrilor.echame.misc.StatusResponse;
import com.belrilor.echame.misc.Tools;
import com.belrilor.echame.model.Station;
import com.belrilor.echame.net.DMRetrofitSpiceService;
import com.belrilor.echame.net.PutCommentRequest;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.analytics.tracking.android.EasyTracker;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rengwuxian.materialedittext.MaterialEditText;

public class NewCommentStationActivity extends ActionBarActivity
{

	private MaterialEditText txtName, txtEmail, txtComment;
	private RatingBar ratingBar;
	private MaterialDialog progressDialog;
	private Station station;
	/**
	 * Started in onStart and told to stop in onStop; the put request and its listener run through
	 * it.
	 */
	private SpiceManager spiceManager = new SpiceManager( DMRetrofitSpiceService.class );

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_new_comment_station );

		Toolbar toolbar = (Toolbar) findViewById( R.id.actionbar );
		setSupportActionBar( toolbar );

		getSupportActionBar().setTitle( "" );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );

		txtName = (MaterialEditText) findViewById( R.id.txtName );
		txtEmail = (MaterialEditText) findViewById( R.id.txtEmail );
		txtComment = (MaterialEditText) findViewById( R.id.txtComment );
		ratingBar = (RatingBar) findViewById( R.id.ratingBar );
		// Read under the key "estacion", the key DetailStationActivity uses when starting this
		// screen.
		station = (Station) getIntent().getSerializableExtra( "estacion" );
		// Prefills the email from getGmailAccount; with no Google account the field holds a single
		// space.
		txtEmail.setText( getGmailAccount() );
		ratingBar.setRating( 0 );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.menu_new_comment_station, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();

		if( id == android.R.id.home )
		{
			finish();
		} else if( id == R.id.action_send )
		{
			// Checks run name, email, comment, then rating; the first failing one sets an error or
			// shows a snackbar, and nothing is sent.
			if( txtName.getText().toString().isEmpty() )
			{
				txtName.setError( getResources().getString( R.string.field_cant_null ) );
				txtName.requestFocus();
			} else if( txtEmail.getText().toString().isEmpty() )
			{
				txtEmail.setError( getResources().getString( R.string.field_cant_null ) );
				txtEmail.requestFocus();
			} else if( txtComment.getText().toString().isEmpty() )
			{
				txtComment.setError( getResources().getString( R.string.field_cant_null ) );
				txtComment.requestFocus();
			} else if( ratingBar.getRating() <= 0 )
			{
				// A rating of 0 means no stars were chosen; the bar is set to 0 in onCreate.
				SnackBar snackbar = new SnackBar( this, getString( R.string.ratingbar_cant_null ), null, null );
				snackbar.show();
			} else
			{
				// Built with cancelable(false), so only the request listener or the offline branch
				// closes it.
				progressDialog = new MaterialDialog.Builder( this )
						.content( getString( R.string.loading ) )
						.progress( true, 0 ).cancelable( false ).show();

				if( !Tools.networkAvailable( this ) )
				{
					runOnUiThread( new Runnable() {

						@Override
						public void run()
						{
							// The dialog is not cancelable, so close it before reporting the error
							if( progressDialog != null && progressDialog.isShowing() )
							{
								progressDialog.dismiss();
							}
							SnackBar snackbar = new SnackBar( NewCommentStationActivity.this,
									getString( R.string.error_conection ), null, null );
							snackbar.show();
						}
					} );
				} else
				{
					putCommentRequest();
				}
			}
		}

		// Every path, including home and send, still returns the superclass result.
		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * Returns the name of the first account whose type is exactly com.google; with none it returns
	 * one space, which is not empty and so passes the email check unless the user clears the
	 * field.
	 */
	String getGmailAccount()
	{
		AccountManager am = AccountManager.get( this /* Activity context */ );
		String possibleEmail = " ";
		Account[] accounts = am.getAccounts();
		for( Account account : accounts )
		{
			if( account.type.compareTo( "com.google" ) == 0 )
			{
				possibleEmail = account.name;
				break;
			}
		}
		return possibleEmail;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		spiceManager.start( this );
		EasyTracker.getInstance( this ).activityStart( this );
	}

	@Override
	protected void onStop()
	{
		spiceManager.shouldStop();
		EasyTracker.getInstance( this ).activityStop( this );
		super.onStop();
	}

	private void putCommentRequest()
	{
		// The rating is cast to int, dropping any fraction: a 3.5-star bar sends 3.
		PutCommentRequest request = new PutCommentRequest( station.getId_estacion(), txtName.getText().toString(),
				txtEmail.getText().toString(), txtComment.getText().toString(), (int) ratingBar.getRating() );

		String lastRequestCacheKey = request.createCacheKey();

		// Runs with the request's own cache key and a one-minute cache duration; the listener
		// below handles the reply.
		spiceManager.execute( request, lastRequestCacheKey, DurationInMillis.ONE_MINUTE, new PutCommentRequestListener() );
	}

	private class PutCommentRequestListener implements RequestListener<StatusResponse>
	{
		@Override
		public void onRequestFailure( SpiceException e )
		{
			// On failure the dialog closes and a connection error shows. The form stays filled so the
			// user can send again.
			if( progressDialog.isShowing() )
			{
				progressDialog.dismiss();
			}
			SnackBar snackbar = new SnackBar( NewCommentStationActivity.this,
					getString( R.string.error_conection ), null, null );
			snackbar.show();
		}

		@Override
		public void onRequestSuccess( StatusResponse data )
		{
			if( progressDialog != null && progressDialog.isShowing() )
			{
				progressDialog.dismiss();
			}
			// Only SUCCESS closes the screen; RESULT_OK plus the status extra is what
			// DetailStationActivity reads under request code 2 to show its confirmation.
			if( data.status.equals( "SUCCESS" ) )
			{

				Intent intent = new Intent();
				intent.putExtra( "status", data.status );

				setResult( RESULT_OK, intent );
				finish();

			} else
			{
				// Any other status shows the same connection-error text as a failed request.
				SnackBar snackbar = new SnackBar( NewCommentStationActivity.this,
						getString( R.string.error_conection ), null, null );
				snackbar.show();
			}
		}
	}
}
