/*
 * Turns an effect folder's config.json into a configured tracking effect object for a
 * face-tracking renderer. The public entry loadEffect reads the file, lowercases its "func" value
 * and hands the parsed JSONObject and folder path to one matching static create method. Each
 * creator builds one effect type, copies the config keys it knows into setters, and loads any
 * images, videos or audio. The shared helpers turn trigger-event names, filter configs and
 * resource paths into usable values. Any exception a creator throws is caught in loadEffect, which
 * then returns null.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGEImageFilter;
import org.wysaid.geom.FrameRect;
import org.wysaid.util.FileUtil;
import org.wysaid.log.Logger;

/**
 * Stateless: every member is static and holds no fields, so calls can run in any order and each
 * call builds a new effect object.
 */
public class EffectLoader {
	/**
	 * Maps an event name to a trigger event without regard to case; null or any unrecognised name
	 * yields FireEvent_None.
	 */
	static FaceTrackingEffect.TriggerEvent parseTriggerEvent(String event) {
		FaceTrackingEffect.TriggerEvent ret = FaceTrackingEffect.TriggerEvent.FireEvent_None;
		if (event != null) {
			// Lowercasing first lets "MouthOpen", "MOUTHOPEN" and "mouthopen" all select the same
			// event.
			final String e = event.toLowerCase();
			if (e.equals("mouthopen")) {
				ret = FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen;
			} else if (e.equals("any")) {
				ret = FaceTrackingEffect.TriggerEvent.FireEvent_Any;
			} else if (e.equals("mouthclose")) {
				ret = FaceTrackingEffect.TriggerEvent.FireEvent_MountClose;
			}
		}
		return ret;
	}

	/**
	 * Reads the "event" key; a missing key comes back from optString as a non-null string, so the
	 * String overload picks the default event.
	 */
	static FaceTrackingEffect.TriggerEvent parseTriggerEvent(JSONObject info) {
		return parseTriggerEvent(info.optString("event"));
	}

	/**
	 * Returns a native filter handle built from the "filter" key at full intensity 1.0, or 0 when
	 * no filter was created; callers test for 0 before using the handle.
	 */
	static long createFilter(JSONObject info) {
		long filter = 0;
		String filterConfig = info.optString("filter");
		if(filterConfig != null) {
			Logger.info("wysaid", "Find filter config: " + filterConfig);
			filter = CGEImageFilter.createNativeFilterByConfig(filterConfig, 1.0f);
		}
		return filter;
	}

	/**
	 * Returns resource paths for pathKey, each prefixed with basePath; the key may hold a JSON
	 * array or a single string, and the result is null when the key is missing or its string is
	 * empty.
	 */
	static String[] getPaths(JSONObject info, String basePath, String pathKey)
	{
		JSONArray arr = info.optJSONArray(pathKey);
		String[] ret;
		if(arr != null) {
			ret = new String[arr.length()];
			int i = 0;
			// Keeps array order, for example basePath "fx/" and ["a.mp4","b.mp4"] give
			// ["fx/a.mp4","fx/b.mp4"].
			while(i != arr.length()) {
				ret[i] = basePath + arr.optString(i);
				++i;
			}
		}
		else {
			// Runs when the key is not an array: a plain string becomes a one-element result.
			String obj = info.optString(pathKey);
			if(obj == null || obj.length() == 0) {
				ret = null;
			}
			else {
				ret = new String[1];
				ret[0] = basePath + info.optString(pathKey);
			}
		}
		
		return ret;
	}
	
	/**
	 * Adds the "/" separator, so callers pass the folder path without a trailing slash.
	 */
	static String[] getVideoPaths(JSONObject info, String basePath) {
		return getPaths(info, basePath + "/", "video");
	}
	
	static String[] getImagePaths(JSONObject info, String basePath) {
		return getPaths(info, basePath + "/", "image");
	}
	
	static String[] getAudioPaths(JSONObject info, String basePath) {
		return getPaths(info, basePath + "/", "audio");
	}
	
	/**
	 * Shared setup used here only by createAlienLook: trigger event, filter handle, then image and
	 * video lists; a list is skipped when its key is absent because getPaths then returns null.
	 */
	static void applyCommonConfig(TrackingEffectBase teb, Context context, JSONObject config, String basePath) {
		FaceTrackingEffect.TriggerEvent te = parseTriggerEvent(config);
		
		teb.setTriggerEvent(te);
		teb.setTimestamp(createFilter(config));
		
		String[] images = getImagePaths(config, basePath);
		if(images != null) {
			teb.unloadResources(context, images);
		}
		String[] videos = getVideoPaths(config, basePath);
		if(videos != null) {
			teb.loadResources(context, videos);
		}
	}
	
	static String[] getBackgroundPaths(JSONObject config, String basePath) {
		return getPaths(config, basePath + "/", "bgimage");
	}
	
	/**
	 * Converts sprite-sheet pixel rectangles into fractions of the sheet size. Example: width 512,
	 * height 256 and entry [128, 0, 64, 32] give x 0.25, y 0, width 0.125, height 0.125.
	 */
	static Vector<FrameRect> parseSpriteRects(JSONObject config) {
		// imageNum only sets the vector's starting capacity; the number of rectangles comes from
		// the length of the "sprite" array.
		final int imageNum = config.optInt("imagenum");
		Vector<FrameRect> ret = new Vector<FrameRect>(imageNum);
		final double width = config.optDouble("width");
		final double height = config.optDouble("height");
		
		// Each "sprite" entry is an array of four numbers read in the order x, y, width, height.
		JSONArray rects = config.optJSONArray("sprite");
		int i = 0;
		while(i != rects.length()) {
			JSONArray r = rects.optJSONArray(i);
			FrameRect rt = new FrameRect();
			rt.x = (float)(r.optDouble(0) / width);
			rt.y = (float)(r.optDouble(1) / height);
			rt.width = (float)(r.optDouble(2) / width);
			rt.height = (float)(r.optDouble(3) / height);
			ret.add(rt);
			++i;
		}
		
		return ret;
	}
	
