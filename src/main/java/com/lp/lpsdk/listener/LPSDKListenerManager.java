package com.lp.lpsdk.listener;

/**
 * Holds the game's listener and tells it what the SDK has done.
 */
public class LPSDKListenerManager {
    private static LPSDKListenerManager instance;
    private LPExchangeListener exchangeListener;

    public static LPSDKListenerManager getInstance() {
        if (instance == null) {
            instance = new LPSDKListenerManager();
        }
        return instance;
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null stops success
     * reports.
     */
    public void setExchangeListener(LPExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    /**
     * A payment was verified: the game hands out the item.
     */
    public void handlerLPExchangeSuccess() {
        // With no listener set, a verified payment is dropped silently.
        if (exchangeListener != null) {
            exchangeListener.onExchangeSuccess();
        }
    }

    public interface LPExchangeListener {
        void onExchangeSuccess();
    }
}
