/*
 * Builds an auto-advancing ad banner inside a given FrameLayout: a ViewPager with one fragment per
 * ad, plus a row of indicator dots. The constructor runs init, which inflates the banner, builds
 * the dots, wires up the pager and replaces the layout's children. Page changes, drags and timer
 * ticks all pass through one Handler. That handler keeps currentItem and the focused dot in step,
 * and reposts itself every MSG_DELAY milliseconds while the banner is attached. In looping mode
 * the pager reports Integer.MAX_VALUE pages, and positions are folded back onto the ad list by
 * modulo.
 */
package com.list.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.altetix.R;
import com.list.bean.Bean_ad;
import com.utils.F_pic;
import com.pelvonex.common.utils.L;

import java.util.List;

public class HolderAd {
    /**
     * 更新广告间隔时间
     */
    protected static final long MSG_DELAY = 3000;

    /**
     * Message codes for the handler; only the what field tells them apart, and MSG_PAGE_CHANGED
     * carries the new page in arg1.
     */
    protected static final int MSG_UPDATE_IMAGE = 1;
    protected static final int MSG_KEEP_SILENT = 2;
    protected static final int MSG_BREAK_SILENT = 3;
    protected static final int MSG_PAGE_CHANGED = 4;

    ViewPager mViewPager;
    LinearLayout layoutPoint;
    /**
     * 是否循环显示
     */
    boolean isCirculation = false;
    private FrameLayout layout;
    /**
     * Number of ads, set in init only when the list is non-empty, which is also the only case in
     * which pages and dots exist.
     */
    private int count;

    private Context mContext;
    private List<Bean_ad> listData;
    private PagerAdapterAd pagerAdapterAd;
    private ImageView[] dots;
    private View view;

    private FragmentManager fm;
    /**
     * Pager position last selected or advanced to; in looping mode it can far exceed the ad count,
     * so its users fold it with modulo.
     */
    private int currentItem;

    public HolderAd(Context mContext, boolean isCirculation, FrameLayout layout, List<Bean_ad> listData) {
        this.mContext = mContext;
        this.isCirculation = isCirculation;
        this.layout = layout;
        this.listData = listData;
        init();
    }

