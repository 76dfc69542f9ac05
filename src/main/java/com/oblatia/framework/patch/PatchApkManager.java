/*
 * Manages hot-fix patches applied through Tinker. A patch is downloaded into a patch-tmp folder
 * under the app's files directory, then moved to patch-tinker/patch_signed.zip after that folder
 * is emptied, and recorded per app version and patch id in PatchValidStore. loadPatches hands
 * every file in patch-tinker to Tinker, and clearPatch makes Tinker clean its state and deletes
 * those files. init must run before fetchPatch, needsDownload or tryUpdatePatch, because they use
 * the store it creates.
 */
package com.oblatia.framework.patch;

import android.content.Context;

import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/**
 * 增量升级补丁管理器
 */
public class PatchApkManager {


	private static final String logTag = "PatchApkManager";

	/**
	 * Folder under getFilesDir() that holds the patch handed to Tinker; it begins with a slash
	 * because it is joined to the directory path as a plain string.
	 */
	private static final String tinkerDirName = "/patch-tinker/";

	private PatchValidStore patchStore;

	static class PatchApkManagerHolder{
		static PatchApkManager instance = new PatchApkManager();
	}

	public static PatchApkManager getInstance(){
		return PatchApkManagerHolder.instance;
	}

	private PatchApkManager() {}

	public void init(Context context) {
		patchStore = new PatchValidStore(context);
	}

	public void reset(){}


	/**
	 * 加载所有未被删除的补丁
	 *
	 */
	public void loadPatches(Context context){
		// Any failure here, including a folder that cannot be listed, is only logged, so the
		// caller continues without patches.
		try {

			File fileFolder = new File(context.getFilesDir()+tinkerDirName);
			if(fileFolder.exists()){
				File[] patchFiles =fileFolder.listFiles();
				LogUtil.i(logTag,"jspatch patch folder size: "+patchFiles.length);
			    for(int i = 0; i< patchFiles.length; i++){
			    	File  patchFile = patchFiles[i];
					if (patchFile.exists()) {
						//加载应用热补丁
						TinkerInstaller.onReceiveUpgradePatch(context, patchFile.getAbsolutePath());
						LogUtil.i(logTag,"加载应用热补丁:"+patchFile.getAbsolutePath());
					}
				}
			}else{
				LogUtil.i(logTag,"jspatch patch folder no exist");
			}
		} catch (Exception e) {
			LogUtil.e(logTag, "", e);
		}

	}

    /**
     * ConfigStore key under which the URL of the patch about to be downloaded is saved.
     */
    public static final String patchUrlKey="patch_url";

	/**
	 * 下载增量补丁包，并返回补丁文件
	 *
	 * @return 补丁文件，如果补丁下载失败则返回null
	 */
	@Deprecated
	private File downloadPatchFile(Context context, PatchInfo info) throws Throwable {
		if(info == null){
			return null;
		}
		String baseUrl="/patch-tmp/";
		try {
			// Downloads into the patch-tmp folder, whose path is passed as the second argument.
			File tinkFile = patchStore.fetchFile(info.url,context.getFilesDir() + baseUrl);

			if (tinkFile == null) {
				LogUtil.e(logTag, "下载热补丁失败");
				return null;
			}else{

				baseUrl="/patch-tinker/";
				String format = "patch_signed.zip";

				File fileFolder = new File(context.getFilesDir()+baseUrl);
				if(fileFolder.exists()){
					File[] patchFiles =fileFolder.listFiles();
				    for(int i = 0; i< patchFiles.length; i++){
				    	File  patchFile = patchFiles[i];
						if (patchFile.exists()) {
							String removeFile = patchFile.getAbsolutePath();
							if(patchFile.delete()){
								LogUtil.e(logTag, "清空以前的热补丁文件:"+removeFile);
							}
						}
					}
				}

				//如果是一个补钉包，就直接把源补钉重命名
				File patchFile = new File(context.getFilesDir()+baseUrl);
				if(!patchFile.exists())
					patchFile.mkdir();
				File patchSignedFile = new File(context.getFilesDir()+baseUrl+format);
				if(patchSignedFile.exists()){
					patchSignedFile.delete();
				}else{
					patchSignedFile.createNewFile();
				}

				FileUtils.copyFile(tinkFile, patchSignedFile);
				LogUtil.i(logTag, "重命名补丁成功:"+tinkFile.getAbsolutePath()+"--->"+patchSignedFile.getAbsolutePath());
				tinkFile.delete();
				return patchSignedFile;
			}
		} catch (Exception e) {
			LogUtil.i(e.getLocalizedMessage());
			return null;
		}
	}

