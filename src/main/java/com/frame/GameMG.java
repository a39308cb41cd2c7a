package com.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Game manager: owns the game's frame and view and runs the game thread. Messages from the frame
 * (1, 2, 3 touch down, up, move at x = arg1, y = arg2; 4 key arg1 with KeyPad.KEYDOWN, KEYUP or
 * KEYEVENT; 5 pause; 6 resume; 7 destroy) reach the game in order on that thread.
 */
public class GameMG
{
    /**
     * Set anew by every InitGameMG call.
     */
    public static View mGameView = null;
    
    // Static, so messages can be posted from any thread, also before InitGameMG.
    private static final LinkedBlockingQueue<int[]> mMessages = new LinkedBlockingQueue<int[]>();
    
    GameEngine mGame = null;
    Bitmap mFrameBitmap = null;
    
    public void InitGameMG( Context context, int sdkVersion, int width, int height, Bitmap.Config config )
    {
        mFrameBitmap = Bitmap.createBitmap( width, height, config );
        mGame = new GameEngine( sdkVersion );
        
        // Draws the game's frame scaled to the view; the view takes no touches, so they reach
        // FrameActivity.onTouchEvent and the keypad.
        mGameView = new View( context )
        {
            @Override
            protected void onDraw( Canvas canvas )
            {
                // The game thread draws into the same bitmap under this lock, so a frame is never
                // shown half drawn.
                synchronized( mFrameBitmap )
                {
                    canvas.drawBitmap( mFrameBitmap, null, new Rect( 0, 0, getWidth(), getHeight() ), null );
                }
            }
        };
        
        // A final copy, so the thread keeps invalidating the view it was started with even if a
        // later InitGameMG replaces the static one.
        final View gameView = mGameView;
        new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                int what = 0;
                // Message 7 is still handled and drawn; anything posted after it stays queued.
                while( what != 7 )
                {
                    int[] msg;
                    try
                    {
                        msg = mMessages.take();
                    }
                    catch( InterruptedException e )
                    {
                        // An interrupt ends the thread without the game ever getting 7.
                        return;
                    }
                    what = msg[0];
                    // Every message, a touch move included, leads to one full redraw.
                    mGame.HandleMessage( what, msg[1], msg[2] );
                    synchronized( mFrameBitmap )
                    {
                        mGame.Draw( mFrameBitmap );
                    }
                    // postInvalidate, because this runs off the UI thread.
                    gameView.postInvalidate();
                }
            }
        }, "Game Thread" ).start();
    }
    
    public static void PostMessage( int what, int arg1, int arg2 )
    {
        // The queue has no bound, so offer never blocks or drops a message.
        mMessages.offer( new int[] { what, arg1, arg2 } );
    }
}
