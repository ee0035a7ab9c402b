/*
 * Supplies the cells of a grid from two parallel lists, an icon resource id and a label for each
 * position. getView inflates the mainpageimageview layout once per new cell and keeps its two
 * child views in a Holder set as the tag. A reused cell reads that tag back instead of searching
 * its views again.
 */
package com.CalvoNia.baseadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalvoNia.imagetopdfconvertor.R;

import java.util.ArrayList;

/**
 * Grid adapter of the home screen: each cell shows an icon above its label. img and imgname are
 * parallel lists; taps are left to the GridView's item click listener.
 */
public class BaseAdapterMainPage extends BaseAdapter {

	Activity context;
	ArrayList<Integer> img;
	ArrayList<String> imgname;

	public BaseAdapterMainPage(Activity context, ArrayList<Integer> img, ArrayList<String> imgname) {
		this.context = context;
		this.img = img;
		this.imgname = imgname;
	}

	@Override
	public int getCount() {
		// The label list alone sets the count, so the icon list needs at least as many entries, or
		// getView throws at the extra positions.
		return imgname.size();
	}

	@Override
	public Object getItem(int position) {
		return imgname.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		ImageView iv;
		TextView txtname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.mainpageimageview, parent, false);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.txtname = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.iv.setImageResource(img.get(position));
		holder.txtname.setText(imgname.get(position));
		return convertView;
	}
}
