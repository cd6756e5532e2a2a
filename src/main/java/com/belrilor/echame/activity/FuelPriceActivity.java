/*
 * Lists fuel names and prices. On creation it shows the entries from Fuel.getAll() when there are
 * any; otherwise, if a connection is available, it fetches a FuelPriceList over the network
 * through a RoboSpice manager. FuelPriceRequest() shows a progress dialog and the list, hides the
 * retry message, then runs the request. A failure or a user cancel ends in the cancel listener,
 * which swaps the list for the message panel, and clicking that panel retries. An empty successful
 * result shows a snackbar offering a retry instead.
 */
package com.belrilor.echame.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrilor.echame.POJO.FuelPriceList;
import com.belrilor.echame.R;
import com.belrilor.echame.adapter.FuelAdapterItem;
import com.belrilor.echame.misc.FuelItem;
import com.belrilor.echame.misc.Tools;
import com.belrilor.echame.model.Fuel;
import com.belrilor.echame.net.DMRetrofitSpiceService;
import com.belrilor.echame.net.FuelPriceRequest;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class FuelPriceActivity extends ActionBarActivity implements AdapterView.OnItemClickListener
{

	private ListView listview;
	private LinearLayout lnMessage;
	private Toolbar toolbar;
	private MaterialDialog progressDialog;
	/**
	 * Started in onStart and asked to stop in onStop; requests go through it, and its listeners
	 * update this activity's views.
	 */
	private final SpiceManager spiceManager = new SpiceManager( DMRetrofitSpiceService.class );
	private AdView adView;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.fragment_fuel_price );
		toolbar = (Toolbar) findViewById( R.id.actionbar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setTitle( getResources().getString( R.string.price_gas_title ) );

		listview = (ListView) findViewById( R.id.listview );
		lnMessage = (LinearLayout) findViewById( R.id.lnMessage );
		// Retry panel: it checks connectivity first and only sends a new request when a network is
		// available.
		lnMessage.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v )
			{
				if( !Tools.networkAvailable( FuelPriceActivity.this ) )
				{
					Toast.makeText( FuelPriceActivity.this, getString( R.string.error_conection ),
							Toast.LENGTH_SHORT ).show();
					if( progressDialog != null && progressDialog.isShowing() )
					{
						progressDialog.dismiss();
					}

				} else
				{
					FuelPriceRequest();
				}

			}
		} );

		// Cancelable, so the user can back out of loading; that path runs the cancel listener
		// below.
		progressDialog = new MaterialDialog.Builder( this ).content( getString( R.string.loading ) )
				.progress( true, 0 ).cancelable( true )
				.build();

		// Runs on cancel() only, not on dismiss(), so a successful load leaves the list visible
		// while a failure or user cancel brings back the retry panel.
		progressDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel( DialogInterface dialog )
			{
				listview.setVisibility( View.GONE );
				lnMessage.setVisibility( View.VISIBLE );
			}
		} );

		List<Fuel> fuelPrice = Fuel.getAll();
		// No entries from Fuel.getAll() means nothing to show yet, so a download is tried.
		if( fuelPrice.size() <= 0 )
		{
			if( !Tools.networkAvailable( this ) )
			{
				Toast.makeText( this, getString( R.string.error_conection ), Toast.LENGTH_SHORT ).show();
			} else
			{
				FuelPriceRequest();
			}
		} else
		{
			// Each Fuel is copied into a FuelItem of name and price, the element type the adapter
			// takes and the type a network result already holds.
			List<FuelItem> fuelItems = new ArrayList<FuelItem>();
			for( Fuel item : fuelPrice )
			{
				FuelItem fitem = new FuelItem( item.getNombre(), item.getPrecio() );
				fuelItems.add( fitem );
			}

			FuelAdapterItem fuelAdapterItem = new FuelAdapterItem( this, R.layout.list_view_item_fuel, fuelItems );
			listview.setAdapter( fuelAdapterItem );
		}

		bannerAds();
	}


	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{

	}


	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.fuel_price, menu );
		return true;
	}


	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();

		if( id == android.R.id.home )
		{
			finish();
		}

		return super.onOptionsItemSelected( item );
	}

	void bannerAds()
	{
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById( R.id.adView );
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd( adRequest );
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if( adView != null )
		{
			adView.resume();
		}

	}

	@Override
	public void onPause()
	{
		if( adView != null )
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if( adView != null )
		{
			adView.destroy();
		}
		super.onDestroy();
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

	private class ListFuelPriceRequestListener implements RequestListener<FuelPriceList>
	{

		@Override
		public void onRequestFailure( SpiceException e )
		{
			// On failure the dialog is cancelled, so its cancel listener shows the retry message.
			if( progressDialog.isShowing() )
			{
				progressDialog.cancel();
			}
		}


		@Override
		public void onRequestSuccess( FuelPriceList list )
		{
			// dismiss() rather than cancel(), so the cancel listener does not hide the list.
			if( progressDialog != null && progressDialog.isShowing() )
			{
				progressDialog.dismiss();
			}
			// An empty result leaves the current adapter in place and offers a retry instead.
			if( !list.isEmpty() )
			{
				FuelAdapterItem fuelAdapterItem = new FuelAdapterItem( FuelPriceActivity.this,
						R.layout.list_view_item_fuel, list );
				listview.setAdapter( fuelAdapterItem );
			} else
			{
				SnackBar snackbar = new SnackBar( FuelPriceActivity.this,
						getString( R.string.error_conection ), getString( R.string.retry ), new View.OnClickListener() {

					@Override
					public void onClick( View v )
					{
						// Same connectivity check as the retry panel: offline gives a toast,
						// online sends the request again.
						if( !Tools.networkAvailable( FuelPriceActivity.this ) )
						{
							Toast.makeText( FuelPriceActivity.this, getString( R.string.error_conection ),
									Toast.LENGTH_SHORT ).show();
							if( progressDialog != null && progressDialog.isShowing() )
							{
								progressDialog.dismiss();
							}

						} else
						{
							FuelPriceRequest();
						}

					}
				} );
				snackbar.setIndeterminate( true );
				snackbar.setColorButton( getResources().getColor( R.color.colorAccent ) );
				snackbar.show();
			}
		}
	}

	/**
	 * Called from onCreate, the retry panel and the snackbar action; each call shows the dialog
	 * and restores the list before the request runs.
	 */
	private void FuelPriceRequest()
	{
		FuelPriceRequest request = new FuelPriceRequest();
		String lastRequestCacheKey = request.createCacheKey();
		progressDialog.show();
		// The list is shown and the message hidden up front; the cancel listener reverses this if
		// the request fails or is cancelled.
		listview.setVisibility( View.VISIBLE );
		lnMessage.setVisibility( View.GONE );
		// A repeat request within one minute with the same cache key can be answered from the cache.
		spiceManager.execute( request, lastRequestCacheKey, DurationInMillis.ONE_MINUTE, new ListFuelPriceRequestListener() );
	}
}
