/*
 * Shows the pages of one PDF, named by the "file_name" extra, and writes them out as a PDF file.
 * initalizeEditPDF reads every image row, keeps those whose pdf_name equals that name, and fills
 * parallel lists for the list adapter, so a list position indexes those lists. Tapping a row opens
 * a page menu that can preview, list all, delete, or turn on replace mode, after which the next
 * tap swaps two rows in the database. Save asks for Single or Multiple layout, then
 * savePdfFileTask writes the file off the main thread and opens Edit_form. Swaps and deletes
 * restart this screen with the same name so the lists are rebuilt.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.CalvoNia.baseadapter.BaseAdapterPDFPage;
import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;

public class edit_pdf extends Activity
{
	Button btnaddpage,btncontinue;
	TextView tfname;
	DataBaseClass db;
	
	ListView lv;
	/**
	 * Path of the row whose page menu was opened; the delete dialog removes this row and its file.
	 * Static, so it is shared by every instance of this screen.
	 */
	public static String old_image="";
	public static String new_image="";
	/**
	 * Name of the PDF being edited, set from the intent on each start; being static, it holds the
	 * name from the most recent start.
	 */
	public static String pdf="";
	Context context;	
	Document document;
	Image image1;
	PdfWriter writer;
	Paragraph p;
	String pdffilename=null;
	File pdffilepath,myDir;
	String emailaddress=null;
	String strFile=null;
	String Url;
	/**
	 * Set to Single or Multiple by the save dialog just before the task starts; the task picks its
	 * layout from it.
	 */
	String choice="Dummy";
	/**
	 * Both stay -1 until set by taps. old_position is the row whose menu was opened and
	 * new_position the row tapped while replace mode is on; together they are the two indexes
	 * swapped.
	 */
	int new_position=-1;
	int old_position=-1;
	boolean hasrecords=false;
	/**
	 * Flipped by the page menu's third item; while true, the next row tap swaps rather than opens
	 * the menu. Each restart begins with it false.
	 */
	boolean replaceImage=false;
	boolean first_time=false;
	/**
	 * Cleared on every initialisation and after each image delete. Set once a PDF is written, or
	 * when this PDF has no rows. Saving runs only while it is false.
	 */
	static boolean saved;
	/**
	 * Listview Properties :
	 */
	ArrayList<String> adapterName;
	/**
	 * adapterDate, adapterImage, adapterImagePath and adapterPage are parallel: entry i of each
	 * belongs to the i-th matching row and to list position i.
	 */
	ArrayList<String> adapterDate;
	ArrayList<String> adapterImage;
	ArrayList<String> adapterImagePath;
	ArrayList<String> adapterPage;
	ArrayList<Integer> adapterHeight;
	ArrayList<Integer> adapterWidth;
	
	/**
	 * Page counter reset on each initialisation, so labels read Page 1, Page 2 and on in cursor
	 * order.
	 */
	int p_no;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_pdf);
		// Must run before the listeners below, since it binds the buttons and list view they
		// attach to.
		initalizeEditPDF();
				
		btnaddpage.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				openNewDialog();
			}
		});
		
		btncontinue.setOnClickListener(new View.OnClickListener() 
		{			
			
			
			@Override
			public void onClick(View v) 
			{				
								
				btncontinueEditPDF();				
				
				
				
				
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				
				
				   	// Second tap of a swap: old_position comes from the earlier tap that opened
				   	// the page menu and armed replace mode.
				   	if(replaceImage==true)
					   	{					   		
				   							  
						
							
						
						/**
						 * Swap images from particular position to new position
						 */
						new_image=adapterImagePath.get(position); 
						new_position=position;
						ArrayList<String> old_Image=new ArrayList<String>();
						ArrayList<String> old_Date=new ArrayList<String>();
						ArrayList<Integer> old_Index=new ArrayList<Integer>();
						ArrayList<String> new_Date;
						ArrayList<String> new_Image;
						// The cursor covers rows for every PDF. Only rows whose name is pdf, as
						// the DELETE below matches it, are kept, in cursor order, which is the
						// order shown in the list.
						Cursor c=db.getAllPDF_Image();
						if(c.moveToFirst())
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
						
						new_Date=old_Date;
						new_Image=old_Image;
						
						// Every row of this PDF is deleted and reinserted with image and date
						// swapped, while the pi_index values go back in their original order.
						// Example: rows A, B, C with old_position 0 and new_position 2 are written
						// back as C, B, A.
						db.getWritableDatabase().execSQL("DELETE FROM PDF_Image WHERE pdf_name=?", new Object[]{pdf});
						Collections.swap(new_Image, old_position,new_position);
						Collections.swap(new_Date, old_position,new_position);
						for(int i=0;i<new_Image.size();i++)
						{
							db.insertPDF_Image(pdf, new_Image.get(i), new_Date.get(i), old_Index.get(i));							
						}
						Collections.replaceAll(new_Image, new_Image.get(old_position), new_Image.get(new_position));
						Collections.replaceAll(new_Date, new_Date.get(old_position), new_Date.get(new_position));
						
						// Restarting with the same name rebuilds the lists from the database and
						// leaves replace mode off in the new instance.
						Intent intent=new Intent(getApplicationContext(),edit_pdf.class);
						intent.putExtra("file_name", pdf);
						startActivity(intent);
				   	}
					   	else
			   		{
					   	openPageDialog(position,adapterImagePath.get(position));
					   	// Outside replace mode the tap opens the menu and records this row as the
					   	// first index of a later swap.
					   	old_position=position;
					   	old_image=adapterImagePath.get(position);
			   		}
				   
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_pdf, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		switch (item.getItemId())
		{
		
		// The delete runs only when the table holds any row of any PDF; it removes this PDF's rows
		// but leaves the image files on storage, then restarts the screen.
		case R.id.deleteAllImages:
			

			Cursor c=db.getAllPDF_Image();
			if(c.moveToFirst())
			{
				
				db.getWritableDatabase().execSQL("DELETE FROM PDF_Image WHERE pdf_name=?", new Object[]{pdf});
				
				

				Intent intent=new Intent(getApplicationContext(),edit_pdf.class);
				intent.putExtra("file_name", pdf);
				startActivity(intent);
			}			
			c.close();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	public void openNewDialog()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Item positions map to screens: 0 CameraUtility, 1 OpenGallary, 2 DrawingActivity, 3
		// downloadImage. Each gets this PDF's name under "fname"; only the download screen also
		// gets "page".
		alert.setItems(R.array.menuItems1, new DialogInterface.OnClickListener() 
		{		
			@Override
			public void onClick(DialogInterface dialogInterface, int index)
			{
				if(index==0)
				{
					
					Intent intent=new Intent(getApplicationContext(),CameraUtility.class);
					intent.putExtra("fname",pdf);				
					startActivity(intent);
					
				}
				if(index==1)
				{
					

					Intent intent=new Intent(getApplicationContext(),OpenGallary.class);
					intent.putExtra("fname",pdf);
					startActivity(intent);
				}
				if(index==2)
				{					
					Intent intent=new Intent(getApplicationContext(),DrawingActivity.class);
					intent.putExtra("fname", pdf);
					startActivity(intent);
				}
				if(index==3)
				{
					
					Intent intent=new Intent(getApplicationContext(),downloadImage.class);
					intent.putExtra("fname",pdf);
					intent.putExtra("page", "Dummy");
					startActivity(intent);
				}
			}
		}).show();
		
	}
	
	public void openPageDialog(final int position, final String image_name) 
	{
		AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
		
		alert1.setItems(R.array.menuItems2, new DialogInterface.OnClickListener() 
		{
			
			@Override
			public void onClick(DialogInterface dialogInterface, int index)
			{		
					// Reset from the row this menu was opened for, so the actions below act on
					// that row.
					old_image=adapterImagePath.get(position);
					
					if(index==0)
					{
						/**
						 * Open Particular Image
						 */
						Intent intent=new Intent(getApplicationContext(),preview_image.class);
						intent.putExtra("Image_path", old_image);
						intent.putExtra("fname",pdf);
						startActivity(intent);
					}
					if(index==1)
					{
						/**
						 * Open View All Images
						 */						
						
						Intent intent=new Intent(getApplicationContext(),gallary_image_list.class);
						intent.putExtra("fname",pdf);
						startActivity(intent);	
					}
					if(index==2)
					{	
						/**
						 * Toggle replace mode
						 */
						
						if(replaceImage==false)
						{
							replaceImage=true;							
						}
						else
						{
							replaceImage=false;							
						}
						
					}
					if(index==3)
					{
						
						AlertDialog.Builder alert1=new AlertDialog.Builder(edit_pdf.this);
						alert1.setTitle("Delete");
						alert1.setMessage("Do you want to delete "+image_name+" Image ?");
						alert1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// deletePDF_Image runs only when the table holds any row; the
								// image file is deleted either way.
								Cursor cr=db.getAllPDF_Image();
								if(cr.moveToFirst())
								{					
									/**
									 * algorithm to delete
									 */
									db.deletePDF_Image(pdf, old_image);

								}	
								cr.close();
								File c=new File(old_image);
								if(c.exists())
								{
									c.delete();
								}
								
								// Clearing saved lets Save PDF write the file again now that the
								// pages changed.
								saved=false;
								Intent intent=new Intent(getApplicationContext(),edit_pdf.class);
								intent.putExtra("file_name",pdf);
								startActivity(intent);
									
							}
						});
						
						alert1.setNegativeButton("No",new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();									
							}
						});
					
						alert1.show();	
						}
					}
				
			
		}).show();
	}
	
	public void initalizeEditPDF()
	{
		// The address that the start set stays; the built-in one is only the default.
		if(ImageToPdfConvertor.femail==null)
			ImageToPdfConvertor.femail="user@mail.example";
		// Without a "file_name" extra this line throws; the value names the PDF for every query
		// and intent here.
		pdf=getIntent().getExtras().getString("file_name").toString();
		
		btnaddpage=(Button)findViewById(R.id.btnaddpages);
		tfname=(TextView)findViewById(R.id.txtfilename);
		tfname.setText(pdf);
		tfname.setSelected(true);
		btncontinue=(Button)findViewById(R.id.btncontinue);		
		btncontinue.setText("Save PDF");
		lv=(ListView)findViewById(R.id.listpdfitems);
				
		p_no=0;
		context=this;
		// Cleared on each start, so Save PDF writes once per visit even if nothing changed.
		saved=false;
		
		db = new DataBaseClass(context);
		
		adapterName=new ArrayList<String>();
		adapterDate=new ArrayList<String>();
		adapterImage=new ArrayList<String>();
		adapterImagePath=new ArrayList<String>();
		adapterPage=new ArrayList<String>();
		adapterHeight=new ArrayList<Integer>();
		adapterWidth=new ArrayList<Integer>();
		
		
		/**
		 * For Adding PDF pages :
		 */
		Cursor c=db.getAllPDF_Image();
		if(c.moveToFirst())
		{
			do
			{
				
				String pname=c.getString(c.getColumnIndex("pdf_name"));
				if(pname.equals(pdf))
				{
					p_no++;
					adapterPage.add("Page "+p_no);
					String date=c.getString(c.getColumnIndex("pi_date"));
					adapterDate.add(date);
					String image=c.getString(c.getColumnIndex("pi_image"));
					adapterImagePath.add(image);
					// The label is the file name without folder or extension: for /a/b/pic.jpg,
					// slash is 4, dt is 8 and picname is pic.
					int slash=image.lastIndexOf("/");
					int dt=image.lastIndexOf(".");				
					String picname=image.substring(slash+1,dt);
					adapterImage.add(picname);
				}
			}while(c.moveToNext());					
		}
		else
		{
			// The toast shows only when the table is empty; rows that all belong to other PDFs
			// give an empty list without it.
			Toast.makeText(getApplicationContext(), "No Images", Toast.LENGTH_LONG).show();
		}
		c.close();
		lv.setAdapter(new BaseAdapterPDFPage(edit_pdf.this, adapterDate, adapterImage, adapterImagePath, adapterPage, pdf));		
	}
	public void btncontinueEditPDF()
	{
		// Rescans for any row of this PDF; with none, saved is set true so no save dialog opens,
		// and later taps again only toast.
		hasrecords=false;
		Cursor c=db.getAllPDF_Image();
		if(c.moveToFirst())
		{
			do
			{
				String fn=c.getString(c.getColumnIndex("pdf_name"));
				if(fn.equals(pdf))
				{
					hasrecords=true;
				}
			}while(c.moveToNext());
		}
		c.close();
		if(!hasrecords)
		{
			Toast.makeText(getApplicationContext(), "No Images", Toast.LENGTH_SHORT).show();
			saved=true;
		}
		if(hasrecords==true&&saved==false)
		{
			/**
			 * Algorithm To Convert Images into PDF
			 */
			
			
			
					
					pdffilename=pdf;
					// The output file carries the PDF's name as given, inside the Image To PDF
					// Converter folder on external storage.
					myDir = new File(Environment.getExternalStorageDirectory()+"/Image To PDF Converter");
					myDir.mkdirs();
					pdffilepath=new File(myDir,pdffilename);
					myDir.mkdirs();
					// A new Document for each save attempt; the task opens and closes it.
					document = new Document();
					{
						// Back and outside taps can't close this dialog; only the cancel image or
						// a choice does, and each choice starts one task.
						final Dialog alert = new Dialog(context,R.style.NewDialog);
						alert.setContentView(R.layout.require_images);
						alert.setCancelable(false);
						alert.setTitle("Select Your Choice");
						final RadioButton single=(RadioButton)alert.findViewById(R.id.radiosingle);
						final RadioButton multiple=(RadioButton)alert.findViewById(R.id.radiomultiple);
						ImageView imgcancel=(ImageView)alert.findViewById(R.id.imageViewcancel);
						imgcancel.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								alert.dismiss();
							}
						});
						single.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v)
							{										
								alert.dismiss();
								choice="Single";
								new savePdfFileTask().execute();
							}
						});
						
						multiple.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								choice="Multiple";
								alert.dismiss();
								new savePdfFileTask().execute();
							}
						});
						
						alert.show();
						
						
					}					
				}
	}
	/**
	 * Writes pdffilepath from this PDF's rows using document, choice and pdffilepath prepared by
	 * btncontinueEditPDF, so it is started only from that dialog.
	 */
	public class savePdfFileTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog=ProgressDialog.show(edit_pdf.this, "Saving File", "Please Wait...");
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// An existing file is deleted only here, once Single or Multiple is chosen; closing the
			// choice dialog leaves it as it was.
			if(pdffilepath.exists())
			{
				pdffilepath.delete();
			}
			try 
			{
				// If the writer cannot be created, the task stops and saved stays false. Strict
				// sequence keeps the images in the list's order on Multiple's pages.
				writer = PdfWriter.getInstance(document, new FileOutputStream(pdffilepath));
				writer.setStrictImageSequence(true);
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return null;
			} catch (DocumentException e) 
			{
				e.printStackTrace();
				return null;
			}
			// Multiple keeps the default page size and margins and adds the images one after
			// another in cursor order.
			if(choice.equalsIgnoreCase("Multiple"))
			{
				Cursor c=db.getAllPDF_Image();
				document.open();
				if(c.moveToFirst())
				{
					do
					{
						
						String pname=c.getString(c.getColumnIndex("pdf_name"));
						if(pname.equals(pdf))
						{
							Image image = null;
							try
							{
									image= Image.getInstance(c.getString(c.getColumnIndex("pi_image")));
								
							} catch (BadElementException e)
							{
								e.printStackTrace();
							} catch (MalformedURLException e) 
							{							
								e.printStackTrace();
							} catch (IOException e) 
							{								
								e.printStackTrace();
							}	
							try {
									document.add(image);
								} catch (DocumentException e)
								{									
									e.printStackTrace();
								}
						}
					}while(c.moveToNext());
					// Closing the document and setting saved happen only when the cursor has rows;
					// the check in btncontinueEditPDF ensures this PDF has at least one.
					document.close();
					saved=true;					
				}		
				c.close();
				
			}
			else if(choice.equalsIgnoreCase("Single"))
			{
				// Single sets the page size from each image, with zero margins, before adding it
				// and calls newPage after each image. img2 is read only for its size; image1 is a
				// second read of the same file that is added.
				Cursor c=db.getAllPDF_Image();
				if(c.moveToFirst())
				{
					do
					{
						
						String pname=c.getString(c.getColumnIndex("pdf_name"));
						if(pname.equals(pdf))
						{
							// Cleared for each page, so an image that can't be read adds no page
							// rather than the previous image again.
							image1=null;
							try 
							{
								Image img2 = Image.getInstance(c.getString(c.getColumnIndex("pi_image")));
								document.setPageSize(img2);
								document.setMargins(0, 0, 0,0);
								document.open();
								image1 = Image.getInstance(c.getString(c.getColumnIndex("pi_image")));
							} catch (BadElementException e)
							{								
								e.printStackTrace();
							} catch (MalformedURLException e) 
							{								
								e.printStackTrace();
							} catch (IOException e) 
							{								
								e.printStackTrace();
							}
							if(image1!=null)
							try 
							{
								document.add(image1);
							} catch (DocumentException e)
							{								
								e.printStackTrace();
							}
							document.newPage();							
						}
					}while(c.moveToNext());
					document.close();
					saved=true;					
				}		
				c.close();
			
			}	
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
				// Moving on to Edit_form happens only while the progress dialog is still showing,
				// and only once the PDF was written.
				if(dialog.isShowing())
				{					
					dialog.dismiss();
					if(!saved)
					{
						Toast.makeText(getApplicationContext(), "Can't save PDF file.", Toast.LENGTH_LONG).show();
						return;
					}
					
					Intent intent=new Intent(getApplicationContext(),Edit_form.class);
					intent.putExtra("button_click", "Edit");
					startActivity(intent);
				}							
			}
		}		
	
	/**
	 * Back goes to Edit_form with the Edit flag, not to the previous screen, and this activity
	 * isn't finished.
	 */
	@Override
	public void onBackPressed()
	{
		/**
		 * User Backpress
		 */
		Intent intent=new Intent(getApplicationContext(),Edit_form.class);
		intent.putExtra("button_click", "Edit");
		startActivity(intent);		
	}
}
