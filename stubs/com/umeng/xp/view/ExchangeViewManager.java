package com.umeng.xp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.xp.controller.ExchangeDataService;

/**
 * Stand-in for the Umeng ad exchange SDK's view manager: no ad server is reached here, so the
 * views are left showing and the list gets an empty adapter.
 */
public class ExchangeViewManager
{
    private final Context mContext;

    /**
     * Unlike the SDK, this ignores the service.
     */
    public ExchangeViewManager( Context context, ExchangeDataService service )
    {
        mContext = context;
    }

    public void addView( ViewGroup container, ListView list )
    {
        container.setVisibility( View.VISIBLE );
        list.setVisibility( View.VISIBLE );
        list.setAdapter( new ArrayAdapter<String>( mContext, android.R.layout.simple_list_item_1 ) );
    }
}
