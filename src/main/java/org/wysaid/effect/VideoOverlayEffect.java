/*
 * Extends the dual-video blend with a third video that follows the face. It is scaled by eye
 * distance, rotated by roll and placed at the eye centre at 0.3 alpha, before the base blend
 * draws. loadResources prepares the third player. Its FaceFilterSession is built on the first draw
 * that has a face and a sized texture. onTrigger starts it and ends face requests, while
 * needsRedraw keeps the two base players running.
 */
package org.wysaid.effect;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.video.VideoPlayer;
import org.wysaid.sprite.FaceFilterSession;
import org.wysaid.texture.TextureInfo;
import org.wysaid.nativePort.CGEFrameRenderer;

public class VideoOverlayEffect extends DualVideoEffect{

        private VideoPlayer overlayPlayer; // 覆盖视频
        private FaceFilterSession overlayFilter;
        private float overlayWidth;
        private boolean finished;

        /**
         * @param res res[0] 主播放器, res[1] 次播放器, res[2] 覆盖视频
         */
        @Override
        public void loadResources(Context context, String[] res) {
                // Fewer than three paths loads nothing, the base players included.
                if(res.length < 3) {
                        return;
                }
                // The base players take res[0] and res[1].
                super.loadResources(context, res);

                overlayPlayer = new VideoPlayer(context);

                Uri uri = Uri.parse("file://" + res[2]);

                if(!overlayPlayer.openUri(uri)) {
                        overlayPlayer.release();
                        overlayPlayer = null;
                } else {
                        overlayPlayer.prepare();
                }
        }

        @Override
        public void draw(CGEFrameRenderer renderer) {

                // Without a face or an overlay player, only the base blend draws.
                if(faceResult != null && overlayPlayer != null) {
                        if(overlayFilter == null) {
                                int w = overlayPlayer.getWidth(), h = overlayPlayer.getHeight();

                                // These early returns also skip super.draw, so no base blend is
                                // drawn on frames before the overlay session exists.
                                if(w == 0 || h == 0)
                                        return;

                                int texture = overlayPlayer.getTextureId();
                                if(texture == 0)
                                        return;

                                overlayFilter = FaceFilterSession.create(new TextureInfo(texture, w, h, false), true);
                                if(overlayFilter == null)
                                        return;

                                overlayFilter.setAlpha(0.3f);
                                overlayFilter.setHotspot(0.0f, 1.1f);
                                overlayWidth = w;
                                overlayPlayer.attachFilter(overlayFilter);
                        }

                        GLES20.glEnable(GLES20.GL_BLEND);
                        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        GLES20.glViewport(0, 0, viewWidth, viewHeight);
                        renderer.bindImageFBO();

                        overlayFilter.setRotation(faceResult.roll);
                        // overlayWidth is the video width in pixels, so an eyeDis of 100 on a
                        // 430-pixel-wide video gives 100 / 430 × 4.3 = 1.0.
                        float scale = faceResult.eyeDis / overlayWidth * 4.3f;

                        overlayFilter.setScale(scale, scale);
                        overlayFilter.moveTo(faceResult.eyeCenterX, faceResult.eyeCenterY);
                        overlayPlayer.updateTexture();
                        overlayFilter.render();
                }
                super.draw(renderer);
        }

        @Override
        public boolean needsFace() {
                // Face input is wanted until onTrigger has run.
                return !finished;
        }

        @Override
        public boolean isReady() {
                return true;
        }

        @Override
        public boolean needsRedraw() {
                if(!primaryPlayer.isPlaying()) {
                        // Calls the base onTrigger, which plays the secondary then the primary
                        // player, not this class's onTrigger.
                        super.onTrigger();
                }
                return true;
        }

        @Override
        public void onTrigger() {
                finished = true;
                if(overlayPlayer != null)
                        overlayPlayer.play();
        }

        @Override
        public void release() {
                super.release();
                if(overlayPlayer != null) {
                        overlayPlayer.release();
                        overlayPlayer = null;
                }

        }
}
