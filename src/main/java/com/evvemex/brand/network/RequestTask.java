/*
 * Pool task that runs one HttpRequest through RequestManager.process and catches every Throwable,
 * including the undeclared exception thrown for unsupported schemes, so the worker thread
 * survives.
 */
package com.evvemex.brand.network;

public final class RequestTask implements Runnable{
	final RequestManager manager;
	  public HttpRequest request;

	  public RequestTask(final RequestManager owner, final HttpRequest info) {
	    super();
	    manager = owner;
	    request = info;
	  }

	  public final void run() {
	    if (request != null) {
	      try {
	        manager.process(request);
	      } catch (Throwable t) {
	          t.printStackTrace();
	      }
	    }
}
}
