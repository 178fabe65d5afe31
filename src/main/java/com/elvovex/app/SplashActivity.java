/*
 * Plays an animated intro, then after a fixed delay opens either the main screen or the login
 * screen depending on ApiService's login state. ApiService.init is called in onCreate, before the
 * delayed isLoggedIn check runs. Every animated view is first set to its animator's start values.
 * All the animators are then started together and staggered only by their start delays. The
 * background fade lasts SPLASH_DELAY, the same wait after which the handler navigates, and
 * onDestroy drops that pending navigation.
 */
package com.elvovex.app;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvovex.app.util.ApiService;

public class SplashActivity extends AppCompatActivity {

    /**
     * Serves both as the background fade length and as the wait before navigating, so the colour
     * is at or near its end value when the next screen opens.
     */
    private static final long SPLASH_DELAY = 2500;
    /**
     * Shared only by the two circle sets; the logo, title, subtitle and progress animators set
     * their own durations.
     */
    private static final long ANIM_DURATION = 1200;
    /**
     * Bound to the main looper so the navigation runnable runs on the UI thread, where
     * startActivity and finish are called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ApiService.init(this);

        // Get views
        View circle1 = findViewById(R.id.circle1);
        View circle2 = findViewById(R.id.circle2);
        View logoContainer = findViewById(R.id.logo_container);
        TextView tvAppName = findViewById(R.id.tv_app_name);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        ProgressBar progress = findViewById(R.id.progress);

        // Set initial states
        circle1.setAlpha(0f);
        // These values match each animator's from value, so views with a start delay stay hidden
        // and small until their animation begins, rather than showing at full size first.
        circle1.setScaleX(0.3f);
        circle1.setScaleY(0.3f);
        circle2.setAlpha(0f);
        circle2.setScaleX(0.5f);
        circle2.setScaleY(0.5f);
        logoContainer.setAlpha(0f);
        logoContainer.setScaleX(0f);
        logoContainer.setScaleY(0f);
        tvAppName.setAlpha(0f);
        tvAppName.setTranslationY(30f);
        tvSubtitle.setAlpha(0f);
        tvSubtitle.setTranslationY(20f);
        progress.setAlpha(0f);

        // Background color animation: white -> #E61721
        ValueAnimator bgAnim = ValueAnimator.ofObject(new ArgbEvaluator(),
                0xFFFFFFFF, 0xFFE61721);
        bgAnim.setDuration(SPLASH_DELAY);
        // On each frame, the interpolated colour is applied to the content root, which is looked
        // up again every time.
        bgAnim.addUpdateListener(animator -> {
            int color = (int) animator.getAnimatedValue();
            findViewById(android.R.id.content).setBackgroundColor(color);
            // Change text color when background becomes dark
            if (animator.getAnimatedFraction() > 0.6f) {
                // Once past 60% of the fade, both texts are set to white again on every later
                // frame; earlier frames keep the layout's colours. The subtitle's white has
                // partial alpha.
                tvAppName.setTextColor(0xFFFFFFFF);
                tvSubtitle.setTextColor(0xB0FFFFFF);
            }
        });
        bgAnim.start();

        // Circle 1 animation
        ObjectAnimator c1Alpha = ObjectAnimator.ofFloat(circle1, "alpha", 0f, 1f);
        ObjectAnimator c1ScaleX = ObjectAnimator.ofFloat(circle1, "scaleX", 0.3f, 1f);
        ObjectAnimator c1ScaleY = ObjectAnimator.ofFloat(circle1, "scaleY", 0.3f, 1f);
        AnimatorSet circle1Anim = new AnimatorSet();
        circle1Anim.playTogether(c1Alpha, c1ScaleX, c1ScaleY);
        circle1Anim.setDuration(ANIM_DURATION);
        circle1Anim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Circle 2 animation (slightly delayed)
        ObjectAnimator c2Alpha = ObjectAnimator.ofFloat(circle2, "alpha", 0f, 1f);
        ObjectAnimator c2ScaleX = ObjectAnimator.ofFloat(circle2, "scaleX", 0.5f, 1f);
        ObjectAnimator c2ScaleY = ObjectAnimator.ofFloat(circle2, "scaleY", 0.5f, 1f);
        AnimatorSet circle2Anim = new AnimatorSet();
        circle2Anim.playTogether(c2Alpha, c2ScaleX, c2ScaleY);
        circle2Anim.setDuration(ANIM_DURATION);
        // Circle 2 runs from 200 to 1400 ms, while circle 1 runs from 0 to 1200 ms.
        circle2Anim.setStartDelay(200);
        circle2Anim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Logo animation
        ObjectAnimator logoAlpha = ObjectAnimator.ofFloat(logoContainer, "alpha", 0f, 1f);
        ObjectAnimator logoScaleX = ObjectAnimator.ofFloat(logoContainer, "scaleX", 0f, 1f);
        ObjectAnimator logoScaleY = ObjectAnimator.ofFloat(logoContainer, "scaleY", 0f, 1f);
        AnimatorSet logoAnim = new AnimatorSet();
        logoAnim.playTogether(logoAlpha, logoScaleX, logoScaleY);
        logoAnim.setDuration(800);
        // Offsets in ms from the start are logo 400 to 1200, title 700 to 1300, subtitle 900 to
        // 1500 and progress 1100 to 1500, all well before navigation at 2500.
        logoAnim.setStartDelay(400);
        // With an overshoot tension of 1.2, the logo's scale passes 1 briefly before it settles at
        // 1.
        logoAnim.setInterpolator(new OvershootInterpolator(1.2f));

        // Title animation
        ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(tvAppName, "alpha", 0f, 1f);
        ObjectAnimator titleTrans = ObjectAnimator.ofFloat(tvAppName, "translationY", 30f, 0f);
        AnimatorSet titleAnim = new AnimatorSet();
        titleAnim.playTogether(titleAlpha, titleTrans);
        titleAnim.setDuration(600);
        titleAnim.setStartDelay(700);

        // Subtitle animation
        ObjectAnimator subAlpha = ObjectAnimator.ofFloat(tvSubtitle, "alpha", 0f, 1f);
        ObjectAnimator subTrans = ObjectAnimator.ofFloat(tvSubtitle, "translationY", 20f, 0f);
        AnimatorSet subAnim = new AnimatorSet();
        subAnim.playTogether(subAlpha, subTrans);
        subAnim.setDuration(600);
        subAnim.setStartDelay(900);

        // Progress animation
        ObjectAnimator progressAlpha = ObjectAnimator.ofFloat(progress, "alpha", 0f, 1f);
        progressAlpha.setDuration(400);
        progressAlpha.setStartDelay(1100);

        // Start all animations
        circle1Anim.start();
        // The sets are not chained to each other; the stagger comes from their start delays, so
        // changing one delay does not move the others.
        circle2Anim.start();
        logoAnim.start();
        titleAnim.start();
        subAnim.start();
        progressAlpha.start();

        // Navigate after delay
        handler.postDelayed(() -> {
            // Login state is read when the delay ends, not when onCreate runs.
            Intent intent;
            if (ApiService.isLoggedIn()) {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, LoginActivity.class);
            }
            startActivity(intent);
            // This is called right after startActivity so the fade replaces the default transition
            // to the next screen.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Finishing removes the splash from the back stack, so pressing back on the next
            // screen does not return here.
            finish();
        }, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
    }
}
