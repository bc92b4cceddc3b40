package app.ralrerel;

import android.content.Context;

import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.storage.PreferenceStore;
import app.device.toolkit.StringUtils;
import app.license.gate.AppGate;
import app.core.main.application.AppContextProvider;
import app.model.AppInfo;
import app.model.MockAppInfo;
import app.model.Place2;
import app.model.UserSession;
import app.model.WifiNetwork;
import app.util.StringHelper;

public class AppPrefs extends PreferenceStore {

    public static SettingsPrefs settings = new SettingsPrefs(AppContextProvider.getAppContext());
    public static UserPrefs user = new UserPrefs(AppContextProvider.getAppContext());
    public static LocationPrefs locationPrefs = new LocationPrefs(AppContextProvider.getAppContext());
    public static WifiPrefs wifiPrefs = new WifiPrefs(AppContextProvider.getAppContext());
    public static AloneMockPrefs aloneMockPrefs = new AloneMockPrefs(AppContextProvider.getAppContext());
    public static AntiDetectPrefs antiDetectPrefs = new AntiDetectPrefs(AppContextProvider.getAppContext());
    public static HideRootPrefs hideRootPrefs = new HideRootPrefs(AppContextProvider.getAppContext());

    static {
        // instance is created but not kept
        new AssetsPrefs(AppContextProvider.getAppContext());
    }


    public static class SettingsPrefs extends AppPrefs{
        public SettingsPrefs(Context context){
            super(context,"settings");
        }
        public int getMockModeWithDefault(int defaultMode){
            return prefs.getInt("mock_mode",defaultMode);
        }
        public int getMockMode(){
            return getMockModeWithDefault(0);
        }

        public boolean isRockerFollowOrientation(){
            return prefs.getBoolean("isRockerFollowDeviceOrientationEnabled",false);
        }
        public void setRockerSpeed(float speed){
            prefs.edit().putFloat("rocker_speed", speed).apply();
        }

