package com.pubmatic.sdk.video.player;

import android.view.Surface;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

public interface VideoPlayer {

    /**
     * Sets the prepare timeout.
     *
     * @param timeout The timeout value.
     */
    void setPrepareTimeout(int timeout);

    /**
     * Starts the player.
     */
    void start();

    /**
     * Pause the player.
     */
    void pause();

    /**
     * Stops the player.
     */
    void stop();

    /**
     * Seeks the player to the given time in milliseconds
     *
     * @param msec - time in milliseconds to seek to
     */
    void seekTo(int msec);

    /**
     * Destroys the video player and releases the resources.
     */
    void destroy();

    /**
     * Set the listener to the player for events.
     */
    void setListener(@NonNull PlayerListener listener);

    /**
     * Returns the duration of the player.
     *
     * @return The duration in milliseconds.
     */
    int getDuration();

    /**
     * Returns the current position of the player.
     *
     * @return The current position in milliseconds.
     */
    int getCurrentPosition();

    /**
     * Returns the current state of the player.
     *
     * @return The current state of the player.
     */
    int getState();

    /**
     * Set the given surface to this player for rendering.
     *
     * @param surface - {@link Surface} on which media is displayed.
     */
    void setSurface(@NonNull Surface surface);

    /**
     * Release the existing {@link Surface} used for rendering video on this player.
     *
     * @param surface - {@link Surface} on which media is displayed.
     */
    void releaseSurface(@NonNull Surface surface);

    /**
     * Updates the size of the player.
     *
     * @param width  - the new width
     * @param height - the new height
     */
    void setSize(int width, int height);

    /**
     * A listener class for all the events that occur for the player.
     */
    @MainThread
    interface PlayerListener {
        /**
         * Called when preparation is done and ready to start playback.
         */
        void onPrepared();

        /**
         * Called when player has started playback.
         */
        void onStart();

        /**
         * Called when player has resumed after being paused.
         */
        void onResume();

        /**
         * Called when player is paused.
         */
        void onPause();

        /**
         * Called when player is stopped.
         */
        void onStop();

        /**
         * Called when player has completed its playback.
         */
        void onComplete();

        /**
         * Called with playback progress event.
         *
         * @param milliseconds The current progress of the current content being played, in milliseconds.
         */
        void onProgressUpdate(int milliseconds);

        /**
         * Called when player buffering started
         *
         * @param percentage buffering in percentage.
         */
        void onBuffering(int percentage);

        /**
         * Called when player buffering has ended
         */
        void onBufferingEnd();

        /**
         * Called when the player reports an error.
         *
         * @param errorCode  - the error code.
         * @param description of the error.
         */
        void onError(int errorCode, @NonNull String description);
    }
}
