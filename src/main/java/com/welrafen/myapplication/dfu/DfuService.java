/*
 * Plugs into the Nordic DfuBaseService firmware-update library, sending its notification taps to
 * DfuNotificationActivity.
 */
package com.welrafen.myapplication.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        /*
         * As a target activity the {@link DfuNotificationActivity} is returned.
         */
        return DfuNotificationActivity.class;
    }

    /**
     * Any bind request reaching this override throws UnsupportedOperationException.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
