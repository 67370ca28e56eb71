package ads.core.setting;

import com.jh.adapters.VideoAdapter;

/**
 * The caller's settings of a video adapter: where its events go.
 */
public class VideoSettingConfig {
    public final VideoAdapter.Listener listener;

    public VideoSettingConfig(VideoAdapter.Listener listener) {
        this.listener = listener;
    }
}
