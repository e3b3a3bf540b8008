/*
 * Keeps one texture-coordinate buffer per tile, so the one texture drawn on the inherited quad can
 * show any rectangle of it. A tile's number is its position in the list. drawTile binds the
 * texture and draws six indexed vertices using the chosen tile's coordinates.
 */
package com.zalraro.slot;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GlSpriteSheet extends GlSprite
{
	ArrayList<FloatBuffer> textureBuffers;
	
	public GlSpriteSheet(GlTexture texture)
	{
		super(texture);
		textureBuffers = new ArrayList<FloatBuffer>();
	}
	
	public GlSpriteSheet(GlTexture texture, int uniformTilesperSide)
	{
		super(texture);
		textureBuffers = new ArrayList<FloatBuffer>();
		mapUniformTiles(uniformTilesperSide);
	}

	public void drawTile(GL10 gl, int tileNumber)
	{
		texture.bind(gl);
		
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertexBuffer);

		// An out-of-range tile number throws from the list lookup.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffers.get(tileNumber));
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
	}
	
	public void drawTileAt(GL10 gl, int tileNumber, float x, float y, float scaleX, float scaleY)
	{
		gl.glPushMatrix();

		gl.glTranslatef(x, y, 0.0f);
		gl.glScalef(scaleX, scaleY, 1.0f);
		
		drawTile(gl, tileNumber);
		
		gl.glPopMatrix();
	}
	
	public int addTile(float left, float right, float top, float bottom)
	{
		// These six pairs are read through the same indices as the inherited vertex buffer, so
		// their order must match that buffer.
		float textureCoords[] = {	left, 	top,
									right, 	bottom,
									right, 	top,
									left, 	top,
									left, 	bottom,
									right, 	bottom };		

		// Uses 4 bytes per float in native order, since GL reads the buffer from native memory;
		// position(0) rewinds it for reading.
		ByteBuffer tbb = ByteBuffer.allocateDirect(textureCoords.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		FloatBuffer textureBuffer = tbb.asFloatBuffer();
		textureBuffer.put(textureCoords);
		textureBuffer.position(0);
		
		textureBuffers.add(textureBuffer);
		
		// Return the index of this tile
		return textureBuffers.size() - 1;
	}
	
	public void mapUniformTiles(int tilesAlongEachAxis)
	{
		// With 4 tiles per axis the step is 0.25 and tiles are added row by row, so tile 5 is x 1,
		// y 1 and spans 0.25 to 0.5 on both axes.
		float stepSize = 1.0f / tilesAlongEachAxis;

		for(int y = 0; y < tilesAlongEachAxis; y++)
		{
			for(int x = 0; x < tilesAlongEachAxis; x++)
			{
				addTile(x * stepSize, (x + 1) * stepSize, y * stepSize, (y + 1) * stepSize);
			}
		}
	}
}