    /**
     * Returns the new patch_signed.zip in patch-tinker, or null when file is null or any step
     * throws. The source file is deleted after copying, so only one copy of the patch remains.
     */
    private File moveToPatchFile(Context context, File file){
		try {
			if (file == null) {
				LogUtil.e(logTag, "下载热补丁失败");
				return null;
			}else{

				String baseUrl="/patch-tinker/";
				String format = "patch_signed.zip";

				// Every file already in the folder is removed, so the next loadPatches sees only
				// this patch.
				File fileFolder = new File(context.getFilesDir()+baseUrl);
				if(fileFolder.exists()){
					File[] files = fileFolder.listFiles();
				    for(int i = 0; i< files.length; i++){
				    	File patchFile = files[i];
						if (patchFile.exists()) {
							String removeFile = patchFile.getAbsolutePath();
							if(patchFile.delete()){
								LogUtil.e(logTag, "清空以前的热补丁文件:"+removeFile);
							}
						}
					}
				}

				//如果是一个补钉包，就直接把源补钉重命名
				File patchFile = new File(context.getFilesDir()+baseUrl);
				if(!patchFile.exists())
					patchFile.mkdir();
				File patchSignedFile = new File(context.getFilesDir()+baseUrl+format);
				// An existing target is deleted and a missing one is created; the copy below then
				// writes the content.
				if(patchSignedFile.exists()){
					patchSignedFile.delete();
				}else{
					patchSignedFile.createNewFile();
				}

				FileUtils.copyFile(file, patchSignedFile);
				LogUtil.i(logTag, "重命名补丁成功:"+file.getAbsolutePath()+"--->"+patchSignedFile.getAbsolutePath());
				file.delete();
				return patchSignedFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
    
    
    /**
     * Calls the callback once on each path. It passes false for a null context or info, a download
     * error or a failed move. It passes true when needsDownload reports nothing to fetch, or after
     * the patch is moved and marked. After a download, the result is delivered from inside the
     * TaskRunner task.
     */
    public void fetchPatch(final Context context, final PatchInfo patchInfo, final PatchCallback callback){
    	if(context == null || patchInfo == null){
    		if(callback != null) callback.onResult(false);
    		return;
    	}else{
    		
    		boolean mayNeed = needsDownload(patchInfo);

			LogUtil.i(logTag, " 是否需要下载补丁: " + mayNeed);
			if(!mayNeed){
				if (callback != null) {
					callback.onResult(true);
				}
				return;
			}
			
			// The URL is saved before the download starts, so it is kept even when the download
			// later fails.
			ConfigStore.put(patchUrlKey,patchInfo.url, context);

    		DownloadManager.getInstance(context).startDownloadAuto(patchInfo.url,"",context.getFilesDir() + "/patch-tmp/",true,new DownloadCallback(){
    			@Override
    			public void onFinish(final File file) {
    				super.onFinish(file);
    				TaskRunner.execute(context, new TaskRunner.TaskCallback() {
						@Override
						public void onFinish(Object result) {

						}

						@Override
						public Object onExcute() {
                            // The patch is marked only after a successful move, so a failed move
                            // lets a later fetch try again.
                            File tinkFile = moveToPatchFile(context, file);
							if(tinkFile!=null) {
								LogUtil.i(logTag, "下载补丁成功:" + tinkFile.getAbsolutePath());
								//更新本地补丁
                                patchStore.markValid(patchInfo.appVersion,patchInfo.patchId);
    							if(callback!=null)callback.onResult(true);
							}else{
								if(callback!=null)callback.onResult(false);
							}
							return null;
						}
					});
    			}
    			@Override
    			public void onError(String error) {
    				super.onError(error);
    				if(callback!=null)callback.onResult(false);
    			}
    		});
    	}
    }


	/**
	 * Blocking form of fetchPatch. It returns true when no download is needed or when the patch
	 * was downloaded, moved and marked, and false when downloadPatchFile returns null. A null info
	 * makes needsDownload false, so that case returns true.
	 */
	@Deprecated
	public boolean tryUpdatePatch(Context context, PatchInfo patchInfo) throws Throwable{

		boolean mayNeed = needsDownload(patchInfo);
		LogUtil.i(logTag, " 是否需要下载补丁: " + mayNeed);
		if(!mayNeed){
			return true;
		}
		ConfigStore.put(patchUrlKey,patchInfo.url, context);

		File tinkFile = downloadPatchFile(context,  patchInfo);
		if(tinkFile==null)
			return false;
		LogUtil.i(logTag, "下载补丁成功:" + tinkFile.getAbsolutePath());


		//更新本地补丁
		patchStore.markValid(patchInfo.appVersion,patchInfo.patchId);


        return true;
	}

	/**
	 * True only when info has a non-empty appVersion and url and its patch id is not yet marked
	 * for that version. For example, after markValid("2.1","7"), info with those values gives
	 * false.
	 */
	public boolean needsDownload(PatchInfo info){
		return patchStore.isPatchValid(info);
	}
    //删除所有补丁的方法
	public void clearPatch(Context context){
		try {
			LogUtil.i(logTag, "clearPatch");
			// Tinker's own patch state is cleaned first, then the stored files are deleted, so
			// loadPatches has nothing to apply afterward.
			TinkerInstaller.cleanPatch(context);
			File[] files = new File(context.getFilesDir()+tinkerDirName).listFiles();
			if(files != null){
				for(File patchFile : files){
					patchFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


}
