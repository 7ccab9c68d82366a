/*
 * Fetches an image from a URL on a background thread and sets it on a weakly held ImageView when
 * done. If decoding fails or returns nothing, the launcher icon is shown instead. doInBackground
 * delegates to downloadImage, which logs the URL and returns null on any exception, and
 * onPostExecute passes the result to showBitmap on the main thread. Unlike ImageDownloaderTask, it
 * keeps no cache and has no progress bar.
 */
package com.ralteto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

 class ImageTask extends AsyncTask {


	private final WeakReference<ImageView> imageViewReference;

	public ImageTask(ImageView imageView) {
		// Use a WeakReference to ensure the ImageView can be garbage collected
		imageViewReference = new WeakReference<ImageView>(imageView);
	}


	protected Bitmap downloadImage(String... params) {
		String url = params[0];
		Log.i("bitmap",url+"");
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
				} else {
					Drawable drawable = imageView.getContext().getResources().getDrawable(R.drawable.ic_launcher);
					imageView.setImageDrawable(drawable);
				}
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
