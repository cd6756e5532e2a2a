/*
 * Shows the help layout under a toolbar with an up arrow, and pressing the arrow closes the
 * screen.
 */
package com.belrilor.echame.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belrilor.echame.R;

/**
 * Texto de ayuda.
 */
public class HelpActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setSupportActionBar((Toolbar) findViewById(R.id.actionbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.help));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// android.R.id.home is the up arrow; finish returns to the activity below, and super still
		// gets the item.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
