package com.garvivik;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes the more-games page's links: web pages to the browser, market links to the market app,
 * "close:" closes the page, any other link loads in the WebView.
 */
public class MoreGamesWebClient extends WebViewClient {
    public final Wedo1MoreGames activity;
    public MoreGamesWebClient(Wedo1MoreGames activity) {
        this.activity = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (Wedo1MoreGames.classifyUrl(url)) {
            case 1:
                this.activity.openWebUrl(view, url);
                break;
            case 2:
                this.activity.openExternalUrl(view, url);
                break;
            case 3:
                this.activity.finish();
                break;
            default:
                view.loadUrl(url);
                break;
        }
        return true;
    }
}
