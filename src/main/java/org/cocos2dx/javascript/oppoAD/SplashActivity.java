/*
 * Shows the launch screen, records whether this is the first launch, and makes sure permissions
 * and the user agreement are in place before any ad loads. A vivo splash ad is tried first; if it
 * fails, one native ad is shown under a five-count countdown; after either, the activity opens
 * AppActivity and closes. Control runs onCreate → checkAndRequestPermissions (API 23+) or
 * fetchSplashAd → initProtraitParams; if the splash ad fails, it goes on to initNativeAd →
 * mNativeAdListener → showNativeAd. Every path that ends the splash goes through next(), which
 * uses mCanJump with onResume and onPause to delay the jump until the activity is back in the
 * foreground.
 */
package org.cocos2dx.javascript.oppoAD;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.sihai.daoshuiwozuiniu.vivo.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.CountDownView;
import org.cocos2dx.javascript.protocol.ProtocolActivity;
import org.cocos2dx.javascript.utils.PermissionUtil;
import org.cocos2dx.javascript.utils.SharedInfoService;

public class SplashActivity extends Activity {

    private final static String TAG = "WATER";
    /**
     * 开屏广告加载超时时间,单位毫秒
     */
    private static final int FETCH_TIME_OUT = 3000;

    /**
     * 设置开屏的标题
     */
    private static final String APP_TITLE = "倒水我最牛";
    /**
     * 设置开屏的副标题
     */
    private static final String APP_DESC = "游戏创造快乐";
    private boolean request = false;
    //请求权限的请求码
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Collects the permissions found missing. Only its size is used: it decides whether a request
     * is made. The request itself always asks for the same four permissions.
     */
    private final List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * When true, jumpToAppactivity only finishes and does not start AppActivity. It is reset to
     * false after every jump.
     */
    public static boolean isActivity = false;
    /**
     * Read from the "watervivo" preferences key "launch", which defaults to true, so a fresh
     * install reads true. onCreate then copies it into both firstAD flags.
     */
    public static boolean first;     //是否第一次启动
    public static boolean firstAD_native = false;      //第一次展示原生广告
    public static boolean firstAD_big = false;      //第一次展示大图广告
    /**
     * Set to true by onResume and to false by onPause. next() jumps only when it is already true,
     * otherwise it just arms it.
     */
    private boolean mCanJump = false;   //标识是否可以跳转到主页
    private NativeResponse nativeResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The cutout mode field exists only from API 28. It is written into the window attributes
        // before the content view is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //让应用主题内容占用刘海屏的区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Hides both the status bar and the navigation bar. With immersive sticky, the bars hide
        // again after a swipe reveals them.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // Example: on a fresh install "launch" is missing, so this reads true and the block below
        // writes false. Every later launch then reads false.
        first = getSharedPreferences("watervivo", MODE_PRIVATE)
                .getBoolean("launch", true);
        firstAD_native = first;
        firstAD_big = firstAD_native;
        if (first) {
            SharedPreferences.Editor mEditor = getSharedPreferences("watervivo", MODE_PRIVATE).edit();
            //表示不是第一次启动了
            mEditor.putBoolean("launch", false);
            //异步提交
            mEditor.apply();
        }
        //适配Android6.0以上动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //此处判断是否是同意协议
            SharedInfoService sharedInfoService = SharedInfoService.getInstance(this);
            // A non-null intent action means the app was woken from elsewhere. If any permission
            // in PermissionUtil.PERMISSIONS is missing or the agreement was not accepted,
            // ProtocolActivity takes over, and the return stops any ad from loading.
            if (getIntent().getAction() != null) {//说明是从别处唤醒的，判断是否有开屏广告权限
                if (!PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS) || !sharedInfoService.getIsAgreeProtocol()) {
                    Intent intent = new Intent(this, ProtocolActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            // The splash ad is then loaded either right away or from onRequestPermissionsResult,
            // depending on what is missing.
            checkAndRequestPermissions();
        } else {
            fetchSplashAd();
        }
    }

