package com.lorvelix.ui.adapter;

/**
 * Stops scanning on host.scanAdapter when run.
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
