/*
 * Downloads one image on a background thread and shows it in an ImageView when done.
 * doInBackground passes the URL to downloadImage, which opens the stream and decodes it, returning
 * null on any exception. onPostExecute then hands the result to showBitmap on the main thread. The
 * views are held weakly, so a view that has been collected is skipped. A decoded image is also
 * stored in the ImagesCache singleton under its URL; a failed one is replaced by the launcher
 * icon.
 */
package com.ralteto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloaderTask extends AsyncTask {

	/**
	 * Set by downloadImage on the background thread and read later by showBitmap as the cache key.
	 */
	String url;

	private final WeakReference<ImageView> imageViewReference;
	private final WeakReference<ProgressBar> progressBarWeakReference;

	private ImagesCache cache;

	public ImageDownloaderTask(ImageView imageView, ProgressBar progressBar) {
		// Use a WeakReference to ensure the ImageView can be garbage collected
		imageViewReference = new WeakReference<ImageView>(imageView);
		progressBarWeakReference = new WeakReference<ProgressBar>(progressBar);
		cache = ImagesCache.getInstance();
	}
	private Bitmap downloadBitmap(String url) {
		HttpURLConnection urlConnection = null;
		try {
			URL uri = new URL(url);
			urlConnection = (HttpURLConnection) uri.openConnection();

			int statusCode = urlConnection.getResponseCode();

			if (statusCode != HttpURLConnection.HTTP_ACCEPTED) {
				return null;
			}

			InputStream inputStream = urlConnection.getInputStream();
			if (inputStream != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				return bitmap;
			}
		} catch (Exception e) {
			urlConnection.disconnect();
			Log.i("ImageDownloader", "Error downloading image from " + url);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;

	}


	protected Bitmap downloadImage(String... params) {
		// The first parameter is taken as the image URL.
		url = params[0];
		Bitmap bitmap = null;
		try {
			URL imageUrl = new URL(url);
			InputStream in = imageUrl.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();


		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	protected void showBitmap(Bitmap result) {
		if (isCancelled()) {
			result = null;
		}
		if (imageViewReference != null) {
			ImageView imageView = imageViewReference.get();
			if (imageView != null) {
				if (result != null) {
					imageView.setImageBitmap(result);
					// The cache entry is keyed by the URL stored in the url field during the
					// download.
					cache.addImageToWarehouse(url, result);
				} else {
					Drawable drawable = imageView.getContext().getResources().getDrawable(R.drawable.ic_launcher);
					imageView.setImageDrawable(drawable);
				}
				// The progress bar is hidden whether or not an image was decoded.
				progressBarWeakReference.get().setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadImage((String[]) params);
	}
	@Override
	protected void onPostExecute(Object o) {
		showBitmap((Bitmap) o);
	}
}
