/*
 * Runs a five-reel, 25-line slot game on top of the shared Slot engine, adding a free-spin round
 * with a win multiplier, random wilds, a scatter line, two in-game bonuses and a three-pot pick
 * bonus. After the reels stop, prePaylineTest works through these features in a fixed order, one
 * boolean flag per stage, before the base class tests the ordinary paylines. Winning the free-spin
 * feature swaps in a second set of reel strips with a crossfade, and onTestPaylinesComplete keeps
 * respinning until the count runs out. Bonus sequences run on background threads that sleep
 * between steps and flip flags which the GL draw callbacks read on every frame.
 */
package com.zalraro.leprecoin_x;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.zalraro.slot.AchievementManager;
import com.zalraro.slot.DashInfoFont;
import com.zalraro.slot.DataAdapter;
import com.zalraro.slot.Font;
import com.zalraro.slot.GlSprite;
import com.zalraro.slot.GlSpriteAnimation;
import com.zalraro.slot.GlSpriteSheet;
import com.zalraro.slot.GlTexture;
import com.zalraro.slot.OnAnimationCompleteListener;
import com.zalraro.slot.Reel;
import com.zalraro.slot.ScatterPayline;
import com.zalraro.slot.Slot;
import com.zalraro.slot.SpinResult;
import com.zalraro.slot.Symbol;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

class LcSlot extends Slot {

	/**
	 * Looping music for the free-spin round, prepared in initSounds, started by startFreeSpins and
	 * paused by endFreeSpins.
	 */
	MediaPlayer bonusStoryBoardPlayer;

	Leprecon leprecon;
	/**
	 * Snapshot of the reels taken just before a reel-set swap, drawn fading out under the new
	 * reels while doingFade is set.
	 */
	SpinResult tempSpinResult;

	/**
	 * Reel positions of the normal strips saved when free spins start, so endFreeSpins can put the
	 * base game back where it stopped.
	 */
	int[] reelPositions;

	int initialFreeSpins = 2;
	/**
	 * Shown on the reel plate and copied into remainingFreeSpins when a round starts;
	 * onTestPaylinesComplete resets it to initialFreeSpins after each round.
	 */
	int freeSpins = initialFreeSpins;
	/**
	 * Applied to every free-spin win in onWinCredits and raised by one when the multiplier pot is
	 * picked.
	 */
	int multiplier = 1;

	boolean doingFade = false;
	boolean doingFreeSpins = false;

	/**
	 * Stage guards for prePaylineTest, cleared in onPreSpin; each one is set as its stage runs, so
	 * a repeat call moves straight on to the next stage.
	 */
	private boolean handledFreeSpins;
	private boolean handledScatter;
	private boolean handledWilds;
	private boolean handledInGameBonus1;
	private boolean handledInGameBonus2;

	/**
	 * Decremented in onPreSpin before each free spin; onTestPaylinesComplete ends the round once
	 * it reaches zero.
	 */
	int remainingFreeSpins;
	/**
	 * Running total of multiplied free-spin wins, drawn as the bonus score and reported as one win
	 * when the round ends.
	 */
	int freeSpinScore = 0;

	/**
	 * Written by the fade threads and read by the draw callbacks: fadeAlpha crossfades the reels,
	 * plateFadeAlpha sets the bonus plate overlay.
	 */
	float fadeAlpha;
	float plateFadeAlpha;

	GlTexture reelPlateFontTexture = new GlTexture(R.drawable.reelplate_font);
	Font reelPlateFont = new ReelPlateFont(reelPlateFontTexture);

	InGameBonus1 inGameBonus1 = new InGameBonus1();
	InGameBonus2 inGameBonus2 = new InGameBonus2();
	/**
	 * Field initializers run after the Slot constructor returns, so these take whatever
	 * aspectRatio and paybox sprites that constructor left.
	 */
	FreeSpinBonus freeSpinBonus = new FreeSpinBonus(aspectRatio, specialPayboxSprite);
	ScatterPayline scatterPayline = new ScatterPayline(Symbols.SCATTER, aspectRatio, scatterPayboxSprite);

	GlSpriteSheet symbolsSheet;
	GlTexture symbolsTexture;

	boolean drawLeprecon = false;

	//bonus stuff
	boolean doingPickPotBonus = false;

	GlTexture potFontTex = new GlTexture(R.drawable.pot_font);
	Font potFont = new PotFont(potFontTex);

	GlTexture grayPotFontTex = new GlTexture(R.drawable.pot_font_gray);
	Font grayPotFont = new PotFont(grayPotFontTex);

	GlTexture bonusReelPlateTexture = new GlTexture(R.drawable.reelplate_bonus);
	GlSprite bonusReelPlate = new GlSprite(bonusReelPlateTexture);

	GlTexture magicTex = new GlTexture(R.drawable.magic);
	MagicPool magicPool = new MagicPool(magicTex);

	GlTexture wildSpaceTex = new GlTexture(R.drawable.wild_space);
	WildSpacePool wildSpacePool = new WildSpacePool(wildSpaceTex);

	GlTexture bonusPotTex = new GlTexture(R.drawable.bonus_pots);
	GlSpriteSheet bonusPotsSpriteSheet = new GlSpriteSheet(bonusPotTex);

	/**
	 * Tile indices that addTile returns for the multiplier pot faces, coloured and grey.
	 */
	int MULTIPLIER_TILE;
	int GRAY_MULTIPLIER_TILE;

