/*
 * Collects counting and duration statistics in memory, writes them to a local SQLite store and
 * uploads them in batches to a server over Volley. The public static entry points all lead to
 * recordStatistic, which either merges into a cached bean or creates and caches a new one. After
 * reporting starts, each recorded call is counted, and more than ten calls flush the cache to the
 * database on the executor. A single-thread scheduler runs UploadTask at a fixed delay; each run
 * flushes the cache, picks one batch, posts it and deletes those rows only when the server code is
 * "0". After a success the task is rescheduled with the online poll interval; after 15 failures it
 * restarts after 60 seconds; init must run first, and until then events are dropped.
 */
package com.common.common.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConfigStore;
import com.common.common.UserAppHelper;
import com.common.common.monitor.TaskMonitor;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.Base64Helper;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.NamedThreadFactory;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdk.common.utils.AFInfoUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StatisticsAgent {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile StatisticsAgent instance;
    private Context context;
    private StatisticsDbHelper database;
    /**
     * Set only at the end of the three-argument init; every public recording method returns early
     * while it is false.
     */
    private static boolean initialized;
    private RequestQueue requestQueue;
    private ExecutorService executor;
    //点击次数最大值
    private final static int CLICK_COUNT = 10;
    /**
     * Counts recordStatistic calls made once uploading has started; reset to 0 by recordClick and
     * by flushCacheToDb.
     */
    private int clickCount;
    /**
     * Created once and reused, so repeated flushes submit the same Runnable to the executor.
     */
    private CacheFlushTask flushTask;//任务
    private static boolean debugMode;
    /**
     * Created lazily by scheduleUpload with one thread, so the upload task never runs concurrently
     * with itself.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Handle of the current periodic upload; every reschedule path cancels it first, so only one
     * periodic UploadTask is active at a time.
     */
    private ScheduledFuture<?> scheduledUpload;
    /**
     * Failed-upload rows read from the database, grouped by upid; takePendingBeans hands out one
     * group per sync, so the other groups wait for later syncs.
     */
    private HashMap<String, ArrayList<StatisticsBean>> failedUploads;
    /**
     * 判断是否已经初始化
     *
     * @return
     */
    private static boolean isInitialized() {
        return initialized;
    }

    /**
     * 标记是否启动请求线程，如果初始化成功，则标记为true
     */
    private boolean uploadStarted = false;
    /**
     * Maps a key to its bean; in accumulated mode the key is event, label and date, so repeated
     * events on one day add into one bean.
     */
    private ConcurrentHashMap<String, StatisticsBean> cache;
    /**
     * Holds each newly created bean in insertion order; it is the list written to the database
     * when accumulation is off.
     */
    private CopyOnWriteArrayList<StatisticsBean> pendingEvents;
    /**
     * Built by getExcludingGson and used by buildParams only in accumulated mode.
     */
    private Gson excludingGson;
    private Gson plainGson;

    /**
     * Private, so getInstance is the only way to create the agent.
     */
    private StatisticsAgent() {

    }

    /**
     * The stored int defaults to 1, so accumulation is on unless it was stored as 0; only then is
     * the online parameter read, parsed with a default of 0. Example: stored 0 and online "1"
     * gives true; stored 0 and no online value gives false.
     */
    public static boolean isAccumulatedDuration() {
        boolean isAccumulatedDuration = ConfigStore.getInt("isAccumulatedDuration", 1) != 0;
        if (isAccumulatedDuration) {
            return true;
        }
        String param = BaseActivityHelper.getOnlineConfigParams("isAccumulatedDuration");
        return Base64Helper.parseInt(param, 0) != 0;
    }

    /**
     * 当前时间字符串
     *
     * @return
     */
    private String currentDateString() {
        // Builds the date as an eight-digit number in the GMT+8 zone: year*10000 + month*100 +
        // day, so month 3 and day 5 add 305 to the year times 10000.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        String content = ((y * 10000 + m * 100 + d) + "");
        // Eight characters is the expected case; any other length is reported through
        // CrashReporter, and the string is then rebuilt with zero-padded month and day.
        if (content.length() == 8) {
            return content;
        } else {
            try {
                CrashReporter.report(new Throwable("事件统计的日期格式转换有误超过了8位：" + content));
                log("上报日期格式异常给BUGLY");
            } catch (Exception e) {
            }
        }
        return String.format(Locale.CHINA, "%d%02d%02d", y, m, d);
    }

    /**
     * 同步失败则不删除
     *
     * @param bean
     * @return
     */
    private int syncToServer(RqStatisBean bean) {
        // Returns 1 on success or when there is nothing to send, and -1 when there is no network,
        // the server code is not "0" or any exception occurs; UploadTask counts each -1 as a
        // retry.
        boolean hasNetwork = hasNetwork();
        //将缓存数据写入本地
        flushCacheToDb(hasNetwork);
        if (hasNetwork) {
            List<StatisticsBean> statisticsBeans = takePendingBeans();
            if (statisticsBeans != null && !statisticsBeans.isEmpty()) {
                // The request id comes from the batch's first row, and takePendingBeans gives
                // every row of a batch the same upid, so the request id matches the whole batch.
                bean.setUuid(statisticsBeans.get(0).getUpid());
                // An empty stored version falls back to the app's current version name.
                if (TextUtils.isEmpty(statisticsBeans.get(0).getVer())) {
                    bean.setAppVer(getAppVersion(UserAppHelper.curApp()));
                } else {
                    bean.setAppVer(statisticsBeans.get(0).getVer());
                }
                String OAID = BaseActivityHelper.getOAID();
                bean.setOaid(OAID == null ? "" : OAID);
                // The proxy flag is "1" only when the app type is SDK.
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    bean.setProxy("1");
                } else {
                    bean.setProxy("0");
                }

                bean.setData(statisticsBeans);
                try {
                    String result = postToServer(bean);
                    //解析结果
                    String resultStr = parseResult(result);
                    // Any code but "0" returns here before deleteFromDb, so the rows stay in the
                    // database and are sent again later.
                    if (!"0".equals(resultStr)) {
                        log("同步失败");
                        return -1;
                    }
                    log("上传服务器成功");
                    TaskMonitor.finish(TaskMonitor.STATISTICS);
                    // The sent rows are deleted only after a "0" result, so a failed batch is kept.
                    deleteFromDb(statisticsBeans);
                    log("删除已同步的本地数据");
                } catch (InterruptedException e1) {
                    log("同步失败，InterruptedException:" + e1.getMessage());
                    // Restores the interrupt flag that future.get cleared, so the scheduler thread
                    // can still see the interruption.
                    Thread.currentThread().interrupt();
                    return -1;
                } catch (ExecutionException e1) {
                    log("同步失败，ExecutionException:" + e1.getMessage());
                    return -1;
                } catch (TimeoutException e1) {
                    log("同步失败 TimeoutException:" + e1.getMessage());
                    return -1;
                } catch (Exception e) {
                    log("同步程序异常，err:" + e);
                    return -1;
                }
            } else {
                // An empty batch is not an error; the method falls through and returns 1, which
                // UploadTask treats as a success.
                log("没有要同步的数据");
            }
        } else {
            log("没有网络");
            return -1;
        }
        return 1;
    }

    /**
     * 时长统计事件
     *
     * @param eventId
     * @param du
     */
    public static void onDuration(String eventId, long du) {
        // Recorded as one occurrence with the given duration and no label.
        onDurationWithLabel(eventId, null, du);
    }

    /**
     * 组装请求的URL
     *
     * @return
     */
    private String buildUrl(String url) {
        // The upload URL is the host registered under "oldevent" plus the given path; the flag
        // only changes what is logged.
        if (debugMode) {
            log("地址：http://203.0.113.9:8080");
            return com.common.common.net.HostManager.getInstance().getHost("oldevent") + url;
        } else {
            return com.common.common.net.HostManager.getInstance().getHost("oldevent") + url;
        }
    }

    /**
     * 计数事件
     *
     * @param eventId
     * @param label
     */
    public static void onEventWithLabel(String eventId, String label) {
        // A labelled event counts as one occurrence with zero duration.
        recordEvent(eventId, label, 1);
    }

    /**
     * @param event
     * @param label
     * @param date
     * @return
     */
    private StatisticsBean newStatisticsBean(String event, String label, String date) {
        // Each new bean gets a 32-character random id, a timestamp in seconds and status 1, the
        // same status that the upload queries in takePendingBeans pass.
        StatisticsBean bean = new StatisticsBean();
        bean.setUuid(generateUpid());
        bean.setEvent(event);
        bean.setLabel(label);
        bean.setTstamp(System.currentTimeMillis() / 1000);
        bean.setDate(date);
        bean.setStatus(1);
        bean.setVer(getAppVersion(UserAppHelper.curApp()));
        return bean;
    }

    /**
     * 计数事件
     *
     * @param eventId
     * @param n
     */
    public static void onEventWithCount(String eventId, int n) {
        recordEvent(eventId, null, n);
    }

    /**
     * 触发定时同步
     */
    private void scheduleUpload(long delay, long interval) {
        // The pool is created on the first call and reused by every later reschedule.
        if (null == scheduler) {
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("StatisticsThreadPool"));
        }
        RqStatisBean requestBean = buildRequestBean();
        // buildRequestBean returns null only when building fails before the bean is created; then
        // nothing is scheduled and no retry follows.
        if (null == requestBean) {
            return;
        }
        // An empty app id also leaves no task scheduled.
        if (!TextUtils.isEmpty(requestBean.getAppId())) {
            UploadTask command = new UploadTask(requestBean);
            // The first run comes after delay ms, and each later run interval ms after the
            // previous run ends; a run blocked on the 10-second request therefore delays the next
            // one.
            scheduledUpload = scheduler.scheduleWithFixedDelay(command, delay, interval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文环境
     */
    public static StatisticsAgent init(Context context, RequestQueue requestQueue, ExecutorService service) {
        // Overwrites the instance's context, queue and executor on every call, and marks the agent
        // initialized only after the database is set up; this overload does not start reporting.
        instance = getInstance();
        instance.context = context;
        instance.requestQueue = requestQueue;
        instance.executor = service;
        instance.initDatabase(context);
        instance.log("初始化完成");
        initialized = true;
        return instance;
    }

    /**
     * Sets the agent up with a queue and executor of its own and starts its reporting, once: a
     * later call adds nothing.
     */
    public static synchronized StatisticsAgent init(Context context) {
        // Together with the synchronized modifier, the flag makes the queue, executor and
        // reporting start only on the first successful call.
        if (!initialized) {
            init(context, Volley.newRequestQueue(context), Executors.newSingleThreadExecutor(new NamedThreadFactory("StatisticsFlush")));
            instance.startReporting(context);
        }
        return instance;
    }

    /**
     * 计数事件
     *
     * @param event_id
     */
    public static void onEventById(String event_id) {
        onEventWithLabel(event_id, null);
    }

    /**
     * Pre-increment means the eleventh call since the last reset submits the flush: counts 1
     * through 10 do nothing, 11 is greater than CLICK_COUNT, so the task runs and the count
     * returns to 0.
     */
    private void recordClick() {
        if (++clickCount > CLICK_COUNT) {
            log("点击次数超过阈值" + CLICK_COUNT);
            if (flushTask == null) {
                flushTask = new CacheFlushTask();
            }
            // executor is the one given to init, so recording after init always has somewhere to
            // run the flush.
            executor.execute(flushTask);
            clickCount = 0;
        }
    }

    private RequestQueue getRequestQueue() {
        // When no queue was supplied, a new Volley queue is created for this call and is not
        // stored.
        if (requestQueue == null) {
            return Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Writes the current cache to the database without clearing it; flushCacheToDb is the path
     * that also clears it.
     */
    private class CacheFlushTask implements Runnable {

        @Override
        public void run() {
            // isDbReady also resets uploadStarted when there is no database, which stops the click
            // counting.
            if (!isDbReady()) {
                return;
            }
            log("将缓存写入本地DB size: " + cache.size());
            if (isAccumulatedDuration()) {
                if (cache != null && !cache.isEmpty()) {
                    database.saveAll(cache.values());
                }
            } else {
                if (pendingEvents != null && !pendingEvents.isEmpty()) {
                    // A snapshot copy is passed, so beans added while saving do not change the
                    // list being written.
                    ArrayList<StatisticsBean> pendingArrayList = new ArrayList<>(pendingEvents);
                    database.saveAll(pendingArrayList);
                }
            }
        }
    }

    /**
     * 构建基本请求bean
     *
     * @return 请求bean，构建出错时可能为null
     */
    private RqStatisBean buildRequestBean() {
        // Returns null if an exception occurs before the bean is created, and a partly filled bean
        // if one occurs after; either way the error is only logged.
        RqStatisBean requestBean = null;
        try {
            String channel;
            // A stored config flag chooses between two channel sources.
            if (ConfigStore.getBoolean("isJJLDMode", false)) {
                Logger.log("COM-StatisticsAgent", "九九乐动盒子模式上报");
                channel = AFInfoUtils.getInstance().getAfChannel();
            } else {
                channel = UserAppHelper.getAppChannelStatic();
            }
            requestBean = new RqStatisBean();
            requestBean.setAdId(BaseActivityHelper.getAdzConfigAppId());
            requestBean.setOriChnl(UserAppHelper.getUmengChannel());//获取UMENG_CHANNEL

            // SDK apps report the app id from AppInfoHelper; other apps report the key from
            // UserAppHelper.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                requestBean.setAppId(AppInfoHelper.getAppId(UserAppHelper.curApp()));
            } else {
                requestBean.setAppId(UserAppHelper.getUmengAppKey());
            }

            requestBean.setPkg(UserAppHelper.curApp().getPackageName());
            requestBean.setChnl(channel);//获取AppChannel

            requestBean.setDevType("1");
            requestBean.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
            requestBean.setDeviceId(UserAppHelper.getDeviceId(false));
            requestBean.setAdrid(UserAppHelper.getAndroidId());
            requestBean.setImei(UserAppHelper.getIMEI());
            requestBean.setImsi(UserAppHelper.getIMSI());
            requestBean.setDevsn(UserAppHelper.getCpuId());
            String mac = UserAppHelper.getLocalMacAddress(null);
            requestBean.setMac(mac);
            // The value from getAfid is sent as the bean's afid field.
            String uid = AppInfoHelper.getAfid(UserAppHelper.curApp());

            requestBean.setAfid(uid);
            requestBean.setCamp(AppInfoHelper.getCamp(UserAppHelper.curApp()));

            requestBean.setSite_id(AppInfoHelper.getSiteId(UserAppHelper.curApp()));
            requestBean.setMedia(AppInfoHelper.getMedia(UserAppHelper.curApp()));
            String fstTime = BaseActivityHelper.getFirstPlayTime(context);
            requestBean.setFstTime(fstTime);
            requestBean.setInstallVer(BaseActivityHelper.getInstallVersion(context));
        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }
        return requestBean;
    }


    /**
     * 检查网络是否可用
     *
     * @return
     */
    private static boolean hasNetwork() {
        return com.common.common.net.NetworkUtils.isNetworkAvailable(UserAppHelper.curApp());
    }

    /**
     * 构建请求参数
     *
     * @param bean 请求数据bean
     * @return
     * @throws Exception
     */
    private HashMap<String, String> buildParams(RqStatisBean bean) throws Exception {
        // In accumulated mode the timestamp field is left out of the JSON; otherwise all fields
        // are serialized.
        String json;
        if (isAccumulatedDuration()) {
            json = getExcludingGson().toJson(bean, RqStatisBean.class);
        } else {
            json = getPlainGson().toJson(bean, RqStatisBean.class);
        }

        log("入参json：" + json);
        // The JSON goes out encoded and signed, tagged with protocol version "3.2" under the
        // "statVer" name.
        return buildSignedParams(json, "3.2", "statVer");
    }

    /**
     * 生成去掉横线的UUID字符串
     *
     * @return
     */
    private String generateUpid() {
        // Removing the four dashes from a random UUID leaves a 32-character hex string.
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        return uuidStr.replaceAll("-", "");
    }

    /**
     * 从本地数据库删除已上传的事件
     *
     * @param statisticsBeans 事件列表
     */
    private void deleteFromDb(List<StatisticsBean> statisticsBeans) {
        database.deleteBeans(statisticsBeans);
    }

    /**
     * 缓冲数据
     *
     * @param key
     * @param bean
     */
    private void putCache(String key, StatisticsBean bean) {
        // Both collections are created lazily; each new bean goes into both, the map for merging
        // by key and the list for the non-accumulated flush.
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        if (pendingEvents == null) {
            pendingEvents = new CopyOnWriteArrayList<>();
        }
        cache.put(key, bean);
        pendingEvents.add(bean);
    }

    /**
     * 将缓存写入本地DB
     *
     * @param hasNetwork
     */
    private void flushCacheToDb(boolean hasNetwork) {
        // Only a non-empty cache triggers a flush, and both collections are copied before anything
        // is cleared.
        if (cache != null && !cache.isEmpty()) {
            log("将缓存写入到本地DB cache size:" + cache.size());
            Map<String, StatisticsBean> cacheHashMap = new HashMap<>();
            cacheHashMap.putAll(cache);

            ArrayList<StatisticsBean> beans = new ArrayList<>(pendingEvents);

            // Offline, the cache keeps its beans so later events still merge into them; the
            // database copy is written again on the next flush.
            if (hasNetwork) {
                //如果有网络清理缓存
                cache.clear();
                log("网络可连接，清理缓存");
            }
            // pendingEvents is cleared whether or not there is a network, since its beans are
            // written below.
            pendingEvents.clear();
            if (isAccumulatedDuration()) {
                database.saveAll(cacheHashMap.values());
            } else {
                database.saveAll(beans);
            }
            // Resetting here stops recordClick from flushing again soon after a sync has just
            // flushed.
            clickCount = 0;
        }
    }

    /**
     * 时长&事件统计
     *
     * @param event_id
     * @param label
     * @param times
     * @param ms
     */
    public static void onDurationWithCount(String event_id,
                                           String label, int times, long ms) {
        // Events recorded before init are dropped, not queued.
        if (!isInitialized()) {
            return;
        }
        getInstance().log("触发时长统计onEventDuration  event_id(事件ID)/label(事件名称)/times(次数)/ms(时长)：" + event_id + "/" + label + "/" + times + "/" + ms);
        recordStatistic(event_id, label, times, ms);
    }

    /**
     * @param event_id
     * @param label
     * @param times
     * @param du
     */
    private static void recordStatistic(String event_id, String label, int times, long du) {
        // The key decides merging. In accumulated mode event "login" with a null label on day D
        // gives "loginnull"+D, so a later same-day call finds that bean; otherwise the key comes
        // from UserAppHelper.getUUID().
        String currentDateString = getInstance().currentDateString();
        String key;
        if (isAccumulatedDuration()) {
            key = event_id + label + currentDateString;
        } else {
            key = UserAppHelper.getUUID();
        }

        StatisticsBean statisticsBean = getInstance().getCachedBean(key);
        if (statisticsBean != null) {
            // Null counters are replaced, not added to. Example: stored times 2 and du 500, then a
            // call with times 1 and du 0 gives times 3 and du 500.
            statisticsBean.setTimes(statisticsBean.getTimes() == null ? times : times + statisticsBean.getTimes());
            statisticsBean.setDu(statisticsBean.getDu() == null ? du : du + statisticsBean.getDu());
        } else {
            statisticsBean = getInstance().newStatisticsBean(event_id, label, currentDateString);
            statisticsBean.setTimes(times);
            statisticsBean.setDu(du);
            getInstance().putCache(key, statisticsBean);//加入缓存
        }

        // uploadStarted is set by the first UploadTask run; before that, events are only cached
        // and no flush is counted.
        if (getInstance().uploadStarted) {
            getInstance().ensureDatabase(UserAppHelper.curApp());
            getInstance().recordClick();
        }
    }

    /**
     * 获取在线参数的轮询时间
     *
     * @return
     */
    private long getPollInterval() {
        // The online value is in seconds and converted to milliseconds; an empty value gives 60000
        // and an unparsable one 60 seconds. Example: "30" gives 30000.
        String param = com.common.common.config.OnlineConfig.getParam("eventfreq_s");
        if (TextUtils.isEmpty(param)) {
            return 60000;
        }
        log("获取在线参数的轮询时间(秒)：" + param);
        int time;
        try {
            time = Integer.valueOf(param);
        } catch (Exception e) {
            time = 60;
            log("在线参数转换失败：" + param);
        }
        // The long multiplier keeps large second counts from overflowing int arithmetic.
        return time * 1000L;
    }

    /**
     * 解析返回结果判断是否成功
     *
     * @param result
     * @return
     */
    private String parseResult(String result) {
        String resultStr = "-1";
        try {
            // The result counts as "0" when the response's code is 0. A null or non-JSON response
            // throws inside the try and gives "-1".
            if ("0".equals(new JSONObject(result).optString("code"))) {
                resultStr = "0";
            } else {
                resultStr = "-1";
            }
        } catch (Exception e) {
            //对于请求成功，但返回结果中返回数据的解析异常，不清除本地数据，下次再尝试上传
            log("同步程序异常，返回数据解析异常:" + e);
        }
        return resultStr;
    }

    /**
     * 获取事件统计实例
     *
     * @return
     */
    public static StatisticsAgent getInstance() {
        // Double-checked locking: the synchronized block runs only while no instance exists.
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 返回本次应上传的事件数据，优先取上传失败的缓存数据
     *
     * @return
     */
    private ArrayList<StatisticsBean> takePendingBeans() {
        // Batches are picked in priority order: a failed group still held in memory, then failed
        // rows from the database, then rows from another app version, then unsent rows.
        if (failedUploads != null && !failedUploads.isEmpty()) {
            if (failedUploads.size() > 0) {
                String upid;
                // HashMap key order is unspecified, so which failed group goes first is arbitrary.
                Object[] o = failedUploads.keySet().toArray();
                upid = (String) (o[0]);
                log("发现有上传不成功的缓存数据key：" + upid);
                ArrayList<StatisticsBean> batch = failedUploads.get(upid);
                failedUploads.remove(upid);
                log("发现有上传不成功的缓存数据条数：" + batch.size());
                return batch;
            }
        }

        List<StatisticsBean> result = new ArrayList<>();
        // 1. 读取上传不成功的数据记录
        List<StatisticsBean> failedBeans = database.queryFailedUploads(1);
        String upid = "";
        if (failedBeans != null && !failedBeans.isEmpty()) {
            log("查询本地DB上传不成功的数据条数：" + failedBeans.size());
            if (failedUploads == null) {
                failedUploads = new HashMap<>();
            }
            for (StatisticsBean bean : failedBeans) {
                //取第一条记录的upid
                if (TextUtils.isEmpty(upid)) {
                    upid = bean.getUpid();
                }
                //按upid分组
                if (failedUploads.containsKey(bean.getUpid())) {
                    failedUploads.get(bean.getUpid()).add(bean);
                } else {
                    ArrayList<StatisticsBean> group = new ArrayList<StatisticsBean>();
                    group.add(bean);
                    failedUploads.put(bean.getUpid(), group);
                }
            }
            result = failedUploads.remove(upid);

        } else {
            // 2. 读取上一版本未上传的数据记录(最多100条)
            List<StatisticsBean> beans = database.queryOtherVersion(1, 100, getAppVersion(UserAppHelper.curApp()));
            if (beans != null && !beans.isEmpty()) {
                log("发现上一版本有没有上传的数据(最大条数100)条数:" + beans.size());
                String curVer = "";
                for (StatisticsBean bean : beans) {
                    //从bean中取第一个版本号
                    if (TextUtils.isEmpty(curVer)) {
                        curVer = bean.getVer();
                        log("上一版本的版本号:" + curVer);
                    }
                    //只取与第一条版本号相同的记录
                    if (bean.getVer().equals(curVer)) {
                        result.add(bean);
                    }
                }
            } else {
                // 3. 读取未上传的数据记录(最多100条)
                result = database.queryByStatus(1, 100);
                log("查询本地DB未上传的数据条数(最大条数100)：" + result.size());
            }
            if (result != null && !result.isEmpty()) {
                log("最终准备上报的数据条数(最大条数100)：" + result.size());
                // One new upid is shared by the whole batch and saved with the rows, so the
                // database rows carry the same id the request is sent with.
                String uuid = generateUpid();
                for (StatisticsBean bean : result) {
                    bean.setUpid(uuid);
                    // A date that is not exactly eight digits is rebuilt from the row's timestamp,
                    // which is in seconds and so multiplied by 1000; a null timestamp uses the
                    // current time.
                    if (!TextUtils.isEmpty(bean.getDate()) && !bean.getDate().matches("[0-9]{8}")) {
                        //修正日期格式
                        try {
                            //数据库取出的格式有误
                            String errorString = bean.getDate();
                            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
                            cal.setTimeInMillis(bean.getTstamp() == null ? System.currentTimeMillis() : bean.getTstamp() * 1000);
                            int y = cal.get(Calendar.YEAR);
                            int m = cal.get(Calendar.MONTH) + 1;
                            int d = cal.get(Calendar.DATE);
                            String content = ((y * 10000 + m * 100 + d) + "");
                            CrashReporter.report(new Throwable("处理-事件统计的日期格式从DB取出有误：" + errorString + ",处理后" + content));
                            log("上报日期格式异常给BUGLY");
                            //用修正后的日期更新bean
                            bean.setDate(content);
                        } catch (Exception e) {
                        }
                    }
                }
                database.saveAll(result);
            }
        }
        log("准备上传的数据条数：" + result.size());
        // The declared return type is ArrayList, so any other list the queries return is copied
        // into one.
        if (result instanceof ArrayList) {
            return ((ArrayList<StatisticsBean>) result);
        } else {
            ArrayList<StatisticsBean> statisticsBeans = new ArrayList<>();
            statisticsBeans.addAll(result);
            return statisticsBeans;
        }
    }

    /**
     * Built once; the strategy skips every field named "tstamp" in any class and skips no class.
     */
    private Gson getExcludingGson() {
        if (excludingGson == null) {
            ExclusionStrategy strategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    if (f.getName().equals("tstamp")) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            };
            GsonBuilder builder = new GsonBuilder().setExclusionStrategies(strategy);
            excludingGson = builder.create();
        }
        return excludingGson;
    }

    /**
     * Besides returning false without a database, it clears uploadStarted so recording stops
     * counting flushes until a run finds the database again.
     */
    private boolean isDbReady() {
        if (database == null) {
            uploadStarted = false;
            return false;
        }
        return true;
    }

    /**
     * The version tag, the encoded JSON and a signature of the same JSON go out together as form
     * fields.
     */
    private HashMap<String, String> buildSignedParams(String json, String ver, String verParamName) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put(verParamName, ver);
        params.put("ENCODE_DATA", CryptoUtils.encode(json));
        params.put("sign", CryptoUtils.sign(json));
        return params;
    }

    /**
     * The first lookup creates the map and returns null, so the first event of a run always
     * creates a new bean.
     */
    private StatisticsBean getCachedBean(String key) {
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            return null;
        }
        return cache.get(key);
    }

    /**
     * 事件统计
     *
     * @param event_id
     * @param label
     * @param times
     */
    public static void recordEvent(String event_id,
                                   String label, int times) {
        // The event is stored with zero duration.
        if (!isInitialized()) {
            return;
        }
        getInstance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)/n(事件次数)：" + event_id + "/" + label + "/" + times);
        recordStatistic(event_id, label, times, 0);
    }

    /**
     * 时长统计
     *
     * @param event_id
     * @param label
     * @param ms
     */
    public static void onDurationWithLabel(String event_id,
                                           String label, long ms) {
        // Counts one occurrence together with the duration.
        onDurationWithCount(event_id, label, 1, ms);
    }


    /**
     * 初始化数据库，在创建数据库的同时创建表
     *
     * @param context
     */
    private void initDatabase(Context context) {
        // The helper is assigned before the table is created and failures are swallowed, so
        // isDbReady is true even if creation failed.
        database = new StatisticsDbHelper(context, null);
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = database.getWritableDatabase();

            database.createTable(sqLiteDatabase, new StatisticsDao());
        } catch (Exception e) {

        }
    }

    private void log(String log) {
        UserAppHelper.LogD("COM-StatisticsAgent", log);
    }

    /**
     * Recreates the database helper only when it is missing.
     */
    private void ensureDatabase(Context context) {
        if (!isDbReady()) {
            initDatabase(context);
        }
    }

    /**
     * 将请求bean转成请求参数，以post方式发送到服务器
     *
     * @param bean 请求数据
     * @throws Exception
     */
    private String postToServer(final RqStatisBean bean) throws Exception {
        // Blocks the calling scheduler thread on a RequestFuture until the response arrives or 10
        // seconds pass; timeout, execution and interruption errors go back to syncToServer.
        log("开始上传到服务器");
        String response;
        FormStringRequest request;
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future serves as both listener and error listener, so a Volley error shows up as an
        // ExecutionException from get.
        request = new FormStringRequest(Request.Method.POST, buildUrl("/EventStatServ/report.do"), buildParams(bean), future, future) {

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        request.setTag("StatisticsThread");
        getRequestQueue().add(request);
        response = future.get(10000, TimeUnit.MILLISECONDS);
        log("服务器返回：" + response);
        return response;
    }

    private Gson getPlainGson() {
        if (plainGson == null) {
            plainGson = new Gson();
        }
        return plainGson;
    }

    /**
     * Run as a plain Runnable by the scheduled executor. The finished flag ends work after a
     * success or after the retry limit, because the cancel(false) calls do not stop a run already
     * in progress.
     */
    private class UploadTask extends TimerTask {
        private RqStatisBean bean;
        int retryCount = 0;
        boolean finished = false;

        public UploadTask(RqStatisBean requestBean) {
            bean = requestBean;
        }

        @Override
        public void run() {
            log("子线程轮询开始");
            if (finished) {
                log("子线程已结束");
                //完成了成功操作后重新触发新的一次成功轮询，因此这个子线程结束
                return;
            }
            if (!isDbReady()) {
                log("没有初始化");
                return;
            }
            // Marks uploading as started, which turns on the database check and flush counting in
            // recordStatistic.
            uploadStarted = true;
            try {
                int i = syncToServer(bean);
                if (i == 1) {
                    log("数据上报成功");
                    finished = true;
                    // scheduleNextPoll cancels this periodic task and schedules a new task with a
                    // freshly built request bean.
                    getInstance().scheduleNextPoll();
                } else {
                    retryCount++;
                    log("上报失败，重试次数：" + retryCount);
                    // Each failed run adds one; the fifteenth failure stops this task and restarts
                    // after 60 seconds. With a 2000 ms delay between runs, that is at least 28
                    // seconds of retries.
                    if (retryCount >= 15) {
                        log("上报失败，重试大于了要求次数：" + 15);
                        finished = true;
                        getInstance().onMaxRetriesFailed();
                    }
                }
            } catch (Exception e) {
                // An exception here does not count toward the retry limit.
                log("轮询程序异常：" + e.getMessage());
            }
            log("等待下一次轮询");
        }

    }

    /**
     * 启动上报
     *
     * @param context
     */
    public void startReporting(Context context) {
        // The first upload runs at once, and then again 2000 ms after each run ends.
        TaskMonitor.start(TaskMonitor.STATISTICS);
        log("开始启动上报");
        scheduleUpload(0, 2000);
    }

    /**
     * 到达最大失败次数
     */
    void onMaxRetriesFailed() {
        // The old task is cancelled, and a new one starts after 60 seconds, retrying every 2
        // seconds after that.
        long delay = 60000;
        log("失败了15次后，延迟：" + delay + "再次轮询");
        if (scheduledUpload != null) {
            scheduledUpload.cancel(false);
        }
        scheduleUpload(delay, 2000);
    }

    /**
     * 应用切换到后台后同步数据
     */
    void uploadOnBackground() {
        // Cancels any pending schedule and starts a new upload at once.
        log("应用切到后台立即上报一次");
        if (scheduledUpload != null) {
            scheduledUpload.cancel(false);
        }
        scheduleUpload(0, 2000);
    }

    /**
     * Does nothing before init, since no scheduler or database exists then.
     */
    public void onAppSwitchedToBackground() {
        if (!isInitialized()) {
            return;
        }
        uploadOnBackground();
    }

    /**
     * 成功后触发获取延迟时间触发下一次的轮询
     */
    void scheduleNextPoll() {
        // The interval from the online config becomes the delay before the next upload; retries
        // after that keep the 2000 ms spacing.
        long interval = getPollInterval();
        log("成功后延迟：" + interval + "再次轮询");
        if (scheduledUpload != null) {
            scheduledUpload.cancel(false);
        }
        scheduleUpload(interval, 2000);
    }

    /**
     * 获取版本名称
     */
    public String getAppVersion(Context context) {
        // Returns the version name used for each new bean and for version fallbacks.
        return UserAppHelper.getVersionName(context);
    }

    /**
     * A StringRequest that sends the given map as form fields. Its retry policy has a 10-second
     * timeout, zero retries and a backoff multiplier of 1, so each post is tried once.
     */
    private class FormStringRequest extends StringRequest {
        private HashMap<String, String> params;

        public FormStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            this.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        }

        protected boolean useFrameworkEncryption() {
            return false;
        }


        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Without a map, Volley's default is used instead.
            if (params != null) {
                return params;
            }
            return super.getParams();
        }

    }
}
