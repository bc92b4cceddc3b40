@file:JvmName("AppUtilKt")

package app.ui.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.ads.listener.AdMarker
import app.core.feature.data.wifi.WifiItem
import app.device.toolkit.CommandResult
import app.launch.IntentLauncher
import app.mock.location.ToastHelper
import app.ralrerel.AppPrefs
import com.google.android.material.snackbar.Snackbar
import com.wenkin.where.R
import okhttp3.OkHttpClient
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale

// App-wide helpers: clipboard, screen sizes, snackbars, files, packages, the shell, small checks.

/** Opens http(s) ad links in the app's own web page when set; null lets ads open the browser. */
@JvmField
var callback: AdMarker? = null

/** The build flavour the ad views send with their requests. */
@JvmField
var adFlavor: String? = null

/** The one OkHttp client every ad view shares, made on first use. */
@JvmField
var adsClient: OkHttpClient? = null

fun copyToClipboard(context: Context, text: CharSequence?) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText(null, text))
}

/** The first item on the clipboard as text, or null when it is empty. */
fun getClipboardText(context: Context): CharSequence? {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = cm.primaryClip
    if (clip == null || clip.itemCount == 0) return null
    return clip.getItemAt(0).coerceToText(context)
}

fun dpToPx(context: Context, dp: Float): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

/** Full display height in pixels, system bars included. */
fun getRealScreenHeight(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    wm.defaultDisplay.getRealMetrics(metrics)
    return metrics.heightPixels
}

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

private var lastClickTime = 0L

/** True when called again within 500 ms of the last call, so the second tap of a double tap is ignored. */
fun isDoubleClick(): Boolean {
    val now = System.currentTimeMillis()
    val elapsed = now - lastClickTime
    lastClickTime = now
    return elapsed in 0L..499L
}

/** A snackbar on the view, not yet shown. */
fun showSnackbar(view: View, text: CharSequence?, duration: Int): Snackbar =
    Snackbar.make(view, text ?: "", duration)

fun createSnackbar(view: View, text: CharSequence?, duration: Int): Snackbar = showSnackbar(view, text, duration)

@JvmName("createSnackbarOn")
fun View.createSnackbar(text: CharSequence?, duration: Int): Snackbar = showSnackbar(this, text, duration)

/**
 * Tells the user the feature is for Pro users, with a Renewal action that opens the renewal page.
 * Without a view it falls back to a toast.
 */
fun showProHint(view: View?, duration: Int) {
    if (view == null) {
        ToastHelper.showNoProAuthorityHint()
        return
    }
    val context = view.context
    showSnackbar(view, context.getString(R.string.hint_pro_only), duration)
        .setAction(context.getString(R.string.drawer_menu_renewal)) {
            IntentLauncher.launch(context.applicationContext, "renewal")
        }
        .show()
}

fun toFileOrNull(path: String?): File? = if (path.isNullOrEmpty()) null else File(path)

