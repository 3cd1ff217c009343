package com.lorvelix.ui.adapter;

/**
 * Stops scanning on host.scanAdapter when run.
 */
class DeferredRefreshRunnable implements Runnable {
	final ScanHost host;

	DeferredRefreshRunnable(ScanHost scanhost) {
		host = scanhost;
	}

	@Override
	public void run() {
		host.scanAdapter.stopScan();
	}
}
