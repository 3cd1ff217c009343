package com.lorvelix.image;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

// Crops the bitmap around the first detected face before displaying it
public class FaceCropDisplayer implements BitmapDisplayer{

    /**
     * Shows the bitmap cropped to a square around the first face in ret.faces, or uncropped when
     * ret.faceCount is not positive or the crop fails.
     */
    @Override
    public void display(Bitmap bmp, ImageAware imageAware,
            LoadedFrom loadedFrom) {
        org.wysaid.i.BitmapFaceDetector.Result ret = org.wysaid.i.BitmapFaceDetector.findFaces(bmp);
        if (ret.faceCount <= 0) {
            imageAware.setImageBitmap(bmp);
            return;
        }
        
        FaceDetector.Face[] faces = ret.faces;

        // Only the first face is used, even when more are found.
        FaceDetector.Face face = faces[0];

        PointF midPointF = new PointF();
        face.getMidPoint(midPointF);
        float eyeDistance = face.eyesDistance();

        String strRet = String.format("准确率: %g, 人脸中心 %g, %g, 眼间距: %g\n",
                face.confidence(), midPointF.x, midPointF.y, eyeDistance);

        Log.d("TEST", "have face >> " + strRet);
        Log.d("TEST", "oral bmp > width:" + bmp.getWidth() + ", height:" + bmp.getHeight());
        Log.d("TEST", "new bmp > width:" + (int)(midPointF.x - eyeDistance * 1.5f)+"," +
                (int)(midPointF.y - eyeDistance * 1.5f)+","+ (int) (midPointF.x + eyeDistance * 1.5f) + ","+(int) (midPointF.y + eyeDistance * 1.5f));
        // The crop box spans 1.5 eye distances on each side of the midpoint, clamped to the
        // bitmap. Midpoint (200,150) with eyes 40 apart gives x 140..260, y 90..210, a 120x120
        // crop; midpoint x 30 gives left 0 and width 90.
        int cuTX = Math.max(0,(int) (midPointF.x - eyeDistance * 1.5f));
        int cutY = Math.max(0,(int) (midPointF.y - eyeDistance * 1.5f));
        int addW = Math.min(bmp.getWidth() - cuTX, (int) (midPointF.x + eyeDistance * 1.5f)-cuTX);
        int addH = Math.min(bmp.getHeight() - cutY, (int)(midPointF.y + eyeDistance * 1.5f)-cutY);

        Bitmap croppedBmp = bmp;
        // createBitmap throws on a zero or out-of-range size; croppedBmp then stays the original bitmap.
        try{
            croppedBmp = Bitmap.createBitmap(bmp, cuTX, cutY, addW,addH);
        }catch(Exception e){
            
        }
        imageAware.setImageBitmap(croppedBmp);
    }


}
