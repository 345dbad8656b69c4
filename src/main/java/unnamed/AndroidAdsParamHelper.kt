package unnamed

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.renmenex.chargingwallpaper.utils.encryp.AndroidAdsParam
import java.util.Locale

/**
 * Describes this device for device authentication; the server knows a device again by its
 * Android id.
 */
object AndroidAdsParamHelper {
    /**
     * Since Android 8 ANDROID_ID differs per signing key and user, and a factory reset changes it.
     */
    fun build(context: Context): AndroidAdsParam = AndroidAdsParam(
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
        brand = Build.BRAND,
        model = Build.MODEL,
        sdkInt = Build.VERSION.SDK_INT,
        language = Locale.getDefault().language,
        country = Locale.getDefault().country,
        packageName = context.packageName
    )
}
