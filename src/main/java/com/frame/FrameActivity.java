/*
 * Hosts the game in one full-screen activity with a fixed orientation. onCreate sizes and adds
 * GameMG's view, adds a KeyPad, and floats an AdWhirl banner in its own window. After three
 * seconds it acts on Umeng online parameters that can open or close PopActivity. Static fields let
 * other code reach the single instance, the banner and pending dialogs. mMSG_Handler turns UI_MSG
 * codes into UI work, and lifecycle, focus and touch events are forwarded to GameMG.PostMessage as
 * integer codes. Back opens ExitActivity, and the menu key runs More_Link, which routes on an
 * online parameter.
 */
package com.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.zennevio.stuntdirtbike.R;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class FrameActivity extends Activity
{
	/**
	 * These are the msg.what values that mMSG_Handler dispatches; any code outside 1 to 6 falls
	 * through every branch and does nothing.
	 */
	public final static class UI_MSG 
    {
        public final static int UI_MSG_HIDE_ADS     = 1;  
        public final static int UI_MSG_SHOW_ADS     = 2;  
        public final static int UI_MSG_SUBMIT_SCORE = 3;  
        public final static int UI_MSG_HIDE_KEYPAD  = 4;  
        public final static int UI_MSG_SHOW_KEYPAD  = 5;  
        public final static int UI_MSG_MORE_LINK    = 6;  
    };
    
    //---------------------------------------------------
    public static FrameActivity mFrame                   = null;   
    public static GameMG mGameMG                         = null; 
    public static KeyPad mKeyPad                         = null;  
    public static ProgressDialog progressDialog          = null;
    
    //---------------------------------------------------
    
    public static ProgressDialog mSubmitDialog           = null;  
    /**
     * mSubmitScore holds the value SubmitScore wraps in a Score; both observer callbacks reset it
     * to 0, so it must be set again before each submission.
     */
    public static double mSubmitScore                    = 0;  
    
    //---------------------------------------------------
    public boolean is_Landscape_Game                     = true;  
    /**
     * This flag picks the requested orientation and the width/height order in onCreate, and which
     * orientation keeps the window visible in onConfigurationChanged.
     */
    public FrameLayout mGameLayout                       = null;  
    public static String ADkey                           = "YOUR_ADWHIRL_KEY";          
    /**
     * mAdBannerView is non-null exactly while the banner window is attached: Create_AdBanner skips
     * when it is set, and RemoveAdBanner removes it and clears it.
     */
    public static View mAdBannerView                     = null;           
    /**
     * Each path that opens PopActivity, except the "more" branch of More_Link, checks this for
     * null first; POP_ADS finishes it when the flag is OFF.
     */
    public static PopActivity  mPopActivity = null;     

    //---------------------------------------------------
    String apk_head =    "market://details?id=";        
    String pub_head =    "market://search?q=pub:";     
    
    //---------------------------------------------------
    public  static Handler mMSG_Handler = new Handler()       
    {  
        // Each branch null-checks its target, so messages that arrive before onCreate or after the
        // banner is removed have no effect. SUBMIT_SCORE is the exception: it calls SubmitScore
        // directly, which needs mFrame.
        @Override  
        public void handleMessage( Message msg )  
        {  
            if( msg.what == UI_MSG.UI_MSG_HIDE_ADS )  
            {  
                if( mAdBannerView != null )  
                 {  
                	mAdBannerView.setVisibility( View.INVISIBLE );  
                 }  
            }  
            else if( msg.what == UI_MSG.UI_MSG_SHOW_ADS )  
            {  
                if( mAdBannerView != null )  
                 {  
                     mAdBannerView.setVisibility( View.VISIBLE );  
                 } 
            }  
            else if( msg.what == UI_MSG.UI_MSG_SUBMIT_SCORE )  
            {  
                // Whoever posts this message must have set mSubmitScore first.
                SubmitScore();  
            }  
            else if( msg.what == UI_MSG.UI_MSG_HIDE_KEYPAD )  
            {  
                if( mKeyPad != null )  
                    {  
                    mKeyPad.HideKeyPad();  
                    } 
            }  
            else if( msg.what == UI_MSG.UI_MSG_SHOW_KEYPAD )  
            {  
                if( mKeyPad != null )  
                    {  
                    mKeyPad.ShowKeyPad();  
                    }  
            }  
            else if( msg.what == UI_MSG.UI_MSG_MORE_LINK )  
            {  
                if( mFrame != null )  
                    {  
                    mFrame.More_Link();  
                    }  
            }  
        }  
    };  
    
    /**
     * Wraps mSubmitScore in a Score, shows a progress dialog and submits. The observer callbacks
     * dismiss the dialog, reset the score and show a success or failure alert on mFrame. Both
     * callbacks act only while mSubmitDialog is non-null, so a response arriving after the dialog
     * was cleared shows nothing.
     */
    public static void SubmitScore()  
    {  
        Score score = new Score( mSubmitScore, null );  
        
        RequestControllerObserver observer = new RequestControllerObserver() 
        {  
            @Override  
            public void requestControllerDidFail( RequestController aRequestController, Exception anException )  
            {  
                // The null check makes the failure path run once per submission even if several
                // callbacks arrive.
                if( mSubmitDialog != null )  
                {  
                    mSubmitDialog.dismiss();  
                    mSubmitDialog = null;  
                    mSubmitScore = 0;  
      
                    final AlertDialog.Builder builder = new AlertDialog.Builder( mFrame );  
                    builder.setMessage( R.string.score_submit_error )  
                            .setIcon( mFrame.getResources().getDrawable( R.drawable.icon ) )  
                            .setPositiveButton( R.string.too_bad, null )  
                            .create()  
                            .show();  
                }  
            }  
  
            @Override  
            public void requestControllerDidReceiveResponse( RequestController aRequestController )  
            {  
                if( mSubmitDialog != null )  
                {  
                    mSubmitDialog.dismiss();  
                    mSubmitDialog = null;  
                    mSubmitScore = 0;  
  
                    // The alert is built on mFrame, so it needs the game activity to still be
                    // alive when the response comes back.
                    AlertDialog.Builder builder = new AlertDialog.Builder( mFrame );  
                    builder.setMessage( R.string.score_submitted )  
                            .setIcon( mFrame.getResources().getDrawable( R.drawable.icon ) )  
                            .setTitle( "Leaderboard" )  
                            .setPositiveButton( "Leaderboard", new DialogInterface.OnClickListener() 
                            {  
                                public void onClick( DialogInterface dialog, int whichButton )  
                                {  
                                }  
                            } )  
                            .setNegativeButton( R.string.awesome, null )  
                            .create()  
                            .show();  
                }  
            } 
            
        };  
  
        ScoreController scoreController = new ScoreController( observer );  
  
        // The dialog is assigned before submitScore is called, so the observer's null checks see
        // it when the response arrives.
        mSubmitDialog = ProgressDialog.show( mFrame, "", mFrame.getString( R.string.submitting_your_score ) );  
        scoreController.submitScore( score );  
    } 	
    
    //---------------------------------------------------
    public void Open_PushAds_Airpush()
    {
    	
    }
    
	public void Open_PushAds_Leadbolt()
	{
		
	}
	
	//---------------------------------------------------
	public void Create_AdBanner( FrameLayout layout )
	{		
    	// Only one banner is ever attached; repeated calls do nothing until RemoveAdBanner clears
    	// the field.
    	if( mAdBannerView == null )
    	{
    		Open_PushAds_Leadbolt();
    		
    		AdWhirlLayout  adwhirlLayout = new AdWhirlLayout( this, ADkey );  
            RelativeLayout.LayoutParams paramsAdWhirl = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );  
            // The 52 dp cap is converted to pixels with the screen density; at density 1.5 it
            // gives a maximum height of 78 px.
            int diHeight = 52;  
            float density = getResources().getDisplayMetrics().density;  
            adwhirlLayout.setMaxHeight( (int)(diHeight*density) );  

	    	// The AdWhirl view is placed, centred horizontally, inside the AdView container of the
	    	// inflated adwhirl layout.
	    	mAdBannerView = View.inflate( this, R.layout.adwhirl, null );            
	    	RelativeLayout adLayout = mAdBannerView.findViewById( R.id.AdView );       
	    	adLayout.setGravity(Gravity.CENTER_HORIZONTAL);  	    	
	    	adLayout.addView(adwhirlLayout, paramsAdWhirl);  
	    	
	    	// The banner is added as a separate window through the application context's window
	    	// manager, not into the game layout, so it floats above the game surface.
	    	WindowManager wmManager = (WindowManager) getApplicationContext().getSystemService( Context.WINDOW_SERVICE );           
	    	WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();                
	    	wmParams.type         = WindowManager.LayoutParams.TYPE_PHONE;  
	    	wmParams.format       = PixelFormat.RGBA_8888; 
	    	
	    	wmParams.width        = WindowManager.LayoutParams.WRAP_CONTENT;   
	    	wmParams.height       = WindowManager.LayoutParams.WRAP_CONTENT;   
	    		    	
	    	// FLAG_NOT_TOUCH_MODAL lets touches outside the banner reach the game window, and
	    	// FLAG_NOT_FOCUSABLE keeps key input with the game.
	    	wmParams.flags        = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
	    		                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   
	    	// At 0.8 alpha the banner is slightly translucent over the game.
	    	wmParams.alpha        = 0.8f;    

	    	// The banner is pinned to the top centre of the screen.
	    	wmParams.gravity      = Gravity.CENTER_HORIZONTAL | Gravity.TOP;  	   
	    	wmManager.addView( mAdBannerView, wmParams );  
    	}  	 
	}
	
	/**
	 * This is the counterpart of Create_AdBanner and runs in onDestroy. Clearing the field lets a
	 * later Create_AdBanner attach a new banner.
	 */
	void RemoveAdBanner()  
	{  
		if( mAdBannerView != null )
		{
            WindowManager wmManager = (WindowManager) getApplicationContext().getSystemService( Context.WINDOW_SERVICE ); 
            wmManager.removeView( mAdBannerView );  
            mAdBannerView = null;             
		}
	}	
	
	//---------------------------------------------------
	public static void ShowAdBanner()  
	{  
		// Posting with a delay of 0 queues the change on the handler's looper, so the visibility
		// update runs on that thread whichever thread calls this.
		mMSG_Handler.sendEmptyMessageDelayed( UI_MSG.UI_MSG_SHOW_ADS, 0 );  
	}  
	
	public static void HideAdBanner()  
	{  
	    mMSG_Handler.sendEmptyMessageDelayed( UI_MSG.UI_MSG_HIDE_ADS, 0 ); 
	}  
	
	//---------------------------------------------------
	public void POP_ADS()
	{
		// When POP_ADS_FLAG is "ON", PopActivity starts if none is open and the launch time is
		// stored. When it is "OFF", an open PopActivity is finished. Any other value does nothing.
		String pop_flag = MobclickAgent.getConfigParams( this, "POP_ADS_FLAG" );
		if( pop_flag.equalsIgnoreCase( "ON" ) == true )
		{
			// The time is read from private preferences named POP_ADS_KEY and is 0 until the first
			// launch is recorded.
			SharedPreferences sharedPreferences = getSharedPreferences( "POP_ADS_KEY", Context.MODE_PRIVATE );		
			long   last_pop_time = sharedPreferences.getLong( "last_pop_time", 0 );
			
			long   deff_time =  1;
			
			if( mPopActivity == null )
			{
			  if(  deff_time >= 1 )
			  {
			    startActivity( new Intent( this, PopActivity.class ) );
			   
			    SharedPreferences.Editor editor = sharedPreferences.edit();
			    // The launch time is stored as milliseconds since the epoch; commit writes it
			    // synchronously.
			    editor.putLong( "last_pop_time", System.currentTimeMillis() );
				editor.commit();
			  }
			}
		}
		else if( pop_flag.equalsIgnoreCase( "OFF" ) == true )
		{
			if( mPopActivity != null )
			{
			  mPopActivity.finish();
			}			
		}
	}
	
	public void More_Link()
	{
		// MORE_APP_LINK is routed as follows: "OFF" or empty opens PopActivity if none is open,
		// and "airpush" shows a progress dialog and then Open_AppWall. "more" always opens
		// PopActivity. Any other value opens a market URL built from one of the two prefixes.
		String more_link = MobclickAgent.getConfigParams( this, "MORE_APP_LINK" );
			
    	if( more_link.equalsIgnoreCase( "OFF" ) == true || more_link.length() == 0 )
    	{
    		if( mPopActivity == null )
    		{
    		  startActivity( new Intent( this, PopActivity.class ) );
    		}
    	}
    	else
    	{
    		if( more_link.equalsIgnoreCase( "airpush" ) == true )
			{
    			// The progress dialog is dismissed by the delayed task in onCreate or when the frame resumes.
    			progressDialog = ProgressDialog.show( this, "Loading...", "Please wait...", true, false );
    			Open_AppWall();
			}
    		else 
    		if( more_link.equalsIgnoreCase( "more" ) == true )
			{
    			startActivity( new Intent( this, PopActivity.class ) );
			}    
    		else
    		{
    			// A value that does not start with "com." is treated as a publisher name rather
    			// than a package id.
    			if( more_link.startsWith( "com." ) == true )
    			{
    			  Uri uri = Uri.parse( apk_head + more_link );  
                  Intent it = new Intent( Intent.ACTION_VIEW, uri );  
                  startActivity( it );  
    			}
    			else
    			{
    			  Uri uri = Uri.parse( pub_head + more_link );  
                  Intent it = new Intent( Intent.ACTION_VIEW, uri );  
                  startActivity( it );  
    			}
    		}
    	}
	}

	//---------------------------------------------------
	public void Open_AppWall()
	{
		// This opens PopActivity only when none is already open.
		if( mPopActivity == null )
		{
		  startActivity( new Intent( this, PopActivity.class ) );
		}  		
	}
	
    //---------------------------------------------------
    @Override  
    public void onCreate( Bundle savedInstanceState )  
    {  
        super.onCreate( savedInstanceState );  
                
        // Error reporting is registered and online parameters are requested at startup; POP_ADS
        // and More_Link read those parameters later.
        MobclickAgent.onError( this );

        MobclickAgent.updateOnlineConfig( this );  
        
        // mFrame is set before anything else uses it. The title feature and window flags are set
        // before setContentView, which Android requires for requestWindowFeature.
        mFrame = this;  
        
        // remove title  
        requestWindowFeature( Window.FEATURE_NO_TITLE );         
 
        // remove status bar  
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );                
        // The screen stays on during play.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );         
         
        // Volume Control Stream  
        setVolumeControlStream( AudioManager.STREAM_MUSIC );  
        
        Display defDisp = getWindowManager().getDefaultDisplay();  
        DisplayMetrics metrics = new DisplayMetrics();  
        defDisp.getMetrics( metrics );  
        
        final int ScreenWidth ;  
        final int ScreenHeight ;  
        // Taking the max and min of the metrics makes the sizes match the requested orientation
        // whatever way the device is held, e.g. metrics of 480x800 give a landscape width of 800
        // and height of 480.
        if( is_Landscape_Game  == true )  
        {  
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );  
            ScreenWidth = Math.max( metrics.widthPixels, metrics.heightPixels );  
            ScreenHeight = Math.min( metrics.widthPixels, metrics.heightPixels );  
        }  
        else  
        {  
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );  
            ScreenWidth = Math.min( metrics.widthPixels, metrics.heightPixels );  
            ScreenHeight = Math.max( metrics.widthPixels, metrics.heightPixels );  
        } 
        
        //-----------------------------------------------------
        mGameLayout  = new FrameLayout( this );  
        mGameMG = new GameMG();  
  
        // InitGameMG must run before the next line, which reads the static GameMG.mGameView that
        // it sets up; the view is created at the computed size with RGB_565 pixels.
        mGameMG.InitGameMG( this, Build.VERSION.SDK_INT, ScreenWidth,  ScreenHeight, Bitmap.Config.RGB_565 );  
        mGameLayout.addView( GameMG.mGameView );  
  
        setContentView( mGameLayout );  
  
        //-----------------------------------------------------
        mKeyPad =  new KeyPad( this, mGameLayout  );    
        
        //-----------------------------------------------------
        Create_AdBanner( mGameLayout );
        
        //-----------------------------------------------------
        new Handler().postDelayed( new Runnable()
        {
           // After 3000 ms on the main thread, POP_ADS acts on whatever online config has arrived,
           // and any airpush progress dialog is dismissed. A listener is then registered so later
           // config data re-runs POP_ADS.
           @Override
           public void run()
           {
      	    POP_ADS();
      	    Open_PushAds_Airpush() ;
      	    
			if( progressDialog != null )
			{
			   progressDialog.dismiss();
			   progressDialog = null;
		    }
			
			MobclickAgent.setOnlineConfigureListener( new UmengOnlineConfigureListener() 
	        {     
	            @Override      
	            public void onDataReceived( JSONObject data ) 
	            {     
	                // Here you can get your online config paremeters     
	                Log.i("OnlineConfigure", "onDataReceived") ;     
	                
	                // Fresh online data can switch the pop-up on or off while the game is running.
	                POP_ADS() ;
	            }  
	              
	        });  

           }
        }, 3000);  
    }  
    
    //--------------------------------------------------
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
      super.onConfigurationChanged(newConfig);

      // When the device turns to the orientation the game does not use, the window is hidden; it
      // is shown again on return, and other orientation values leave it unchanged.
      if( is_Landscape_Game == true )
      {	
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)     
      {
        setVisible( true );
      }
      else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
      {
        setVisible( false );
      }
      }
      else
      {
        if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
          setVisible( true );
        }
        else if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
          setVisible( false );
        }
      } 
    }      
    
    //--------------------------------------------------
    @Override  
    public void onStart()  
    {  
        super.onStart();  
    }  
    
    @Override  
    public void onPause()  
    {  
        super.onPause();  
         
        // Umeng's session tracking is paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause( this );   
        
        // Code 5 is posted on pause, on stop and on focus loss, 6 on resume and focus gain, and 7
        // on destroy.
        GameMG.PostMessage( 5, 0, 0 );  
    }  
  
    @Override  
    public void onResume()  
    {  
        super.onResume();  
        
        MobclickAgent.onResume( this );   
        
        // Dismissing here covers coming back from a PopActivity opened through the airpush branch
        // of More_Link.
        if( progressDialog != null )
        {
           progressDialog.dismiss();
           progressDialog = null;
        }
        
        GameMG.PostMessage( 6, 0, 0 );  
    }  
  
    @Override  
    public void onStop()  
    {  
        super.onStop();  
        
        GameMG.PostMessage( 5, 0, 0 );  
    }  
  
    @Override  
    public void onDestroy()  
    {  
        // The banner lives in its own window, so it is removed before the activity is destroyed;
        // otherwise it would stay attached after the activity is gone.
        RemoveAdBanner();  
        
        GameMG.PostMessage( 7, 0, 0 );  
        
        super.onDestroy();  
    } 
    
    //--------------------------------------------------
    @Override  
    public boolean onTouchEvent( MotionEvent event )  
    {  
        // If the enabled keypad handles the event, the result comes from super. Otherwise down, up
        // and move are posted as codes 1, 2 and 3 with truncated integer coordinates and reported
        // as handled, and any other action goes to super.
        boolean bret = true;  
  
        if( mKeyPad != null &&  mKeyPad.isEnable == true && mKeyPad.onTouchEvent( event ) )  
        {  
            bret = super.onTouchEvent( event );  
        }  
        else  
        {  
            final int action = event.getAction();  
            int x = (int) event.getX();  
            int y = (int) event.getY();              
            if( action == MotionEvent.ACTION_MOVE )  
            {      
            	GameMG.PostMessage( 3, x, y );  
            }  
            else if( action == MotionEvent.ACTION_DOWN )  
            {      
            	GameMG.PostMessage( 1, x, y );  
            }  
            else if( action == MotionEvent.ACTION_UP )  
            {      
            	GameMG.PostMessage( 2, x, y );  
            }  
            else                
            {
               bret = super.onTouchEvent( event );  
            } 
        }  
  
        return bret;  
    } 
    
    //--------------------------------------------------
    @Override  
    public boolean onKeyDown( int keyCode, KeyEvent msg )  
    {  
        boolean bret = true;  
  
        // Back opens the exit screen instead of finishing. super is not called for this key, so
        // the default back handling started from onKeyDown does not run.
        if( keyCode == KeyEvent.KEYCODE_BACK )  
        { 
        	startActivity( new Intent( this, ExitActivity.class ) );   
        	bret = false;  
        }   
        else if( keyCode == KeyEvent.KEYCODE_MENU )  
        {  
        	// The menu key acts as a more-games shortcut through More_Link.
        	More_Link();
        	bret = true;  
        }  
        else  
        {  
            bret = super.onKeyDown( keyCode, msg );  
        }

        return bret;  
    }  
    
    //--------------------------------------------------
    private void ExitDialog()
    {
      // A non-cancelable dialog offering More Games, Quit (finishes this activity) and Cancel.
      AlertDialog.Builder builder;
      
      builder = new AlertDialog.Builder( this );
      
      builder.setIcon( R.drawable.icon );
    
      builder.setCancelable( false );
       
      builder.setMessage( "Do you want to Quit?" );
       
      builder.setPositiveButton( "More Games", new DialogInterface.OnClickListener()
      {
        public void onClick( DialogInterface dialog, int id )
        {
          More_Link();
        }
      });
      
      builder.setNeutralButton( "Quit", new DialogInterface.OnClickListener()
      {
        public void onClick( DialogInterface dialog, int id )
        {
          finish();
        }
      });
      
      builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
      {
        public void onClick( DialogInterface dialog, int id )
        {
          dialog.cancel();
        }
      });
      
      builder.show();
    }
    
	//--------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
      // Returning true lets the menu show even though no items are added here.
      return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
      super.onOptionsItemSelected( item );
      // Item id 0 opens PopActivity and id 1 opens the publisher URL; other ids are ignored, and
      // the method always reports the selection as handled.
      switch( item.getItemId() )
      {                              
		case 0:
			startActivity( new Intent( this, PopActivity.class ) );	
			break;		
		case 1:
		{
			Uri uri = Uri.parse( getString( R.string.pub_url ) );  
            Intent it = new Intent( Intent.ACTION_VIEW, uri );  
            startActivity( it );  
			break;
		}
      }          
      return true;
	}

   //---------------------------------------------------- 
   @Override  
   public void onWindowFocusChanged( boolean hasFocus )  
   {  
       // Gaining focus posts 6 and shows the banner, and losing it posts 5 and hides it; for
       // example, when ExitActivity or a dialog covers the game.
       if( hasFocus == true )                
       {  
          GameMG.PostMessage( 6, 0, 0 );  
         
          ShowAdBanner();  
      }  
      else  
      {  
          GameMG.PostMessage( 5, 0, 0 );  
         
          HideAdBanner();  
      }  
      super.onWindowFocusChanged( hasFocus );  
  } 
}