    private void fetchSplashAd() {
        SharedInfoService sharedInfoService = SharedInfoService.getInstance(this);
        // The same gate as in onCreate is repeated here because this method is also reached below
        // API 23 and after the permission result.
        if (getIntent().getAction() != null) {//说明是从别处唤醒的，判断是否有开屏广告权限
            if (!PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS) || !sharedInfoService.getIsAgreeProtocol()) {
                Intent intent = new Intent(this, ProtocolActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }
        initProtraitParams();
    }


    private void initProtraitParams() {
        Log.e(TAG, "initProtraitParams: " );
        // The fetch timeout is FETCH_TIME_OUT, 3000 ms. The title and description are shown on the
        // splash ad.
        SplashAdParams.Builder builder = new SplashAdParams.Builder("YOUR_SPLASH_POSITION_ID");
        builder.setAppDesc(APP_DESC);
        builder.setAppTitle(APP_TITLE);
        builder.setFetchTimeout(FETCH_TIME_OUT);
        //竖屏使用
        builder.setSplashOrientation(1);

        VivoSplashAd adSplash = new VivoSplashAd(this, new SplashAdListener() {
            @Override
            public void onADDismissed() {
                Log.e(TAG, "onADDismissed: 开屏");
                // Goes through next() instead of jumping directly, so a dismissal that arrives
                // while the activity is paused waits for onResume.
                next();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, "onNoAD: 开屏"+error.toString());
                // A failed splash ad falls back to a single native ad instead of ending the launch
                // screen.
                initNativeAd();
            }

            @Override
            public void onADPresent() {
                Log.e(TAG, "onADPresent: 开屏");
            }

            @Override
            public void onADClicked() {
                Log.e(TAG, "onADClicked: 开屏");
            }
        }, builder.build());
        adSplash.loadAd();
    }

    /**
     * Works as a two-step handshake with onResume. Case 1: if the activity is in the foreground
     * (mCanJump true), the call jumps at once. Case 2: if the user left through an ad (onPause set
     * false), the call only sets true, and the next onResume sees true and calls back here to
     * jump.
     */
    private void next() {
        if (mCanJump) {
            jumpToAppactivity();
        } else {
            //点击广告,跳转到第三方应用后会调用 onResume(),此时 mCanJump 为 true,直接跳转到主页.
            mCanJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a dismissal arrived while paused, mCanJump is already true here, so the jump happens
        // now.
        if (mCanJump) {
            next();
        }
        mCanJump = true;// 设置需要跳转
    }
    @Override
    protected void onPause() {
        super.onPause();
        //记录当前所处的页面
        mCanJump = false;
        // Records this activity's local class name in AppActivity.ActivityName as the current
        // page.
        AppActivity.ActivityName = getLocalClassName();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initNativeAd(){
        NativeAdParams.Builder builder = new NativeAdParams.Builder("YOUR_NATIVE_POSITION_ID");
        // Only one ad is requested. onADLoaded uses just the first entry.
        builder.setAdCount(1);
        VivoNativeAd vivoNativeAd = new VivoNativeAd(this, builder.build(), mNativeAdListener);
        vivoNativeAd.loadAd();
    }

    private final NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> list) {
          // Only a non-empty list whose first entry is not null gets displayed. Any other list
          // triggers neither showNativeAd nor next().
          if (list!=null&&list.size()>0&&list.get(0)!=null){
              Log.e(TAG, "onADLoaded: 原生开屏成功：  ");
              nativeResponse = list.get(0);
              showNativeAd();
          }
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.e(TAG, "onNoAD: 原生开屏失败： "+adError );
            // If the native ad also fails, the splash ends through the same next() handshake.
            next();
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            Log.e(TAG, "onClick: 原生开屏广告点击");
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            Log.e(TAG, "onClick: 原生开屏广告显示");
        }
    };


