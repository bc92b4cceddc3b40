/*
 * Declares the named Google Play services features the location client works with, each at version
 * 1, and gathers all five in ALL_FEATURES.
 */
package app.location.callback;

import com.google.android.gms.common.Feature;

/**
 * 位置功能
 */
public final class LocationFeatures {
   public static final Feature ULR_PRIVATE_FEATURE = new Feature("name_ulr_private", 1L);
   public static final Feature SLEEP_SEGMENT_REQUEST_FEATURE = new Feature("name_sleep_segment_request", 1L);

   /**
    * LocationTaskRunner looks for this feature in the connection's feature list to choose the
    * per-name last-location call.
    */
   public static final Feature CONTEXT_FEATURE_ID = new Feature("support_context_feature_id", 1L);
   public static final Feature CURRENT_LOCATION_FEATURE = new Feature("get_current_location", 1L);
   public static final Feature LAST_ACTIVITY_FEATURE = new Feature("get_last_activity_feature_id", 1L);

   /**
    * A new feature also has to be added here if it should be part of the combined array.
    */
   public static final Feature[] ALL_FEATURES = new Feature[]{
           ULR_PRIVATE_FEATURE,
           SLEEP_SEGMENT_REQUEST_FEATURE,
           CONTEXT_FEATURE_ID,
           CURRENT_LOCATION_FEATURE,
           LAST_ACTIVITY_FEATURE
   };
}
