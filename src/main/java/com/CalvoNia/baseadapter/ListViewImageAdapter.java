/*
 * Shows image search results as rows with a thumbnail loaded through ImageLoader, a title and a
 * "Name : " label, and hands a chosen image to the downloadImage activity. Each row reads four
 * parallel lists by position, and listImages holds GoogleImageBean objects. Tapping the name or
 * the thumbnail stores the label text and the row's URL in the public static fields strfilename
 * and strurl, then starts downloadImage with the PDF name and a "download" page extra. Tapping the
 * title turns any addresses in it into clickable links.
 */
package com.CalvoNia.baseadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalvoNia.imagetopdfconvertor.R;
import com.CalvoNia.imagetopdfconvertor.downloadImage;
import com.CalvoNia.imagetopdfconvertor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ListViewImageAdapter extends BaseAdapter {

    private Activity activity;
    public ArrayList<Object> listImages;
    /**
     * Static, so every new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    Pattern wikiWordMatcher;
    ArrayList<String> titles;
    ArrayList<String> names;
    ArrayList<String> listImagesUrl;
    String pdfname;
    /**
     * Holds the title that was tapped most recently.
     */
    static String opBrowser = "";
    /**
     * Set just before downloadImage starts. Being public and static, it can be read without a
     * reference to the adapter.
     */
    public static String strfilename = "";
    public static String strurl = "";

    public ListViewImageAdapter(Activity a, ArrayList<Object> listImages,
                                ArrayList<String> listImagesUrl, ArrayList<String> titles, ArrayList<String> names, String pdfname) {
        activity = a;
        // The caller's lists are shared by reference.
        this.listImages = listImages;
        this.titles = titles;
        this.names = names;
        this.listImagesUrl = listImagesUrl;
        this.pdfname = pdfname;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built with the application context rather than the activity.
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        // The count comes from listImages, so titles, names and listImagesUrl need at least as
        // many entries.
        return listImages.size();
    }

    public Object getItem(int position) {
        return listImages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.listview_row, null);

            holder = new ViewHolder();
            holder.imgViewImage = (ImageView) vi.findViewById(R.id.imageView01);
            holder.txtViewTitle = (TextView) vi.findViewById(R.id.textView1);
            holder.txtViewName = (TextView) vi.findViewById(R.id.textViewheight);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Every listImages entry must be a GoogleImageBean, or this cast throws
        // ClassCastException.
        GoogleImageBean imageBean = (GoogleImageBean) listImages.get(position);
        // The view is tagged with the thumbnail URL it was last bound to, and that tag changes
        // each time a recycled view is reused.
        holder.imgViewImage.setTag(imageBean.getThumbUrl());
        imageLoader.DisplayImage(imageBean.getThumbUrl(), activity,
                holder.imgViewImage);
        // The name is shown after "Name : ", and the download taps read this label back.
        holder.txtViewName.setText("Name : " + names.get(position));
        holder.txtViewTitle.setText(titles.get(position));
        holder.txtViewTitle.setSelected(true);

        holder.txtViewTitle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                opBrowser = titles.get(position);
                holder.txtViewTitle.setClickable(true);
                wikiWordMatcher = Pattern.compile("\\b[A-Z]+[a-z0-9]+[A-Z][A-Za-z0-9]+\\b");
                holder.txtViewTitle.setText(titles.get(position));
                // Linkify.ALL turns web addresses, email addresses, phone numbers and map
                // addresses in the title into links.
                Linkify.addLinks(holder.txtViewTitle,
                        Linkify.ALL);
            }
        });
        holder.txtViewName.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The saved text keeps the label prefix, so a row named cat.jpg gives "Name :
                // cat.jpg".
                strfilename = holder.txtViewName.getText().toString();
                strurl = listImagesUrl.get(position);
                Intent intent = new Intent(activity,
                        downloadImage.class);

                intent.putExtra("fname", pdfname);
                intent.putExtra("page", "download");
                activity.startActivity(intent);
            }
        });
        // A thumbnail tap starts the same download flow as a tap on the name.
        holder.imgViewImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                strfilename = holder.txtViewName.getText().toString();
                strurl = listImagesUrl.get(position);
                Intent intent = new Intent(activity,
                        downloadImage.class);

                intent.putExtra("fname", pdfname);
                intent.putExtra("page", "download");
                activity.startActivity(intent);
            }
        });
        return vi;
    }

    public static class ViewHolder {
        public ImageView imgViewImage;
        public TextView txtViewTitle;
        public TextView txtViewName;
    }
}
