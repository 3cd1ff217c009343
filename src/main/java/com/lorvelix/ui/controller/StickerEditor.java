/*
 * Draws and drives the selection frame over the sticker chosen in an EditViewLayout. When a
 * different layout reports a selection, onSelectView inserts the frame container just after that
 * layout, and each new sticker resizes the frame to it. onChangePosition then derives the frame's
 * centre, scale and rotation from the sticker's matrix, and onPostTranslate shifts the frame for
 * plain drags. Helper listeners share this object's package fields: the scale handle listener
 * feeds matrices back through the layout, the delete listener removes the sticker, and the
 * double-click listener edits sticker text inline.
 */
package com.lorvelix.ui.controller;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.ui.view.EditViewLayout;
import com.lorvelix.ui.view.listener.DoubleClickListener;
import com.lorvelix.utils.SystemUtils;

/**
 * 编辑贴图
 *
 */
public class StickerEditor implements EditViewLayout.ViewEditor {

	View editView;
	View deleteButton;
	View scaleButton;
	/**
	 * The sticker currently framed, or null when nothing is selected; the delete, scale and text
	 * listeners read it.
	 */
	View selectedView;
	/**
	 * Centre of the framed sticker in the edit layout's coordinates, kept current by
	 * onChangePosition and onPostTranslate; the scale handle turns the sticker about it.
	 */
	PointF position=new PointF();
	private float scaleFactor;
	private float scaledWidth;
	private float scaledHeight;
	private double newDistance;
	/**
	 * Untransformed left, top, right and bottom edges of the selected view, stored as two x,y
	 * corner pairs.
	 */
	float[] origPoints;
	/**
	 * The same two corners after the sticker's matrix has been applied.
	 */
	float[] mappedPoints;
	private double rotationAngle;
	private double origDiagonal;
	private double newDiagonal;
	/**
	 * Margin in px added on each side of the frame, converted from 14 dp.
	 */
	private float handlePadding;
	float[] matrixValues;
	/**
	 * Centre of the edit layout in its parent's coordinates; the frame's translation is the
	 * sticker centre minus this point.
	 */
	private PointF center=new PointF();
	private ViewGroup editContainer;
	ItemCallback itemCallback;
	/**
	 * Touch mode reported with the last selection; the scale handle responds only when it is 0.
	 */
	int touchMode;
	EditViewLayout editLayout;
	/**
	 * Installed on each layout this editor attaches to; it handles double taps on text stickers.
	 */
	private DoubleClickListener doubleClickListener=new TextDoubleClickListener(this);
	private View.OnClickListener deleteClickListener=new DeleteClickListener(this);

	public interface ItemCallback {
		void onItemClicked(View view);
		void onItemChildClicked(View view , int wordCount);
	}

	private EditCallback editCallback;

	private float[] pivotPoint;
	private float[] mappedPivot;
	private int[] windowLocation;
	/**
	 * Created by the double-click listener on first use, and hidden whenever the selection changes
	 * or is cleared.
	 */
	InlineTextInput textInput;

	public interface EditCallback {
	    void onSelected(View selectedView);
		void onMove(float x, float y);
	    void onCleared();
	}

