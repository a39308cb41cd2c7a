package com.scoreloop.client.android.core.model;

import java.util.Map;

/** Stand-in for the Scoreloop leaderboard SDK's score: a result and its optional context. */
public class Score
{
    private final Double mResult;

    public Score( Double result, Map<String, Object> context )
    {
        mResult = result;
    }

    public Double getResult()
    {
        return mResult;
    }
}
