/*
 * Animates the leprechaun with four sprite animations (idle, pop-in, pop-out, talking) and voice
 * clips. popIn, popOut and talk each start a worker thread that loads textures through the slot,
 * steps frames every 125 ms and swaps the shared current animation, which draw renders. A pop-in
 * ends in a talk that returns to idle; a pop-out starts with a talk, waits for it, then plays the
 * exit and clears current, with next telling the talk what to show afterwards.
 */
package com.zalraro.leprecoin_x;

import com.zalraro.slot.GlSpriteAnimation;
import com.zalraro.slot.GlSpriteSheet;
import com.zalraro.slot.GlTexture;
import com.zalraro.slot.Slot;

import javax.microedition.khronos.opengles.GL10;

class Leprecon
{
  /**
   * Source of texture loading, texture release and sound playback for all the worker threads.
   */
  private Slot               slot;

  // Idle animation
  private GlTexture          idleTex;
  private GlSpriteSheet      idleSheet;
  private GlSpriteAnimation  idleLeprecon;

  // Pop in animation
  private GlTexture          popinTex;
  private GlSpriteSheet      popinSheet;
  private GlSpriteAnimation  popinLeprecon;
  private Thread             popinThread = null;

  // Pop out animation
  private GlTexture          popoutTex;
  private GlSpriteSheet      popoutSheet;
  private GlSpriteAnimation  popoutLeprecon;
  private Thread             popoutThread = null;

  // Talking animation
  private GlTexture          talkingTex;
  private GlSpriteSheet      talkingSheet;
  private GlSpriteAnimation  talkingLeprecon;
  private Thread             talkThread = null;

  /**
   * Animation drawn by draw, or nothing when null; only the worker threads change it.
   */
  private GlSpriteAnimation  current;
  private GlSpriteAnimation  next;

