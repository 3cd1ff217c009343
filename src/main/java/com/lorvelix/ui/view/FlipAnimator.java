/*
 * Flips an ImageView about its horizontal centre line through half a turn, pushing it away from
 * the camera by up to 150 units at mid-flip, and swaps in the new drawable once the view is
 * edge-on. Call setToDrawable, and optionally setForward, before each run. initialize supplies the
 * pivot that the matrix rotates around.
 */
package com.lorvelix.ui.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class FlipAnimator extends Animation {

  private ImageView mTargetView;
  private Camera camera;

  private float centerX;
  private float centerY;

  private Drawable toDrawable;
  private boolean visibilitySwapped;
  private boolean mIsForward;

  public FlipAnimator(ImageView targetView) {
    mTargetView = targetView;
    setFillAfter(true);
  }

  public void setToDrawable(Drawable toDrawable) {
    this.toDrawable = toDrawable;
    // Cleared here so that a reused animator swaps the drawable again on its next run.
    visibilitySwapped = false;
  }

  public void setForward(boolean forward) {
    mIsForward = forward;
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);

    camera = new Camera();
    this.centerX = width / 2;
    this.centerY = height / 2;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    double radians = Math.PI * interpolatedTime;
    float depthZ = (float) (150 * Math.sin(radians));
    float degrees = (float) (180.0 * radians / Math.PI);

    // Past halfway the angle drops by 180 so the new image faces the front: at time 0.75, degrees
    // is 135 − 180 = −45, and it reaches 0 at the end.
    if (interpolatedTime >= 0.5f) {
      degrees -= 180.f;

      if (!visibilitySwapped) {
        mTargetView.setImageDrawable(toDrawable);
        visibilitySwapped = true;
      }
    }
    if (mIsForward) {
      degrees = -degrees; //determines direction of rotation when flip begins
    }

    final Matrix matrix = t.getMatrix();
    camera.save();
    camera.translate(0, 0, depthZ);
    camera.rotateX(degrees);
    camera.getMatrix(matrix);
    camera.restore();

    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }
}
