package com.engine;

import android.content.Intent;

/**
 * A full-screen ad as the game drives it: lifecycle hooks, showing, readiness and its place.
 */
public interface FullAdObj {
    void OnResume();
    void OnStart();
    void OnStop();
    void OnDestroy();
    void OnPause();
    void OnBackPress();
    void OnActivityResult(int requestCode, int resultCode, Intent intent);
    void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void OnHome();
    void Show(boolean show);
    boolean IsShow();
    boolean IsReady();
    int GetIndex();
    int GetWeight();
}