	/**
	 * 去編輯被選中的View
	 * @param editLayout
	 * @param view
	 */
	@Override
	public void onSelectView(EditViewLayout editLayout, View view, int touchMode) {
		// The frame container is set up and moved only when a layout other than the current one
		// reports a selection.
		if (editLayout != this.editLayout) {
			this.editLayout = editLayout;
			this.editLayout.mDoubleClickListener = doubleClickListener;

			ViewGroup parentView = (ViewGroup) editLayout.getParent();
			// Views and buffers are created once for the editor's lifetime and reused for later
			// layouts.
			if (editContainer == null) {
				origPoints = new float[4];
				mappedPoints = new float[4];
				matrixValues = new float[9];
				handlePadding = SystemUtils.dpToPx(QDApplication.getContext(), 14);
				// Inflated without attaching, so it can be inserted at a chosen index below.
				editContainer = (ViewGroup) LayoutInflater.from(view.getContext()).inflate(R.layout.layout_edit_view, parentView, false);
				editView = editContainer.findViewById(R.id.view_edit);
				deleteButton = editContainer.findViewById(R.id.btn_delete);
				scaleButton = editContainer.findViewById(R.id.btn_scale);
				editContainer.setOnTouchListener(touchListener);
				deleteButton.setOnClickListener(deleteClickListener);
				editView.setVisibility(View.GONE);
			}

			center.x = (editLayout.getLeft() + editLayout.getRight()) / 2f;
			center.y = (editLayout.getTop() + editLayout.getBottom()) / 2f;

			// Removed from any earlier parent first, because a view can only have one parent.
			if (editContainer.getParent() != null){
				((ViewGroup)editContainer.getParent()).removeView(editContainer);
			}
			// Inserted directly after the layout, so the frame draws above the stickers.
			int i = parentView.indexOfChild(editLayout);
			parentView.addView(editContainer, i + 1);
		}

		// 选择一个贴图
		if (view != selectedView) {
			// Switching from one sticker to another first closes any open text input for the old
			// one.
			if (selectedView != null) {
				if (textInput != null) {
					textInput.hide();
				}
				if (editCallback != null) {
					editCallback.onCleared();
				}
			}

			updateSelection(view);
		}

		this.touchMode = touchMode;

		if (this.editCallback != null) {
			if (this.windowLocation == null) {
				this.windowLocation = new int[2];
			}
			editLayout.getLocationInWindow(this.windowLocation);

			if (this.pivotPoint == null) {
				this.pivotPoint = new float[2];
			}
			this.pivotPoint[0] = selectedView.getLeft() + selectedView.getWidth() / 2f;
			this.pivotPoint[1] = selectedView.getTop() + selectedView.getHeight();

			if (this.mappedPivot == null) {
				this.mappedPivot = new float[2];
			}

			editCallback.onSelected(selectedView);
		}
	}

	private View.OnTouchListener touchListener=new ScaleTouchListener(this);
	
	/**
	 * Resets the frame for a view in its untransformed state. It records the view's corners and
	 * diagonal, which onChangePosition compares against, and sizes the frame to the view plus
	 * handlePadding on each side. Example: a 200x100 view with 42 px of padding gives a 284x184
	 * frame.
	 */
	void updateSelection(View selectedView) {
		origPoints[0] = selectedView.getLeft();
		origPoints[1] = selectedView.getTop();
		origPoints[2] = selectedView.getRight();
		origPoints[3] = selectedView.getBottom();
		// 原來的對角線的長度
		origDiagonal = Math.sqrt((origPoints[0] - origPoints[2]) * (origPoints[0] - origPoints[2])
				+ (origPoints[1] - origPoints[3]) * (origPoints[1] - origPoints[3]));

		this.selectedView = selectedView;
		editView.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editView
				.getLayoutParams();
		layoutParams.width = (int) (selectedView.getRight() - selectedView.getLeft() + handlePadding
				* 2);
		layoutParams.height = (int) (selectedView.getBottom() - selectedView.getTop() + handlePadding
				* 2);
		editView.requestLayout();
	}