	ArrayList<BonusPot> bonusPots;
	GlTexture pickAPotTexture;
	GlSprite pickAPotText;

	/**
	 * Stays at -1 until a pot is picked; handleTouchEvent only acts on a touch while it is -1, so
	 * just the first valid pick counts.
	 */
	int chosenPotIndex;
	BonusPot chosenPot;

	LcSlot(Context context, DataAdapter dataAdapter, String packageName) {
		super(context, dataAdapter, packageName);

		// Texture fractions of the coin tile; the 0.22 sprite width matches the horizontal step
		// between pots in onPostDraw.
		float coinsWidth = 0.109375f;
		float coinsHeight = 0.13671875f;
		bonusPotsSpriteSheet.setCoords(0,0, 0.22f, 0.45f);
		bonusPotsSpriteSheet.addTile(0, coinsWidth, 0, coinsHeight);

		MULTIPLIER_TILE = bonusPotsSpriteSheet.addTile(0.6542969f, 0.765625f, 0.92089844f, 1.0f);
		GRAY_MULTIPLIER_TILE = bonusPotsSpriteSheet.addTile(0.76660156f, 0.8779297f, 0.92089844f, 1.0f);

		bonusPots = new ArrayList<BonusPot>();
		pickAPotTexture = new GlTexture(R.drawable.pick_a_pot);
		pickAPotText = new GlSprite(pickAPotTexture);
	}

	@Override
	protected int[] getTestSpin() {

		// Chooses one of four fixed reel layouts; with spin set to 1 the result is {0, 0, 0, 4,
		// 0}.
		int spin = 1;

		if (spin == 0) {
			return new int[] { 0, 4, 0, 0, 0 };
		} else if (spin == 1) {
			return new int[] { 0, 0, 0, 4, 0 };
		} else if (spin == 2) {
			return new int[] { 4, 8, 4, 8, 4 };
		} else {
			return new int[] { 4, 4, 4, 4, 4 };
		}
	}

