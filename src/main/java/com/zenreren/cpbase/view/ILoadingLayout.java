package com.zenreren.cpbase.view;

/**
 * Contract for a loading layout that holds one State and reacts to pull progress.
 */
public interface ILoadingLayout {
    public enum State {
        /**
         * Initial state.
         */
        NONE,

        /**
         * When the UI is in a state which means that user is not interacting
         * with the Pull-to-Refresh function.
         */
        RESET,

        /**
         * When the UI is being pulled by the user, but has not been pulled far
         * enough so that it refreshes when released.
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is being pulled by the user, and <strong>has</strong>
         * been pulled far enough so that it will refresh when released.
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is currently refreshing, caused by a pull gesture.
         */
        REFRESHING,

        /**
         * When the UI is currently refreshing, caused by a pull gesture.
         *
         * @deprecated See {@link #REFRESHING}.
         */
        @Deprecated
        LOADING,

        /**
         * When there is no more data.
         */
        NO_MORE_DATA
    }

    public State getState();

    public void setState(State state);

    /**
     * Called as the user pulls, with the pull amount expressed as a scale of the layout.
     */
    public void onPull(float scaleOfLayout);

    /**
     * Size of the layout's content, reported to the code that drives the pull.
     */
    public int getContentSize();


}
