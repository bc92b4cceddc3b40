package app.ralrerel;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.storage.JsonStore;
import app.core.main.application.AppContextProvider;
import app.model.Route;

public class RouteStore {

    public static RoutePrefs routePrefs = new RoutePrefs(AppContextProvider.getAppContext());

    public static class RoutePrefs extends JsonStore {

        static {
            // access-ordered map that is created but not kept
            new LinkedHashMap<>(0, 0.75F, true);
        }

        public RoutePrefs(Context context) {
            super(context, "route");
        }

        public float getWorkingSpeed(){
            return getValue("working_speed", 2f);
        }
        public void setMockRepeatCount(int count){
            put("mock_repeat_count",count);
        }

        public int getMockRepeatCount() {
            return getValue("mock_repeat_count", -1);
        }

        public long getMockRepeatInterval() {
            return getValue("mock_repeat_interval", 0);
        }

        public float getMockStrideFrequency(){
            return getValue("mock_stride_frequency",1f);
        }

        public boolean isMockFloatingSpeed(){
            return getValue("mock_floating_speed",true);
        }

        public boolean isMockStep(){
            return getValue("is_mock_step",false);
        }

        public Route getCurrentRoute() {
            load();
            return json.getObject("current_route", Route.class);
        }

        public void setCurrentRoute(Route route) {
            String a=JSON.toJSONString(getCurrentRoute());
            String b=JSON.toJSONString(route);
            if (a.equals(b)) return;
            put("current_route", route);
        }

        public List<Route> getHistoryRoutes() {
            load();
            Object obj = json.get("history_route");
            List<Route> list = null;
            if (obj != null) {
                try {
                    list = JSON.parseArray(JSON.toJSONString(obj), Route.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        public boolean addHistoryRoute(int position, Route newRoute) {
            List<Route> list = getHistoryRoutes();
            if (list == null) {
                list = new ArrayList<>();
            }

            boolean solo = true;
            for (int i = 0; i < list.size(); i++) {
                Route his = list.get(i);
                if (newRoute.id.equals(his.id)) {
                    list.remove(his);
                    i--;
                    solo = false;
                }
            }
            if (position < 0 || position > list.size()) {
                list.add(newRoute);
            } else {
                list.add(position, newRoute);
            }

            int enableMax = AppPrefs.settings.getHistorySize();
            // drop unpinned entries until the history fits
            for (int i = 0; list.size() > enableMax && i < list.size(); i++) {
                Route route = list.get(i);
                if (route.getStickTime() == 0) {
                    list.remove(i);
                    i--;
                }
            }
            put("history_route", list);
            return solo;
        }

        public void updateHistoryRoute(Route route) {
            List<Route> list = getHistoryRoutes();
            if (list == null) {
                list = new ArrayList<>();
            }
            for (int i = 0; i < list.size(); i++) {
                Route his = list.get(i);
                if (route.id.equals(his.id)) {
                    his.set(route);
                }
            }

            put("history_route", list);
        }

    }



}
