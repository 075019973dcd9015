/*
 * Hosts a game on an Android SurfaceView whose thread, started in surfaceCreated, loops in run():
 * each pass applies pause toggles and reloads, updates the scene, hands queued component changes
 * to the UI thread, plays queued sounds, clears touch points, then renders and sleeps to hold the
 * frame period runMspf. dispatchTouchEvent runs on the UI thread, maps screen to game coordinates
 * with the margin and scale from updateScale, and fills touchPoints, which both threads lock.
 * Settings go through a lazily created PrefsStore editor that commitSettings persists. Several
 * methods cast this view to GameScene, so the concrete instance must be one.
 */
package app.draw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import app.dialog.AlertDialog2;
import app.game3.DirectionalPad;
import app.game3.GameScene;
import app.game3.Vector2;
import app.core.Localizer;
import app.scene.BaseScreen;
import app.scene.ScreenStack;
import app.audio.BgmPlayer;
import app.audio.SoundBank;
import app.audio.SoundPlayer;
import app.dispatch.WorkTask;
import app.util.Drawing;

/*
 * Base view that runs the game loop, drawing and touch handling.
 */
public abstract class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable,
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

  /**
   * Components queued for removal and addition; run() drains both after updateScene, drops from
   * the additions any component that is also being removed, and passes both lists to the UI thread
   * in a WorkTask.
   */
  public ComponentList removalQueue;
  public ComponentList additionQueue;
  /**
   * Set through setRemoveAllUisInInitI18N; setViewVersion makes it true for versions above 1 and
   * false again above 2.
   */
  public boolean removeAllUis;

  /**
   * Names the SharedPreferences file in setAppId and fills the $a placeholder in the URL builders.
   */
  public String       appId;
  public String       appGroup;
  /**
   * Language tag read by initLocale: a hyphen splits it into language and country, and parts after
   * the second are ignored.
   */
  public String       langTag;
  public Locale       locale;
  /**
   * Holds the array given to setSupportedLangs, with underscores already turned into hyphens.
   */
  public String[]     supportedLangs;
  public Activity     activity;
  public ViewGroup    layout;

  /**
   * Loop condition of run(); surfaceCreated sets it before starting the thread and
   * surfaceDestroyed clears it.
   */
  public boolean running;
  /**
   * When set, the next loop pass only calls reloadResources and continues, skipping update,
   * rendering and the frame sleep for that pass.
   */
  public boolean reinitRequested;
  public boolean paused;
  /**
   * Request flag consumed by run(), which flips paused once per request; pausing stops all sounds
   * and music, and resuming clears touch points and resumes the music.
   */
  public boolean toggleRequested;
  public boolean soundEnabled;
  /**
   * When true, run() skips both the paused click handling and the whole update and sound step;
   * touch clearing and rendering still happen.
   */
  public boolean gameLogicEnabled;
  /**
   * Milliseconds per frame, set by setRunFps as 1000 / fps; 60 fps gives about 16.67, which
   * sleepMillis truncates to 16.
   */
  public double runMspf;
  /**
   * Advanced only on non-paused passes; while paused its startTime is kept at the current time, so
   * the paused span is never added to elapsed.
   */
  public ElapsedTimer timer;
  public Thread gameThread;
  public boolean useHardwareAcceleration;

  /**
   * Makes getTouchPoints drain points in arrival order, and keeps run() from clearing them while
   * the scene phase is 2.
   */
  public boolean touchOrderReversed;

  public abstract void drawScene(PaintCanvas g);
  public abstract void drawPaused(PaintCanvas g);

  /**
   * Chooses between the two touch paths in dispatchTouchEvent: above 2, events go straight to the
   * scene's touchDown, touchUp and touchMove; otherwise points are recorded and moves go to the
   * pad and the top screen.
   */
  public int viewVersion;
  public GestureDetector gestureDetector;

  /* for TouchEmulation */
  public int      pointerId;
  /**
   * In the version 2 and lower path, counts pointers still down; POINTER_UP decrements it and
   * calls onPointerUp once it reaches zero.
   */
  public int      pointerCount;
  public float    touchDownX;
  public float    touchDownY;
  public float    touchX;
  public float    touchY;
  public float    touchAngle;
  /**
   * Midpoints of the first two pointers on the latest and previous move; a new pointer down resets
   * both to null, so the first move after it has no previous center.
   */
  public PointF   touchCenter;
  public PointF   prevTouchCenter;
  /**
   * Set on a second pointer down and cleared when fewer than two pointers remain; selects
   * two-point recording on moves in the older path.
   */
  public boolean  multiTouch;
  /**
   * Raw view-coordinate points shared by the UI thread and the game thread; every access
   * synchronizes on the list itself.
   */
  public ArrayList touchPoints;

  /**
   * Set by updateScale to the surface size plus one, and used as the full area for margins and the
   * map.
   */
  public int viewWidth;
  public int viewHeight;
  /**
   * Logical drawing size the game is laid out in; updateScale fits it into the surface with one
   * uniform scale.
   */
  public int baseDrawWidth;
  public int baseDrawHeight;
  /*
   * For screen scaling
   */
  public int initialBaseWidth;
  /**
   * Copied back into the base drawing size before each rescale when viewType is 1, so repeated
   * surface changes start from the same size instead of the widened one.
   */
  public int initialBaseHeight;
  /**
   * 0 keeps the base size and letterboxes with margins; 1 widens the base size along the margin
   * axis so the game fills the surface.
   */
  public int viewType;
  public int frameCount;

  // calculate scale
  public float  viewScale;
  /**
   * 1 / viewScale, used by drawMargins to undo the scale applied in render.
   */
  public float  viewScaleInverse;
  /**
   * getDrawWidth and getDrawHeight divide the base size by this factor.
   */
  public double drawScale;
  /**
   * Screen-pixel offsets of the game area inside the surface; toGameX and toGameY subtract them
   * before dividing by viewScale.
   */
  public float  viewMarginX;
  public float  viewMarginY;

  /*
   * For graphics
   */
  public PaintCanvas graphics;

  /*
   * a SoundPlayer instance
   */
  public SoundPlayer soundPlayer;
  /**
   * Sound names queued from any code and played by run() once per non-paused pass, newest entry
   * first, then cleared.
   */
  public ArrayList pendingClicks;
  public ArrayList pendingBeeps;
  public ArrayList pendingLoopStarts;
  /**
   * Moved into pendingSoundStops each pass, so loop stops and plain stops go through the same
   * lookup in the sound bank.
   */
  public ArrayList pendingLoopStops;
  public ArrayList pendingSoundStops;
  public final ArrayList pendingSoundCalls = new ArrayList();
  /*
   * a BgmPlayer instance
   */
  public BgmPlayer bgmPlayer;

  /**
   * Null until setAppId; while null every load returns its default and every save or commit does
   * nothing.
   */
  public PrefsStore settings;

  public int         marginColor;
  /**
   * When true, margins are painted after the scene and cover anything drawn outside the game area;
   * when false, before it.
   */
  public boolean     drawMarginAfter;
  /**
   * Assigned as the graphics paint at the start of each render.
   */
  public Paint       marginPaint;

  public Vector2 viewCamera;

  /**
   * Buttons reset on each update pass and drawn on each render, both from last to first; an
   * exception in either loop abandons the rest of that loop.
   */
  public ArrayList sprites;
  public ArrayList extraSprites;
  public HashMap valueMap;

  public boolean focusLost;

  /**
   * Extra sleep after the next pass that reaches the end of run(), set by setTimeRag and cleared
   * once used.
   */
  public int frameDelay;

  /**
   * GameView constructor from activity.
   * 
   * @param context Context(application context).
   */
  public GameView(Context context) {
    // Only passes the context on; every other field starts at its Java default, so the lists,
    // players, timer and graphics must be assigned before surfaceCreated starts the loop.
    super(context);
  }

  /**
   * Takes the default first and the key second; returns the stored int or that default when the
   * key is missing or settings is null.
   */
  public final int loadInt(int i, String key) {
    PrefsStore settings = this.settings;
    if (settings != null) {
      i = settings.prefs.getInt(key, i);
    }
    return i;
  }
  
  /**
   * Returns 0 when the key is missing or settings is null; if getLong fails, the value is read as
   * a float and truncated, so 12.9 becomes 12, and if that fails too the first exception is
   * thrown.
   */
  public final long loadLong(String key) {
    PrefsStore settings = this.settings;
    if (settings != null) {
      SharedPreferences prefs = settings.prefs;
      long value;
      try {
        value = prefs.getLong(key, 0L);
      }
      catch (Exception e1) {
        // older versions may have stored the value as a float
        try {
          value = (long) prefs.getFloat(key, 0f);
        }
        catch (Exception e2) {
          throw e1;
        }
      }
      return value;
    }
    return 0L;
  }

  /**
   * The conversion below commits and discards the shared editor, so any earlier saveInt,
   * saveString or saveBoolean still waiting for commitSettings is persisted here as well.
   */
  public final String loadString(String key, String val) {
    PrefsStore settings = this.settings;
    if (settings != null) {
      SharedPreferences prefs = settings.prefs;
      String string;
      try {
        string = prefs.getString(key, val);
      }
      catch (ClassCastException e1) {
        // the value was stored as an int: convert it to a string entry
        int i = prefs.getInt(key, 0);
        if (settings.editor == null) {
          settings.editor = prefs.edit();
        }
        settings.editor.remove(key);
        settings.editor.putString(key, "" + i);
        settings.editor.commit();
        settings.editor = null;
        string = "" + i;
      }
      return string;
    }
    return val;
  }

  public final boolean loadBoolean(String key, boolean deflt) {
    PrefsStore settings = this.settings;
    if (settings != null) {
      return settings.prefs.getBoolean(key, deflt);
    }
    return deflt;
  }

  /**
   * Maps a screen x to a game x; with a margin of 60 and a scale of 2.25, screen 285 gives (285 -
   * 60) / 2.25 = 100.
   */
  public final double toGameX(double x) {
    return (x - viewMarginX) / viewScale;
  }
  
  public final double toGameY(double y) {
    return (y - viewMarginY) / viewScale;
  }
  
  /**
   * The gesture callbacks are empty; dispatchTouchEvent discards the detector's result and does
   * all routing itself.
   */
  @Override
  public final boolean onDown(MotionEvent e) {
    return true;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent e) {
    return true;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent e) {
    return true;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return true;
  }

  @Override
  public final void onLongPress(MotionEvent e) {
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return true;
  }

  @Override
  public final void onShowPress(MotionEvent e) {
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent e) {
    return true;
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent e) {
    return true;
  }

  /**
   * Returns true for every event so the view keeps receiving the rest of each gesture;
   * gestureDetector must be assigned before the first touch.
   */
  @Override
  public final boolean dispatchTouchEvent(MotionEvent event) {
    gestureDetector.onTouchEvent(event);
    int maskedAction = event.getActionMasked();
    double x;
    double y;
    switch (maskedAction){
      case MotionEvent.ACTION_DOWN: {
        // The cast requires the running instance to be a GameScene; otherwise a ClassCastException
        // leaves dispatchTouchEvent.
        GameScene view = (GameScene) this;
        int index = event.getActionIndex();
        view.touchDownX = event.getX(index);
        view.touchDownY = event.getY(index);
        view.pointerId  = event.getPointerId(index);
        synchronized ( view.touchPoints ) {
          view.touchPoints.add(new PointF(view.touchDownX, view.touchDownY));
        }
        view.pointerCount++;
        x = view.toGameX(view.touchDownX);
        y = view.toGameY(view.touchDownY);
        // In both version paths, a first pointer down reaches the scene's touchUp with game
        // coordinates and the pointer id.
        view.touchUp(x, y, view.pointerId);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        GameScene view = (GameScene) this;
        // Above version 2, every active pointer's position is reported to touchDown on each move.
        if ( 2 < view.viewVersion ) {
          for ( int pi = 0; pi < event.getPointerCount(); pi++ ) {
            int pid = event.getPointerId(pi);
            int ix = event.findPointerIndex(pid);
            if ( ix != -1 ) {
              x = view.toGameX(event.getX(ix));
              y = view.toGameY(event.getY(ix));
              view.touchDown(x, y, pid);
            }
          }
        }
        else {
          if ( !view.paused ) {
            // Window position of the view; only its y offset is subtracted from the two recorded
            // multi-touch points.
            int loc[] = new int[2];
            view.getLocationInWindow(loc);
            ArrayList points = view.touchPoints;
            if (view.multiTouch) {
              // Index 1 exists because multiTouch is set only after a second pointer goes down and
              // is cleared once fewer than two remain.
              PointF p1 = new PointF(event.getX(0), event.getY(0) - loc[1]);
              PointF p2 = new PointF(event.getX(1), event.getY(1) - loc[1]);
              synchronized ( points ) {
                points.add(p1);
                points.add(p2);
              }
              float sx = p1.x - p2.x;
              float sy = p1.y - p2.y;
              double distance = Math.sqrt(sy * sy + sx * sx);
              float oldTouchAngle = view.touchAngle;
              // Angle of the line between the two pointers from atan2, in radians between -π and
              // π.
              view.touchAngle = (float) Math.atan2(p1.y - p2.y, p1.x - p2.x);
              // The previous center is kept before the new one is stored, so the center moved
              // between two successive moves can be measured.
              view.prevTouchCenter = view.touchCenter;
              view.touchCenter = new PointF((p1.x + p2.x) / 2f, (p1.y + p2.y) / 2f);
              view.pointerId = event.getPointerId(event.getActionIndex());
              if (view.prevTouchCenter != null) {
                float csx = view.touchCenter.x - view.prevTouchCenter.x;
                float csy = view.touchCenter.y - view.prevTouchCenter.y;
                double centerDistance = Math.sqrt(csy * csy + csx * csx);
                PointF touchCenterMove = new PointF(view.touchCenter.x - view.prevTouchCenter.x,
                    view.touchCenter.y - view.prevTouchCenter.y);
                float angle = Math.abs(view.touchAngle - oldTouchAngle);
              }
            }
            else {
              // With one pointer, only the pointer at the action index is recorded.
              int index = event.getActionIndex();
              view.touchDownX = event.getX(index);
              view.touchDownY = event.getY(index);
              view.pointerId = event.getPointerId(index);
              synchronized ( points ) {
                points.add(new PointF(view.touchDownX, view.touchDownY));
              }
            }
          }
          // For version 2 and lower, the action pointer's game position goes to the directional
          // pad when it is visible and to onTouchMove of the top screen, the last entry of the
          // stack; both are skipped while paused.
          int index = event.getActionIndex();
          view.pointerId  = event.getPointerId(index);
          x = view.toGameX(event.getX(index));
          y = view.toGameY(event.getY(index));
          if ( 2 < view.viewVersion ) {
            view.touchDown(x, y, view.pointerId);
          }
          else {
            if ( !view.paused ) {
              DirectionalPad directionButton = view.directionButton;
              if ( directionButton.visible ) {
                directionButton.directionAt(x, y);
              }
              ScreenStack eventManager = view.eventManager;
              if ( eventManager.hasActors() ) {
                List actors = eventManager.actors;
                if ( actors.size() != 0 ) {
                  // An exception from the screen's handler is swallowed so the touch dispatch
                  // still returns.
                  try {
                    BaseScreen scene = (BaseScreen) actors.get(actors.size() - 1);
                    scene.onTouchMove(x, y);
                  } catch (Exception e1) {}
                }
              }
            }
          }
        }
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        GameScene view = (GameScene) this;
        // Above version 2, an extra pointer resets the centers, turns on multiTouch and is
        // reported to touchUp like a first pointer.
        if ( 2 < view.viewVersion ) {
          int index = event.getActionIndex();
          view.touchDownX = event.getX(index);
          view.touchDownY = event.getY(index);
          view.pointerId  = event.getPointerId(index);
          view.touchCenter = null;
          view.prevTouchCenter = null;
          view.multiTouch = true;
          x = view.toGameX(view.touchDownX);
          y = view.toGameY(view.touchDownY);
          view.touchUp(x, y, view.pointerId);
        }
        else {
          // Version 2 and lower records every pointer's position, from the last index down, and
          // takes the pointer count from the event.
          for ( int pi = event.getPointerCount()-1; 0 <= pi; pi-- ) {
            int pid = event.getPointerId(pi);
            int ix = event.findPointerIndex(pid);
            if ( ix != -1 ) {
              synchronized ( view.touchPoints ) {
                view.touchPoints.add(new PointF(event.getX(ix), event.getY(ix)));
              }
            }
          }
          int index = event.getActionIndex();
          view.touchDownX = event.getX(index);
          view.touchDownY = event.getY(index);
          view.pointerId  = event.getPointerId(index);
          view.touchCenter = null;
          view.prevTouchCenter = null;
          view.multiTouch = true;
          view.pointerCount = event.getPointerCount();
        }
        int ptcount = event.getPointerCount();
        double[] xxx = new double[ptcount];
        double[] yyy = new double[ptcount];
        for ( int pi = ptcount-1; 0 <= pi; pi-- ) {
          int pid = event.getPointerId(pi);
          int ix = event.findPointerIndex(pid);
          if ( ix != -1 ) {
            xxx[pi] = view.toGameX(event.getX(ix));
            yyy[pi] = view.toGameY(event.getY(ix));
          }
        }
        int index = event.getActionIndex();
        view.touchDownX = event.getX(index);
        view.touchDownY = event.getY(index);
        view.pointerId  = event.getPointerId(index);
        break;
      }
      // The last pointer going up is handed to the subclass's onPointerUp.
      case MotionEvent.ACTION_UP: {
        onPointerUp(event);
        break;
      }
      case MotionEvent.ACTION_POINTER_UP: {
        // Above version 2, a lifted pointer is reported to the scene's touchMove with game
        // coordinates.
        if ( 2 < viewVersion ) {
          GameScene view = (GameScene) this;
          int index = event.getActionIndex();
          view.touchX = event.getX(index);
          view.touchY = event.getY(index);
          view.pointerId = event.getPointerId(index);
          x = view.toGameX(view.touchX);
          y = view.toGameY(view.touchY);
          view.touchMove(x, y, view.pointerId);
        }
        else {
          // Older path: with two pointers down, one lifting leaves the count at 1, so onPointerUp
          // is not called but multiTouch is cleared.
          if ( --pointerCount <= 0 ) {
            onPointerUp(event);
          }
          if ( pointerCount < 2 ) {
            multiTouch = false;
          }
        }
        break;
      }
      default: {
        break;
      }
    }
    return true;
  }
  
  /**
   * Starts the game thread.
   * 
   * @param holder SurfaceHolder
   */
  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    // A new thread is made on each surface creation; running is set before start so the loop is
    // entered.
    running = true;
    gameThread = new Thread(this);
    gameThread.start();
  }

  /**
   * Recalculates the scaling for the new surface size and notifies the screens.
   * 
   * @param holder SurfaceHolder
   * @param format format integer
   * @param width surface width
   * @param height surface height
   */
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Type 0 letterboxes: the base size stays fixed and any spare space becomes margins.
    if ( viewType == 0 ) {
      updateScale(width, height);
    }
    else if ( viewType == 1 ) {
      // Type 1 example: base 480×800 on 1080×1920 gives scale 2.25 and a vertical margin of 60, so
      // the base height becomes (int) (1920 / 2.25) + 2 = 855 and the margin becomes 0, while the
      // scale stays 2.25.
      baseDrawWidth = initialBaseWidth;
      baseDrawHeight = initialBaseHeight;
      updateScale(width, height);
      if ( viewMarginX != 0 ) {
        baseDrawWidth = (int) (width / viewScale) + 2;
        viewMarginX = 0;
      }
      if ( viewMarginY != 0 ) {
        baseDrawHeight = (int) (height / viewScale) + 2;
        viewMarginY = 0;
      }
    }
    // Screens are resized from the top of the stack down with the surface size; an exception from
    // one stops the notification of the rest.
    List actors = AppState.dataLayer.actors;
    try {
      for (int j = actors.size()-1; j >= 0; j--) {
        BaseScreen scene = (BaseScreen) actors.get(j);
        scene.resize(width, height);
      }
    }
    catch (Exception e) {
    }
  }
  
  /**
   * Picks the smaller axis ratio so the whole base area fits; base 800×480 on 1920×1080 gives
   * scaleW 2.4 and scaleH 2.25, so the scale is 2.25, marginX is (1920 - 1800) / 2 = 60 and
   * marginY is 0.
   */
  public final void updateScale(int width, int height) {
    float scaleW = width / (float)baseDrawWidth;
    float scaleH = height / (float)baseDrawHeight;
    viewScale = scaleW < scaleH ? scaleW : scaleH;
    viewScaleInverse = 1f / viewScale;
    viewMarginX = (width - baseDrawWidth * viewScale) / 2f;
    viewMarginY = (height - viewScale * baseDrawHeight) / 2f;
    viewWidth = width + 1;
    viewHeight = height + 1;
  }

  /**
   * Stops the game thread loop.
   * 
   * @param holder SurfaceHolder
   */
  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    // This clears the flag and waits until the game thread finishes its current pass and leaves
    // the loop.
    running = false;
    // The join is skipped when called from the game thread itself, which would otherwise wait on
    // itself; an interrupt ends the wait early.
    Thread thread = gameThread;
    if ( thread != null && thread != Thread.currentThread() ) {
      try {
        thread.join();
      }
      catch (InterruptedException e) {
      }
    }
  }
  
  /**
   * Runs on the game thread until running is cleared; each pass starts its timing before any work
   * so the pacing below measures the whole pass.
   */
  @Override
  public final void run() {
    // main loop
    long keepDelay = 0;
    while ( running ) {
      long startTime = System.currentTimeMillis();
      // A reload pass continues immediately, so it neither renders nor sleeps.
      if ( reinitRequested ) {
        reinitRequested = false;
        try {
          reloadResources();
        }
        catch (Exception e2) {
          logError(e2);
        }
        continue;
      }

      if ( toggleRequested ) {
        paused = !paused;
        toggleRequested = false;
        if ( paused ) {
          soundPlayer.stopAll();
          bgmPlayer.stopBgm();
        }
        else {
          synchronized ( touchPoints ) {
            touchPoints.clear();
          }
          bgmPlayer.resumeBgm();
        }
      }

      // The paused branch handles taps on buttons; the other branch does the per-frame update,
      // component queues, timer and sounds.
      if (!gameLogicEnabled ) {
        if ( paused ) {
          GameScene that = (GameScene) this;
          ComponentList backupComponents = that.buttons;
          ArrayList paths = that.touchPoints;
          // The lock is held during all click handling, so the UI thread waits to record new
          // touches until it ends.
          synchronized ( paths ) {
          if ( paths.size() != 0 ) {
            boolean clicked = false;
            try {
              // Points are checked newest first; a hit on the pause button ends the search, and a
              // hit on another button lays the buttons out again and stops after that point.
              for ( int i = paths.size()-1; 0 <= i && !clicked; i-- ) {
                PointF p = (PointF) paths.get(i);
                double x = that.toGameX(p.x);
                double y = that.toGameY(p.y);
                if ( that.pauseButton.checkHit(x, y, true, false) ) {
                  that.pauseButton.onClick();
                  break;
                }
                for ( int j = backupComponents.items.size()-1; 0 <= j; j-- ) {
                  if ( backupComponents.get(j) instanceof Button ) {
                    Button button = (Button) backupComponents.get(j);
                    if ( button.checkHit(x, y, false, false) ) {
                      button.onClick();
                      that.layoutButtons();
                      clicked = true;
                      break;
                    }
                  }
                }
              }
            }
            catch (Exception e1) {
            }
            // Points are consumed here whether or not anything was hit, and even if a handler
            // threw.
            paths.clear();
          }
          }
          // Keeps moving startTime forward while paused so the next non-paused pass adds only its
          // own time.
          if (timer.running) {
            timer.startTime = System.currentTimeMillis();
          }
        }
        else { // not paused
          frameCount++;
          ArrayList i = sprites;
          try {
            for (int j = i.size()-1; j >= 0; j--) {
              Button button = (Button) i.get(j);
              if (button != null) {
                button.reset();
              }
            }
          }
          catch (Exception e) {}

          try {
            updateScene();

            // Removing from index 0 keeps queue order; a component queued for both removal and
            // addition is handed over only as a removal.
            int removalSize = removalQueue.items.size();
            if ( removalSize != 0 || additionQueue.items.size() != 0 ) {
              ComponentList removals = new ComponentList();
              while ( removalQueue.items.size() != 0 ) {
                removals.add((ViewComponent) removalQueue.items.remove(0));
              }
              ComponentList additions = new ComponentList();
              while ( additionQueue.items.size() != 0 ) {
                additions.add((ViewComponent) additionQueue.items.remove(0));
              }
              for ( int j = removals.items.size()-1; 0 <= j; j-- ) {
                additions.remove((ViewComponent) removals.get(j));
              }
              // hand the queued component changes to the UI thread
              getActivity().runOnUiThread(new WorkTask(this, removals, additions, 8));
            }
          }
          catch (Exception e1) {
            logError(e1);
          }

          // A zero or negative span, such as after a clock change, is not added, but startTime
          // still moves to now.
          if ( timer.running ) {
            long now = System.currentTimeMillis();
            long passed = now - timer.startTime;
            if ( 0L < passed ) {
              timer.elapsed += passed;
            }
            timer.startTime = now;
          }

          for ( int j = pendingBeeps.size() - 1; 0 <= j; j-- ) {
            soundPlayer.play((String) pendingBeeps.get(j), false);
          }
          pendingBeeps.clear();
          for ( int j = pendingClicks.size() - 1; 0 <= j; j-- ) {
            soundPlayer.play((String) pendingClicks.get(j), false);
          }
          pendingClicks.clear();
          // Loop starts use the looping flag of play; the stops below act only on keys that have a
          // loaded sound id and a recorded stream list.
          for ( int j = pendingLoopStarts.size() - 1; 0 <= j; j-- ) {
            soundPlayer.play((String) pendingLoopStarts.get(j), true);
          }
          pendingLoopStarts.clear();
          for ( int j = pendingLoopStops.size() - 1; 0 <= j; j-- ) {
            pendingSoundStops.add(pendingLoopStops.get(j));
          }
          pendingLoopStops.clear();
          for ( int j = pendingSoundStops.size() - 1; 0 <= j; j-- ) {
            String key = (String) pendingSoundStops.get(j);
            SoundBank player = soundPlayer.bank;
            if ( player.soundIds.containsKey(key) ) {
              ArrayList bank = (ArrayList) player.streamIds.get(key);
              if ( bank != null ) {
                player.stop(bank);
              }
            }
          }
          pendingSoundStops.clear();
        }
      }
      GameScene view = (GameScene) this;
      // Touch points are cleared at the end of every pass, paused or not, except when
      // touchOrderReversed is set in phase 2, where getTouchPoints drains them instead.
      if ( !view.touchOrderReversed || view.phase != 2 ) {
        try {
          synchronized ( view.touchPoints ) {
            view.touchPoints.clear();
          }
        }
        catch (Exception e1) {
        }
      }

      long endTime = System.currentTimeMillis();
      // Example with runMspf 16.67: a 40 ms render leaves keepDelay 23; a next pass of 5 ms leaves
      // 18 remaining, so keepDelay becomes 1 and it sleeps 16 ms without rendering; the pass after
      // that finds no remaining time and renders again.
      if ( 0 < keepDelay ) {
        long remaining = keepDelay - (endTime - startTime);
        if ( 0 < remaining ) {
          if ( runMspf <= remaining ) {
            keepDelay = (long) (remaining - runMspf);
            sleepMillis(runMspf);
            continue;
          }
          sleepMillis(runMspf);
          keepDelay = 0;
          continue;
        }
        keepDelay = 0;
      }
      // Rendering happens only when the update took less than a frame; the render's cost then
      // decides between sleeping the rest of the frame and carrying the overrun.
      if ( endTime - startTime < runMspf ) {
        try {
          render();
        }
        catch (Exception e) {
          logError(e);
        }
        double duration = System.currentTimeMillis() - startTime;
        if ( duration <= runMspf ) {
          sleepMillis(runMspf - duration);
          keepDelay = 0;
        }
        else {
          // carry the overrun into the following frames
          keepDelay = (long) (duration - runMspf);
        }
      }
      // The frame delay applies only to passes that reach this point; passes that continue above
      // leave it waiting for a later pass.
      if ( frameDelay != 0 ) {
        sleepMillis(frameDelay);
        frameDelay = 0;
      }
    }
  }

  /**
   * Truncates to whole milliseconds, so 16.67 sleeps 16; zero skips the call, and an interrupt
   * ends the sleep early.
   */
  public static void sleepMillis(double millis) {
    if ( millis != 0 ) {
      try {
        Thread.sleep((int)(millis));
      }
      catch (InterruptedException e1) {
      }
    }
  }
  
  /**
   * Write in the graphics buffer and update graphics by using canvas.
   * 
   */
  public final void render() {
    // Draws one frame on the calling thread: the map is drawn in screen pixels from the margin
    // origin, then the canvas is scaled so the scene, sprites and pad draw in game coordinates.
    Canvas canvas = null;
    SurfaceHolder holder = null;
    try {
      holder = getHolder();
      // The hardware canvas is used only on API 26 and newer when setUseHardwareAcceleration
      // enabled it; a null canvas, as when the surface is not ready, means nothing is drawn.
      if ( Build.VERSION.SDK_INT >= 26 && useHardwareAcceleration ) {
        canvas = holder.lockHardwareCanvas();
      }
      else {
        canvas = holder.lockCanvas();
      }
      if ( canvas != null ) {
        synchronized ( holder ) {
          graphics.canvas = canvas;
          graphics.paint = marginPaint;
          canvas.translate(viewMarginX, viewMarginY);
          PaintCanvas g = graphics;
          int x = (int) viewMarginX;
          int y = (int) viewMarginY;
          int width = viewWidth;
          int height = viewHeight;
          GameScene view = (GameScene) this;
          // Phases 2, 3 and 5 draw the map over the full view size before the scale is applied.
          switch ( view.phase ) {
          case 2:
          case 3:
          case 5:
            view.map.drawArea(g, x, y, width, height);
            break;
          }
          canvas.scale(viewScale, viewScale);

          if ( !drawMarginAfter ) {
            drawMargins(canvas);
          }

          drawScene(graphics);
          if ( paused ) {
            drawPaused(graphics);
          }

          g = graphics;
          ArrayList sprites =  view.sprites;
          try {
            // Sprites are drawn last to first, then the directional pad on top of them.
            for (int i = sprites.size()-1; i >= 0; i--) {
              Button button = (Button) sprites.get(i);
              if (button != null) {
                button.drawIfVisible(view.graphics);
              }
            }
          }
          catch (Exception e) {
          }
          view.directionButton.drawIfVisible(g);

          if ( drawMarginAfter ) {
            drawMargins(canvas);
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      // A locked canvas is posted in finally, so it is released even when drawing throws.
      if ( canvas != null ) {
        try {
          holder.unlockCanvasAndPost(canvas);
        }
        catch (Exception e) {
        }
      }
    }
  }

  public abstract void reloadResources();

  /**
   * Undoes the render scale and translation to paint bars in screen pixels; with marginX 60 and
   * viewWidth 1921 the bars cover 0 to 60 and 1861 to 1921. A margin under one pixel paints no
   * bars.
   */
  public final void drawMargins(Canvas canvas) {
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(marginColor);
    int save = canvas.save();
    canvas.scale(viewScaleInverse, viewScaleInverse);
    canvas.translate(-viewMarginX, -viewMarginY);
    if ( 1f <= viewMarginX ) {
      canvas.drawRect(0, viewMarginY, viewMarginX, viewHeight - viewMarginY, paint);
      canvas.drawRect(viewWidth - viewMarginX, viewMarginY, viewWidth, viewHeight - viewMarginY, paint);
    }
    if ( 1f <= viewMarginY ) {
      canvas.drawRect(viewMarginX, 0, viewWidth - viewMarginX, viewMarginY, paint);
      canvas.drawRect(viewMarginX, viewHeight - viewMarginY, viewWidth - viewMarginX, viewHeight, paint);
    }
    canvas.restoreToCount(save);
  }

  /**
   * Play sound. (add sound in the pendingBeeps.)
   * 
   * @param a sound name
   */
  public final void queueSound(String a) {
    // Dropped when sound is off; the same name queued twice before the next pass plays once.
    if ( soundEnabled && !pendingBeeps.contains(a) ) {
      pendingBeeps.add(a);
    }
  }

  public final void playSound(String a) {
    queueSound(a);
  }

  public final void play(String a) {
    queueSound(a);
  }

  /**
   * Plays at once on the calling thread, without the queue.
   */
  public final void playBeep() {
    if ( soundEnabled ) {
      soundPlayer.play("beep", false);
    }
  }

  /**
   * Changes the given array in place, so "zh_TW" becomes "zh-TW" in the caller's array too.
   */
  public void setSupportedLangs(String[] strings) {
    for ( int i = strings.length - 1; 0 <= i; i-- ) {
      if ( strings[i].contains("_") ) {
        strings[i] = strings[i].replace("_", "-");
      }
    }
    supportedLangs = strings;
  }

  public String[] getSupportedLangs() {
    return supportedLangs;
  }

  /**
   * Needs langTag and activity set; "pt-BR" gives Locale("pt", "BR"). The locale becomes the JVM
   * default and drives a new Localizer, stored as both AppState.primaryLayer and AppState.dialogs,
   * that the URL builders and logError read.
   */
  public final void initLocale() {
    Locale locale;
    if ( langTag.contains("-") ) {
      String[] parts = langTag.split("-");
      locale = new Locale(parts[0], parts[1]);
    }
    else {
      locale = new Locale(langTag);
    }
    this.locale = locale;
    Locale.setDefault(locale);
    Context baseContext = activity.getBaseContext();
    Configuration configuration = baseContext.getResources().getConfiguration();
    configuration.setLocale(locale);
    Resources resources = baseContext.createConfigurationContext(configuration).getResources();
    Localizer strings = new Localizer(14, false);
    strings.resources = resources;
    strings.cache = new HashMap<>();
    AppState.primaryLayer = strings;
    AppState.dialogs = strings;
  }

  /**
   * Runs a WorkTask for this view on a newly created single-thread executor, off both the UI and
   * game threads.
   */
  public final void startBackgroundTask() {
    Executors.newSingleThreadExecutor().submit(new WorkTask(this));
  }

  /**
   * Opens the preferences file named appId + "_pref" in private mode (0) and replaces settings, so
   * an uncommitted editor in the previous store is dropped.
   */
  public void setAppId(String a) {
    appId = a;
    Context context = getContext();
    PrefsStore store = new PrefsStore();
    store.prefs = context.getSharedPreferences(a + "_pref", 0);
    settings = store;
  }

  public void setAppGroup(String a) {
    appGroup = a;
  }

  /**
   * Save integer: a value by using key b.
   * 
   * @param value value to save.
   * @param key String that will be used to store the entry.
   */
  public final void saveInt(int value, String key) {
    // Takes the value first and the key second; the put stays in the shared editor until
    // commitSettings or a conversion in loadString commits it.
    PrefsStore settings = this.settings;
    if ( settings != null ) {
      if ( settings.editor == null ) {
        settings.editor = settings.prefs.edit();
      }
      settings.editor.putInt(key, value);
    }
  }

  /**
   * Save String: a value by using key b.
   * 
   * @param key String that will be used to store the entry.
   * @param value value to save.
   */
  public final void saveString(String key, String value) {
    PrefsStore settings = this.settings;
    if ( settings != null ) {
      if ( settings.editor == null ) {
        settings.editor = settings.prefs.edit();
      }
      settings.editor.putString(key, value);
    }
  }

  /**
   * Save boolean: a value by using key.
   * 
   * @param key String that will be used to store the entry.
   * @param value value to save.
   */
  public final void saveBoolean(String key, boolean value) {
    PrefsStore settings = this.settings;
    if ( settings != null ) {
      if ( settings.editor == null ) {
        settings.editor = settings.prefs.edit();
      }
      settings.editor.putBoolean(key, value);
    }
  }
  
  /**
   * Delegates to PrefsStore.removeKey; does nothing while settings is null.
   */
  public final void removeSetting(String key) {
    if ( settings != null ) {
      settings.removeKey(key);
    }
  }
  
  public void setRemoveAllUisInInitI18N(boolean save) {
    removeAllUis = save;
  }

  /**
   * commit writes synchronously; the editor is then discarded so the next save starts a fresh one.
   */
  public final void commitSettings() {
    PrefsStore settings = this.settings;
    if ( settings != null ) {
      SharedPreferences.Editor editor = settings.editor;
      if ( editor != null ) {
        editor.commit();
        settings.editor = null;
      }
    }
  }

  /**
   * Does nothing.
   * 
   */
  public final void setPauseKey(int keyCode) {}
  public final void setResetKey(int keyCode) {}
  public void setShowFocusLost(boolean showFocusLost) {}
  public final void setViewScalingKey(int keyCode) {}
  public void setButtonMouseOverEnabled(boolean overEnabled) {}
  public void setUseHardwareAcceleration(boolean hardwareAccelerationEnabled) {
    useHardwareAcceleration = hardwareAccelerationEnabled;
  }
  /*
   * Setter
   */
  public void setDrawMarginAfter(boolean a) {
    drawMarginAfter = a;
  }

  public void setViewType(int a) {
    viewType = a;
  }

  public void setMarginColor(int a) {
    marginColor = a;
  }

  public void setRunFps(int a) {
    // 30 fps gives 1000 / 30 = 33.33 ms per frame.
    runMspf = 1000D / a;
  }

  public PrefsStore getSettings() {
    return settings;
  }

  public void setViewCamera(Vector2 a) {
    viewCamera = a;
  }

  public void setViewVersion(int a) {
    // Versions above 1 set static flags on Button and BaseScreen that apply to all their
    // instances; version 2 leaves removeAllUis true, while version 3 turns it back off and keeps
    // the flags.
    viewVersion = a;
    if ( 1 < a ) {
      setRemoveAllUisInInitI18N(true);
      Button.DEFAULT_SHADOW = true;
      BaseScreen.debugMode = true;
      BaseScreen.useBaseSize = true;
    }
    if ( 2 < a ) {
      setRemoveAllUisInInitI18N(false);
    }
  }

  /**
   * Requests a delay in milliseconds after the next frame. The longest request is kept; 0 resets it.
   * 
   * @param time delay in milliseconds
   */
  public void setTimeRag(int time) {
    // Requests of 50 then 20 keep 50, and a request of 0 clears any pending delay.
    if ( time == 0 || frameDelay < time ) {
      frameDelay = time;
    }
  }

  public int getBaseDrawHeight() {
    return baseDrawHeight;
  }

  public int getBaseDrawWidth() {
    return baseDrawWidth;
  }

  public Activity getActivity() {
    return activity;
  }

  /*
   * Getter
   */
  public ViewGroup getLayout() {
    return layout;
  }
  
  public Locale getLocale() {
    return (locale != null) ? locale : Locale.getDefault();
  }

  /**
   * The URL builders fill $group, $a and $l from appGroup, appId and the "lang" string of
   * AppState.primaryLayer, so initLocale must have run and the replaced values must be non-null.
   */
  public String getPrivacyPolicyUrl() {
    String appId = getAppId();
    String urlTemplate = "https://www.studio.example/soft/$group/$a/privacy_policy.html?lang=$l";
    return urlTemplate.replace("$group", appGroup).replace("$a", appId).replace("$l", AppState.primaryLayer.get("lang"));
  }

  public String getMaterialListUrl() {
    String appId = getAppId();
    String urlTemplate = "https://www.studio.example/soft/$group/$a/material.html?lang=$l";
    return urlTemplate.replace("$group", appGroup).replace("$a", appId).replace("$l", AppState.primaryLayer.get("lang"));
  }

  /**
   * A "ja" language is mapped to "en" before it fills the template.
   */
  public static String buildTranslationUrl(String appId) {
    String lang = AppState.primaryLayer.get("lang");
    String urlTemplate = "https://www.studio.example/soft/translation/$a/translation_$l.html";
    if (lang.equals("ja")) {
      lang = "en";
    }
    return urlTemplate.replace("$a", appId).replace("$l", lang);
  }

  public String getTranslationUrl() {
    return buildTranslationUrl(getAppId());
  }

  public String getRegisterUserUrl() {
    String urlTemplate = "https://www.studio.example/cgi-bin/tool/admin_user.html?lang=$l";
    return urlTemplate.replace("$l", AppState.primaryLayer.get("lang"));
  }

  public String getRegisterScoreUrl() {
    String urlTemplate = "https://www.studio.example/soft/game/$a/register_score.cgi";
    return urlTemplate.replace("$a", getAppId());
  }

  public String getRankingUrl() {
    String urlTemplate = "https://www.studio.example/soft/game/$a/print_score.cgi?lang=$l";
    return urlTemplate.replace("$a", getAppId()).replace("$l", AppState.primaryLayer.get("lang"));
  }

  public String getFaqUrl() {
    String urlTemplate = "https://www.studio.example/soft/game/faq_app.html?lang=$l";
    return urlTemplate.replace("$l", AppState.primaryLayer.get("lang"));
  }

  public String getSupportMeUrl() {
    return "https://www.patreon.com/examplestudio";
  }


  public String getDownloadUrl() {
    String urlTemplate = "https://play.google.com/store/apps/details?id=com.example.android.game.$a&lang=$l";
    return urlTemplate.replace("$a", getAppId()).replace("$l", AppState.primaryLayer.get("lang")); 
  }

  public String getGameListUrl() {
    String urlTemplate = "https://play.google.com/store/apps/developer?id=ExampleStudio&hl=$l";
    return urlTemplate.replace("$l", AppState.primaryLayer.get("lang")); 
  }
 
  /**
   * Returns a new list; only the reversed mode removes points from touchPoints, and otherwise
   * run() clears them at the end of the pass.
   */
  public List<PointF> getTouchPoints() {
    ArrayList<PointF> paths = new ArrayList<>();
    ArrayList points = touchPoints;
    synchronized ( points ) {
    if ( touchOrderReversed ) {
      // take every queued point out in arrival order
      while ( points.size() != 0 ) {
        try {
          paths.add((PointF) points.remove(0));
        }
        catch (Exception e1) {
        }
      }
    }
    else {
      // newest first, skipping points that also appear earlier in the list
      for ( int i = points.size() - 1; i >= 0; i-- ) {
        PointF p1 = (PointF) points.get(i);
        for ( int j = 0; j < i; j++ ) {
          PointF p2 = (PointF) points.get(j);
          try {
            if ( p1.x == p2.x && p1.y == p2.y ) {
              p1 = null;
              break;
            }
          }
          catch (Exception e1) {
          }
        }
        if ( p1 != null ) {
          paths.add(p1);
        }
      }
    }
    }
    return paths;
  }

  public float getViewScale() {
    return viewScale;
  }

  public double getDrawScale() {
    return drawScale;
  }

  /**
   * Base 800 with drawScale 2 gives 400; the result is truncated to an int.
   */
  public int getDrawWidth() {
    return (int) (baseDrawWidth / drawScale);
  }

  public int getDrawHeight() {
    return (int) (baseDrawHeight / drawScale);
  }
  
  public PaintCanvas getSKMGraphics() {
    return (graphics);
  }
  
  public ElapsedTimer getTimer() {
    return (timer);
  }
  
  /**
   * Drops every queued sound request and also stops all sounds that are already playing.
   */
  public final void clearPending() {
    pendingBeeps.clear();
    pendingClicks.clear();
    pendingLoopStarts.clear();
    pendingLoopStops.clear();
    pendingSoundStops.clear();
    soundPlayer.stopAll();
  }
  
  public int getViewHeight() {
    return (viewHeight);
  }
  
  public int getViewVersion() {
    return viewVersion;
  }

  public int getViewWidth() {
    return (viewWidth);
  }

  public Vector2 getViewCamera() {
    return (viewCamera);
  }

  public float getViewMarginX() {
    return (viewMarginX);
  }
  
  public float getViewMarginY() {
    return (viewMarginY);
  }

  public double getRunMspf() {
    return (runMspf);
  }

  public void setLayout(ViewGroup layout) {
    this.layout = layout;
  }

  /**
   * Returns an empty string when the package lookup fails; activity must be set.
   */
  public String getVersionName() {
    Context context = activity;
    String version = "";
    try {
      version = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return version;
  }
  
  public void setPurchase(String a) {
  
  }
  
  public String getAppId() {
    return appId;
  }
  
  
  public String getAppGroup() {
    return appGroup;
  }
  
  
  public SoundPlayer getSoundPlayer() {
    return soundPlayer;
  }

  public BgmPlayer getBgmPlayer() {
    return bgmPlayer;
  }
  
  /**
   * Reduces a path to a raw resource name, so "data/levels.json" becomes "levels"; lines are
   * joined without newlines, and any failure is logged and gives null.
   */
  public final JSONArray loadJsonArray(String a) {
    if ( a.contains(".") ) {
      a = a.substring(0, a.lastIndexOf("."));
    }
    if ( a.contains("/") ) {
      a = a.substring(a.lastIndexOf("/") + 1);
    }
    Context context = AppState.renderer.getActivity();
    int fileId = context.getResources().getIdentifier(a, "raw", context.getPackageName());
    // An unknown name is logged here; opening resource 0 then throws, is logged too, and null is
    // returned.
    if ( fileId == 0 ) {
      Exception e = new Exception("Error: SKMView.loadJsonArrayFromResource(): cannot find resId of " + a);
      AppState.renderer.logError(e);
    }
    BufferedReader br = null;
    try {
      InputStream inputStream = getResources().openRawResource(fileId);
      br = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder sb = new StringBuilder();
      String line;
      while ( null != ( line = br.readLine() ) ) {
        sb.append(line);
      }
      JSONArray jsonArray = new JSONArray(sb.toString());
      return (jsonArray);
    }
    catch (Exception e) {
      logError(e);
    }
    finally {
      if ( br != null ) {
        try {
          br.close();
        }
        catch (Exception e) {
        }
      }
    }
    return null;
  }

  /**
   * Prints the stack trace to standard error and rewrites a log file in the app's files directory
   * with the date, package, version, language and trace, so only the latest error is kept; errors
   * while writing are swallowed.
   */
  public final void logError(Exception exception) {
    Context context = activity;
    StringWriter sw = new StringWriter();
    exception.printStackTrace();
    exception.printStackTrace(new PrintWriter(sw));
    String stackTrace = sw.toString();
    if ( stackTrace == null || stackTrace.length() == 0  ) {
      return;
    }
    PrintWriter pw = null;
    try {
      String versionName = getVersionName();
      File errorLogFile = new File(context.getFilesDir(), "valrevex_error_log.txt");
      pw = new PrintWriter((new BufferedWriter(new FileWriter(errorLogFile))), true);
      pw.println(new Date());
      pw.println(context.getApplicationContext().getPackageName());
      pw.println("app version: " + versionName);
      pw.println("lang: " + AppState.primaryLayer.get("lang"));
      pw.println(stackTrace);
      pw.println("----");
      pw.close();
    }
    catch (Exception e) {
      if ( pw != null ) {
        pw.close();
      }
    }
  }

  // static
  
  public static boolean isCjkLanguage() {
    // False when no localizer exists yet; matches only the exact strings "ja", "zh" and "zh_TW".
    Localizer client = AppState.primaryLayer;
    if ( client == null ) {
      return (false);
    }
    String lang = client.get("lang");
    return lang.equals("ja") || lang.equals("zh") || lang.equals("zh_TW");
  }
  
  public static void showAlert(String a, String b) {
    AlertDialog2 alert = new AlertDialog2(a, b, 13);
    alert.show();
  }

  /**
   * Draws in base drawing coordinates: the background is filled when a color is given, the message
   * is centered, and dots cycle every 120 ticks, none for 0 to 29, one for 30 to 59, two for 60 to
   * 89 and three for 90 to 119.
   */
  public final void drawConnecting(PaintCanvas g, int animationTick, Color2 textColor, Color2 backgroundColor) {
    int width = getBaseDrawWidth();
    int height = getBaseDrawHeight();
    if (backgroundColor != null) {
      g.applyColor(backgroundColor);
      g.fillRect(0, 0, width, height);
    }
    if (textColor != null) {
      g.applyColor(textColor);
    }
    Drawing.setFont(g.paint, 20, Typeface.SERIF, 0);
    String message = AppState.primaryLayer.get("connecting2");
    int messageWidth = g.measureTextWidth(message) / 2;
    int centerX = width / 2;
    int centerY = height / 2;
    g.drawTextCentered(message, centerX, centerY);
    int animationStep = animationTick % 120;
    if (animationStep < 30) {
      return;
    }
    if (animationStep < 60) {
      message = ".";
    }
    else if (animationStep < 90) {
      message = "..";
    }
    else {
      message = "...";
    }
    // The dots start half the message width right of center, so they follow the centered text, on
    // a baseline of centerY + textHeight / 2 - descent.
    g.drawTextAt(message, centerX + messageWidth, g.getTextHeight() / 2 + centerY - g.getDescent());
  }

  /**
   * Called on the game thread once per non-paused pass before the component queues are drained; an
   * exception is logged and the pass goes on.
   */
  public abstract void updateScene();

  /**
   * Called on the UI thread for ACTION_UP, and in the version 2 and lower path when a POINTER_UP
   * leaves no counted pointers.
   */
  public abstract void onPointerUp(MotionEvent event);
}
