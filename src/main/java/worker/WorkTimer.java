/*
 * Keeps one ten-minute timeout per work id on a single-thread scheduler. startTimer replaces any
 * existing timer for the id, records a TimeoutTask and its listener in two maps, and schedules the
 * task; stopTimer drops both map entries. All map access happens under mLock.
 */
package worker;

import androidx.work.Logger;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkTimer {
   public static final String TAG = Logger.tagWithPrefix("WorkTimer");
   /**
    * Listener for each id, stored alongside its task in mTimerMap.
    */
   public final HashMap mListeners;
   public final Object mLock;
   public final ScheduledExecutorService mScheduledExecutorService;
   public final HashMap mTimerMap;

   public WorkTimer() {
      TimerThreadFactory timerThreadFactory = new TimerThreadFactory();
      timerThreadFactory.priority = 0;
      this.mTimerMap = new HashMap();
      this.mListeners = new HashMap();
      this.mLock = new Object();
      this.mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(timerThreadFactory);
   }

   public final void startTimer(String id, TimeoutListener listener) {
      synchronized (this.mLock) {
         Logger.get().a(TAG, "Starting timer for " + id);
         // Calling stopTimer first means restarting an id replaces its map entries; nothing here
         // removes the earlier task from the executor.
         this.stopTimer(id);
         TimeoutTask task = new TimeoutTask(this, id);
         this.mTimerMap.put(id, task);
         this.mListeners.put(id, listener);
         this.mScheduledExecutorService.schedule(task, 10L, TimeUnit.MINUTES);
      }
   }

   public final void stopTimer(String id) {
      synchronized (this.mLock) {
         // Only the maps change; ids with no timer are ignored.
         if (this.mTimerMap.remove(id) != null) {
            Logger.get().a(TAG, "Stopping timer for " + id);
            this.mListeners.remove(id);
         }
      }
   }
}