    public void init() {
        // The pager's fragments need a support FragmentManager, so any other Context only logs its
        // class name and builds nothing.
        if (mContext instanceof FragmentActivity) {
            fm = ((FragmentActivity) mContext).getSupportFragmentManager();

            // A null or empty ad list leaves the layout untouched, so a banner already inside it
            // stays.
            if (listData != null && !listData.isEmpty()) {
                count = listData.size();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_ad_banner, null);
                mViewPager = (ViewPager) view.findViewById(R.id.viewpager_ad);
                layoutPoint = (LinearLayout) view.findViewById(R.id.layout_point);

                initDots(count);
                initViews();
                // Any earlier banner in the layout is dropped, so rebinding the same layout still
                // shows only one banner.
                layout.removeAllViews();
                layout.addView(view);
                // Rotation runs only while the banner is shown: removed or closed, it stops.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        handler.removeMessages(MSG_UPDATE_IMAGE);
                    }
                });

            }

        } else {
            L.d("HolderAd", "HolderAd--->mContext:" + mContext.getClass().getName());
        }
    }

    private void initViews() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page selection is posted instead of handled here, so the handler cancels the
                // pending advance before it records the new page.
                handler.sendMessage(Message.obtain(handler, MSG_PAGE_CHANGED, position, 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Going idle after a drag or an automatic scroll restarts the MSG_DELAY
                    // countdown; any duplicate pending advance is dropped when the next message is
                    // handled.
                    case ViewPager.SCROLL_STATE_IDLE:// 什么都没做。
                        // 重新设定一个延时器，延时完成后发送消息
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                        // The message itself does nothing; the removal step in handleMessage
                        // cancels the pending advance, which pauses rotation while the finger is
                        // down.
                        handler.sendEmptyMessage(MSG_KEEP_SILENT);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                        break;
                }
            }
        });

        pagerAdapterAd = new PagerAdapterAd(fm);
        mViewPager.setAdapter(pagerAdapterAd);
        // Starting in the middle of a huge range lets the user swipe far in either direction.
        if (isCirculation) {
            currentItem = Integer.MAX_VALUE / 2;
        } else {
            currentItem = 0;
        }
        mViewPager.setCurrentItem(currentItem);

        // Triggers the first advance after MSG_DELAY from a worker thread; the thread only posts
        // to the handler, and the handler does the view work.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(MSG_DELAY);
                    Message message = handler.obtainMessage();
                    message.what = MSG_UPDATE_IMAGE;
                    handler.sendMessage(message);
                    L.d("Thread", "Thread:sleep:end");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * HolderAd, and handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first drops any pending advances, so each reschedule below replaces
            // the timer instead of adding one, and a page change or drag pushes the next advance
            // back.
            if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
                handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_PAGE_CHANGED:
                    // 记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    setCurrentDot(currentItem);
                    break;
                case MSG_UPDATE_IMAGE:
                    // A banner no longer shown does not move on; showing it again restarts it.
                    if (view.getWindowToken() == null) break;
                    // Example: with currentItem at 1073741823 the pager moves to 1073741824;
                    // onPageSelected then posts MSG_PAGE_CHANGED, which records that position and
                    // moves the dot.
                    currentItem++;
                    mViewPager.setCurrentItem(currentItem);
                    // 准备下次播放
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    // 只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds one ImageView per ad, with the same margin on all four sides and all unfocused, then
     * focuses the dot for currentItem folded into the range 0 to size-1.
     */
    private void initDots(int size) {
        dots = new ImageView[size];
        layoutPoint.removeAllViews(); // 先把所有的子视图都移除

        ImageView iv_point = null; // 创建把点的图片视图
        int m = mContext.getResources().getDimensionPixelOffset(
                R.dimen.margin);
        for (int i = 0; i < size; i++) {
            iv_point = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m, m, m);
            iv_point.setLayoutParams(lp);
            iv_point.setImageResource(R.drawable.dot_normal);

            dots[i] = iv_point; // 把图片视图放到数组里
            layoutPoint.addView(dots[i]); // 把点加到指示图里
        }
        // Java's % keeps the sign of the dividend, so a negative result is shifted up: -1 with
        // size 4 stays -1, then becomes 3.
        int position = currentItem % size;
        if (position < 0) {
            position = position + size;
        }

        dots[position].setImageResource(R.drawable.dot_focused); // 设置当前点为选中状态
    }

    /**
     * 更新指示点的选中状态
     */
    private void setCurrentDot(int position) {
        // Example with 4 ads: position 1073741824 gives 0, so the first dot is focused; all dots
        // are reset first so that only one stays focused.
        int i = position % count;
        if (i < 0) {
            i = i + count;
        }

        for (int i1 = 0; i1 < count; i1++) {
            dots[i1].setImageResource(R.drawable.dot_normal);
        }
        dots[i].setImageResource(R.drawable.dot_focused);
    }

    /**
     * The pager's slot for a page: in looping mode the ad index, repeated three times when there
     * are fewer than three ads, so the shown page and its two neighbours never share a slot.
     */
    private int getSlot(int position) {
        // Example with 2 ads: slots is 6, and positions 1073741822, 1073741823 and 1073741824 map
        // to slots 2, 3 and 4.
        int slots = listData.size() < 3 ? listData.size() * 3 : listData.size();
        return isCirculation ? position % slots : position;
    }

    /**
     * Maps a position or slot to an ad index in looping mode; otherwise the position already is
     * the index.
     */
    private int getCurPosition(int position) {
        return isCirculation ? position % listData.size() : position;
    }

    public class PagerAdapterAd extends FragmentStatePagerAdapter {
        public PagerAdapterAd(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The base instantiateItem calls getItem with the slot it was given, so with 2 ads
            // slot 3 yields ad index 1.
            int i = getCurPosition(position);
            if (i < 0) {
                i = i + listData.size();
            }
            return F_pic.newInstance(listData.get(i).getPic(), listData.get(i).getLink());
        }

        @Override
        public int getCount() {
            return isCirculation ? Integer.MAX_VALUE : listData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter gets the page's slot (getSlot), so looping pages resolve to a few
            // slots instead of Integer.MAX_VALUE slots.
            return super.instantiateItem(container, getSlot(position));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, getSlot(position), object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Destroying uses the same slot as instantiateItem, so the base adapter's per-slot
            // fragment and saved state stay matched.
            super.destroyItem(container, getSlot(position), object);
        }
    }
}
