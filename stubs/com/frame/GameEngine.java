package com.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Stand-in for the game engine behind this frame, which is not in this source. It keeps what
 * GameMG hands it (paused or running, the last touch and its kind, the keys held down) and draws
 * that plainly into the frame. It calls nothing of the frame's.
 */
public class GameEngine
{
    public volatile boolean paused = false;
    public volatile boolean destroyed = false;
    public volatile int touchKind = 0; // 1 down, 2 up, 3 move
    public volatile int touchX = 0;
    public volatile int touchY = 0;
    public volatile int lastKeyAction = 0;
    public final Set<Integer> keysDown = new ConcurrentSkipListSet<Integer>();
    private final int mSdkVersion;

    public GameEngine( int sdkVersion )
    {
        mSdkVersion = sdkVersion;
    }

    public void HandleMessage( int what, int arg1, int arg2 )
    {
        if( what >= 1 && what <= 3 )
        {
            touchKind = what;
            touchX = arg1;
            touchY = arg2;
        }
        else if( what == 4 )
        {
            lastKeyAction = arg2;
            if( arg2 == KeyPad.KEYUP )
            {
                keysDown.remove( arg1 );
            }
            else
            {
                keysDown.add( arg1 );
            }
        }
        else if( what == 5 || what == 6 )
        {
            paused = ( what == 5 );
        }
        else if( what == 7 )
        {
            destroyed = true;
        }
    }

    public void Draw( Bitmap frame )
    {
        Canvas canvas = new Canvas( frame );
        canvas.drawColor( paused ? Color.DKGRAY : Color.rgb( 20, 60, 120 ) );
        Paint paint = new Paint();
        paint.setAntiAlias( true );
        paint.setColor( touchKind == 2 ? Color.LTGRAY : Color.YELLOW );
        if( touchKind != 0 )
        {
            canvas.drawCircle( touchX, touchY, 30, paint );
        }
        paint.setColor( Color.WHITE );
        paint.setTextSize( 24 );
        canvas.drawText( ( paused ? "Paused" : "Running" ) + " (SDK " + mSdkVersion + ")", 20, frame.getHeight() / 2, paint );
        canvas.drawText( "Keys down: " + keysDown, 20, frame.getHeight() / 2 + 40, paint );
    }
}
