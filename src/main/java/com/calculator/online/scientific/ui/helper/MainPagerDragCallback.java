/*
 * Lets the user drag-reorder the drawer's page list in a RecyclerView. Positions below the
 * repository's page count are pages, the position equal to it is a fixed item, and drops at or one
 * past it are pulled back to the last page. Each accepted move goes to the adapter and to
 * MainPagerRepository with the drag origin; while dragging, other rows fade and clearView restores
 * them.
 */
package com.calculator.online.scientific.ui.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.adapter.MainDrawerAdapter;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;

/**
 * 主页面拖拽排序回调
 * 处理 RecyclerView 项的拖拽移动
 *
 */
public class MainPagerDragCallback extends ItemTouchHelper.Callback {

  /**
   * Passed unchanged to every reorder call until setDragOrigin sets it again.
   */
  private int dragOrigin;
  private MainDrawerAdapter adapter;
  private RecyclerView recyclerView;

  public MainPagerDragCallback(MainDrawerAdapter adapter, RecyclerView recyclerView) {
    this.adapter = adapter;
    this.recyclerView = recyclerView;
  }

  /**
   * 设置拖拽起始位置
   *
   * @param position 起始位置
   */
  public void setDragOrigin(int position) {
    dragOrigin = position;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Drag is allowed in all four directions, and swipe flags of 0 turn swiping off, so onSwiped
    // never fires.
    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    int swipeFlags = 0;
    return makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    int fromPosition = viewHolder.getAdapterPosition();
    int toPosition = target.getAdapterPosition();

    // 页面列表之后的第一项不参与排序
    if (fromPosition == MainPagerRepository.getInstance().getPagers().size()) {
      return false;
    }

    // With 4 pages, positions 0 to 3 are pages and 4 is fixed: a target of 5 becomes 4 and then 3,
    // and a target of 4 becomes 3, so drops past the list land on the last page.
    if (toPosition == MainPagerRepository.getInstance().getPagers().size() + 1) {
      --toPosition;
    }

    if (toPosition == MainPagerRepository.getInstance().getPagers().size()) {
      // 不能移动到页面列表之后
      --toPosition;
    }

    adapter.notifyItemMoved(fromPosition, toPosition);

    LogUtils.log("ccc", "onMove fromPosition : " + fromPosition + "   toPosition : " + toPosition);

    MainPagerRepository.getInstance().reorder(fromPosition, toPosition, dragOrigin);

    // Only when the move touched the top slot is the new first page looked up; ids 1 to 4 have a
    // top event, other ids send none.
    if (fromPosition == 0 || toPosition == 0) {
      int id = MainPagerRepository.getInstance().getPagers().get(0).getmId();
      String key = null;
      switch (id) {
        case 1:
          key = "c000_side_c_top_sci";
          break;
        case 2:
          key = "c000_side_c_top_bmi";
          break;
        case 3:
          key = "c000_side_c_top_equ";
          break;
        case 4:
          key = "c000_side_c_top_pho";
          break;
      }

      if (!TextUtils.isEmpty(key)) {
        EventTracker.getInstance().track(key);
      }

    }
    // Sent for each accepted step, and onMove runs once per swap during a drag.
    EventTracker.getInstance().track("c000_side_c_move");
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

  }

  @Override
  public boolean isLongPressDragEnabled() {
    // 禁用长按拖拽
    return false;
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    super.onSelectedChanged(viewHolder, actionState);
    if (viewHolder == null || actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
      return;
    }

    // Rows at or past the page count fade out fully, other pages to 40% opacity, over 150 ms.
    for (int i = 0; i < recyclerView.getChildCount(); i++) {

      if (recyclerView.getChildAt(i) != viewHolder.itemView) {
        if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)) >= MainPagerRepository.getInstance().getPagers().size()) {
          recyclerView.getChildAt(i).animate().alpha((float) 0.0).setDuration(150).start();
        } else {
          recyclerView.getChildAt(i).animate().alpha((float) 0.4).setDuration(150).start();
        }
      }
    }


    LogUtils.log("ccc", "onSelectedChanged id : " + viewHolder.itemView.getTag() + "   state : " + actionState);

  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    if (viewHolder == null) {
      return;
    }
    // Loops to the item count, but getChildAt indexes attached children, so the null check skips
    // indices past the visible rows.
    for (int i = 0; i < adapter.getItemCount(); i++) {
      View view = recyclerView.getChildAt(i);
      if (view != null && view.getAlpha() != 1.0f) {
        view.animate().alpha(1.0f).setDuration(150).start();
      }
    }
  }

}
