package com.umeng.analytics;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK: no analytics are sent here. The online settings are kept
 * in the app's SharedPreferences file "umeng_online_config", where the SDK keeps what its server
 * sends.
 */
public class MobclickAgent
{
    public static final String ONLINE_CONFIG = "umeng_online_config";
    private static UmengOnlineConfigureListener mListener = null;

    public static void onError( Context context )
    {
    }

    /**
     * This records nothing; Umeng's SDK counts a session from onResume to onPause.
     */
    public static void onPause( Context context )
    {
    }

    public static void onResume( Context context )
    {
    }

    /** Hands all online settings to the listener set last, if there is one. */
    public static void updateOnlineConfig( Context context )
    {
        if( mListener != null )
        {
            Map<String, ?> settings = context.getSharedPreferences( ONLINE_CONFIG, Context.MODE_PRIVATE ).getAll();
            mListener.onDataReceived( new JSONObject( settings ) );
        }
    }

    /** A setting's value, or "" when it is unset. */
    public static String getConfigParams( Context context, String key )
    {
        return context.getSharedPreferences( ONLINE_CONFIG, Context.MODE_PRIVATE ).getString( key, "" );
    }

    public static void setOnlineConfigureListener( UmengOnlineConfigureListener listener )
    {
        mListener = listener;
    }
}
