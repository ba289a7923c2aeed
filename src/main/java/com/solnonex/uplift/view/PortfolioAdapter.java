/*
 * Shows the user's portfolio tickers in a draggable RecyclerView, one row per ticker plus an
 * optional trailing prompt row. Quotes come first from StockDetailCache. When a ticker has no
 * quote, or a forced refresh is asked for, a background YahooQuerier request also runs; its
 * results land in mStocks and trigger a full rebind. Row count and row types are read live from
 * the portfolio's ticker list, so positions 0 to n-1 are tickers and position n, when shown, is
 * the prompt. Drag moves are written back through User.moveItemInPortfolio.
 */
package com.solnonex.uplift.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.solnonex.uplift.R;
import com.solnonex.uplift.billing.UpliftBilling;
import com.solnonex.uplift.stock.StockChartCache;
import com.solnonex.uplift.stock.StockDetailCache;
import com.solnonex.uplift.stock.YahooQuerier;
import com.solnonex.uplift.stock.YahooStockV2;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortfolioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements DraggableItemAdapter<RecyclerView.ViewHolder>
{

  private static final int PORTFOLIO_ITEM_VIEW_TYPE = 1;
  private static final int FOOTER_VIEW_TYPE = 2;

  private final Activity mActivity;
  private final User mUser;

  /**
   * Holds the in-flight quote request so a new load can cancel the previous one before it posts
   * results.
   */
  private AsyncTask<Void, Void, List<YahooStockV2>> mLoadStocksTask;
  /**
   * Quotes keyed by symbol; a ticker without an entry is bound by its ticker string alone.
   */
  private Map<String, YahooStockV2> mStocks = new HashMap<>();
  /**
   * Stays false until a network load returns at least one valid quote, which keeps the prompt row
   * hidden before then.
   */
  private boolean didLoadAtLeastOnce = false;

  public PortfolioAdapter(Activity activity, User user) {
    mActivity = activity;
    mUser = user;

    // Ids come from the portfolio's getItemId, so the RecyclerView can keep track of rows across
    // moves and full rebinds.
    setHasStableIds(true);
  }

  private void refreshStockData() {
    refreshStockData(false, null);
  }

  /**
   * A forced refresh empties both shared caches and the local map, so every ticker counts as
   * missing and the network is always queried. Otherwise only cache hits are copied in, and a load
   * starts only if some ticker is still absent. Example: portfolio [A, B] with only A cached
   * copies A, finds B missing, and loads both. The callback runs only when a load starts and
   * finishes.
   */
  private void refreshStockData(boolean forceRefresh, @Nullable Runnable callback) {
    if (forceRefresh) {
      StockDetailCache.get().clear();
      StockChartCache.get().clear();
      mStocks.clear();
    }

    for (String ticker : mUser.getPortfolio().getStocks()) {
      YahooStockV2 stock = StockDetailCache.get().get(ticker);
      if (stock != null) mStocks.put(stock.getSymbol(), stock);
    }

    boolean needsData = false;
    for (String ticker: mUser.getPortfolio().getStocks()) {
      if (!mStocks.containsKey(ticker)) {
        needsData = true;
        break;
      }
    }

    if (needsData || forceRefresh) {
      loadStocksFromNetwork(callback);
    }
  }

  private void loadStocksFromNetwork(@Nullable final Runnable callback) {
    // The ticker list is copied so the background thread reads a fixed snapshot even if the
    // portfolio changes meanwhile.
    final List<String> tickers = new ArrayList<>(mUser.getPortfolio().getStocks());

    if (mLoadStocksTask != null) {
      // A cancelled AsyncTask does not run onPostExecute, so only the newest request writes into
      // mStocks.
      mLoadStocksTask.cancel(true);
    }

    mLoadStocksTask = new AsyncTask<Void, Void, List<YahooStockV2>>() {
      @Override protected List<YahooStockV2> doInBackground(Void... voids) {
        return YahooQuerier.getInstance().getQuotesSynchronousV2(tickers);
      }

      // Runs on the main thread, so mStocks and the rebind are touched only there. Null or invalid
      // entries are skipped, which leaves any earlier quote for that symbol in place.
      @Override protected void onPostExecute(List<YahooStockV2> yahooStocks) {
        for (YahooStockV2 stock : yahooStocks) {
          if (stock != null && stock.isValid()) {
            mStocks.put(stock.getSymbol(), stock);
            didLoadAtLeastOnce = true;
          }
        }
        notifyDataSetChanged();

        if (callback != null) {
          callback.run();
        }
      }
    };

    // The thread pool executor runs this load alongside other AsyncTasks instead of queuing it
    // behind them on the default serial executor.
    mLoadStocksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public void refresh() {
    refreshStockData();
    // The immediate rebind shows cached quotes right away; network results rebind again when they
    // arrive.
    notifyDataSetChanged();
  }

  public void forceRefresh(@Nullable Runnable callback) {
    refreshStockData(true, callback);
    // After the clear, rows show bare tickers until the load completes; the callback runs after
    // that second rebind.
    notifyDataSetChanged();
  }
  
  @Override
  public long getItemId(int position) {
    return mUser.getPortfolio().getItemId(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    AbstractDraggableItemViewHolder holder;
    if (viewType == PORTFOLIO_ITEM_VIEW_TYPE) {
      View item = mActivity.getLayoutInflater().inflate(R.layout.portfolio_item, parent, false);
      holder = new PortfolioItemViewHolder(item, mActivity);
    } else {
      View item = mActivity.getLayoutInflater().inflate(R.layout.portfolio_buy_prompt, parent, false);
      holder = new PortfolioBuyPromptViewHolder(item);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder.getItemViewType() == PORTFOLIO_ITEM_VIEW_TYPE) {
      PortfolioItemViewHolder portfolioItemHolder = (PortfolioItemViewHolder) holder;

      List<String> stocks = mUser.getPortfolio().getStocks();
      // Skips binding when the position lies outside the current ticker list.
      if (position >= 0 && position < stocks.size()) {
        String ticker = stocks.get(position);
        YahooStockV2 stock = mStocks.get(ticker);

        if (stock != null) {
          portfolioItemHolder.bind(stock);
        } else {
          portfolioItemHolder.bind(ticker);
        }

        Util.setItemDragState(portfolioItemHolder);
      }
    }
  }

  private int getNumStocks() {
    return mUser.getPortfolio().getStocks().size();
  }

  /**
   * The prompt needs a completed load, five or more tickers and no subscription. Example: 5
   * tickers, loaded, no subscription gives an item count of 6.
   */
  private boolean showFooterPrompt() {
    return didLoadAtLeastOnce && getNumStocks() >= 5 && !UpliftBilling.get().hasSubscription();
  }

  @Override
  public int getItemViewType(int position) {
    // Any position at or past the ticker count is the prompt row.
    return (position < getNumStocks()) ? PORTFOLIO_ITEM_VIEW_TYPE : FOOTER_VIEW_TYPE;
  }

  @Override
  public int getItemCount() {
    int numStocks = getNumStocks();
    if (showFooterPrompt()) numStocks++;
    return numStocks;
  }

  @Override
  public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
    return holder.getItemViewType() == PORTFOLIO_ITEM_VIEW_TYPE;
  }

  @Override
  public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
    // Null sets no range, so a row can be dragged anywhere that onCheckCanDrop allows.
    return null;
  }

  @Override
  public void onMoveItem(int fromPosition, int toPosition) {
    if (fromPosition != toPosition) {
      // The model is reordered before notifyItemMoved, so binds after the move read the new order.
      mUser.moveItemInPortfolio(fromPosition, toPosition);
      notifyItemMoved(fromPosition, toPosition);
    }
  }

  @Override
  public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
    // Refuses a drop at numStocks, the prompt row's position, only while the prompt is shown.
    // Example: with 6 tickers and the prompt shown, a drop at 6 is refused.
    return !showFooterPrompt() || dropPosition != getNumStocks();
  }
}
