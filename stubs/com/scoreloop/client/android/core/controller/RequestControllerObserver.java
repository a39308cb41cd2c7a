package com.scoreloop.client.android.core.controller;

/** Stand-in for the Scoreloop leaderboard SDK's callback for a finished request. */
public interface RequestControllerObserver
{
    void requestControllerDidReceiveResponse( RequestController aRequestController );

    void requestControllerDidFail( RequestController aRequestController, Exception anException );
}
