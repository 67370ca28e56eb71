package com.jh.adapters;

/**
 * Starts an ad SDK once, for every adapter of its platform.
 */
public abstract class SdkInitManager {
    protected boolean initialized;

    public interface InitListener {
        void onInitSucceed(Object result);

        void onInitFail(Object error);
    }
}