/** True when the file exists as a regular file or was created with its parent directories. */
fun createFileIfMissing(file: File?): Boolean {
    if (file == null) return false
    if (file.exists()) return file.isFile
    val parent = file.parentFile
    if (parent != null && !(if (parent.exists()) parent.isDirectory else parent.mkdirs())) return false
    return try {
        file.createNewFile()
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

/** Closes quietly; null is ignored. */
fun call(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

fun isPackageInstalled(context: Context, packageName: String?): Boolean {
    if (packageName.isNullOrEmpty()) return false
    return try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/** The installed version code of the package, or -1 when it is not installed. */
fun getVersionCodeOf(context: Context, packageName: String): Int =
    try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        -1
    }

/**
 * Hands the APK at path to the system installer. From Android 7 the file goes through the
 * FileProvider with authority "<package>.fileprovider" when the manifest declares one.
 */
fun installApk(context: Context, path: String?) {
    val file = toFileOrNull(path) ?: return
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    var uri = Uri.fromFile(file)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try {
            uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Lets the user pick the run mode (root or no-root) and saves it as the "mock_mode" setting.
 * The hook only marks who asked; nothing is called back.
 */
fun showSwitchModeDialog(context: Context, hook: CaptureHook?) {
    val modes = arrayOf(context.getString(R.string.d_switch_mode_root), context.getString(R.string.d_switch_mode_noroot))
    val current = AppPrefs.settings.getMockModeWithDefault(-1)
    AlertDialog.Builder(context)
        .setTitle(R.string.d_switch_mode_title)
        .setSingleChoiceItems(modes, current) { dialog, which ->
            AppPrefs.settings.prefs.edit().putInt("mock_mode", which).apply()
            dialog.dismiss()
        }
        .setNegativeButton(R.string.d_btn_cancel, null)
        .show()
}

/**
 * Runs the command in sh, or in su when root is true, and waits for it. The result holds the
 * exit code (-1 when the shell could not be started) with stdout and stderr.
 */
fun execShell(root: Boolean, command: String): CommandResult {
    val process = try {
        ProcessBuilder(if (root) "su" else "sh").start()
    } catch (e: IOException) {
        return CommandResult(-1, "", e.message ?: e.toString())
    }
    return try {
        process.outputStream.use { out ->
            out.write((command + "\nexit\n").toByteArray())
            out.flush()
        }
        val err = StreamReader(process.errorStream).also { it.start() }
        val success = readAll(process.inputStream)
        val code = process.waitFor()
        err.join()
        CommandResult(code, success, err.text)
    } catch (e: Exception) {
        process.destroy()
        CommandResult(-1, "", e.message ?: e.toString())
    }
}

private fun readAll(input: InputStream): String {
    val buffer = ByteArrayOutputStream()
    input.use { it.copyTo(buffer) }
    return buffer.toString()
}

/** Drains stderr while stdout is read, so neither pipe fills up and blocks the command. */
private class StreamReader(private val input: InputStream) : Thread() {
    @Volatile
    var text: String = ""

    override fun run() {
        text = try {
            readAll(input)
        } catch (e: IOException) {
            ""
        }
    }
}

fun isChineseLocale(): Boolean = Locale.getDefault().language == "zh"

fun sleepQuietly(millis: Long) {
    try {
        Thread.sleep(millis)
    } catch (e: InterruptedException) {
        Thread.currentThread().interrupt()
    }
}

/** Receives the network typed into the add-Wi-Fi dialog. */
interface AddWifiCallback {
    fun onWifiAdded(wifi: WifiItem)
}

/**
 * Asks for a Wi-Fi network's SSID and BSSID; OK hands them to the callback as a new WifiItem
 * (level 0) when the SSID is not empty. preset, when given, fills the fields in advance.
 */
fun showAddWifiDialog(context: Context, preset: WifiItem?, callback: AddWifiCallback?) {
    val pad = dpToPx(context, 20f)
    val layout = LinearLayout(context)
    layout.orientation = LinearLayout.VERTICAL
    layout.setPadding(pad, pad / 2, pad, 0)
    val ssidInput = EditText(context)
    ssidInput.setHint(R.string.d_add_wifi_hint_ssid)
    ssidInput.setSingleLine()
    val bssidInput = EditText(context)
    bssidInput.setHint(R.string.d_add_wifi_hint_bssid)
    bssidInput.setSingleLine()
    if (preset != null) {
        ssidInput.setText(preset.ssid)
        bssidInput.setText(preset.bssid)
    }
    layout.addView(ssidInput)
    layout.addView(bssidInput)
    AlertDialog.Builder(context)
        .setTitle(R.string.d_add_wifi_title)
        .setView(layout)
        .setPositiveButton(R.string.d_btn_ok) { _, _ ->
            val name = ssidInput.text.toString().trim()
            if (name.isNotEmpty()) {
                val wifi = WifiItem()
                wifi.ssid = name
                wifi.bssid = bssidInput.text.toString().trim()
                callback?.onWifiAdded(wifi)
            }
        }
        .setNegativeButton(R.string.d_btn_cancel, null)
        .show()
}

/** Settings.Secure.ANDROID_ID, or "" when there is none. */
fun getAndroidId(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

fun isEmail(text: String?): Boolean = text != null && EMAIL.matches(text)

/** True when the text is exactly length digits, e.g. a 6-digit verification code. */
fun String?.isDigitsOfLength(length: Int): Boolean =
    this != null && this.length == length && this.all { it in '0'..'9' }

fun hideKeyboard(activity: Activity?) {
    if (activity == null) return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val token = (activity.currentFocus ?: activity.window.decorView).windowToken
    imm.hideSoftInputFromWindow(token, 0)
}

/** Calls a method that is not public (e.g. a hidden framework one) through reflection. */
fun invokeHiddenMethod(target: Any?, clazz: Class<*>, name: String, parameterTypes: Array<Class<*>>, args: Array<Any?>): Any? {
    val method = clazz.getDeclaredMethod(name, *parameterTypes)
    method.isAccessible = true
    return method.invoke(target, *args)
}
