package com.gi.playinglibrary.core.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.SurfaceHolder;

import com.gi.playinglibrary.core.utils.FrameRateLimiter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A Thread to render Animations. This class is abstract, and must be extended in order to perform actual 
 * drawing on a canvas.
 * 
 */
public abstract class AnimationThread extends Thread {


	private final Resources resources;
	private RecordingSession view;
	private SurfaceHolder holder;
	private FrameRateLimiter frameTimer;
	private int frameIndex = -1;
	private List pendingBitmaps;
	private Bitmap currentBitmap;
	private int fps;
	private boolean running = false;
	private Integer resourceId;
	private BitmapFactory.Options decodeOptions;
	private int density;
	/**
	 * Counts the frames drawn since pendingBitmaps was last recycled.
	 */
	private int framesSinceRecycle;
	/**
	 * A value of 0 means not computed yet. drawFrame derives it from the first frame and the view
	 * size.
	 */
	private int sampleSize;
	private Matrix scaleMatrix;

	/**
	 * 
	 * @param view
	 *            the view used by the thread.
	 * @param holder
	 *            the SurfaceHolder used to lock the Canvas
	 * @param context
	 *            The context
	 * @param resourceId
	 *            The resourceId of the first image to initialize the view
	 * @param fps
	 *            the frames per second to paint
	 */
	public AnimationThread(RecordingSession view, SurfaceHolder holder, Context context, Integer resourceId, int fps) {

		// The first frame is decoded here at full size. Drawing starts only when run is called.
		this.view = view;
		this.resourceId = resourceId;

		this.resources = context.getResources();
		this.holder = holder;
		this.currentBitmap = BitmapFactory.decodeResource(this.resources, resourceId);
		this.fps = fps;
		this.sampleSize = 0;
		this.pendingBitmaps = new ArrayList();
		this.framesSinceRecycle = 0;
		this.density = context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * Sets the frames per second used to render the next frames
	 * @param fps
	 */
	public final void setFps(int fps) {
		// Also retunes a limiter that is already running. Before run starts, the new rate is used
		// when the limiter is created.
		this.fps = fps;
		if (this.frameTimer != null) {
			this.frameTimer.setFps(fps);
		}
	}

	/**
	 * Stops/Starts the thread
	 * @param running
	 */
	public final void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Returns true of the view is set to looping the current animation
	 * @return
	 */
	protected boolean isLooping() {
		return view.looping;
	}

	/**
	 * Returns true if the thread is set to keep rendering frames
	 * @return
	 */
	public final boolean isRunning() {
		return this.running;
	}
	
	
	private void drawFrame(Canvas c) {
		
		// A view that does not downsample its frames skips the size measuring and decodes at
		// sample size 1.
		if (!view.downsampleFrames) sampleSize = 1;

		// Past the last frame, a looping view jumps back to loopFrame. Otherwise finished is set,
		// and the else branch below reloads the animation unless it is stopped.
		if (view.currentFrame >= view.frameTotal) {
			// Animation reached its end
			if (this.isLooping()) {
				// If looping...
				view.currentFrame = view.loopFrame;
			} else {
				// Else, stop animation
				view.finished = true;
			}
		}

		// Load the view frame bitmap, resize and draw on the view canvas 
		if (!view.finished && !view.stopped) {
			Integer currentImageId = (Integer) view.frameIds.get(view.currentFrame);
			try {
				// This is measured once. Until the view has a nonzero size, sampleSize stays 0 and
				// decodeOptions stays null, so frames decode with default options.
				if (sampleSize == 0) {
					int width = view.getWidth();
					int height = view.getHeight();

					if (width > 0 && height > 0) {
						Resources res = resources;
						int imageId = currentImageId.intValue();
						density = res.getDisplayMetrics().densityDpi;

						// Get the dimensions of the bitmap
						final BitmapFactory.Options optionsJustBounds = new BitmapFactory.Options();
						optionsJustBounds.inJustDecodeBounds = true;
					  
						BitmapFactory.decodeResource(res, imageId, optionsJustBounds);

						// Both ratios round up and the larger one wins. For example, a 1000x600
						// image in a 480x320 view gives widthRatio ceil(2.08)=3 and heightRatio
						// ceil(1.875)=2, so 3 is used.
						int heightRatio = (int) Math.ceil((float)optionsJustBounds.outHeight / (float)height);
						int widthRatio = (int) Math.ceil((float)optionsJustBounds.outWidth / (float)width);
					
						if (heightRatio <= 1 && widthRatio <= 1) {
							optionsJustBounds.inSampleSize = 1;
						} else if (heightRatio > widthRatio) {
							optionsJustBounds.inSampleSize = heightRatio;
						} else {
							optionsJustBounds.inSampleSize = widthRatio;
						}
						sampleSize = optionsJustBounds.inSampleSize;
						decodeOptions = new BitmapFactory.Options();
						decodeOptions.inSampleSize = sampleSize;
						// Source and target density are equal, so no density scaling happens; only
						// inSampleSize shrinks the image.
						decodeOptions.inTargetDensity = density;
						decodeOptions.inDensity = density;
						decodeOptions.inScaled = true;
					}
				} else if (decodeOptions == null) {
					decodeOptions = new BitmapFactory.Options();
					decodeOptions.inSampleSize = sampleSize;
					decodeOptions.inTargetDensity = density;
					decodeOptions.inDensity = density;
					decodeOptions.inScaled = true;
				}

				currentBitmap = BitmapFactory.decodeResource(resources, currentImageId.intValue(), decodeOptions);
				
				// avoid creating unecessary objects on draw method
				if (scaleMatrix == null) {
					Matrix matrix = new Matrix();
					float viewWidth = view.getWidth();
					float viewHeight = view.getHeight();
			
					matrix.setScale(
								viewWidth / currentBitmap.getWidth(),
								viewHeight / currentBitmap.getHeight(),
								0, 0);
					
					this.scaleMatrix = matrix;
					
				}
			  
				c.drawBitmap(currentBitmap, scaleMatrix, null);
				// While recording, each drawn frame id is logged and recordedFrameCount grows by one
				// per frame.
				if (RecordingSession.recording) {
					view.recordedIds.add(currentImageId);
					RecordingSession.recordedFrameCount ++;
				}
				
				// Drawn bitmaps are held until the fifth frame, then all five are recycled
				// together. None of them may be used after that.
				pendingBitmaps.add(currentBitmap);
				
				// Recycle the decoded bitmaps every five frames
				framesSinceRecycle++;
				if (framesSinceRecycle == 5) {
					Iterator it = pendingBitmaps.iterator();
					while (it.hasNext()) {
						Bitmap bm = (Bitmap) it.next();
						bm.recycle();
					}
					pendingBitmaps.clear();
					framesSinceRecycle = 0;
				}
				
			} catch (Exception e) {
				// A failed decode or draw still advances currentFrame below, so one bad image does
				// not stall the animation.
				Log.e("BasicView", "doDraw() failed! . Image id: " + currentImageId);
				if (currentBitmap != null && !currentBitmap.isRecycled()) {
					currentBitmap.recycle();
				}				
			}
			view.currentFrame++;
		} else {
			if (!view.stopped) {
				view.currentFrame = 0;
				view.loadAnimation(view.animationName); // Start again animation, if limit reached and not stoped
			}
		}
	}

	@Override
	public void run() {
		Canvas canvas = null;

		boolean doTick = true;
		
		frameTimer = new FrameRateLimiter(this.fps);
	
		// Each time the thread starts, recordedIds is replaced with a new empty list.
		this.view.recordedIds = new ArrayList<Integer>();
		// The running flag is checked once per pass, so the loop exits only after
		// setRunning(false).
		while (running) {
			if (doTick) {
				try {
					// The canvas can be null when the surface is not available. The finally block
					// posts only a non-null canvas. Drawing holds the holder's monitor for the
					// whole frame.
					canvas = holder.lockCanvas(null);
					// Synchronization of rendering process
					synchronized (holder) {

						drawFrame(canvas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						// Do not leave the surface unlocked
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			// When tick returns false, the next pass skips drawing.
			doTick = frameTimer.tick();
		}
	}

}
