/*
 * Runs as a started service whose single Timer fires every ten seconds and decides, by a tick
 * count and by reminder switches read from AppSharedPrefs, which device checks to run on each
 * tick. Memory and storage checks compare percentages against fixed limits directly on the timer
 * thread. Junk and background-app checks run as LoadApplications tasks that share the service's
 * fields, chiefly the running total memoryactualClean. The junk check chains process codes 0, 1, 2
 * and 3, each task starting the next from onPostExecute. Every positive check ends in
 * BuildNotification, which posts a notification that opens a cleaning screen.
 */
package app.phone.speedboosterpro;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import app.phone.speedboosterpro.util.AppSharedPrefs;
import app.phone.speedboosterpro.util.Utility;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Started service that polls device state on a Timer and posts reminder notifications; the
 * isAppRunning flag is set in onCreate and cleared in onDestroy.
 */
public class AppNotificationService extends Service {
	// Member variables
	private Timer notificationTimer;
	private TimerTask task;
	/**
	 * Counts timer ticks of ten seconds each and is never reset, so the modulo tests below pick
	 * the period of each check.
	 */
	private int tickCounter = 0;
	public static boolean isAppRunning = false;
	/**
	 * Hold the latest readings from Utility; the percentage in checkCPUTemp assumes both come in
	 * the same unit.
	 */
	private float ram_mem,total;
	
	private AppSharedPrefs app_prefs;
	private PackageManager packageManager = null;
	/**
	 * Filled by findApkFiles and read by compareApksWithInstalled; a process-3 task creates it in
	 * onPreExecute.
	 */
	private List<String> apkList = null;
	/**
	 * Installed non-system apps with their version names, which compareApksWithInstalled matches
	 * apk archives against.
	 */
	private List<app_model> templist = null;
	
	 String size = null;
	 /**
	  * Written by the package-stats callback in getAllpackageSize and reset to 0 before each app.
	  */
	 long packageSize = 0;
	 
