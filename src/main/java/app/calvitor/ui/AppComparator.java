/*
 * Orders apps for the list: apps the owning fragment reports as selected come first, then
 * unselected apps whose package is in its suggested list, and each group is sorted by name,
 * ignoring case.
 */
package app.calvitor.ui;

import java.util.Comparator;

import app.model.AppInfo;

public class AppComparator implements Comparator<AppInfo> {
    public final AppListFragment owner;

    public AppComparator(AppListFragment context) {
        this.owner = context;
    }

    @Override
    public int compare(AppInfo left, AppInfo right) {
        boolean leftSelected = AppListFragment.isSelected(owner, left);
        boolean rightSelected = AppListFragment.isSelected(owner, right);
        if (leftSelected == rightSelected) {
            boolean leftSuggested = owner.suggestedPackages.contains(left.getPackageName());
            boolean rightSuggested = owner.suggestedPackages.contains(right.getPackageName());
            // Two selected apps are ordered by name only.
            if (leftSelected || leftSuggested == rightSuggested) {
                return left.getName()
                        .compareToIgnoreCase(right.getName());
            }
            return leftSuggested ? -1 : 1;
        }
        // Selection alone decides when the two apps differ: a selected left app against an
        // unselected but suggested right app returns -1, so the selected one sorts first.
        return leftSelected ? -1 : 1;
    }
}
