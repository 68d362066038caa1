/*
 * Gathers device and process statistics and ends background apps through ActivityManager.
 * getApplictions and getServicesInfo each build an AppDetail list, from running processes and from
 * started services, using fetchAppName and getDrawableIcon for labels and icons and keeping only
 * entries other than this app whose memory figure is nonzero. boostApplictions repeats the process
 * walk but ends each process it finds, then calls boostServices for the service walk. cupUsage,
 * getTotalMemoryInfo, fetchRamUse and fetchRam read /proc files and ActivityManager memory
 * figures, while calculateStorageSize and getStoragePath merge StorageUtils paths with
 * getStorageDirectories. The remaining helpers set fonts from assets and build view animations.
 */
package app.phone.speedboosterpro.util;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import app.phone.speedboosterpro.AppDetail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Utility {

    private static String TAG = "New Task Killer";

    /**
     * Splits an absolute path into its segments: "/storage/emulated/0" gives "", "storage",
     * "emulated", "0", so the last element is the final folder.
     */
    private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

    private static int ANIMATION_TIME = 200;

    public static void logV(String str) {
	}

    /**
     * Lists running app processes other than this app, with their private dirty memory in MB.
     * Processes are first gathered into a pid-keyed TreeMap, so the result comes out in ascending
     * pid order. Each pid is then queried for memory and described through fetchAppName and
     * getDrawableIcon, which receive the process name as the package name.
     */
    public static Vector<AppDetail> getApplictions(Context context) {
        Vector<AppDetail> list = new Vector<AppDetail>();
        ActivityManager act_manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningApp = act_manager
                .getRunningAppProcesses();
        Map<Integer, String> processIdMap = new TreeMap<>();

        PackageManager pm = context.getPackageManager();

        for (ActivityManager.RunningAppProcessInfo runningAppInfo : runningApp) {
            try {
                // The process name is looked up as a package name; a name like
                // "com.example:remote" is not a package, so the lookup throws and the catch skips
                // that process.
                ApplicationInfo appInfo = pm.getApplicationInfo(
                        runningAppInfo.processName, 0);
                // Updated system apps are kept; otherwise FLAG_SYSTEM has the value 1, so the test
                // below keeps exactly the apps whose system bit is clear, and a preinstalled,
                // never-updated app is dropped.
                if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    // This lookup throws when pkgList[0] is not an installed package, and the
                    // catch then skips the process before it reaches the map.
                    PackageInfo pInfo = pm.getPackageInfo(
                            runningAppInfo.pkgList[0], 0);
                    processIdMap.put(runningAppInfo.pid, runningAppInfo.processName);
                }
                else if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                    PackageInfo pInfo = pm.getPackageInfo(
                            runningAppInfo.pkgList[0], 0);
                    processIdMap.put(runningAppInfo.pid, runningAppInfo.processName);
                }

            } catch (final Exception e) {
                e.getLocalizedMessage();
            }
        }

        Collection<Integer> _hashkeys = processIdMap.keySet();

        for (Integer key : _hashkeys) {

            AppDetail app_pkg = new AppDetail();
            int[] pids = new int[1];
            pids[0] = key;
            Debug.MemoryInfo[] memInfoArr = act_manager
                    .getProcessMemoryInfo(pids);
            // getTotalPrivateDirty is in kB and the integer division floors it to MB: 5000 kB
            // becomes 4, while anything under 1024 kB becomes 0 and is dropped by the check below.
            app_pkg.memory = (memInfoArr[0].getTotalPrivateDirty() / 1024);
            app_pkg.appID = pids[0];
            app_pkg.packageName = processIdMap.get(pids[0]);
            app_pkg.appName = fetchAppName(processIdMap.get(pids[0]), context);
            app_pkg.icon = getDrawableIcon(processIdMap.get(pids[0]), context);
            app_pkg.check = true;
            pids[0] = 0;
            // Leaving out this app's own package means the list never contains the caller itself.
            if (app_pkg.memory != 0
                    && !app_pkg.packageName.equals(context.getPackageName())) {
                list.add(app_pkg);
            }
        }
        return list;
    }

    /* Get services information in terms of applications */
    public static Vector<AppDetail> getServicesInfo(Context context) {
        Vector<AppDetail> list2 = new Vector<AppDetail>();

        // Maps each package to its running services that pass the check below; the first service
        // in a package's list supplies the pid whose memory is reported for the whole package.
        Hashtable<String, List<ActivityManager.RunningServiceInfo>> hashtable = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // Integer.MAX_VALUE as the limit asks for every running service the system will return.
        for (ActivityManager.RunningServiceInfo rsi : am
                .getRunningServices(Integer.MAX_VALUE)) {
            String pkg = (rsi.service).getPackageName();

            try {
                // getServiceInfo throws when the component cannot be resolved, and the catch then
                // skips that service.
                ServiceInfo sInfo = pm.getServiceInfo(rsi.service, 0);
                // A service is grouped only when the flag test passes and isFiltered accepts its
                // package; services of one package collect in the same list.
                if ((rsi.flags & ActivityManager.RunningServiceInfo.FLAG_STARTED) == 1
                        && isFiltered(rsi.service.getPackageName()))
                    if ((hashtable.get(rsi.service.getPackageName())) == null) {
                        List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
                        list.add(rsi);
                        hashtable.put(rsi.service.getPackageName(), list);
                    } else {
                        hashtable.get(rsi.service.getPackageName()).add(rsi);
                    }

            } catch (Exception e) {
            }
        }

        int i=0;

        for (String key :
             hashtable.size() > 0 ? hashtable.keySet() : new ArrayList<String>()) {
            AppDetail app_pkg = new AppDetail();


            List<ActivityManager.RunningServiceInfo> value = hashtable.get(key);
            int[] pids = new int[1];
                pids[0] = value.get(0).pid;
            Debug.MemoryInfo[] memInfoArr = am.getProcessMemoryInfo(pids);
            // Same kB-to-MB flooring as in getApplictions: a package whose first service process
            // holds under 1024 kB of private dirty memory is left out.
            app_pkg.memory = (memInfoArr[0].getTotalPrivateDirty() / 1024);
            app_pkg.appID = pids[0];
            app_pkg.packageName = key;
            app_pkg.appName = fetchAppName(key, context);
            app_pkg.icon = getDrawableIcon(key, context);
            app_pkg.check = true;
            pids[0] = 0;
            if (app_pkg.memory != 0
                    && !app_pkg.packageName.equals(context.getPackageName())) {
                list2.add(app_pkg);
            }
            i++;
        }
        hashtable.clear();
        return list2;

    }

    /**
     * Returns true when the package is allowed and false only for an exact match with one of the
     * listed system packages; the comparison is whole-string, so a prefix or a similar name
     * passes.
     */
    private static boolean isFiltered(String pkgName) {
        String[] filter = {"com.android.systemui","com.android.phone",
                "com.android.stk",
                "com.android.bluetooth",
                "com.android.server.telecom",
                "com.android.providers.media"};
        for (String s : filter) {
            if (s.equals(pkgName)) {
                return false;
            }
        }
        return true;
    }

    /* get icon from application package */
    public static Drawable getDrawableIcon(String package_Name, Context ctx) {
        PackageManager pManager = ctx.getPackageManager();
        Drawable icon = null;
        // Stays null when the package is unknown or the lookup fails, so callers must allow for a
        // missing icon.
        try {
            icon = pManager.getApplicationIcon(package_Name);
        } catch (Exception e) {
        }
        return icon;

    }

    /* Fetch application name using package name */
    public static String fetchAppName(String pckage_name, Context ctx) {
        PackageManager pkgManager = ctx.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pkgManager.getApplicationInfo(pckage_name, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // When the package is not found appInfo stays null and the name falls back to "(unknown)".
        final String appName = (String) (appInfo != null ? pkgManager.getApplicationLabel(appInfo) : "(unknown)");
        return appName;
    }

    /**
     * Samples the aggregate cpu line of /proc/stat twice, 800 ms apart, and returns the busy share
     * of the elapsed jiffies as a fraction from 0 to 1. The line starts with "cpu" and two spaces,
     * so split(" ") leaves an empty token at index 1: user, nice and system are at 2 to 4, idle at
     * 5, and iowait, irq and softirq at 6 to 8.
     */
    public static float cupUsage() {
        try {
            RandomAccessFile _reader = new RandomAccessFile("/proc/stat", "r");

            String load = _reader.readLine();
            String[] tokens = load.split(" ");

            long idle1 = Long.parseLong(tokens[5]);
            long cpu1 = Long.parseLong(tokens[2]) + Long.parseLong(tokens[3])
                    + Long.parseLong(tokens[4]) + Long.parseLong(tokens[6])
                    + Long.parseLong(tokens[7]) + Long.parseLong(tokens[8]);

            try {
                // Blocks the calling thread for 800 ms per sample, and for longer when the
                // recursion below takes another sample.
                Thread.sleep(800);
            } catch (Exception e) {
            }

            // Rewinding the same reader rereads the file, which the kernel regenerates with
            // current counters.
            _reader.seek(0);
            load = _reader.readLine();
            _reader.close();

            tokens = load.split(" ");

            long idle2 = Long.parseLong(tokens[5]);
            long cpu2 = Long.parseLong(tokens[2]) + Long.parseLong(tokens[3])
                    + Long.parseLong(tokens[4]) + Long.parseLong(tokens[6])
                    + Long.parseLong(tokens[7]) + Long.parseLong(tokens[8]);
            // Worked example: if the busy counters rise by 40 and idle by 60 between samples, the
            // result is 40 / (40 + 60) = 0.4. Iowait counts as busy here.
            float mCpuInfo = ((float) (cpu2 - cpu1)) / ((cpu2 + idle2) - (cpu1 + idle1));
            // A result of exactly 0, when no busy jiffies elapsed, starts a fresh 800 ms sample by
            // recursion; a zero total delta gives NaN, which is not equal to 0 and is returned as
            // is.
            if(mCpuInfo !=0){
                return mCpuInfo;
            }else{
                return cupUsage();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Only an IOException reaches this 0; a parse error is not caught here and propagates.
        return 0;
    }

    /**
     * Reads MemTotal from the first line of /proc/meminfo and converts kB to MB by integer
     * division: "MemTotal:  3961868 kB" splits on whitespace into three tokens and gives 3961868 /
     * 1024 = 3868. Returns -1 when the file cannot be read.
     */
    public static long getTotalMemoryInfo() {
        long init_mem;
        try {
            String meminfoPath = "/proc/meminfo";
            FileReader fileReader = new FileReader(meminfoPath);
            BufferedReader bufferReader = new BufferedReader(fileReader, 8192);
            String lineText = null;
            // first line
            lineText = bufferReader.readLine();
            String[] total_mem = lineText.split("\\s+");
            for (String str : total_mem) {

            }
            init_mem = Integer.valueOf(total_mem[1]).intValue() / 1024;
            bufferReader.close();

        } catch (IOException e) {
            init_mem = -1;
        }
        return init_mem;
    }

    /**
     * Returns used RAM as a fraction of total: availMem is in bytes and becomes whole MB, and the
     * total comes from getTotalMemoryInfo. Example: 3868 MB total and 1500 MB available give (3868
     * - 1500) / 3868, about 0.61.
     */
    public static float fetchRamUse(Context context) {
        float availMemoryUsg = 0;
        float percentUsg = 0;
        try {
            android.app.ActivityManager.MemoryInfo memInfo = new android.app.ActivityManager.MemoryInfo();
            android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memInfo);

            availMemoryUsg = memInfo.availMem / 1048576L;
            float total_Memory = getTotalMemoryInfo();
            float used = total_Memory - availMemoryUsg;
            percentUsg = used / total_Memory;
        } catch (Exception e) {
            // The fallback is avail / (1.8 × avail), which for any nonzero value is about 0.556
            // whatever the real memory state; if the exception came before availMem was read,
            // avail is still 0 and the result is NaN.
            percentUsg = availMemoryUsg / (availMemoryUsg + (0.8f * availMemoryUsg));
        }
        return percentUsg;
    }

    /**
     * Same inputs as fetchRamUse, but the normal path returns used RAM in MB rather than a
     * fraction: 3868 MB total and 1500 MB available give 2368. The catch path returns the same
     * unitless ratio as fetchRamUse's fallback.
     */
    public static float fetchRam(Context context) {
        float availMemoryUsg = 0;
        float percentUsg = 0;
        try {
            android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
            android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            availMemoryUsg = mi.availMem / 1048576L;
            float total_Memory = getTotalMemoryInfo();
            percentUsg = total_Memory - availMemoryUsg;
        } catch (Exception e) {
            percentUsg = availMemoryUsg / (availMemoryUsg + (0.8f * availMemoryUsg));
        }
        return percentUsg;
    }

    /* storage calculation of in use and total use */
    public static String[] calculateStorageSize(Context context) {
        // Returns two strings, space in use and total space in MB, summed over every distinct path
        // from StorageUtils and getStorageDirectories. The set removes only identical path
        // strings, so two different paths that reach the same volume are each counted.
        List<StorageUtils.StorageInfo> list = StorageUtils.getStorageList();
        String[] paths = getStorageDirectories();
        Set<String> set = new HashSet<String>();

        for (StorageUtils.StorageInfo stInfo : list) {
            set.add(stInfo.path);
        }
        for (int i = 0; i < paths.length; i++) {
            set.add(paths[i]);
        }
        Iterator<StorageUtils.StorageInfo> itList = list.iterator();
        double extenalTotal = 0, exteralFree = 0;
        for (Iterator<String> itSet = set.iterator(); itSet.hasNext(); ) {
            String path = itSet.next();
            File f1 = new File(path);
            // Each path's sizes are floored to whole MB before summing; a path that does not exist
            // reports 0 from File and adds nothing.
            int total = (int) ((f1.getTotalSpace()) / 1048576);
            int free = (int) ((f1.getFreeSpace()) / 1048576);
            extenalTotal += total;
            exteralFree += free;
        }
        String StrngFreeExternal = "" + Math.round(exteralFree) + "/"
                + Math.round(extenalTotal) + " MB";
        // Example: volumes of 30000 and 8000 MB with 12000 and 2000 MB free give 38000 - 14000 =
        // 24000 in use out of 38000.
        double inuse = (extenalTotal - exteralFree);
        String inuseText = "MB";

        if (exteralFree >= 1024) {
            exteralFree = exteralFree / 1024;
            inuseText = "GB";
        }

        final String[] progressValue = new String[2];
        // The int cast truncates toward zero.
        progressValue[0] = Integer.toString((int) inuse);
        progressValue[1] = Integer.toString((int) extenalTotal);

        return progressValue;

    }

    
    /**
     * Returns the same merged, deduplicated path set that calculateStorageSize measures, without
     * checking sizes or existence; the HashSet leaves the array order unspecified.
     */
    public static String[] getStoragePath() {
        List<StorageUtils.StorageInfo> list = StorageUtils.getStorageList();
        String[] paths = getStorageDirectories();
        Set<String> set = new HashSet<String>();

        for (StorageUtils.StorageInfo stInfo : list) {
            set.add(stInfo.path);
        }
        for (int i = 0; i < paths.length; i++) {
            set.add(paths[i]);
        }
        Iterator<StorageUtils.StorageInfo> itList = list.iterator();
        ArrayList<String> flist = new ArrayList<String>();
        for (Iterator<String> itSet = set.iterator(); itSet.hasNext(); ) {
            String path = itSet.next();
            flist.add(path);
        }
        String[] patharray = new String[flist.size()];
        patharray = flist.toArray(patharray);

        return patharray;
    }

    
    /** 
    * @return A set of all storage paths 
    */
    public static String[] getStorageDirectories() {
        // A set, so a path named by more than one environment variable appears once.
        Set<String> rv = new HashSet<>();

        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            // Device has physical external storage; use plain paths.
            if (TextUtils.isEmpty(rawExternalStorage)) {
                // With no EXTERNAL_STORAGE variable this fixed default is added without checking
                // that it exists.
                rv.add("/storage/sdcard0");
            } else {
                rv.add(rawExternalStorage);
            }
        } else {
            // Device has emulated storage; external storage paths should have
            // userId burned into them.
            final String rawUserId;
            // Before API 17 no user id is appended.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rawUserId = "";
            } else {
                // The user id is the last folder of the primary external storage path, used only
                // when it parses as an integer: "/storage/emulated/0" yields "0", while a path
                // ending in "sdcard" yields none.
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = DIR_SEPORATOR.split(path);
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            // /storage/emulated/0[1,2,...]
            if (TextUtils.isEmpty(rawUserId)) {
                rv.add(rawEmulatedStorageTarget);
            } else {
                // Example: target "/storage/emulated" and user id "0" give "/storage/emulated/0".
                rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        // Add all secondary storages
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // All Secondary SD-CARDs split into array
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            // File.pathSeparator is ":" on Android, so "/storage/sdcard1:/storage/usbdisk" adds
            // two entries.
            Collections.addAll(rv, rawSecondaryStorages);
        }

        return rv.toArray(new String[rv.size()]);
    }
    


    /* Setting Avenir Light to text views */
    public static void setTypeface(TextView tv, Context ctx) {
        // The font is loaded from assets on every call and nothing is cached, so each call builds
        // a new Typeface.
        Typeface tf = Typeface.createFromAsset(ctx.getResources().getAssets(),
                "AvenirL_light.ttf");
        tv.setTypeface(tf);
    }

    public static void setTypeface(Button btn, Context ctx) {
        // Same loading as for TextView, applied to a Button.
        Typeface tf = Typeface.createFromAsset(ctx.getResources().getAssets(),
                "AvenirL_light.ttf");
        btn.setTypeface(tf);
    }

    public static void setTypefaceHeading(TextView tv, Context ctx) {
        // Same per-call loading as above, with the bold font file.
        Typeface tf = Typeface.createFromAsset(ctx.getResources().getAssets(),
                "Avenir_bold.ttf");
        tv.setTypeface(tf);
    }

    public static void setTypefaceHeading(Button btn, Context ctx) {
        // Bold font for a Button, loaded anew on each call.
        Typeface tf = Typeface.createFromAsset(ctx.getResources().getAssets(),
                "Avenir_bold.ttf");
        btn.setTypeface(tf);
    }

    /**
     * Pairs a TextView with a string; both fields are package-private and set only by the
     * constructor.
     */
    public static class mediator {
        TextView tv;
        String text;

        public mediator(TextView tv, String txt) {
            this.tv = tv;
            this.text = txt;
        }
    }

    /**
     * Starts one Flip3dAnimation from start to end, on view1 when isFirstImage is true and on
     * view2 otherwise, with a DisplayNextView listener that receives the flag and both views.
     */
    public static void applyRotation(View view1,View view2, float start, float end, boolean isFirstImage) {
        // Find the center of image
        final float centerX = view1.getWidth() / 2.0f;
        // The pivot always comes from view1's size, so view2 is turned about view1's centre when
        // it is the one animated.
        final float centerY = view1.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Flip3dAnimation rotation =
                new Flip3dAnimation(start, end, centerX, centerY);
        // Runs 500 ms on an accelerating curve; fill-after keeps the end transform applied once it
        // finishes.
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(isFirstImage,view1,view2));

        if (isFirstImage) {
            view1.startAnimation(rotation);
        } else {
            view2.startAnimation(rotation);
        }
    }

    /**
     * Moves a view vertically from one parent height below its place up to its place, with X
     * unchanged, over 240 ms with acceleration.
     */
    public static Animation inFromRightAnimation1() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +0.0f,
                Animation.RELATIVE_TO_PARENT, +0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, +0.0f);
        inFromRight.setDuration(240);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Moves a view from its place up by one parent height over 240 ms with X fixed; without
     * fill-after the view is drawn at its place again once the animation ends.
     */
    public static Animation outToRightAnimation1() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +0.0f,
                Animation.RELATIVE_TO_PARENT, +0.0f,
                Animation.RELATIVE_TO_PARENT, +0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f);
        outtoLeft.setDuration(240);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void changeLayoutBG(final View view, String fromColor, String toColor,final float limit) {
        // Only the hue changes, at full saturation and value, so the saturation and brightness of
        // both input colors are ignored; Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse.
        final float[] from = new float[3],
                to =   new float[3];


        Color.colorToHSV(Color.parseColor(fromColor), from);
        Color.colorToHSV(Color.parseColor(toColor), to);


        // The color is driven by getAnimatedFraction, which goes from 0 to 1 across the 1000 ms
        // whatever the value range.
        final ValueAnimator anim = ValueAnimator.ofFloat(0, 0.3f);   // animate from 0 to 0.3
        anim.setDuration(1000);                              // for 1000 ms

        final float[] hsv  = {0.0f, 1.0f, 1.0f};            // transition color
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // Transition the hue until the limit is reached
                if(limit > animation.getAnimatedFraction()) {
                    // Hue is interpolated linearly in degrees, not the shortest way round: from 0
                    // to 120 at fraction 0.25 gives 30, and from 350 to 10 passes through 180.
                    hsv[0] = from[0] + (to[0] - from[0])*animation.getAnimatedFraction();
                    view.setBackgroundColor(Color.HSVToColor(hsv));

                }else{
                    // Once the fraction reaches limit the animator stops, so limit 0.5 halts near
                    // the midway hue, a limit above 1 runs to the end, and a limit of 0 or below
                    // never paints.
                    anim.setupEndValues();
                    anim.cancel();
                }

            }
        });
        anim.start();
    }

    /**
     * Walks running processes with the same selection as getApplictions, ends each one that holds
     * private dirty memory, and then runs boostServices. A failure for one process is swallowed
     * and the loop moves on.
     */
    public static void boostApplictions(Context context) {

        ActivityManager act_manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int currentapiVersion = Build.VERSION.SDK_INT;

        List<ActivityManager.RunningAppProcessInfo> runningApp = act_manager
                .getRunningAppProcesses();
        Map<Integer, String> processIdMap = new TreeMap<>();

        PackageManager pm = context.getPackageManager();

        for (ActivityManager.RunningAppProcessInfo runningAppInfo : runningApp) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(
                        runningAppInfo.processName, 0);
                if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    PackageInfo pInfo = pm.getPackageInfo(
                            runningAppInfo.pkgList[0], 0);
                    processIdMap.put(runningAppInfo.pid, runningAppInfo.processName);
                }
                else if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                    PackageInfo pInfo = pm.getPackageInfo(
                            runningAppInfo.pkgList[0], 0);
                    processIdMap.put(runningAppInfo.pid, runningAppInfo.processName);
                }

            } catch (final Exception e) {
                e.getLocalizedMessage();
            }
        }

        Collection<Integer> _hashkeys = processIdMap.keySet();

        for (final Integer key : _hashkeys) {

            try {
                int[] pids = new int[1];
                pids[0] = key;
                final Debug.MemoryInfo[] memInfoArr = act_manager
                        .getProcessMemoryInfo(pids);
                // Here the raw kB figure is tested, so any process with at least 1 kB qualifies,
                // unlike the MB cut-off in getApplictions.
                final int mem = (memInfoArr[0].getTotalPrivateDirty());
                if (mem > 0) {
                    // The process name is passed on as the package name, as in getApplictions.
                    String pkgname = processIdMap.get(pids[0]);
                    pids[0] = 0;

                    // Above API 8 killBackgroundProcesses is used for every package but this
                    // app's, falling back to restartPackage when it throws; on API 8 and below
                    // restartPackage is called directly.
                    if (currentapiVersion > android.os.Build.VERSION_CODES.FROYO) {
                        if (!pkgname.equals(context.getPackageName())) {
                            try {
                                act_manager.killBackgroundProcesses(pkgname);

                            } catch (Exception e) {
                                act_manager.restartPackage(pkgname);
                            }
                        }
                    } else {
                        act_manager.restartPackage(pkgname);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Services are handled after processes, within the same call.
        boostServices(context);
    }

    /* Kill background processes of packages with started services */
    public static void boostServices(Context context) {
        // Groups service candidates by package as getServicesInfo does, but without the
        // getServiceInfo check, and ends each package whose first service process holds private
        // dirty memory. The outer catch ends the whole pass silently on any failure outside the
        // per-package try, while the inner one lets the loop continue past a failing package.
        try {
            final int currentapiVersion = Build.VERSION.SDK_INT;
            Hashtable<String, List<ActivityManager.RunningServiceInfo>> hashtable = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();

            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = context.getPackageManager();
            for (ActivityManager.RunningServiceInfo rsi : am
                    .getRunningServices(Integer.MAX_VALUE)) {
                String pkg = (rsi.service).getPackageName();

                try {
                    if ((rsi.flags & ActivityManager.RunningServiceInfo.FLAG_STARTED) == 1
                            && isFiltered(rsi.service.getPackageName()))
                        if ((hashtable.get(rsi.service.getPackageName())) == null) {
                            List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
                            list.add(rsi);
                            hashtable.put(rsi.service.getPackageName(), list);
                        } else {
                            hashtable.get(rsi.service.getPackageName()).add(rsi);
                        }

                } catch (Exception e) {
                }
            }


            int i=0;

            for (String key :
                    hashtable.size() > 0 ? hashtable.keySet() : new ArrayList<String>()) {
                try {
                    final String key1 = key;
                    List<ActivityManager.RunningServiceInfo> value = hashtable.get(key);
                    int[] pids = new int[1];
                    // Only the first service's pid is measured; other processes of the same
                    // package do not affect the decision.
                    pids[0] = value.get(0).pid;
                    final Debug.MemoryInfo[] memInfoArr = am.getProcessMemoryInfo(pids);
                    final int mem = (memInfoArr[0].getTotalPrivateDirty());
                    if (mem > 0) {
                        String pkgname = key1;
                        final ActivityManager act_manager = am;
                        pids[0] = 0;

                        // Same version split as in boostApplictions.
                        if (currentapiVersion > Build.VERSION_CODES.FROYO) {
                            if (!pkgname.equals(context.getPackageName())) {
                                try {
                                    act_manager.killBackgroundProcesses(pkgname);

                                } catch (Exception e) {
                                    act_manager.restartPackage(pkgname);
                                }
                            }
                        } else {
                            act_manager.restartPackage(pkgname);
                        }
                    }
                    pids[0] = 0;
                }catch (Exception e){

                }i++;
            }
            hashtable.clear();
        }catch (Exception e){
        }
    }
}
