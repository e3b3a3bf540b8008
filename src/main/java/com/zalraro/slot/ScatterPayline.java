/*
 * Checks a spin result for one symbol id anywhere in the 5x3 grid rather than along a line,
 * collecting matches into the inherited chain. The pay is looked up by match count, and on a win
 * each matching cell is animated and given a highlight rectangle that OpenGlPayline draws.
 * applyWin records the payline, its symbols and achievement progress with the game, and
 * getWinAmount computes the payout, through the callback if one is set.
 */
package com.zalraro.slot;

import android.content.Context;
import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

public class ScatterPayline extends PayTest
{
	/**
	 * With no callback, getWinAmount falls back to bet times paylines times pay.
	 */
	PaylineCallback callback=null;
	OpenGlPayline openGlPayline;
	int symbolId;
	
	public ScatterPayline(int symbol, float aspectRatio, GlSprite payboxSprite)
	{
		symbolId=symbol;
		openGlPayline=new OpenGlPayline(aspectRatio, payboxSprite);
	}
	public void setCallback(PaylineCallback callback)
	{
		this.callback=callback;
	}
	public boolean testWin(SpinResult spinResult)
	{
		
		super.testWin(spinResult);
		// Scans every cell, so matches on any reel and any row count toward the same chain.
		for (int column=0; column<5; column++)
		{	
			for (int row=0; row<3; row++)
			{
				PositionedSymbol testSymbol=spinResult.getTestableSymbol(column, row);
				if (testSymbol.matches(symbolId))
				{
					chain.addSymbol(testSymbol);
				}
			}
		}
		openGlPayline.clearClipBoxes();
		if (chain.size()>0)
		{
			// Uses the first matching symbol's base symbol pay table; a count with no entry pays
			// 0, so no win is flagged.
			payAmount=getTypeSymbol().getPayAmount(chain.size());
			//while we are putting the chain together, we might as well light the boxes
			if (payAmount>0)
			{
				isWinner=true;
				int numSymbols=chain.size();
				for (int i=0; i<numSymbols; i++)
				{
					PositionedSymbol s=chain.getSymbol(i);
					spinResult.animateSymbol(s);	
					// Rows are flipped so row 2 sits at the top: column 2, row 2 gives a box from
					// (0.431, 0.108) to (0.566, 0.309) in screen fractions.
					int row=2-s.row;
					float top= 0.108f+row*.201f;
					float left=0.103f+s.column*.164f;
					float right=left+.1346f;
					float bottom=top+.201f;

					openGlPayline.addClipBox(new RectF(left, top, right, bottom));
				}
			}
		}
		
		if (!isWinner)
		{
			// Emptying the chain on a loss leaves no stale symbols for later calls that read the
			// chain.
			chain.clear();
	
		}
		return isWinner;

		
	}

	public void draw(GL10 gl, Context context)
	{

		openGlPayline.draw(gl); 
		
	}
	public Symbol getTypeSymbol()
	{
		return chain.getSymbol(0).getBaseSymbol();
	}
	public String getPaidMessage(int amount)
	{
		return "Scatter Paid:"+amount;
	}
	public int getWinningSound()
	{
		return chain.getSymbol(0).getWinningSound();
	}
	public void applyWin(Slot game)
	{
		game.winningPaylines.add(this);
		game.winningSymbols.addAll(getWinningSymbols());
		// Only exact counts of 5 or 4 advance achievements; 3 or fewer do not.
		if (chain.size()==5)
		{
			game.achievementManager.incrementAchievementProgress(AchievementManager.SCATTER_FIVE_PAY, 1);
		}
		else if (chain.size()==4)
	
		{
			game.achievementManager.incrementAchievementProgress(AchievementManager.SCATTER_FOUR_PAY, 1);
		}	
	}
	public int getWinAmount(int bet, int numberOfPaylines)
	{
		if (callback!=null)
		{
			return callback.getWinAmount(payAmount, bet, numberOfPaylines, chain);
		}
		else
		{
			// For example, bet 2, 20 paylines and pay 5 give 200.
			return bet*numberOfPaylines*payAmount;
		}
	}

  


}
