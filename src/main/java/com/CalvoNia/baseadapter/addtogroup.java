/*
 * Binds a list of names and their dates to rows that each show a name, a date and a checkbox. The
 * checked set is kept in the shared static lists MultipleDelete.selectedname and selecteddate, not
 * in the views. Every bind sets the box from checkIDS, so a recycled row shows the state of the
 * name it now holds. Tapping the box, the name or the date toggles that row's entry in both lists.
 * The text taps also set the box, because only the box flips its own state.
 */
package com.CalvoNia.baseadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.CalvoNia.imagetopdfconvertor.MultipleDelete;
import com.CalvoNia.imagetopdfconvertor.R;

import java.util.ArrayList;

/**
 * Adapter for a checkable list of names with a date line per row. Which rows are checked is kept
 * in MultipleDelete.selectedname and selecteddate, not in the row views.
 */
public class addtogroup extends BaseAdapter {


	/**
	 * These are parallel lists: the date at an index belongs to the name at the same index. The
	 * constructor replaces both with the caller's lists, so dates must be at least as long as
	 * names, or dates.get in getView goes out of range.
	 */
	ArrayList<String> names=new ArrayList<String>();
	ArrayList<String> dates=new ArrayList<String>();
	ListView lv;
	Activity mContext;
	Context context;
	/**
	 * The context must be an Activity, because getView casts it to get a layout inflater.
	 */
	public addtogroup(MultipleDelete context,ArrayList<String> pdfNames,ArrayList<String> pdfDates,ListView l){
		super();
		names =pdfNames;
		dates=pdfDates;
		lv=l;
		this.context=context;

	}
	@Override
	public int getCount() {
		// The row count follows names only.
		return names.size();

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder h;
		LayoutInflater li = ((Activity)context).getLayoutInflater();
		// Only a new row is inflated. A recycled row brings its Holder back through the view tag,
		// so the findViewById lookups run once per view.
		if(v == null){

			v = li.inflate(R.layout.checked_pdflist, null);
			h = new Holder();
			h.txtname = (TextView) v.findViewById(R.id.txtpdfname);
			h.txtdate=(TextView) v.findViewById(R.id.txtcreationdate);
			h.chk = (CheckBox) v.findViewById(R.id.checkBoxselectpdf);
			h.chk.setChecked(false);
			v.setTag(h);
		}
		else{

			h= (Holder) v.getTag();
		}
		
		
		h.txtname.setText(names.get(position));
		h.txtdate.setText(dates.get(position));
		// This selected state belongs to the TextViews themselves and has nothing to do with the
		// selection lists.
		h.txtname.setSelected(true);
		h.txtdate.setSelected(true);
		// This is set on every bind because the view may have been recycled from another row.
		h.chk.setChecked(checkIDS(names.get(position)));
		final Holder rowHolder=h;
		// Setting the listener again on each bind ties it to the current position. The CheckBox
		// has already flipped its own state when this runs, so only the lists are updated here.
		h.chk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if(checkIDS(names.get(position)))
				{

					// remove drops the first equal string from each list. This match is
					// case-sensitive, while the check in checkIDS ignores case.
					MultipleDelete.selectedname.remove(names.get(position));
					MultipleDelete.selecteddate.remove(dates.get(position));

				}
				else
				{
					MultipleDelete.selectedname.add(names.get(position));
					MultipleDelete.selecteddate.add(dates.get(position));
					
				}




			}
		});
		
		
			h.txtname.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(checkIDS(names.get(position)))
				{

					MultipleDelete.selectedname.remove(names.get(position));
					MultipleDelete.selecteddate.remove(dates.get(position));

				}
				else
				{
					MultipleDelete.selectedname.add(names.get(position));
					MultipleDelete.selecteddate.add(dates.get(position));
					
				}
				// After the toggle the box shows whether this row is selected.
				rowHolder.chk.setChecked(checkIDS(names.get(position)));



				
			}
		});
		

		h.txtdate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(checkIDS(names.get(position)))
				{

					MultipleDelete.selectedname.remove(names.get(position));
					MultipleDelete.selecteddate.remove(dates.get(position));

				}
				else
				{
					MultipleDelete.selectedname.add(names.get(position));
					MultipleDelete.selecteddate.add(dates.get(position));
					
				}
				// After the toggle the box shows whether this row is selected.
				rowHolder.chk.setChecked(checkIDS(names.get(position)));




			}
		});
		return v;

	}
	public class Holder
	{
		TextView txtname;
		TextView txtdate;
		CheckBox chk;

	}
	/**
	 * This is a linear, case-insensitive search of the selected names. For example, with
	 * selectedname holding "Report", checkIDS("report") is true. An empty list gives false.
	 */
	public boolean checkIDS(String id)
	{
		boolean result=false;
		for(int i=0;i < MultipleDelete.selectedname.size();i++)
		{

			if(MultipleDelete.selectedname.get(i).equalsIgnoreCase(id))
			{
				result=true;
				break;
			}
		}
		return result;
	}

}
