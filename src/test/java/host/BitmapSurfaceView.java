package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * SurfaceView shadow for the host: the holder draws into a screen-sized bitmap, the callbacks run
 * when the view is attached, and the last posted frame is kept.
 */
@Implements(SurfaceView.class)
public class BitmapSurfaceView extends ShadowSurfaceView {
	private final List<SurfaceHolder.Callback> callbacks = new ArrayList<SurfaceHolder.Callback>();
	private Bitmap back, frame;

	private final SurfaceHolder holder = new SurfaceHolder() {
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Canvas lockCanvas() {
			return back == null ? null : new Canvas(back);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (BitmapSurfaceView.this) {
				// drawn over one bitmap: a new copy each frame left gigabytes of native memory to the collector
				if (frame == null) {
					frame = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
				}
				frame.eraseColor(0);
				new Canvas(frame).drawBitmap(back, 0, 0, null);
			}
		}

		public Rect getSurfaceFrame() {
			return back == null ? new Rect() : new Rect(0, 0, back.getWidth(), back.getHeight());
		}

		public Surface getSurface() {
			return null;
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		back = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(callbacks)) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, 0, dm.widthPixels, dm.heightPixels);
		}
	}

	/** A copy of the last posted frame, or null before the first. */
	public synchronized Bitmap frame() {
		return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
	}
}
