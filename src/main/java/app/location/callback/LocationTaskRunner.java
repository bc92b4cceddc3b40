/*
 * Fetches the last known location through a connected GmsClient and completes a task with it.
 * invoke receives the client and the task as plain objects and casts them. Based on the
 * connection's feature list, it picks either a lookup keyed by the dispatcher's name or the
 * general last-location call. The chosen Location is set as the task's result.
 */
package app.location.callback;

import android.location.Location;

import app.location.common.api.RequestSpec;
import api.internal.signin.Invoker;
import account.parcel.ClientRequest;
import app.lib.gms.client.internal.location.GmsClient;
import app.location.internal.service.Preconditions;
import app.location.internal.service.ServiceHandle;
import app.location.parcel.ParcelReader;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * 任务运行者
 */
public final class LocationTaskRunner implements Invoker {
   public final LocationDispatcher dispatcher;
   @Override
   public final void invoke(Object clientObject, Object taskObject) {
      RequestSpec disp = dispatcher;
      GmsClient client = (GmsClient) clientObject;
      TaskCompletionSource task = (TaskCompletionSource) taskObject;
      String location = disp.name;
      ClientRequest clientrequest = client.request;
      // Use the per-name lookup only when the service supports the context feature
      boolean bol1 = ParcelReader.containsFeature((clientrequest == null) ? null : clientrequest.features, LocationFeatures.CONTEXT_FEATURE_ID);
      ServiceHandle handle = client.serviceHandle;
      Location lon;
      if (bol1) {
         // Each branch verifies the service before calling getService, so the check has to stay
         // ahead of the call in both paths.
         Preconditions.verify(handle.client.service);
         lon = handle.client.getService().getLastLocationFor(location);
      } else {
         Preconditions.verify(handle.client.service);
         lon = handle.client.getService().getLastLocation();
      }

      task.source.setResult(lon);
   }

   public LocationTaskRunner(LocationDispatcher disp) {
      super();
      dispatcher = disp;
   }
}
