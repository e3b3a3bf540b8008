package com.zalraro.slot;

import android.content.Context;
import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

// One of the 25 lines: the row it takes on each reel (2 the top, 1 the middle, 0 the bottom)
public class Payline extends PayTest
{
	static final int[][] ROWS = {
		{1,1,1,1,1}, {2,2,2,2,2}, {0,0,0,0,0}, {2,1,0,1,2}, {0,1,2,1,0},
		{2,2,1,0,0}, {0,0,1,2,2}, {1,2,2,2,1}, {1,0,0,0,1}, {2,1,1,1,2},
		{0,1,1,1,0}, {1,2,1,2,1}, {1,0,1,0,1}, {2,1,2,1,2}, {0,1,0,1,0},
		{1,1,2,1,1}, {1,1,0,1,1}, {2,2,0,2,2}, {0,0,2,0,0}, {2,0,0,0,2},
		{0,2,2,2,0}, {1,2,0,2,1}, {1,0,2,0,1}, {2,0,2,0,2}, {0,2,0,2,0} };

	int number;
	int[] rows;
	OpenGlPayline openGlPayline;

	Payline(int number, float aspectRatio, GlSprite payboxSprite)
	{
		this.number = number;
		rows = ROWS[number - 1];
		openGlPayline = new OpenGlPayline(aspectRatio, payboxSprite);
		for (int column = 0; column < 5; column++)
		{
			RectF box = box(column, rows[column]);
			openGlPayline.addPoint(box.centerX(), box.centerY());
		}
		openGlPayline.buildLineQuads();
	}

	public static Payline getPayline(int number, float aspectRatio, GlSprite payboxSprite)
	{
		return new Payline(number, aspectRatio, payboxSprite);
	}

	// The symbol's place on the screen, as a fraction of its width and height
	static RectF box(int column, int row)
	{
		float top = 0.108f + (2 - row) * .201f;
		float left = 0.103f + column * .164f;
		return new RectF(left, top, left + .1346f, top + .201f);
	}

	// The chain runs from the first reel along the line while its symbols continue it; a run of
	// leading wilds is paid by the wild's own table where that pays more than the whole chain
	public boolean testWin(SpinResult spinResult)
	{
		super.testWin(spinResult);
		openGlPayline.clearClipBoxes();
		for (int column = 0; column < 5; column++)
		{
			PositionedSymbol s = spinResult.getTestableSymbol(column, rows[column]);
			if (s.isScatter() || !s.continuesChain(chain))
				break;
			chain.addSymbol(s);
		}
		if (chain.size() > 0)
		{
			payAmount = getTypeSymbol().getPayAmount(chain.size());
			int wildChainLength = chain.getWildChainLength();
			int wildPay = wildChainLength > 0 ? chain.getSymbol(0).getBaseSymbol().getPayAmount(wildChainLength) : 0;
			if (wildPay > payAmount)
			{
				payAmount = wildPay;
				while (chain.size() > wildChainLength)
					chain.remove(chain.size() - 1);
			}
			isWinner = payAmount > 0;
		}
		if (isWinner)
		{
			for (int i = 0; i < chain.size(); i++)
			{
				PositionedSymbol s = chain.getSymbol(i);
				openGlPayline.addClipBox(box(s.column, s.row));
			}
			openGlPayline.applyClipBoxes();
		}
		else
		{
			chain.clear();
		}
		return isWinner;
	}

	public void draw(GL10 gl, Context context)
	{
		openGlPayline.draw(gl);
	}

	public String getPaidMessage(int amount)
	{
		return "Line " + number + " Paid:" + amount;
	}
}