  Leprecon(Slot slot)
  {
    this.slot = slot;

    float w, h;
    // Frame size as a fraction of the texture: 768 of 8192 pixels across (0.09375) and 564 of 2048
    // down; each tile spans column*w to (column+1)*w and row*h to (row+1)*h.
    w = 768f / 8192f;
    h = 564f / 2048f;

    // Build the idle animation
    idleTex = new GlTexture(R.drawable.idle_leprecon);
    idleSheet = new GlSpriteSheet(idleTex);
    // First row of 10 sprites
    idleSheet.addTile((0 * w), (1 * w), (0 * h), (1 * h));
    idleSheet.addTile((1 * w), (2 * w), (0 * h), (1 * h));
    idleSheet.addTile((2 * w), (3 * w), (0 * h), (1 * h));
    idleSheet.addTile((3 * w), (4 * w), (0 * h), (1 * h));
    idleSheet.addTile((4 * w), (5 * w), (0 * h), (1 * h));
    idleSheet.addTile((5 * w), (6 * w), (0 * h), (1 * h));
    idleSheet.addTile((6 * w), (7 * w), (0 * h), (1 * h));
    idleSheet.addTile((7 * w), (8 * w), (0 * h), (1 * h));
    idleSheet.addTile((8 * w), (9 * w), (0 * h), (1 * h));
    idleSheet.addTile((9 * w), (10 * w), (0 * h), (1 * h));

    // Second row of 3 sprites
    idleSheet.addTile((0 * w), (1 * w), (1 * h), (2 * h));
    idleSheet.addTile((1 * w), (2 * w), (1 * h), (2 * h));
    idleSheet.addTile((2 * w), (3 * w), (1 * h), (2 * h));

    idleLeprecon = new GlSpriteAnimation(idleSheet);
    idleLeprecon.setAnimationRange(0, 12);

    // Build the popin animation
    popinTex = new GlTexture(R.drawable.popin_leprecon);
    popinSheet = new GlSpriteSheet(popinTex);
    // First row of 10 sprites
    popinSheet.addTile((0 * w), (1 * w), (0 * h), (1 * h));
    popinSheet.addTile((1 * w), (2 * w), (0 * h), (1 * h));
    popinSheet.addTile((2 * w), (3 * w), (0 * h), (1 * h));
    popinSheet.addTile((3 * w), (4 * w), (0 * h), (1 * h));
    popinSheet.addTile((4 * w), (5 * w), (0 * h), (1 * h));
    popinSheet.addTile((5 * w), (6 * w), (0 * h), (1 * h));
    popinSheet.addTile((6 * w), (7 * w), (0 * h), (1 * h));
    popinSheet.addTile((7 * w), (8 * w), (0 * h), (1 * h));
    popinSheet.addTile((8 * w), (9 * w), (0 * h), (1 * h));
    popinSheet.addTile((9 * w), (10 * w), (0 * h), (1 * h));

    // Second row of 1 sprite
    popinSheet.addTile((0 * w), (1 * w), (1 * h), (2 * h));

    popinLeprecon = new GlSpriteAnimation(popinSheet);
    popinLeprecon.setAnimationRange(0, 10);

    // Build the popout animation
    h *= 2f;
    // h was doubled just above, so each row is 564/1024 of this texture's height; six tiles in one
    // row, numbered 0 to 5.
    popoutTex = new GlTexture(R.drawable.popout_leprecon);
    popoutSheet = new GlSpriteSheet(popoutTex);
    popoutSheet.addTile((0 * w), (1 * w), (0 * h), (1 * h));
    popoutSheet.addTile((1 * w), (2 * w), (0 * h), (1 * h));
    popoutSheet.addTile((2 * w), (3 * w), (0 * h), (1 * h));
    popoutSheet.addTile((3 * w), (4 * w), (0 * h), (1 * h));
    popoutSheet.addTile((4 * w), (5 * w), (0 * h), (1 * h));
    popoutSheet.addTile((5 * w), (6 * w), (0 * h), (1 * h));
    popoutLeprecon = new GlSpriteAnimation(popoutSheet);
    popoutLeprecon.setAnimationRange(0, 5);

    h = 564f / 4096f;
    // Build the talking animation
    talkingTex = new GlTexture(R.drawable.talking_leprecon);
    talkingSheet = new GlSpriteSheet(talkingTex);
    for (int i = 0; i < 48; ++i)
    {
      // Rows of ten: tile i is column i % 10, row i / 10, so i = 23 spans 3w to 4w across and 2h
      // to 3h down, and the last tile, 47, sits in row 4.
      talkingSheet.addTile(((i % 10) * w), ((i % 10 + 1) * w), ((i / 10) * h), ((i / 10 + 1) * h));
    }
    talkingLeprecon = new GlSpriteAnimation(talkingSheet);
    talkingLeprecon.setAnimationRange(0, 18);
  }

  void draw(GL10 gl)
  {
    if (current != null)
    {
      current.drawAt(gl, 0.83f, 0.35f, 0.20f, 0.51f);
    }
  }

  /**
   * Restarts any pop-in in progress; next is set to idle so the talk launched at the end of the
   * pop-in settles back into the idle loop.
   */
  public void popIn(int type)
  {
    if (popinThread != null)
    {
      popinThread.interrupt();
    }
    next = idleLeprecon;
    popinThread = new Thread(new PopInRunnable(type));
    popinThread.start();
  }

  class PopInRunnable implements Runnable
  {
    int soundType;

    PopInRunnable(int type)
    {
      soundType = type;
    }

    public void run()
    {
      slot.loadTexture(popinTex);
      slot.loadTexture(idleTex);

      try
      {
        // An interrupt during this 400 ms wait returns before anything is drawn or played.
        Thread.sleep(400);
      }
      catch (InterruptedException e)
      {
        return;
      }
      slot.playSound(Sounds.POPIN);

      popinLeprecon.reset();
      current = popinLeprecon;
      int length = popinLeprecon.getAnimationLength();

      // 125 ms per frame, eight frames a second; an interrupt stops the pop-in on its current
      // frame with popinTex still loaded.
      for (int i = 0; i < length; ++i)
      {
        try
        {
          Thread.sleep(125);
        }
        catch (InterruptedException e)
        {
          return;
        }
        popinLeprecon.advanceAnimationFrame();
      }
      current = idleLeprecon;
      idleLeprecon.setAnimating(true);

      slot.releaseTexture(popinTex);
      // The talk runs on its own thread, so the voice clip below starts alongside it.
      talk();

      // type 1 picks one of six free-spin welcomes, any other value one of two pick-a-pot intros.
      if (soundType == 1)
      {
        // Different bonus message for the free spins
        // possible sounds to play
        int[] welcomeMessages = {Sounds.BONUS_WELCOME_1, Sounds.BONUS_WELCOME_2, Sounds.BONUS_WELCOME_3,
            Sounds.BONUS_WELCOME_4, Sounds.BONUS_WELCOME_5, Sounds.BONUS_WELCOME_6};
        slot.playSound(welcomeMessages[(int) (Math.random() * welcomeMessages.length)]);
      }
      else
      {
        // default bonus message for start of the bonus screen
        int[] introMessages = {Sounds.PICK_A_POT1, Sounds.PICK_A_POT2};
        slot.playSound(introMessages[(int) (Math.random() * introMessages.length)]);
      }
    }
  }

