/*
 * Drag handler for the scale handle of the sticker frame. A press on the handle starts a drag, and
 * each move of more than 5 px builds a matrix that keeps the sticker centre fixed and maps the
 * previous finger point to the new one. That matrix goes to the edit layout's postToMatrix, so
 * dragging the handle scales and turns the sticker about its centre. The handler works only while
 * the editor's touch mode is 0.
 */
package com.lorvelix.ui.controller;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ScaleTouchListener implements View.OnTouchListener {
        final StickerEditor owner;
        private PointF startPoint;
        private float touchX;
        private float touchY;
        private Matrix matrix;
        private Rect hitRect;
        private float[] srcPoints;
        private float[] dstPoints;

        ScaleTouchListener(StickerEditor owner) {
            this.owner = owner;
            this.matrix = new Matrix();
            this.hitRect = new Rect();
            this.srcPoints = new float[4];
            this.dstPoints = new float[4];
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In any other touch mode the press is declined, so the rest of that gesture is not
            // delivered here.
            if (owner.touchMode != 0) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The hit test is done in screen coordinates: getGlobalVisibleRect pairs with
                    // getRawX and getRawY.
                    owner.scaleButton.getGlobalVisibleRect(this.hitRect);
                    if (this.hitRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        this.startPoint = new PointF();
                        this.startPoint.x = event.getX();
                        this.startPoint.y = event.getY();
                        // srcPoints holds two x,y pairs: first the sticker centre, then the last
                        // finger position.
                        this.srcPoints[0] = owner.position.x;
                        this.srcPoints[1] = owner.position.y;
                        this.srcPoints[2] = this.startPoint.x;
                        this.srcPoints[3] = this.startPoint.y;
                        // Claiming the press keeps the move and up events of this drag coming to
                        // this listener.
                        return true;
                    }
                    // Presses outside the handle are left for other views.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    this.touchX = event.getX();
                    this.touchY = event.getY();
                    // Moves of 5 px or less on both axes are consumed but not applied; startPoint
                    // is not advanced, so small moves add up until one passes the threshold.
                    if (Math.abs(this.touchX - this.startPoint.x) > 5.0f || Math.abs(this.touchY - this.startPoint.y) > 5.0f) {
                        this.dstPoints[0] = this.srcPoints[0];
                        this.dstPoints[1] = this.srcPoints[1];
                        this.dstPoints[2] = this.touchX;
                        this.dstPoints[3] = this.touchY;
                        // With two point pairs, setPolyToPoly keeps the centre fixed and maps the
                        // old finger point to the new one. Example: with the centre at (100,100),
                        // a finger moving from (150,100) to (200,100) gives a 2x scale with no
                        // rotation, while a move to (100,150) gives a 90 degree turn at the same
                        // size.
                        this.matrix.setPolyToPoly(this.srcPoints, 0, this.dstPoints, 0, 2);
                        owner.editLayout.postToMatrix(this.matrix);
                        // The new finger point becomes the origin of the next step, so each move
                        // applies only its own increment.
                        this.startPoint.x = this.touchX;
                        this.startPoint.y = this.touchY;
                        this.srcPoints[2] = this.touchX;
                        this.srcPoints[3] = this.touchY;
                        return true;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    return true;
                default:
                    return false;
            }
        }
    }
