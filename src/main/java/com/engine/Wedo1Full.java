/*
 * Wraps a page-style full-screen ad from the Wedo1 SDK behind the FullAdObj interface that AdMgr
 * drives. The constructor initializes the shared SDK only when it is not already initialized. Only
 * a successful init binds the shared page to this object's listener and starts the first load.
 * When the SDK was already initialized, the constructor does nothing more, so page stays null and
 * IsReady returns false. Reloads go through the handler: 30 seconds after a failed load and 10 ms
 * after a dismissal, so a new ad is prepared for the next Show. bShow mirrors the page's show and
 * dismiss callbacks.
 */
package com.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garvivik.Wedo1Page;
import com.garvivik.Wedo1PageListener;
import com.garvivik.Wedo1SDK;
import com.garvivik.Wedo1SDKListener;

public class Wedo1Full implements FullAdObj {

    Wedo1Page page;

    AdMgr adManager = null;

    Activity context;

    int index = -1;




    @Override
    public void OnResume() {



    }

    @Override
    public void OnStart() {

    }






    @Override
    public void OnStop() {

    }

    @Override
    public void OnDestroy() {

    }

    @Override
    public void OnPause() {

    }

    @Override
    public void OnBackPress() {


    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void OnHome() {


    }

    public Wedo1Full(AdMgr manager, final Activity activity , String key,boolean debug)
    {
        adManager = manager;
        context = activity;

        // The counter value is returned by GetIndex, except that -1 makes GetIndex consult the
        // "wedo1_full" config entry instead.
        index = manager.GetFullAdIdCounter();

        if ( !Wedo1SDK.Share().IsInit() )
        {
            Wedo1SDK sdk = Wedo1SDK.Share();
            sdk.Init( activity, new Wedo1SDKListener() {
                @Override
                public void OnInitialized(boolean success, String message)
                {
                    if ( success )
                    {
                        // The listener field is already set here because field initializers run
                        // before the constructor body.
                        page = Wedo1Page.Share();
                        page.Init( activity, listener);
                        LoadAd();
                    }
                }
            }, key, debug );
        }


    }


    /**
     * Set from OnShowed and cleared in OnDismissed; Show checks it so an open page is not shown a
     * second time.
     */
    boolean bShow = false;
    private Wedo1PageListener listener = new Wedo1PageListener(){


        @Override
        public void OnLoaded(boolean success, String message) {
            Log.w("wedo1"," wedo1 page loaded "+ message);

            if ( !success )
            {
                // Message 1 makes the handler call LoadAd, so a failed load is retried after 30000
                // ms, and again after each further failure.
                handler.sendEmptyMessageDelayed(1,30000L);
            }
        }



        @Override
        public void OnShowed(boolean showed) {

            bShow = showed;

            Log.w("wedo1","wedo1 page showed " + showed );
        }

        @Override
        public void OnDismissed() {

            bShow = false;
            Log.w("wedo1","wedo1 page dismissed");


            // Queues a reload almost at once, so a new ad starts loading as soon as the current
            // one is closed.
            handler.sendEmptyMessageDelayed(1,10L);
        }

        @Override
        public void OnClicked() {


            Log.w("wedo1","wedo1 page clicked");
        }
    };

    private Handler handler =new Handler(){

        @Override
        public void handleMessage(Message msg)
        {

            // Only message 1 is acted on; an exception thrown by LoadAd is caught and dropped, so
            // a failed retry never reaches the handler's looper.
            if ( msg.what == 1 )
            {
                try
                {
                    LoadAd();
                }
                catch ( Exception e)
                {

                }
            }


            super.handleMessage(msg);
        }
    };



    @Override
    public void Show(boolean show) {

        // Show(false) and a page that is not ready both do nothing; the page is never hidden from
        // here.
        if ( show && IsReady() )
        {

            if ( !bShow )
            {
                page.Show();
            }
        }
    }

    public void LoadAd() {

        page.Load();
    }

    @Override
    public boolean IsShow() {
        return bShow;
    }


    @Override
    public boolean IsReady() {
        // page is null until the SDK reports a successful init.
        return page != null && page.IsReady();
    }


    @Override
    public int GetIndex() {

        try
        {

            // For example, a counter of -1 and a config value of "3" return 3. A value that does
            // not parse is logged and the -1 is returned.
            if ( index == -1 )
            {
                String value = adManager.GetCfgString("wedo1_full");

                if (value != null && value.length() > 0 )
                {
                    return Integer.parseInt(value);
                }
            }
        }
        catch ( Exception e)
        {

            Log.e("wedo1_full",e.toString());
        }

        return index;
    }

    @Override
    public int GetWeight() {


        try
        {
            String value = adManager.GetCfgString("wedo1_full_weight");

            if (value != null && value.length() > 0 )
            {
                return Integer.parseInt(value);
            }
        }
        catch ( Exception e)
        {

            Log.e("wedo1",e.toString());
        }

        // Used when the "wedo1_full_weight" entry is missing, empty or not a number. For example,
        // "abc" throws NumberFormatException, which is logged, and the weight is 100.
        return 100;
    }
}