	/**
	 * Builds a video effect by "blendMode": "add" gives a plain video sprite and "mask" a filter
	 * sprite; any other mode is logged and null is returned without loading anything.
	 */
	static TrackingEffectBase createBlendEffect(Context context, JSONObject config, String basePath) throws Exception {
		TrackingEffectBase teb = null;
			
		// getString throws JSONException when blendMode is missing; it propagates to loadEffect,
		// which logs it and returns null.
		String blendMode = config.getString("blendMode");
		if(blendMode.equals("add")) {
			teb = new VideoSprite();
		}
		else if(blendMode.equals("mask")) {
			VideoFilterSprite vfs = new VideoFilterSprite();
			teb = vfs;
			// optDouble returns NaN for a missing or non-numeric key, so the NaN test keeps the
			// sprite's default alpha in that case.
			double stepValue = config.optDouble("stepValue");
			if(!Double.isNaN(stepValue)) {
				vfs.setWatermarkAlpha((float)stepValue);
			}
		}
		else {
			Logger.error("wysaid", "Invalid blend mode!");
		}
		
		// Skipped when the blend mode was invalid, so no resources are loaded for a null effect.
		if(teb != null) {
			teb.setTriggerEvent(parseTriggerEvent(config));
			
			// A zero handle means no filter was made, and then setTimestamp is not called.
			long l = createFilter(config);
			if(l != 0)
				teb.setTimestamp(l);
				
			String[] videos = getVideoPaths(config, basePath);
			teb.loadResources(context, videos);
		}
		
		return teb;
	}
	
	/**
	 * Configures an eye-tracking video renderer from optional keys; each block changes a setting
	 * only when its key is present, and the videos load last, after every setting.
	 */
	static TrackingEffectBase createTrackingVideo(Context context, JSONObject config, String basePath) throws Exception {
			
		FaceEnlargeEyeVideoRenderer teb = new FaceEnlargeEyeVideoRenderer();
		
		teb.setTriggerEvent(parseTriggerEvent(config));
		
		{
			double stepValue = config.optDouble("stepValue");
			if(!Double.isNaN(stepValue)) {
				teb.setEyeEnlargeScale((float)stepValue);
			}
		}
		
		{
			// has() is checked first because optBoolean would return false for a missing key and
			// overwrite the renderer's own default.
			if(config.has("repeat")) {
				teb.setKeepRunning(config.optBoolean("repeat"));
			}
		}
		
		{
			double scaling = config.optDouble("scaling");
			if(!Double.isNaN(scaling)) {
				teb.setEyeDisFactor((float)scaling);
			}
		}
		
		{
			// The hotspot array holds the eye centre as x then y.
			JSONArray hotspot = config.optJSONArray("hotspot");
			if(hotspot != null) {
				teb.setEyeCenter((float)hotspot.optDouble(0), (float)hotspot.optDouble(1));
			}
		}
			
		String[] videos = getVideoPaths(config, basePath);
		teb.loadResources(context, videos);
		return teb;
	}
	
	/**
	 * Sets the trigger, alpha from stepValue and a filter handle only when one was created, then
	 * loads the videos.
	 */
	static TrackingEffectBase createFireworksSprout(Context context, JSONObject config, String basePath) {
		FireworksSproutEffect teb = new FireworksSproutEffect();
		
		teb.setTriggerEvent(parseTriggerEvent(config));
		
		{
			double stepValue = config.optDouble("stepValue");
			if(!Double.isNaN(stepValue)) {
				teb.setAlpha((float)stepValue);
			}
		}
		
		{
			long l = createFilter(config);
			if(l != 0)
				teb.setTimestamp(l);
		}
		
		String[] videos = getVideoPaths(config, basePath);
		teb.loadResources(context, videos);
			
		return teb;
	}
	
	/**
	 * Loads the videos before applying startTime and the display mode.
	 */
	static TrackingEffectBase createMixedVideo(Context context, JSONObject config, String basePath) throws Exception {
		DualVideoEffect teb = new DualVideoEffect();
		
		teb.setTriggerEvent(parseTriggerEvent(config));
		
		String[] videos = getVideoPaths(config, basePath);
		teb.loadResources(context, videos);
			
		if(config.has("startTime")) {
			double startTime = config.optDouble("startTime");
			teb.setStartTime(startTime);
		}
		
		{
			// A non-empty displayMode replaces the trigger event set from "event" above, so the
			// later call wins.
			String displayMode = config.optString("displayMode");
			if(displayMode != null && displayMode.length() != 0) {
				teb.setTriggerEvent(TrackingEffectBase.parseSpriteMode(displayMode));
			}
		}
		return teb;
	}
		
