/*
 * Decides whether the update package for the server-supplied version is already cached with the
 * expected MD5, and either installs it directly or downloads it, checks it and then installs it.
 * checkUpdate must run first because it sets dirPath and apkPath, which startDownload and
 * installApk then read. The caller's callback receives (true, 0) on a download error or checksum
 * mismatch, (false, n) as the percentage rises, and (false, 100) once installation has been
 * launched. progress is shared state that is reset at the start of each download.
 */
package app.feature.core.util.map

import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import app.common.base.ext.runSafely
import app.common.base.ext.showToast
import app.common.library.utils.AppContext
import app.common.library.utils.AppResources

import com.autonavi.base.amap.mapcore.tools.GLFileUtil
import com.privovan.shunxin.weather.net.bean.ControlBean

import app.download.core.DownloadListener
import app.download.core.DownloadManager
import app.download.core.DownloadTask

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

object ApkUpdater {
    /** AppUpdateDialog 以 ApkUpdater.instance 取用 */
    val instance: ApkUpdater get() = this

    /**
     * Cache subdirectory named after the app's version name, so packages cached under other
     * version names sit in other folders; set by checkUpdate.
     */
    private var dirPath = ""
    private var apkPath = ""
    /**
     * Highest whole percent reported so far; onProgress reports only when the percentage rises
     * past it, so repeated values are not sent twice.
     */
    var progress = 0

    /**
     * Reads the file in 1024-byte chunks and returns null when the path is not a regular file.
     */
    private fun computeMd5(file: File): String? {
        if (!file.isFile) return null
        val buffer = ByteArray(1024)
        val md5 = MessageDigest.getInstance("MD5")
        val fis = FileInputStream(file)
        var byteCount: Int
        while (fis.read(buffer, 0, 1024).also { byteCount = it } != -1) {
            md5.update(buffer, 0, byteCount)
        }
        fis.close()
        // BigInteger(1, …) treats the digest as positive, and %032x pads it so leading zero bytes
        // survive, e.g. a digest starting with 0x0a gives "0a…".
        return "%032x".format(BigInteger(1, md5.digest()))
    }

    private fun startDownload(control: ControlBean?, func: (Boolean, Int) -> Unit) {
        // Reset so that the first event above 0% is reported for this download.
        progress = 0
        // A null control or update section falls back to default beans, and the URL is taken from
        // them.
        DownloadManager.getInstance()
            .newTask(((control ?: ControlBean()).android_software_update
                ?: ControlBean.AndroidSoftwareUpdateBean()).url)
            .setFilePath(apkPath)
            .setListener(object : DownloadListener() {
                override fun onCancel(task: DownloadTask?) {
                }

                override fun onStart(task: DownloadTask?, totalSize: Int, contentLength: Int) {
                }

                override fun onError(task: DownloadTask?, e: Throwable?) {
                    showToast("下载超时，请重试")
                    func(true, 0)
                }

                override fun onProgress(task: DownloadTask?, downloadSize: Int, totalSize: Int) {
                    // Example: 512 of 2048 bytes gives 25.
                    val percent = (downloadSize / totalSize.toFloat() * 100).toInt()
                    if (percent > progress) {
                        progress = percent
                        func(false, progress)
                    }
                }

                override fun onPause(task: DownloadTask?, totalSize: Int, downloadSize: Int) {
                }

                override fun onComplete(task: DownloadTask?) {
                    val apk = File(apkPath)
                    val expectedMd5 = ((control ?: ControlBean()).android_software_update
                        ?: ControlBean.AndroidSoftwareUpdateBean()).file_md5
                    // A mismatched file is deleted so that the next checkUpdate downloads it again
                    // instead of installing it.
                    if (computeMd5(apk) != expectedMd5) {
                        apk.delete()
                        showToast("下载失败，请重试")
                        func(true, 0)
                        return
                    }
                    installApk()
                    func(false, 100)
                }
            }).start()
    }

    fun installApk() {
        val intent = Intent("android.intent.action.VIEW")
        try {
            // chmod 755 makes the directory traversable and 644 makes the file readable by other
            // users; a failure only prints the stack trace, and installation still goes ahead.
            Runtime.getRuntime().exec("chmod 755 $dirPath").waitFor()
            Runtime.getRuntime().exec("chmod 644 $apkPath").waitFor()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // NEW_TASK lets startActivity be called from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val contentUri = FileProvider.getUriForFile(
                AppContext.context,
                AppContext.context.packageName + ".fileprovider",
                File(apkPath)
            )
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(File(apkPath)),
                "application/vnd.android.package-archive"
            )
        }
        AppContext.context.startActivity(intent)
    }

    fun checkUpdate(control: ControlBean?, func: (Boolean, Int) -> Unit) {
        // Example: update2v "3.1" gives "weather_3.1.apk".
        val pkdName = "weather_${((control ?: ControlBean()).android_software_update
            ?: ControlBean.AndroidSoftwareUpdateBean()).update2v}.apk"
        dirPath =
            GLFileUtil.getCacheDir(AppContext.context).absolutePath + File.separator + AppResources.AppPackageInfo.getVersionName()
        apkPath = "$dirPath${File.separator}$pkdName"

        var find = false
        val file = File(dirPath)
        // mkdir creates only the last level; if that fails, isDirectory is false, the scan is
        // skipped and a download follows.
        if (!file.exists()) {
            file.mkdir()
        }

        if (file.isDirectory) {
            val fileNames: Array<String> = file.list()
            find = fileNames.contains(pkdName)

            // Delete stale packages, and the current one if its checksum does not match
            for (fileName in fileNames) {
                var fileType = ""
                // With no dot, lastIndexOf returns -1 and the whole name becomes the type, so
                // "readme" is not treated as an apk.
                runSafely({
                    fileType = fileName.substring(fileName.lastIndexOf(".") + 1)
                })
                val entryFile = File("$dirPath${File.separator}$fileName")
                if (entryFile.exists() && entryFile.isFile) {
                    if (fileType == "apk") {
                        // Any other .apk file in this directory is removed, while non-apk files
                        // are kept.
                        if (fileName != pkdName) {
                            entryFile.delete()
                        } else {
                            val md5 = computeMd5(entryFile)
                            if (md5 != ((control ?: ControlBean()).android_software_update
                                    ?: ControlBean.AndroidSoftwareUpdateBean()).file_md5
                            ) {
                                entryFile.delete()
                                find = false
                            }
                        }
                    }
                }
            }
        }

        // A verified cached package is installed without any callback; otherwise the callback
        // reports the download.
        if (find) {
            installApk()
        } else {
            startDownload(control, func)
        }
    }
}
