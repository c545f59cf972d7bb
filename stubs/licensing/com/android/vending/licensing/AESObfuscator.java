// Stand-in for the licensing library's obfuscator (com.android.vending.licensing).
// It only keeps what it is built with; the refusing checker never stores anything through it.
package com.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
