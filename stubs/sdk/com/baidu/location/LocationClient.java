// A stand-in for the Baidu location SDK (com.baidu.location): a device's location service is not rebuilt here.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A device stand-in. start() delivers a fix to the registered listeners on the main thread, and
 * again every scan span (when the option sets one) until stop(). The fix comes from the system
 * properties stub.location.city, stub.location.latitude and stub.location.longitude; with none
 * set it has no city and coordinates 0, as a device without an address would give.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(System.getProperty("stub.location.city"),
                    Double.parseDouble(System.getProperty("stub.location.latitude", "0")),
                    Double.parseDouble(System.getProperty("stub.location.longitude", "0")));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub, while Baidu's LocationClient uses it to reach its
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
