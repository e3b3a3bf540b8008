// Stand-in for the device's renderer: Robolectric's GLSurfaceView never calls its Renderer. This shadow runs
// the Renderer on its own thread as GLSurfaceView does, against a GL10 that draws nothing and hands out
// texture names.
package renderer;

import android.app.Application;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	@RealObject private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private boolean paused;
	private boolean renderRequested = true;
	private int textureNames;
	// the application of the run; the next test replaces it, and the renderer then stops
	private Application application;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		// Each call starts another thread; GLSurfaceView throws IllegalStateException when
		// setRenderer is called twice.
		this.renderer = renderer;
		application = RuntimeEnvironment.application;
		Thread thread = new Thread(this::run, "GLThread");
		thread.setDaemon(true);
		thread.start();
	}

	@Implementation
	protected synchronized void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		notifyAll();
	}

	@Implementation
	protected synchronized int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected synchronized void requestRender() {
		renderRequested = true;
		notifyAll();
	}

	@Implementation
	protected synchronized void onPause() {
		paused = true;
	}

	@Implementation
	protected synchronized void onResume() {
		paused = false;
		notifyAll();
	}

	private void run() {
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this::gl);
		try {
			while (view.getWidth() == 0 || view.getHeight() == 0) {
				if (RuntimeEnvironment.application != application)
					return;
				Thread.sleep(10);
			}
			// The EGLConfig is null and onSurfaceChanged runs only once; GLSurfaceView passes its
			// chosen config and reports each later resize.
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
			while (RuntimeEnvironment.application == application) {
				synchronized (this) {
					while (paused || (renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY && !renderRequested)) {
						wait();
					}
					renderRequested = false;
				}
				renderer.onDrawFrame(gl);
				Thread.sleep(16);
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	private Object gl(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (int) args[0]; i++) {
				names[(int) args[2] + i] = ++textureNames;
			}
		}
		return method.getReturnType() == int.class ? 0 : null;
	}
}
