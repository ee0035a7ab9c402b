/*
 * Lists the saved PDFs and lets the user either delete the selected ones or send them as mail
 * attachments. The static multiple_click must be set before the activity starts: a
 * case-insensitive "Mail" picks the send mode and any other value picks the delete mode. onCreate
 * fills the name and date lists from the database, hands them to an addtogroup adapter, and wires
 * the two buttons, which act on the static selectedname list. That list is only cleared and read
 * in this class. After a delete or a returned mail chooser, control moves to MainActivitygrid or
 * to a fresh copy of this screen, and the options menu re-sorts the list through openSortDialog.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.CalvoNia.baseadapter.addtogroup;
import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;

import java.io.File;
import java.util.ArrayList;

public class MultipleDelete extends Activity {

	Context context = this;
	
	ListView lst;
	ArrayList<String> adapterName,adapterDate;
	private DataBaseClass db;
	StringBuffer sb=new StringBuffer();
	TextView tformname;

	/**
	 * Shared static selection lists. onCreate clears them so a new visit starts with nothing
	 * selected, and both buttons act on every entry in selectedname.
	 */
	public static ArrayList<String> selectedname=new ArrayList<String>();
	public static ArrayList<String> selecteddate=new ArrayList<String>();
	
	/**
	 * Read once in onCreate: "Mail" hides the delete button, and anything else, including the
	 * empty default, hides the mail button.
	 */
	static String  multiple_click = "";
	/**
	 * Positions clicked in the list, kept as strings in click order. A new list is made on each
	 * onCreate, and a row clicked twice is recorded twice.
	 */
	static ArrayList<String> count;
	/**
	 * Request code for the mail chooser, matched in onActivityResult.
	 */
	private static final int RETURN_RESULT = 420;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_form);
		adapterName = new ArrayList<String>();
		adapterDate = new ArrayList<String>();
		count=new ArrayList<String>();
		tformname = (TextView) findViewById(R.id.textViewdeleteform);
		db = new DataBaseClass(context);		
		lst = (ListView) findViewById(R.id.listdeletepdfs);
		
		final Button btndeletepdf = (Button) findViewById(R.id.buttondeletefiles);
		final Button btnmailfile = (Button) findViewById(R.id.buttonmailfiles);
		
		if(multiple_click.equalsIgnoreCase("Mail")){
			tformname.setText("Send PDF");
			btndeletepdf.setVisibility(View.GONE);
		}
		else
		{ 	
			tformname.setText("Delete PDF");
			btnmailfile.setVisibility(View.GONE);
		}
		
		// removeAll with the list itself empties it, so entries from an earlier visit can't carry
		// into this screen.
		adapterName.removeAll(adapterName);
		adapterDate.removeAll(adapterDate);
		selectedname.removeAll(selectedname);
		selecteddate.removeAll(selecteddate);
		
		// This first fill takes every row in the table, not only the current user's, in the order
		// the cursor returns them.
		Cursor c = db.getAllPDFList();
		while(c.moveToNext())
		{
			String name = c.getString(c.getColumnIndex("pdfname"));
			adapterName.add(name);
			String date = c.getString(c.getColumnIndex("pdfdate"));
			adapterDate.add(date);
	    }
		c.close();
		
		lst.setAdapter(new addtogroup(MultipleDelete.this,adapterName,adapterDate,lst));
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// Each tap appends its position, e.g. tapping rows 2 then 0 leaves ["2","0"], and
				// the toast then shows "0".
				count.add(""+i);
				
				// Show the position that was just recorded
				Toast.makeText(getApplicationContext(), count.get(count.size() - 1), Toast.LENGTH_LONG).show();
			}
		});
		
		btndeletepdf.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// With an empty selection no dialog opens, and only the toast in the else branch
    			// appears.
    			if(selectedname.size()>0)
    			{
    				final Dialog alert = new Dialog(context,R.style.NewDialog);
    				alert.setContentView(R.layout.customdeletedailog);
    				// Not cancelable, so back presses and outside taps don't close it, while the
    				// close image and the cancel button do.
    				alert.setCancelable(false);
    				Button ok=(Button) alert.findViewById(R.id.btncreatepdf);
    				Button cancel = (Button) alert.findViewById(R.id.btncanceldialog);
    				
    				ImageView imgcancel = (ImageView) alert.findViewById(R.id.imageViewcancel);
    				imgcancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alert.dismiss();
						}
					});
    				
    				ok.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						
    						// For each selected name, the database rows and the file in the
    						// external "Image To PDF Converter" folder are removed. A missing file
    						// is skipped, and the result of delete() is not checked.
    						for(int i=0;i<selectedname.size();i++)
    						{
    							db.deletePDFList(selectedname.get(i),"user@mail.example");
    							db.deletePDF_Image(selectedname.get(i));
    							
    							File myDir = new File(Environment
    									.getExternalStorageDirectory()
    									+ "/Image To PDF Converter");
    							File pdffilepath = new File(myDir,
    									selectedname.get(i));
    							if (pdffilepath.exists())
    							{
    								pdffilepath.delete();
    							}
    							
    						}
    						// Count the PDFs left for the current user
    						int cntr=0;
    						// Rows are matched to the user by comparing pdfemail with
    						// ImageToPdfConvertor.femail while ignoring case, so "A@x" and "a@x"
    						// count as the same user.
    						Cursor c = db.getAllPDFList();
    						while(c.moveToNext())
    						{
    							String mail = c.getString(c.getColumnIndex("pdfemail"));
    							if(mail.equalsIgnoreCase(ImageToPdfConvertor.femail))
    							{
    								cntr++;
    							}
    							
    					    }
    						c.close();
    						// With no PDFs left for this user, the user goes to MainActivitygrid.
    						// Otherwise a new MultipleDelete starts, so the list is read again
    						// without the deleted rows.
    						if(cntr==0)
    						{
    							Intent a = new Intent(getApplicationContext(),MainActivitygrid.class);
    				    		startActivity(a);
    						}
    						else
    						{
    							Intent a = new Intent(getApplicationContext(),MultipleDelete.class);
		    		    		startActivity(a);
    						}
    			    		
    					}
    				});
    				cancel.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						alert.cancel();
    					}
    				});
    				
    				alert.show();
    			}
    			else
    			{
    				Toast.makeText(context, "Please Select Atleast One PDF", Toast.LENGTH_LONG).show();
    			}
    			
    		}
    	});
		
		btnmailfile.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				if(selectedname.size()>0)
				{
					if(multiple_click.equalsIgnoreCase("Mail"))
					{
                            // Total size of the selected files in KB
                            double max_size=0;
                            
                            // Sizes are summed per file in whole KB because length()/1024 is long
                            // division: a 1500-byte file adds 1, a 900-byte file adds 0, and a
                            // missing file reports length 0.
                            String[] filePaths1 = new String[selectedname.size()];
                            for(int i=0;i<selectedname.size();i++)
                    	    {
                            	filePaths1[i] = Environment
        						.getExternalStorageDirectory().toString()
        						+ "/Image To PDF Converter"+"/" + selectedname.get(i);
                            	File pdffilepath = new File(filePaths1[i]);
                            	 max_size = max_size + (Double.parseDouble(String.valueOf(pdffilepath.length()/1024)));
                    	    }
		                	 
		                	 // The limit is 24*1024 = 24576 KB, and the sum must stay at or under
		                	 // it for the mail to be built.
		                	 if(max_size>24*1024)
			   		            	{
		                		Toast.makeText(getApplicationContext(), "Exceed Maximum Size of Mail",Toast.LENGTH_LONG).show();
			   		            	}
		                	 else
		                	 {
	    								// The paths are built a second time, in the same order and
	    								// format as filePaths1.
	    								String[] filePaths = new String[selectedname.size()];
	    								
	    								for(int i=0;i<selectedname.size();i++)
	    		                    	 {
	    		                    		 	filePaths[i] = Environment
	    		    								.getExternalStorageDirectory().toString()
	    		    								+ "/Image To PDF Converter"+"/" + selectedname.get(i);
	    		                    	 }
	    									// All files go out as file URIs from Uri.fromFile in
	    									// one ACTION_SEND_MULTIPLE intent, offered through a
	    									// chooser.
	    									Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
	    									emailIntent.setType("text/plain");
	    									emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { "" });
	    			                			  
	    			                			  ArrayList<Uri> uris = new ArrayList<Uri>();
	    			                			for (String file : filePaths) {
	    			                			  File fileIn = new File(file);
	    			                			  Uri u = Uri.fromFile(fileIn);
	    			                			  uris.add(u);
	    			                			}
	    			                			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	    					            
	    					            // Started for a result so that onActivityResult can move
	    					            // on to MainActivitygrid once the chooser returns.
	    					            startActivityForResult(Intent.createChooser(emailIntent, "Send Attachments"), RETURN_RESULT);
	    					            
		                	 }
					       
			                	}
				}
				else
				{
					Toast.makeText(context, "Please Select Atleast One PDF", Toast.LENGTH_LONG).show();
				}
			}
		});
		db.close();
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.edit_form, menu);
		return true;
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        
	        case R.id.sorting:
        	{
        	openSortDialog();
        	break;
        	}
	        
        }
        // The call still falls through to the superclass after the sort dialog opens, and the
        // superclass result is returned.
        return super.onOptionsItemSelected(item);
    }
	/**
	 * Shows the R.array.SettingMenuItems choices, and the tapped position picks the query.
	 * Positions other than 0 and 1 change nothing.
	 */
	public void openSortDialog() 
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setItems(R.array.SettingMenuItems,
				new DialogInterface.OnClickListener() 
		{
			// Both branches refill the lists with only the current user's rows. They then set them in
			// a new checkable addtogroup, as the first fill does.
			public void onClick(DialogInterface dialog, int which)
			{
				// 0: ascending order, 1: descending order
				if(which==0)
	    		{
					adapterName.removeAll(adapterName);
					adapterDate.removeAll(adapterDate);
	    			Cursor c = db.getAllPDFListAsc();
	        		while(c.moveToNext())
	                {
	        			String mail = c.getString(c.getColumnIndex("pdfemail"));
	        			if(mail.equalsIgnoreCase(ImageToPdfConvertor.femail))
	        			{
	            		String name = c.getString(c.getColumnIndex("pdfname"));
	                    adapterName.add(name);
	                    String date = c.getString(c.getColumnIndex("pdfdate"));
	                    adapterDate.add(date);

	        			}
	                }
	        		c.close();
	        		lst.setAdapter(new addtogroup(MultipleDelete.this, adapterName, adapterDate,lst));
	        		db.close();
	    			
	    		}
	    		if(which==1)
	    		{
	    			// Only the descending branch catches exceptions. They are printed, and the
	    			// list keeps whatever state it had reached.
	    			try
	    			{
	    				adapterName.removeAll(adapterName);
	    				adapterDate.removeAll(adapterDate);
	    				Cursor c = db.getAllPDFListDesc();
	    				while(c.moveToNext())
	    				{
	    					String mail = c.getString(c.getColumnIndex("pdfemail"));
	    					if(mail.equalsIgnoreCase(ImageToPdfConvertor.femail))
	    					{
	    						String name = c
	    								.getString(c.getColumnIndex("pdfname"));
	    						adapterName.add(name);
	    						String date = c
	    								.getString(c.getColumnIndex("pdfdate"));
	    						adapterDate.add(date);
	    					}
	    				}
	    				c.close();
						lst.setAdapter(new addtogroup(MultipleDelete.this, adapterName,adapterDate,lst));
	    				db.close();
	    			}
	    			catch (Exception e)
	    			{
	    				e.printStackTrace();
	    			}
	    		}
				
			}
		}).show();
	
	}
	/**
	 * Starts MainActivitygrid without calling super.onBackPressed() or finish(), so the back key
	 * does not close this activity.
	 */
	public void onBackPressed() 
	{
	    Intent intent = new Intent(getApplicationContext(),MainActivitygrid.class);
		startActivity(intent);
	}
	
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any return from the mail chooser, whether sent or cancelled, leads to
			// MainActivitygrid, because resultCode is not checked.
			if (requestCode == RETURN_RESULT) {

				Intent intent = new Intent(getApplicationContext(),
						MainActivitygrid.class);
		        startActivity(intent);
			}
		}
}
