/*
 * Robolectric tests that drive SplashActivity through the consent and permission gate, the
 * agreement screen and the permission request. They also cover splash and native ads from the
 * stubbed vivo SDK and the jump to AppActivity. Ads are chosen through the stubs' static SERVED
 * fields and permissions through the shadow application. Time moves only when advance idles the
 * main looper.
 */
package org.cocos2dx.javascript.oppoAD;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sihai.daoshuiwozuiniu.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.protocol.ProtocolActivity;
import org.cocos2dx.javascript.utils.PermissionUtil;
import org.cocos2dx.javascript.utils.SharedInfoService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String GAME = AppActivity.class.getName();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uptime of the last start. advance counts from it, so every delay reads as time since launch,
     * whatever earlier advances already ran.
     */
    private long startedAt;

    /**
     * These fields are static; resetting them gives each test no ads, consent given and every
     * splash permission granted, unless the test changes them.
     */
    @Before
    public void setUp() {
        VivoSplashAd.SERVED = false;
        VivoNativeAd.SERVED = null;
        SplashActivity.isActivity = false;
        consent(true);
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
    }

    private void consent(boolean agreed) {
        SharedInfoService.getInstance(app).setIsAgreeProtocol(agreed);
    }

    /**
     * setup takes the activity through create, start and resume, so whatever it posts on creation
     * is queued before time advances.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        startedAt = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The launcher intent carries the MAIN action, so it meets the splash gate. Starting with a
     * null intent skips the gate, as missingPermissionsAreAskedForBeforeTheAd relies on.
     */
    private SplashActivity launch() {
        return start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Runs the main looper until this long after the last start. */
    private void advance(long millis) {
        // Example: last start at 1000 ms, now 1500 ms; advance(3000) idles 2500 ms to reach 4000
        // ms.
        ShadowLooper.idleMainLooper(startedAt + millis - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    private String nextStarted() {
        // Pops the oldest started intent, so each call consumes one start; null means nothing more
        // was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The app as a user starts it from the launcher; README's start command runs this alone. */
    @Test
    public void userLaunch() {
        // Begins in the first-run state with no consent and no permissions. The prints narrate
        // each screen, and nothing is asserted.
        consent(false);
        shadowOf(app).denyPermissions(PermissionUtil.PERMISSIONS);
        launch();
        Activity screen = start(ProtocolActivity.class, shadowOf(app).getNextStartedActivity());
        ViewGroup agreement = (ViewGroup) screen.findViewById(R.id.protocol_agree).getParent();
        System.out.println("ProtocolActivity: " + ((TextView) agreement.getChildAt(0)).getText() + " [同意]");
        // Takes child 1 of the agreement's parent as the agree button and child 0 as its text, so
        // reordering that layout breaks this walk.
        agreement.getChildAt(1).performClick();
        screen = start(SplashActivity.class, shadowOf(app).getNextStartedActivity());
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        System.out.println("SplashActivity asks for " + List.of(asked) + "; granted; no ad is served");
        shadowOf(app).grantPermissions(asked);
        // Clears earlier starts so that the next one read is the game, not a leftover.
        shadowOf(app).clearNextStartedActivities();
        // Four zeros are PERMISSION_GRANTED for each of the four permissions asked; 100 is the
        // request code the splash uses.
        screen.onRequestPermissionsResult(100, asked, new int[4]);
        advance(10000);
        screen = start(AppActivity.class, shadowOf(app).getNextStartedActivity());
        System.out.println("AppActivity opens: " + screen.getTitle());
    }

    @Test
    public void gateSendsALaunchWithoutConsentOrPermissionToTheProtocol() {
        // A splash ad is on offer, so a gate that let the launch through would start the game
        // within 10 s. Missing consent and one missing permission must each close the splash
        // instead.
        VivoSplashAd.SERVED = true;
        consent(false);
        assertGateClosesTheSplash();
        consent(true);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertGateClosesTheSplash();
    }

    private void assertGateClosesTheSplash() {
        assertTrue(launch().isFinishing());
        assertEquals(ProtocolActivity.class.getName(), nextStarted());
        // SHOW_MILLIS is 3000, so a loaded ad would have started the game well inside this wait.
        advance(10000);
        assertNull("no ad is asked for", nextStarted());
    }

    @Test
    public void agreeingRecordsConsentAndStartsTheSplashWithoutAction() {
        consent(false);
        ProtocolActivity protocol = start(ProtocolActivity.class, null);
        protocol.findViewById(R.id.protocol_agree).performClick();
        assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtocol());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // No action means the new splash passes its gate instead of looping back to the agreement.
        assertNull(next.getAction());
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedForBeforeTheAd() {
        VivoSplashAd.SERVED = true;
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The null intent skips the gate, so the missing location permission leads to a request,
        // not the agreement.
        SplashActivity splash = start(SplashActivity.class, null);
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(List.of(PermissionUtil.PERMISSIONS), List.of(request.requestedPermissions));
        shadowOf(app).clearNextStartedActivities();
        advance(10000);
        assertNull(nextStarted());
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[4]);
        // Twenty seconds after start covers the served ad's 3000 ms display that follows the
        // answer.
        advance(20000);
        assertEquals(GAME, nextStarted());
    }

    @Test
    public void dismissedSplashAdOpensTheGameOnceResumed() {
        VivoSplashAd.SERVED = true;
        // With all permissions granted no request is made, and the ad's dismissal after
        // SHOW_MILLIS starts the game.
        assertNull("all granted: none asked", shadowOf(launch()).getLastRequestedPermission());
        advance(VivoSplashAd.SHOW_MILLIS);
        assertEquals(GAME, nextStarted());

        // buildActivity bypasses start, so the time base is reset by hand.
        startedAt = SystemClock.uptimeMillis();
        var paused = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        advance(VivoSplashAd.SHOW_MILLIS);
        // A dismissal while paused starts nothing; resume then makes the jump and finishes the
        // splash.
        assertNull(nextStarted());
        paused.resume();
        assertEquals(GAME, nextStarted());
        assertTrue(paused.get().isFinishing());
    }

    @Test
    public void nativeAdShowsAndCountsDownToTheGame() {
        // The index is the ad's APP status: 0, 1 and 2 each select their own button text.
        String[] buttonTexts = {"立即下载", "立即打开", "去看看"};
        for (int status = 0; status < buttonTexts.length; status++) {
            SplashActivity splash = showNativeAd(status);
            assertEquals("ad", ((TextView) splash.findViewById(R.id.sp_desc)).getText().toString());
            assertEquals(buttonTexts[status], ((TextView) splash.findViewById(R.id.sp_button)).getText().toString());
            ViewGroup container = (ViewGroup) splash.findViewById(R.id.sp_image).getParent();
            // registerView adds the ad mark last, so it is the container's final child, placed by
            // the params given to bindLogoView.
            TextView mark = (TextView) container.getChildAt(container.getChildCount() - 1);
            FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) mark.getLayoutParams();
            assertEquals("广告", mark.getText().toString());
            assertEquals(List.of(Gravity.BOTTOM | Gravity.LEFT, 10, 10), List.of(place.gravity, place.leftMargin, place.bottomMargin));
            assertTrue(container.hasOnClickListeners() && splash.findViewById(R.id.sp_button).hasOnClickListeners());
            // The native ad appears at 3 s, and the game starts between 7.5 s and 8.5 s after
            // launch, once the countdown reaches zero.
            advance(7500);
            assertNull(nextStarted());
            advance(8500);
            assertEquals(GAME, nextStarted());
            assertTrue(splash.isFinishing());
        }
    }

    private SplashActivity showNativeAd(int appStatus) {
        VivoNativeAd.SERVED = List.of(new NativeResponse(List.of("file:///ad.png"), "ad", appStatus));
        SplashActivity splash = launch();
        // The countdown view is absent at 2999 ms and present by 3000 ms, which pins when the
        // native ad is shown.
        advance(2999);
        assertNull(splash.findViewById(R.id.countDownView3));
        advance(3000);
        return splash;
    }

    @Test
    public void tapOnTheCountdownSkipsToTheGameOnce() {
        // Tapping the countdown starts the game at once, and the countdown's own end must not
        // start it a second time.
        showNativeAd(0).findViewById(R.id.countDownView3).performClick();
        assertEquals(GAME, nextStarted());
        advance(20000);
        assertNull(nextStarted());
    }

    @Test
    public void noNativeAdOpensTheGameAndAnEmptyListShowsNothing() {
        // With SERVED null the game starts within 3 s. An empty list goes the loaded way instead,
        // and the test expects no ad and no start from it.
        assertFalse(launch().isFinishing());
        advance(3000);
        assertEquals(GAME, nextStarted());

        VivoNativeAd.SERVED = List.of();
        SplashActivity splash = launch();
        advance(10000);
        assertNull(splash.findViewById(R.id.sp_button));
        assertNull(nextStarted());
    }

    @Test
    public void onlyTheFirstStartIsFirst() {
        launch();
        // The first launch sets all three static flags and stores launch=false under watervivo, so
        // the second launch clears all three.
        assertTrue(SplashActivity.first && SplashActivity.firstAD_native && SplashActivity.firstAD_big);
        assertFalse(app.getSharedPreferences("watervivo", 0).getBoolean("launch", true));
        launch();
        assertFalse(SplashActivity.first || SplashActivity.firstAD_native || SplashActivity.firstAD_big);
    }

    @Test
    public void backAndHomeAreConsumed() {
        SplashActivity splash = launch();
        // Back and home are dispatched as down and up, and onKeyDown returns true for both, so
        // neither closes the splash.
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            assertTrue(splash.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertFalse(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashRecordsItsName() {
        Robolectric.buildActivity(SplashActivity.class).setup().pause();
        assertEquals(SplashActivity.class.getName(), AppActivity.ActivityName);
    }

    @Test
    public void withIsActivityTheJumpOnlyClosesTheSplash() {
        SplashActivity.isActivity = true;
        VivoSplashAd.SERVED = true;
        SplashActivity splash = launch();
        // With isActivity set, the ad's dismissal only finishes the splash, starts no game, and
        // resets isActivity.
        advance(VivoSplashAd.SHOW_MILLIS);
        assertNull(nextStarted());
        assertTrue(splash.isFinishing());
        assertFalse(SplashActivity.isActivity);
    }
}