	/**
	 * 貼圖矩陣改變
	 *
	 * @param matrix 貼圖的變換矩陣
	 */
	@Override
	public void onChangePosition(Matrix matrix) {
		// The frame is derived only from these two mapped corners.
		matrix.mapPoints(mappedPoints, origPoints);
		matrix.getValues(matrixValues);
		// 新的對角線的長度
		newDiagonal = Math.sqrt((mappedPoints[0] - mappedPoints[2])
				* (mappedPoints[0] - mappedPoints[2]) + (mappedPoints[1] - mappedPoints[3])
				* (mappedPoints[1] - mappedPoints[3]));

		// Scale is the ratio of the two diagonals, because rotation leaves a diagonal's length
		// unchanged. Example: a diagonal of 100 that becomes 150 gives 1.5.
		scaleFactor = (float) (newDiagonal / origDiagonal);

		// The frame centre is the midpoint of the mapped corners.
		position.x = (mappedPoints[0] + mappedPoints[2]) / 2f;
		position.y = (mappedPoints[1] + mappedPoints[3]) / 2f;

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editView
				.getLayoutParams();

		// Unrotated size of the scaled sticker, truncated to whole pixels.
		scaledWidth = (int) ((origPoints[2] - origPoints[0]) * scaleFactor);
		scaledHeight = (int) ((origPoints[3] - origPoints[1]) * scaleFactor);

		// 新的左上角, 右下角的距离
		newDistance = Math.sqrt((mappedPoints[0] + scaledWidth - mappedPoints[2])
				* (mappedPoints[0] + scaledWidth - mappedPoints[2])
				+ (mappedPoints[1] + scaledHeight - mappedPoints[3])
				* (mappedPoints[1] + scaledHeight - mappedPoints[3]));


		// 求出余弦定理公式中的角度
		rotationAngle = Math.acos(1.0 - newDistance * newDistance
				/ (2 * newDiagonal * newDiagonal)) / Math.PI * 180d;

		// Moves the frame from the layout centre to the sticker centre.
		editView.setTranslationX(position.x - center.x);
		editView.setTranslationY(position.y - center.y);

		// newDistance is the gap between the mapped bottom-right corner and where that corner
		// would lie with no rotation. The law of cosines on this gap and the diagonal gives the
		// angle, which is always between 0 and 180 degrees. The sign of the triangle's area then
		// picks the direction. Example: a diagonal of 100 and a gap of 100 give acos(0.5), which
		// is 60 degrees.
		if (signedArea(mappedPoints[0], mappedPoints[1], mappedPoints[0] + scaledWidth, mappedPoints[1] + scaledHeight, mappedPoints[2], mappedPoints[3]) < 0) {
			editView.setRotation(-(float) rotationAngle);
		} else {
			editView.setRotation((float) rotationAngle);
		}

		// The frame is laid out again only when its size changes; a move or a rotation alone needs
		// just a redraw.
		if (layoutParams.width != scaledWidth + handlePadding * 2
				|| layoutParams.height != scaledHeight + handlePadding * 2) {
			layoutParams.width = (int) (scaledWidth + handlePadding * 2);
			layoutParams.height = (int) (scaledHeight + handlePadding * 2);
			editView.requestLayout();
		} else {
			editView.invalidate();
		}

		if (this.editCallback != null) {
			matrix.mapPoints(this.mappedPivot, this.pivotPoint);
			this.editCallback.onMove(this.mappedPivot[0] + this.windowLocation[0],
					this.mappedPivot[1] + this.windowLocation[1]);
		}
	}

	/**
	 * 贴图平移
	 *
	 * @param dx 距離
	 * @param dy
	 */
	@Override
	public void onPostTranslate(float dx, float dy) {
		// A plain drag shifts the frame and the tracked centre by the same delta instead of
		// deriving everything again from a matrix.
		editView.setTranslationX(editView.getTranslationX() + dx);
		editView.setTranslationY(editView.getTranslationY() + dy);

		position.x += dx;
		position.y += dy;

		if (this.editCallback != null) {
			this.mappedPivot[0] += dx;
			this.mappedPivot[1] += dy;
			this.editCallback.onMove(this.mappedPivot[0] + this.windowLocation[0], this.mappedPivot[1] + this.windowLocation[1]);
		}

		editView.invalidate();
	}

	@Override
	public void onUnSelect() {
		// Does nothing when no sticker is selected; otherwise it clears the selection, hides the
		// frame and closes the text input.
		if (selectedView != null) {
			selectedView = null;
			if (this.editCallback != null) {
				this.editCallback.onCleared();
			}
			if (editView != null) {
				editView.setVisibility(View.GONE);
			}
			if (textInput != null) {
				textInput.hide();
			}
		}
	}

	/**
	 * Twice the signed area of the triangle through the three points; its sign tells on which side
	 * of the line from the first point to the second the third point lies. Example: (0,0), (1,0)
	 * and (0,1) give 1.
	 */
	private float signedArea(float x0, float y0, float x1, float y1, float x2, float y2) {
		return (y0 - y1) * x2 + (x1 - x0) * y2 + x0 * y1 - x1 * y0;
	}

	/**
	 * This callback receives delete notices and the new text lengths of text stickers.
	 */
	public void setItemCallback(ItemCallback callback) {
		this.itemCallback = callback;
	}

}
