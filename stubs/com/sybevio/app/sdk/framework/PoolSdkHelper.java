// Stand-in for the pool framework's state holder: whether the channel was initialised.
package com.sybevio.app.sdk.framework;

public class PoolSdkHelper {
    public static boolean hasInit;
}
