/*
 * Keeps direct buffers of positions, texture coordinates and indices; draw binds the texture,
 * points GL at the buffers and draws both triangles in one indexed call. setCoords swaps only the
 * positions, so the whole texture stays mapped to whatever rectangle is set, and drawAt wraps draw
 * in a pushed matrix so its translate and scale end with it.
 */
package com.zalraro.slot;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

// A textured quad, the unit square unless setCoords places it; drawn as two triangles
// in the vertex order of GlSpriteSheet.addTile's texture coordinates
public class GlSprite
{
	GlTexture texture;
	FloatBuffer mVertexBuffer;
	FloatBuffer mTextureBuffer;
	ByteBuffer mIndexBuffer;

	public GlSprite(GlTexture texture)
	{
		this.texture = texture;
		setCoords(0, 0, 1, 1);
		mTextureBuffer = quad(0, 0, 1, 1);

		mIndexBuffer = ByteBuffer.allocateDirect(6);
		// One byte per index matches GL_UNSIGNED_BYTE in draw; position(0) lets GL read from the
		// first index.
		mIndexBuffer.put(new byte[] { 0, 1, 2, 3, 4, 5 });
		mIndexBuffer.position(0);
	}

	public void setCoords(float left, float top, float right, float bottom)
	{
		mVertexBuffer = quad(left, top, right, bottom);
	}

	static FloatBuffer quad(float left, float top, float right, float bottom)
	{
		// Triangles (left,top)(right,bottom)(right,top) and (left,top)(left,bottom)(right,bottom)
		// share the diagonal.
		float coords[] = {	left, 	top,
							right, 	bottom,
							right, 	top,
							left, 	top,
							left, 	bottom,
							right, 	bottom };

		// 12 floats of 4 bytes give 48 bytes, in native order because GL reads the raw memory.
		ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = bb.asFloatBuffer();
		buffer.put(coords);
		buffer.position(0);
		return buffer;
	}

	public void draw(GL10 gl)
	{
		texture.bind(gl);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
	}

	public void drawAt(GL10 gl, float x, float y, float scaleX, float scaleY)
	{
		gl.glPushMatrix();

		gl.glTranslatef(x, y, 0.0f);
		gl.glScalef(scaleX, scaleY, 1.0f);

		draw(gl);

		gl.glPopMatrix();
	}
}
