/*
 * Runs Runnables on PoolWorker threads, with all shared state guarded by this object's lock.
 * execute gives a task to an idle worker, otherwise starts a new thread while under maxThreads or
 * when asked to, otherwise queues it. A finished worker calls releaseWorker, which keeps it idle
 * up to maxIdle and hands it the next pending task; a worker left idle for 30 seconds calls
 * shouldRetire, which either retires it or gives it a pending task. liveThreads counts started
 * threads that have not exited.
 */
package com.evvemex.brand.network;

import java.util.ArrayList;

public class ThreadPool {

	private final ArrayList idleWorkers;
	private final ArrayList pendingTasks;
	int liveThreads;
	private int nextId;
	private int threadPriority = 5;
	public int queueLimit = 5;
	public int maxBacklog = 5;
	private int minIdle;
	private int maxIdle;
	private int maxThreads;

	public ThreadPool() {
		this(0, 2, 2, 5);
	}

	/**
	 * priority is the workers' thread priority, 1 to 10; RequestManager passes the normal one.
	 */
	public ThreadPool(int minIdle, int maxIdle, int maxThreads, int priority) {
		super();
		this.minIdle = minIdle;
		this.maxIdle = maxIdle;
		this.maxThreads = maxThreads;
		this.threadPriority = priority;
		idleWorkers = new ArrayList();
		pendingTasks = new ArrayList();
	}

	final synchronized boolean shouldRetire(PoolWorker worker) {
		if (worker.task != null) {
			return false;
		}
		// With RequestManager's minIdle of 0, an idle worker left with no pending tasks is removed
		// and retires.
		if (idleWorkers.size() > minIdle) {
			if (pendingTasks.size() == 0) {
				idleWorkers.remove(worker);
				return true;
			}

			Runnable runner = (Runnable) pendingTasks.get(0);
			pendingTasks.remove(runner);

			// Setting task directly lets the calling worker run it on its next loop pass without a
			// notify.
			worker.task = runner;
		}
		return false;
	}

	private synchronized void dispatchPending() {
		// dispatch job
		if (idleWorkers.size() > 0 && pendingTasks.size() > 0) {
			PoolWorker w = (PoolWorker) idleWorkers.get(0);
			idleWorkers.remove(w);

			Runnable r = (Runnable) pendingTasks.get(0);
			pendingTasks.remove(r);

			w.assignTask(r);
		}
	}

	final synchronized boolean releaseWorker(PoolWorker worker) {
		// Removing first keeps the worker from being listed twice.
		idleWorkers.remove(worker);

		// With RequestManager's maxIdle of 6, a worker returning when six are already idle ends
		// its thread, and no pending task is handed out on that call.
		if (idleWorkers.size() < maxIdle) {
			idleWorkers.add(worker);
			dispatchPending();
			return false;
		} else {
			return true;
		}
	}

	public synchronized void clearPending() {
		pendingTasks.clear();
	}

	public synchronized void execute(Runnable runner, boolean bUrgentFlag) {
		if (runner == null) {
			throw new NullPointerException("runner");
		}
		PoolWorker worker = null;

		if (!idleWorkers.isEmpty()) {
			worker = (PoolWorker) idleWorkers.get(0);
			idleWorkers.remove(worker);
		} else if (liveThreads < maxThreads || bUrgentFlag) {
			worker = new PoolWorker(this, nextId++);
			worker.setPriority(threadPriority);
			worker.start();
			liveThreads++;
		} else {
			// A runner already queued, compared with equals, is not added twice.
			if (!pendingTasks.contains(runner)) {
				pendingTasks.add(runner);
			}
		}

		if (worker != null) {
			worker.assignTask(runner);
		}
	}
}
