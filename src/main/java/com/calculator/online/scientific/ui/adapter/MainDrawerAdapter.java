/*
 * Lists the pages from MainPagerRepository in a navigation drawer. They are followed by a fixed
 * coming-soon row and, once setFooterView is called, by a footer view as the last row. Rows other
 * than the footer are created transparent, and a caller runs animateItem on each to slide and fade
 * it in with a per-row delay. The first animation to finish sets the shared animated flag. From
 * then on, bindItem makes newly bound rows opaque at once and animateItem does nothing until
 * setAnimated(false) resets the flag.
 */
package com.calculator.online.scientific.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.widget.ImageViewWithRedDot;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.scientific.pro.R;

import java.util.List;

public class MainDrawerAdapter extends RecyclerView.Adapter {
    private View footerView;
    private List<MainPagerDataBinder> drawerItems;
    private Context context;
    private boolean animated = false;

    public MainDrawerAdapter() {
        context = ContextHolder.getContext();
        drawerItems = MainPagerRepository.getInstance().getPagers();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DrawerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Runs after the field is set, so getItemCount already counts the footer and its last
        // index is where the footer appears.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 4 pages plus a footer give 6 rows, and only position 5 is type 1.
        if (footerView != null && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    public DrawerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        DrawerViewHolder holder;
        if (viewType == 1) {
            holder = new DrawerViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.drawer_item_view, parent, false);
            holder = new DrawerViewHolder(view);
            // Starts fully transparent; animateItem, or bindItem once the animation has run, makes
            // it visible.
            holder.itemView.setAlpha(0);
        }
        return holder;
    }

    public void bindItem(DrawerViewHolder holder, int position) {

        if (footerView == null || position != getItemCount() - 1) {
            // Position drawerItems.size() is the coming-soon row just after the pages.
            if (position != drawerItems.size()) {
                holder.title.setText(drawerItems.get(position).getmDrawerTitle());
                holder.icon.setImageResource(drawerItems.get(position).getmDrawerIcon());
                // The red dot marks the scanning page until the shared preference
                // is_enter_scanning_cal becomes true.
                if (position < drawerItems.size() && drawerItems.get(position).getmId() == MainPagerDataBinder.BEAN_ID_SCANNING && !PreferenceUtils.getPreferences("sp_default_multi_process")
                        .getBoolean("is_enter_scanning_cal", false)) {
                    holder.icon.setDotVisible(true);
                } else {
                    holder.icon.setDotVisible(false);
                }
            } else {
                // Trailing "coming soon" entry after the real pages
                holder.title.setText(context.getString(R.string.drawer_icon_come_soon));
                holder.icon.setImageResource(R.drawable.drawer_icon_more);
                holder.icon.setDotVisible(false);
            }
            holder.itemView.setTag(position);
            // After the opening animation, a row scrolled into view shows at once.
            if (animated) {
                holder.itemView.setAlpha(1);
            }
        }
    }

    public void animateItem(View view, final int position) {
        // The coming-soon row and the footer appear at once without animation. The footer may hold
        // no drawer_image, hence the null check.
        if (position >= MainPagerRepository.getInstance().getPagers().size()) {
            view.setAlpha(1);
            ImageViewWithRedDot imageViewWithRedDot = (ImageViewWithRedDot) view.findViewById(R.id.drawer_image);
            if (imageViewWithRedDot != null) {
                imageViewWithRedDot.setDotVisible(false);
            }
            return;
        }
        if (!animated) {
            ImageViewWithRedDot imageViewWithRedDot = (ImageViewWithRedDot) view.findViewById(R.id.drawer_image);
            if (position < drawerItems.size() && drawerItems.get(position).getmId() == MainPagerDataBinder.BEAN_ID_SCANNING && !PreferenceUtils.getPreferences("sp_default_multi_process")
                    .getBoolean("is_enter_scanning_cal", false)) {
                imageViewWithRedDot.setDotVisible(true);
            } else {
                imageViewWithRedDot.setDotVisible(false);
            }
            view.setAlpha(0);
            // Each row starts 100 pixels low and transparent, then slides up over 120 ms, delayed
            // 50 ms per position; for example, position 3 starts after 150 ms.
            view.setTranslationY(100);

            view.animate()
                    .alpha(1)
                    .translationY(0)
                    .setStartDelay(position * 50)
                    .setDuration(120)
                    .setInterpolator(new DecelerateInterpolator(0.5f))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Whichever row finishes first sets this, so later calls skip the
                            // animation even while other rows are still moving.
                            animated = true;
                        }
                    })
                    .start();
        }
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    class DrawerViewHolder extends RecyclerView.ViewHolder {
        ImageViewWithRedDot icon;
        TextView title;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            // The footer has no icon or title, so those stay null, and bindItem never binds the
            // footer position.
            if (itemView != footerView) {
                icon = (ImageViewWithRedDot) itemView
                        .findViewById(R.id.drawer_image);
                title = (TextView) itemView.findViewById(R.id.drawer_text);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the coming-soon entry, and a second for the footer when one is set.
        return footerView == null ? drawerItems.size() + 1 : drawerItems.size() + 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isFooterPosition(int position) {
        // True for the last row even without a footer, in which case that row is the coming-soon
        // entry.
        return position == getItemCount() - 1;
    }

}
