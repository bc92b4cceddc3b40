package app.ads.adapter;

import android.view.View;

import java.util.ArrayList;

public class SectionAdapter extends u58f.u796.u58f.u58f_2 {

    public ArrayList<Section> sections = new ArrayList<>();

    /**
     * Returns the number of entries in sections.
     */
    @Override
    public int ֏() {
        return this.sections.size();
    }



    public static class Section {
        public View view;

        /**
         * The name argument is not stored; only the view is kept.
         */
        public Section(String name, View v) {
            view = v;
        }

    }

}
