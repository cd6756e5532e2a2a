/*
 * Shows one station taken from the launching intent: a map with its pin, plus a two-tab pager
 * holding a detail fragment and a comments fragment. The comments tab loads its data when
 * selected, and the average score that arrives through onLoadAvgPuntuacion is passed on to the
 * detail fragment's rating bar. The menu opens NewCommentStationActivity with request code 2,
 * shares the station's name, address and map coordinates as text, or closes the screen. A SUCCESS
 * status returned from the comment screen shows a confirmation snackbar. Banner ads and analytics
 * follow the activity lifecycle.
 */
package com.belrilor.echame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.belrilor.echame.R;
import com.belrilor.echame.adapter.MyFragmentAdapter;
import com.belrilor.echame.fragment.StationCommentsFragment;
import com.belrilor.echame.fragment.StationDetailFragment;
import com.belrilor.echame.model.Station;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nispok.views.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResourceAsColor", "deprecation"})
public class DetailStationActivity extends ActionBarActivity implements StationCommentsFragment.InterfaceLoadComplete
{
	private static String[] TITLES = null;
	// Index 0 is the detail fragment and index 1 the comments fragment; onPageSelected and
	// onLoadAvgPuntuacion cast by these positions, so reordering the list breaks both casts.
	private List<Fragment> fragments;
	private static FragmentManager fm;
	public static Activity activityMain;
	// Objects
	private Station station;
	// Null until setUpMapIfNeeded first runs; the null check there keeps the marker and camera
	// move from happening twice.
	private GoogleMap mMap;
	AdView adView;
	private ViewPager mPager;
	// Adapter
	private MyFragmentAdapter mAdapter;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_detail_station );
		Toolbar actionBar = (Toolbar) findViewById( R.id.actionbar );
		setSupportActionBar( actionBar );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setTitle( getResources().getString( R.string.app_name ) );
		bannerAds();

		activityMain = this;
		fm = getSupportFragmentManager();

		// Read under the extra key "stacion", so the launching intent must store the Station under
		// that exact key.
		station = (Station) getIntent().getSerializableExtra( "stacion" );

		fragments = new ArrayList<Fragment>();

		fragments.add( StationDetailFragment.newInstance( station ) );
		fragments.add( StationCommentsFragment.newInstance( station ) );

		TITLES = getResources().getStringArray( R.array.titlePagersStationDetail );
		mAdapter = new MyFragmentAdapter( this, fm, fragments, TITLES );

		mPager = (ViewPager) findViewById( R.id.pager );
		mPager.setAdapter( mAdapter );

		SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById( R.id.sliding_tabs );

		mSlidingTabLayout.setCustomTabView( R.layout.tab_view, R.id.item_title );
		mSlidingTabLayout.setDistributeEvenly( true );
		mSlidingTabLayout.setViewPager( mPager );
		mSlidingTabLayout.setBackgroundColor( getResources().getColor( R.color.colorPrimary ) );

		mSlidingTabLayout.setSelectedIndicatorColors( getResources().getColor( R.color.colorAccent ) );

		mSlidingTabLayout.setOnPageChangeListener( new ViewPager.OnPageChangeListener()
		{
			public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
			{
			}

			public void onPageSelected( int position )
			{
				// Position 1 is the comments tab, so comments are requested each time the user
				// switches to it, not when the activity opens on tab 0.
				if( position == 1 )
				{
					StationCommentsFragment commentsFragment = (StationCommentsFragment) fragments.get( 1 );
					commentsFragment.loadComments();
				}
			}

			public void onPageScrollStateChanged( int state )
			{
			}
		} );
		mPager.setCurrentItem( 0 );
		// Runs after setContentView, since the map fragment is looked up by id in this layout.
		setUpMapIfNeeded( station );
	}


	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.menu_detail_station, menu );
		return true;
	}


	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = false;
		int id = item.getItemId();

		// The settings item is consumed here and returns true without reaching super.
		if( id == R.id.action_settings )
		{
			result = true;
		} else
		{
			if( id == android.R.id.home )
			{
				finish();
			} else if( id == R.id.new_comment )
			{
				// Passes the station under the key "estacion", the key NewCommentStationActivity
				// reads.
				Intent i = new Intent( this, NewCommentStationActivity.class );
				i.putExtra( "estacion", station );
				// Request code 2 is the value onActivityResult checks before showing the success
				// snackbar.
				startActivityForResult( i , 2 );

			} else if( id == R.id.share )
			{
				// Plain share text: station name, address, a map query link built from latitude
				// and longitude, then a blank line, the app name line and a site link.
				StringBuilder buffer = new StringBuilder();

				buffer.append( station.getNombre_estacion() );
				buffer.append("\n").append( station.getDireccion() );
				buffer.append( "\nhttp://maps.google.com/maps?q=" ).append( station.getLatitud() ).append( "," )
						.append( station.getLongitud() );
				buffer.append( "\n" );
				buffer.append( "\n" ).append( getStringResourceByName( "app_name" ) ).append( " App" );
				buffer.append( "\nhttp://fuelapp.example" );

				Intent intent = new Intent( android.content.Intent.ACTION_SEND );
				intent.setType( "text/plain" );
				intent.putExtra( android.content.Intent.EXTRA_TEXT, buffer.toString() );
				startActivity( Intent.createChooser( intent, getStringResourceByName( "titleshare" ) ) );
			}
			// Every item other than settings, including home, new comment and share, still returns
			// the superclass result.
			result = super.onOptionsItemSelected( item );
		}

		return result;
	}
	
	
	@Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	    super.onActivityResult( requestCode, resultCode, data);
	    switch( requestCode ) 
	    {
		    case 2:
		        // data is null when the comment screen closes without setting a result, e.g. via
		        // back or home, so nothing is shown.
		        if( data != null )
		        {

			        String status = data.getStringExtra( "status" );
			        
			        Log.d( "DEBUG" , " result: " + status );
			        
			        // NewCommentStationActivity returns the status "SUCCESS" only after a saved
			        // comment, and only that value shows the snackbar.
			        if( status.equals( "SUCCESS" ) )
			        {
			        	SnackBar snackbar = new SnackBar( this, getString( R.string.success_comment ), null, null );
			        	// 10000 ms keeps the confirmation up for ten seconds.
			        	snackbar.setDismissTimer( 10000);
			        	snackbar.show();
			        }
		        }
		        break;
	
		    default:
		        break;	
		    }
    }


	private void setUpMapIfNeeded( Station item )
	{
		// Guard so the fragment lookup, marker and camera move run once per activity instance even
		// if called again.
		if( mMap == null )
		{
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
					R.id.mapActivityDetail );
			mMap = mapFragment.getMap();

			double lat = item.getLatitud();
			double lng = item.getLongitud();

			BitmapDescriptor icon;

			// GLP gets the blue pin and GNV the green one; GASOLINA and any other type share the
			// red pin.
			switch( item.getTipo_estacion() )
			{
			case "GLP":
				icon = BitmapDescriptorFactory.fromResource( R.drawable.pin_azul );
				break;
			case "GNV":
				icon = BitmapDescriptorFactory.fromResource( R.drawable.pin_verde );
				break;
			case "GASOLINA":
				icon = BitmapDescriptorFactory.fromResource( R.drawable.pin_rojo );
				break;
			default:
				icon = BitmapDescriptorFactory.fromResource( R.drawable.pin_rojo );
				break;

			}

			mMap.addMarker( new MarkerOptions().icon( icon ).title( item.getNombre_estacion() )
					.snippet( item.getDireccion() ).position( new LatLng( lat, lng ) ) );

			LatLng coordinate = new LatLng( lat, lng );
			// Centers on the same coordinates as the marker, at zoom level 15.
			mMap.moveCamera( CameraUpdateFactory.newLatLngZoom( coordinate, 15 ) );
		}
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}


	@Override
	public void onLoadAvgPuntuacion( float avgPuntuacion )
	{
		// Index 0 holds the detail fragment, so the average score received here ends up on its
		// rating bar.
		StationDetailFragment detailFragment = (StationDetailFragment) fragments.get( 0 );

		detailFragment.loadRatingBar( avgPuntuacion );
	}

    // Resolves a string resource by its name at run time through getIdentifier, then loads it;
    // used for the share text and the chooser title.
    public String getStringResourceByName(String aString)
    {
      String packageName = getPackageName();
      int resId = getResources().getIdentifier( aString, "string", packageName );
      return getString( resId );
    }
    
    // Finds the AdView in the current layout and starts loading a banner, so it needs
    // setContentView to have run first.
    public void bannerAds()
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
	public void onDestroy()
	{
		// The ad view is destroyed before the superclass teardown.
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
		// Analytics start here and stop in onStop, keeping the two calls paired.
		EasyTracker.getInstance( this ).activityStart( this );
	}

	@Override
	protected void onStop()
	{
		EasyTracker.getInstance( this ).activityStop( this );
		super.onStop();
	}
}
