/*
 * Sets and clears VideoActivity's videoView field. The constructor looks the view up by id and
 * fails if it is absent; unbind nulls it once and throws on a second call.
 */
package com.sydevan.me.ui.video;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the video view.
 */
public class VideoActivity_ViewBinding implements Unbinder {
    public VideoActivity target;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        target.videoView = null;
    }
}
