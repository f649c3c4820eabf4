// A stand-in for the Umeng update SDK (com.umeng.update), which no registry serves.
package com.umeng.update;

/**
 * Told the result of an update check: 0 a newer version, 1 none, 2 no Wi-Fi, 3 timeout.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
