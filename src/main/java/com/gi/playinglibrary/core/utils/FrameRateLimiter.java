/*
 * Paces a loop to a target frame rate: each tick adds the wall-clock time since the previous call
 * to a running lag, subtracts one frame interval, then either sleeps off the lead or tells the
 * caller to drop a frame.
 */
package com.gi.playinglibrary.core.utils;

public final class FrameRateLimiter
{
  public FrameRateLimiter(long fps)
  {
    this.fps = fps;
    reset();
  }

  private void reset()
  {
    // The interval is in seconds, for example 0.0333 at 30 fps.
    this.frameInterval = (1.0D / this.fps);
    this.lastTime = System.currentTimeMillis();
    this.accumulatedLag = 0.0D;
  }

  public final void setFps(long fps)
  {
    this.fps = fps;
    reset();
  }

  // Sleeps when ahead of schedule; returns false when a frame should be skipped to catch up.
  public final boolean tick()
  {
    boolean result = true;
    long now = System.currentTimeMillis();
    long elapsed = now - this.lastTime;
    this.lastTime = now;
    this.accumulatedLag += elapsed / 1000.0D;
    this.accumulatedLag -= this.frameInterval;
    if (this.accumulatedLag > 0.0D)
    {
      // If the lag exceeds a whole interval, the schedule restarts instead of skipping. At 10 fps
      // (0.1 s), 150 ms elapsed leaves a lag of 0.05 and returns false, while 250 ms leaves 0.15,
      // resets and returns true.
      if (this.accumulatedLag > this.frameInterval)
        reset();
      else
        result = false;
    }
    else
    {
      try
      {
        Thread.sleep((long)(-this.accumulatedLag * 1000.0D));
      }
      catch (InterruptedException e)
      {
      }
    }
    return result;
  }

  private long fps;
  private long lastTime;
  private double frameInterval;
  private double accumulatedLag;
}
