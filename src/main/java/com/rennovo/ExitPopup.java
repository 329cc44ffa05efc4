/*
 * Confirms leaving the app. Yes starts the home launcher, then finishes this popup and the
 * activity held in HomeScreen.homeActivity. No just closes the popup. A font from assets is
 * applied to both buttons and the title, and any failure in setup or clicks is silently ignored.
 */
package com.rennovo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.azazqureshi.rennovo.R;

public class ExitPopup extends AppCompatActivity implements View.OnClickListener
{
	public static Typeface fontTypeface;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exitpopup);
		try
		{
			Button btnYes = (Button) findViewById(R.id.btnYes);
			Button btnNo = (Button) findViewById(R.id.btnNo);
			TextView txtTitle = (TextView) findViewById(R.id.txtTitle);

			btnYes.setOnClickListener(this);
			btnNo.setOnClickListener(this);

			String path = "fonts/Dosis-ExtraBold.otf";
			// The static typeface is reloaded and replaced on every onCreate.
			fontTypeface = Typeface.createFromAsset(getAssets(), path);
			btnYes.setTypeface(fontTypeface);
			btnNo.setTypeface(fontTypeface);
			txtTitle.setTypeface(fontTypeface);
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		try
		{
			if (viewId == R.id.btnYes)
			{
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				// This runs after the launcher is started and the popup is finished. If it throws,
				// for example on a null homeActivity, the empty catch hides it and HomeScreen
				// stays open.
				HomeScreen.homeActivity.finish();
			}
			else if (viewId == R.id.btnNo)
			{
				finish();
			}
		}
		catch (Exception e)
		{

		}
	}
}