	 /**
	  * Keep the last parsed storage figures, so a null result from Utility leaves the previous
	  * values in place.
	  */
	 public int storageUsed;
	 public int storageTotal;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered, so the service only runs when started.
		return null;
	}

	@Override
	public void onCreate() {
		packageManager = getPackageManager();
		this.app_prefs = new AppSharedPrefs(this.getApplicationContext());
		// The task must exist before scheduling, because scheduleNotificationTimer hands this.task
		// to the Timer.
		CreateTask();
		scheduleNotificationTimer();
		isAppRunning = true;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Stops all future ticks; a tick already running is allowed to finish.
		notificationTimer.cancel();
		isAppRunning = false;
		super.onDestroy();
	}

	private void CreateTask() {
		this.task = new TimerTask() {
			@Override
			public void run() {
				// With a 10 s period, 360 ticks are one hour for the junk check and 30 ticks are
				// five minutes for the boost check. The memory and space checks run on every tick.
				tickCounter++;
				if (tickCounter % 360 == 0 && app_prefs.getBooleanValueOnPrefs(app_prefs.JUNK_REMINDER_ENABLE)) {
					checkJunk();
				}
				if (tickCounter % 30 == 0 && app_prefs.getBooleanValueOnPrefs(app_prefs.TASK_REMINDER_ENABLE)) {
					checkPhoneBoost();
				}
				if (app_prefs.getBooleanValueOnPrefs(app_prefs.CPU_REMINDER_ENABLE)) {
					checkCPUTemp();
				}
				if (app_prefs.getBooleanValueOnPrefs(app_prefs.LOW_SPACE_REMINDER_ENABLE)) {
					checkLowSpace();
				}
			}
		};
	}
	

	protected void checkCPUTemp() {
		// Example: with total 4000 and used 3400, 3400 * 100 / 4000 = 85, which reaches the limit
		// and posts the CPU notification.
		total = Utility.getTotalMemoryInfo();
		ram_mem = Utility.fetchRam(AppNotificationService.this);
		if (ram_mem * 100f / total >= 85f) {
			showNotificationForCPUCool();
		}
	}
	

	protected void checkLowSpace() {
		// Utility returns used and total as decimal strings, index 0 and index 1; Integer.parseInt
		// throws on any other text.
		String[] arr = Utility.calculateStorageSize(AppNotificationService.this);
		if (arr != null) {
			storageUsed = Integer.parseInt(arr[0]);
			storageTotal = Integer.parseInt(arr[1]);
		}

		// Example: 57 used of 60 total gives 95 percent and triggers the low-space notification,
		// while 56 of 60 gives about 93.3 and does not.
		if ((storageUsed * 100f / storageTotal) >= 95f) {
			showNotificationForLowSpace();
		}
	}

	protected void checkPhoneBoost() {
		// Process 4 only sums background app memory; its onPostExecute decides whether to notify.
		new LoadApplications(AppNotificationService.this,4).execute();
	}

	protected void checkJunk() {
		// Process 0 starts the junk chain 0 to 1 to 2 to 3, with the junk threshold tested after
		// steps 2 and 3.
		new LoadApplications(AppNotificationService.this, 0).execute();
	}

	private void scheduleNotificationTimer() {
		if (this.notificationTimer != null) {
			this.notificationTimer.cancel();
		}
		this.notificationTimer = new Timer();
		// First tick after one second, then one every 10000 ms.
		this.notificationTimer.schedule(this.task, 1000, 1000 * 10L);
	}

	/**
	 * Running size in KB shared by sizeOfFolder's recursion; callers must set it to 0 before
	 * measuring a new folder.
	 */
	long sizeofDir = 0;

	/**
	 * Recursive calls add into sizeofDir instead of returning totals. Integer division per file
	 * means files under 1024 bytes add nothing: 3000 and 500 bytes give 2 + 0 = 2. Any exception
	 * is swallowed and the partial total is returned.
	 */
	public long sizeOfFolder(File firstFile) {
		try {
		    if (firstFile.listFiles() != null && firstFile.listFiles().length > 0) {
		        File[] flist = firstFile.listFiles();
		        for (File f : flist) {
		            if (f.isDirectory()) {
		            	sizeOfFolder(f);
		            } else {
		            	sizeofDir += (f.length() / 1024);
		            }
		        }
		    }
	        
		} catch (Exception e) {

		}
		return sizeofDir;
	}

	/**
	 * Adds the absolute path of every file whose name ends in ".apk", a case-sensitive test,
	 * anywhere under root; apkList must already be non-null or the catch swallows the failure.
	 */
	public void findApkFiles(File root) {
		try {
	        //noinspection ConstantConditions
	        if(root.listFiles() != null && root.listFiles().length > 0){
	            File[] flist = root.listFiles();
	            for(File f : flist){
	                if(f.isDirectory()){
	                    findApkFiles(f);
	                }else{
	                	if (f.getName().endsWith(".apk")) {
							apkList.add(f.getAbsolutePath());
						}
	                }
	            }
	        }
		} catch (Exception e) {

		}
        
    }

	/* Cache Cleaning */

	private class CachePackageDataObserver extends IPackageDataObserver.Stub {
		/**
		 * The result of a cache removal is ignored.
		 */
		public void onRemoveCompleted(final String packageName,
				final boolean succeeded) {

		}
	}

	private CachePackageDataObserver mClearCacheObserver;

	public interface IDataStatus {
		void onStatusListner(String status);
	}
	
	public void showNotificationForClearJunk() {
		// Notification ids are fixed per kind, so a repeat of the same reminder replaces the one
		// already shown instead of stacking.
		BuildNotification("Junk Cleaner", "Suggested junk files limit crossed, its time to clean junk", R.drawable.icon_pro, 181818, 0);
	}
	
	public void showNotificationForPhoneBoost() {
		BuildNotification("Phone Cleaner", "Apps using too much memory, its time to phone boost", R.drawable.icon_pro, 282828, 1);
	}
	
	public void showNotificationForCPUCool() {
		BuildNotification("CPU Cooler", "Warning !!! Too many apps running in background, its time to Phone boost.", R.drawable.icon_pro, 383838, 2);
	}
	
	public void showNotificationForLowSpace() {
		BuildNotification("Low Space", "Warning !!! Device space is too low its time to clean Junk", R.drawable.icon_pro, 484848, 0);
	}
	
	
	/**
	 * The type chooses the screen opened on tap: 1 and 2 open PhoneBoostActivity, 0 and 3 open
	 * MemoryBoostActivity.
	 */
	private void BuildNotification(String title, String description, int logo, int not_id, int type) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(logo)
				.setContentTitle(title)
				.setContentText(description)
				.setAutoCancel(true); // Remove after click
		int NOTIFICATION_ID = not_id;
	
		//type 0 or 3 for junk, 1 or 2 for phoneboost
		Intent targetIntent = null;
		if (type == 1 || type == 2) {
			targetIntent = new Intent(this, PhoneBoostActivity.class);
		} else if(type == 0 || type == 3){
			targetIntent = new Intent(this, MemoryBoostActivity.class);
		}
		
		// Request code 0 is shared by all reminders; FLAG_UPDATE_CURRENT refreshes an existing
		// matching PendingIntent rather than creating a duplicate.
		PendingIntent contentIntent = PendingIntent.getActivity(
				AppNotificationService.this, 0, targetIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		builder.setContentIntent(contentIntent);
		NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				
		Notification notif = builder.build();
		// Assigning flags replaces what the builder set, which is why auto-cancel is repeated
		// here; ongoing and insistent are added on top.
		notif.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_INSISTENT;
				
		nManager.notify(NOTIFICATION_ID, notif);
			
	}
	
	/**
	 * memoryactualClean is the junk total in MB and is shared across the chained tasks; process 0
	 * zeroes it at the start of each chain.
	 */
	private float memoryactualClean = 0, cacheClean = 0,
			systemCache = 0, emptyFolderclean = 0 ,obsapkclean = 0;

	/**
	 * Sum of getMemory over the apps found by a process-4 task.
	 */
	private   long memoryClean = 0;
	
	
	/**
	 * The process code picks the job: 0 app cache folders, 1 package cache sizes, 2 empty folders,
	 * 3 obsolete apks, 4 background apps.
	 */
	class LoadApplications extends AsyncTask<Void, String, Void> {
		private List<AppDetail> listApp;
		private ProgressDialog progress = null;
		private int process = 0, i = 10;
		private Context context;
	
		public LoadApplications(Context context, int process) {
			this.process = process;
			this.context = context;
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			
			switch (process) {
			case 0:
					memoryactualClean = 0;
					// Type 0 sums each launchable app's Android/data cache folder on every storage
					// root.
					checkForLaunchIntent(
							packageManager
									.getInstalledApplications(PackageManager.GET_ACTIVITIES),0);
					break;
				case 1:
					getAllpackageSize();
					break;
				case 2:
					 
					int j = 0;
					String[] farray = Utility.getStoragePath();
					for (j = 0; j < farray.length; j++) {
						addToEmptyDir(new File(farray[j]));
					}
					
					break;
				case 3:
					if (templist != null) {
						templist.clear();
					}
					// Rebuilt on each run so installed versions from an earlier run are not
					// matched again.
					templist = new ArrayList<app_model>();
					checkForLaunchIntent(
							packageManager
							.getInstalledApplications(PackageManager.GET_META_DATA), 1);
					//-----------------------------
					//this for Obsolete apk files
					//----------------------------
					int h = 0;
					String[] farray1 = Utility.getStoragePath();
					for (h = 0; h < farray1.length; h++) {
						// apkList was created in onPreExecute for this process, before
						// doInBackground starts.
						findApkFiles(new File(farray1[h]));
					}
					compareApksWithInstalled();
					break;
					//select background process in phone booster
				case 4:
					if(listApp != null)
						listApp.clear();
					 
					listApp = new Vector<AppDetail>();
					 
					ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
					ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					activityManager.getMemoryInfo(mi);
 
				// Up to Lollipop apps are listed through Utility.getApplictions; later versions
				// use Utility.getServicesInfo.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
					listApp = Utility.getApplictions(
							 AppNotificationService.this);
				} else {
					listApp = Utility
							.getServicesInfo(
									 AppNotificationService.this);
				 
				}
				break;
			default:
				break;
			}
			return null;
		}
	
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
		@Override
		protected void onPostExecute(Void result) {
			
			switch (process) {
			case 0:
				// Each step starts the next only after its own work ends, so the steps run one
				// after another and all add to the same memoryactualClean.
				new LoadApplications(context, 1).execute();
				break;
			case 1:
				new LoadApplications(context, 2).execute();
				break;
			case 2:
				new LoadApplications(context,3).execute();
				// falls through to the junk check
			case 3:
				// The limit is 10 on a total kept mostly in MB, so about 10 MB of junk is needed
				// to notify.
				if (memoryactualClean >= 10) {
					showNotificationForClearJunk();
				}
			break;
			case 4:
				memoryClean = 0;
				// Runs after doInBackground has replaced listApp, so the list read here is the one
				// just loaded.
				for (int i = 0; i < listApp.size(); i++) {
					AppDetail app = listApp.get(i);
					memoryClean += app.getMemory();
				}
				if (memoryClean >= 10) {
					showNotificationForPhoneBoost();
				}
				break;
			default:
				break;
			}
	
			super.onPostExecute(result);
		}
	
		@Override
		protected void onPreExecute() {
			
			switch (process) {
			case 3:
				// Must run before doInBackground because findApkFiles appends to this list without
				// creating it.
				apkList = new ArrayList<String>();
				break;
			
			default:
				break;
			}
	
			super.onPreExecute();
		}
	
		@Override
		protected void onProgressUpdate(String... values) {
			
			super.onProgressUpdate(values);
		}
	
		/**
		 * Linear hue interpolation: start hue 0, end hue 120 and fraction 0.5 give 60. Saturation
		 * and value are fixed at 0.7, and mResult is overwritten.
		 */
		public void HueSetOfLayout(float fractionComplete, View mView,
				float[] start, float[] end, float[] mResult) {
			// Interpolate the hue between start and end
			float hue = start[0] + (end[0] - start[0]) * fractionComplete;
	
			// Change the hue value of the layout
			mResult[0] = hue;
			// Set brightness and saturation
			mResult[1] = 0.7f;
			mResult[2] = 0.7f;
			mView.setBackgroundColor(Color.HSVToColor(mResult));
		}
	
	
		/**
		 * Type 0 adds each launchable app's Android/data cache size under every storage root. Type
		 * 1 fills templist for compareApksWithInstalled.
		 */
		protected void checkForLaunchIntent(  List<ApplicationInfo> list, int type) {
			// Loops over storage roots first, then over apps, so an app with cache folders on two
			// roots is counted once per root.
			if (type == 0) {
				String[] farray2 = Utility.getStoragePath();
				int j2,i2 = 0;
				for (j2 = 0; j2 < farray2.length; j2++) {
					for (ApplicationInfo info : list) {
						try {
							if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
									File	newpath = new File(
											farray2[j2]
													+ "/Android/data/"
													+ info.packageName + "/cache");
									if(newpath.exists()){
										if (newpath.listFiles().length > 0f) {
											// Reset required because sizeOfFolder adds into the
											// shared field.
											sizeofDir = 0;
											if (sizeOfFolder(newpath) > 0l) {
												app_model app = new app_model();
												
												app.setApp_id(String.valueOf(info.uid));
												app.setIcon(info
														.loadIcon(packageManager));
												app.setApp_name(info
														.loadLabel(packageManager)
														.toString());
												app.setApp_package_name(info.packageName);
												long s = sizeofDir;
												app.setApp_mem(s);
												// s is in KB, and integer division to MB happens
												// before the float add: 5000 KB adds 4, and any
												// folder under 1024 KB adds 0.
												memoryactualClean += s / 1024l;
												app.setApp_Path(newpath.getAbsolutePath());
												app.setSelected(true);
												i2++;
											}
										}
									}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				int i2 = 0;
				for (ApplicationInfo info : list) {
					try {
						// Only launchable apps that are neither system apps nor updated system
						// apps are collected.
						if (packageManager
								.getLaunchIntentForPackage(info.packageName) != null
								&& (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
							PackageInfo pInfo;
							
							sizeofDir = 0;
							pInfo = getPackageManager()
									.getPackageInfo(
											info.packageName,
											0);
							
			
							String version = pInfo.versionName;
							app_model app = new app_model();
							
							// The version name goes into app_id because compareApksWithInstalled
							// compares apk versions against getApp_id().
							app.setApp_id(String.valueOf(version));
							app.setIcon(info
									.loadIcon(packageManager));
							app.setApp_name(info
									.loadLabel(packageManager)
									.toString());
							app.setApp_package_name(info.packageName);
							app.setSelected(true);
							templist.add(app);
							i2++;
						}
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
	
			}
	
		}
	
	/**
	 * Returns true once the loop reaches the last index and false for a null or empty list; each
	 * app's exceptions are printed and the loop continues.
	 */
	private   boolean getAllpackageSize() 
		{ 
			 List<ApplicationInfo> list_app = packageManager.getInstalledApplications(
						PackageManager.GET_META_DATA); 
			 if(list_app!=null)
			 {
		
			for(int i =0; i<list_app.size(); i++)
		    {
		    	ApplicationInfo applicationInfo = list_app.get(i);
		    	
		    	size = null;
				packageSize = 0;
				PackageManager pm = getPackageManager();
				try {
					app_model app = new app_model();
					
					app.setApp_id(String.valueOf(applicationInfo.processName));
					app.setIcon(applicationInfo
							.loadIcon(packageManager));
					app.setApp_name(applicationInfo
							.loadLabel(packageManager)
							.toString());
					app.setApp_package_name(applicationInfo.packageName);

					// hidden API, reached through reflection
					Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
					// The observer runs whenever the package manager reports back, adding that
					// app's cache size to the shared total.
					getPackageSizeInfo.invoke(pm, applicationInfo.packageName, new IPackageStatsObserver.Stub() {
						public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException 
						{ 
							if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								packageSize = pStats.cacheSize;
							} else {
								packageSize = pStats.cacheSize;
							}
                                if (packageSize > 0l) {              //here Size calculate Bytes to MB
                                	// Converts bytes to MB: 3145728 bytes add 3.0.
                                	memoryactualClean += (float) packageSize / (1024F * 1024F);
									app.setApp_mem(packageSize); 
									app.setSelected(true);
								}
						} 
					});
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}  
				 // Reached on the last element even when that app threw, so true only means the
				 // loop finished.
				 if(i == list_app.size() - 1)
	    		    {
	    		    	return true;
	    		    }   

		    	
		    }	 
				 
		    
		    return false;
		    
		    	
		    }else{
		    	return false;
		    }
		}
	
		
		    // recursively collects empty folders and adds their size to the junk total
		    public void addToEmptyDir(File file) {
		    	 try {
				        //noinspection ConstantConditions
				        if(file.listFiles() != null){
				            // Directories with children are searched deeper; only directories with
				            // no entries at all are recorded.
				            if (file.listFiles().length > 0) {
					            File[] flist = file.listFiles();
					            for(File f : flist){
					                if(f.isDirectory()){
					                	addToEmptyDir(f);
					                }
					            } 
					        
					        } else {
					        	File focus = file;

						        // listFiles is non-null only for a readable directory, which
						        // excludes plain files and unreadable paths.
						        if (focus.isDirectory() && focus.listFiles() != null) {
						        	app_model app = new app_model();
						        	app.setApp_name(focus.getName());
						        	app.setApp_Path(focus.getAbsolutePath());
						        	app.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
						        	app.setApp_mem(focus.length());
						        	app.setApp_id("-111");
						        	// Java leaves File.length of a directory unspecified, so the
						        	// amount added depends on the filesystem; a reported 4096 adds
						        	// about 0.0039 MB.
						        	memoryactualClean+=((float)  focus.length()/(1024F * 1024F));
						        	
						        	app.setSelected(true);
						        	
						        }
		
					        
					        }
				        }
				        
		    	 }catch (Exception e) {
				}
		       
		    }
			    
		    /**
		     * Reads apkList and templist, so a process-3 task must fill both first, as
		     * doInBackground does.
		     */
		    private void compareApksWithInstalled() {

			String op_PkgName,op_AppName,APKFilePath;
			Drawable op_Icon;
			PackageManager pm = getPackageManager();
			long len;
				
				for (String path : apkList) {
					File aFile = null;
					aFile = new File(path);
					APKFilePath = aFile.getAbsolutePath();
					// Parses the archive's manifest without installing it; flags 0 request no
					// extra sections.
					PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath, 0);
					if (pi == null) {
						// unreadable or broken archive
						continue;
					}
					// point the archive info at the file so icon and label can be loaded
					pi.applicationInfo.sourceDir       = APKFilePath;
					pi.applicationInfo.publicSourceDir = APKFilePath;
					op_PkgName = pi.applicationInfo.packageName;
					op_Icon = pi.applicationInfo.loadIcon(pm); 
					op_AppName = (String) pi.applicationInfo.loadLabel(pm);
					String	Version = pi.versionName; 
					
					app_model app = new app_model();
					app.setApp_name(op_AppName);
					app.setApp_package_name(op_PkgName);
					app.setApp_Path(APKFilePath);
					app.setIcon(op_Icon);
					// Size of the apk file in bytes, used both for the record and for the junk
					// total.
					len = aFile.length();
					app.setApp_mem(len);
					app.setApp_id("-001");
					// an apk whose name and version match an installed app counts as junk
					for (int i = 0; i < templist.size(); i++) {
						// Matching is by label and version name, not by package name. The size is
						// added once per matching entry: a 20971520-byte apk adds 20 MB, enough
						// alone to pass the 10 MB limit.
						if ((op_AppName.equals(templist.get(i).getApp_name())) && (android.text.TextUtils.equals(Version, templist.get(i).getApp_id()))) {
							memoryactualClean += ((float) len / (1024F * 1024F));
							app.setSelected(true);
							app.setApp_id("-002");
						}
					}
				}
		}
	    
	}

}
