/*
 * Grid of every image stored for the PDF named by the "fname" extra, read once at start in cursor
 * order so a grid position indexes adapterImagesPath; tapping a cell shows that image in a dialog,
 * and back returns to edit_pdf.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.CalvoNia.baseadapter.grid_images_gallary;
import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;

import java.util.ArrayList;

public class gallary_image_list extends Activity
{
	GridView gv;
	DataBaseClass db;
	ArrayList<String> adapterImagesPath;
	String pdfName;
	/**
	 * Initialised when the object is built, before onCreate; only the reference is kept, for the
	 * dialog and the database helper.
	 */
	Context context=this;	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_images_list);
		initializegallery_image_list();
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				
				final Dialog alert=new Dialog(context,R.style.NewDialog);
				alert.setContentView(R.layout.preview_image);
				ImageView iv=(ImageView)alert.findViewById(R.id.imagePreviewImage);
				String path=adapterImagesPath.get(position);
				// Decoded at full size on each tap; when decodeFile can't read the file it returns
				// null and the dialog shows no image.
				Bitmap bmp=BitmapFactory.decodeFile(path);
				iv.setImageBitmap(bmp);				
				alert.show();
			}
		});
	}
	public void initializegallery_image_list()
	{
		gv=(GridView)findViewById(R.id.gridViewGallery);
		// Read under "fname", unlike edit_pdf's "file_name"; without extras this line throws.
		pdfName=getIntent().getExtras().getString("fname");	
		adapterImagesPath=new ArrayList<String>();
		db=new DataBaseClass(context);		
		Cursor c=db.getAllPDF_Image();
		Log.i("TAG", "Cursor is"+c);
		if(c.moveToFirst())
		{
			
			do
			{				
				String pname=c.getString(c.getColumnIndex("pdf_name"));
				// The name must match exactly, as in edit_pdf.
				if(pname.equals(pdfName))
				{
				
					adapterImagesPath.add(c.getString(c.getColumnIndex("pi_image")));
				}
			}while(c.moveToNext());
		}
		c.close();
		// Closed once the paths are copied; the adapter gets only the list, not the cursor.
		db.close();
		gv.setAdapter(new grid_images_gallary(this, adapterImagesPath, pdfName));
	}
	@Override
	public void onBackPressed()
	{		
		// Returns under "file_name", the key edit_pdf reads, and closes this screen.
		Intent intent=new Intent(getApplicationContext(),edit_pdf.class);
		intent.putExtra("file_name", pdfName);
		startActivity(intent);
		finish();
	}	
}
