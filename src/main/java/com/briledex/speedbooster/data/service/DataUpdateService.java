/*
 * Runs as an IntentService and, for each intent, resyncs the provider's app tables with the
 * package manager, ignoring the intent's content. It first writes installed non-system apps that
 * hold the INTERNET permission into the app and game tables. It then writes disabled apps, and
 * enabled system apps not signed like the platform, into the preinstalled-app table. Each pass
 * builds a list of ContentProviderOperations, one update per kept package and then one delete for
 * every row whose package was not kept, and applies the list as one batch under
 * AppProvider.AUTHORITY.
 */
package com.briledex.speedbooster.data.service;

import android.Manifest;
import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.data.AppProvider;
import com.briledex.speedbooster.data.AppTable;
import com.briledex.speedbooster.data.GameTable;
import com.briledex.speedbooster.data.PreInAppTable;
import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * アプリ情報をサービス(非同期処理)更新します。
 */
public class DataUpdateService extends IntentService {
    /**
     * Also serves as the worker thread name through super(TAG).
     */
    private static final String TAG = LogUtils.
            makeLogTag(DataUpdateService.class);

    public DataUpdateService() {
        super(TAG);
    }


    /**
     * IntentServiceから呼び出される非同期処理を行う。
     * アプリからの操作待ちがおきないようデータ更新処理を行う。
     *
     * @param intent IntentService呼び出し引数情報
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	// Batch exceptions are caught inside each method, so a failed first batch still lets the
    	// preinstalled-app pass run.
    	updateAppData();
    	updatePreInAppData();
    	
    }
    
    /**
     * インストール済みアプリ情報を取得し、アプリ情報更新を行う。
     */
    private void updateAppData() {
        final PackageManager packageManager = getPackageManager();
        final List<ApplicationInfo> rowData = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        // An empty or null list returns before any delete is queued, so the existing app and game
        // rows are kept as they are.
        if ((rowData == null) || (rowData.size() == 0))
            return;

        final ContentResolver resolver = getContentResolver();
    	final String whereQuery = AppTable.COLUMN_APP_PACKAGE + " = ?";
    	// Shared by every update operation and never filled in here.
    	final String[] bindValue = new String[1];
    	final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	final List<String> packageNames = new ArrayList<String>();
    	
        for (ApplicationInfo appData : rowData) {
            // インターネットアクセス権限を持たないアプリ、システムディレクトリ格納アプリ、自アプリは除外
        	if(packageManager.checkPermission(Manifest.permission.INTERNET,appData.packageName) != 0 
        			|| appData.publicSourceDir.startsWith("/system/")
        			|| appData.packageName.indexOf(getApplicationContext().getPackageName()) != -1) {
        		// checkPermission returns PERMISSION_GRANTED (0) only when the permission is held,
        		// so any other result skips the app; the name test uses indexOf, so any package
        		// whose name contains this app's package name, such as
        		// com.briledex.speedbooster.x, is skipped too.
        		continue;
        	}

            final AppInfo item = new AppInfo();
            item.uId = appData.uid;
            item.packageName = appData.packageName;
            item.appName = appData.loadLabel(packageManager).toString();
            // Only kept packages are recorded; this list decides which rows the closing deletes
            // leave in place.
            packageNames.add(appData.packageName);
            
        	ContentValues values = AppTable.createValuesForRecord(item);
        	// Upserts by the package in values (AppProvider.update), so a new app gets a row too.
        	operations.add(ContentProviderOperation.newUpdate(AppTable.CONTENT_URI)
					.withValues(values).withSelection(whereQuery, bindValue).build());
        	
        	// Each kept app also gets an update against the game table with the same selection.
        	values = GameTable.createValuesForServiceRecord(item);
			operations.add(ContentProviderOperation.newUpdate(GameTable.CONTENT_URI)
					.withValues(values).withSelection(whereQuery, bindValue).build());
        }
        
        // The names are joined into a quoted SQL list, e.g. ["a","b"] gives app_package_name not
        // in ('a','b'), and the delete is queued after the updates, which applyBatch runs in list
        // order. With no kept packages the clause becomes not in (''), which removes every row
        // with a non-empty package.
        operations.add(ContentProviderOperation.newDelete(AppTable.CONTENT_URI)
				.withSelection(AppTable.COLUMN_APP_PACKAGE +
						" not in ('" + TextUtils.join("','", packageNames) + "')", null)
				.build());
        
        operations.add(ContentProviderOperation.newDelete(GameTable.CONTENT_URI)
				.withSelection(GameTable.COLUMN_APP_PACKAGE +
						" not in ('" + TextUtils.join("','", packageNames) + "')", null)
				.build());
        
        // 実行
		if (operations.size() > 0) {
			try {
				// On failure the exception is only printed; the service does not retry.
				resolver.applyBatch(AppProvider.AUTHORITY, operations);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Preinstallアプリ情報を取得し、アプリ情報更新を行う。
     */
    private void updatePreInAppData() {
        final PackageManager packageManager = getPackageManager();
        final ContentResolver resolver = getContentResolver();
    	final String whereQuery = PreInAppTable.COLUMN_APP_PACKAGE + " = ?";
    	final String[] bindValue = new String[1];
    	final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	final List<String> packageNames = new ArrayList<String>();
    	// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept; the later
    	// lookup with flags 0 throws NameNotFoundException for such entries, which are then
    	// printed and skipped.
    	final int nFlag = PackageManager.GET_SIGNATURES | PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS;
        // Unlike the app pass there is no empty check, so an empty list still queues the delete
        // and clears every row with a non-empty package.
        final List<ApplicationInfo> rowData = packageManager.getInstalledApplications(nFlag);
        ApplicationInfo appinfo = null;
        
        for (ApplicationInfo applicationInfo : rowData) {
        	try {
				// Re-read with flags 0 to get the app's current enabled state.
				appinfo = packageManager.getApplicationInfo(applicationInfo.packageName, 0);
				// Disabled apps are stored as App.TYPE_DISABLE whether or not they are system
				// apps, and continue skips the signature test below.
				if(!appinfo.enabled){
					AppInfo item = new AppInfo();
					item.setApplicationInfo(appinfo, packageManager);
					item.type = App.TYPE_DISABLE;
					item.uId = appinfo.uid;
					item.packageName = appinfo.packageName;
					packageNames.add(appinfo.packageName);
					item.appName = appinfo.loadLabel(packageManager).toString();
					ContentValues values = PreInAppTable.createValuesForRecord(item);
					operations.add(ContentProviderOperation.newUpdate(PreInAppTable.CONTENT_URI)
							.withValues(values).withSelection(whereQuery, bindValue).build());
					continue;
				}
				// Signatures of the platform package "android", fetched again on every pass of the
				// loop.
				final PackageInfo sys = packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
				final PackageInfo pkg = packageManager.getPackageInfo(appinfo.packageName,
						PackageManager.GET_SIGNATURES | PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);
				
				// && binds tighter than ||, so the app is skipped when its first signature equals
				// the platform's, or it lacks FLAG_SYSTEM, or it is this app; only enabled system
				// apps with a different first signature reach the insert below.
				if (pkg != null && pkg.signatures != null && sys.signatures[0].equals(pkg.signatures[0])
						|| (appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
						|| appinfo.packageName.equals(getApplicationContext().getPackageName())) 
					continue;
				
	            final AppInfo item = new AppInfo();
	            item.setApplicationInfo(appinfo, packageManager);
	            // Stored as App.TYPE_ENABLE, which PreInAppTable reads back as enable = true.
	            item.type = App.TYPE_ENABLE;
	            item.uId = appinfo.uid;
	            item.packageName = appinfo.packageName;
	            packageNames.add(appinfo.packageName);
	            item.appName = appinfo.loadLabel(packageManager).toString();
	            ContentValues values = PreInAppTable.createValuesForRecord(item);
				operations.add(ContentProviderOperation.newUpdate(PreInAppTable.CONTENT_URI)
						.withValues(values).withSelection(whereQuery, bindValue).build());
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
        }
        
        // Removes rows for packages not recorded in this pass, for example a system app that no
        // longer lists as installed.
        operations.add(ContentProviderOperation.newDelete(PreInAppTable.CONTENT_URI)
        		.withSelection(PreInAppTable.COLUMN_APP_PACKAGE + " not in ('" + TextUtils.join("','", packageNames) + "')", null)
        		.build());
        
        if (operations.size() > 0) {
			try {
				resolver.applyBatch(AppProvider.AUTHORITY, operations);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
    }
}
