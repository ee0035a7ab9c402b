/*
 * Lets the user type search words and queries the image search address in a background task. The
 * results fill the list, each row built from a result's thumbnail, full image address, title and
 * file name. A progress dialog covers the search from before the request until the results, or a
 * failure, arrive on the UI thread. The activity needs a "fname" extra in its starting intent and
 * passes it to the list adapter.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.CalvoNia.baseadapter.GoogleImageBean;
import com.CalvoNia.baseadapter.ListViewImageAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the web image service for the typed words and lists the results. A tapped result
 * opens downloadImage through ListViewImageAdapter. Needs the "fname" extra: the PDF the image
 * goes to.
 */
public class ImageFromWeb extends Activity {

	/**
	 * Address of the web image search service. It answers GET ?q=words with
	 * {"results":[{"url":…,"thumbUrl":…,"title":…}]}; the stand-in in stubs/ serves it on this
	 * machine.
	 */
	public static String searchUrl = "http://localhost:8080/search";

	EditText txtSearch;
	Button btnSearch;
	ListView lv;
	String fname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trying_google_api);
		txtSearch = (EditText) findViewById(R.id.txtViewSearch1);
		btnSearch = (Button) findViewById(R.id.btnSearch1);
		lv = (ListView) findViewById(R.id.lWEBImages);
		// getExtras() returns null when the starting intent has no extras, so opening this screen
		// without one fails here.
		fname = getIntent().getExtras().getString("fname");

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String words = txtSearch.getText().toString().trim();
				// Trimming first makes input of only spaces count as empty; it gets an error mark,
				// and no search runs.
				if (words.equals("")) {
					txtSearch.setError(Html.fromHtml("<font color='red'>Enter words to search</font>"));
				} else {
					new SearchImagesTask().execute(words);
				}
			}
		});
	}

	public class SearchImagesTask extends AsyncTask<String, Void, JSONArray> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ImageFromWeb.this, "Searching Images", "Please Wait...");
		}

		@Override
		protected JSONArray doInBackground(String... words) {
			try {
				// The words are URL-encoded as UTF-8, so "red car" is sent as ?q=red+car.
				InputStream in = new URL(searchUrl + "?q=" + URLEncoder.encode(words[0], "UTF-8")).openStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
				in.close();
				// Any failure, in the network, the reading, or a body without a results array,
				// lands in the catch and returns null, which onPostExecute reports as a failed
				// search.
				return new JSONObject(body.toString("UTF-8")).getJSONArray("results");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONArray results) {
			super.onPostExecute(results);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (results == null) {
				Toast.makeText(getApplicationContext(), "Image search failed.", Toast.LENGTH_LONG).show();
				return;
			}
			ArrayList<Object> beans = new ArrayList<Object>();
			ArrayList<String> imageUrls = new ArrayList<String>();
			ArrayList<String> titles = new ArrayList<String>();
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.optJSONObject(i);
				String url = result.optString("url");
				beans.add(new GoogleImageBean(result.optString("thumbUrl")));
				imageUrls.add(url);
				titles.add(result.optString("title"));
				// The name is the part after the last slash: for a/b/cat.jpg it is cat.jpg, and
				// with no slash lastIndexOf gives -1, which keeps the whole address.
				names.add(url.substring(url.lastIndexOf("/") + 1));
			}
			lv.setAdapter(new ListViewImageAdapter(ImageFromWeb.this, beans, imageUrls, titles, names, fname));
		}
	}
}
