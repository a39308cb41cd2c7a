package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Scoreloop leaderboard SDK's score controller: no leaderboard server is reached
 * here. Accepted scores are kept in memory; a result that is not a finite number is refused. The
 * observer is answered later on the main thread, never inside submitScore.
 */
public class ScoreController extends RequestController
{
    static final List<Double> mAcceptedScores = new ArrayList<Double>();
    private final RequestControllerObserver mObserver;

    public ScoreController( RequestControllerObserver observer )
    {
        mObserver = observer;
    }

    public void submitScore( final Score score )
    {
        new Handler( Looper.getMainLooper() ).post( new Runnable()
        {
            @Override
            public void run()
            {
                Double result = score.getResult();
                if( result == null || result.isNaN() || result.isInfinite() )
                {
                    mObserver.requestControllerDidFail( ScoreController.this, new IllegalArgumentException( "score result is not a finite number: " + result ) );
                }
                else
                {
                    mAcceptedScores.add( result );
                    mObserver.requestControllerDidReceiveResponse( ScoreController.this );
                }
            }
        } );
    }
}
