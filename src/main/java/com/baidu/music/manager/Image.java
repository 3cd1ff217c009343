/*
 * Wraps a Bitmap with a reference count so that one bitmap can be shown in several ImageViews and
 * cleared only once no view holds it. renderTo stores the Image as a view tag, bumps the count and
 * releases whichever Image that view held before. release lowers the count and recycles if
 * recycling was already requested. recycle records the request and clears the bitmap only once the
 * count reaches zero. Factories return null for null or already-recycled bitmaps, and parceling
 * carries the digest, count, flag and bitmap.
 */
package com.baidu.music.manager;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.music.R;
import com.baidu.music.util.ImageUtil;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

public class Image implements Parcelable{
	
	/**
	 * Number of views currently tagged with this Image; it becomes -1 after finalize, which makes
	 * renderTo refuse.
	 */
	int mReferenceCount;
	
	boolean mRecycled;
	
	/**
	 * Set by recycle and never cleared, so a recycle request made while views hold the image is
	 * carried out by the release that drops the count to zero.
	 */
	private boolean mNeedRecycle;
	
	private Bitmap mBitmap;
	
	private String mDigest;
	
	private static final String TAG = "ImageClass";

	private Image(Bitmap bitmap, String digest){
		mBitmap = bitmap;
		mDigest = digest;
	}
	
	private Image(Bitmap bitmap){
		mBitmap = bitmap;
	}

	public static Image create(Bitmap bmp, String digest){
		if(bmp != null && !bmp.isRecycled()){
			return new Image(bmp, digest);
		}else{
			return null;
		}
	}
	
	public static Image create(Bitmap bmp){
		if(bmp != null && !bmp.isRecycled()){
			return new Image(bmp);
		}else{
			return null;
		}
	}
	
	public String getDigest(){
		return mDigest;
	}
	
	public synchronized void renderTo(ImageView iv) {
			renderTo(iv, R.id.img_tag);
	}
	
	public synchronized void renderTo(ImageView iv, int tagId){
		LogUtil.d(TAG, " iv == null : " + (iv == null));
		LogUtil.d(TAG, " mReferenceCount < 0 : " + (mReferenceCount < 0));
		LogUtil.d(TAG, " mRecycled : " + mRecycled);
		// Rendering is skipped for a null view, a finalized image (negative count) or a recycled
		// one.
		if(iv != null && mReferenceCount >= 0 && !mRecycled){
			Image tag = getTagImage(iv, tagId);
			LogUtil.d(TAG, mBitmap + " renderTo : " + iv);
			// Re-rendering into the same view only resets the bitmap and leaves the count
			// unchanged, so repeated renders don't inflate it.
			if (tag == this){
				LogUtil.d(TAG, "already rendered : " + tag);
				iv.setImageBitmap(mBitmap);
			}else{
				if (tag != null){
					tag.release();
				}
				iv.setImageBitmap(mBitmap);
				// Example: render A into view v and A's count is 1; then render B into v, so A is
				// released to 0 and B's count becomes 1.
				iv.setTag(tagId, this);
				mReferenceCount++;
				LogUtil.d(TAG, "render mReferenceCount = " + mReferenceCount + " " + mBitmap);
			}
		}
	}
	
	public synchronized void renderToListView(ListView lv, Object indentifier, int tagId){
		if(lv != null && indentifier != null){
			// The result is null if no view has that tag or the view found is not an ImageView,
			// and renderTo then does nothing.
			ImageView iv = getImageViewByTag(lv, indentifier);
			renderTo(iv, tagId);
		}
	}

