/*
 * Checks the Wedo1MoreGames activity and the WebView it shows. The first test checks which page it
 * loads, depending on the default locale and on whether the com.android.vending package is
 * installed. The second test checks how its MoreGamesWebClient handles links. An http game link
 * opens an external activity and keeps the current page. A market link is started as a view
 * intent, or replaced by the Play web URL when activity checking is on. An https link loads inside
 * the view, and "close:" finishes the activity.
 */
package com.garvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

public class Wedo1MoreGamesTest extends AppTest {
    Wedo1MoreGames games;

    /**
     * Builds a new activity on each call and keeps it in games. The WebView is reached as the
     * first child of the first child of the content view, so this depends on that exact nesting.
     */
    WebView open() {
        games = Robolectric.buildActivity(Wedo1MoreGames.class).setup().get();
        return (WebView) ((ViewGroup) ((ViewGroup) games.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /**
     * The locale and the store package are set before open() builds the activity, so the page
     * choice made during setup sees them.
     */
    String pageFor(Locale locale, boolean market) {
        Locale.setDefault(locale);
        if (market) {
            final PackageInfo vending = new PackageInfo();
            vending.packageName = "com.android.vending";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vending);
        } else {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.android.vending");
        }
        return shadowOf(open()).getLastLoadedUrl();
    }

    @Test
    public void pageChosenByCountryAndMarket() {
        // Locale.setDefault changes JVM-wide state, so the old default is saved here and restored
        // at the end.
        final Locale locale = Locale.getDefault();
        // Without the store package, the US locale gets enMarketUrl, and with it, enUrl; for China
        // the pattern is reversed.
        assertEquals(Wedo1MoreGames.enMarketUrl, pageFor(Locale.US, false));
        assertEquals(Wedo1MoreGames.enUrl, pageFor(Locale.US, true));
        assertEquals(Wedo1MoreGames.zhUrl, pageFor(Locale.CHINA, true));
        assertEquals(Wedo1MoreGames.zhMarketUrl, pageFor(Locale.CHINA, false));
        assertTrue(Wedo1MoreGames.zhMarketUrl.startsWith("http://"));
        Locale.setDefault(locale);
    }

    @Test
    public void linksRoutedByKind() {
        final WebView view = open();
        final MoreGamesWebClient client = (MoreGamesWebClient) shadowOf(view).getWebViewClient();
        final String page = shadowOf(view).getLastLoadedUrl();

        client.shouldOverrideUrlLoading(view, "http://m.sdk.example/game.html");
        // This start is polled for, unlike the market link below, which is checked right away.
        waitFor(() -> shadowOf(games).peekNextStartedActivity() != null);
        assertEquals("http://m.sdk.example/game.html", shadowOf(games).getNextStartedActivity().getDataString());
        // Opening the game link externally leaves the loaded page unchanged.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(view, "market://details?id=game");
        assertEquals("market://details?id=game", shadowOf(games).getNextStartedActivity().getDataString());

        final String play = "https://play.google.com/store/apps/details?id=game";
        // With activity checking on, only the Play web URL has a resolving activity, so the same
        // market link now starts that URL instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(games.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(play)), new ResolveInfo());
        client.shouldOverrideUrlLoading(view, "market://details?id=game");
        waitFor(() -> shadowOf(games).peekNextStartedActivity() != null);
        assertEquals(play, shadowOf(games).getNextStartedActivity().getDataString());

        client.shouldOverrideUrlLoading(view, "https://m.sdk.example/other.html");
        // An https link on the same host is loaded in the WebView rather than sent out.
        assertEquals("https://m.sdk.example/other.html", shadowOf(view).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "close:");
        assertTrue(games.isFinishing());
    }
}
