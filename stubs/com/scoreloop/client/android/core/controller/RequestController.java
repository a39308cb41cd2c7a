package com.scoreloop.client.android.core.controller;

/** Stand-in for the Scoreloop leaderboard SDK's request controller, handed to its observer. */
public abstract class RequestController
{
}
