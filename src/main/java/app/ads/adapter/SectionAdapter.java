/*
 * ViewPager adapter that pages through prebuilt views, one per Section, with getCount following
 * the list size.
 */
package app.ads.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class SectionAdapter extends PagerAdapter {

    public ArrayList<Section> sections = new ArrayList<>();

    @Override
    public int getCount() {
        return this.sections.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The section's view itself serves as the page key, which is why isViewFromObject compares
        // by identity.
        View v = this.sections.get(position).view;
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }



    public static class Section {
        public View view;

        public Section(String name, View v) {
            view = v;
        }

    }

}
