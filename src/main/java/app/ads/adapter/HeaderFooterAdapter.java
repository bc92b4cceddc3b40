/*
 * Base RecyclerView adapter that lays out rows in order: header views, then data items with
 * caller-supplied pinned views placed at fixed adapter positions among them, then footer views.
 * toDataPosition turns an adapter position into an index in items by subtracting the headers and
 * the pinned positions before it. getItem, addItem and removeItem all rely on it. Header, footer
 * and pinned rows get an empty wrapper layout, and the stored view is moved into it at bind time.
 * Data rows are inflated from getItemLayout and filled by the subclass's bindItem. ItemFilter
 * narrows items by text, keeping an unfiltered copy in originalItems that the mutators keep in
 * step.
 */
package app.ads.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class HeaderFooterAdapter<ITEM> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {
    /**
     * 线程锁
     */
    public Object lock = this;

    /**
     * Called from a posted Runnable when binding reaches loadMoreThreshold rows from the data end;
     * while it is null, load-more never fires.
     */
    public OnLoadMoreListener loadMoreListener;
    /**
     * Must be set before rows are bound, because bindClickListeners only attaches handlers when it
     * is non-null at bind time.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Created lazily by getFilter and reused afterwards.
     */
    public ItemFilter filter;
    public final Context context;


    /**
     * Unfiltered snapshot taken on the first filter pass. Adds and removes are made in it too, so
     * items hidden by a filter come back when it is cleared; clear resets it to null.
     */
    public List<ITEM> originalItems;
    /**
     * Rows currently shown. It starts as a synchronized list; after a filter it is the ArrayList
     * built by performFiltering.
     */
    public List<ITEM> items;

    /**
     * Holder for every row type; the setters return the holder so calls can be chained.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 根据id查找控件
         */
        public <T extends View> T findView(int viewId) {
            return itemView.findViewById(viewId);
        }

        /**
         * 根据id查找控件
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * 设置TextView的值
         */
        public ItemViewHolder setText(int viewId, String text) {
            // findView infers TextView from the assignment; a missing id yields null and the text
            // is skipped.
            TextView view = findView(viewId);
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        /**
         * 设置ImageView的ImageDrawable
         */
        public ItemViewHolder setImageDrawable2(int viewId, Drawable imageDrawable) {
            ImageView view = findView(viewId);
            view.setImageDrawable(imageDrawable);
            return this;
        }

        /**
         * 设置TextView的文字颜色
         */
        public ItemViewHolder setTextColor2(int viewId, int color) {
            TextView view = itemView.findViewById(viewId);
            view.setTextColor(color);
            return this;
        }

        /**
         * 设置控件的可见性
         */
        public ItemViewHolder setVisibility2(int viewId, int visibility) {
            itemView.findViewById(viewId).setVisibility(visibility);
            return this;
        }
    }


    /**
     * Matches items by their lower-cased toString() in three ranks: whole text starting with the
     * constraint, then any space-separated word starting with it, then text containing it
     * anywhere.
     */
    public class ItemFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Snapshotted lazily, so later filters start from the full list rather than from an
            // earlier result. It is taken once, so a mutator dropping it meanwhile does not touch this run.
            List<ITEM> snapshot;
            synchronized (lock) {
                if (originalItems == null) {
                    originalItems = new ArrayList<>(items);
                }
                snapshot = originalItems;
            }
            List<ITEM> list;
            int count;

            // A null or empty constraint yields a full copy of the snapshot.
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    list = new ArrayList<>(snapshot);
                    count = list.size();
                }
            } else {
                // Lower-cased once here, and each item's text is lower-cased too, so matching
                // ignores case.
                String prefix = constraint.toString().toLowerCase();
                List<ITEM> values;

                synchronized (lock) {
                    values = new ArrayList<>(snapshot);
                }
                final int count2 = values.size();

                final ArrayList<ITEM> newValues = new ArrayList<>();
                final ArrayList<ITEM> wordValues = new ArrayList<>();

                // Example: for constraint "ba", "Banana" matches in this pass, "Big bag" matches
                // through its word "bag", and "Kebab" is left for the contains pass.
                for (int i = 0; i < count2; i++) {
                    final ITEM value = values.get(i);
                    String text = value.toString();
                    if (text == null) {
                        text = "";
                    }
                    final String valueText = text.toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefix)) {
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefix)) {
                                wordValues.add(value);
                                break;
                            }
                        }
                    }
                }
                // Word matches go after whole-text matches, so full-prefix hits rank first.
                newValues.addAll(wordValues);

                // Third pass appends substring matches not yet taken. contains uses equals, so an
                // item equal to one already in the result is skipped here.
                for (int i = 0; i < count2; i++) {
                    final ITEM value = values.get(i);
                    if (!newValues.contains(value)) {
                        String text = value.toString();
                        if (text == null) {
                            text = "";
                        }
                        text = text.toLowerCase();
                        if (text.contains(prefix)) {
                            newValues.add(value);
                        }
                    }
                }

                list = newValues;
                count = newValues.size();
            }

            // count is stored with the list so Filter callers see the size of the published list.
            results.values = list;
            results.count = count;

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces items with the result list. getDataCount and getItem then see only the
            // filtered items (adds and removes included) until the next filter.
            items = (List<ITEM>) results.values;
            notifyDataSetChanged();
        }
    }


    /**
     * Must be constructed on a thread with a Looper, because new Handler() binds to the current
     * thread's looper and load-more callbacks are posted to it.
     */
    public HeaderFooterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = Collections.synchronizedList(new ArrayList<ITEM>());
        handler = new Handler();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every caller shares the same filter and its request queue.
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }


    /**
     * Returns null for headers, footers and any position that maps outside items; e.g. with two
     * headers, posi 1 gives -1.
     */
    public ITEM getItem(int posi) {
        int tp = toDataPosition(posi);
        if (tp < 0 || tp >= getDataCount())
            return null;
        return items.get(tp);
    }

    /**
     * Views shown above the data, in list order; each is moved into a wrapper row at bind time.
     */
    public List<View> headerViews = Collections.synchronizedList(new ArrayList<View>());
    public List<View> footerViews = Collections.synchronizedList(new ArrayList<View>());
    /**
     * Keys are absolute adapter positions of extra rows placed among the data rows; values are the
     * views shown there.
     */
    public HashMap<Integer, View> pinnedViews = new HashMap<Integer, View>();
    public final LayoutInflater inflater;
    /**
     * 虚拟Adapter位置改为真实数据项下标，需减去头部视图数量，同时减去其之前的所有pinned视图的位置
     *
     * @param posi 虚拟位置
     */
    public int toDataPosition(int posi) {
        // Example: with two headers and a pinned row at position 4, posi 6 gives 6 - 2 - 1 = 3.
        return posi - headerViews.size() - getPinnedCountBefore(posi);
    }

    /**
     * 获取 posi 位置之前（不包括此位置）共有多少个 pinned 位置
     */
    public int getPinnedCountBefore(int posi) {
        // Counts keys strictly below posi, so a pinned row at posi itself is not counted; negative
        // input returns 0.
        if(posi < 0)return 0;
        int count = 0;
        for (Integer integer : pinnedViews.keySet()) {
            if (integer < posi) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {

        // Every header, pinned, data and footer view counts as one row.
        return headerViews.size() + pinnedViews.size() + getDataCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int posi) {
        // Headers are checked first, so a pinned key below headerViews.size() is reported as a
        // header.
        if (posi < headerViews.size()) {
            return VIEW_TYPE_HEADER;
        } else if (pinnedViews.containsKey(posi)) {
            return VIEW_TYPE_PINNED;
        } else if (posi >= headerViews.size() + pinnedViews.size() + getDataCount()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so it follows the row's place rather than the
        // item.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered here and removed on detach, so the observer only listens while the adapter is
        // attached.
        registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        unregisterAdapterDataObserver(dataObserver);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Layout根据viewType返回相应的布局，
     */
    public abstract int getItemLayout(int viewType);

    /**
     * 绑定元素，使用getItem(posi)获取项目数据
     *
     * @param posi   虚拟Adapter位置，非数据列表位置!
     */
    public abstract void bindItem(ItemViewHolder holder, int posi, ITEM item);

    /**
     * Top padding of the first holder bound at position 0. It is recorded once (-1 means not yet)
     * and reapplied whenever position 0 is bound.
     */
    public int basePaddingTop = -1;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int posi) {
        // 第一个项目保持初始的顶部内边距
        if (posi == 0) {
            if (basePaddingTop == -1) {
                basePaddingTop = holder.itemView.getPaddingTop();
            }
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), basePaddingTop + 0, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        }
        int viewType = getItemViewType(posi);
        //noinspection SwitchIntDef
        switch (viewType) {
            case VIEW_TYPE_ITEM:
            default: {
                try {
                    // Click handlers are attached before the subclass binds, so bindItem can still
                    // replace them.
                    bindClickListeners(holder);
                    bindItem((ItemViewHolder) holder, posi, getItem(posi));
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                break;
            }
            case VIEW_TYPE_PINNED: {
                try {
                    ViewGroup vg = (ViewGroup) holder.itemView;
                    // Empties the wrapper first, because a recycled wrapper may still hold another
                    // row's view.
                    vg.removeAllViews();
                    View v = pinnedViews.get(posi);
                    // A view can have only one parent, and addView throws while it is still
                    // attached to a previous wrapper, so it is detached first.
                    if(v.getParent() != null) {
                        ((ViewGroup) v.getParent()).removeView(v);
                    }
                    vg.addView(v);
                    // The wrapper takes the pinned view's own layout params, so those size the row
                    // instead of the full-width params set at creation.
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    if (layoutParams != null) {
                        vg.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                break;
            }
            case VIEW_TYPE_HEADER: {
                try {
                    ViewGroup vg = (ViewGroup) holder.itemView;
                    vg.removeAllViews();
                    // Header rows come first, so posi is already the index in headerViews.
                    View v = headerViews.get(posi);
                    if(v.getParent() != null) {
                        ((ViewGroup) v.getParent()).removeView(v);
                    }
                    vg.addView(v);
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    if (layoutParams != null) {
                        vg.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                break;
            }
            case VIEW_TYPE_FOOTER: {
                try {
                    ViewGroup vg = (ViewGroup) holder.itemView;
                    vg.removeAllViews();
                    // The footer index is posi minus every row above the footers; e.g. with 1
                    // header, 1 pinned row and 5 items, posi 8 is footer 1.
                    View v = footerViews.get(posi - headerViews.size() - pinnedViews.size() - getDataCount());
                    if(v.getParent() != null) {
                        ((ViewGroup) v.getParent()).removeView(v);
                    }
                    vg.addView(v);
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    if (layoutParams != null) {
                        vg.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // Load-more is checked only when it is enabled, a listener is set and there are more data
        // rows than the threshold.
        if (loadMoreEnabled && loadMoreListener != null && getDataCount() > loadMoreThreshold) {
            int currentPosition = holder.getLayoutPosition();
            int dataPosition = headerViews.size() + getPinnedCountBefore(holder.getLayoutPosition());
            // Fires when the layout position equals the headers, plus the pinned rows before it,
            // plus the data count, minus the threshold. E.g. 1 header, no pinned rows, 10 items
            // and threshold 3 give position 8.
            if (currentPosition == (dataPosition + getDataCount() - loadMoreThreshold)) {
                if (loadMoreListener != null) {
                    // Posted rather than called directly, so the listener runs after this bind
                    // returns instead of during layout.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener decides whether there is a next page to load.
                            loadMoreListener.onLoadMore();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payload binds take the default path, which ends in the two-argument onBindViewHolder.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * @param viewType 区分 Pinned View
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer rows get an empty centred LinearLayout; the real view is moved in at
        // bind time.
        if (viewType == VIEW_TYPE_HEADER) {
            LinearLayout vg = new LinearLayout(context);
            vg.setGravity(Gravity.CENTER);
            // RecyclerView attaches the row itself; it is only given full-width params here.
            vg.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(vg);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            LinearLayout vg = new LinearLayout(context);
            vg.setGravity(Gravity.CENTER);
            // RecyclerView attaches the row itself; it is only given full-width params here.
            vg.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(vg);
        } else if (viewType == VIEW_TYPE_PINNED) {
            // Pinned rows get an empty FrameLayout with the same full-width params.
            FrameLayout vg = new FrameLayout(context);
            vg.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(vg);
        }
        // Data rows are inflated against parent so they get its layout params, but are not
        // attached; RecyclerView adds the row itself.
        return new ItemViewHolder(inflater.inflate(getItemLayout(viewType), parent, false));
    }

    /**
     * Reserved view types for the wrapper rows; data rows use 0.
     */
    private static final int VIEW_TYPE_HEADER = -100;
    private static final int VIEW_TYPE_FOOTER = -101;
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_PINNED = -102;

    /**
     * Handler of the constructing thread, used to post load-more callbacks.
     */
    public final Handler handler;

    /**
     * 加载更多阈值，末尾还有3个元素时将加载下一页
     */
    public int loadMoreThreshold = 3;
    /**
     * Switch for the load-more check in onBindViewHolder.
     */
    public boolean loadMoreEnabled = true;

    /**
     * Size of items, which after a filter holds only the filtered rows.
     */
    public int getDataCount() {
        return items.size();
    }

    public HeaderFooterAdapter<ITEM> addAll(List<ITEM> items_) {
        // dst is the adapter position just before the first footer, where new rows go. E.g. with 1
        // header, a pinned row at 2, 5 items and 1 footer, dst = 8 - 1 = 7, which maps to data
        // index 7 - 1 - 1 = 5, the end of items.
        int dst = getItemCount() - footerViews.size();
        synchronized (this) {
            // Mutators accept only the main thread and throw otherwise, so RecyclerView is
            // notified from the thread that draws it.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throw new RuntimeException("Support only within the main thread!");
            }
            // A null or empty list is ignored, so nothing is added and nothing is notified.
            if (items_ != null && !items_.isEmpty()) {
                this.items.addAll(toDataPosition(dst), items_);
                // The snapshot gets the new rows at its end so they survive clearing the filter.
                if (originalItems != null) originalItems.addAll(items_);
                try {
                    // Notifier errors are printed, not rethrown; the data change has already been
                    // made.
                    notifyItemRangeInserted(dst, items_.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    /**
     * 在 footer 列表的 posi 处插入 footer 视图
     */
    public synchronized void addFooterView(View footerView, int posi) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        // posi indexes footerViews (0 to footerViews.size()); its adapter position is that offset
        // past all header, pinned and data rows.
        this.footerViews.add(posi, footerView);
        try {
            notifyItemInserted(headerViews.size() + pinnedViews.size() + getDataCount() + posi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在虚拟位置 posi 处插入一个数据项
     */
    public synchronized HeaderFooterAdapter<ITEM> addItem(int posi, ITEM item) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        int at = toDataPosition(posi);
        this.items.add(at, item);
        if (originalItems != null) {
            // Goes before the item that follows it in the shown list, or last.
            int next = at + 1 < items.size() ? originalItems.indexOf(items.get(at + 1)) : -1;
            originalItems.add(next < 0 ? originalItems.size() : next, item);
        }
        try {
            notifyItemInserted(posi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * 这个 index 是虚拟 Adapter 的下标
     */
    public synchronized void removeItem(int posi) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        try {
            // An out-of-range position makes remove throw; this is caught and printed, and nothing
            // changes.
            ITEM removed = items.remove(toDataPosition(posi));
            // Removes the first snapshot element equal to the removed one, matched by equals.
            if (originalItems != null) originalItems.remove(removed);
            if (removed != null) {
                notifyItemRemoved(posi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按数据项删除，计算位置时不计入 pinned 视图，因此慎用
     */
    public synchronized void remove(ITEM item) {
        // indexOf gives -1 for an absent item, which maps to data index -1; the remove in
        // removeItem then throws and is caught there.
        int i = items.indexOf(item);
        removeItem(headerViews.size() + i);
    }

    public synchronized void clear() {

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        this.items.clear();
        // With the snapshot dropped, the next filter copies whatever items holds at that point.
        this.originalItems = null;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 删除某一footer，用于移除 footer 时使用，
     * 同时删除 footerView 以及 footer 行位置 itemView
     * 此删除不影响 dataPosition
     */
    public synchronized void removeFooterAt(int posi) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        // Out-of-range indexes are ignored silently.
        if (posi < 0 || posi >= footerViews.size()) {
            return;
        }

        // The position is computed after the removal but uses only header, pinned and data counts,
        // so it is still the removed footer's old adapter position.
        View view = footerViews.remove(posi);
        if (view != null) {
            try {
                // Remove footer even if data are empty
                notifyItemRemoved(headerViews.size() + pinnedViews.size() + getDataCount() + posi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public synchronized void removeFooterViews(View... views) {
        for (View view : views) {
            // Each view is looked up again in the current list, so indexes stay correct as earlier
            // ones are removed; views not present are skipped.
            if (footerViews.contains(view)) {
                removeFooterAt(footerViews.indexOf(view));
            }
        }
    }

    public interface OnLoadMoreListener {
        /** The list is near its end: load the next page, if there is one. */
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    @SuppressWarnings("NullableProblems")
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        // Each callback ends in notifyCountChange, which is empty. The payload variant also calls
        // the two-argument one, so it reaches notifyCountChange twice.
        @Override public void onChanged() { notifyCountChange(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount) { notifyCountChange(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
            notifyCountChange();
        }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) { notifyCountChange(); }
        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { notifyCountChange(); }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) { notifyCountChange(); }

        // 数据数量变化时的回调点，目前不做处理
        private void notifyCountChange() {
        }
    };

    /**
     * Reported positions are layout positions read at click time and include headers and pinned
     * rows, so getItem maps them to data.
     */
    public final void bindClickListeners(final RecyclerView.ViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
