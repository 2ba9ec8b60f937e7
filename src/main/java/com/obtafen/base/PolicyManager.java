/*
 * Makes app start wait on a one-time agreement dialog. Show stores the activity and a completion
 * callback in static fields, then either shows the dialog or runs the callback at once. The dialog
 * appears only when the base component's setting is the string "true" and the stored flag is still
 * 0. Confirm writes 1 to that flag and dismisses, and every dismissal runs the callback, while
 * Cancel quits the app instead. The two bracketed titles in the dialog text are clickable and open
 * their pages in a second dialog.
 */
package com.obtafen.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtafen.base.common.AppUtil;
import com.obtafen.base.common.PrefSystem;
import com.obtafen.base.common.ResourceUtil;

public class PolicyManager {
    /**
     * Preference key whose stored int stays 0 until the user confirms, then becomes 1.
     */
    static String policyFlag = "hay_privacy_policy";
    /**
     * Held statically for the dialogs and their listeners; a later Show call replaces both this
     * and callback.
     */
    private static Activity activity;
    private static Runnable callback;

    /**
     * Exceptions from the callback are printed and swallowed, so they never escape Show or the
     * dismiss listener.
     */
    private static void OnEnd() {
        try {
            if (callback != null) {
                callback.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Show(final Activity act, Runnable end) {
        activity = act;
        callback = end;
        ComponentInfo info = ComponentManager.GetComponent("com.obtafen.base");
        Log.i("hay", "PolicyManager info : " + info.keys.toString());
        // Any value other than exactly "true" skips the dialog and ends at once.
        if (info.keys.get("用户协议_隐私政策").equals("true")) {
            if (PrefSystem.getInt(policyFlag) == 0) {
                ShowDialog();
            } else {
                OnEnd();
            }
        } else {
            OnEnd();
        }
    }

    private static void ShowDialog() {
        final AlertDialog ad = new AlertDialog.Builder(activity).create();
        ad.show();
        // Confirm reaches the end through dismissal, so this listener is the single place the
        // callback runs after agreement.
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OnEnd();
            }
        });

        int hay_layout_policy = ResourceUtil.getLayoutId(activity, "hay_layout_policy");
        int hay_privacy_policy_content = ResourceUtil.getId(activity, "hay_privacy_policy_content");
        int hay_privacy_policy_cancel = ResourceUtil.getId(activity, "hay_privacy_policy_cancel");
        int hay_privacy_policy_confirm = ResourceUtil.getId(activity, "hay_privacy_policy_confirm");
        View contentView = View.inflate(activity, hay_layout_policy, null);
        Button confirm = contentView.findViewById(hay_privacy_policy_confirm);
        Button cancel = contentView.findViewById(hay_privacy_policy_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The flag is written before dismiss so the callback that dismissal triggers
                // already sees the agreement stored.
                PrefSystem.setInt(policyFlag, 1);
                ad.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Cancel does not dismiss the dialog, so the completion callback never runs when
                // the user declines.
                AppManager.quit(activity);
            }
        });

        TextView textView = contentView.findViewById(hay_privacy_policy_content);
        String text = "点击查看《用户协议》和《隐私政策》";
        String userAgreementText = "《用户协议》";
        String privacyPolicyText = "《隐私政策》";

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // indexOf finds the first occurrence, and the span covers the whole title, brackets
        // included, with an exclusive end.
        int sta = text.indexOf(userAgreementText);
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(final View widget) {
                                UserAgreement();
                            }

                            @Override
                            public void updateDrawState(final TextPaint ds) {
                                // Keeps the default link styling before overriding its colour and
                                // underline.
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLUE);
                                ds.setUnderlineText(true);
                            }
                        },
                sta,
                sta + userAgreementText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sta = text.indexOf(privacyPolicyText);
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(final View widget) {
                                PrivacyPolicy();
                            }

                            @Override
                            public void updateDrawState(final TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLUE);
                                ds.setUnderlineText(true);
                            }
                        },
                sta,
                sta + privacyPolicyText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Hides the tap highlight that LinkMovementMethod would otherwise draw over a pressed
        // span.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(builder);
        // Without a link movement method the ClickableSpans receive no clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Back press and outside touch cannot close the dialog, so only the two buttons end it.
        ad.setCancelable(false);
        Window window = ad.getWindow();
        // Zero padding and a transparent background let the inflated layout fill the full width
        // set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Set after show() because AlertDialog installs its own content when first shown, which
        // would replace a view set before it.
        ad.setContentView(contentView);
    }

    /**
     * Opens a closable dialog showing the page for url, with local passed straight to
     * AppUtil.LoadUrl. This dialog has no dismiss listener, so closing it leaves the policy dialog
     * open and never runs the callback.
     */
    private static void LoadUrlInDialog(String url, String local) {
        AlertDialog ad = new AlertDialog.Builder(activity).create();

        int hay_layout_policy_view = ResourceUtil.getLayoutId(activity, "hay_layout_policy_view");
        int hay_layout_policy_view_close = ResourceUtil.getId(activity, "hay_layout_policy_view_close");
        ViewGroup contentView = (ViewGroup) View.inflate(activity, hay_layout_policy_view, null);
        ImageView close = contentView.findViewById(hay_layout_policy_view_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        // The loaded view becomes the first child, placed ahead of the close button and the
        // layout's other inflated children.
        contentView.addView(AppUtil.LoadUrl(activity, url, local), 0);
        ad.setView(contentView);
        ad.show();
    }

    private static void UserAgreement() {
        LoadUrlInDialog(AppManager.AppInfo().userAgreement, "");
    }

    private static void PrivacyPolicy() {
        LoadUrlInDialog(AppManager.AppInfo().privacyPolicy, "");
    }
}