	/**
	 * Loads the images, then reads two JSON side files named by imageConfigs entries 0 and 1 and
	 * turns each into sprite rectangles.
	 */
	static TrackingEffectBase createAnimoneyes(Context context, JSONObject config, String basePath) throws Exception {
		EyeEnlargeEffect teb = new EyeEnlargeEffect();
		
		teb.setTriggerEvent(parseTriggerEvent(config));
		
		String[] imagePaths = getImagePaths(config, basePath);
		teb.unloadResources(context, imagePaths);
		
			
		// Both side-file paths are resolved against the effect folder, like the other resources.
		JSONArray imgConfigArr = config.optJSONArray("imageConfigs");
			
			
		String jsonPath1 = basePath + "/" + imgConfigArr.optString(0);
		String jsonPath2 = basePath + "/" + imgConfigArr.optString(1);
			
		String jsonStr1 = FileUtil.readTextFile(jsonPath1);
		String jsonStr2 = FileUtil.readTextFile(jsonPath2);
	
		JSONObject jsonConfig1 = new JSONObject(jsonStr1);
		JSONObject jsonConfig2 = new JSONObject(jsonStr2);
			
		// The first file's rectangles go to the first argument and the second file's to the
		// second.
		Vector<FrameRect> l = parseSpriteRects(jsonConfig1);
		Vector<FrameRect> r = parseSpriteRects(jsonConfig2);
			
		teb.setFaceLandmarks(l, r);
		return teb;
	}
	
	/**
	 * initDeformer runs before loadDeformer, which receives the whole config and folder; the
	 * filter handle is applied last.
	 */
	private static TrackingEffectBase createFaceDeform(Context context, JSONObject config, String basePath) throws JSONException {
		FaceDeformFilter deformFilter = new FaceDeformFilter();
		deformFilter.initDeformer();
		deformFilter.loadDeformer(context, basePath, config);
		deformFilter.setTimestamp(createFilter(config));
		return deformFilter;
	}
	
	/**
	 * The distortion settings come from loadDistortion, which reads the whole config; the filter
	 * handle is applied afterwards.
	 */
	private static TrackingEffectBase createFaceDistortion(Context context, JSONObject config, String basePath) throws JSONException {
		DistortionFilter distortionFilter = new DistortionFilter();
		distortionFilter.loadDistortion(context, basePath, config);
		distortionFilter.setTimestamp(createFilter(config));
		return distortionFilter;
	}
	
	/**
	 * Builds an event-driven sequence effect; the "audio" and "audioList" keys are each loaded
	 * only when present.
	 */
	static TrackingEffectBase createSequenceEffect(Context context, JSONObject config, String basePath) throws Exception {
		EventRenderEffect er = new EventRenderEffect();
		er.setTriggerEvent(parseTriggerEvent(config));
		
		if(config.has("audio")) {
			er.loadVideoFiles(context, getAudioPaths(config, basePath));
		}
		
		if(config.has("audioList")) {
			er.loadVideoSources(context, basePath, config.optJSONArray("audioList"));
		}
		
		// loadConfig runs after the audio sources are loaded and receives the full config.
		er.loadConfig(context, config, basePath);
		er.setTimestamp(createFilter(config));
		return er;
	}
	
	/**
	 * Image-sequence effect: display mode, fps, loop flag, images, then an optional frame order.
	 */
	static TrackingEffectBase createMultiImage(Context context, JSONObject config, String basePath) throws Exception {
		MultiImageEffect teb = new MultiImageEffect();
		teb.setTriggerEvent(parseTriggerEvent(config));
		
		{
			String displayMode = config.optString("displayMode");
			if(displayMode != null && displayMode.length() != 0) {
				teb.setTriggerEvent(TrackingEffectBase.parseSpriteMode(displayMode));
			}
		}
			
		{
			// The "fps" value goes to setIntensity unchanged as a double.
			double fps = config.optDouble("fps");
			if(!Double.isNaN(fps)) {
				teb.setIntensity(fps);
			}
		}
			
		{
			// Any non-zero "loop" integer counts as true; a missing key reads as 0.
			teb.setMirrored(config.optInt("loop") != 0);
		}
			
		{
			teb.unloadResources(context, getImagePaths(config, basePath));
		}
			
		{
			// Copies the "order" integers into a vector in the same order; an empty or missing
			// array leaves the effect's own ordering unchanged.
			JSONArray order = config.optJSONArray("order");
			if(order != null && order.length() != 0) {
				Vector<Integer> orders = new Vector<Integer>(order.length());
				int i = 0;
				while(i != order.length()) {
					orders.add(order.optInt(i));
					++i;
				}
				teb.setTextureIds(orders);
			}
		}
		return teb;
	}
	
	/**
	 * Runs the shared setup, then applies stepValue as the watermark alpha when it is a number.
	 */
	static TrackingEffectBase createAlienLook(Context context, JSONObject config, String basePath) throws Exception {
		AlienLookFilter teb = new AlienLookFilter();
		
		applyCommonConfig(teb, context, config, basePath);
		
		double intensity = config.optDouble("stepValue");
		if(!Double.isNaN(intensity)) {
			teb.setWatermarkAlpha((float)intensity);
		}
		
		return teb;
	}
	
	/**
	 * Mirror mode is the default; only the exact lowercase string "stretch" selects stretch mode.
	 * The mode must be chosen before init.
	 */
	static TrackingEffectBase createFaceExchange(Context context, JSONObject config, String basePath) throws Exception {
		FaceExchangeRenderer fer = new FaceExchangeRenderer();
	
		{
			final String mode = config.optString("mode");
			FaceExchangeRenderer.ExchangeMode mde = FaceExchangeRenderer.ExchangeMode.ExchangeMode_Mirror;
			
			if(mode != null && !mode.isEmpty()) {
				if(mode.equals("stretch")) {
					mde = FaceExchangeRenderer.ExchangeMode.ExchangeMode_Stretch;
				}
			}
			
			fer.init(mde, context);
		}
		
		fer.setTimestamp(createFilter(config));
		
		return fer;
	}
	
