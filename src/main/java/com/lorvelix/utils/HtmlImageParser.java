/*
 * Supplies images to Html.fromHtml for a TextView. Each image source gets an empty placeholder
 * drawable at once, while a background task downloads the bitmap. When the download finishes on
 * the main thread, the placeholder gets the real drawable and new bounds. The TextView is then
 * invalidated so it redraws, and its height is set from the image's aspect ratio and the screen
 * width. A failed download leaves the placeholder empty and the container untouched, and every
 * task shares the context and container given to the constructor.
 */
package com.lorvelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;

public class HtmlImageParser implements Html.ImageGetter {
	Context context;
	/***
	 * Construct the parser which will execute AsyncTask and refresh the container
	 * @param t
	 */
	public HtmlImageParser(TextView container, Context context){
		this.context = context;
		this.container =container;
	}
	
	@Override
	public Drawable getDrawable(final String source) {

		final UrlDrawable urlDrawable = new UrlDrawable();
		
		new ImageLoadTask(urlDrawable).execute(source);

		return urlDrawable;
	}

	public class ImageLoadTask extends AsyncTask<String, Integer,  Drawable> {
		
		public ImageLoadTask(UrlDrawable urlDrawable ){
			this.urlDrawable = urlDrawable;
		}
		
		UrlDrawable urlDrawable;

		@Override
		protected Drawable doInBackground(String... params) {
			return loadImage(params);
		}

		/**
		 * Redraw the container at the onPostExecute is necessary to force refresh
		 */
		@Override
		protected void onPostExecute(Drawable result) {
			applyDrawable(result);
		}

		protected Drawable loadImage(String... params){
			return downloadImage(params[0]);
		}

		protected void applyDrawable(Drawable result){

			if(result != null){
				// The placeholder's bounds become the loaded drawable's intrinsic size so the text
				// layout reserves room for it.
				urlDrawable.setBounds(0 , 0 , 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
				urlDrawable.drawable = result;
				container.invalidate();
				LogUtils.log(logTag,"URLImageParser.this.container.getHeight() :"+container.getHeight() );
				int height = SystemUtils.dpToPx(context,result.getIntrinsicHeight());
				int width = SystemUtils.dpToPx(context,result.getIntrinsicWidth());
				// Scales the image height to the full screen width: an intrinsic 400x300 image at
				// density 2 on a 1080 px screen gives 600 * 1080 / 800 = 810.
				int newHeight = height * SystemUtils.getScreenWidth(context) / width;
				LogUtils.log(logTag, "final newHeight:" + newHeight);
				container.setHeight(newHeight);
			}
		}

		/***
		 * Get the Drawable from URL
		 * @param urlString
		 * @return
		 */
		public Drawable downloadImage(String urlString) {
			try {
				URLConnection connection = new URL(urlString).openConnection();
				connection.connect();
				BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
				Bitmap bm;
				try {
					bm = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);

                int width = SystemUtils.getScreenWidth(context);
				// Keeps the aspect ratio at full screen width, so an 800x600 bitmap on a 1080 px
				// screen gets bounds 1080 by 600 * 1080 / 800 = 810.
				int height = bm.getHeight() * width / bm.getWidth();
				bitmapDrawable.setBounds(0 , 0, width, height);
				return bitmapDrawable;
			} catch (Exception e) {
				// Any failure returns null, which applyDrawable ignores; this includes a stream
				// BitmapFactory cannot decode, since decodeStream then returns null and
				// bm.getHeight throws.
				return null;
			}
		}
	}

	/***
	 * Dummy Drawable with nothing to draw at constructor, the image will
	 * display at onDraw(Canvas canvas) when the image was loaded
	 */
	public class UrlDrawable extends BitmapDrawable {
		protected Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			// Draws nothing until applyDrawable stores the downloaded drawable.
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

    String logTag = "URLImageParser";
	/** The container. */
	TextView container;
}
