/*
 * Builds and draws a textured polyline on a GL10 surface. addPoint collects points, and
 * buildLineQuads turns each consecutive pair into a quad offset sideways by lineWidth, then mitres
 * neighbouring quads so their edges meet. Clip boxes added afterwards can trim quad corners that
 * fall inside them through applyClipBoxes. draw renders the quads with one texture held in static
 * state and then draws payboxSprite over each clip box. initGl must have run on the same GL
 * context before draw, because draw binds the static textureId that it sets.
 */
package com.zalraro.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class OpenGlPayline {
	private ArrayList<LineQuad> lineQuads;
	private int numLineQuads = 0;
	/**
	 * Each corner sits this far on either side of the centre line, so the stroke is twice this
	 * wide before the x correction.
	 */
	private float lineWidth = 0.011f;
	
	private ArrayList<Point> points = new ArrayList<Point>();
	/**
	 * Only the x part of the sideways offset is divided by this.
	 */
	private float aspectRatio;
	private ArrayList<RectF> clipBoxes;
	private GlSprite payboxSprite;
	
	public OpenGlPayline(float aspectRatio, GlSprite payboxSprite) {
		this.aspectRatio = aspectRatio;
		clipBoxes = new ArrayList<RectF>();
		this.payboxSprite = payboxSprite;
	}
	
	public void addPoint(float x, float y) {
		points.add(new Point(x,y));
	}
	
	public void addClipBox(RectF r) {
		clipBoxes.add(r);
	}
	
	/**
	 * Every box is applied to every quad in turn, so a corner moved by one box can be moved again
	 * by a later one.
	 */
	public void applyClipBoxes() {
		int numClipBoxes = clipBoxes.size();
		for (int i=0;i<numLineQuads;i++) {
			LineQuad lineQuad = lineQuads.get(i);
			for (int j=0;j<numClipBoxes;j++) {
				RectF box = clipBoxes.get(j); 
				clipLineQuadToBox(lineQuad, box);
			}
		}		
	}
	
	/**
	 * Moves each corner that lies inside the box to where its long edge crosses the box border;
	 * corners 0 and 3 share one edge, corners 1 and 2 the other. When both ends of an edge are
	 * inside, normally no crossing is found and they stay put.
	 */
	protected void clipLineQuadToBox(LineQuad l, RectF box) {
		Point p;
		boolean altered = false;
		if (box.contains(l.verts[0],l.verts[1])) {
			p = lineBoxIntersection(l.verts[0],l.verts[1],l.verts[6],l.verts[7],box);
			if (p!=null) {
				l.verts[0] = p.x;
				l.verts[1] = p.y;
				altered = true;
			}
		}
		if (box.contains(l.verts[6],l.verts[7])) {
			p = lineBoxIntersection(l.verts[0],l.verts[1],l.verts[6],l.verts[7],box);
			if (p!=null) {
				l.verts[6] = p.x;
				l.verts[7] = p.y;
				altered = true;
			}
		}
		if (box.contains(l.verts[2],l.verts[3])) {
			p = lineBoxIntersection(l.verts[2],l.verts[3],l.verts[4],l.verts[5],box);
			if (p!=null) {
				l.verts[2] = p.x;
				l.verts[3] = p.y;
				altered = true;
			}
		}
		if (box.contains(l.verts[4],l.verts[5])) {
			p = lineBoxIntersection(l.verts[2],l.verts[3],l.verts[4],l.verts[5],box);			
			if (p!=null) {
				l.verts[4] = p.x;
				l.verts[5] = p.y;
				altered = true;
			}
		}
		// draw reads only the buffer, so edits to verts show up only after it is rebuilt.
		if (altered) 
			l.buildVertexBuffer();
	}
	
	/**
	 * Tests the edges top, right, bottom, left and returns the first crossing found, not the
	 * nearest, or null if there is none.
	 */
	protected Point lineBoxIntersection(float x1, float y1, float x2, float y2, RectF box) {
		Point p;
		
		p = getLineIntersection(x1, y1, x2, y2, box.left, box.top, box.right, box.top, true);
		if (p==null) {
			p = getLineIntersection(x1, y1, x2, y2, box.right, box.top, box.right, box.bottom, true);
			if (p==null) {
				p = getLineIntersection(x1, y1, x2, y2, box.right, box.bottom, box.left, box.bottom, true);
				if (p==null) {
					p = getLineIntersection(x1, y1, x2, y2, box.left, box.bottom, box.left, box.top, true);
					if (p==null) return null;
				}
			}
		}
		return p;
	}
	
	/**
	 * Replaces lineQuads on every call; with fewer than two points the new list stays empty.
	 */
	public void buildLineQuads() {
		lineQuads = new ArrayList<LineQuad>();
		Point currentPoint, lastPoint;
		int numPoints = points.size();
		if (numPoints<2)
			return;
		lastPoint = points.get(0);
		for(int i=1;i<numPoints;i++) {
			currentPoint = points.get(i);
			double lineAngle = 0;
			float dy;
			
			dy = currentPoint.y - lastPoint.y;
			float dx = currentPoint.x - lastPoint.x;
			// atan2 takes (dx, dy) here, so the angle is measured from the y axis; a horizontal
			// segment leaves it at 0.
			if (dy!=0)
				lineAngle = Math.atan2(dx, dy);
			// Example: from (0,0) to (1,0), lineAngle is 0, tanAngle is pi/2, cos is 0 and sin is
			// 1, so the corners become (0,0.011), (0,-0.011), (1,-0.011) and (1,0.011).
			double tanAngle = lineAngle + Math.PI/2.0;
			double cos = Math.cos(tanAngle) / aspectRatio;
			double sin = Math.sin(tanAngle);
			float x1,y1,x2,y2,x3,y3,x4,y4;
			
			x1 = (float) (lastPoint.x + lineWidth * cos);
			y1 = (float) (lastPoint.y + lineWidth * sin);
			
			x2 = (float) (lastPoint.x - lineWidth * cos);
			y2 = (float) (lastPoint.y - lineWidth * sin);
			
			x3 = (float) (currentPoint.x - lineWidth * cos);
			y3 = (float) (currentPoint.y - lineWidth * sin);

			x4 = (float) (currentPoint.x + lineWidth * cos);
			y4 = (float) (currentPoint.y + lineWidth * sin);

			// Corners 0 and 3 carry texture t=1 and corners 1 and 2 carry t=0. Angles outside
			// (-pi/2, pi/4) swap the sides, so the other side gets t=1.
			if (lineAngle<PI_4 && lineAngle>-PI_2)
				lineQuads.add(new LineQuad(x1,y1,x2,y2,x3,y3,x4,y4));
			else
				lineQuads.add(new LineQuad(x2,y2,x1,y1,x4,y4,x3,y3));
				
			lastPoint = currentPoint;
		}
		numLineQuads = lineQuads.size();
		connectLineQuads();
	}
	
	/**
	 * Joins each quad to the one before it, so each interior joint is mitred exactly once.
	 */
	protected void connectLineQuads() {
		if (lineQuads.size() < 2)
			return;
		LineQuad last = lineQuads.get(0);
		LineQuad current;
		for (int i=1;i<numLineQuads;i++) {
			current = lineQuads.get(i);
			current.joinEndPointsWith(last);
			last = current;			
		}
		
	}
	
	/**
	 * One stroke segment: verts holds start side A, start side B, end side B and end side A as x,y
	 * pairs, drawn as triangles 0-1-2 and 0-2-3.
	 */
	class LineQuad {
		float verts[];
		FloatBuffer textureBuffer;
		FloatBuffer vertexBuffer;
		ByteBuffer indexBuffer;
		
		public LineQuad(float x1, float y1, float x2, float y2,
						float x3, float y3, float x4, float y4) {
			
			verts = new float[] {x1,y1,x2,y2,x3,y3,x4,y4};
			float[] texCoords = new float[] {1,1,1,0,0,0,0,1};
			byte[] indices = new byte[] {0,1,2,0,2,3};
			
			buildVertexBuffer();
			
			// GL reads from these buffers, so they are direct and in native byte order. They are
			// rewound after put so reading begins at the first value.
			ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
			tbb.order(ByteOrder.nativeOrder());
			textureBuffer = tbb.asFloatBuffer();
			textureBuffer.put(texCoords);
			((Buffer) textureBuffer).position(0);
			
			indexBuffer = ByteBuffer.allocateDirect(indices.length);
			indexBuffer.put(indices);
			((Buffer) indexBuffer).position(0);			
		}
		
		public void draw(GL10 gl) {
			gl.glVertexPointer(2,GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, indexBuffer);		
		}
	
		/**
		 * Allocates a fresh buffer on each call; any code that edits verts must call this
		 * afterwards.
		 */
		void buildVertexBuffer() {
			ByteBuffer vbb = ByteBuffer.allocateDirect(verts.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
			vertexBuffer.put(verts);
			((Buffer) vertexBuffer).position(0);						
		}
		
		/**
		 * Extends each side edge of this quad and of neighbor (the previous quad) as an infinite
		 * line. Where matching sides meet, that point replaces this quad's start corner and
		 * neighbor's end corner. Parallel edges give null and leave the corners as they were.
		 */
		void joinEndPointsWith(LineQuad neighbor) {
			Point p;
			float x1,y1,x2,y2,x3,y3,x4,y4;
			x1 = verts[0];
			y1 = verts[1];
			x2 = verts[6];
			y2 = verts[7];
			x3 = neighbor.verts[0];
			y3 = neighbor.verts[1];
			x4 = neighbor.verts[6];
			y4 = neighbor.verts[7];
			p = OpenGlPayline.this.getLineIntersection(x1, y1, x2, y2, x3, y3, x4, y4);
			if (p!=null) {
				verts[0] = p.x;
				verts[1] = p.y;
				neighbor.verts[6] = p.x;
				neighbor.verts[7] = p.y;				
			} 

			x1 = verts[2];
			y1 = verts[3];
			x2 = verts[4];
			y2 = verts[5];
			x3 = neighbor.verts[2];
			y3 = neighbor.verts[3];
			x4 = neighbor.verts[4];
			y4 = neighbor.verts[5];
			p = OpenGlPayline.this.getLineIntersection(x1, y1, x2, y2, x3, y3, x4, y4);
			if (p!=null) {
				verts[2] = p.x;
				verts[3] = p.y;
				neighbor.verts[4] = p.x;
				neighbor.verts[5] = p.y;				
			}
			
			buildVertexBuffer();
			neighbor.buildVertexBuffer();
		}
	}
	
	class Point {
		float x;
		float y;
		Point(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
	
	protected Point getLineIntersection(float x1, float y1, float x2, float y2,
										float x3, float y3, float x4, float y4) {
		return getLineIntersection(x1, y1, x2, y2, x3, y3, x4, y4, false);
	}
	
	/**
	 * ua is the fraction along the first segment and ub the fraction along the second. denom is 0
	 * for parallel or collinear lines, which return null. Example: (0,0)-(2,0) against
	 * (1,-1)-(1,1) gives denom 4, ua 0.5, ub 0.5 and the point (1,0).
	 */
	protected Point getLineIntersection(float x1, float y1, float x2, float y2,
										float x3, float y3, float x4, float y4,
										boolean constrainToSegment) {
		
		float denom = ((y4 - y3) * (x2 - x1)) - ((x4 - x3) * (y2 - y1));
		if (denom==0)
			return null;

		float uaNumer = ((x4 - x3) * (y1 - y3)) - ((y4 - y3) * (x1 - x3));
		float ua = uaNumer / denom;
		
		if (constrainToSegment) {
			if (ua<0 || ua>1)
				return null;
			float ub = ((x2 - x1) * (y1 - y3)) - ((y2 - y1) * (x1 - x3));
			ub /= denom;
			if (ub<0 || ub>1)
				return null;
		}
			
		float x = x1 + (ua * (x2 - x1));
		float y = y1 + (ua * (y2 - y1));
		
		return new Point(x,y);
	}
	
	/**
	 * Pay boxes are drawn after the quads. The single payboxSprite is reused by resetting its
	 * coordinates for each box.
	 */
	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		int i;
		for (i=0;i<numLineQuads;i++) {
			lineQuads.get(i).draw(gl);
		}
		
		int numPayBoxes = clipBoxes.size();
		for (i=0;i<numPayBoxes;i++) {
			RectF box = clipBoxes.get(i);
			payboxSprite.setCoords(box.left,box.top,box.right,box.bottom);
			payboxSprite.draw(gl);
		}
	}
	
	  static private int textureId;
	  static private int resourceId =  R.drawable.payline;
	  
	  public static void initGl(GL10 gl, Context context) {
		  loadGLTexture(gl, context);
	  }
	  
	  /**
	   * The stream is closed in finally even if decoding throws, and a failure to close is
	   * ignored.
	   */
	  static void loadGLTexture(GL10 gl, Context context) {
	      // loading texture
			InputStream is = context.getResources().openRawResource(resourceId);
			
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch(IOException e) {
					// Ignore.
				}   
			}
			
			int[] temp=new int[1];
		    
		    // The one generated name goes into static textureId, so every payline draws with the
		    // texture from the latest call.
		    gl.glGenTextures(1, temp, 0);
		    textureId=temp[0];
		    
		    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		    
		    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S , GL10.GL_CLAMP_TO_EDGE);
		    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T , GL10.GL_CLAMP_TO_EDGE);
			
		    // The bitmap is recycled straight after upload, since GL then holds its own copy of
		    // the pixels.
		    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		    
		    bitmap.recycle();   
	    
	  }
	/**
	 * These are static, so they are set when the class initializes and are ready for
	 * buildLineQuads above.
	 */
	private static float PI_2 = (float) (Math.PI/2.0);
	private static float PI_4 = (float) (Math.PI/4.0);


	/**
	 * Removes only the boxes; corners already trimmed stay clipped until buildLineQuads rebuilds
	 * the quads.
	 */
	public void clearClipBoxes() {
		clipBoxes.clear();		
	}
	
}
