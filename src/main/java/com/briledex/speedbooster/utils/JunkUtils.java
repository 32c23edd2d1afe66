/*
 * Finds cache files and folders on storage, groups them by app for display, asks the system to
 * free cache, and reports storage sizes. getGroupItems matches file paths against a map keyed by
 * folder name and builds one JunkChild per match. It then folds children with the same package
 * name into JunkGroup entries that carry summed sizes and app icons. trimCache walks external
 * storage into Android/data, makes a JunkInfo for each entry there, and keeps only those holding a
 * non-empty cache folder, sized recursively. deleteAppCache calls PackageManager through
 * reflection, while the size methods read StatFs figures for the external storage path and the
 * EXTERNAL_STORAGE path.
 */
package com.briledex.speedbooster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;
import com.briledex.speedbooster.ui.feature.junk.model.JunkGroup;
import com.briledex.speedbooster.ui.feature.junk.model.JunkInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JunkUtils 
{
	public static String[] loadPathFiles(String strPath) 
	{
		String[] sRet = null;
		
		List<String> fileItems = new ArrayList<String>();
		
		File f = new File(strPath);
		
		if (!f.exists()) 
			return sRet;
		
		File[] files = f.listFiles(); // array of files in the given folder
		if (files != null && files.length > 0) 
		{
			for (int i = 0; i < files.length; i++) 
			{
				if (files[i].isDirectory()) 
				{
					loadPathFiles(files[i].getPath()); //load the sub folder
				}
			}
		}
		
		return sRet;
	}
	
	/**
	 * Collects the paths of accepted files, recursing into subfolders and flattening their results
	 * into one list in listing order. The filter accepts every directory, so the walk reaches
	 * every folder; a file is kept only when its parent path contains "cache".
	 */
	public static String[] loadPathFiles(String strPath, String[] strExts) 
	{
		String[] sRet = null;
		
		List<String> fileItems = new ArrayList<String>();
		
		File f = new File(strPath);
		
		// A missing path returns null, while an existing folder with nothing accepted returns an
		// empty array.
		if (!f.exists()) 
			return sRet;
		
		File[] files = f.listFiles(getFileExtension(strExts)); // array of files in the given folder
		if (files != null && files.length > 0) 
		{
			for (int i = 0; i < files.length; i++) 
			{
				if (files[i].isDirectory()) 
				{
					String[] children = loadPathFiles(files[i].getPath(), strExts); //load the sub folder
					
					// A child path that no longer exists gives null, which is skipped.
					if (children != null)
					{
						for (int ii = 0; ii < children.length; ii++)
							fileItems.add(children[ii].toString());	
					}
				}
				else
				{
					fileItems.add(files[i].getPath());
				}
			}
		}
		
		sRet = fileItems.toArray(new String[fileItems.size()]);
		
		return sRet;
	}
		

	
	
	// For deal with group and child informations
	public static List<JunkGroup> getGroupItems(Context context, String[] subDummyArray, Map<String, JunkChild> map) 
	{
		// Paths are matched to keys first, then merged by package name, so groups appear in the
		// order their package first occurs among the children.
		List<JunkChild> subItems = sortSubItems(context, subDummyArray, map);
		
		return  sortGroupItems(context, subItems);
	}
	
	/**
	 * A path matches a key when the key is a whole folder name in its absolute path. Output order
	 * follows map key iteration, then array order.
	 */
	private static List<JunkChild> sortSubItems(Context context, String[] subDummyArray, Map<String, JunkChild> map) 
	{
        List<JunkChild> sItems = new ArrayList<JunkChild>();
        
		// A path whose folders match two keys yields two children, one per key, so its size is
		// counted once per matching key.
		for (String key : map.keySet()) 
		{
			for (int i = 0; i < subDummyArray.length; i++) 
			{
				File f = new File(subDummyArray[i]);
				
				// Separators on both sides keep a key from matching part of a name: key "foo"
				// matches /a/foo/b.jpg but not /a/foobar/b.jpg, nor a path ending in /foo.
				if (f.getAbsolutePath().indexOf(File.separator + key + File.separator) != -1) 
				{
					JunkChild sub = new JunkChild();

					sub.groupName = map.get(key).appName;
					sub.appName = f.getName();
					sub.packageName = map.get(key).packageName;
					// The size is this single entry's length, not a recursive total.
					sub.cacheableSize = f.length();
					sub.sizeStr = FormatterUtils.formatFileSize(context, sub.cacheableSize);
					sub.absolutePath = f.getAbsolutePath();
					sub.mimeType = JunkUtils.getMimeType(sub.absolutePath);
					
					if (sub.mimeType != null) 
					{
					}
					
					sItems.add(sub);	
				}
			}
		}				
		
		return sItems;
	}

	private static List<JunkGroup> sortGroupItems(Context context, List<JunkChild> subItems) 
	{
		List<JunkGroup> groupDummyArray = new ArrayList<JunkGroup>();
		JunkGroup group = null;
		
		for (int i = 0; i < subItems.size(); i++) 
		{
			boolean bFind = false;
			
			if (groupDummyArray.size() > 0) // at least one item
			{
				for (int j = 0; j < groupDummyArray.size(); j++) 
				{
					// Children are grouped by package name, not by groupName, so two map entries
					// sharing a package land in one group named after the first child seen.
					if (subItems.get(i).packageName.equals(groupDummyArray.get(j).packageName)) 
					{
						groupDummyArray.get(j).cacheableSize += subItems.get(i).cacheableSize;
						groupDummyArray.get(j).sizeStr = FormatterUtils.formatFileSize(context, groupDummyArray.get(j).cacheableSize);
						groupDummyArray.get(j).subDummyArray.add(subItems.get(i));
						// Merging sets the group back to selected, matching the default given when
						// it was created.
						groupDummyArray.get(j).selected = true;
						
						bFind = true;
						
						break;
					}
				}
			}

			if (!bFind)
			{
				group = new JunkGroup();

				group.packageName = subItems.get(i).packageName;
				group.appName = subItems.get(i).groupName;
				group.cacheableSize += subItems.get(i).cacheableSize;
				// A one-child group gets its size text from the platform Formatter; once a second
				// child merges in, the text is rebuilt with FormatterUtils.
				group.sizeStr = Formatter.formatFileSize(context, group.cacheableSize);
				group.subDummyArray.add(subItems.get(i));
				group.selected = true; 					//set default selection to checked "true"
				
				// A package that is not installed leaves the icon unset, because
				// getAppIconDrawable logs the lookup failure and returns null.
				Drawable icon = getAppIconDrawable(context, group.packageName);
				
				if (icon != null)
					group.icon = icon;				
				
				groupDummyArray.add(group);
			}											
		}				
		
		return groupDummyArray;
	}

	private static Drawable getAppIconDrawable(Context context, String packageName)
	{
		// Null is returned for a null context or an unknown package; flags 0 request no extra
		// ApplicationInfo data.
		Drawable icon = null;
		
		if (context != null)
		{
			PackageManager pm = context.getPackageManager();
			
			try 
			{
		        ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
		        icon = pm.getApplicationIcon(ai);
		    } 
		    catch (final PackageManager.NameNotFoundException e) 
		    {
		    	e.printStackTrace();
		    }
		}
		
		return icon;
	}
	
	public static String getMimeType(String absolutePath){  
        String type = null;  
        String extension = null;
        
        try 
        {
			// The path is URL-encoded before the extension is taken; if that gives no known type,
			// getSubMimeType retries on the raw path.
			extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(absolutePath, "UTF-8"));
		} 
        catch (UnsupportedEncodingException e) 
        {
			e.printStackTrace();
		}

        // An encoding failure leaves extension null and goes straight to the fallback.
        if (extension != null) 
        {  
            MimeTypeMap mime = MimeTypeMap.getSingleton();  
            type = mime.getMimeTypeFromExtension(extension);  
        }  

        if (type == null)
        {
        	type = getSubMimeType(absolutePath);
        }

        return type;  
    }
	
	private static String getSubMimeType(String absolutePath) 
	{
		String type = null;
		String extension = null;
		
		// The last dot anywhere in the path is used, so a dotted folder name can supply the
		// extension when the file name has none: /a.b/c yields "b/c". index > 0 ignores a path
		// whose only dot is its first character.
		int index = absolutePath.lastIndexOf(".");
		if (index > 0) 
		{
			extension = absolutePath.substring(index + 1);
		}
		
        MimeTypeMap mime = MimeTypeMap.getSingleton();  
        
        if (extension != null)
        	type = mime.getMimeTypeFromExtension(extension); 
        
		return type;
	}

	public static FilenameFilter getFileExtension(final String[] filter) 
	{
		FilenameFilter ret = new FilenameFilter() 
		{  
		    @Override  
		    public boolean accept(File dir, String filename) 
		    {  
		    	File file = new File(dir.getPath() + File.separator + filename);
		    	
		        // The test runs on the parent folder path, not the file name, and is case
		        // sensitive: files under /x/webcache/ or /x/cache/y/ pass, while files under
		        // /x/Cache/ do not.
		        return file.isDirectory() || dir.getPath().indexOf("cache") != -1;
		    }  
		};  
		
		return ret;
	}
	
	public static List<JunkInfo> trimCache()
	{
		List<JunkInfo> cacheableItems = null;
		
		try
		{
			cacheableItems = new ArrayList<JunkInfo>();
			
			String sdcard = Environment.getExternalStorageDirectory().toString();
			// Android and then data are found by exact name, one level at a time; if either is
			// missing, the result is null rather than an empty list.
			String data = searchFolder(sdcard, "Android");
			if (data != null)
			{
				data = searchFolder(data, "data");
			}
			if (data != null)
			{
				List<JunkInfo> packageNameList = getCacheableItems(data);
				if (packageNameList != null)
				{
					for (JunkInfo info: packageNameList)
					{
						// Entries without a non-empty cache subfolder come back null and are
						// dropped; kept items point at their cache folder and carry its recursive
						// size.
						info = getCacheFolder(info);
						if (info != null)
						{
							cacheableItems.add(info);
						}
					}
				}
				else
				{
					cacheableItems = null;
				}
			}
			else
			{
				cacheableItems = null;
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a NullPointerException from a folder that lists as null in
			// getCacheableItems, yields null instead of a partial list.
			e.printStackTrace();
			cacheableItems = null;
		}
			
		return cacheableItems;
	}
	
	public static List<JunkInfo> trimCaches()
	{
		List<JunkInfo> cacheableItems = null;
		
		try
		{
			cacheableItems = new ArrayList<JunkInfo>();
			
			String sdcard = Environment.getExternalStorageDirectory().toString();
			
			File dataFolder = new File(sdcard);
			if (dataFolder != null && dataFolder.isDirectory())
			{
				for (File f : dataFolder.listFiles())
				{
					JunkInfo item = new JunkInfo();
					item.packageName = f.getName();
					item.absolutePath = f.getAbsolutePath();
					
					// getCacheFolder updates item in place when it finds a cache folder.
					getCacheFolder(item);
				}				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
			
		return null;
	}
	
	/**
	 * Only the first child named exactly "cache" with at least one entry counts. When none
	 * qualifies, or a folder cannot be listed, null is returned and the item is left unchanged.
	 */
	private static JunkInfo getCacheFolder(JunkInfo item) 
	{
		File dataFolder = new File(item.absolutePath);
		// listFiles returns null for a non-directory, and the combined check below covers that
		// before the loop.
		File[] files = dataFolder.listFiles();
		if (dataFolder != null && dataFolder.isDirectory() && files != null)
		{
			for (File f : files)
			{
				// list() is null for a plain file, so a file named cache never qualifies.
				String[] names = f.list();
				if (f.getName().equals("cache") && names != null && names.length > 0)
				{
					item.cacheableSize = getFolderSize(f);
					// absolutePath is rewritten from the package folder to its cache folder, so
					// callers get the cache path.
					item.absolutePath = dataFolder.getAbsolutePath() + File.separator + f.getName();
					Log.d("getCacheFolder", item.absolutePath);
					return item;
				}
			}			
		}
		
		return null;
	}
	
	private static String searchFolder(String path, String folderName)
	{
		// Returns the parent path joined with folderName for the first exact, case-sensitive
		// match, or null when the path is not a listable directory or has no such child; the match
		// may be a plain file.
		String ret = null;
		
		File dataFolder = new File(path);
		if (dataFolder != null && dataFolder.isDirectory())
		{
			File[] files = dataFolder.listFiles();
			if (files != null)
			{
				for (File f : files)
				{
					if (f.getName().equals(folderName))
					{
						ret = dataFolder.getAbsolutePath() + File.separator + f.getName();
						break;
					}
				}
			}
		}
		
		return ret;
	}
	
	private static List<JunkInfo> getCacheableItems(String path)
	{
		List<JunkInfo> cacheableItems = new ArrayList<JunkInfo>();
		
		File dataFolder = new File(path);
		if (dataFolder != null && dataFolder.isDirectory())
		{
			// Every entry, files included, becomes a JunkInfo named after the entry; a null
			// listing throws here and is caught by trimCache.
			for (File f : dataFolder.listFiles())
			{
				JunkInfo item = new JunkInfo();
				item.packageName = f.getName();
				item.absolutePath = f.getAbsolutePath();
				cacheableItems.add(item);
			}
		}
		else
		{
			cacheableItems = null;
		}
		
		return cacheableItems;
	}
	
	/**
	 * Recursive byte total. Anything that is not a plain file is descended into; a non-directory,
	 * or a folder that cannot be listed, contributes 0.
	 */
	private static long getFolderSize(File dir)
	{
	    long size = 0;
	    File[] files = dir.listFiles();
	    if (dir.isDirectory() && files != null)
	    {
        	for (File file : files)
        	{
        		if (file.isFile())
        		{
        			size += file.length();
        		}
	            else
	            	size += getFolderSize(file);
        	}
	    }
	    
	    return size;
	}
	
	public static void deleteAppCache(Context context) 
	{
        PackageManager pm = context.getPackageManager();
        File path = Environment.getDataDirectory();
        StatFs stats = new StatFs(path.getPath());
        // Casting to long before multiplying avoids int overflow. The request is four times the
        // free data space: 500,000 available blocks of 4096 bytes is 2,048,000,000 bytes, so
        // 8,192,000,000 is requested, more than is already free.
        long availableMemSize = ((long) stats.getAvailableBlocks() * (long) stats.getBlockSize()) * 4;
        
        int count = 0;
        
        // Ask the system several times to free storage through the hidden API
        do
        {
        	// count runs 1, 2, 3 before the loop ends, so the request is sent three times.
        	count ++;
	        ClearCacheObserver clearCacheObserver = new ClearCacheObserver();
	        
	        Method freeApplicationCache = null;
	        
			try 
			{
				// The method is looked up by name on the runtime PackageManager class; if the
				// lookup fails, this pass does nothing.
				freeApplicationCache = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
			} 
			catch (SecurityException e) 
			{
				e.printStackTrace();
			} 
			catch (NoSuchMethodException e) 
			{
				e.printStackTrace();
			}
	        
	        if (freeApplicationCache != null)
	        {
				try 
				{
					// The observer ignores completion, so the loop never waits for one pass to
					// finish before starting the next.
					freeApplicationCache.invoke(pm, availableMemSize, clearCacheObserver);
				} 
				catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				} 
				catch (IllegalAccessException e) 
				{
					e.printStackTrace();
				} 
				catch (InvocationTargetException e) 
				{
					e.printStackTrace();
				}
	        }
        }
        while (count <= 2);
    }
	
    /**
     * Callback object required by freeStorageAndNotify; it discards the result.
     */
    private static class ClearCacheObserver extends IPackageDataObserver.Stub 
    {
        @Override
        public void onRemoveCompleted(final String packageName, final boolean succeeded) throws RemoteException 
        {
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. A null file is ignored, and a directory that cannot be listed keeps its children.
     */
    public static void deleteCacheFolder(File file)
	{
		if (file != null)
		{
			File[] files = file.listFiles();
			if (file.isDirectory() && files != null)
			{
				for (File f : files)
				{
					deleteCacheFolder(f);
				}
			}
			
			// Runs for a plain file and, after recursion, for the emptied directory; a failed
			// delete is ignored.
			file.delete();
		}
	}
    
    public static long getExternalTotalStorageSize()
	{
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		long blockSize = statFs.getBlockSize();
		long totalSize = statFs.getBlockCount() * blockSize;
		
		long secondTotalSize = getSdcardTotalStorageSize();
		
		// The second figure is added unless the two are equal, treating equal totals as one volume
		// measured twice: 32 GB and 64 GB give 96 GB, while 32 GB and 32 GB give 32 GB.
		if (totalSize != secondTotalSize)
			totalSize += secondTotalSize;
		
		return totalSize;
	}
	
	public static long getExternalAvailableStorageSize()
	{
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		long blockSize = statFs.getBlockSize();
		// Available blocks exclude blocks reserved for the system, unlike the free blocks used by
		// getExternalFreeStorageSize.
		long availableSize = statFs.getAvailableBlocks() * blockSize;
		
		return availableSize;
	}
	
	public static long getExternalFreeStorageSize(long totalSize)
	{
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		long blockSize = statFs.getBlockSize();
		long freeSize = statFs.getFreeBlocks() * blockSize;
		
		long secondFreeSize = getSdcardFreeStorageSize();
		
		// The second free figure is added only if the sum fits within totalSize and the two
		// differ: total 96 GB with 10 GB and 20 GB free gives 30 GB, while 10 GB and 10 GB stays
		// 10 GB.
		if (freeSize + secondFreeSize <= totalSize)
		{
			if (freeSize != secondFreeSize)
				freeSize += secondFreeSize;
		}
		
		return freeSize;
	}

	public static long getSdcardTotalStorageSize()
	{
		// An external_sd child of the EXTERNAL_STORAGE directory is measured when it exists,
		// otherwise the directory itself; getSdcardFreeStorageSize makes the same choice, so both
		// figures describe one volume.
		File f = new File(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
		
		StatFs statFs = null;
		
		if (f.exists())
		{
			// External dual sdcard
			statFs = new StatFs(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
		}
		else
		{
			// External sdcard
			statFs = new StatFs(System.getenv("EXTERNAL_STORAGE"));
		}
		
		long blockSize = statFs.getBlockSize();
		long totalSize = statFs.getBlockCount() * blockSize;
		
		return totalSize;
	}
	
	public static long getSdcardFreeStorageSize()
	{
		File f = new File(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
		
		StatFs statFs = null;
		
		if (f.exists())
		{
			// External dual sdcard
			statFs = new StatFs(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
		}
		else
		{
			// External sdcard
			statFs = new StatFs(System.getenv("EXTERNAL_STORAGE"));
		}
		
		long blockSize = statFs.getBlockSize();
		long freeSize = statFs.getFreeBlocks() * blockSize;
		
		return freeSize;
	}
	
	public static JunkGroup createJunkGroupForSystemCache(Map<String, JunkChild> systemCache){
		JunkGroup tempItemCache = null;	
			
		// Returns null for a null or empty map; otherwise it returns a group whose children are
		// the entries of at least 25000 bytes, which may be none.
		if (systemCache != null && systemCache.size() > 0) {
			tempItemCache = new JunkGroup();			
			
			for (String key : systemCache.keySet()) 
			{
				JunkChild child = systemCache.get(key);
				
				// 24999 bytes is left out and 25000 is kept; only subItemsArray is filled here,
				// and the group's other fields are left unset.
				if (child.cacheableSize >= 25000L)	
				{
					tempItemCache.subItemsArray.add(child);						
				}
			}
		}
			
		return tempItemCache;
	}
}
