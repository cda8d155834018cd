package com.beldeno.activities.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen: shows the app version, plays the slogan and fade animations, then hands over to
 * Help2Activity.
 */
public class GuideActivity extends BaseActivity {

    private View slogan;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        getSupportActionBar().hide();

        this.slogan = findViewById(R.id.loading_slogan);
        this.version = (TextView)findViewById(R.id.version);
        this.version.setText("V" + Util.getAppVersionName(this));
        animation();
    }

    @SuppressLint("HandlerLeak")
    private void animation() {
        Animation alpha = AnimationUtils.loadAnimation(this,R.anim.guide_alpha );
        // Built from the slogan's current left and top, so it slides the view up by 150 pixels
        // from wherever layout has placed it.
        final TranslateAnimation tranAnim = new TranslateAnimation(slogan.getLeft(), slogan.getLeft(),slogan.getTop() , slogan.getTop() -150);  
        tranAnim.setDuration(1500);
        tranAnim.setFillAfter(true);
        // The fade on the version text drives navigation: when it ends, the splash is finished and
        // replaced by Help2Activity.
        alpha.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent (GuideActivity.this, Help2Activity.class);
                GuideActivity.this.startActivity(intent);
                GuideActivity.this.finish();
            }
        });
        // The handler is created on the UI thread, so the animations are started there even though
        // the timer fires on its own thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                version.setVisibility(View.VISIBLE);
                slogan.startAnimation(tranAnim);
                version.startAnimation(alpha);
                super.handleMessage(msg);
            }  
        };
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message= new Message();      
                handler.sendMessage(message);     
                timer.cancel();
            }
        };
        // Animations start after a 500 ms delay; the timer's thread ends after this one task, which
        // still fires if the activity is closed first.
        timer.schedule(task, 500); 
    }
}
