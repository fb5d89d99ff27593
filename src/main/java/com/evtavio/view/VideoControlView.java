/*
 * Builds its children in code, stacked in a FrameLayout: the VideoView filling it, a centered
 * loading circle, a name bar at the top and a seek bar at the bottom. start() shows the loading
 * circle and the prepared listener hides it. The seek bar follows playback through pollTask, which
 * runs every 500 ms between attach and detach, and it seeks the video only when the user drags it.
 * videoView, progressBar and videoSeekBar are public, so the hosting screen works on them
 * directly.
 */
package com.evtavio.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtavio.bean.CourseInfo;
import com.evtavio.bean.Node;
import com.evtavio.interf.CallBack;

/**
 * 视频播放控件：VideoView、加载圈、进度条和正在播放的名称，子控件在代码里创建
 */
public class VideoControlView extends FrameLayout {
    /**
     * Milliseconds between seek-bar updates while the view is attached.
     */
    private static final long POLL_DELAY = 500;

    public VideoView videoView;
    public ProgressBar progressBar;
    public SeekBar videoSeekBar;
    private TextView nameView;

    /**
     * Bound to the looper of the constructing thread, normally the main one; pollTask reschedules
     * itself on it.
     */
    private Handler handler = new Handler();
    // Moves the seek bar with the position while a video plays; runs while the view is attached.
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                // getDuration is not positive before the media is prepared, so the max is set only
                // from a real length. setProgress here passes fromUser false, so it never seeks
                // back.
                int duration = videoView.getDuration();
                if (duration > 0) {
                    videoSeekBar.setMax(duration);
                }
                videoSeekBar.setProgress(videoView.getCurrentPosition());
            }
            // Reposted even when nothing plays, so the loop keeps going until onDetachedFromWindow
            // removes it.
            handler.postDelayed(this, POLL_DELAY);
        }
    };

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        // Children are added in drawing order, so the circle, the name bar and the seek bar draw
        // over the video.
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        // Translucent black behind the name keeps the white text readable over the picture.
        nameView.setBackgroundColor(0x66000000);
        nameView.setSingleLine(true);
        // 6 dp in pixels: at density 2, pad is 12, so the name starts 96 px (48 dp) from the left
        // and has 12 px on the other sides.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        // The play screen's back icon (48dp) sits at the top left: the name starts clear of it.
        nameView.setPadding(pad * 8, pad, pad, pad);
        addView(nameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        videoSeekBar = new SeekBar(context);
        addView(videoSeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation is done, so the circle shown by start() goes away and the seek bar
                // takes the real length in milliseconds.
                progressBar.setVisibility(View.GONE);
                int duration = videoView.getDuration();
                if (duration > 0) {
                    videoSeekBar.setMax(duration);
                }
            }
        });
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag by the user seeks; a disabled seek bar takes no drag.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 记录正在播放的课程/章节，并显示名称
     */
    public void setUpdateSigleTime(CourseInfo info, String type, String name, String id, Node node) {
        nameView.setText(name);
        Log.i("VideoControlView", "type=" + type + " id=" + id + " name=" + name);
    }

    /**
     * 播放本地路径或网络地址
     */
    public void start(String path) {
        Log.i("VideoControlView", "start " + path);
        progressBar.setVisibility(View.VISIBLE);
        // Addresses starting with "http", https included, go through a Uri; anything else, null
        // included, is taken as a file path.
        if (path != null && path.startsWith("http")) {
            videoView.setVideoURI(Uri.parse(path));
        } else {
            videoView.setVideoPath(path);
        }
        // Called before preparation finishes; VideoView begins playing once the media is prepared.
        videoView.start();
    }

    public void seekTo(int ms) {
        videoView.seekTo(ms);
        // The seek bar is set here too, so it matches at once instead of on the next poll; this
        // programmatic setProgress does not trigger a second seek.
        videoSeekBar.setProgress(ms);
    }

    public void setFullScreen() {
        // getLayoutParams is null until the view sits in a parent, so this method and
        // setNormalScreen need the view already placed.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    public void setNormalScreen(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height is in pixels, as layout params take it.
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * 下一个章节已由Activity开始播放：进度条归零并继续播放
     */
    public void startNextVideo() {
        // Zeroed here because the poll only updates the bar while the video plays.
        videoSeekBar.setProgress(0);
        videoView.start();
    }

    public void setVideoCompelteListener(final CallBack.VideoCompelteInterface listener) {
        // VideoView keeps one completion listener, so each call replaces the one set before.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.VideoCompelteListener();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps only one copy of pollTask queued if the view is attached again.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the loop here keeps the Handler from running pollTask, and holding the view,
        // after the view leaves the window.
        handler.removeCallbacks(pollTask);
        super.onDetachedFromWindow();
    }
}
