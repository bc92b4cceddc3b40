package app.ads.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose list can be narrowed by a text filter. The first filter run snapshots items into
 * originalItems, and every later filter starts from that snapshot until clearItems drops it.
 */
public abstract class FilterableAdapter<T> extends BaseAdapter implements Filterable {
  public Context context;
  public Object lock = new Object();  // 适配器锁定
  public List<T> items;  //适配项
  public List<T> originalItems; //原适配项
  public ItemFilter filter;

  /**
   * 列表项适配器
   *
   * @param context 上下文
   */
  public FilterableAdapter(Context context) {
    super();
    List<T> items = new ArrayList<T>();
    this.context = context;
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    this.items = items;
  }

  //绑定适配项
  public abstract void bindItemView(ViewHolder holder, T item);

  //创建适配项
  public abstract View createItemView();

  /**
   * Clears the current list and drops the originalItems snapshot, so the next filter starts from
   * the items added after this.
   */
  public void clearItems() {
    synchronized (lock) {
      originalItems = null;
    }
    items.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Filter getFilter() {
    if (filter == null) filter = new ItemFilter();
    return filter;
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they change when the list is filtered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new item view is created on every call. It is only used when convertView is null;
    // otherwise convertView must carry a ViewHolder tag set by this adapter.
    View itemView = createItemView();
    if (itemView == null) throw new IllegalArgumentException("getItemView() not return null or getItemLayoutId() not return -1.");
    //创建ViewHolder
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder(context, itemView, position);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    T item = items.get(position);
    bindItemView(viewHolder, item);
    return viewHolder.itemView;
  }

  public class ItemFilter extends Filter {
    @Override
    public FilterResults performFiltering(CharSequence prefix) {
      FilterResults results = new FilterResults();
      ArrayList<T> newValues;
      // performFiltering runs off the UI thread, so copies of the shared lists are taken under
      // lock.
      // The snapshot is taken once, so clearItems dropping it meanwhile does not touch this run.
      List<T> snapshot;
      synchronized (lock) {
        if (originalItems == null) {
          originalItems = new ArrayList<T>(items);
        }
        snapshot = originalItems;
      }
      // A null or empty prefix restores the whole snapshot.
      if (prefix == null || prefix.length() == 0) {
        synchronized (lock) {
          newValues = new ArrayList<T>(snapshot);
        }
      } else {
        // Matching ignores case and uses toString. A value matches if its whole text or any
        // space-separated word starts with the prefix, so "ba" matches "foo bar" but not "foobar".
        String prefixString = prefix.toString().toLowerCase();
        synchronized (lock) {
          newValues = new ArrayList<T>(snapshot);
        }
        final int count = newValues.size();
        final ArrayList<T> newValues2 = new ArrayList<>();
        for (int i = 0; i < count; i++) {
          final T value = newValues.get(i);
          final String valueText = value.toString().toLowerCase();
          // First match against the whole, non-splitted value
          if (valueText.startsWith(prefixString)) {
            newValues2.add(value);
          } else {
            final String[] words = valueText.split(" ");
            final int wordCount = words.length;
            // Start at index 0, in case valueText starts with space(s)
            for (int k = 0; k < wordCount; k++) {
              if (words[k].startsWith(prefixString)) {
                newValues2.add(value);
                break;
              }
            }
          }
        }
        newValues = newValues2;
      }
      results.values = newValues;
      results.count = newValues.size();
      return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
      //noinspection unchecked
      items = (List<T>) results.values;
      // Both outcomes notify, so an empty result also refreshes the view.
      if (results.count > 0) {
        notifyDataSetChanged();
      } else {
        notifyDataSetChanged();
      }
    }
  }

  /**
   * 适配器ViewHolder
   */
  public static class ViewHolder {

    public View itemView;
    private SparseArray<View> views;

    public ViewHolder(Context context, View itemView, int pos) {
      this.views = new SparseArray<>();
      this.itemView = itemView;
      // Lets getView recover this holder from a recycled convertView.
      this.itemView.setTag(this);
    }

  }
}