	/**
	 * Builds a face-replacement effect from the first image, choosing one of three renderer setups
	 * by whether the config has 212 face-point numbers, a face mask, or the standard flag.
	 */
	static TrackingEffectBase createFaceReplace(Context context, JSONObject config, String basePath) throws Exception {
		
		final String[] imgPaths = getImagePaths(config, basePath);
		
		// Without an image path, or when the first image fails to decode, the method returns null
		// and no effect is created.
		if(imgPaths == null || imgPaths.length < 1){
			return null;
		}
		
		Bitmap bmp = BitmapFactory.decodeFile(imgPaths[0]);
		if(bmp == null) {
			return null;
		}
		
		TrackingEffectBase teb = null;
		
		// Colour adjustment is on only when the key exists and holds a non-zero integer; it is
		// then passed on as the blur setting.
		boolean colorAdjust = config.has("colorAdjust") && config.optInt("colorAdjust") != 0;
			
		final String featherConfig = config.optString("feature");

		FaceReplaceRenderer.ReplaceMode replaceMode = FaceReplaceRenderer.ReplaceMode.ReplaceMode_AllFeatures;
		// The "feature" key is compared without regard to case; anything other than "noEyes" or
		// "outline" keeps all features.
		if(featherConfig != null && !featherConfig.isEmpty()) {
			if(featherConfig.equalsIgnoreCase("noEyes")) {
				replaceMode = FaceReplaceRenderer.ReplaceMode.ReplaceMode_NoEyeFeatures;
			}
			else if(featherConfig.equalsIgnoreCase("outline")) {
				replaceMode = FaceReplaceRenderer.ReplaceMode.ReplaceMode_OutlineFeatures;
			}
		}
		
		JSONArray arrayPoints = config.optJSONArray("facePoints");

		// 212 numbers are 106 landmark points as x,y pairs; any other length falls through to the
		// mask or standard branch.
		if(arrayPoints != null && arrayPoints.length() == 212) {
		
			final boolean useGlobalMask = config.optInt("useGlobalMask") != 0;
			
			boolean blurMask = colorAdjust;
			// 4 bytes per float times 106 points times 2 coordinates gives 848 bytes.
			int bytes = 4 * 106 * 2;
			
			// 106 points with x and y each, as floats in native byte order
			FloatBuffer facePoints = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder()).asFloatBuffer();
			facePoints.rewind();
			
			// Both factors stay 1.0 unless "pointsScaling" has at least two entries.
			double wScale = 1.0, hScale = 1.0;
			
			{
				JSONArray scaling = config.optJSONArray("pointsScaling");
				
				if(scaling != null && scaling.length() >= 2) {
					wScale = scaling.optDouble(0);
					hScale = scaling.optDouble(1);
				}
			}
			
			// Even indices are x and use wScale, odd indices are y and use hScale; for example
			// scaling [0.5, 2] turns x 100 into 50 and y 30 into 60. The indexed put leaves the
			// buffer position at 0.
			for(int i = 0; i < arrayPoints.length(); ++i) {
				double d = arrayPoints.optDouble(i);
				facePoints.put(i, (float)(d * (i % 2 == 0 ? wScale : hScale)));
			}
			
			// useGlobalMask picks a mask effect that processes the frame at once; otherwise a
			// replace renderer just stores the bitmap and points.
			if(useGlobalMask) {
				FaceMaskEffect fme = new FaceMaskEffect();
				fme.setBlurEnabled(blurMask);
				fme.setReplaceMode(replaceMode);
				fme.processFrame(context, bmp, facePoints);
				teb = fme;
			}
			else {
				FaceReplaceRenderer fr = new FaceReplaceRenderer();
				fr.setBlurEnabled(blurMask);
				fr.setReplaceMode(replaceMode);
				fr.setFaceBitmapAndPoints(bmp, facePoints);
				teb = fr;
			}
		}
		else {
			
			// Used when the point list is missing or not 212 long.
			final String faceMask = config.optString("faceMask");
			final boolean standardConfig = config.optInt("standard") != 0;
			
			if((faceMask != null && !faceMask.isEmpty()) || standardConfig) {
				
				// The standard flag wins when faceMask is also set: the face image goes in the
				// second slot and the first slot gets null.
				if(standardConfig) {
					FaceReplaceRenderer fr = new FaceReplaceRenderer();
					fr.setBlurEnabled(colorAdjust);
					fr.setReplaceMode(replaceMode);
					fr.setFaceBitmaps(null, bmp);
					teb = fr;
				}
				else {
					// The mask file is resolved against the effect folder, and the face image goes
					// in the first slot.
					Bitmap maskBmp = BitmapFactory.decodeFile(basePath + "/" + faceMask);
					FaceReplaceRenderer fr = new FaceReplaceRenderer();
					fr.setBlurEnabled(colorAdjust);
					fr.setReplaceMode(replaceMode);
					fr.setFaceBitmaps(bmp, maskBmp);
					teb = fr;
				}
			}
			else{
					
				// With neither a mask nor the standard flag, the mask effect works from the bitmap
				// alone.
				FaceMaskEffect fme = new FaceMaskEffect();
				fme.setBlurEnabled(colorAdjust);
				fme.setReplaceMode(replaceMode);
				fme.processBitmap(context, bmp);
				teb = fme;
			}
		}
		
