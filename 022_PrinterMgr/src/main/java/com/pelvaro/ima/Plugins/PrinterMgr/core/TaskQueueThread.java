package com.pelvaro.ima.Plugins.PrinterMgr.core;

import java.util.LinkedList;

/**
 * Daemon thread that runs the tasks in [queue] one after another and prints any failure together with the
 * trace of where the failing task was created.
 */
public class TaskQueueThread extends Thread {
  public LinkedList queue = new LinkedList();

  public void run () {
    for (;;) {
      if (PrinterDataCache.checkQueue()) {
        try {
          sleep(1000000000);
        } catch (InterruptedException e) {}
      }
      int size = 0;
      for (;;) {
        QueuedTask currTask;
        // Only taking the task is locked; the task runs outside the lock, so other threads can
        // keep queueing.
        synchronized (this) {
          size = queue.size();
          if (size == 0) break;
          currTask = (QueuedTask)queue.removeFirst();
        }
        try {
          currTask.run();
        } catch (Exception e) {
          // Attaching the creation trace as the cause makes the printed stack show where the task
          // was made.
          try {
            e.initCause(currTask.createdAt);
          } catch (IllegalStateException alreadySet) {}
          e.printStackTrace();
        }
        currTask.removeFromQueue();
        if (size <= 0) break;
      }
    }
  }

  public TaskQueueThread (String key) {
    super(key);
    // A daemon thread does not keep the JVM running; the constructor also starts it right away.
    setDaemon(true);
    setPriority(Thread.NORM_PRIORITY);
    start();
  }

}
