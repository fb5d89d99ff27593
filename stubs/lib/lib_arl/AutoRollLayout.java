package lib_arl;

/*
 * Stand-in for the view of a third-party auto-rolling banner library (package lib_arl), which no
 * package registry reachable here serves. Written from what HomeFragment calls: setItems and
 * setAutoRoll. It shows one item at a time, its image (loaded with xutils) and its title below,
 * and moves on to the next item every few seconds while auto-roll is on.
 */

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class AutoRollLayout extends FrameLayout {
    private static final long ROLL_DELAY = 3000;

    private final ImageView imageView;
    private final TextView titleView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<IRollItem> items = new ArrayList<IRollItem>();
    private int current;
    private boolean autoRoll;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoRoll) {
                return;
            }
            if (items.size() > 1) {
                showItem((current + 1) % items.size());
            }
            handler.postDelayed(this, ROLL_DELAY);
        }
    };

    public AutoRollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x99000000);
        titleView.setSingleLine(true);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void setItems(List<IRollItem> items) {
        this.items = items != null ? items : new ArrayList<IRollItem>();
        if (this.items.size() > 0) {
            showItem(0);
        } else {
            current = 0;
            imageView.setImageDrawable(null);
            titleView.setText("");
        }
    }

    public void setAutoRoll(boolean autoRoll) {
        this.autoRoll = autoRoll;
        handler.removeCallbacks(rollTask);
        if (autoRoll) {
            handler.postDelayed(rollTask, ROLL_DELAY);
        }
    }

    private void showItem(int index) {
        current = index;
        IRollItem item = items.get(index);
        titleView.setText(item.getTitle());
        x.image().bind(imageView, item.getImageUrl());
    }
}
