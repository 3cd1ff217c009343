package com.lorvelix.ui.adapter;

/**
 * Stops scanning on host.owner when run.
 */
class DeferredRefreshRunnable implements Runnable {
	final QrScanClickListener host;

	DeferredRefreshRunnable(QrScanClickListener scanhost) {
		host = scanhost;
	}

	@Override
	public void run() {
		host.owner.stopScan();
	}
}
