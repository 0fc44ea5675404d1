/*
 * Static helpers that run short property animations on views: a horizontal shake, a width or
 * height grow driven through small wrapper objects, and a two-phase swap that hides a view,
 * changes its label, then brings it back. Each call starts its animation right away and returns
 * without waiting for it to finish.
 */
package com.dalbevia.pubg.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AnimatorUtils {

    public static void shakeAnimation(View view) {
        // Moves 20 px right and back; at 50 ms per pass with 6 repeats it plays 7 times, about 350
        // ms in all.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX",0, 20,0);
        objectAnimator.setDuration(50);
        objectAnimator.setRepeatCount(6);
        objectAnimator.start();
    }

    public static void showProgress(View obj, int start,int end,int time) {
        MyView view = new MyView(obj);
        // ObjectAnimator looks up setWidth and getWidth from the property name, so the wrapper
        // supplies them, and each frame writes the layout width.
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "width", start, end);
        animator.setDuration(time);
        animator.start();
    }

    private static class MyView {
        private View view;

        public MyView(View view) {
            this.view = view;
        }

        /**
         * The view must already have layout params; requestLayout makes the new width take effect.
         */
        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }
    }

    public static void showAd(final Context context, final View ad, final TextView adName, final String adStr){
        // Slides down 40 dp, converted to pixels, while fading out over 500 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ad,"translationY",0,DensityUtil.dip2px(context,40));
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ad,"alpha",1,0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1,anim2);
        set.setDuration(500);
        set.start();
        // The listener sits on the slide alone; both parts share the set's duration, so they end
        // together.
        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The text changes while the view is invisible; then the view slides in from 40 dp
                // above its place and fades in over another 500 ms.
                adName.setText(adStr);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(ad,"translationY",-DensityUtil.dip2px(context,40),0);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(ad,"alpha",0,1);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(anim1,anim2);
                set.setDuration(500);
                set.start();
            }
        });

    }

    public static void showUser(LinearLayout user,int height){
        ViewHeight viewHeight = new ViewHeight(user);
        // Grows from height 0 to the given pixel height over 2 s through the wrapper's setHeight.
        ObjectAnimator animator = ObjectAnimator.ofInt(viewHeight,"height",0,height);
        animator.setDuration(2000);
        animator.start();
    }

    private static class ViewHeight {
        private View view;

        public ViewHeight(View view) {
            this.view = view;
        }

        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        public int getHeight() {
            return view.getLayoutParams().height;
        }
    }
}