        /**
         * 定位精度
         **/
        public void setMockGpsAccuracy(float acurracy){
            String v=acurracy+"";
            prefs.edit().putString("mock_gps_accuracy",v).apply();
        }
        /**
         * 模拟时间间隔
         **/
        public long getMockIntervalTimeout(){
            return StringUtils.parseLong(prefs.getString("mock_interval_timeout","100"));
        }
        public boolean isSearchGpsEnableAllowed(){
            return prefs.getBoolean("mock_allow_search_gps_enable",false);
        }
        public boolean isMockGpsStrong(){
            return prefs.getBoolean("mock_gps_strong_enable",false);
        }
        /**
         * 是否重置步数
         **/
        public boolean isMockStepsDayReset(){
            return prefs.getBoolean("mock_steps_day_reset_enable",false);
        }
        public int getHistorySize(){
            String key = "history_size";
            String val = prefs.getString(key, "100");
            int n = 0;
           if(!(StringUtils.isEmpty(val))){
               try{
                   n= Integer.parseInt(val);
               }catch (NumberFormatException ignored){

               }
           }

            if (n < 2) {
                n = 2;
                prefs.edit().putString(key, String.valueOf(n)).apply();
            }
            if (n > 200) {
                n = 200;
                prefs.edit().putString(key, String.valueOf(n)).apply();
            }
            return n;
        }
        public int getDefaultMapType() {
            try {
                return Integer.parseInt(prefs.getString("general_default_map", "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getLogPath() {
            try {
                String logFile = "/log.txt";
                return context.getExternalCacheDir().getAbsolutePath() + logFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        public boolean isMockGpsStatusEnabled(){
            return prefs.getBoolean("mock_gps_status_enable",true);
        }
        /**
         * 启用基站数据
         **/
        public boolean isMockCell(){
            return prefs.getBoolean("is_mook_cell",false);
        }

        /**
         * 启用日志
         **/
        public boolean isLogcatEnabled() {
            return prefs.getBoolean("is_logcat_enabled",false);
        }
        public boolean isAntiDetectStrong(){
            return prefs.getBoolean("antidetect_strong_enable",false);
        }
        /**
         * 模拟SIM卡信息
         **/
        public boolean isSimEnabled(){
            return prefs.getBoolean("mock_sim_enable",false);
        }
        /**
         * 模拟海拔: 仅Pro用户生效, 否则忽略海拔
         **/
        public boolean isAltitudeEnabled(){
            return AppGate.isAllowed();
        }
        /**
         * 模拟GPS信号
         **/
        public boolean isGpsSignal(){
            return prefs.getBoolean("mock_gps_signal_enable",false);
        }
        /**
         * 模拟WIFI定位
         **/
        public boolean isWifiEnabled(){
            return prefs.getBoolean("mock_wifi_enable",false);
        }
        /**
         * 模拟网络定位
         **/
        public boolean isNetworkEnabled(){
            return prefs.getBoolean("mock_network_enable",true);
        }
        /**
         * 运行模式, 未选择时为-1
         **/
        public int getRunMode(){
            return getMockModeWithDefault(-1);
        }
        public void setScale(float scale){
            String v=scale+"";
            prefs.edit().putString("scale",v).apply();
        }

    }
    public static class UserPrefs extends AppPrefs{
        public UserPrefs(Context context){
            super(context,"user");
        }
        public final UserSession getUserInfo(){
            return getValue("key_userinfo",UserSession.class);
        }
        public boolean isLoggedIn(){
            return getUserInfo()!=null;
        }
    }
    public static class AloneMockPrefs extends AppPrefs{
        public AloneMockPrefs(Context context){
            super(context,"alone");
        }
        public List<MockAppInfo> getAloneMockApps(){
            List<MockAppInfo> list = getList("alone_mock_applist",MockAppInfo.class);
            if(list==null){
                list=new ArrayList<>();
            }
            return list;
        }
        /**
         *alone_mock_switch 独立模拟开关
         **/
        public boolean isAloneMockEnabled(){
            return prefs.getBoolean("alone_mock_switch",false);
        }
        public void setAloneMockEnabled(boolean newValue){
            StringHelper.putBoolean(prefs, "alone_mock_switch", newValue);
        }

        /**
         * 是否有app(开启功能的)
         **/
        public List<MockAppInfo> getEnabledAloneApps(String fun){
            List<MockAppInfo> list=getAloneMockApps();
            List<MockAppInfo> newList=new ArrayList<>();
            for (MockAppInfo app:list){
                ArrayList<String> fs = app.getEnabledFuncs();
                if (fs != null && fs.contains(fun)){
                    newList.add(app);
                }
            }
            if (isAloneMockEnabled() && newList.isEmpty()) {
                newList.add(new MockAppInfo("##","##"));
            }
            return newList;
        }
    }
    /**
     * 定位地址缓存
     **/
    public static class LocationPrefs extends AppPrefs{
        public LocationPrefs(Context context){
            super(context,"address");
        }
        public Place2 getCurrentMockLocation(){
            String id = prefs.getString("current_mock_location_id", "");
            if ((id.isEmpty())){
                String id2 = settings.prefs.getString("current_mock_location_id", "");
                if ((!id2.isEmpty())){
                    prefs.edit().putString("current_mock_location_id", id2).apply();
                    settings.prefs.edit().remove("current_mock_location_id").apply();
                    id = id2;
                }
            }
            List<Place2> history = getHistoryLocations();
            if ((history == null || history.isEmpty())){
                return null;
            }
            for (Place2 place : history) {
                if (place.id.equals(id)) {
                    return place;
                }
            }
            return null;
        }
        public List<Place2> getHistoryLocations(){
            List<Place2> list = getList("history_location",Place2.class);
            if (list!=null)return list;
            list = settings.getList("history_location",Place2.class);
            if ((list == null)) {
                return null;
            }
            putObject("history_location", list);
            settings.prefs.edit().remove("history_location").apply();
            return list;
        }

        public boolean addHistoryLocation(int position, Place2 newPlace) {
            List<Place2> list = getHistoryLocations();
            if (list == null) {
                list = new ArrayList<>();
            }
            boolean solo = true;
            for (int i = 0; i < list.size(); i++) {
                Place2 his = list.get(i);
                if ((Objects.equals(newPlace.id ,his.id))
                        || (
                        (Objects.equals(newPlace.name,his.name))
                                && (Objects.equals(newPlace.getAddress(),his.getAddress()))
                                && ((float)his.getLongitude() == (float)newPlace.getLongitude())
                                && ((float)his.getLatitude() == (float)newPlace.getLatitude()))) {
                    list.remove(his);
                    i--;
                    solo = false;
                }
            }
            if ((position < 0) || (position > list.size())) {
                list.add(newPlace);
            } else {
                list.add(position, newPlace);
            }
            int enableMax = settings.getHistorySize();
            // drop unpinned entries until the history fits
            for (int i = 0; list.size() > enableMax && i < list.size(); i++) {
                Place2 his = list.get(i);
                if (his.getStickTime() == 0){
                    list.remove(i);
                    i--;
                }
            }
            putObject("history_location", list);
            return solo;
        }
        public void setCurrentMockLocation(Place2 place2) {
            String a = place2 == null ? null : place2.id;
            prefs.edit().putString("current_mock_location_id", a).apply();
        }
        public void updateHistoryLocation(Place2 newPlace) {
            List<Place2> list3 = getHistoryLocations();
            if (list3 == null) {
                list3 = new ArrayList<>();
            }
            for (int i = 0; i < list3.size(); i++) {
                Place2 his = list3.get(i);
                if ((!newPlace.id.equals(his.id))) continue;
                his.set(newPlace);
            }
            putObject("history_location", list3);
        }
    }

    public static class WifiPrefs extends AppPrefs{
        public WifiPrefs(Context context){
            super(context,"wifis");
        }
        public WifiNetwork getCurrentMockWifi(){
            WifiNetwork current = getValue("current_mock_wifi", WifiNetwork.class);
            if(current==null){
                current = settings.getValue("current_mock_wifi", WifiNetwork.class);
                if (current != null) {
                    putObject("current_mock_wifi", current);
                    settings.prefs.edit().remove("current_mock_wifi").apply();
                }
            }
            return current;
        }
        public List<WifiNetwork> getHistoryWifis(){
            List<WifiNetwork> list = getList("history_wifi",WifiNetwork.class);
            if (list == null) {
                list = settings.getList("history_wifi",WifiNetwork.class);
                if (list != null) {
                    putObject("history_wifi", list);
                    settings.prefs.edit().remove("history_wifi").apply();
                }
            }
            return list;
        }
        public boolean addHistoryWifi(int position, WifiNetwork newWifi) {
            List<WifiNetwork> list = getHistoryWifis();
            if (list == null) {
                list = new ArrayList<>();
            }
            boolean solo = true;
            for (int i = 0; i < list.size(); i++) {
                WifiNetwork his = list.get(i);
                if (newWifi.id.equals(his.id) ||
                        StringHelper.newBuilder("").append(newWifi.getBssid()).toString().equals(his.getBssid())) {
                    list.remove(his);
                    i--;
                    solo = false;
                }
            }
            if (position < 0 || position > list.size()) {
                list.add(newWifi);
            } else {
                list.add(position, newWifi);
            }
            putObject("history_wifi", list);
            return solo;
        }
    }

    /**
     * antidetect prefs
     **/
    public static class AntiDetectPrefs extends AppPrefs{
        public AntiDetectPrefs(Context context){
            super(context,"antidetect");
        }
        public List<AppInfo> getCurrentAntiDetectApps(){
            List<AppInfo> list = getList("current_antidetect_apps",AppInfo.class);
            if (list == null) {
                list = settings.getList("current_antidetect_apps", AppInfo.class);
                if (list != null) {
                    putObject("current_antidetect_apps", list);
                    settings.prefs.edit().remove("current_antidetect_apps").apply();
                }
            }
            if (list == null) {
                list = new ArrayList<>();
                list.add(new AppInfo(context.getString(R.string.app_name), context.getPackageName()));
                list.add(new AppInfo("Xposed Installer", "de.robv.android.xposed.installer"));
            }
            return list;
        }
        public List<AppInfo> getMockApps(){
            List<AppInfo> list = getList("antidetect_mock_apps",AppInfo.class);
            if(list == null){
                list = settings.getList("antidetect_mock_apps",AppInfo.class);
                if (list != null) {
                    putObject("antidetect_mock_apps", list);
                    settings.prefs.edit().remove("antidetect_mock_apps").apply();
                }
            }
            if(list == null){
                // result is not used
                context.getString(R.string.app_local).contains("zh");
            }
            return list;
        }
    }
    public static class HideRootPrefs extends AppPrefs{
        public HideRootPrefs(Context context){
            super(context,"hideroot");
        }
        public List<AppInfo> getHiddenRootApps(){
            List<AppInfo> list = getList("hide_root_apps",AppInfo.class);
            if(list == null){
                list=settings.getList("hide_root_apps",AppInfo.class);
                if (list != null) {
                    putObject("hide_root_apps", list);
                    settings.prefs.edit().remove("hide_root_apps").apply();
                }
            }
            if(list == null)list=new ArrayList<>();
            return list;
        }
    }
    public static class AssetsPrefs extends AppPrefs{
        public AssetsPrefs(Context context){
            super(context,"assets");
        }

    }

    public AppPrefs(Context context,String name){
        super(context,name);
    }
}
