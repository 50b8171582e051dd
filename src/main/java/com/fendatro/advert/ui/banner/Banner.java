/*
 * Inflates a banner card with icon, title, description, logo and a button, and keeps the button
 * swinging with chained 100 ms rotations. setMediaInfo fills the texts and images from WzAdParams.
 * Each rotation's end listener counts finishes and starts the next swing. After 29 swings it posts
 * a 10-second restart to a main-looper handler. onDestroy detaches the listener, cancels the
 * current rotation and drops the pending restart, so the chain stops.
 */
package com.fendatro.advert.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.common.image.ImageLoader;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;

import java.lang.ref.WeakReference;

public class Banner extends RelativeLayout implements View.OnClickListener {

	private ImageView banner_icon;
	private TextView  banner_title;
	private TextView  banner_content;
	private ImageView banner_logo;
	private Button    banner_check_detail;


	private Callback  callback;

	private WeakReference<Context> weakReference;

	RotateAnimation animation;

	/**
	 * Number of swings finished in the current cycle; reaching 29 pauses the cycle.
	 */
	private int buttonAnimationFinishCount = 0;

	/**
	 * When true, the next swing waits an extra second before starting; it is set again after each
	 * cycle.
	 */
	private boolean firstAnimaion = true;

	private Handler handler = new Handler(Looper.getMainLooper());
	private Looper  looper;
	private Thread  countThread;

	public Banner(Context context) {
		super(context, null);

		weakReference = new WeakReference<Context>(context);
		init(context);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs,0);

		weakReference = new WeakReference<Context>(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(RUtils.addRInfo(context, "layout", "view_banner"), this, true);


		banner_icon = (ImageView) findViewById(RUtils.addRInfo(context, "id", "banner_icon"));
		banner_title = (TextView) findViewById(RUtils.addRInfo(context, "id", "banner_title"));
		banner_content = (TextView) findViewById(RUtils.addRInfo(context, "id", "banner_content"));
		banner_logo = (ImageView) findViewById(RUtils.addRInfo(context, "id", "banner_logo"));
		banner_check_detail = (Button) findViewById(RUtils.addRInfo(context, "id", "banner_check_detail"));

		// A non-clickable button does not consume taps, so they can reach the banner underneath.
		banner_check_detail.setClickable(false);

		setBannerAnimation(0, 20);


	}

	// 按钮来回摆动，29 次后暂停 10 秒再重新开始
	private void setBannerAnimation(float from, final float to) {

		// Rotates around the button's centre from one angle to another in degrees.
		animation = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		animation.setFillEnabled(true);//保持位置
		animation.setDuration(100);       //设置动画持续时间

		// Keeping the end transform means each swing starts from where the previous one left the
		// button.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				buttonAnimationFinishCount++;
				float newFrom = 0;
				float newTo = 0;
				// The 29th finish ends the cycle. The restart posted here runs 10 s later, and
				// with the start offset the button rests for 11 s in all.
				if (buttonAnimationFinishCount >= 29) {
					newFrom = 0;

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							buttonAnimationFinishCount = 0;
							setBannerAnimation(0, 20);
						}
					}, 10 * 1000);

					firstAnimaion = true;

				} else {
					// Swings alternate 0→20, 20→-20, -20→20 and so on; the from angle alone
					// decides the next one.
					if (from == 0 || from == -20) {
						newFrom = 20;
						newTo = -20;
					} else if (from == 20) {
						newFrom = -20;
						// The swing after the 28th finish goes from -20 to 0, so the 29th swing
						// leaves the button upright before the pause.
						if (buttonAnimationFinishCount != 28) {
							newTo = 20;
						}
					} else {
						// Any other from angle falls back to a 0→0 swing, which keeps the count
						// running without visible motion.
						Log.i("ungo");
						newFrom = 0;
					}
				}
				if (buttonAnimationFinishCount < 29) {
					setBannerAnimation(newFrom, newTo);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		if (firstAnimaion) {
			firstAnimaion = false;
			animation.setStartOffset(1000 * 1);//延迟开始动画
		}
		banner_check_detail.startAnimation(animation);
	}


	public void onDestroy() {
		Log.i("animation onDestroy");
		if (null != animation) {
			// Without its listener the cancelled swing starts no next one.
			animation.setAnimationListener(null);
			animation.cancel();
			animation = null;
		}

		if (handler != null) {
			// Removes the pending 10-second restart, which would otherwise start a new cycle on a
			// destroyed view.
			handler.removeCallbacksAndMessages(null);
		}

		if (looper != null) {
			looper.quitSafely();
		}

	}

	/**
	 * Fills the card from the ad data; the icon and logo load through ImageLoader into their
	 * ImageViews.
	 */
	public void setMediaInfo(WzAdParams wzAdParams) {
		//========================= text =========================
		banner_title.setText(wzAdParams.getCardTitle());
		banner_content.setText(wzAdParams.getCardDescribe());
		banner_check_detail.setText(wzAdParams.getCardButtonName());

		//========================= image =========================
		String iconUrl = wzAdParams.getCardIconUrl();
		ImageLoader.getInstance().loadImage( iconUrl, banner_icon,true);

		String logoUrl = wzAdParams.getSubIconUrl();
		Log.i("logoUrl = " + logoUrl);
		ImageLoader.getInstance().loadImage( logoUrl, banner_logo,true);

	}


	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// setCallback must have been called before the first click, since the callback is used
		// without a null check.
		callback.onBannerClick();
	}

	public interface Callback {
		void onButtonClick();
		void onBannerClick();
	}
}
