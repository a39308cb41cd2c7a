package com.umeng.analytics;

import org.json.JSONObject;

/** Stand-in for the Umeng SDK's listener for online settings. */
public interface UmengOnlineConfigureListener
{
    void onDataReceived( JSONObject data );
}
