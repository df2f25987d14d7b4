/*
 * Worker thread of ThreadPool that runs one task at a time and loops for the next. It waits up to
 * 30 seconds for assignTask; with no task it asks the pool whether to retire, and after each task
 * it asks releaseWorker whether to stay idle. On exit it decrements the pool's liveThreads under
 * the pool's lock.
 */
package com.evvemex.brand.network;

class PoolWorker extends Thread{

	  final ThreadPool pool; 
	  Runnable task;

	  public PoolWorker(ThreadPool aPool, int aId) {
	    super();
	    pool = aPool;
	  }

	  final synchronized void assignTask(Runnable r) {
	    task = r;
	    notify();
	  }

	  @Override
	  public void run() {
	    for (;;) {
	      synchronized (this) {
	        if (task == null) {
	          try {
	            // Woken early by assignTask's notify; a timeout or interrupt falls through with
	            // task still null.
	            wait(30000);
	          } catch (InterruptedException e) {
	            e.printStackTrace();
	          }
	        }
	      }

	      if (task == null) {
	        // shouldRetire may instead hand over a pending task by setting task, which the check
	        // below then picks up.
	        if (pool.shouldRetire(this)) {
	          synchronized (pool) { --pool.liveThreads; }
	          System.out.println("Thread died timeout:" + pool.liveThreads);
	          return;
	        }
	        if (task == null) {
	          continue;
	        }
	      }

	      try {
	        try {
	          // Throwables are caught so one failing task does not end the worker.
	          task.run();
	        } catch (Throwable t) {
	          t.printStackTrace();
	        }
	      } finally {
	        task = null;
	           // True means the pool already has maxIdle idle workers, so this thread ends.
	           if (pool.releaseWorker(this)) {
	          synchronized (pool) { --pool.liveThreads; }
	          System.out.println("Thread died free: " + pool.liveThreads);
	          return;
	        }
	      }
	    }
	  }

	}
