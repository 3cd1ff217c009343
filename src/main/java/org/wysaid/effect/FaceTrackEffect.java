/*
 * Draws face-bound stickers, deformations and distortions on every tracked face, and routes sprite
 * controllers to faces through a shuffled index table. On each draw, updateRandomOrder rebuilds
 * the table when the face count changes. Elements, deforms and distortions are then cycled over
 * the faces. Each sprite is matched to a face by looking up its face count in the table, and
 * sprites with a face number are never applied to faces past index 4.
 */
package org.wysaid.effect;

import android.opengl.GLES20;

import java.util.Arrays;

import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;

/**
 * 每个人脸独立的特效
 */
public class FaceTrackEffect extends FaceSticker {
    /**
     * Size of the shuffled table; a sprite whose face count falls outside 0 to randomCount-1
     * matches no face.
     */
    protected int randomCount = 0;
    protected int[] randomIndices;
    private int lastFaceCount;

    public FaceTrackEffect() {
        super(false);

        // Set before createFaceTracker, which builds the tracker from trackerFlags and
        // trackerMode.
        trackerMode = 5;
        faceTracker = CGEFaceTracker.createFaceTracker(trackerFlags, trackerMode);
    }

    public void setRandomCount(int count) {
        randomCount = count;
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        if(timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }

        updateRandomOrder();

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        renderer.bindImageFBO();

        if(elements != null && elements.size() > 0 && faceResults != null && faceResults.length > 0) {
            // Faces that outnumber elements wrap around: with 3 faces and 2 elements, the faces
            // get elements 0, 1 and 0.
            for(int imgIndex = 0, faceIndex = 0; faceIndex < faceResults.length; ++faceIndex, ++imgIndex) {
                if(imgIndex >= elements.size()) imgIndex = 0;
                elements.get(imgIndex).draw(faceResults[faceIndex]);
            }
        }

        if(faceDeforms != null && faceDeforms.size() > 0 && faceResults != null && faceResults.length > 0) {
            // Blending is off while deformations render, then restored for the later passes.
            GLES20.glDisable(GLES20.GL_BLEND);

            for(int imgIndex = 0, faceIndex = 0; faceIndex < faceResults.length; ++faceIndex, ++imgIndex) {
                if(imgIndex >= faceDeforms.size()) imgIndex = 0;
                renderFaceDeform(renderer, imgIndex, faceIndex);
            }
            GLES20.glEnable(GLES20.GL_BLEND);
        }

        if(faceDistortions != null && faceDistortions.size() > 0 && faceResults != null && faceResults.length > 0) {
            GLES20.glDisable(GLES20.GL_BLEND);

            for(int imgIndex = 0, faceIndex = 0; faceIndex < faceResults.length; ++faceIndex, ++imgIndex) {
                if(imgIndex >= faceDistortions.size()) imgIndex = 0;
                renderElement(renderer, imgIndex, faceIndex);
            }
            GLES20.glEnable(GLES20.GL_BLEND);
        }

        for (int i = 0; i < sprites.size(); ++i) {
            EffectController element = sprites.get(i);

            if (element != null) {
                element.setViewSize(viewWidth, viewHeight);
                // A negative face count binds the sprite to the single faceResult instead of the
                // per-face array.
                if (element.getFaceCount() < 0) {
                    element.applyFaceResult(faceResult, scale);
                } else if(faceResults != null && randomIndices != null) {
                    int faceIndex = indexOfFace(element.getFaceCount());
                    int faceCount = faceResults.length, resourceCount = randomIndices.length;
                    // When faces don't outnumber table entries, the sprite's table position is
                    // used directly as the face index.
                    if(faceCount <= resourceCount) {
                        if(faceIndex >= 0 && faceIndex < faceCount) {

                            //由特效资源控制开闭嘴
                            if(faceIndex < 5) {
                                // When the trigger event matches the mouth state, the element is
                                // released before the face result is applied.
                                if ((element.getTriggerEvent() == FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen && faceResults[faceIndex].isMouthOpen) ||
                                        (element.getTriggerEvent() == FaceTrackingEffect.TriggerEvent.FireEvent_MountClose && !faceResults[faceIndex].isMouthOpen)) {
                                    element.release();
                                }

                                element.applyFaceResult(faceResults[faceIndex], scale);
                            } else {
                                Logger.info("wysaid", "face > 5 , so do nothing.");
                            }
                        } else {
                            Logger.info("wysaid", "没有对应的脸资源");
                        }
                    } else if(faceIndex >= 0) {
                        // More faces than entries makes the sprite repeat every resourceCount
                        // faces. With 5 faces, 2 entries and position 1, repeat is 2 and faces 1
                        // and 3 are used; face 4 would need a third repeat, so no sprite reaches
                        // it.
                        int repeatElementCount = faceCount / resourceCount;
                        for(int j = 0; j < repeatElementCount; ++j) {
                            int realIndex = j * resourceCount + faceIndex;
                            if(realIndex < 5) {
                                if ((element.getTriggerEvent() == FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen && faceResults[realIndex].isMouthOpen) ||
                                        (element.getTriggerEvent() == FaceTrackingEffect.TriggerEvent.FireEvent_MountClose && !faceResults[realIndex].isMouthOpen)) {
                                    element.release();
                                }

                                element.applyFaceResult(faceResults[realIndex], scale);
                            } else {
                                Logger.info("wysaid", "face > 5 , so do nothing. idx = " + realIndex);
                            }
                        }
                    }
                }
            }
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        // glFinish blocks until all queued GL commands have completed.
        GLES20.glFinish();
    }

    @Override
    public void onTrigger() {

    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    @Override
    public boolean needsFace() {
        return false;
    }


    /**
     * 在faceCount改变时生成新的随机表情
     */
    private void updateRandomOrder() {
        // A null result resets the count, so the table is rebuilt when faces reappear; the old
        // table stays in use until then.
        if(faceResults == null) {
            lastFaceCount = 0;
        } else if(lastFaceCount != faceResults.length) {
            lastFaceCount = faceResults.length;
            // Yields a permutation of 0 to randomCount-1; randomCount 3 may give [2, 0, 1].
            randomIndices = pickRandomDistinct(0, randomCount, randomCount);
            Logger.info("wysaid", "random:" + Arrays.toString(randomIndices));
        }
    }

    /**
     * 获取脸所对应的表情索引
     */
    private int indexOfFace(int idx) {
        // Returns the table position holding idx, or -1 if it is absent or no table exists yet.
        if(randomIndices != null) {
            for (int i = 0; i < randomIndices.length; ++i) {
                if (randomIndices[i] == idx) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int[] pickRandomDistinct(int min,int max,int count){
        // Returns null for a negative min, for max below min, or for more values than the range
        // holds.
        if(min<0||count>max-min+1||max<min){
            return null;
        }

        int[] b=new int[count];

        for(int k=0;k<count;k++) {
            // -1 marks an empty slot; min is never negative, so it cannot match a drawn value.
            b[k] = -1;
        }

        int i=0;

        while(i < count){
            // Draws from min to max-1 inclusive and retries on any duplicate.
            int temp=(int)(Math.random()*(max-min))+min;
            boolean same=false;

            for(int j=0;j<count;j++){
                if(temp==b[j]){
                    same=true;
                    break;
                }
            }

            if(!same){
                b[i]=temp;
                i++;
            }
        }

        return b;
    }
}
