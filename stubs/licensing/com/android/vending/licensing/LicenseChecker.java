// Stand-in for the licensing library's checker (com.android.vending.licensing). The licence
// server it stands for can't be reached here, so every check is refused: checkAccess answers
// dontAllow(), posted to the main thread as the real answer arrives later. Nothing makes it allow.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.dontAllow();
            }
        });
    }
}
