// Stand-in for the licensing library's server-managed policy (com.android.vending.licensing).
// The app only builds it and hands it to LicenseChecker.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
