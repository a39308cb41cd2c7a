package com.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.xp.controller.ExchangeDataService;
import com.umeng.xp.view.ExchangeViewManager;

/**
 * The more-games screen. FrameActivity.mPopActivity points at it while it is open, so at most one
 * opens and the online setting POP_ADS_FLAG "OFF" can close it.
 */
public class PopActivity extends Activity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( com.zennevio.stuntdirtbike.R.layout.pop );
        
        // FrameActivity checks this to open no second screen; it is cleared in onDestroy.
        FrameActivity.mPopActivity = this;
        
        ViewGroup fatherLayout = findViewById( com.zennevio.stuntdirtbike.R.id.ad );
        ListView listView = findViewById( com.zennevio.stuntdirtbike.R.id.list );
        
        ExchangeDataService edService = new ExchangeDataService();
        edService.autofill = 0;
        
        ExchangeViewManager evManager = new ExchangeViewManager( this, edService );
        evManager.addView( fatherLayout, listView );
    }

 @Override
 public void onDestroy()
 {
     super.onDestroy();
     
     // Cleared, so POP_ADS can open the screen again.
     FrameActivity.mPopActivity = null;
 }
 
}