	public Image revise(int dstWidth, int dstHeight, int mode, boolean minimumRevise, boolean force, boolean newMemory){
		LogUtil.d(TAG, "revise (mBitmap == null) : " + (mBitmap == null));
		if(mBitmap != null){
			LogUtil.d(TAG, "revise mBitmap.isRecycled() : " + mBitmap.isRecycled());
		}
		Image image = null;
		if(mBitmap != null && !mBitmap.isRecycled()){
			LogUtil.d(TAG, "revise to width : " + dstWidth + " height : " + dstHeight);
			Bitmap bitmap = ImageUtil.revise(mBitmap, dstWidth, dstHeight, mode, minimumRevise, force, newMemory);
			// The copy keeps the two Images independent, so recycling one cannot clear the bitmap
			// the other still displays.
			if(bitmap == mBitmap){//the new Image must not share this Image's bitmap
				bitmap = ImageUtil.copy(mBitmap);
			}
			// create yields null if the revised or copied bitmap is null or recycled.
			image = create(bitmap);
		}
		return image;
	}
	
	public int getWidth(){
		return (mBitmap != null && !mBitmap.isRecycled()) ? mBitmap.getWidth() : 0;
	}
	
	public int getHeight(){
		return (mBitmap != null && !mBitmap.isRecycled()) ? mBitmap.getHeight() : 0;
	}
	
	public void save(String path){
		if(mBitmap != null && !mBitmap.isRecycled() && !TextUtil.isEmpty(path)){
			ImageUtil.writeToFile(mBitmap, path, 80, false);
		}
	}
	
	public synchronized void release(){
		// The count never drops below zero here, even if release is called more often than
		// renderTo.
		if (mReferenceCount > 0){
			mReferenceCount--;
		}
		// Example: recycle is called with the count at 2, so the bitmap is kept; two releases
		// bring the count to 0, and the second one clears it.
		if(mNeedRecycle){
			recycle();
		}
		LogUtil.d(TAG, "release mReferenceCount = " + mReferenceCount + " " + mBitmap);
	}
	
	public synchronized void recycle(){
		mNeedRecycle = true;
		if(mReferenceCount <= 0 && mBitmap != null){
			ImageUtil.clear(mBitmap);
			// mRecycled is set only if the bitmap actually reports itself recycled after
			// ImageUtil.clear.
			if(mBitmap.isRecycled()){
				mRecycled = true;
			}
		}
		LogUtil.d(TAG, " recycle mReferenceCount = " + mReferenceCount + " " + mBitmap);
	}
	
	private Image getTagImage(ImageView iv, int tagId){
		Image tag = null;
		if(iv != null){
			Object tagObj = iv.getTag(tagId);
			if(tagObj != null){
				try {
					tag = (Image)tagObj;
				} catch (ClassCastException e) {
					e.printStackTrace();
					tag = null;
				} catch (Exception e) {
					e.printStackTrace();
					tag = null;
				}
			}
		}
		return tag;
	}
	
	private ImageView getImageViewByTag(ListView lv, Object indentifier){
		ImageView iv = null;
		try {
			iv = (lv != null && indentifier != null) ? (ImageView)lv.findViewWithTag(indentifier) : null;
		} catch (ClassCastException e) {
			e.printStackTrace();
			iv = null;
		} catch (Exception e) {
			e.printStackTrace();
			iv = null;
		}
		return iv;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mDigest);
		// The write order must match the read order in createFromParcel: digest, count, flag,
		// bitmap.
		dest.writeInt(mReferenceCount);
		dest.writeInt((mRecycled == true) ? 1 : 0);
		dest.writeParcelable(mBitmap, flags);
	}
	
	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
		public Image createFromParcel(Parcel in) {
			String digest = in.readString();
			int referenceCount = in.readInt();
			boolean recycled = (in.readInt() != 0);
			// A null class loader makes Parcel use its default loader, which is enough for the
			// framework Bitmap class.
			Bitmap bitmap = in.readParcelable(null);
			Image image = new Image(bitmap, digest);
			image.mReferenceCount = referenceCount;
			image.mRecycled = recycled;
			return image;
		}

		public Image[] newArray(int size) {
			return new Image[size];
		}
	};

	@Override
	protected void finalize() throws Throwable {
		ImageUtil.clear(mBitmap);
		// A count of -1 together with mRecycled makes any later renderTo on this object a no-op.
		mReferenceCount = -1;
		mRecycled = true;
		super.finalize();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public boolean isRecycled() {
		return mRecycled;
	}

}