    private void showNativeAd(){
        Log.e(TAG, "showNativeAd: 展示原生广告" );
        // The inflated container replaces activity_splash as the whole content view. After this,
        // findViewById on the activity searches this layout.
        VivoNativeAdContainer adContainer = (VivoNativeAdContainer) LayoutInflater.from(this).inflate(R.layout.activity_splash_nav,null );
        setContentView(adContainer);
        ImageView logo = adContainer.findViewById(R.id.sp_image);
        TextView desc = adContainer.findViewById(R.id.sp_desc);
        Button button = adContainer.findViewById(R.id.sp_button);
        // Looked up on the activity, which works only because adContainer was just set as the
        // content view.
        CountDownView countDownView = findViewById(R.id.countDownView3);
        countDownView.setCountdownTime(5);
        countDownView.startCountDown();
        // When the countdown ends, or when it is tapped to skip, the splash ends through next().
        countDownView.setAddCountDownListener(()->{
            next();
        });
        //点击倒计时停止计时并跳过
        countDownView.setOnClickListener((view) -> {
            // The countdown is stopped before skipping ahead to next().
            countDownView.stopCountDown();
            next();
        });
        //加载图片或视频封面
        if (nativeResponse.getImgUrl() != null && !nativeResponse.getImgUrl().isEmpty() && nativeResponse.getImgUrl().get(0) != null) {
            showImage(nativeResponse.getImgUrl().get(0), logo);
        }
        //按钮文字
        switch (nativeResponse.getAPPStatus()) {
            case 0:
                button.setText("立即下载");
                break;
            case 1:
                button.setText("立即打开");
                break;
            default:
                button.setText("去看看");
                break;
        }
        if (nativeResponse.getDesc() != null) {
            desc.setText(nativeResponse.getDesc());
        }

        //logo配置，必须要做的，不能删除
        nativeResponse.bindLogoView(createLogoLayout());

        // Registers the container and the button with the ad response. Its onClick and onAdShow
        // callbacks only log.
        nativeResponse.registerView(adContainer, button);

    }

    @SuppressLint("RtlHardcoded")
    private FrameLayout.LayoutParams createLogoLayout() {
        // Places the ad logo 10 dp from the bottom-left corner. The dp values are converted to
        // pixels with the application context's density.
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLp.bottomMargin = DensityUtils.dp2px(getApplicationContext(), 10);
        logoLp.leftMargin = DensityUtils.dp2px(getApplicationContext(), 10);
        logoLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        return logoLp;
    }


    private void showImage(String url, ImageView imageView) {
        // Any exception thrown while starting the Glide load is logged rather than allowed to
        // escape showNativeAd.
        try {
            Glide.with(this).load(url).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "loadImg Exception", e);
        }
    }

    /**
     * 禁止按返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key events, so the back key cannot leave the launch
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkAndRequestPermissions() {
        // 检查READ_PHONE_STATE权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        // 检查存储空间权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 检查位置权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // With nothing missing, the ad loads at once. Otherwise the result comes back in
        // onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE.
        if (mNeedRequestPMSList.size() == 0) {
            fetchSplashAd();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
            }, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult: 处理结果");
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Only the phone-state check counts as necessary, so a denied storage or location
            // permission still leads to the ad. A denial that fails the check skips the ad and
            // goes straight to AppActivity.
            if (hasNecessaryPMSGranted()) {
                fetchSplashAd();
            } else {
                jumpToAppactivity();
            }
        }
    }

    private boolean hasNecessaryPMSGranted() {
        // Example: on API 27 with READ_PHONE_STATE denied, this returns false. On API 28 or later
        // it always returns true, whatever was granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        return false;
    }

    private void jumpToAppactivity() {
        // finish() runs whether or not AppActivity is started, so the launch screen never stays
        // behind.
        if (!isActivity) {
            Intent intent = new Intent(this, AppActivity.class);
            startActivity(intent);
        }
        finish();
        isActivity = false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
