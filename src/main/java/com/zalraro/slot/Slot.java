/*
 * Runs a five-reel slot machine drawn with OpenGL ES on Android. It keeps the betting state
 * (credits, bet per line, active paylines) and maps dashboard touches to actions. A spin starts a
 * background thread that deducts the bet and sets the reels moving. Each finished reel lets the
 * next one stop, and the last one triggers onSpinComplete: it snapshots the visible symbols, tests
 * the paylines, credits the wins and starts a thread that counts the win into the displayed
 * credits line by line. The GL thread's draw first services the texture load and unload queues
 * that other threads fill, then renders the plate, reels, lines, dashboard and achievement popup.
 * Subclasses customise the game through the empty protected hooks, and tournament mode adds a
 * countdown thread and skips bankroll and achievement updates.
 */
package com.zalraro.slot;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class Slot {

    final boolean ENABLE_TEST_SPIN = false;

    /**
     * Sizes slotXCoords and the saved-position array and bounds the draw and snapshot loops; spin
     * and testSpin address reels 0 to 4 directly, so they also rely on exactly five reels.
     */
    final int REEL_COUNT = 5;

    /**
     * Used to build the resource URI of the storyboard music and to load local achievements; the
     * constructor strips a trailing "_x" before either use.
     */
    public String packageName = "";

    /**
     * When true, bets and wins are not mirrored into the bankroll, achievement progress is not
     * advanced, and draw shows the tournament timer.
     */
    protected boolean inTournament = false;

    protected Context context;
    protected DataAdapter dataAdapter;

    /**
     * strippedVersion becomes true only when the screen is at most 480 pixels wide and low-res is
     * enabled; it is passed to texture loads to pick the reduced assets.
     */
    protected boolean enableLowRes;
    /**
     * Width divided by height, set in setDimensions and passed to paylines and reels for their
     * geometry.
     */
    protected float aspectRatio = 1f;
    public final float symbolWidth = 0.1367f;
    public final float symbolHeight = 0.2f;
    /**
     * Height divided by 480, so every font size in draw is tuned for a 480-pixel-tall screen and
     * scaled from there.
     */
    protected float fontScale = 1f;
    protected boolean strippedVersion = false;
    /**
     * Pixel x origin of each reel, filled in setDimensions as fixed fractions of the width; draw
     * translates each reel to its entry.
     */
    protected float[] slotXCoords = new float[REEL_COUNT];
    float slotYCoord = 0;

    GlTexture denomFontTexture = new GlTexture(R.drawable.font_denom);
    DenomFont denomFont = new DenomFont(denomFontTexture);

    GlTexture dashInfoTexture = new GlTexture(R.drawable.dash_info_font);
    public DashInfoFont dashInfoFont = new DashInfoFont(dashInfoTexture);

    /**
     * Queues of textures waiting to be loaded or released on the GL thread; other threads add to
     * them and loadUnloadTextures drains both at the start of every frame.
     */
    ArrayList<GlTexture> loadTextures = new ArrayList<GlTexture>();
    ArrayList<GlTexture> unloadTextures = new ArrayList<GlTexture>();

    /**
     * Monitor a blocking loadTexture waits on; the GL thread notifies it after draining the
     * queues.
     */
    protected Object loadTexturesLock = new Object();

    // Flag to indicate whether or not to block the current thread while waiting for
    //   the GL thread to take care of a texture loading for us.  It is set back to true
    //   after every load request.
    protected boolean blockOnTextureLoad = true;

    protected boolean drawReelPlate = true;
    protected boolean drawReels = true;

    /**
     * Allocated with REEL_COUNT slots by the constructor but filled only by a subclass's
     * initReels.
     */
    protected Reel [] reels;

    protected boolean storyBoardEnabled = true;

    public SymbolFactory symbolFactory = new SymbolFactory();

    public ArrayList<Payline> paylines = new ArrayList<Payline>();
    /**
     * Number of active lines; incrementPaylineCount keeps it equal to the size of paylines, and it
     * is at least 1 once the constructor has run.
     */
    public int paylineCount = 0;

    /**
     * Snapshot of the last stopped reels; draw shows it instead of the live reels while
     * showingSpinResult is true, and testPaylines evaluates wins against it.
     */
    protected SpinResult spinResult = new SpinResult();
    protected ArrayList<PositionedSymbol> winningSymbols = new ArrayList<PositionedSymbol>();

    /**
     * spinning is true from the start of spin until the last reel's onSpinComplete finishes;
     * spinLock is a counter, and spin refuses to start while it is above zero.
     */
    protected boolean spinning = false;
    int spinLock = 0;
    protected boolean finishedTestingPaylines = false;

    /**
     * credits is the real balance; displayedCredits trails it during the win count-up so the
     * dashboard can tick up, and both are equal when no count-up is running.
     */
    protected int credits = 0;
    protected int displayedCredits = credits;
    protected int lastPaid = 0;
    /**
     * totalBet is always bet times paylineCount, recomputed by updateTotalBet; bet per line cycles
     * between 1 and maxBet.
     */
    int totalBet = 0;
    public int bet = 0;
    int maxBet = 5;
    protected int centsPerCredit = 0;
    String betDenominationString = "";

    // number of consecutive winning spins
    int winningStreak = 0;

    // number of consecutive losing spins
    int losingStreak = 0;

    protected String centerMessage = "";
    private float cMessageRed = 1f;
    private float cMessageGreen = 1f;
    private float cMessageBlue = 1f;
    protected String linePaidMessage = "";
    boolean drawLines = false;

    /**
     * Line currently highlighted and described in the dashboard; written by the cycling thread and
     * read by draw, both under paylineLock.
     */
    protected PayTest currentPayingLine = null;
    protected Object paylineLock = new Object();
    protected ArrayList<PayTest> winningPaylines = new ArrayList<PayTest>();

    protected GlTexture payboxTex = new GlTexture(R.drawable.paybox);
    protected GlSprite payboxSprite = new GlSprite(payboxTex);

    protected GlTexture scatterPayboxTex = new GlTexture(R.drawable.scatter_paybox);
    protected GlSprite scatterPayboxSprite = new GlSprite(scatterPayboxTex);

    protected GlTexture specialPayboxTex = new GlTexture(R.drawable.special_paybox);
    protected GlSprite specialPayboxSprite = new GlSprite(specialPayboxTex);

    /**
     * Switches draw from the live reels to the spinResult snapshot; cleared at every spin and set
     * by buildSpinResults.
     */
    protected boolean showingSpinResult = false;

    protected boolean achievementsTabEnabled = true;

    protected SoundPool soundPool;
    protected HashMap<Integer, Integer> soundPoolMap;
    protected AudioManager  audioManager;

    protected MediaPlayer storyBoardPlayer;
    protected boolean swipeToSpin;
    protected float musicVolume;
    protected float effectsVolume;

    /**
     * Keys into soundPoolMap, not SoundPool stream or sample ids; initSounds registers only
     * SOUND_COUNT and SOUND_CELEBRATION, so playSound returns 0 for any other key.
     */
    protected static final int SOUND_COUNT = 1001;
    protected static final int SOUND_REEL_STOP = 1002;
    protected static final int SOUND_CELEBRATION = 1003;

    /**
     * Queue of achievements waiting to be shown one at a time by the popup; achmtSize is the popup
     * scale that the display thread shrinks from 1 to 0.
     */
    ArrayList<AchievementManager.AchievementItem> activeAchievements = new ArrayList<AchievementManager.AchievementItem>();

    boolean drawAchievement = false;
    String achmtText = "achieved";
    float achmtSize = 1f;
    Thread displayAchievementsThread = null;

    GlTexture achievementUnlockedTex = new GlTexture(R.drawable.achievement_unlocked);
    GlTexture prizeAwardedTex = new GlTexture(R.drawable.prize_awarded);
    GlTexture globalAchievementTex = new GlTexture(R.drawable.global_achievement);
    GlSprite achievementPopup = new GlSprite(achievementUnlockedTex);

    /**
     * Remaining tournament time, 7:00 by default; restoreInstanceState may overwrite it and
     * TournamentRunnable counts it down.
     */
    int tournamentMinutesLeft = 7;
    int tournamentSecondsLeft = 0;

    boolean tournamentStarted = false;
    boolean tournamentEnded = false;

    Thread tournamentThread;

    protected int getPayglassCount() {
        return 3;
    }

    /**
     * Upper bound on active lines: incrementPaylineCount wraps when it reaches it, and maxBet and
     * tournament setup raise the count to it.
     */
    public int getMaxPaylines() {
        return 25;
    }

    /**
     * Rebuilds the drawn geometry of each active line; onSpinComplete calls it after the snapshot
     * and before the lines are tested.
     */
    protected void resetPaylines() {
        for(int i = 0; i < paylineCount; i++) {
            paylines.get(i).openGlPayline.buildLineQuads();
        }
    }

    /**
     * Increments the number of paylines, or resets it if at the max
     */
    void incrementPaylineCount() {
        // Ends the payline-cycling thread and resyncs displayedCredits before the set of lines
        // changes.
        stopPaylineDisplay();
        if(paylineCount >= getMaxPaylines()) {
            paylines.clear();
            paylineCount = 0;
        }
        paylines.add(onAddPayline(Payline.getPayline(paylineCount + 1, aspectRatio, payboxSprite)));
        paylineCount++;
        updateTotalBet();
    }

    protected Payline onAddPayline(Payline payline) {
        return payline;
    }

    /**
     * Increments the number of credits bet per line,
     * or reset it if over the max.
     */
    void incrementBet() {
        // Cycles 1..maxBet: with maxBet 5, the values go 4 → 5 → 1. Starting from the field's 0,
        // the first call gives 1.
        bet++;
        if(bet > maxBet) {
            bet = 1;
        }
        updateTotalBet();
    }

    /**
     * Updates the "total bet" field for display.
     */
    void updateTotalBet() {
        // For example 3 credits per line on 20 lines gives a total bet of 60.
        totalBet = bet * paylineCount;
        requestDrawWholeScreen();
    }

    /**
     * Sets to max bet and spins
     */
    void maxBet() {
        // Does nothing while reels move. Otherwise it raises the line count and the bet by
        // repeated increments, which cannot wrap because both stop at their maximum, and then
        // spins.
        if(!spinning) {

            while(paylineCount < getMaxPaylines()) {
                incrementPaylineCount();
            }

            while(bet < maxBet) {
                incrementBet();
            }

            spin();
        }
    }

    /**
     * Initializes the slot with a number of credits
     * equivalent to the argument given.
     *
     * @param initialCredits    the initial amount of credits
     */
    void setInitialCredits(int initialCredits) {
        setCredits(initialCredits);
        setCenterMessageColor(0.2f, 1f, 0.2f);
        // The dollar figure uses integer division: 100 credits at 25 cents gives 2500 / 100 = $25,
        // while 10 credits at 5 cents gives 50 / 100 = $0.
        centerMessage = String.format("Buying %d credits for $%d", initialCredits, (centsPerCredit * initialCredits) / 100);
    }

    /**
     * Sets the number of credits.  Also updates the amount displayed.
     */
    void setCredits(int newCredits) {
        credits = newCredits;
        // Setting both values together means no count-up animation is shown for this change.
        displayedCredits = credits;
    }

    /**
     * Withdraws credits from the bankroll
     * and adds them to the current credits
     */
    void insertMoreMoney() {
        // The context must be the Main activity for this cast; the withdrawn amount is added to,
        // not substituted for, the current credits.
        int creditsToAdd = ((Main)context).withdrawCredits();
        int newCredits = credits + creditsToAdd;
        setCredits(newCredits);
    }

    protected AchievementManager achievementManager;

    protected void initializeAchievementMonitor() {}

    /**
     * Derives all layout from fixed fractions of the screen. It must run before draw,
     * getSymbolCoords or handleTouchEvent, which divide by width and height. For example, at
     * 800×480 the reel clip rectangle is x 79, y 140, 639 wide and 288 tall, fontScale is 1, and
     * each reel is 107.5 by 193.5 pixels.
     */
    void setDimensions(int w, int h) {
        strippedVersion = w <= 480 && enableLowRes;
        width = w;
        height = h;
        aspectRatio = (float)width / (float)height;
        fontScale = height / 480f;

        bottomClip = (int)(0.291666667 * height);
        clipHeight = (int) (0.6 * height);
        leftClip = (int)(0.099 * width);
        clipWidth = (int) (0.7994 * width);

        slotYCoord = height * 0.10833f;

        slotXCoords[0] = w * 0.105f;
        slotXCoords[1] = w * 0.265625f;
        slotXCoords[2] = w * 0.43125f;
        slotXCoords[3] = w * 0.596875f;
        slotXCoords[4] = w * 0.760937f;

        Reel.setDimensions(w * 0.134375f, h * 3 * 0.134375f, aspectRatio);
        SpinResult.setDimensions(w, h);
    }

    /**
     * Positions for each of the reels
     *
     * @return  The current symbol index of each of the reels, in order
     */
    protected int [] getReelPositions() {
        // The array is sized by REEL_COUNT while the loop runs over reels.length, so the result
        // always has five entries.
        int [] positions = new int[REEL_COUNT];
        for(int i = 0; i < reels.length; i++) {
            positions[i] = reels[i].currentSymbolIndex;
        }
        return positions;
    }

    /**
     * Set reel positions.
     * @param positions     array of reel positions that can be saved/restored
     */
    protected void setReelPositions(int[] positions) {
        // positions must hold at least reels.length entries, normally an array from
        // getReelPositions.
        for(int i = 0; i < reels.length; i++) {
            reels[i].currentSymbolIndex = positions[i];
        }
    }

    protected void randomizeReels() {
        for(int i = 0; i < reels.length; i++) {
            reels[i].randomize();
        }
    }

    protected int width;
    protected int height;

    /**
     * Must run on the GL thread with gl10 current. It keeps the GL handle and uploads the shared
     * textures, choosing reduced variants when strippedVersion is set, except for the dashboard
     * font, which is always loaded at full size.
     */
    public void initGl(GL10 gl10, Context context) {
        glContext = gl10;

        atlasTexture.loadGLTexture(gl10, context, strippedVersion);

        dashInfoTexture.loadGLTexture(gl10, context);
        denomFontTexture.loadGLTexture(gl10, context, strippedVersion);
        reelPlateTexture.loadGLTexture(gl10, context, strippedVersion);
        payboxTex.loadGLTexture(gl10, context, strippedVersion);
        scatterPayboxTex.loadGLTexture(gl10, context, strippedVersion);
        specialPayboxTex.loadGLTexture(gl10, context, strippedVersion);
        OpenGlPayline.initGl(gl10, context);
    }

    /**
     * Returns the normalised [x, y] of a cell. Row 0 gets the largest y offset and row 2 the
     * smallest. On a 480-pixel-tall screen, column 2 row 0 gives x 0.43125 and y ≈ 0.1083 + 2 ×
     * 0.2 ≈ 0.508.
     */
    public float [] getSymbolCoords(int column, int row) {
        float [] coords = new float[]{
                slotXCoords[column] / width,
                slotYCoord/height + (2-row) * symbolHeight
        };
        return coords;
    }

    /**
     * Queues the texture for the GL thread. If blocking is on, it then waits on loadTexturesLock
     * until the next draw has drained the queues and notified. Calling it with blocking on from
     * the thread that runs draw would leave that thread waiting on itself. The flag is reset to
     * true after each call, so clearing it affects only the next request.
     */
    public void loadTexture(GlTexture texture) {
        synchronized (loadTextures) {
            loadTextures.add(texture);
        }
        Log.w("dbg", "loading texture " + texture + ", block is " + blockOnTextureLoad);
        if(blockOnTextureLoad) {
            synchronized (loadTexturesLock) {
                try {
                    loadTexturesLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        blockOnTextureLoad = true;
    }

    /**
     * Never blocks; the texture is released at the start of the next frame.
     */
    public void releaseTexture(GlTexture texture) {
        synchronized (unloadTextures) {
            unloadTextures.add(texture);
        }
    }

    /**
     * Releases are processed before loads, so a texture queued for both in the same frame ends up
     * loaded. The notify at the end runs every frame even when nothing was queued, which wakes any
     * thread still waiting in loadTexture.
     */
    private void loadUnloadTextures(GL10 gl10) {
        int count;
        synchronized (unloadTextures) {
            count = unloadTextures.size();
            if(count > 0) {
                for(int i = 0; i < count; i++) {
                    unloadTextures.get(i).releaseTexture(gl10);
                }
                unloadTextures.clear();
            }
        }
        synchronized (loadTextures) {
            count = loadTextures.size();
            if(count > 0) {
                for(int i = 0; i < count; i++) {
                    loadTextures.get(i).loadGLTexture(gl10, context, strippedVersion);
                }
                loadTextures.clear();
            }
        }

        synchronized (loadTexturesLock) {
            loadTexturesLock.notifyAll();
        }
    }

    public void clearCurrentPayline() {
        // Holding paylineLock keeps this from racing draw, which reads the field under the same
        // lock.
        synchronized (paylineLock) {
            currentPayingLine = null;
        }
    }

    protected void requestDrawWholeScreen() {
        // draw decrements this counter once per frame while it is positive, and draws the
        // dashboard text and side graphics only while it is positive.
        drawWholeScreenRequest = 2;
    }

    /**
     * Reel window for the scissor test, in pixels, set by setDimensions.
     */
    int bottomClip, clipHeight, leftClip, clipWidth;

    int drawWholeScreenRequest = 2;

    protected GL10 glContext;

    /**
     * Called once per frame on the GL thread. It services the texture queues, then draws in this
     * order: plate, subclass hooks, reels or snapshot, lines, dashboard and popup. Later items
     * paint over earlier ones. The colour is reset to opaque white after each tinted pass because
     * GL keeps the current colour for later draws.
     */
    public void draw(GL10 gl) {

        loadUnloadTextures(gl);

        // redraw entire screen...
        drawWholeScreenRequest = 2;

        if(drawWholeScreenRequest <= 0) {
            // clip drawing to slot
            gl.glEnable(GL10.GL_SCISSOR_TEST);
            gl.glScissor(leftClip, bottomClip, clipWidth, clipHeight);
        }

        // Blending is off for the opaque reel plate and switched back on for everything drawn
        // after it.
        gl.glDisable(GL10.GL_BLEND);

        if(drawReelPlate) {
            gl.glPushMatrix();
            gl.glScalef(width, height, 1f);
            reelPlateSprite.draw(gl);
            gl.glPopMatrix();
        }

        gl.glEnable(GL10.GL_BLEND);

        gl.glDisable(GL10.GL_SCISSOR_TEST);

        onPostDrawReelPlate(gl);
        onPreDrawReels(gl);

        if(drawReels) {
            // Each reel is translated to its origin and scissored to the reel window, so symbols
            // scrolled beyond it are cut off.
            if(!showingSpinResult) {
                // clip drawing to slot
                gl.glEnable(GL10.GL_SCISSOR_TEST);
                gl.glScissor(leftClip, bottomClip, clipWidth, clipHeight);
                for(int i = 0; i < REEL_COUNT; i++) {
                    gl.glPushMatrix();
                    gl.glTranslatef(slotXCoords[i], slotYCoord, 0);
                    reels[i].draw(gl);
                    gl.glPopMatrix();
                }
                gl.glDisable(GL10.GL_SCISSOR_TEST);
            } else {
                spinResult.draw(gl);
            }
        }

        onPostDrawReels(gl);

        // drawLines is turned on by the lines button and off at the start of each spin, so all
        // active lines show only while the player is choosing them.
        if(drawLines) {
            gl.glPushMatrix();
            gl.glScalef(width, height, 1);
            for(int i = 0; i < paylineCount; i++) {
                Payline payline = paylines.get(i);
                payline.draw(gl, context);
            }
            gl.glPopMatrix();
            gl.glColor4f(1f, 1f, 1f, 1f);
        }

        // The paying line is read under paylineLock because the cycling thread swaps it while the
        // frame is drawn.
        synchronized (paylineLock) {
            if(currentPayingLine != null) {
                gl.glPushMatrix();
                gl.glScalef(width, height, 1f);
                currentPayingLine.draw(gl, context);
                gl.glPopMatrix();
                gl.glColor4f(1f, 1f, 1f, 1f);
            }
        }

        if(drawWholeScreenRequest > 0) {

            drawWholeScreenRequest--;
            drawSkittles(gl);

            if(achievementsTabEnabled) {
                gl.glPushMatrix();
                gl.glTranslatef(0.02f * width, 0, 0);
                gl.glScalef(width * 0.23f, height * 0.085f, 1f);
                // Tile 2 is the third tile the constructor adds to the atlas, drawn in a strip 23%
                // wide and 8.5% tall near the left edge.
                atlas.drawTile(gl, 2);
                gl.glPopMatrix();
            }

            denomFont.renderText(gl, (int) (50 * fontScale), (int) (width*0.6875), (int) (0.873 * height), betDenominationString, Font.ALIGN_CENTER);

            gl.glColor4f(0.1f, 0.2f, 1f, 1f);
            int fontSize = (int) (25 * fontScale);
            // The five values are credits, last paid, lines, bet per line and total bet, each
            // centred at a fixed fraction of the width at 84% of the height.
            dashInfoFont.renderText(gl, fontSize, (int) (width*0.205), (int) (0.84 * height), Integer.toString(displayedCredits), DashInfoFont.ALIGN_CENTER);
            dashInfoFont.renderText(gl, fontSize, (int) (width*0.348), (int) (0.84 * height), Integer.toString(lastPaid),       DashInfoFont.ALIGN_CENTER);
            dashInfoFont.renderText(gl, fontSize, (int) (width*0.486), (int) (0.84 * height), Integer.toString(paylineCount),    DashInfoFont.ALIGN_CENTER);
            dashInfoFont.renderText(gl, fontSize, (int) (width*0.594), (int) (0.84 * height), Integer.toString(bet),             DashInfoFont.ALIGN_CENTER);
            dashInfoFont.renderText(gl, fontSize, (int) (width*0.888), (int) (0.84 * height), Integer.toString(totalBet),        DashInfoFont.ALIGN_CENTER);

            synchronized (paylineLock) {
                if(currentPayingLine != null) {
                    // The line-paid text takes the colour of the line it describes.
                    currentPayingLine.setGlColor(gl);
                    dashInfoFont.renderText(gl, (int) (28 * fontScale), (int) (width * 0.09), (int) (0.765 * height), linePaidMessage, DashInfoFont.ALIGN_LEFT);
                }
            }

            gl.glColor4f(cMessageRed, cMessageGreen, cMessageBlue, 1f);
            dashInfoFont.renderText(gl, (int) (28 * fontScale), (int) (width * 0.5), (int) (0.765 * height), centerMessage, DashInfoFont.ALIGN_CENTER);
            gl.glColor4f(1f, 1f, 1f, 1f);

            if(inTournament)
                dashInfoFont.renderText(gl, 25, (int) (width*0.91), (int) (0.765 * height), String.format("Tourney Time: %02d:%02d", tournamentMinutesLeft, tournamentSecondsLeft), DashInfoFont.ALIGN_RIGHT);
        }


        onPostDraw(gl);




        // Scale and offset both shrink with achmtSize. At full size the offset is 0.7 × 0.2143 =
        // 0.15 of the width and 0.25 of the height, and the heading's size and position scale the
        // same way.
        if(drawAchievement) {
            gl.glPushMatrix();
            gl.glScalef(0.7f * width * achmtSize, 0.5f * height * achmtSize, 1f);
            gl.glTranslatef(0.21428573f * achmtSize, 0.5f * achmtSize, 0f);
            achievementPopup.draw(gl);
            gl.glPopMatrix();
            gl.glColor4f(0f, 0f, 0f, 1f);
            dashInfoFont.renderText(gl, (int) (40 * achmtSize), (int)(0.5f * width * achmtSize) , (int)(height * 0.495f * achmtSize), achmtText, DashInfoFont.ALIGN_CENTER);
            gl.glColor4f(1f, 1f, 1f, 1f);
        }
    }

    /**
     * Synchronized on this object. It appends whatever the achievement manager reports and
     * immediately tries to show the head of the queue.
     */
    public synchronized void fetchAchievements() {
        activeAchievements.addAll(achievementManager.readAndClearActiveAchievements());
        loadTopAchievement();

    }

    /**
     * An empty queue hides the popup. Otherwise it plays the celebration sound, pops the first
     * item, picks the global or the normal texture by its scope and loads it. That load may wait
     * for the GL thread. It then starts the display thread, which calls back here when it
     * finishes, so queued items are shown one after another.
     */
    private synchronized void loadTopAchievement() {
        if(activeAchievements.size() == 0) {
            drawAchievement = false;
        } else {
            playSound(SOUND_CELEBRATION);
            AchievementManager.AchievementItem achmt = activeAchievements.remove(0);
            drawAchievement = true;
            achmtText = achmt.getHeading();
            GlTexture tex;
            if(achmt.scope == AchievementManager.AchievementItem.GLOBAL)
                tex = globalAchievementTex;
            else
                tex = achievementUnlockedTex;
            loadTexture(tex);
            achievementPopup.texture = tex;
            runAchievementsDisplay();
        }
    }

    public void runAchievementsDisplay() {
        // A new display thread starts only when no earlier one is still alive.
        if(displayAchievementsThread == null || !displayAchievementsThread.isAlive()) {
            displayAchievementsThread = new Thread(new AchievementsDisplayRunnable());
            displayAchievementsThread.start();
        }
    }

    GlSprite reelPlateSprite;

    /**
     * Requests a dashboard redraw so the new text appears on the next frame.
     */
    protected void setLinePaidMessage(String linePaidMessage) {
        this.linePaidMessage = linePaidMessage;
        requestDrawWholeScreen();
    }

    protected void setCenterMessageColor(float r, float g, float b) {
        cMessageRed = r;
        cMessageGreen = g;
        cMessageBlue = b;
    }

    /**
     * Draws the two side graphics, each 4.6% of the width wide and 65% of the height tall starting
     * 8.5% up, at 5.6% and 89.6% of the width; atlas tile 1 is the left one and tile 0 the right.
     */
    protected void drawSkittles(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(width * 0.056f, height * 0.085f, 0);
        gl.glScalef(width * 0.046f, height * 0.65f, 1f);
        drawLeftSkittle(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(width * 0.896f, height * 0.085f, 0);
        gl.glScalef(width * 0.046f, height * 0.65f, 1f);
        drawRightSkittle(gl);
        gl.glPopMatrix();
    }

    protected void drawLeftSkittle(GL10 gl10) {
        atlas.drawTile(gl10, 1);
    }

    protected void drawRightSkittle(GL10 gl10) {
        atlas.drawTile(gl10, 0);
    }


    /**
     * Draw routines to override by subclasses
     */
    protected void onPostDrawReelPlate(GL10 gl10) {}
    protected void onPreDrawReels(GL10 gl10) {}
    protected void onPostDrawReels(GL10 gl10) {}
    public void onPostDraw(GL10 glObj){}

    protected void stopSymbolAnimation() {
        // Stops the win animation on the snapshot symbols; called before each spin and when lines
        // are changed.
        spinResult.stopSymbolAnimation();
    }

    protected void stopPaylineDisplay() {
        stopPaylineDisplay(true);
    }

    /**
     * Interrupts the cycling thread and joins it. After return, no thread is changing
     * displayedCredits or the current line, and the thread's interrupt path has cleared the
     * highlighted line. With true, displayedCredits jumps to credits and skips any remaining
     * count-up. testPaylines passes false because it has already added the new win to credits and
     * wants it counted up.
     */
    protected void stopPaylineDisplay(boolean resetDisplayedCredits) {

        if(cyclePaylinesThread != null) {
            cyclePaylinesThread.interrupt();
            try {
                cyclePaylinesThread.join();
            }
            catch(Exception e) {}
            cyclePaylinesThread = null;
        }
        if(resetDisplayedCredits)
            displayedCredits = credits;
    }

    protected void onPreSpin() {}

    protected void onPostSpin() {}

    /**
     * Takes the total bet from credits and, outside a tournament, from the bankroll in cents: 60
     * credits at 5 cents removes 300.
     */
    protected void onDeductCredits() {
        credits -= totalBet;
        if(!inTournament) {
            dataAdapter.adjustBankRoll(-totalBet * centsPerCredit);
        }
    }

    public void swipeSpin() {
        if(swipeToSpin) {
            // The point (0.9w, 0.9h) normalises to (0.9, 0.9), which falls inside the spin
            // button's region. Going through handleTouchEvent keeps the no-input-while-spinning
            // rule.
            handleTouchEvent(0.9f * width, 0.9f * height);
        }
    }

    protected void spin() {
        // Rejects the call while a spin lock is held or reels are still moving; spinning is set
        // here, before the worker starts, so a second tap cannot start another spin.
        if(spinLock > 0 || spinning)
            return;
        spinning = true;
        stopPaylineDisplay();
        clearCurrentPayline();
        finishedTestingPaylines = false;
        showingSpinResult = false;

        // The first spin starts the tournament clock. Once the clock has run out, the flag is
        // rolled back and no spin happens.
        tournamentStarted = true;

        if(tournamentEnded) {
            spinning = false;
            return;
        }

        setCenterMessageColor(1f, 1f, 1f);
        centerMessage = "Good Luck";
        setLinePaidMessage("");

        Thread t = new Thread() {
            @Override
            public void run() {
                // Runs off the caller's thread so the 40 ms staggers between reel starts do not
                // block it. Rendering is switched to continuous because the reels animate every
                // frame until they stop.
                System.gc();

                onPreSpin();
                startStoryboardSound();
                drawLines = false;
                lastPaid = 0;
                if(!inTournament)
                    onDeductCredits();
                displayedCredits = credits;

                stopSymbolAnimation();

                ((Main)context).glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

                // spin the first reel
                int r = (int)(Math.random() * 150);
                // Base counts grow by 50 per reel, plus a random 0–149, so later reels tend to run
                // longer. Only reel 0 gets true as its second argument. notifyFinishedSpinning
                // later calls setOkToStop(true) on each following reel once its predecessor
                // finishes, which chains the reels from left to right.
                reels[0].spin(50 + r, true);

                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    ;
                }

                // spin the second reel
                r = (int)(Math.random() * 150);
                reels[1].spin(100 + r, false);

                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    ;
                }

                // spin the third reel
                r = (int)(Math.random() * 150);
                reels[2].spin(150 + r, false);

                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    ;
                }

                // spin the fourth reel
                r = (int)(Math.random() * 150);
                reels[3].spin(200 + r, false);

                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    ;
                }

                // spin the fifth reel
                r = (int)(Math.random() * 150);
                reels[4].spin(250 + r, false);

                onPostSpin();
            }
        };

        t.start();
    }

    /**
     * Fixed positions for testSpin, all zero here; passed reel by reel to Reel.testSpin.
     */
    protected int[] getTestSpin() {
        return new int [] {0,0,0,0,0};
    }

    /**
     * This method will create, if possible, a hypothetical spin based on the return value of getTestSpin
     */
    void testSpin() {
        // Runs on the caller's thread, including four 40 ms sleeps. Unlike spin, it always calls
        // onDeductCredits and does not touch the tournament flags.
        if(spinLock > 0 || spinning)
            return;
        spinning = true;

        showingSpinResult = false;
        clearCurrentPayline();

        setCenterMessageColor(1f, 1f, 1f);
        centerMessage = "Good Luck";
        setLinePaidMessage("");

        onPreSpin();
        startStoryboardSound();
        stopPaylineDisplay();
        drawLines = false;
        lastPaid = 0;
        onDeductCredits();
        displayedCredits = credits;

        stopSymbolAnimation();

        ((Main)context).glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        int[] test = getTestSpin();

        reels[0].testSpin(50 + (int)(Math.random() * 150), true, test[0]);
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {;}
        reels[1].testSpin(100 + (int)(Math.random() * 150), false, test[1]);
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {;}
        reels[2].testSpin(150 + (int)(Math.random() * 150), false, test[2]);
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {;}
        reels[3].testSpin(200 + (int)(Math.random() * 150), false, test[3]);
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {;}
        reels[4].testSpin(250 + (int)(Math.random() * 150), false, test[4]);
    }

    Thread cyclePaylinesThread;

    /**
     * Each reel reports here when it finishes. That allows the next reel to stop. The last reel
     * runs onSpinComplete on the reporting thread before clearing spinning, so touches stay
     * blocked through payline testing.
     */
    public void notifyFinishedSpinning(int reelIndex) {
        // notify the next reel that it is ok to stop
        if(reelIndex + 1 < REEL_COUNT)
            reels[reelIndex + 1].setOkToStop(true);
        // do this stuff on the last reel
        if(reelIndex == REEL_COUNT - 1) {
            onSpinComplete();
            spinning = false;
        }
    }

    protected void onReelStop(int reelIndex) {}


    /**
     * Subclasses can throw this event, but must return true to continue with test paylines
     * @return  true if we should test paylines
     */
    public boolean prePaylineTest() {
        // Returning false makes onSpinComplete skip testPaylines, so no win is counted and no
        // cycling thread starts until testPaylines is called some other way, as returnFromBonus
        // does.
        return true;
    }

    /**
     * Populates the spin result from the symbols in the reel
     */
    protected SpinResult getSpinResult() {
        // Rows 0..2 read the reel's visible indexes -1, 0 and 1. Each cell gets a symbol built
        // from the factory by id, with the reel symbol's overlay carried over. The same object is
        // stored as both the testable and the visible symbol.
        SpinResult spinResult = new SpinResult();
        for(int col = 0; col < REEL_COUNT; col++) {
            for(int row = 0; row < 3; row++) {
                // Requires every reel to have been created by initReels, because the loop reads
                // all five columns.
                Symbol s = reels[col].getVisibleSymbolAtIndex(row - 1);
                Symbol newS = symbolFactory.build(s.getId());
                newS.overlay = s.overlay;
                spinResult.setTestableSymbol(newS, col, row);
                spinResult.setVisibleSymbol(newS, col, row);
            }
        }
        return spinResult;
    }

    protected void buildSpinResults() {
        // The new snapshot replaces the old one 100 ms before draw switches over to it.
        spinResult = getSpinResult();
        try {
            Thread.sleep(100);
        }
        catch(InterruptedException e){}
        showingSpinResult = true;
    }

    /**
     * Stops the music, then clears last spin's winners before anything new is tested. It records
     * the wager in cents (3 per line × 20 lines × 5 cents = 300), rebuilds the snapshot and line
     * geometry in that order, and only then tests lines against the new snapshot.
     */
    protected void onSpinComplete() {
        stopStoryboardSound();

        winningPaylines.clear();
        winningSymbols.clear();

        dataAdapter.incrementSpins(bet * paylineCount * centsPerCredit);

        if(!inTournament)
            achievementManager.incrementAchievementProgress(AchievementManager.PLAY_X_SPINS);

        buildSpinResults();
        resetPaylines();
        boolean doTest = prePaylineTest();
        if(doTest) {
            testPaylines();
        }
    }

    protected void onReturnFromBonusRound(int bonusPayout) {}

    /**
     * Turning blocking off makes the next loadTexture call, reached through testPaylines and then
     * fetchAchievements, queue the popup texture without waiting for the GL thread. The bonus
     * payout is passed to the hook and recorded before the lines are tested.
     */
    public void returnFromBonus(int bonusPayout) {
        onReturnFromBonusRound(bonusPayout);

        blockOnTextureLoad = false;

        if(!inTournament) {
            achievementManager.incrementAchievementProgress(AchievementManager.WIN_X_CREDITS_IN_A_BONUS_ROUND, bonusPayout, true);
            achievementManager.incrementAchievementProgress(AchievementManager.WIN_X_CENTS_IN_BONUS_ROUNDS, centsPerCredit * bonusPayout);
            achievementManager.incrementAchievementProgress(AchievementManager.PLAY_X_BONUS_ROUNDS);
        }
        dataAdapter.recordBonusRound(bonusPayout);

        testPaylines();
    }

    /**
     * Tests each active line against spinResult and collects the winners. A winning line with a
     * positive symbol rank and four or five matching symbols advances the achievement keyed
     * FOUR_PAY or FIVE_PAY plus that rank.
     */
    public void testPaylines() {
        for(int i = 0; i < paylineCount; i++) {
            Payline payline = paylines.get(i);
            payline.testWin(spinResult);
            if(payline.isWinner) {
                winningSymbols.addAll(payline.getWinningSymbols());
                winningPaylines.add(payline);

                int numSymbolsInPayline = payline.getWinningSymbols().size();
                int symbolRank = payline.getTypeSymbol().rank;
                if(!inTournament && symbolRank > 0) {
                    if(numSymbolsInPayline == 5) {
                        achievementManager.incrementAchievementProgress(AchievementManager.FIVE_PAY + symbolRank);
                    } else if(numSymbolsInPayline == 4) {
                        achievementManager.incrementAchievementProgress(AchievementManager.FOUR_PAY + symbolRank);
                    }
                }
            }
        }

        onPreAnimateSymbols(winningSymbols, spinResult);

        spinResult.animateSymbols(winningSymbols);

        // Sums all wins and keeps the sound of the strictly highest one, so ties keep the first:
        // wins of 10, 40 and 40 use the second line's sound.
        int highestPay = 0;
        int highestPaySound = 0;
        int totalWinAmount = 0;

        for(int i = 0; i < winningPaylines.size(); i++) {
            PayTest currentPayline = winningPaylines.get(i);
            int winAmount = currentPayline.getWinAmount(bet, paylineCount);
            int currentSound = currentPayline.getWinningSound();
            if(winAmount > highestPay) {
                highestPaySound = currentSound;
                highestPay = winAmount;
            }
            totalWinAmount += winAmount;
        }

        // onWinCredits adds the win to credits but not to displayedCredits, which the cycling
        // thread raises tick by tick.
        totalWinAmount = onWinCredits(totalWinAmount);

        if(!inTournament)
            achievementManager.incrementAchievementProgress(AchievementManager.WIN_X_CREDITS, totalWinAmount);
        if(!inTournament)
            achievementManager.incrementAchievementProgress(AchievementManager.WIN_X_CENTS, centsPerCredit * totalWinAmount);

        // Outside a tournament, balance is topped up from the bankroll whenever it can no longer
        // cover the current total bet.
        if(!inTournament && credits < totalBet) {
            insertMoreMoney();
        }

        if(totalWinAmount > 0) {
            setCenterMessageColor(0.2f, 1, 0.2f);
            centerMessage = "Total Win: " + totalWinAmount;
            winningStreak++;
            losingStreak = 0;
            // The division is done in integers before the float conversion. For example, 130 won
            // on 20 lines gives 6, tier 1; 2000 on 20 lines gives 100, tier 3; anything from 25 to
            // 99 gives tier 2. paylineCount is never 0 here once the constructor has run.
            float bigWinMultiplier = totalWinAmount / paylineCount;
            int bigWinValue = 2;
            if(bigWinMultiplier >= 100) {
                bigWinValue = 3;
            }
            if(bigWinMultiplier < 25) {
                bigWinValue = 1;
            }

            dataAdapter.recordWin(totalWinAmount * centsPerCredit, winningStreak, bigWinValue);

            if(!inTournament) {
                achievementManager.incrementAchievementProgress(AchievementManager.WIN_X_IN_A_ROW, winningStreak, true);

                Log.w("achievement", "value: " + winningStreak);
            }
        }
        else {
            winningStreak = 0;
            losingStreak++;
            centerMessage = "";

            dataAdapter.recordLoss(losingStreak);
        }

        fetchAchievements();

        if(highestPaySound != 0)
            playSound(highestPaySound);

        // Ends any previous cycling thread without snapping displayedCredits, so the new count-up
        // starts from the pre-win balance.
        stopPaylineDisplay(false);

        finishedTestingPaylines = true;

        cyclePaylinesThread = new Thread(new CyclePaylinesRunnable());
        cyclePaylinesThread.start();

    }

    protected void onPreAnimateSymbols(ArrayList<PositionedSymbol> winningSymbols, SpinResult spinResult) {

    }

    /**
     * Returns the amount that testPaylines uses for messages, streaks and achievements; the base
     * version credits it unchanged and mirrors it into the bankroll in cents outside a tournament.
     */
    protected int onWinCredits(int totalCreditsWon) {
        if(!inTournament) {
            dataAdapter.adjustBankRoll(totalCreditsWon * centsPerCredit);
        }
        credits += totalCreditsWon;
        return totalCreditsWon;
    }

    /**
     * In the first phase, each winning line is highlighted in turn and its pay counted into the
     * display, with 115 ms and a tick sound per step and a 400 ms pause between lines. The step
     * size is re-chosen each tick and never exceeds the remaining pay, so the steps add up
     * exactly. For example, 57 goes up by 10, then 5 six times, then 1 seventeen times. An
     * interrupt at any sleep clears the highlight and ends the thread.
     */
    class CyclePaylinesRunnable implements Runnable {
        @Override
        public void run() {
            for(int i = 0; i < winningPaylines.size(); i++) {
                PayTest currentPayline = winningPaylines.get(i);
                int pay = currentPayline.getWinAmount(bet, paylineCount);

                synchronized (paylineLock) {
                    currentPayingLine = currentPayline;
                    setLinePaidMessage(currentPayingLine.getPaidMessage(pay));
                }

                while(pay > 0) {
                    int multiplier = 1;
                    if(pay >= 20)
                        multiplier = 5;
                    if(pay >= 50)
                        multiplier = 10;
                    if(pay >= 500)
                        multiplier = 50;
                    onIncrementCreditsWon(multiplier);
                    if(pay > multiplier)
                        pay -= multiplier;
                    else
                        pay = 0;

                    // check for 999999 clip
                    if(displayedCredits > 999999) {
                        displayedCredits = 999999;
                    }

                    playSound(SOUND_COUNT);

                    try {
                        Thread.sleep(115);
                    }
                    catch(InterruptedException e) {
                        clearCurrentPayline();
                        return;
                    }
                }
                try {
                    Thread.sleep(400);
                }
                catch(InterruptedException e) {
                    clearCurrentPayline();
                    return;
                }
            }

            // In the second phase, if the hook allows it and there are winners, the lines are
            // shown in a loop every 1.4 s until stopPaylineDisplay interrupts the thread.
            boolean continueCyling = onTestPaylinesComplete();
            System.gc();
            if(continueCyling && winningPaylines.size() > 0) {

                int i = -1;
                while(true) {
                    i++;
                    if(i >= winningPaylines.size())
                        i = 0;
                    if(winningPaylines.size() == 0)
                        return;

                    PayTest p = winningPaylines.get(i);
                    int pay = p.getWinAmount(bet, paylineCount);
                    synchronized (paylineLock) {
                        currentPayingLine = p;
                        setLinePaidMessage(currentPayingLine.getPaidMessage(pay));
                    }

                    try {
                        Thread.sleep(1400);
                    }
                    catch(InterruptedException e) {
                        clearCurrentPayline();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Raises both displayed figures by one count-up step; credits already holds the whole win.
     */
    protected void onIncrementCreditsWon(int count) {
        displayedCredits += count;
        lastPaid += count;
    }

    protected boolean onTestPaylinesComplete() {
        return true;
    }

    /**
     * Maps a touch in screen pixels to a button by normalised position. Menu works even during a
     * spin; every other button is ignored while spinning is true. Most buttons sit in the strip
     * below 89.25% of the height, options below 91%, and the achievements tab in the top-left
     * corner.
     */
    public void handleTouchEvent(float x, float y) {
        final float normalizedX = x / width;
        final float normalizedY = y / height;

        if(normalizedX > 0.0664f && normalizedX < 0.1484f && normalizedY > 0.8925) {
            // menu
            ((Main)context).finish();
        }

        if(spinning)
            return;

        if(normalizedX > 0.1621 && normalizedX < 0.248 && normalizedY > 0.8925) {
            // payout
            ((Main)context).startPayglass();
        }

        if(normalizedX > 0.2656 && normalizedX < 0.3457 && normalizedY > 0.8925) {
            // lines
            stopSymbolAnimation();
            drawLines = true;
            // After the line count changes, rendering switches to on-demand with one requested
            // frame, because the reels are idle and only the new lines need drawing.
            incrementPaylineCount();
            ((Main)context).glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            ((Main)context).glSurfaceView.requestRender();
        }

        if(normalizedX > 0.3632 && normalizedX < 0.4492 && normalizedY > 0.8925) {
            // bet
            incrementBet();
            // A frame is requested only in on-demand mode; in continuous mode the next frame
            // already shows the new bet.
            if(((Main)context).glSurfaceView.getRenderMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY)
                ((Main)context).glSurfaceView.requestRender();
        }

        if(normalizedX > 0.4667 && normalizedX < 0.5488 && normalizedY > 0.8925) {
            // max bet
            maxBet();
        }

        if(normalizedX > 0.5917 && normalizedX < 0.7832 && normalizedY > 0.91) {
            // options
            ((Main)context).startOptionsMenu();
        }

        if(normalizedX > 0.8222 && normalizedX < 0.9492 && normalizedY > 0.8925) {
            // spin
            spin();
        }

        // achievements tab
        if(normalizedX < 0.24f && normalizedY < 0.092f) {
            ((Main)context).startAchievements();
       	}
    }

    /**
     * Builds a looping music player from the raw resource, addressed through packageName. Any
     * failure to set the source or prepare is only printed, and looping is set either way.
     */
    private void initStoryBoard() {
        storyBoardPlayer = new MediaPlayer();

        storyBoardPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            storyBoardPlayer.setDataSource(context, Uri.parse("android.resource://" + packageName + "/" + R.raw.storyboard));
            storyBoardPlayer.prepare();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        storyBoardPlayer.setLooping(true);
    }

    public void initSounds() {
        initStoryBoard();

        // set up sound pool
        audioManager = (AudioManager)((Activity)context).getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        // The pool plays up to 10 streams at once; soundPoolMap translates the SOUND_* keys into
        // the sample ids returned by load.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(SOUND_COUNT, soundPool.load(context, R.raw.digicnt, 1));
        soundPoolMap.put(SOUND_CELEBRATION, soundPool.load(context, R.raw.celebration, 1));
    }

    /**
     * Key 0 means no sound and returns 0 at once. The volume is effectsVolume × 0.5 × the current
     * music stream volume, truncated to an int and used for both channels: 0.8 with stream volume
     * 10 gives 4.
     */
    int playSound(int soundId, int repeat) {
        int streamVolume;
        if(soundId == 0)
            return 0;
        streamVolume = (int)(effectsVolume * 0.50f * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        if(soundPoolMap.containsKey(soundId)) {
            return soundPool.play(soundPoolMap.get(soundId), streamVolume, streamVolume, 10, repeat, 1f);
        }
        return 0;
    }

    public int playSound(int soundId) {
        return playSound(soundId, 0);
    }

    /**
     * If start throws IllegalStateException, the player is released, rebuilt and started once
     * more; the music volume is applied after either path.
     */
    protected void startStoryboardSound() {
        if(storyBoardEnabled) {
            try {
                storyBoardPlayer.start();
            }
            catch (IllegalStateException e) {
                storyBoardPlayer.release();
                initStoryBoard();
                storyBoardPlayer.start();
            }
            storyBoardPlayer.setVolume(musicVolume, musicVolume);
        }
    }

    void stopStoryboardSound() {
        storyBoardPlayer.pause();
    }

    /**
     * Pauses the music as well, so disabling takes effect even mid-spin.
     */
    protected void disableStoryboard() {
        storyBoardEnabled = false;
        stopStoryboardSound();
    }

    protected void enableStoryboard() {
        storyBoardEnabled = true;
    }

    /**
     * Shows the popup at full size for 1.5 s, then shrinks it by 0.1 every 50 ms, about half a
     * second in all. Size is forced to exactly 0 afterwards because repeated float subtraction can
     * end slightly below zero. The popup texture is then released, and after a 0.5 s gap the next
     * queued achievement is shown.
     */
    class AchievementsDisplayRunnable implements Runnable {

        @Override
        public void run() {
            achmtSize = 1f;

            try {
                Thread.sleep(1500);
            }
            catch(InterruptedException e) {}

            while(achmtSize > 0.0f) {
                achmtSize -= 0.1f;
                try {
                    Thread.sleep(50);
                }
                catch(InterruptedException e) {}
            }

            releaseTexture(achievementPopup.texture);

            achmtSize = 0f;

            try {
                Thread.sleep(500);
            }
            catch(InterruptedException e) {}

            displayAchievementsThread = null;
            loadTopAchievement();
        }
    }

    class TournamentRunnable implements Runnable {
        /**
         * Counts seconds down and borrows a minute when they reach 0, so 1:00 becomes 0:59. At
         * 0:00 it marks the tournament ended instead.
         */
        private void decrementTime() {
            if(tournamentSecondsLeft > 0)
                tournamentSecondsLeft--;
            else if(tournamentMinutesLeft > 0) {
                tournamentMinutesLeft--;
                tournamentSecondsLeft = 59;
            } else {
                tournamentEnded = true;
            }
        }

        @Override
        public void run() {
            while(!tournamentStarted) {
                // we can wait here as long as we need..
                try {
                    Thread.sleep(500);
                }
                // if interrupted, exit this thread
                catch(InterruptedException e) {
                    return;
                }
            }
            while(!tournamentEnded) {
                // count down one second
                try {
                    Thread.sleep(1000);
                }
                catch(InterruptedException e) {
                    return;
                }
                decrementTime();
            }

            // wait for the current spin to finish, then fire off the tournament submission.
            while(spinning) {
                try {
                    Thread.sleep(1000);
                } catch(InterruptedException e) {
                    return;
                }
            }
            try {
                Thread.sleep(1000);
            }
            catch(InterruptedException e) {
                return;
            }

            ((Main)context).startTournamentSubmission(credits);
        }
    }

    Reel getReel(int reel) {
        return reels[reel];
    }

    long startTime;

    /**
     * Pauses music and stops the payline display with displayed credits resynced. It adds whole
     * seconds played since postResume, so 59.9 s counts as 59. It also interrupts the tournament
     * thread, so it relies on postResume having set startTime and, in a tournament,
     * tournamentThread.
     */
    protected void onPause() {
        stopStoryboardSound();
        long stopTime = System.currentTimeMillis();
        int elapsedTime = (int)((stopTime - startTime) / 1000);
        dataAdapter.incrementSecondsPlayed(elapsedTime);
        stopPaylineDisplay();

        if(inTournament) {
            tournamentThread.interrupt();
        }
    }

    /**
     * Restarts the play clock and reloads the player settings. strippedVersion is recomputed from
     * the width stored by the last setDimensions. In a tournament, a fresh countdown thread starts
     * at once from the remaining time already held in the fields.
     */
    protected void postResume() {
        startTime = System.currentTimeMillis();

        musicVolume = dataAdapter.getMusicVolume();
        storyBoardPlayer.setVolume(musicVolume,musicVolume);
        effectsVolume = dataAdapter.getEffectsVolume();
        swipeToSpin = dataAdapter.getSwipeToSpin();
        enableLowRes = dataAdapter.getEnableLowRes();
        strippedVersion = width <= 480 && enableLowRes;
        requestDrawWholeScreen();

        if(inTournament) {
            tournamentStarted = true;
            tournamentEnded = false;
            tournamentThread = new Thread(new TournamentRunnable());
            tournamentThread.start();
        }
    }

    void onDestroy() {
        storyBoardPlayer.stop();
        soundPool.release();
    }

    void onStart() {}

    void onStop() {}

    protected void initReels() {}

    protected void initSymbolFactory() {}

    protected void initAssets() {}

    /**
     * Each setSpinLock must be matched by a releaseSpinLock, since spin and testSpin refuse to run
     * while the count is above zero.
     */
    public void setSpinLock() {
        spinLock++;
    }

    public void releaseSpinLock() {
        spinLock--;
    }

    /**
     * Tournament time is saved only in a tournament, and restoreInstanceState reads it back only
     * when the restored flag is set.
     */
    public void saveInstanceState(Bundle bundle) {
        bundle.putInt("credits", credits);
        bundle.putBoolean("inTournament", inTournament);
        if(inTournament) {
            bundle.putInt("tournamentMinutesLeft", tournamentMinutesLeft);
            bundle.putInt("tournamentSecondsLeft", tournamentSecondsLeft);
        }
    }

    public void restoreInstanceState(Bundle bundle) {
        credits = bundle.getInt("credits");
        // The restored flag is also pushed into the Main activity so both sides agree on the mode.
        inTournament = bundle.getBoolean("inTournament");
        ((Main)context).inTournament = inTournament;
        if(inTournament) {
            tournamentMinutesLeft = bundle.getInt("tournamentMinutesLeft");
            tournamentSecondsLeft = bundle.getInt("tournamentSecondsLeft");
        }
    }

    GlTexture atlasTexture;
    GlSpriteSheet atlas;

    /**
     * context must be the Main activity, since it is cast to Main here and in many methods.
     * Stripping "_x" turns "game_x" into "game" for the music URI and achievement lookups.
     */
    protected Slot(Context context, DataAdapter dataAdapter, String packageName) {
        this.context = context;
        this.dataAdapter = dataAdapter;
        this.packageName = packageName;
        if(this.packageName.endsWith("_x")) {
            this.packageName = this.packageName.substring(0, this.packageName.length() - 2);
        }
        this.inTournament = ((Main)context).inTournament;
        enableLowRes = dataAdapter.getEnableLowRes();
        // Order matters: assets and the symbol factory come before the reels, and initReels must
        // fill all five slots before buildSpinResults reads them.
        initAssets();
        initSymbolFactory();
        reels = new Reel[REEL_COUNT];
        initReels();
        buildSpinResults();
        initSounds();
        centsPerCredit = dataAdapter.getCentsPerCredit();
        // Below one dollar the label is in cents, for example "25c". Otherwise it is whole dollars
        // by integer division, so 100 shows "$1" and 250 shows "$2".
        if(centsPerCredit < 100)
            betDenominationString = centsPerCredit + "c";
        else
            betDenominationString = String.format("$%d", centsPerCredit / 100);

        reelPlateTexture = new GlTexture(R.drawable.reelplate);
        reelPlateSprite = new GlSprite(reelPlateTexture);

        // Starts with one line at 1 credit per line; in a tournament both are then raised to their
        // maximum.
        incrementPaylineCount();
        incrementBet();

        if(inTournament) {
            while(paylineCount < getMaxPaylines()) {
                incrementPaylineCount();
            }
            while(bet < maxBet) {
                incrementBet();
            }
        }
        atlasTexture = new GlTexture(R.drawable.atlas);
        atlas = new GlSpriteSheet(atlasTexture);
        // Tile order fixes the indexes used elsewhere: 0 is the right side graphic, 1 the left and
        // 2 the achievements tab.
        atlas.addTile(0.0586f, 0.105f, 0.508f, 0.908f);
        atlas.addTile(0.234f, 0.281f, 0.512f, 0.918f);
        atlas.addTile(0.707f, 1f, 0.945f, 1f);

        achievementManager = AchievementManager.getInstance();
        achievementManager.loadLocalAchievementsFor(this.packageName);
    }

    public GlTexture reelPlateTexture;
}
