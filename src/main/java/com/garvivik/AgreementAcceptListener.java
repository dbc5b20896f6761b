/*
 * Click handler for the accept button of an agreement dialog. When the dialog's check box is
 * ticked, it stores acceptance in the "user_pre" preferences under "wd1_user_agreement", closes
 * the dialog and reports true to the listener. When the box is not ticked, the dialog stays open
 * and the check box pulses to draw attention. The sdk constructor argument is not kept.
 */
package com.garvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;

public class AgreementAcceptListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;
    public final Wedo1AgreementListener listener;
    public AgreementAcceptListener(Wedo1SDK sdk, AlertDialog dialog, Activity activity,
                            Wedo1AgreementListener listener) {
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        final CheckBox checkBox = this.dialog.findViewById(
                R.id.btn_wd1agreement_check);
        if (checkBox.isChecked()) {
            // 保存用户的选择
            final SharedPreferences prefs =
                    this.activity.getSharedPreferences("user_pre", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("wd1_user_agreement", true);
            // apply() writes in the background, so the flag is in memory at once even if the disk
            // write finishes later.
            editor.apply();
            this.dialog.dismiss();
            if (this.listener != null) {
                this.listener.OnResult(true);
            }
        } else {
            // Grows the box from 1.0 to 1.1 times its size around its own center for 300 ms.
            // Fill-before keeps the start scale before the animation runs.
            final ScaleAnimation anim = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            anim.setDuration(300L);
            anim.setFillBefore(true);
            checkBox.startAnimation(anim);
        }
    }
}
