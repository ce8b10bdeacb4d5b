/*
 * Displays the shared banner view held by BannerAdLoader inside this screen's container while a
 * countdown animator runs, and closes at once when no banner is ready. onCreate starts the
 * countdown before checking readiness, so the animator exists even on the finish path. onDestroy
 * cancels it and resets the loader's banner and loaded flag, so a new banner must load before the
 * next showing.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import ads.BannerAdLoader
import app.ui.YandexBannerAnimatorListener
import com.gameanalytics.sdk.state.CountdownUpdateListener
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R

/**
 * Shows the preloaded Yandex banner with a countdown timer; closes itself if no banner is ready.
 */
class YandexBannerIntActivity: BaseActivity() {

    companion object {
        const val NO_FLAG = 0
    }

    /**
     * Starts in seconds and is turned into milliseconds in place by startCountdownTimer, so that
     * method must run only once per instance.
     */
    var countdownSeconds: Int = 6
    @JvmField var timerView: AppCompatTextView? = null
    var bannerContainer: FrameLayout? = null
    var countdownAnimator: ValueAnimator? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yandex_banner_int)
        adLoading = false
        timerView = findViewById(R.id.tvYandexTimer)
        bannerContainer = findViewById(R.id.flContainer)


        startCountdownTimer()

        if (BannerAdLoader.isBannerReady()) {
            bannerContainer?.removeAllViews()
            // A view may have only one parent, so the banner is detached from any earlier
            // container before being added here.
            if (BannerAdLoader.bannerView?.parent != null){
                (BannerAdLoader.bannerView?.parent as ViewGroup).removeAllViews()
            }
            bannerContainer?.addView(BannerAdLoader.bannerView)
        }else{
            finish()
        }
    }

    private fun startCountdownTimer() {
        // With the default 6 this gives 6000, so the animator runs from 6000 down to 0 over 6001
        // ms.
        countdownSeconds *= 1000 // Convert to milliseconds
        val countdownValueAnimator: ValueAnimator =
            ValueAnimator.ofInt(countdownSeconds, 0)
        countdownValueAnimator.duration = (countdownSeconds + 1).toLong()
        countdownValueAnimator.addListener(
            YandexBannerAnimatorListener(
                this
            )
        )
        countdownValueAnimator.addUpdateListener(
            CountdownUpdateListener(
                this,
                3
            )
        )
        countdownValueAnimator.start()
        countdownAnimator = countdownValueAnimator
    }


    override fun onDestroy() {
        super.onDestroy()
        countdownAnimator?.cancel()

        // let is called without a safe call, so the reset runs whatever adUnitId holds.
        BannerAdLoader.adUnitId.let {
            BannerAdLoader.bannerView = null
            BannerAdLoader.isLoaded = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
