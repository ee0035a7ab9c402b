/*
 * Lists the pages of one named PDF as rows showing a page number, an image name, a date and a
 * thumbnail decoded from the image file, and lets the user act on each page. Tapping any of a
 * row's four views opens a menu through openPageDialog and records that row as the selected page.
 * The menu offers preview, gallery, a replace toggle and delete. While the toggle is on, the next
 * row tap swaps the recorded page with the tapped one by rewriting all of this PDF's PDF_Image
 * rows, then restarts edit_pdf. The selected positions, the replace flag and the database live in
 * fields shared by the listeners, and old_image and new_image are static, so every instance shares
 * them.
 */
package com.CalvoNia.baseadapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.CalvoNia.imagetopdfconvertor.R;
import com.CalvoNia.imagetopdfconvertor.edit_pdf;
import com.CalvoNia.imagetopdfconvertor.gallary_image_list;
import com.CalvoNia.imagetopdfconvertor.preview_image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class BaseAdapterPDFPage extends BaseAdapter{

	/**
	 * The edit_pdf activity given to the constructor, used to inflate rows, build intents and show
	 * dialogs.
	 */
	Context context;
	Activity mContext;
	/**
	 * Assigned only in openPageDialog, so it is null until a menu has been opened. The replace
	 * path can only be reached after item 2 of that menu, so it finds db already set.
	 */
	DataBaseClass db;
	static String old_image="";
	static String new_image="";
	/**
	 * Position tapped while replacing; it is the target of the swap.
	 */
	int new_position = -1;
	/**
	 * Position recorded when a menu was opened; it is the source of the swap. Both stay at -1
	 * until a tap records them.
	 */
	int old_position = -1;
	/**
	 * Flipped by menu item 2 and checked by every row listener to choose between swapping and
	 * opening the menu.
	 */
	boolean replaceImage=false,first_time=false;
	/**
	 * Name that selects this PDF's rows in PDF_Image, and is passed as an extra to each activity
	 * started here.
	 */
	String pdf = "Dummy";
	ArrayList < String > adapterdate= new ArrayList<String>();
	ArrayList < String > adapterimage= new ArrayList<String>();
	ArrayList < String > adapterimg = new ArrayList<String>();
	ArrayList < String > adapterpage= new ArrayList<String>();
	 /**
	  * The lists are kept by reference, not copied. pageNumber sets the row count, so the other
	  * three lists need at least as many entries. getView casts the kept activity back to Activity.
	  */
	 public BaseAdapterPDFPage(edit_pdf activity,ArrayList < String > imgDate,ArrayList < String > imgName,ArrayList < String > imgPath,ArrayList < String >pageNumber,String pdf_name){
		pdf = pdf_name;
		adapterdate = imgDate;
		adapterimage= imgPath;
		adapterpage=pageNumber;
		adapterimg = imgName;
		
		this.context = activity;
	}
	
	@Override
	public int getCount() {
		
		// The row count comes from the page-number list, so the other three lists need at least
		// this many entries.
		return adapterpage.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position as a boxed Integer rather than the row's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Works only because the constructor stores an edit_pdf activity in context.
		LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			
		final Holder holder;
		if(convertView==null)
		{
			// A new row is inflated only when there is no recycled view; its child views are
			// cached in a Holder tag.
			convertView=inflater.inflate(R.layout.pdf_pages, null);
			holder=new Holder();
			holder.txtpage=(TextView)convertView.findViewById(R.id.textPageNo);
			holder.txtimage=(TextView)convertView.findViewById(R.id.textImageName);
			holder.txtdate=(TextView)convertView.findViewById(R.id.textDate);
			holder.iv=(ImageView)convertView.findViewById(R.id.imagePage);
			convertView.setTag(holder);
		}
		else
		{
			holder=(Holder)convertView.getTag();
		}
		
		// A TextView has to be selected for marquee scrolling to run, if the layout sets it.
		holder.txtimage.setSelected(true);
		holder.txtimage.setText(adapterimg.get(position));
		holder.txtdate.setText(adapterdate.get(position));
		holder.txtpage.setText(adapterpage.get(position));
		
		String imageFilePath=adapterimage.get(position);
		// The whole file is decoded again on every bind; decodeFile returns null for a missing or
		// unreadable file, which leaves the ImageView empty.
		Bitmap bmp = BitmapFactory.decodeFile(imageFilePath);
		holder.iv.setImageBitmap(bmp);
		
		notifyDataSetChanged();
		convertView.setClickable(true);
		 // The name, date, page-number and image listeners repeat the same logic. Each one
		 // captures this row's final position.
		 holder.txtimage.setOnClickListener(new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
					
			if(replaceImage)
			{
				// Second tap of a swap: the tapped row becomes the target, and old_position still
				// holds the row whose menu was opened.
				new_image = adapterimage.get(position);
				new_position = position;
				first_time = true;
						
				ArrayList < String > old_Image= new ArrayList < String >();
				ArrayList < String > old_Date= new ArrayList < String >();
				ArrayList < Integer > old_Index= new ArrayList < Integer >();
						
				// Walks every PDF_Image row and keeps image path, date and pi_index for this PDF
				// only.
				Cursor c = db.getAllPDF_Image();
				if (c.moveToFirst()) 
				{
					do
					{		        				
						// The pdf name must match exactly, as the DELETE below matches it. The
						// filtered rows are kept in cursor order, and that order must line up
						// with the adapter positions.
						if(c.getString(c.getColumnIndex("pdf_name")).equals(pdf))
						{
							old_Image.add(c.getString(c.getColumnIndex("pi_image")));		         
							old_Date.add(c.getString(c.getColumnIndex("pi_date")));
							old_Index.add(c.getInt(c.getColumnIndex("pi_index")));						
						}
					}while(c.moveToNext());
				}
				c.close();
						
				// These are the same list objects as old_Date and old_Image, not copies, so the
				// swaps below edit the values read from the cursor.
				ArrayList < String > new_Date = old_Date;
				ArrayList < String > new_Image = old_Image;
						
				// All of this PDF's rows are removed so the re-insert below can write the new
				// order without leaving duplicates.
				db.getWritableDatabase().execSQL("DELETE FROM PDF_Image WHERE pdf_name=?", new Object[]{pdf});
						
				// Image and date move together while the pi_index list stays put. For example,
				// with images [a,b,c,d], old_position 1 and new_position 3, the list becomes
				// [a,d,c,b].
				Collections.swap(new_Image, old_position, new_position);
				Collections.swap(new_Date, old_position, new_position);
						
				// Re-inserts one row per collected entry, pairing each swapped image and date with
				// the pi_index that was at that slot.
				for(int in=0;in<new_Image.size();in++)
				{
					db.insertPDF_Image(pdf,new_Image.get(in),new_Date.get(in),old_Index.get(in));
				}
						
				// Restarting edit_pdf with the same file name rebuilds the list from the rewritten
				// rows.
				Intent in = new Intent(context, edit_pdf.class);
				in.putExtra("file_name",pdf);
				context.startActivity(in);
			}
			else
			{
				// The dialog is only shown here, and its item clicks run later, so they see the
				// position and image recorded on the next two lines.
				openPageDialog(position,adapterimage.get(position));
				old_position = position;
				old_image = adapterimage.get(position);
			}
		}
	});
	 
	// Same behaviour as the name listener. Here the delete comes before the aliasing, which makes
	// no difference because the delete only touches the database.
	holder.txtdate.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
					
			if(replaceImage)
			{
				new_image = adapterimage.get(position);
				new_position = position;
						
				first_time = true;
						
				ArrayList < String > old_Image= new ArrayList < String >();
				ArrayList < String > old_Date= new ArrayList < String >();
				ArrayList < Integer > old_Index= new ArrayList < Integer >();
						
				Cursor c = db.getAllPDF_Image();
				if (c.moveToFirst()) 
				{
					do
					{		        				
						if(c.getString(c.getColumnIndex("pdf_name")).equals(pdf))
						{
							old_Image.add(c.getString(c.getColumnIndex("pi_image")));		         
							old_Date.add(c.getString(c.getColumnIndex("pi_date")));
							old_Index.add(c.getInt(c.getColumnIndex("pi_index")));						
						}
					}while(c.moveToNext());
				}
				c.close();
						
				db.getWritableDatabase().execSQL("DELETE FROM PDF_Image WHERE pdf_name=?", new Object[]{pdf});
				
				ArrayList < String > new_Date = old_Date;
				ArrayList < String > new_Image = old_Image;
						
				Collections.swap(new_Image, old_position, new_position);
				Collections.swap(new_Date, old_position, new_position);
														
				for(int in=0;in<new_Image.size();in++)
				{
					db.insertPDF_Image(pdf,new_Image.get(in),new_Date.get(in),old_Index.get(in));
				}
						
				Intent in = new Intent(context, edit_pdf.class);
				in.putExtra("file_name",pdf);
				context.startActivity(in);
			}
			else
			{
				openPageDialog(position,adapterimage.get(position));
				old_position = position;
				old_image = adapterimage.get(position);
			}
		}
	});				
						
	// Same behaviour as the name listener, attached to the page-number text.
	holder.txtpage.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
						
			if(replaceImage)
			{
				new_image = adapterimage.get(position);
				new_position = position;
						
				first_time = true;
						
				ArrayList < String > old_Image= new ArrayList < String >();
				ArrayList < String > old_Date= new ArrayList < String >();
				ArrayList < Integer > old_Index= new ArrayList < Integer >();
						
				Cursor c = db.getAllPDF_Image();
				if (c.moveToFirst()) 
				{
					do
					{		        				
						if(c.getString(c.getColumnIndex("pdf_name")).equals(pdf))
						{
							old_Image.add(c.getString(c.getColumnIndex("pi_image")));		         
							old_Date.add(c.getString(c.getColumnIndex("pi_date")));
							old_Index.add(c.getInt(c.getColumnIndex("pi_index")));						
						}
					}while(c.moveToNext());
				}
				c.close();
						
				db.getWritableDatabase().execSQL("DELETE FROM PDF_Image WHERE pdf_name=?", new Object[]{pdf});
				
				ArrayList < String > new_Date = old_Date;
				ArrayList < String > new_Image = old_Image;
						
				Collections.swap(new_Image, old_position, new_position);
				Collections.swap(new_Date, old_position, new_position);
													
				for(int in=0;in<new_Image.size();in++)
				{
					db.insertPDF_Image(pdf,new_Image.get(in),new_Date.get(in),old_Index.get(in));
				}
						
				Intent in = new Intent(context, edit_pdf.class);
				in.putExtra("file_name",pdf);
				context.startActivity(in);
			}
			else
			{
				openPageDialog(position,adapterimage.get(position));
				old_position = position;
				old_image = adapterimage.get(position);
			}
		}
	});
						
	// Same swap and menu behaviour for the thumbnail, except that first_time is left unchanged.
	holder.iv.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
						
			if(replaceImage)
			{
				new_image = adapterimage.get(position);
				new_position = position;
						
				ArrayList < String > old_Image= new ArrayList < String >();
				ArrayList < String > old_Date= new ArrayList < String >();
				ArrayList < Integer > old_Index= new ArrayList < Integer >();
				Cursor c = db.getAllPDF_Image();
				if (c.moveToFirst()) 
				{
					do
					{		        				
						if(c.getString(c.getColumnIndex("pdf_name")).equals(pdf))
						{
							old_Image.add(c.getString(c.getColumnIndex("pi_image")));		         
							old_Date.add(c.getString(c.getColumnIndex("pi_date")));
							old_Index.add(c.getInt(c.getColumnIndex("pi_index")));						
						}
					}while(c.moveToNext());
				}
				c.close();
				db.getWritableDatabase().execSQL("DELETE FROM PDF_Image WHERE pdf_name=?", new Object[]{pdf});
				
				ArrayList < String > new_Date = old_Date;
				ArrayList < String > new_Image = old_Image;
						
				Collections.swap(new_Image, old_position, new_position);
				Collections.swap(new_Date, old_position, new_position);
														
				for(int in=0;in<new_Image.size();in++)
				{
					db.insertPDF_Image(pdf,new_Image.get(in),new_Date.get(in),old_Index.get(in));
				}
						
				Intent in = new Intent(context, edit_pdf.class);
				in.putExtra("file_name",pdf);
				context.startActivity(in);
			}
			else
			{
				openPageDialog(position,adapterimage.get(position));
				old_position = position;
				old_image = adapterimage.get(position);
			}
		}
	});	
		return convertView;
	}
	
	/** Holds the views of one page row */
	public class Holder
	{
		TextView txtpage;
		TextView txtimage;
		TextView txtdate;
		ImageView iv;
	}	
	
	/**
	 * Builds a new DataBaseClass on each call and shows a list dialog whose items come from
	 * R.array.menuItems2. The items are handled by index 0 to 3.
	 */
	public void openPageDialog(final int position,final String image_name)
	{ 
		db = new DataBaseClass(context);
		
		AlertDialog.Builder alert1 = new AlertDialog.Builder(context);		
		alert1.setItems(R.array.menuItems2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) 
			{
				// Re-reads the image for the row whose menu was opened, so the preview and delete
				// choices use that row's path.
				old_image = adapterimage.get(position);
				
				if(i==0)
				{
					// Item 0 opens a preview of this page's image file.
					Intent intent = new Intent(context,preview_image.class);
					intent.putExtra("Image_path",old_image);
					intent.putExtra("fname",pdf);
					context.startActivity(intent);
				}
				if(i==1)
				{
					// Item 1 opens the gallery list for this PDF.
					Intent intent=new Intent(context,gallary_image_list.class);
					intent.putExtra("fname",pdf);
					context.startActivity(intent);
				}
				if(i==2)
				{
					// Item 2 toggles replace mode, so choosing it a second time turns it back off.
					if(!replaceImage)
					{
						replaceImage = true;
					}
					else
					{
						replaceImage = false;
					}
				}
				if(i==3)
				{
					AlertDialog.Builder alert1 = new AlertDialog.Builder(context);
					alert1.setTitle("Delete");
					alert1.setMessage("Do you want to delete "+image_name+" Image ?"); 
					alert1.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// The database row is deleted only when PDF_Image has at least one
							// row. The match uses both the PDF name and the image path.
							Cursor cr=db.getAllPDF_Image();
							if(cr.moveToFirst()){
								db.deletePDF_Image(pdf,old_image);
							}								
							cr.close();
							// After the row is deleted, the image file itself is removed from
							// storage if it exists.
							File c = new File(old_image);
							if(c.exists()){
								c.delete();
							}
							// Restarts edit_pdf so the list no longer shows the deleted page.
							Intent intent=new Intent(context, edit_pdf.class);
							intent.putExtra("file_name",pdf);
							context.startActivity(intent);
						}
					});
					alert1.setNegativeButton("No",new DialogInterface.OnClickListener()					
					{								                     
						public void onClick(DialogInterface dialog, int whichButton)						
						{

							// Choosing No only closes the confirmation, leaving the row and the
							// file in place.
							dialog.cancel();                                                        
						}												
					});							              
					alert1.show();
				}
			}
		}).show();
	}
}
