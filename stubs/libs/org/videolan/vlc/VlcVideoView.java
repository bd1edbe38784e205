/*
 * Stand-in for the VLC video view wrapper (org.videolan.vlc, a modified copy of a libVLC wrapper): it
 * is not served by any package registry this build can use, and this build has no video decoder.
 * The view takes the stream address and reports the player events, but decodes nothing and opens no
 * network connection; only the members the app calls exist.
 */
package org.videolan.vlc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import org.videolan.vlc.listener.MediaListenerEvent;

import java.io.File;

/**
 * A video view for camera streams. startPlay checks the address: a network address (rtsp, rtmp, http,
 * https with a host) or an existing local file is "opened" - the view reports buffering 0, 50 and 100
 * percent, then playing, then shows a stand-in frame naming the stream's host (never its user or
 * password) and reports the first frame. Any other address reports eventError. All events arrive
 * on the main thread.
 */
public class VlcVideoView extends View {

    /**
     * Told when the first frame is on screen.
     */
    public interface FirstFrameShowListener {
        void onShow();
    }

    private static final int EVENT_BUFFING = 1;
    private static final int EVENT_ERROR_PATH = 2;
    private static final long STEP_MILLIS = 150;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaListenerEvent mListener;
    private FirstFrameShowListener mFirstFrameShowListener;
    private String mSource;
    private boolean mPlaying;
    private boolean mFirstFrameOpened;
    private float mBufferingPercent;

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14f * getResources().getDisplayMetrics().density);
    }

    public void setMediaListenerEvent(MediaListenerEvent listener) {
        mListener = listener;
    }

    public void setFirstFrameShowListener(FirstFrameShowListener listener) {
        mFirstFrameShowListener = listener;
    }

    public boolean isFirstFrameOpened() {
        return mFirstFrameOpened;
    }

    /**
     * True from a successful startPlay (buffering included) until stop, error or destroy.
     */
    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Buffering progress in percent, shown until the first frame.
     */
    public void setBufferingPercent(float percent) {
        mBufferingPercent = percent;
        invalidate();
    }

    /**
     * Opens the address, replacing whatever played before (without a stop event).
     */
    public void startPlay(String url) {
        mHandler.removeCallbacksAndMessages(null);
        mFirstFrameOpened = false;
        mBufferingPercent = 0f;
        mSource = describe(url);
        mPlaying = mSource != null;
        invalidate();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.eventPlayInit(true);
                }
            }
        });
        if (!mPlaying) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.eventError(EVENT_ERROR_PATH, true);
                    }
                }
            });
            return;
        }
        for (int step = 0; step <= 2; step++) {
            final float percent = step * 50f;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.eventBuffing(EVENT_BUFFING, percent);
                    }
                }
            }, STEP_MILLIS * (step + 1));
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.eventPlay(true);
                }
                mFirstFrameOpened = true;
                invalidate();
                if (mFirstFrameShowListener != null) {
                    mFirstFrameShowListener.onShow();
                }
            }
        }, STEP_MILLIS * 4);
    }

    /**
     * Stops playback and reports eventStop(false) if something was playing.
     */
    public void onStop() {
        mHandler.removeCallbacksAndMessages(null);
        boolean wasPlaying = mPlaying;
        mPlaying = false;
        mFirstFrameOpened = false;
        invalidate();
        if (wasPlaying && mListener != null) {
            mListener.eventStop(false);
        }
    }

    /**
     * Releases the view: nothing plays or is reported afterwards.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mFirstFrameOpened = false;
        mListener = null;
        mFirstFrameShowListener = null;
    }

    /**
     * "scheme://host[:port]" for a playable network address, "file name" for an existing file,
     * null when the address cannot be opened.
     */
    private static String describe(String url) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("rtsp") || scheme.equals("rtmp") || scheme.equals("http") || scheme.equals("https")) {
            String host = uri.getHost();
            if (host == null || host.length() == 0) {
                return null;
            }
            return scheme + "://" + host + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
        }
        if (scheme.equals("file") || scheme.length() == 0) {
            File file = new File(scheme.length() == 0 ? url.trim() : uri.getPath());
            return file.isFile() && file.canRead() ? file.getName() : null;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPlaying) {
            return;
        }
        float lineHeight = mTextPaint.getTextSize() * 1.4f;
        float y = getHeight() / 2f;
        if (mFirstFrameOpened) {
            canvas.drawText(mSource, getWidth() / 2f, y, mTextPaint);
            canvas.drawText("（此版本无视频解码，仅显示占位画面）", getWidth() / 2f, y + lineHeight, mTextPaint);
        } else {
            canvas.drawText("正在缓冲 " + (int) mBufferingPercent + "%", getWidth() / 2f, y, mTextPaint);
        }
    }
}