		// The filter handle is applied whichever branch built the effect.
		if(teb != null) {
			teb.setTimestamp(createFilter(config));
		}
		
		return teb;
	}
	
	/**
	 * Returns null, after releasing the renderer, when initialize fails; colour adjustment is on
	 * when "colorAdjust" is non-zero.
	 */
	static TrackingEffectBase createScenario(Context context, JSONObject config, String basePath) {
		FaceMaskRenderer fmr = new FaceMaskRenderer();
		if(!fmr.initialize(context, config.optInt("colorAdjust") != 0)) {
			fmr.release();
			return null;
		}
		
		// Only the first "video" path is used, and it is loaded as a tracker model; with no paths
		// the model is not loaded.
		String[] trackFileNames = getVideoPaths(config, basePath);
		if (trackFileNames != null && trackFileNames.length != 0) {
			fmr.loadTrackerModel(context, trackFileNames[0]);
		}
		
		return fmr;
	}
	
	/**
	 * Reads path/config.json and dispatches on its "func" value; returns null when the file is
	 * missing or empty, when "func" matches no branch, or when any step throws.
	 */
	public static TrackingEffectBase loadEffect(Context context, String path) {
		
		TrackingEffectBase teb = null;
		
		// The config file always sits directly inside the effect folder passed as path.
		final String configPath = path + "/config.json";
		String configStr = FileUtil.readTextFile(configPath);
		
		// A null or empty result from the file read stops loading before any JSON parsing.
		if(configStr == null || configStr.length() == 0) {
			Logger.error("wysaid", "Invalid config file!");
			return null;
		}
		
		try{
			JSONObject jsonText = new JSONObject(configStr);
			Logger.info("wysaid", "The config file is: " + jsonText.toString());
		
			// getString throws when "func" is missing, and that lands in the catch below.
			// Lowercasing lets the equals branches match names in any case.
			String func = jsonText.getString("func").toLowerCase();
			
			if(func.equals("playvideo")) {
				teb = createBlendEffect(context, jsonText, path);
			}
			else if(func.equals("trackingvideo")) {
				teb = createTrackingVideo(context, jsonText, path);
			}
			else if(func.equals("fireworkssprout")) {
				teb = createFireworksSprout(context, jsonText, path);
			}
			else if(func.equals("play2mixedvideo")) {
				teb = createMixedVideo(context, jsonText, path);
			}
			else if(func.equals("play2animoneyes")) {
				teb = createAnimoneyes(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("play2MixedVideo_x_Image")) {
				teb = createMixedImage(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("play2MixedVideo_x_Video")) {
				teb = createVideoOverlay(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("playVideo_x_VideoAboveHead")) {
				teb = createVideoAboveHead(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("playVideo_x_imageOnFace")) {
				teb = createImageOnFace(context, jsonText, path);
			}
			else if(func.equals("playimagesequence")) {
				teb = createMultiImage(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("playCycleVideoOnceVideo")) {
				teb = createCycleVideo(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("rainbowSprout")) {
				teb = createRainbowSprout(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("playImageSequenceOnFace")) {
				teb = createImageSequenceOnFace(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("PlayVideo_x_SerialImageAboveFace")) {
				teb = createSerialImageAboveFace(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("SerialImage_x_SerialBackground")) {
				teb = createSerialBackground(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("playImageSequenceAndImage")) {
				teb = createImageSequenceAndImage(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("playSerVideoImage2")) {
				teb = createFaceOverlay(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("serialImageOnFace_x_SerialBackground")) {
				teb = createSerialImageOnFaceBackground(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("imageSequence") || func.equalsIgnoreCase("sequences_videos_mouthopen")) {
				teb = createSequenceEffect(context, jsonText, path);
			}
			else if(func.equals("alienlook")) {
				teb = createAlienLook(context, jsonText, path);
			}
			else if(func.equalsIgnoreCase("playAudio")) {
				teb = createAudioPlayer(context, jsonText, path);
			}
			else if(func.equals("faceexchange")) {
				teb = createFaceExchange(context, jsonText, path);
			}
			else if(func.equals("facereplace")) {
				teb = createFaceReplace(context, jsonText, path);
			}
			else if(func.equals("multi_face_elements")) {
				teb = createMultiFaceElements(context, jsonText, path);
			}
			else if(func.equals("scenario")) {
				teb = createScenario(context, jsonText, path);
			}
			else if(func.equals("headtrigger")) {
				teb = createHeadTrigger(context, jsonText, path);
			}
			else if(func.equals("facedeform")) {
				teb = createFaceDeform(context, jsonText, path);
			}
			else if(func.equals("facedistortion")) {
				teb = createFaceDistortion(context, jsonText, path);
			}
		}
		catch(Throwable e) {
			// Catching Throwable also covers errors from native filter creation or bitmap
			// decoding; teb remains null when a creator throws before its result is assigned.
			Logger.error("wysaid", "Error when reading effect config file: " + (e != null ? (e.getMessage()) : "unknown"));
			if(e != null)
				e.printStackTrace();
		}
		
		// Null means no effect could be built, so callers must check for it.
		return teb;
	}
	
	/**
	 * The trigger event is set before loadSequences, which reads the rest of the config.
	 */
	static TrackingEffectBase createHeadTrigger(Context context, JSONObject config, String basePath) {
		EventSequenceEffect teb = new EventSequenceEffect();
		
		teb.setTriggerEvent(parseTriggerEvent(config));
		teb.loadSequences(context, basePath, config);
		
		return teb;
	}
	
	
	/**
	 * Like the sequence effect, but an optional "faceid_count" is also passed to setRandomCount
	 * before loadConfig.
	 */
	static TrackingEffectBase createMultiFaceElements(Context context, JSONObject config, String basePath) throws JSONException {
		FaceTrackEffect fte = new FaceTrackEffect();
		
		fte.setTriggerEvent(parseTriggerEvent(config));
		
		if(config.has("audio")) {
			fte.loadVideoFiles(context, getAudioPaths(config, basePath));
		}
		
		if(config.has("audioList")) {
			fte.loadVideoSources(context, basePath, config.optJSONArray("audioList"));
		}
		
		// Checked with has() so a missing key does not pass optInt's 0.
		if(config.has("faceid_count")) {
			fte.setRandomCount(config.optInt("faceid_count"));
		}
		
		fte.loadConfig(context, config, basePath);
		fte.setTimestamp(createFilter(config));
		
		return fte;
	}
	
	/**
	 * Sets up a face overlay from a background video plus add-on, hat and nose images, each with
	 * optional scaling and a hotspot offset given as x then y.
	 */
	static TrackingEffectBase createFaceOverlay(Context context, JSONObject config, String basePath) throws Exception {
		FaceOverlayRenderer fte = new FaceOverlayRenderer();
		fte.setTriggerEvent(parseTriggerEvent(config));
		
		{
			double s = config.optDouble("fps");
			if(!Double.isNaN(s))
				fte.setSmoothing(s);
		}
		
		{
			// optBoolean returns false for a missing key, so mirroring is off by default.
			boolean b = config.optBoolean("loop");
			fte.setMirror(b);
		}
		
		{
			double s = config.optDouble("addon_scaling");
			if(!Double.isNaN(s))
				fte.setFaceScale((float)s);
		}
		
		{
			JSONArray offset = config.optJSONArray("addon_hotspot");
			if(offset != null) {
				fte.setFaceOffset((float)offset.optDouble(0), (float)offset.optDouble(1));
			}
		}
		
		{
			// Add-on image paths use the same array-or-string form as the other resources.
			fte.setFaceImages(getPaths(config, basePath + "/", "addon"));
		}
		
		{
			// The background, hat and nose names are each joined to the folder path and loaded.
			final String video = config.optString("background");
			fte.loadVideo(context, basePath + "/" + video);
		}
		
		{
			final String overlay = config.optString("hat");
			fte.loadHeadImage(basePath + "/" + overlay);
		}
		
		{
			double s = config.optDouble("head_scaling");
			if(!Double.isNaN(s))
				fte.setEyeScale((float)s);
		}
		
		{
			JSONArray offset = config.optJSONArray("head_hotspot");
			if(offset != null) {
				fte.setEyeOffset((float)offset.optDouble(0), (float)offset.optDouble(1));
			}
		}
		
		{
			final String overlay = config.optString("nose");
			fte.loadNoseImage(basePath + "/" + overlay);
		}
		
		{
			double s = config.optDouble("nose_scaling");
			if(!Double.isNaN(s))
				fte.setNoseScale((float)s);
		}
		
		{
			JSONArray offset = config.optJSONArray("nose_hotspot");
			if(offset != null) {
				fte.setNoseOffset((float)offset.optDouble(0), (float)offset.optDouble(1));
			}
		}
		
		return fte;
	}
	
	/**
	 * The "audio" paths are passed to the video player's loader.
	 */
	static TrackingEffectBase createAudioPlayer(Context context, JSONObject config, String basePath) throws Exception {
		VideoPlayerEffect vpe = new VideoPlayerEffect();
		vpe.setTriggerEvent(parseTriggerEvent(config));
		vpe.loadVideo(context, getAudioPaths(config, basePath));
		return vpe;
	}
	
	/**
	 * Builds a fading face sprite: fade timings and placement come from optional keys, then the
	 * image sequence and a single overlay image load last.
	 */
	static TrackingEffectBase createImageSequenceAndImage(Context context, JSONObject config, String basePath) throws Exception {
		FadeFaceSprite ffs = new FadeFaceSprite();
		ffs.setTriggerEvent(parseTriggerEvent(config));
		
		{
			double s = config.optDouble("fps");
			if(!Double.isNaN(s))
				ffs.setStrength(s);
		}
		
		{
			// A missing key gives NaN, and NaN > 0.0 is false, so absent, zero and negative
			// timings all keep the defaults.
			double s = config.optDouble("appeartime");
			if(s > 0.0)
				ffs.setFadeInDelay(s);
		}
		
		{
			double s = config.optDouble("disappeartime");
			if(s > 0.0)
				ffs.setFadeOutStart(s);
		}
		
		{
			double s = config.optDouble("appearduration");
			if(s > 0.0)
				ffs.setFadeInDuration(s);
		}
		
		{
			double s = config.optDouble("disappearduration");
			if(s > 0.0)
				ffs.setFadeOutDuration(s);
		}
		
		{
			double s = config.optDouble("scaling");
			if(!Double.isNaN(s))
				ffs.setScaleFactor((float)s);
		}
		
		{
			JSONArray offset = config.optJSONArray("hotspot");
			if(offset != null) {
				ffs.setOffset((float)offset.optDouble(0), (float)offset.optDouble(1));
			}
		}
		
		{
			// The "loop" key is read as a boolean here and passed to setFlipped.
			boolean b = config.optBoolean("loop");
			ffs.setFlipped(b);
		}
		
		{
			String displayMode = config.optString("displayMode");
			if(displayMode != null && displayMode.length() != 0) {
				ffs.setTriggerEvent(TrackingEffectBase.parseSpriteMode(displayMode));
			}
		}
		
		// The sequence images load before the overlay named by "single_image".
		ffs.unloadResources(context, getImagePaths(config, basePath));
		ffs.loadOverlay(context, basePath + "/" + config.optString("single_image"));
		return ffs;
	}
	
	/**
	 * Optional fps, loop, hotspot and scaling are applied before the images load.
	 */
	static TrackingEffectBase createImageSequenceOnFace(Context context, JSONObject config, String basePath) throws Exception {
		FaceSprite fs = new FaceSprite();
		fs.setTriggerEvent(parseTriggerEvent(config));
		
		{
			double s = config.optDouble("fps");
			if(!Double.isNaN(s))
				fs.setStrength(s);
		}
		
		{
			boolean b = config.optBoolean("loop");
			fs.setFlipped(b);
		}
		
		{
			JSONArray o = config.optJSONArray("hotspot");
			if(o != null)
				fs.setOffset((float)o.optDouble(0), (float)o.optDouble(1));
		}
		
		{
			double s = config.optDouble("scaling");
			if(!Double.isNaN(s))
				fs.setScaleFactor((float)s);
		}
		
		fs.unloadResources(context, getImagePaths(config, basePath));
		return fs;
	}
	
	/**
	 * Videos load first; the "imageConfigs" entries are then used as image paths, not parsed as
	 * JSON.
	 */
	static TrackingEffectBase createRainbowSprout(Context context, JSONObject config, String basePath) throws Exception {
		FaceEnlargeRenderer fer = new FaceEnlargeRenderer();
		fer.setTriggerEvent(parseTriggerEvent(config));
		fer.loadResources(context, getVideoPaths(config, basePath));
		
		{
			double s = config.optDouble("stepValue");
			if(!Double.isNaN(s))
				fer.setIntensity((float)s);
		}
		
		fer.unloadResources(context, getPaths(config, basePath + "/", "imageConfigs"));
		return fer;
	}
	
	/**
	 * Loads the videos, then applies optional strength and a hotspot offset given as x then y.
	 */
	static TrackingEffectBase createVideoAboveHead(Context context, JSONObject config, String basePath) throws Exception {
		FireworksSprout fs = new FireworksSprout();
		fs.setTriggerEvent(parseTriggerEvent(config));
		fs.loadResources(context, getVideoPaths(config, basePath));
		
		{
			double s = config.optDouble("stepValue");
			if(!Double.isNaN(s))
				fs.setStrength((float)s);
		}
		
		JSONArray o = config.optJSONArray("hotspot");
		if(o !=  null) {
			fs.setOffset((float)o.optDouble(0), (float)o.optDouble(1));
		}
		return fs;
	}
	
	/**
	 * Unlike the fade sprite, timings here are applied whenever they are numbers, so 0 overrides
	 * the default; images load before videos.
	 */
	static TrackingEffectBase createImageOnFace(Context context, JSONObject config, String basePath) throws Exception {
		VideoSticker vs = new VideoSticker();
		vs.setTriggerEvent(parseTriggerEvent(config));
		
		{
			// appeartime and disappeartime set the start and end times.
			double s = config.optDouble("appeartime");
			if(!Double.isNaN(s))
				vs.setStartTime(s);
		}
		
		{
			double s = config.optDouble("disappeartime");
			if(!Double.isNaN(s))
				vs.setEndTime(s);
		}
		
		{
			double s = config.optDouble("disappearduration");
			if(!Double.isNaN(s))
				vs.setFadeDuration(s);
		}
		
		{
			double s = config.optDouble("scaling");
			if(!Double.isNaN(s))
				vs.setScale(s);
		}
		
		{
			double s = config.optDouble("stepValue");
			if(!Double.isNaN(s))
				vs.setSmoothing((float)s);
		}
		
		{
			JSONArray o = config.optJSONArray("hotspot");
			if(o != null) {
				vs.setOffset((float)o.optDouble(0), (float)o.optDouble(1));
			}
		}
		
		vs.unloadResources(context, getImagePaths(config, basePath));
		vs.loadResources(context, getVideoPaths(config, basePath));
		return vs;
	}
	
	/**
	 * Images then videos are loaded, and the display mode replaces the trigger event set from
	 * "event".
	 */
	static TrackingEffectBase createMixedImage(Context context, JSONObject config, String basePath) throws Exception {
		EyeCenterImageEffect eet = new EyeCenterImageEffect();
		eet.setTriggerEvent(parseTriggerEvent(config));
		
		eet.unloadResources(context, getImagePaths(config, basePath));
		eet.loadResources(context, getVideoPaths(config, basePath));
		
		{
			// The display-mode result replaces the trigger event set above.
			String displayMode = config.optString("displayMode");
			if(displayMode != null)
				eet.setTriggerEvent(TrackingEffectBase.parseSpriteMode(displayMode));
		}
		
		return eet;
	}
	
	/**
	 * Loads the videos, then lets the display mode replace the trigger event.
	 */
	static TrackingEffectBase createVideoOverlay(Context context, JSONObject config, String basePath) throws Exception {
		VideoOverlayEffect vft = new VideoOverlayEffect();
		vft.setTriggerEvent(parseTriggerEvent(config));
		vft.loadResources(context, getVideoPaths(config, basePath));
		
		{
			String displayMode = config.optString("displayMode");
			if(displayMode != null)
				vft.setTriggerEvent(TrackingEffectBase.parseSpriteMode(displayMode));
		}
		
		return vft;
	}
	
	/**
	 * stepValue, when numeric, sets the blend alpha before the videos load.
	 */
	static TrackingEffectBase createCycleVideo(Context context, JSONObject config, String basePath) throws Exception {
		VideoBlendEffect vft = new VideoBlendEffect();
		vft.setTriggerEvent(parseTriggerEvent(config));
		
		{
			double s = config.optDouble("stepValue");
			if(!Double.isNaN(s))
				vft.setBlendAlpha((float)s);
		}
		
		vft.loadResources(context, getVideoPaths(config, basePath));
		return vft;
	}
	
	/**
	 * Applies frame rate, loop, offset, scale and intensity, then loads images and videos.
	 */
	static TrackingEffectBase createSerialImageAboveFace(Context context, JSONObject config, String basePath) throws Exception {
		ImageSequenceSticker ist = new ImageSequenceSticker();
		ist.setTriggerEvent(parseTriggerEvent(config));
		
		{
			double fps = config.optDouble("fps");
			if(!Double.isNaN(fps))
				ist.setFrameRate(fps);
		}
		
		{
			// Only the integer 1 turns looping on; any other value or a missing key turns it off.
			boolean loop = config.optInt("loop") == 1;
			ist.setLoop(loop);
		}
		
		{
			JSONArray hotspot = config.optJSONArray("hotspot");
			if(hotspot != null) {
				ist.setOffset((float)hotspot.optDouble(0), (float)hotspot.optDouble(1));
			}
		}
		
		{
			double scaling = config.optDouble("scaling");
			if(!Double.isNaN(scaling))
				ist.setFaceScale(scaling);
		}
		
		{
			double stepVal = config.optDouble("stepValue");
			if(!Double.isNaN(stepVal))
				ist.setIntensity(stepVal);
		}
		
		ist.unloadResources(context, getImagePaths(config, basePath));
		ist.loadResources(context, getVideoPaths(config, basePath));
		return ist;
	}
	
	/**
	 * Two layers: the first group of keys drives the foreground sequence, the "bg"-prefixed keys
	 * the background sequence.
	 */
	static TrackingEffectBase createSerialBackground(Context context, JSONObject config, String basePath) throws Exception {
		Logger.debug("wysaid", "createTE_SerialImage_x_SerialBackground is invoked");
		MultiTextureRenderer mtr = new MultiTextureRenderer();
		mtr.setTriggerEvent(parseTriggerEvent(config));
		
		{
			// Foreground "fps" goes to setFilterIntensity.
			double fps = config.optDouble("fps");
			if(!Double.isNaN(fps))
				mtr.setFilterIntensity(fps);
		}
		
		{
			// Only the integer 1 enables alpha; any other value disables it.
			mtr.setEnableAlpha(config.optInt("loop") == 1);
		}
		
		{
			String mode = config.optString("displayMode");
			if(mode != null)
				mtr.setTriggerEvent(TrackingEffectBase.parseSpriteMode(mode));
		}
		
		// Foreground images load before the background keys are read.
		mtr.unloadResources(context, getImagePaths(config, basePath));
		
		{
			double fps = config.optDouble("bgfps");
			if(!Double.isNaN(fps))
				mtr.setFaceIntensity(fps);
		}
		
		{
			// Only "bgloop" equal to 1 turns flipping on.
			mtr.setFlipped(config.optInt("bgloop") == 1);
		}
		
		{
			String mode = config.optString("bgdisplayMode");
			// The background display mode goes to setOutputBinder, not to the trigger event.
			if(mode != null)
				mtr.setOutputBinder(TrackingEffectBase.parseSpriteMode(mode));
		}
		
		
		// Background images come from the "bgimage" key and are loaded only when present.
		final String[] faceBgFiles = getBackgroundPaths(config, basePath);
		if(faceBgFiles != null)
			mtr.loadFaceSources(faceBgFiles);
		return mtr;
	}
	
	/**
	 * Same foreground/background split as createSerialBackground, but the background display mode
	 * replaces the trigger event.
	 */
	static TrackingEffectBase createSerialImageOnFaceBackground(Context context, JSONObject config, String basePath) throws Exception {
		ImageOverlayRenderer ior = new ImageOverlayRenderer();
		ior.setTriggerEvent(parseTriggerEvent(config));
		
		{
			double s = config.optDouble("fps");
			if(!Double.isNaN(s))
				ior.setSmoothing(s);
		}
		
		// Only "loop" equal to 1 turns mirroring on.
		ior.setMirror(config.optInt("loop") == 1);
		
		{
			JSONArray hotspot = config.optJSONArray("hotspot");
			if(hotspot != null) {
				ior.setOffset((float)hotspot.optDouble(0), (float)hotspot.optDouble(1));
			}
		}
		
		{
			double s = config.optDouble("scaling");
			if(!Double.isNaN(s))
				ior.setScale(s);
		}
		
		ior.unloadResources(context, getImagePaths(config, basePath));
		
		{
			double s = config.optDouble("bgfps");
			if(!Double.isNaN(s))
				ior.setSecondarySmoothing(s);
		}
		
		ior.setFlipped(config.optInt("bgloop") == 1);
		
		{
			// This replaces the trigger event set from "event" at the start.
			String mode = config.optString("bgdisplayMode");
			if(mode != null)
				ior.setTriggerEvent(TrackingEffectBase.parseSpriteMode(mode));
		}
		
		// Background images load last and only when "bgimage" is present.
		final String[] bgImages = getBackgroundPaths(config, basePath);
		if(bgImages != null)
			ior.loadFaceImages(bgImages);
		return ior;
	}
}
