/*
 * Full-screen player: onCreate sets the layout, binds videoView with ButterKnife, and starts
 * playing the URL from the "video_url" extra.
 */
package com.sydevan.me.ui.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.BaseActivity;

/**
 * Plays the video at the "video_url" extra full screen.
 */
public class VideoActivity extends BaseActivity {
    @BindView(R.id.video_view)
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Binding must follow setContentView, since the lookup searches the views that call
        // inflated.
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("video_url");
        // With no extra the screen stays open and nothing plays.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
