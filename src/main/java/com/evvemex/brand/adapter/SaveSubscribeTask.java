/*
 * Carries a brand id and name into a new Thread, where it calls
 * SubscribeClickListener.saveSubscription, so the database insert runs off the click handler's
 * thread.
 */
package com.evvemex.brand.adapter;

class SaveSubscribeTask implements Runnable {
    final SubscribeClickListener listener;
    final String brandId;
    final String brandName;

    SaveSubscribeTask(SubscribeClickListener listener, String brandId, String brandName) {
        this.listener = listener;
        this.brandId = brandId;
        this.brandName = brandName;
    }

    @Override
    public void run() {
        listener.saveSubscription(brandId, brandName);
    }
}
