package com.belrilor.echame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrilor.echame.R;

/**
 * Presentacion que se muestra una vez, tras la primera configuracion; continua al menu principal.
 */
public class ScreenCastActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_cast);

		findViewById(R.id.btnContinuar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(ScreenCastActivity.this, MainMenuActivity.class));
				finish();
			}
		});
	}
}