	@Override
	public void handleTouchEvent(final float x, final float y) {

		// Free spins run by themselves, so touches are dropped until the round ends.
		if (doingFreeSpins) {
			return;
		}

		if (doingPickPotBonus && chosenPotIndex == -1) {

			//translate x and y into screen percentages
			float pX = x / width;
			// Converts the touch to screen fractions; for example x = 300 on a 1000-pixel-wide
			// screen gives 0.3, which falls in the first pot's band.
			float pY = y / height;

			//check first if in range
			if (pY > 0.85 || pY < 0.5) {
				return;
			}

			// Three bands 0.2 wide; a touch outside 0.2 to 0.8 or exactly on 0.4 or 0.6 picks
			// nothing, leaving the index at -1 so the player can touch again.
			if (0.2 < pX && pX < 0.4) {
				chosenPotIndex = 0;
			} else if (0.4 < pX && pX < 0.6) {
				chosenPotIndex = 1;
			} else if (0.6 < pX && pX < 0.8) {
				chosenPotIndex = 2;
			}

			if (chosenPotIndex >= 0) {
				// The reveal sleeps for several seconds in total, so it runs on its own thread
				// while the draw loop keeps rendering the pots.
				new Thread() {
					public void run() {
						chosenPot = bonusPots.get(chosenPotIndex);
						playSound(Sounds.BONUS_CREDITS);
						chosenPot.revealContents(true);

						// The multiplier pot pays no credits; the magic effect plays at 0.89,
						// 0.055, where onPostDraw prints the multiplier.
						if (chosenPot.plusOneMultiplier) {
							multiplier++;
							magicPool.resetPositions();
							magicPool.addRawPosition(0.89f, 0.055f);
							magicPool.start();
							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {}
						} else {
							// Credits are added directly to both the balance and the display, so
							// the multiplier is not applied to pot prizes.
							credits += chosenPot.credits;
							displayedCredits += chosenPot.credits;

							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {}
						}

						leprecon.talk();

						if (Math.random() < 0.5) {
							playSound(Sounds.GOOD_PICK_1);
						} else {
							playSound(Sounds.GOOD_PICK_2);
						}

						//show the other pots
						try {
							Thread.sleep(2000);
						} catch (InterruptedException ie) {}
						// The two pots not chosen are revealed with false, which onPostDraw
						// renders in the grey font.
						for (int i = 0; i < 3; i++) {
							if (i != chosenPotIndex) {
								BonusPot pot = bonusPots.get(i);
								pot.revealContents(false);
							}
						}

						try {
							Thread.sleep(2000);
						} catch (InterruptedException ie) {}

						// Closes the bonus and frees the textures that initPickAPot loaded for it.
						leprecon.popOut();
						doingPickPotBonus = false;

						releaseTexture(bonusPotTex);
						releaseTexture(potFontTex);
						releaseTexture(grayPotFontTex);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ie) {}

						// Continues the stage chain; stages already done are skipped by their
						// flags, and testPaylines runs only when every stage reports it is
						// finished.
						if (prePaylineTest()) {
							testPaylines();
						}
					}
				}.start();
			}
		} else {
			//we aren't doing a bonus pot pick - super can handle the touch
			super.handleTouchEvent(x,y);
		}
	}

	@Override
	protected void initAssets() {
		symbolsTexture = new GlTexture(R.drawable.symbols);
		// The symbol image is cut into a grid of 16 columns.
		symbolsSheet = new GlSpriteSheet(symbolsTexture, 16); //number of columns in symbol image
	}

	@Override
	protected void initSymbolFactory() {
		symbolFactory = new LcSymbolFactory(symbolsSheet);
	}

	@Override
	public void initGl(GL10 gl, Context context) {
		super.initGl(gl, context);
		// Created after the base GL setup; these three textures load at once here, while bonus
		// textures load on demand through loadTexture.
		leprecon = new Leprecon(this);

		reelPlateFontTexture.loadGLTexture(gl, context, strippedVersion);
		symbolsTexture.loadGLTexture(gl, context, strippedVersion);
		magicTex.loadGLTexture(gl, context, strippedVersion);
	}

	/**
	 * Gets the three pots ready for a pick, with no pick made yet.
	 */
	void initPickAPot() {
		chosenPotIndex = -1;
		loadTexture(pickAPotTexture);
		loadTexture(bonusPotTex);
		loadTexture(potFontTex);
		loadTexture(grayPotFontTex);

		// Prize multiples weighted by repetition: 1 comes up 4 times in 9, 2 comes up 3 times in
		// 9, and 3 and 4 come up once each.
		int[] prizes = new int[] {1,1,1,1,2,2,2,3,4};

		bonusPots.clear();

		for (int i = 0; i < 3; i++) {
			// Exactly one pot, the first before shuffling, holds the multiplier; the shuffle hides
			// which position it lands in.
			boolean plusOneMultiplier = i == 0;

			int prizeIndex = (int) (Math.random() * 9);
			int prizeValue = prizes[prizeIndex];

			// Prize scales with the total stake; for example a multiple of 2 at bet 5 with 25
			// lines gives 250 credits.
			int prize = prizeValue * bet * paylineCount;

			bonusPots.add(new BonusPot(bonusPotsSpriteSheet, prize, plusOneMultiplier));
		}

		Collections.shuffle(bonusPots);
	}

	@Override
	public int getMaxPaylines() {
		return 25;
	}

	@Override
	protected void onPreSpin() {
		// Clears any wild overlay from the last spin and frees its texture before the reels move.
		wildSpacePool.stop();

		// Reset so that every prePaylineTest stage runs again for the new spin.
		handledWilds = false;
		handledScatter = false;
		handledInGameBonus1 = false;
		handledInGameBonus2 = false;
		handledFreeSpins = false;

		// The count drops before the spin, so with two free spins the first shows "Free Spins: 1"
		// and the last shows 0, which ends the round.
		if (doingFreeSpins) {
			remainingFreeSpins--;

			setCenterMessageColor(1,0.5f,0);
			centerMessage = "Free Spins: " + remainingFreeSpins;
		}
	}

	@Override
	protected void onDeductCredits() {
		// Free spins cost no credits.
		if (!doingFreeSpins) {
			super.onDeductCredits();
		}
	}

	@Override
	protected int onWinCredits(int winAmount) {
		// For example, a 15-credit win with multiplier 2 adds 30 to freeSpinScore and returns 30.
		if (doingFreeSpins) {
			int realWin = winAmount * multiplier;
			freeSpinScore += realWin;
			return realWin;
		} else {
			return super.onWinCredits(winAmount);
		}
	}

	@Override
	protected void onIncrementCreditsWon(int creditsToPay) {
		// During free spins the displayed balance is not updated line by line, while lastPaid
		// still adds up every payment.
		if (!doingFreeSpins) {
			displayedCredits += creditsToPay;
		}

		lastPaid += creditsToPay;
	}

	@Override
	public boolean prePaylineTest() {
		// Returns false when a stage has started a sequence that will call this method again
		// later, so the caller must not test paylines yet.
		boolean prePaylineTestCompleted = true;
		if (!handledWilds) {
			handledWilds = true;

			// Roughly one free spin in three (probability 0.34) gets extra wilds.
			if (doingFreeSpins && Math.random() < 0.34f) {
				leprecon.talk();

				int[] powerIds = new int[] {Sounds.USE_POWER_1, Sounds.USE_POWER_2, Sounds.USE_POWER_3, Sounds.USE_POWER_4, Sounds.USE_POWER_5};
				int powerIndex = (int) (Math.random() * 5);
				playSound(powerIds[powerIndex]);

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {}

				//add wild animations
				magicPool.resetPositions();
				wildSpacePool.resetPositions();

				// Weighted wild count: one wild 3 times in 7, two wilds 2 times in 7, three or
				// four wilds once each.
				int[] possNumWild = new int[] {1,1,1,2,2,3,4};
				int wildCountIndex = (int) (Math.random() * possNumWild.length);
				int numWild = possNumWild[wildCountIndex];

				// Marks used cells on the 5 by 3 grid so no cell is picked twice; at most 4 of the
				// 15 cells are taken, so the retry loop always ends.
				int[][] posArray = new int[5][3];
				while (numWild > 0) {
					int col;
					int row;

					do {
						col = (int) (Math.random() * 5);
						row = (int) (Math.random() * 3);
					} while (posArray[col][row] == 1);

					posArray[col][row] = 1;
					numWild--;

					//wild
					Symbol res = symbolFactory.build(Symbols.WILD);
					// Replaces the symbol in the current result, so the scatter, bonus and payline
					// tests that follow all see a wild there.
					spinResult.setTestableSymbol(res, col, row);

					wildSpacePool.addPosition(col, row);
					magicPool.addPosition(col, row);
				}

				magicPool.start();
				wildSpacePool.start();
			}

			return prePaylineTest();
		} else if (!handledScatter) {
			handledScatter = true;

			// Scatter pays are judged on the whole result before any in-game bonus or line test.
			scatterPayline.testWin(spinResult);
			if (scatterPayline.isWinner) {
				scatterPayline.applyWin(this);
			}

			return prePaylineTest();
		} else if (!handledInGameBonus1) {
			handledInGameBonus1 = true;

			inGameBonus1.testWin(spinResult);
			if (inGameBonus1.isWinner) {
				inGameBonus1.applyWin(this);

				//activate magic here
				magicPool.resetPositions();
				// The effect plays at the free-spin count drawn on the reel plate, at 0.707 of the
				// width.
				magicPool.addRawPosition(0.706f, 0.055f);
				magicPool.start();

				try {
					Thread.sleep(3000);
				} catch (InterruptedException ie) {}
			}

			return prePaylineTest();
		} else if (!handledInGameBonus2) {
			handledInGameBonus2 = true;

			inGameBonus2.testWin(spinResult);
			if (inGameBonus2.isWinner) {
				inGameBonus2.applyWin(this);

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {}

				// Defers the free-spin check and the paylines to a later call, such as the one the
				// pick-pot thread makes when it finishes.
				prePaylineTestCompleted = false;
			}
		}

		if (prePaylineTestCompleted) {
			if (!handledFreeSpins) {
				//free spins
				freeSpinBonus.testWin(spinResult);
				handledFreeSpins = true;
				if (freeSpinBonus.isWinner) {
					// The trigger is recorded as a winning line, and returning false defers the
					// line tests for this spin.
					winningPaylines.add(freeSpinBonus);
					currentPayingLine = freeSpinBonus;
					freeSpinBonus.applyWin(this);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {}

					prePaylineTestCompleted = false;
				}
			}
		}

		return prePaylineTestCompleted;
	}

	@Override
	protected void onReelStop(int reelId) {
		int sound;
		// Escalating trigger sounds play only when bonus symbols land in order on reels 0, 2 and
		// 4; a bonus on reel 2 without one on reel 0 plays the normal stop sound.
		if (reels[reelId].hasSymbol(Symbols.BONUS)) {
			//bonus trigger symbol
			if (reelId == 0) {
				sound = Sounds.BONUS_TRIG1;
			} else if (reelId == 2 && reels[0].hasSymbol(Symbols.BONUS)) {
				sound = Sounds.BONUS_TRIG2;
			} else if (reelId == 4 && reels[2].hasSymbol(Symbols.BONUS) && reels[0].hasSymbol(Symbols.BONUS)) {
				sound = Sounds.BONUS_TRIG3;
			} else {
				sound = SOUND_REEL_STOP;
			}
		} else {
			sound = SOUND_REEL_STOP;
		}
		playSound(sound);
	}

	@Override
	public void onPostDrawReelPlate(GL10 gl) {

		// The bonus plate overlay rises from 0 to 1 alpha in startFreeSpins and falls from 1 to 0
		// in endFreeSpins.
		if (doingFade) {
			//alpha fade in here
			gl.glColor4f(1, 1, 1, plateFadeAlpha);
			gl.glPushMatrix();
			gl.glScalef(width, height, 1);
			bonusReelPlate.draw(gl);
			gl.glPopMatrix();
			gl.glColor4f(1, 1, 1, 1);
		}

		if (doingFreeSpins) {
			gl.glPushMatrix();
			gl.glScalef(width, height, 1);
			bonusReelPlate.draw(gl);
			gl.glPopMatrix();

			gl.glColor4f(1, 0.5f, 0, 1);
			// The running bonus total, right-aligned on the plate in orange.
			dashInfoFont.renderText(gl, (int)(25 * fontScale), (int)(width * 0.86), (int) (0.765 * height), "Bonus: " + freeSpinScore, DashInfoFont.ALIGN_RIGHT);
			gl.glColor4f(1,1,1,1);
		}
	}

	@Override
	protected void onPreDrawReels(GL10 gl) {
		if (doingFade) {
			// The new reels draw at fadeAlpha and onPostDrawReels draws the old snapshot at 1 -
			// fadeAlpha; at 0.3 the new reels show at 30% and the old at 70%.
			gl.glColor4f(1, 1, 1, fadeAlpha);
		}
	}

	@Override
	public void onPostDrawReels(GL10 gl) {
		if (doingFade) {
			gl.glColor4f(1, 1, 1, 1 - fadeAlpha);
			tempSpinResult.draw(gl);
		}
		// Restores opaque drawing for everything that follows.
		gl.glColor4f(1, 1, 1, 1);
	}

	@Override
	public void onPostDraw(GL10 gl) {

		// Free-spin count and multiplier are drawn on the plate every frame, not only during
		// bonuses.
		reelPlateFont.renderText(gl, (int)(30 * fontScale), (int) (width * 0.707), (int) (0.05 * height), Integer.toString(freeSpins), Font.ALIGN_CENTER);
		reelPlateFont.renderText(gl, (int)(30 * fontScale), (int) (width * 0.89), (int) (0.05 * height), Integer.toString(multiplier), Font.ALIGN_CENTER);

		if (drawLeprecon) {
			gl.glPushMatrix();
			gl.glScalef(width, height, 1);
			leprecon.draw(gl);
			gl.glPopMatrix();
		}

		if (doingPickPotBonus) {
			gl.glPushMatrix();
			//scale back to element scale
			gl.glScalef(width,height,1);
			// Pots sit at x 0.166, 0.386 and 0.606, each 0.22 apart; their credit text centres at
			// 0.275, 0.495 and 0.715 follow the same spacing.
			gl.glTranslatef(0.166f, 0.43f, 0);

			bonusPots.get(0).draw(gl);
			gl.glTranslatef(0.22f, 0, 0);
			bonusPots.get(1).draw(gl);
			gl.glTranslatef(0.22f, 0, 0);
			bonusPots.get(2).draw(gl);

			gl.glPopMatrix();

			//draw text
			gl.glPushMatrix();
			gl.glScalef(width,height,0);
			pickAPotText.drawAt(gl, 0.1796875f, 0.77f, 0.640625f, 0.18f);
			gl.glPopMatrix();
		}

		// The size check stops the credit text from being drawn before initPickAPot has filled the
		// list.
		if (doingPickPotBonus && bonusPots.size() == 3) {
			BonusPot bp = bonusPots.get(0);
			// The multiplier pot shows no number; the chosen pot uses the coloured font and the
			// others the grey one.
			if (bp.revealContents && !bp.plusOneMultiplier) {
				if (bp.chosen) {
					potFont.renderText(gl, (int)(48 * fontScale), (int) (0.275 * width), (int) (0.70 * height), Integer.toString(bp.credits), Font.ALIGN_CENTER);
				} else {
					grayPotFont.renderText(gl, (int)(48 * fontScale), (int) (0.275 * width), (int) (0.70 * height), Integer.toString(bp.credits), Font.ALIGN_CENTER);
				}
			}

			bp = bonusPots.get(1);
			if (bp.revealContents && !bp.plusOneMultiplier) {
				if (bp.chosen) {
					potFont.renderText(gl, (int)(48 * fontScale), (int) (0.495 * width), (int) (0.70 * height), Integer.toString(bp.credits), Font.ALIGN_CENTER);
				} else {
					grayPotFont.renderText(gl, (int)(48 * fontScale), (int) (0.495 * width), (int) (0.70 * height), Integer.toString(bp.credits), Font.ALIGN_CENTER);
				}
			}

			bp = bonusPots.get(2);
			if (bp.revealContents && !bp.plusOneMultiplier) {
				if (bp.chosen) {
					potFont.renderText(gl, (int)(48 * fontScale), (int) (0.715 * width), (int) (0.70 * height), Integer.toString(bp.credits), Font.ALIGN_CENTER);
				} else {
					grayPotFont.renderText(gl, (int)(48 * fontScale), (int) (0.715 * width), (int) (0.70 * height), Integer.toString(bp.credits), Font.ALIGN_CENTER);
				}

			}
		}

		// Both overlays are drawn last and do nothing while inactive.
		wildSpacePool.draw(gl);
		magicPool.draw(gl);
	}

	/**
	 * This is called by super after checking all other paylines
	 * @return should we continue setting up the win screens
	 */
	@Override
	protected boolean onTestPaylinesComplete() {

		// While spins remain, a new spin starts after a 2-second pause and false suppresses win
		// screens; the last spin ends the round and returns true so the bonus total is shown.
		if (doingFreeSpins) {
			if (remainingFreeSpins > 0) {
				currentPayingLine = null;

				try {
					Thread.sleep(2000);
				} catch (InterruptedException ie) {}

				spin();

				return false;
			} else {
				//fade out
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ie) {}
				endFreeSpins();
				freeSpins = initialFreeSpins;
			}
		}

		return true;
	}

	void startFreeSpins() {
		loadTexture(bonusReelPlateTexture);

		setCenterMessageColor(1,1,1);
		centerMessage = "Free Spins Activated";

		try {
			storyBoardPlayer.setDataSource(context, Uri.parse("android.resource://" + packageName + "/" + R.raw.bonus_storyboard));
			storyBoardPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Switches from the base storyboard to the bonus music at 80% volume.
		disableStoryboard();
		bonusStoryBoardPlayer.start();
		bonusStoryBoardPlayer.setVolume(0.8f,0.8f);

		freeSpinScore = 0;
		remainingFreeSpins = freeSpins;

		drawLeprecon = true;
		leprecon.popIn(1);

		// The snapshot and positions must be taken before initBonusReels replaces the reels, or
		// the crossfade and the later restore would use bonus data.
		tempSpinResult = getSpinResult();
		reelPositions = getReelPositions();
		fadeAlpha = 0;
		plateFadeAlpha = 0;
		doingFade = true;

		try {
			Thread.sleep(50);
		} catch (InterruptedException ie) {}

		// Installs the bonus strips and builds a result for them, which the crossfade fades in.
		initBonusReels();
		buildSpinResults();

		new Thread() {
			public void run() {
				fadeAlpha = 0;
				plateFadeAlpha = 0;
				while (fadeAlpha < 1) {
					// Steps of 0.05 every 60 ms take about 20 steps, roughly 1.2 seconds; the
					// values are then clamped to exactly 1.
					fadeAlpha+=0.05;
					plateFadeAlpha = fadeAlpha;
					try {
						Thread.sleep(60);
					} catch (InterruptedException ie) {}
				}
				fadeAlpha = 1;
				plateFadeAlpha = 1;

				doingFade = false;
				doingFreeSpins = true;

				//release the default reel plate texture
				releaseTexture(reelPlateTexture);

				spin();
			}
		}.start();
	}

	void endFreeSpins() {

		wildSpacePool.stop();
		//change back to normal textures
		loadTexture(reelPlateTexture);

		leprecon.popOut();

		//change reel sound
		enableStoryboard();
		bonusStoryBoardPlayer.pause();

		fadeAlpha = 0;
		plateFadeAlpha = 1;
		winningPaylines.clear();
		winningSymbols.clear();

		// Taken before initReels, so the last bonus layout fades out over the restored normal
		// reels.
		tempSpinResult = getSpinResult();

		doingFade = true;
		initReels();
		// Puts back the positions saved in startFreeSpins.
		setReelPositions(reelPositions);
		buildSpinResults();
		doingFreeSpins = false;

		if (!inTournament) {
			achievementManager.incrementAchievementProgress(AchievementManager.PLAY_X_BONUS_ROUNDS);
			// Cents scale with credits; for example 300 bonus credits at 5 cents per credit add
			// 1500.
			achievementManager.incrementAchievementProgress(AchievementManager.WIN_X_CENTS_IN_BONUS_ROUNDS, freeSpinScore * centsPerCredit);
			achievementManager.incrementAchievementProgress(AchievementManager.WIN_X_CREDITS_IN_A_BONUS_ROUND, freeSpinScore, true);
		}
		dataAdapter.recordBonusRound(freeSpinScore);

		// The whole round's score is reported as one free-spin win.
		freeSpinBonus.setWinAmount(freeSpinScore);
		winningPaylines.add(freeSpinBonus);

		class FadeThread extends Thread {
			@Override
			public void run() {
				fadeAlpha = 0;
				plateFadeAlpha = 1;
				while (fadeAlpha < 1) {
					fadeAlpha += 0.05;
					// Plate alpha falls as reel alpha rises, so the bonus plate fades away while
					// the normal reels fade in.
					plateFadeAlpha = 1 - fadeAlpha;
					try {
						Thread.sleep(60);
					} catch (InterruptedException ie) {}
				}
				fadeAlpha = 1;
				plateFadeAlpha = 0;

				doingFade = false;
				releaseTexture(bonusReelPlateTexture);
				// Every stage flag is already set for this spin, so prePaylineTest returns true at
				// once and testPaylines runs.
				if (prePaylineTest()) {
					testPaylines();
				}
			}
		}
		Thread fadeThread = new FadeThread();
		fadeThread.start();
	}

	@Override
	public void initSounds() {
		super.initSounds();

		bonusStoryBoardPlayer = new MediaPlayer();
		bonusStoryBoardPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			bonusStoryBoardPlayer.setDataSource(context, Uri.parse("android.resource://" + packageName + "/" + R.raw.bonus_storyboard));
			// A failed prepare is ignored, leaving the player without a data source.
			bonusStoryBoardPlayer.prepare();
		} catch (Exception e) {
			//ignored
		}

		bonusStoryBoardPlayer.setLooping(true);

		// Maps each game sound id to a SoundPool sample at priority 1, for playSound to look up.
		soundPoolMap.put(SOUND_REEL_STOP, soundPool.load(context, R.raw.reelstop, 1));
		soundPoolMap.put(Sounds.BEER, soundPool.load(context, R.raw.greenbeer, 1));
		soundPoolMap.put(Sounds.HARP, soundPool.load(context, R.raw.harp, 1));
		soundPoolMap.put(Sounds.BONUS1, soundPool.load(context, R.raw.bonus1, 1));
		soundPoolMap.put(Sounds.SHOES, soundPool.load(context, R.raw.shoes, 1));
		soundPoolMap.put(Sounds.HORSESHOE, soundPool.load(context, R.raw.horseshoe, 1));
		soundPoolMap.put(Sounds.MUSHROOMS, soundPool.load(context, R.raw.shrooms, 1));
		soundPoolMap.put(Sounds.POT, soundPool.load(context, R.raw.pot, 1));
		soundPoolMap.put(Sounds.WILD, soundPool.load(context, R.raw.wild, 1));

		soundPoolMap.put(Sounds.BONUS_TRIG1, soundPool.load(context, R.raw.bonustrig1, 1));
		soundPoolMap.put(Sounds.BONUS_TRIG2, soundPool.load(context, R.raw.bonustrig2, 1));
		soundPoolMap.put(Sounds.BONUS_TRIG3, soundPool.load(context, R.raw.bonustrig3, 1));

		soundPoolMap.put(Sounds.IN_GAME_BONUS_1, soundPool.load(context, R.raw.ingamebonus1, 1));
		soundPoolMap.put(Sounds.IN_GAME_BONUS_2, soundPool.load(context, R.raw.ingamebonus2, 1));
		soundPoolMap.put(Sounds.IN_GAME_BONUS_3, soundPool.load(context, R.raw.ingamebonus3, 1));

		soundPoolMap.put(Sounds.POPIN, soundPool.load(context, R.raw.popin, 1));
		soundPoolMap.put(Sounds.POPOUT, soundPool.load(context, R.raw.popout, 1));

		soundPoolMap.put(Sounds.BONUS_CREDITS, soundPool.load(context, R.raw.bonuscredits, 1));
		soundPoolMap.put(Sounds.PICK_A_POT1, soundPool.load(context, R.raw.pickapot1, 1));
		soundPoolMap.put(Sounds.PICK_A_POT2, soundPool.load(context, R.raw.pickapot2, 1));

		soundPoolMap.put(Sounds.BONUS_WELCOME_1, soundPool.load(context, R.raw.bonus_welcome1, 1)); // bonuses
		soundPoolMap.put(Sounds.BONUS_WELCOME_2, soundPool.load(context, R.raw.bonus_welcome2, 1));
		soundPoolMap.put(Sounds.BONUS_WELCOME_3, soundPool.load(context, R.raw.bonus_welcome3, 1));
		soundPoolMap.put(Sounds.BONUS_WELCOME_4, soundPool.load(context, R.raw.bonus_welcome4, 1));
		soundPoolMap.put(Sounds.BONUS_WELCOME_5, soundPool.load(context, R.raw.bonus_welcome5, 1));
		soundPoolMap.put(Sounds.BONUS_WELCOME_6, soundPool.load(context, R.raw.bonus_welcome6, 1));

		soundPoolMap.put(Sounds.BONUS_END_1, soundPool.load(context, R.raw.bonus_end1, 1)); // bonus ends
		soundPoolMap.put(Sounds.BONUS_END_2, soundPool.load(context, R.raw.bonus_end2, 1));
		soundPoolMap.put(Sounds.BONUS_END_3, soundPool.load(context, R.raw.bonus_end3, 1));
		soundPoolMap.put(Sounds.BONUS_END_4, soundPool.load(context, R.raw.bonus_end4, 1));
		soundPoolMap.put(Sounds.BONUS_END_5, soundPool.load(context, R.raw.bonus_end5, 1));
		soundPoolMap.put(Sounds.BONUS_END_6, soundPool.load(context, R.raw.bonus_end6, 1));

		soundPoolMap.put(Sounds.USE_POWER_1, soundPool.load(context, R.raw.use_power1, 1)); // power
		soundPoolMap.put(Sounds.USE_POWER_2, soundPool.load(context, R.raw.use_power2, 1));
		soundPoolMap.put(Sounds.USE_POWER_3, soundPool.load(context, R.raw.use_power3, 1));
		soundPoolMap.put(Sounds.USE_POWER_4, soundPool.load(context, R.raw.use_power4, 1));
		soundPoolMap.put(Sounds.USE_POWER_5, soundPool.load(context, R.raw.use_power5, 1));
		soundPoolMap.put(Sounds.GOOD_PICK_1, soundPool.load(context, R.raw.good_pick1, 1));
		soundPoolMap.put(Sounds.GOOD_PICK_2, soundPool.load(context, R.raw.good_pick2, 1));
	}

	@Override
	protected void initReels() {
		// Each strip lists symbol ids in reel order; id 3 appears on reels 0, 2 and 4 and id 13 on
		// reels 1 and 3.
		reels[0] = new Reel(0, this, 1,2,4,3,5,4,6,7,8,9,10,3,5,7,11,9,3,8,10,11,5,7,12,10,6,4,6,11,3,7,6,4,6,9,2,6,7,4,5,4,10,2,5,6,1,11,9,10,7,1,8,7,2,1,12,1,1,8,10,9,3,8,2,5);
		reels[1] = new Reel(1, this, 1,2,4,13,5,4,6,1,5,9,10,5,9,7,4,9,11,8,10,6,5,7,1,10,6,2,11,8,5,7,11,4,6,4,2,6,7,4,7,4,10,2,5,6,7,12,9,10,7,1,8,6,11,1,7,1,1,8,10,9,12,8,2,5);
		reels[2] = new Reel(2, this, 1,2,4,3,11,4,6,7,8,9,10,3,5,7,4,9,3,11,11,6,5,7,11,10,6,4,7,5,3,7,6,4,6,9,2,6,5,4,5,4,10,2,5,6,1,1,9,10,7,1,8,7,2,1,12,1,1,8,10,9,3,8,2,5);
		reels[3] = new Reel(3, this, 1,2,4,13,5,4,6,1,7,9,10,5,9,7,11,9,1,8,10,2,11,7,6,10,6,2,11,8,5,7,6,4,6,4,2,6,5,4,7,4,10,2,5,6,7,12,9,10,7,1,8,6,11,1,7,1,1,8,10,9,12,8,2,5);
		reels[4] = new Reel(4, this, 1,2,4,3,5,4,6,7,8,9,10,3,5,7,8,9,3,4,10,6,5,7,11,10,6,4,7,11,3,7,6,4,6,9,2,6,1,4,5,11,10,2,5,6,1,3,9,10,7,1,8,7,2,1,12,1,1,8,10,9,3,8,2,5);
	}

	private void initBonusReels() {
		// Free-spin strips; none of them contains id 3 or id 13.
		reels[0] = new Reel(0, this, 1,2,4,1,5,4,6,7,8,9,10,1,5,7,4,9,6,8,10,6,5,7,12,10,6,4,7,4,6,7,6,4,6,9,2,6,11,4,5,4,10,2,5,6,1,1,9,10,7,1,7,7,2,1,12,1,1,8,10,9,7,8,2,5);
		reels[1] = new Reel(1, this, 1,2,4,1,5,4,6,7,8,9,10,1,5,7,4,9,6,8,10,6,5,7,12,10,6,4,7,4,6,7,6,5,6,9,2,6,11,4,5,4,10,2,5,6,1,1,9,10,7,1,7,7,2,1,12,1,1,8,10,9,7,8,2,5);
		reels[2] = new Reel(2, this, 1,2,4,1,5,4,6,7,8,9,10,5,5,7,4,9,6,8,10,6,5,7,12,10,6,4,7,4,6,7,6,4,6,9,2,6,11,4,5,4,10,2,5,6,1,1,9,10,7,1,7,7,2,1,5,1,1,8,10,9,7,8,2,5);
		reels[3] = new Reel(3, this, 1,2,4,1,5,4,6,7,8,9,10,1,2,7,4,9,6,8,10,6,5,7,12,10,6,4,7,5,6,7,6,4,6,9,2,6,11,4,5,4,10,2,5,6,1,1,9,10,7,1,7,7,2,1,12,5,1,8,10,9,7,8,2,5);
		reels[4] = new Reel(4, this, 1,2,4,1,5,4,6,7,8,9,10,1,5,7,4,9,6,8,10,6,5,7,8,10,6,4,7,4,6,7,6,4,6,9,2,6,11,4,5,4,10,2,5,6,1,1,9,10,7,1,7,7,2,1,12,1,1,8,10,9,7,8,2,5);
	}

	/**
	 * Plays one 10-frame effect in sync at every stored position and stops itself when the single
	 * pass ends.
	 */
	class MagicPool {

		boolean active;

		ArrayList<Float> xPositions = new ArrayList<Float>();
		ArrayList<Float> yPositions = new ArrayList<Float>();

		GlSpriteSheet sheet;
		GlSpriteAnimation animation;

		MagicPool(GlTexture texture) {
			active = false;
			sheet = new GlSpriteSheet(texture);
			for (int i = 0; i < 10; i++) {
				// Ten frames, each 0.09765625 of the texture width (100 of 1024), side by side
				// across the top 0.78125 of its height.
				sheet.addTile(i * 0.09765625f, (i+1) * 0.09765625f, 0, 0.78125f);
			}

			animation = new GlSpriteAnimation(sheet);
			animation.setAnimationRange(0, 10);
			animation.setAnimationRate(125);
			animation.setOneShot(true);
			animation.setOnAnimationCompleteListener(new OnAnimationCompleteListener() {
				@Override
				protected void oneShotComplete() {
					MagicPool.this.stop();
				}
			});
		}

		public void draw(GL10 gl) {
			if (active) {
				int max = xPositions.size();

				float xPad = 0.1367f;
				float yPad = 0.2f;

				for (int i = 0; i < max; i++) {
					animation.drawAt(gl, xPositions.get(i), yPositions.get(i), xPad * width, yPad * height);
				}
			}
		}

		public void resetPositions() {
			xPositions.clear();
			yPositions.clear();
		}

		public void addPosition(int x, int y) {
			// getSymbolCoords gives screen fractions for a grid cell, stored here in pixels.
			float[] coords = getSymbolCoords(x, y);
			xPositions.add(coords[0] * width);
			yPositions.add(coords[1] * height);
		}

		public void addRawPosition(float x, float y) {
			// The offsets are half the draw size (0.1367 / 2 and 0.2 / 2), turning a centre point
			// into the top-left corner used by drawAt.
			float rX = x - 0.06835f;
			float rY = y - 0.1f;

			xPositions.add(rX * width);
			yPositions.add(rY * height);
		}

		public void start() {
			Log.w("dbg","starting animation");
			active = true;
			animation.setAnimating(true);
		}

		public void stop() {
			active = false;
			Log.w("dbg","finishing animation");
			animation.setAnimating(false);
		}
	}

	/**
	 * Loops a 45-frame effect over each wild cell until stop is called, with its texture loaded
	 * only while it runs.
	 */
	class WildSpacePool {
		boolean active;

		ArrayList<Float> xPositions = new ArrayList<Float>();
		ArrayList<Float> yPositions = new ArrayList<Float>();

		GlSpriteSheet sheet;
		GlSpriteAnimation animation;

		WildSpacePool(GlTexture texture) {
			active = false;
			sheet = new GlSpriteSheet(texture);
			for (int i = 0; i < 45; i++) {
				// Frames lie on a grid 10 cells wide, 94 pixels each, on a 1024 by 512 texture;
				// frame 23 is column 3, row 2, so its left edge is 282/1024.
				float x = (i) % 10;
				float y = (i) / 10;

				float left = x * 94f / 1024;
				float right = (x+1) * 94f / 1024;
				float top = y * 94f / 512;
				float bottom = (y+1) * 94f / 512;

				sheet.addTile(left, right, top, bottom);
			}

			animation = new GlSpriteAnimation(sheet);
			animation.setAnimationRange(0, 45);
			animation.setAnimationRate(125);
		}

		public void draw(GL10 gl) {
			if (active) {
				int max = xPositions.size();

				float xPad = 0.1367f;
				float yPad = 0.2f;

				for (int i = 0; i < max; i++) {
					animation.drawAt(gl, xPositions.get(i), yPositions.get(i), xPad * width, yPad * height);
				}
			}
		}

		public void resetPositions() {
			xPositions.clear();
			yPositions.clear();
		}

		public void addPosition(int x, int y) {
			float[] coords = getSymbolCoords(x, y);
			xPositions.add(coords[0] * width);
			yPositions.add(coords[1] * height);
		}

		public void start() {
			// Loads the texture on demand; stop releases it again.
			loadTexture(wildSpaceTex);
			try {
				Thread.sleep(200);
			} catch (InterruptedException ie) {}

			active = true;
			animation.setAnimating(true);
		}

		public void stop() {
			active = false;
			releaseTexture(wildSpaceTex);
			animation.setAnimating(false);
		}
	}
}
