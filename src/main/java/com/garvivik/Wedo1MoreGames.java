/*
 * Activity that shows a more-games page in a full-width WebView with JavaScript enabled. It picks
 * one of four page URLs from two tests: whether the default locale's country contains "CN", and
 * whether package com.android.vending is installed. Link handling is then passed to
 * MoreGamesWebClient. classifyUrl, openExternalUrl and openWebUrl are the helpers that client can
 * use: external links go out through an ACTION_VIEW intent, and a failed intent falls back to an
 * OpenWebTask on a web form of the link.
 */
package com.garvivik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Locale;

public class Wedo1MoreGames extends Activity {

	
	public static int classifyUrl(String url)
	{
		if (url.contains("http://")) {
			
	        // 普通网页
	        return 1;
		}
		else if (url.contains("market:")) {
			
			// Google Market
			return 2;
		} 
		else if (url.contains("close:")) 
		{
			return 3;
		}

		return 0;
		
	}
	
	public void openExternalUrl(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the target open in its own task, outside this activity.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(this, goToMarket);

        } catch (Exception e) {
        	openWebUrl(view,url.replaceFirst("market://", "https://play.google.com/store/apps/"));
        }
    }
	
	
	public void openWebUrl(WebView view, String url) {
        OpenWebTask task = new OpenWebTask(this,url);
        task.start();
    }

    public static String enUrl = "http://m.sdk.example/android/moregames/en/index.html";
    public static String zhUrl = "http://m.sdk.example/android/moregames/zh/index.html";
    public static String enMarketUrl = "http://m.sdk.example/android/moregames/en/market/index.html";
    public static String zhMarketUrl = "http://m.sdk.example/android/moregames/zh/market/index.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final RelativeLayout layout  = new RelativeLayout(this);
		setContentView(layout);


		WebView webview = new WebView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(webview, params);



		WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Zoom support is switched off even though the built-in controls are switched on.
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setBuiltInZoomControls(true);


        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.requestFocus();
        
        boolean exMarket = false;
		// Walks every installed package and stops at the first match.
		final List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i=0;i<packs.size();i++) 
        {
                PackageInfo p = packs.get(i);
                if((p.packageName).equals("com.android.vending"))
                {
                	exMarket = true;
                	break;
                }
        }
        
        // CN with the package installed loads zhUrl, and without it zhMarketUrl. Any other country
        // loads enUrl or enMarketUrl on the same rule.
        if ( Locale.getDefault().getCountry().contains("CN"))
        {
        	if ( exMarket )
        	{
        		webview.loadUrl(zhUrl);
        	}
        	else
        	{
        		webview.loadUrl(zhMarketUrl);
        	}
        }
        else
        {
        	if ( exMarket )
        	{
        		webview.loadUrl(enUrl);
        	}
        	else
        	{
        		webview.loadUrl(enMarketUrl);
        	}
        }
        
        
        webview.setWebViewClient(new MoreGamesWebClient(this));

	}
	

	
	@Override
    public void onStart()
    {

        super.onStart();
    }

   

    @Override
    public void onStop()
    {

        super.onStop();
    }

    @Override
    public void onPause()
    {


        super.onPause();
    }


    @Override
    public void onResume()
    {


        super.onResume();
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
			return super.onKeyDown(keyCode, event);
		
	}

	/**
	 * A null intent is ignored. The Logger.d line logs the startActivity call before it is made.
	 */
	public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
