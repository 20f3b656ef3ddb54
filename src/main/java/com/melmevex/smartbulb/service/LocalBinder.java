/*
 * Returned by BleService.onBind so clients in the same process can call the service directly.
 */
package com.melmevex.smartbulb.service;

import android.os.Binder;

public class LocalBinder extends Binder {
    final BleService service;

    public LocalBinder(BleService service) {
        this.service = service;
    }

    public BleService getService() {
        return service;
    }
}
