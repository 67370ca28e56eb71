package ads.core.setting;

import com.jh.adapters.InterstitialAdapter;

/**
 * The caller's settings of an interstitial adapter: where its events go.
 */
public class InterstitialSettingConfig {
    public final InterstitialAdapter.Listener listener;

    public InterstitialSettingConfig(InterstitialAdapter.Listener listener) {
        this.listener = listener;
    }
}
