/*
 * Edits one stored set of image height, width and quality. On start the fields show the stored
 * row, or the defaults 770, 525 and 100 after inserting them when no row exists. Save checks the
 * fields and, only if all pass, updates the row and opens ImageToPdfConvertor; the default button
 * refills the fields without saving.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;

public class image_settings extends Activity
{
	Button set,defalut;
	EditText height,width,quality;
	
	/**
	 * Filled by Save's parsing; a failed parse can leave earlier fields updated and later ones
	 * holding the previous Save's values.
	 */
	int img_width,img_height,img_quality;
	
	DataBaseClass db;
	Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_settings);
		/**
		 * Image Dimensions : STANDARD SIZE
		 * 
		 * Height : 770
		 * Width : 525
		 * Quality : 100
		 */
		
		initializeImageSettings();
		set.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				
				setSettingsImageSettings();
			}
		});
		
		defalut.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				defaultImageSettings();
			}
		});
	}
	
	public void initializeImageSettings()
	{
		height=(EditText)findViewById(R.id.editTextHeight);
		width=(EditText)findViewById(R.id.editTextWidth);
		quality=(EditText)findViewById(R.id.editTextQuality);
		set=(Button)findViewById(R.id.buttonSetImageQuality);
		defalut=(Button)findViewById(R.id.btnrestoredefault);
		// Opened here and closed in onDestroy; Save also closes it before leaving.
		db=new DataBaseClass(context);
		set.setText("Save Settings");
		// Only the cursor's first row is shown.
		Cursor c=db.getImage_Quality();
		if(c.moveToFirst())
		{
			
			height.setText(""+c.getInt(c.getColumnIndex("iq_height")));
			width.setText(""+c.getInt(c.getColumnIndex("iq_width")));
			quality.setText(""+c.getInt(c.getColumnIndex("iq_quality")));
			
		}
		else
		{
			// An empty table gets the defaults stored, then reread, so the fields show what the
			// database holds.
			db.insertImage_Quality(770, 525, 100);
			 Cursor c1=db.getImage_Quality();
			 if(c1.moveToFirst())
			 {
				 height.setText(""+c1.getInt(c1.getColumnIndex("iq_height")));
				 width.setText(""+c1.getInt(c1.getColumnIndex("iq_width")));
				 quality.setText(""+c1.getInt(c1.getColumnIndex("iq_quality")));
			 }
			 c1.close();
		}		
		c.close();
	}

	/**
	 * An empty or non-numeric field gets its own error. Limits are height 100–800, width 100–550
	 * and quality 10–100. Checks run in order, so only the first failing field gets an error and
	 * nothing is saved. For example, height 900 with width 50 flags only height.
	 */
	public void setSettingsImageSettings()
	{
		
		// field follows each parse in turn, so the catch marks the one that failed: height 700
		// with width blank flags width, and quality is never parsed.
		EditText field=height;
		try
		{
		img_height=Integer.parseInt(height.getText().toString());
		field=width;
		img_width=Integer.parseInt(width.getText().toString());	
		field=quality;
		img_quality=Integer.parseInt(quality.getText().toString());
		}
		catch(NumberFormatException e)
		{
			field.setError(Html.fromHtml("<font color='red'>Enter a Number</font>"));
			return;
		}
		
		// All upper limits are checked before any lower limit, so height 50 with quality 200 flags
		// quality, not height.
		if(img_height>800)
		{
			height.setError(Html.fromHtml("<font color='red'>Maximum Height is  800</font>"));
		}
		else if(img_width>550)
		{
			width.setError(Html.fromHtml("<font color='red'>Maximum Width is  550</font>"));
		}
		else if(img_quality>100)
		{
			quality.setError(Html.fromHtml("<font color='red'>Maximum Quality is  100</font>"));
		}
		else if(img_height<100)
		{
			height.setError(Html.fromHtml("<font color='red'>Minimum Height is  100</font>"));
		}
		else if(img_width<100)
		{
			width.setError(Html.fromHtml("<font color='red'>Miminum Width is  100</font>"));
		}
		else if(img_quality<10)
		{
			quality.setError(Html.fromHtml("<font color='red'>Minimum Quality is  10</font>"));
		}		
		else
		{
			db.updateImageQuality(img_height, img_width, img_quality);
			db.close();
			Intent intent=new Intent(getApplicationContext(),ImageToPdfConvertor.class);
			startActivity(intent);
		}
		
	}
	
	@Override
	protected void onDestroy()
	{
		// Save closes the database itself; leaving the screen any other way closes it here.
		db.close();
		super.onDestroy();
	}
	public void defaultImageSettings()
	{
		// Only the fields change; the stored row keeps its values until Save passes the checks.
		height.setText("770");
		width.setText("525");
		quality.setText("100");
	}	
	
	
	
	
}
