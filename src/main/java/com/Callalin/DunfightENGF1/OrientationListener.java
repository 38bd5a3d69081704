/*
 * Forwards each orientation sensor event's three values to native code in index order, skipping
 * events while the activity has no m_GLView. Events are dropped, not buffered, and accuracy
 * changes are ignored.
 */
package com.Callalin.DunfightENGF1;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationListener implements SensorEventListener {
    private OrientationListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    private static void doNothing() {
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (this.activity.m_GLView != null) {
            NativeClass.OnNativeSensorEventOrientation(event.values[0],
                                                       event.values[1],
                                                       event.values[2]);
        }
    }
}