  public void popOut()
  {
    if (popoutThread != null)
    {
      popoutThread.interrupt();
    }
    // With next null, the talk begun by the pop-out ends showing nothing until the exit frames
    // take over.
    next = null;
    popoutThread = new Thread(new PopOutRunnable());
    popoutThread.start();
  }

  class PopOutRunnable implements Runnable
  {
    public void run()
    {
      talk(); // go straight into a talk.

      int[] endMessages = {Sounds.BONUS_END_1, Sounds.BONUS_END_2, Sounds.BONUS_END_3, Sounds.BONUS_END_4,
          Sounds.BONUS_END_5, Sounds.BONUS_END_6};
      slot.playSound(endMessages[(int) (Math.random() * endMessages.length)]);

      slot.loadTexture(popoutTex);
      try
      {
        Thread.sleep(2000);
        // talkThread was just set by talk(), so the exit waits at least 2 s and until the talk
        // ends; an interrupt cuts the wait short but the exit still plays.
        talkThread.join();
      }
      catch (InterruptedException e)
      {
      }
      slot.playSound(Sounds.POPOUT);

      popoutLeprecon.reset();
      current = popoutLeprecon;
      idleLeprecon.setAnimating(false);

      int length = popoutLeprecon.getAnimationLength();
      for (int i = 0; i < length; ++i)
      {
        try
        {
          Thread.sleep(125);
        }
        catch (InterruptedException e)
        {
          // An interrupted exit clears the sprite but leaves its textures loaded.
          current = null;
          return;
        }
        popoutLeprecon.advanceAnimationFrame();
      }
      current = null;

      // Frees the three textures used from the talk through the exit.
      slot.releaseTexture(talkingTex);
      slot.releaseTexture(idleTex);
      slot.releaseTexture(popoutTex);
    }
  }

  /**
   * Interrupts any talk in progress so only the newest one drives current.
   */
  public void talk()
  {
    if (talkThread != null)
    {
      talkThread.interrupt();
    }
    talkThread = new Thread(new TalkRunnable());
    talkThread.start();
  }

  class TalkRunnable implements Runnable
  {
    public void run()
    {
      slot.loadTexture(talkingTex);
      try
      {
        Thread.sleep(200);
      }
      catch (InterruptedException e)
      {
      }
      // The idle texture is freed for the talk and loaded again before handing back.
      slot.releaseTexture(idleTex);

      talkingLeprecon.reset();
      current = talkingLeprecon;
      idleLeprecon.setAnimating(false);

      int length = talkingLeprecon.getAnimationLength();
      for (int i = 0; i < length; ++i)
      {
        try
        {
          Thread.sleep(125);
        }
        catch (InterruptedException e)
        {
          // An interrupted talk leaves nothing drawn and returns without reloading idle or freeing
          // talkingTex.
          current = null;
          return;
        }
        talkingLeprecon.advanceAnimationFrame();
      }

      slot.loadTexture(idleTex);
      try
      {
        Thread.sleep(200);
      }
      catch (InterruptedException e)
      {
      }
      // Hands over to idle after a pop-in or to nothing after a pop-out.
      current = next;

      slot.releaseTexture(talkingTex);
      idleLeprecon.setAnimating(true);
    }
  }

}
