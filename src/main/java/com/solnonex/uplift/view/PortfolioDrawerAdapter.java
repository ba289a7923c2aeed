/*
 * Feeds the user's portfolios into a drag-reorderable list in the drawer and keeps row order in
 * step with the user model. Positions map straight onto User.getPortfolios() indices, and stable
 * ids come from the portfolio ids so rows keep their identity while being moved. A move reorders
 * the model first and then tells the list which row moved. Every row may be dragged and dropped
 * anywhere, and the whole list is rebound when a drag starts and when it ends.
 */
package com.solnonex.uplift.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.solnonex.uplift.R;
import com.solnonex.uplift.user.Portfolio;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Util;

import java.util.List;

public class PortfolioDrawerAdapter extends RecyclerView.Adapter<PortfolioDrawerItemViewHolder>
        implements DraggableItemAdapter<PortfolioDrawerItemViewHolder> {
    private final User mUser;
    private final AppCompatActivity mActivity;

    public PortfolioDrawerAdapter(AppCompatActivity activity, User user) {
        this.mActivity = activity;
        this.mUser = user;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the list get -1 instead of throwing, for example position 3 when only
        // 3 portfolios exist.
        return (position >= 0 && position < mUser.getPortfolios().size())
                ? mUser.getPortfolios().get(position).getId()
                : -1L;
    }

    @Override
    public PortfolioDrawerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.portfolio_drawer_item, parent, false);

        return new PortfolioDrawerItemViewHolder(mActivity, view);
    }

    @Override
    public void onBindViewHolder(PortfolioDrawerItemViewHolder holder, int position) {
        List<Portfolio> portfolios = mUser.getPortfolios();
        // The range check skips binding when the list has shrunk since the position was handed
        // out.
        if (position >= 0 && position < portfolios.size()) {
            final Portfolio portfolio = portfolios.get(position);
            holder.bind(portfolio);
            Util.setItemDragState(holder);
        }
    }

    @Override
    public int getItemCount() {
        return mUser.getPortfolios().size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // The model is updated before the notification, so rebinding reads portfolios in their new
        // order.
        mUser.movePortfolio(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(PortfolioDrawerItemViewHolder holder, int position) {
        // Returning no range leaves the whole list open to dragging.
        return null;
    }

    @Override
    public boolean onCheckCanStartDrag(PortfolioDrawerItemViewHolder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true; // All drops are valid
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinding every row lets each holder refresh its drag state and the active-portfolio
        // marker.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }
}
