package com.renmenex.chargingwallpaper.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.view.SurfaceHolder
import androidx.lifecycle.Observer
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import unnamed.Logger
import unnamed.WallpaperStore

/**
 * Live wallpaper showing the panorama image saved by the panorama preview, scaled to the screen
 * height and scrolled sideways with the launcher's pages.
 */
class WallpaperPanoramaService : BaseWallpaperService() {
    override fun onCreateEngine(): Engine = PanoramaEngine()

    inner class PanoramaEngine : BaseWallpaperService.BaseEngine() {
        private var bitmap: Bitmap? = null
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // 0 shows the image's left edge, 1 its right edge; the launcher moves it as pages change
        private var offsetX = 0.5f

        // Reloads the image on the main handler whenever a new panorama is set
        private val observer by lazy {
            Observer<Unit> {
                // Loading and drawing run on mainHandler's thread, whichever thread emitted the
                // update.
                mainHandler.post {
                    loadImage()
                    drawFrame()
                }
            }
        }

        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)
            // Keeps onOffsetsChanged arriving, so the image follows the launcher's pages.
            setOffsetNotificationsEnabled(true)
            // Type 3 selects panorama updates, the same type the panorama bean passes to
            // BaseMultiBean.
            WallpaperServiceHelper.observeWallpaperUpdate(3, this, observer)
            loadImage()
        }

        override fun onDestroy() {
            super.onDestroy()
            bitmap = null
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            drawFrame()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Nothing is drawn while the wallpaper is hidden; the frame is redrawn when it becomes
            // visible again.
            if (visible) {
                drawFrame()
            }
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            offsetX = xOffset
            drawFrame()
        }

        /**
         * A missing or unreadable file leaves no image, and the surface is then painted black.
         */
        private fun loadImage() {
            val path = WallpaperStore.getWallPath()
            bitmap = if (path.isNullOrEmpty()) null else BitmapFactory.decodeFile(path)
            Logger.log("PanoramaLiveWallpaper  image ----> $path ${bitmap != null}")
        }

        private fun drawFrame() {
            // Drawing is skipped when there is no surface, when its frame is empty, or when the
            // canvas cannot be locked.
            val holder = surfaceHolder ?: return
            val frame = holder.surfaceFrame
            if (frame.isEmpty) return
            val canvas = holder.lockCanvas() ?: return
            try {
                // Black clears the previous frame and is all that shows when there is no bitmap.
                canvas.drawColor(Color.BLACK)
                bitmap?.let {
                    // Fills the height (or the width, for an image narrower than the screen) and
                    // moves the overflow by the launcher offset: 0.5 centres the image.
                    val scale = maxOf(
                        frame.height().toFloat() / it.height,
                        frame.width().toFloat() / it.width
                    )
                    // Example: 1080x2400 screen, 4000x2000 image: scale = max(1.2, 0.27) = 1.2,
                    // image is 4800 wide. dx = -3720 * offsetX, from 0 at the left edge to -3720
                    // at the right. dy = 0.
                    val dx = (frame.width() - it.width * scale) * offsetX
                    val dy = (frame.height() - it.height * scale) / 2
                    canvas.translate(dx, dy)
                    // Translate comes before scale so dx and dy stay in screen pixels.
                    canvas.scale(scale, scale)
                    canvas.drawBitmap(it, 0f, 0f, paint)
                }
            } finally {
                // The canvas is posted in finally, so a throw while drawing still unlocks the
                // surface for later frames.
                holder.unlockCanvasAndPost(canvas)
            }
        }
    }
}
