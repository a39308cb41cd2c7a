package com.adwhirl;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the AdWhirl ad mediation SDK's banner layout: no ad network is reached here. It
 * shows a plain solid banner with the word "Ad", no taller than the max height.
 */
public class AdWhirlLayout extends FrameLayout
{
    private int mMaxHeight = Integer.MAX_VALUE;

    public AdWhirlLayout( Activity activity, String key )
    {
        super( activity );
        TextView banner = new TextView( activity );
        banner.setText( "Ad" );
        banner.setTextColor( Color.WHITE );
        banner.setBackgroundColor( Color.rgb( 200, 120, 0 ) );
        banner.setGravity( Gravity.CENTER );
        float density = activity.getResources().getDisplayMetrics().density;
        banner.setMinWidth( (int) ( 320 * density ) );
        banner.setMinHeight( (int) ( 50 * density ) );
        addView( banner, new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
    }

    public void setMaxHeight( int height )
    {
        mMaxHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        if( getMeasuredHeight() > mMaxHeight )
        {
            super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( mMaxHeight, MeasureSpec.AT_MOST ) );
        }
    }
}
