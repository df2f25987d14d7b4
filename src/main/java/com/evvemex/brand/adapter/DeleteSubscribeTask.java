/*
 * Carries a brand id and name into a new Thread, where it calls
 * SubscribeClickListener.removeSubscription, so the database delete runs off the click handler's
 * thread.
 */
package com.evvemex.brand.adapter;

class DeleteSubscribeTask implements Runnable {
    final SubscribeClickListener listener;
    final String brandId;
    final String brandName;

    DeleteSubscribeTask(SubscribeClickListener listener, String brandId, String brandName) {
        this.listener = listener;
        this.brandId = brandId;
        this.brandName = brandName;
    }

    @Override
    public void run() {
        listener.removeSubscription(brandId, brandName);
    }
}
