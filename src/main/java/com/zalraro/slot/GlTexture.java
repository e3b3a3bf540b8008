/*
 * Decodes the resource, takes a new texture name, sets linear filtering and edge clamping, uploads
 * the pixels and frees the bitmap; bind then selects that name before drawing, and releaseTexture
 * deletes it. Until loading, textureId is 0, so bind selects the default texture.
 */
package com.zalraro.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

// A drawable resource uploaded as an OpenGL texture; loads and releases run on the GL thread
public class GlTexture
{
	int resourceId;
	int textureId = 0;

	public GlTexture(int resourceId)
	{
		this.resourceId = resourceId;
	}

	public void loadGLTexture(GL10 gl, Context context)
	{
		loadGLTexture(gl, context, false);
	}

	// The stripped version is the low-res graphics: the bitmap decoded at half its size
	public void loadGLTexture(GL10 gl, Context context, boolean strippedVersion)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// No density scaling, so the texture keeps the image's stored pixel size.
		options.inScaled = false;
		// A sample size of 2 halves each side, so 512x256 decodes as 256x128.
		options.inSampleSize = strippedVersion ? 2 : 1;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

		int[] temp = new int[1];
		gl.glGenTextures(1, temp, 0);
		textureId = temp[0];

		// glTexParameterf acts on the bound texture, so binding must come first.
		bind(gl);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	public void bind(GL10 gl)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void releaseTexture(GL10 gl)
	{
		gl.glDeleteTextures(1, new int[] { textureId }, 0);
		textureId = 0;
	}
}
