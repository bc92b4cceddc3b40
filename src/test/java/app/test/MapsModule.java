package app.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.maps.internal.MapsInitializer;

/**
 * Test helper: stand-in for the maps module of Google Play services, which these machines lack. The maps
 * library's client classes get their delegates from it: every call answers a default, the map comes at once,
 * its projection is linear (screen (0, 0) at LAT, LNG, y growing south), camera animations finish at once, and
 * its listeners and all calls are kept. The app's own map layer loads the module's creator from the Play
 * services package (com.google.android.gms.maps.internal.CreatorImpl, a {@link Remote}) and transacts on binders.
 */
public final class MapsModule {
    public static final double LAT = 39.908722, LNG = 116.397499, DEGREES_PER_PX = 1e-5;
    public static final Map<String, Object> listeners = new HashMap<>();
    public static final List<String> calls = new ArrayList<>();
    /** Transactions on the map's binder by code, each with its argument: setMapType (16) the type,
     * addPolyline (9) the points, else null. */
    public static final Map<Integer, List<Object>> mapTransactions = new HashMap<>();

    private MapsModule() {
    }

    public static void install() throws Exception {
        set(zzbz.class, "zzcl", module(zze.class));
        listeners.clear();
        calls.clear();
        mapTransactions.clear();
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
    }

    /** The library asks Play services again, the app's layer loads the module again. */
    public static void uninstall() throws Exception {
        set(zzbz.class, "zzcl", null);
        set(MapsInitializer.class, "creator", null);
        set(MapsInitializer.class, "cameraUpdateFactory", null);
        set(MapsInitializer.class, "initialized", false);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static IObjectWrapper screen(LatLng p) {
        return ObjectWrapper.wrap(new Point((int) Math.round((p.longitude - LNG) / DEGREES_PER_PX),
                (int) Math.round((LAT - p.latitude) / DEGREES_PER_PX)));
    }

    private static CameraPosition camera() {
        return new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T module(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            calls.add(name + (args == null ? "" : Arrays.asList(args)));
            Class<?> r = method.getReturnType();
            if (name.equals("equals")) return proxy == args[0];
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            if (name.equals("asBinder")) return new Remote(type == IGoogleMapDelegate.class ? 1 : 0);
            if (name.equals("onCreateView")) return ObjectWrapper.wrap(new FrameLayout(RuntimeEnvironment.getApplication()));
            if (name.equals("getMapAsync")) ((zzap) args[0]).zza(module(IGoogleMapDelegate.class));
            if (name.startsWith("setOn")) listeners.put(name, args[0]);
            if (name.equals("getCameraPosition")) return camera();
            if (name.equals("fromScreenLocation")) {
                Point p = (Point) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return new LatLng(LAT - p.y * DEGREES_PER_PX, LNG + p.x * DEGREES_PER_PX);
            }
            if (name.equals("toScreenLocation")) return screen((LatLng) args[0]);
            if (r.isInterface()) return module(r);
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            return r == String.class ? type.getName() : null;
        });
    }

    /** A binder of the module: it answers every transaction without error, the map's camera (code 1), its
     * projection's screen point (code 2) and else with a further binder, for callers that read one; the map's
     * camera animations (code 6) finish at once. */
    public static class Remote extends Binder {
        /** 1 the map, 2 its projection, 0 any other. */
        private final int kind;

        public Remote() {
            this(0);
        }

        Remote(int kind) {
            this.kind = kind;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (kind == 1) {
                data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                Object arg = code == 16 ? data.readInt()
                        : code == 9 && data.readInt() != 0 ? PolylineOptions.CREATOR.createFromParcel(data).getPoints() : null;
                mapTransactions.computeIfAbsent(code, c -> new ArrayList<>()).add(arg);
                if (code == 6) {
                    data.readStrongBinder(); // the camera update; then its callback is told it finished
                    Parcel finish = Parcel.obtain();
                    finish.writeInterfaceToken("com.google.android.gms.maps.internal.ICancelableCallback");
                    data.readStrongBinder().transact(1, finish, Parcel.obtain(), 0);
                }
            }
            reply.writeNoException();
            if (kind == 1 && code == 1) {
                reply.writeInt(1);
                camera().writeToParcel(reply, 0);
            } else if (kind == 2 && code == 2) {
                data.enforceInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
                data.readInt();
                reply.writeStrongBinder(screen(LatLng.CREATOR.createFromParcel(data)).asBinder());
            } else {
                reply.writeStrongBinder(new Remote(kind == 1 && code == 26 ? 2 : 0));
            }
            return true;
        }
    }
}
