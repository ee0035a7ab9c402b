/*
 * Shows a grid of images from a list of file paths, decoding each file to a bitmap whenever its
 * cell is bound. Tapping an image decodes the same path again and shows it in a dialog built from
 * the preview_image layout. The PDF name passed to the constructor is stored in pdf. The context
 * must be an Activity, since getView casts it to get its inflater.
 */
package com.CalvoNia.baseadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.CalvoNia.imagetopdfconvertor.gallary_image_list;

import java.util.ArrayList;

public class grid_images_gallary extends BaseAdapter{


	public grid_images_gallary(gallary_image_list context,
			ArrayList<String> adapterimage, String pdf_name) {
		pdf = pdf_name;
		this.adapterimage = adapterimage;
		this.context = context;
	}

	Activity mContext;
	DataBaseClass db;
	Context context;
	static String old_image = "";
	static String new_image = "";

	int new_position = -1;
	int old_position = -1;
	boolean replaceImage = false;
	boolean first_time = false;
	String pdf = "Dummy";

	ArrayList<String> adapterimage = new ArrayList<String>();

	@Override
	public int getCount() {
		// There is one cell per path.
		return adapterimage.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView txtimage;
		TextView txtpage;
		TextView txtdate;

		ImageView iv;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		Holder h;
		LayoutInflater li = ((Activity) context).getLayoutInflater();
		// New cells are inflated and get a Holder as their tag. Recycled cells reuse that Holder,
		// so only iv is ever looked up.
		if (v == null) {

			v = li.inflate(R.layout.image_grid, null);
			h = new Holder();

			h.iv = (ImageView) v.findViewById(R.id.imageViewGalleryImages);
			v.setTag(h);
		} else {
			h = (Holder) v.getTag();
		}

		String imageFilePath = adapterimage.get(position);

		// The whole file is decoded at full size on each bind. A path that cannot be decoded gives
		// a null bitmap, which leaves the ImageView empty.
		Bitmap bmp = BitmapFactory.decodeFile(imageFilePath);

		h.iv.setImageBitmap(bmp);
		notifyDataSetChanged();
		v.setClickable(true);
		h.iv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Show the tapped image full size in a dialog
				final Dialog alert = new Dialog(context,
						R.style.NewDialog);
				alert.setContentView(R.layout.preview_image);
				ImageView iv = (ImageView) alert
						.findViewById(R.id.imagePreviewImage);
				// The path is read again at tap time through the captured position.
				String path = adapterimage.get(position);
				Bitmap bmp = BitmapFactory.decodeFile(path);
				iv.setImageBitmap(bmp);
				alert.show();

			}
		});
		return v;

	}

}
