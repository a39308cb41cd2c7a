/*
 * Shows an exit screen over the game with three buttons and a Umeng exchange ad list. Close
 * finishes only this screen. Quit also finishes the game activity through FrameActivity.mFrame.
 * More opens the publisher URL from string resources. onCreate sets the static ExchangeConstants
 * fields, then builds an ExchangeDataService and an ExchangeViewManager that fill the layout's ad
 * container and list view.
 */
package com.frame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.umeng.xp.common.ExchangeConstants;
import com.umeng.xp.controller.ExchangeDataService;
import com.umeng.xp.view.ExchangeViewManager;

public class ExitActivity extends Activity
{
	private Button buttonQuit     = null; 
	private Button buttonMore     = null; 
	private ImageButton buttonClose  = null; 
	
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( com.zennevio.stuntdirtbike.R.layout.exit );
        
        buttonClose     = findViewById( com.zennevio.stuntdirtbike.R.id.button_close );  
        buttonClose.setOnClickListener( new View.OnClickListener()  
        {  
        	@Override  
            public void onClick( View v )  
            {  
                // Finishing only this activity returns the user to the game screen that started
                // it.
                ExitActivity.this.finish(); 
            }  
        });  
        
        buttonQuit = findViewById( com.zennevio.stuntdirtbike.R.id.button_quit );  
        buttonQuit.setOnClickListener( new View.OnClickListener()  
        {  
        	@Override  
            public void onClick( View v )  
            {  
        		ExitActivity.this.finish();
        		// Relies on the static mFrame that FrameActivity.onCreate assigns, so this screen
        		// expects the game activity to have been created first; calling finish on a null
        		// reference would throw.
        		FrameActivity.mFrame.finish(); 
            }  
        });  
        
        buttonMore = findViewById( com.zennevio.stuntdirtbike.R.id.button_more );  
        buttonMore.setOnClickListener( new View.OnClickListener()  
        {  
        	@Override  
            public void onClick( View v )  
            {  
        		// This screen is finished before the viewer starts, so coming back from the
        		// browser or store lands on the game rather than on this exit screen.
        		ExitActivity.this.finish();
        		
            	Uri uri = Uri.parse( getString( com.zennevio.stuntdirtbike.R.string.pub_url ) );  
                Intent it = new Intent( Intent.ACTION_VIEW, uri );  
                startActivity(it);  
            }  
        });  
        
        // These are static, process-wide settings, reassigned on every onCreate, and set before
        // the data service and view manager below are constructed.
        ExchangeConstants.APPKEY                   = "YOUR_UMENG_APPKEY";
        ExchangeConstants.full_screen              = false;                
        ExchangeConstants.ONLY_CHINESE             = false;              
        ExchangeConstants.handler_auto_expand      = true;                 
        ExchangeConstants.handler_left             = true;                 
        ExchangeConstants.DEBUG_MODE               = false;                       
        ExchangeConstants.text_color               = "#000000";              
        ExchangeConstants.CONTAINER_AUTOEXPANDED = false;
                
        ViewGroup fatherLayout = findViewById( com.zennevio.stuntdirtbike.R.id.ad );
        ListView listView = findViewById( com.zennevio.stuntdirtbike.R.id.list );
        
        ExchangeDataService edService = new ExchangeDataService();
        // autofill is set on the service before the service is handed to the view manager.
        edService.autofill = 0;
               
        ExchangeViewManager evManager = new ExchangeViewManager( this, edService );               
        // The exchange content is attached to the layout's ad container and list, which both come
        // from the exit layout inflated above.
        evManager.addView( fatherLayout, listView );
    }

 @Override
 public void onDestroy()
 {
     super.onDestroy();

 }
 
}
