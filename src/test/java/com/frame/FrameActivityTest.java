/*
 * Drives the frame activity under Robolectric and checks what it does: each test calls launch(),
 * then acts through lifecycle calls, handler messages, touches, key events and online settings.
 * Main-looper work runs only when a test idles the looper, so idle() and afterStartDelay() decide
 * when posted and delayed tasks happen. Effects on the game arrive later on the game thread
 * through GameMG's queue, so those are polled with waitFor instead of asserted at once. Static
 * state shared across tests (the game thread, FrameActivity.mPopActivity, the analytics listener)
 * is wound down in tearDown so one test cannot feed the next.
 */
package com.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.adwhirl.AdWhirlLayout;
import com.umeng.analytics.MobclickAgent;
import com.zennevio.stuntdirtbike.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the frame does, through FrameActivity as it is launched and the messages the game sends. */
@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {
    /**
     * Set by launch(); every test here launches, but tearDown still checks for null before using
     * them.
     */
    private ActivityController<FrameActivity> controller;
    private FrameActivity frame;

    @After
    public void tearDown() {
        // A test that already destroyed the activity is skipped here, so it is not driven through
        // pause, stop and destroy a second time.
        if (controller != null && !frame.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The game thread ends on 7; waiting keeps it from taking the next test's messages.
        waitFor(() -> game().destroyed);
        // This static field is cleared only by PopActivity.onDestroy, and most tests that build a
        // pop screen never destroy it, so a leftover would stop the next test's pop screen from
        // opening.
        FrameActivity.mPopActivity = null;
        // The listener is static, so without this a later test's updateOnlineConfig would reach
        // this test's destroyed frame.
        MobclickAgent.setOnlineConfigureListener(null);
    }

    /** An online setting, where the analytics SDK keeps what its server sends. */
    private static void setting(String key, String value) {
        // Writes the same preferences file that getConfigParams and updateOnlineConfig read;
        // commit() writes synchronously, so the very next call sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.ONLINE_CONFIG, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    private void launch() {
        // setup() takes the activity to resumed, but tasks it posted with a delay stay queued
        // until the looper clock is advanced.
        controller = Robolectric.buildActivity(FrameActivity.class).setup();
        frame = controller.get();
    }

    private static void idle() {
        // Runs only tasks already due; delayed ones keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void afterStartDelay() {
        // Moves the looper clock 3 s ahead, so the frame's delayed start task runs together with
        // anything due before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void send(int what) {
        // The handler runs on the main looper, so the message is handled only when idle() runs it.
        FrameActivity.mMSG_Handler.sendEmptyMessage(what);
        idle();
    }

    private static GameEngine game() {
        // Read through the static game manager; the engine's fields are volatile or a concurrent
        // set, so this thread sees the game thread's writes.
        return FrameActivity.mGameMG.mGame;
    }

    /** Waits for the game thread to have handled what was posted. */
    private static void waitFor(BooleanSupplier condition) {
        // A condition that already holds returns at once; otherwise it is checked until 5 s pass,
        // then the assertion fails with its message.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("game thread did not get the message", System.currentTimeMillis() < end);
            Thread.yield();
        }
    }

    private void touch(int action, float x, float y) {
        // One pointer, with down time, event time and meta state all 0.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A touch with pointers firstId, firstId+1, ... at the centres of views; action may carry a pointer index. */
    private void touch(int action, int firstId, View... views) {
        // Pointer ids come from firstId, pointer indices from the order of views: firstId 0 with
        // (up, right) gives up id 0 at index 0 and right id 1 at index 1.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[views.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[views.length];
        for (int i = 0; i < views.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            int[] at = new int[2];
            views[i].getLocationInWindow(at);
            // Uses window coordinates, so the views must already be laid out for the centre to be
            // right.
            coords[i].x = at[0] + views[i].getWidth() / 2f;
            coords[i].y = at[1] + views[i].getHeight() / 2f;
        }
        // After the coordinates come meta state 0, button state 0, x and y precision 1, then
        // device id, edge flags, source and flags, all 0.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, views.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private Intent nextStarted() {
        // Takes the intent off the started list, so each call returns the next one or null when
        // none is left.
        return shadowOf(frame).getNextStartedActivity();
    }

    private static void assertOpensPop(Intent intent) {
        assertEquals(PopActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static void assertOpensUri(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * At the default density one dp is one pixel, so the 470 by 320 dp screen gives a frame bitmap
     * and game view of 470 by 320 pixels.
     */
    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void startShowsGameFullScreenThenRunsDelayedStart() {
        launch();
        assertSame(frame, FrameActivity.mFrame);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, frame.getRequestedOrientation());
        assertEquals(AudioManager.STREAM_MUSIC, frame.getVolumeControlStream());
        assertTrue((frame.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(frame.getWindow().hasFeature(android.view.Window.FEATURE_ACTION_BAR));
        assertEquals(470, FrameActivity.mGameMG.mFrameBitmap.getWidth());
        assertEquals(320, FrameActivity.mGameMG.mFrameBitmap.getHeight());
        assertEquals(android.graphics.Bitmap.Config.RGB_565, FrameActivity.mGameMG.mFrameBitmap.getConfig());
        assertSame(frame.mGameLayout, GameMG.mGameView.getParent());
        assertEquals(470, GameMG.mGameView.getWidth());
        assertEquals(320, GameMG.mGameView.getHeight());
        assertNotNull(FrameActivity.mKeyPad);
        assertTrue(FrameActivity.mAdBannerView.isAttachedToWindow());

        // A "Loading..." dialog open at 3 s is closed; from then on, settings that arrive reach POP_ADS.
        setting("MORE_APP_LINK", "airpush");
        frame.More_Link();
        assertTrue(FrameActivity.progressDialog.isShowing());
        ProgressDialog loading = FrameActivity.progressDialog;
        // Drops the pop intent that More_Link started, so the intent checked below can only come
        // from the settings update.
        nextStarted();
        afterStartDelay();
        assertFalse(loading.isShowing());
        assertNull(FrameActivity.progressDialog);
        setting("POP_ADS_FLAG", "ON");
        // Hands every stored setting, POP_ADS_FLAG "ON" included, to the listener the frame
        // registered.
        MobclickAgent.updateOnlineConfig(frame);
        assertOpensPop(nextStarted());
    }

    @Test
    public void touchOutsideKeypadReachesGame() {
        launch();
        send(FrameActivity.UI_MSG.UI_MSG_SHOW_KEYPAD);
        // With the keypad shown, a touch away from its keys must still reach the game, as kind 1,
        // 3 and 2 for down, move and up.
        touch(MotionEvent.ACTION_DOWN, 160, 100);
        waitFor(() -> game().touchKind == 1 && game().touchX == 160 && game().touchY == 100);
        touch(MotionEvent.ACTION_MOVE, 170, 110);
        waitFor(() -> game().touchKind == 3 && game().touchX == 170 && game().touchY == 110);
        touch(MotionEvent.ACTION_UP, 171, 111);
        waitFor(() -> game().touchKind == 2 && game().touchX == 171 && game().touchY == 111);
    }

    @Test
    public void keypadKeysPressAndReleaseWithEachFinger() {
        launch();
        KeyPad keypad = FrameActivity.mKeyPad;
        int children = frame.mGameLayout.getChildCount();
        send(FrameActivity.UI_MSG.UI_MSG_SHOW_KEYPAD);
        // Showing the keypad a second time must not add its keys again: four children in all, not
        // eight.
        send(FrameActivity.UI_MSG.UI_MSG_SHOW_KEYPAD);
        assertEquals(children + 4, frame.mGameLayout.getChildCount());
        // The key list is in the order up, down, left, right.
        KeyPad.KeyView up = keypad.mKeyList.get(0), down = keypad.mKeyList.get(1);
        KeyPad.KeyView left = keypad.mKeyList.get(2), right = keypad.mKeyList.get(3);
        assertEquals(KeyPad.KEY.KEYCODE_UP, up.mKeyCode);
        assertEquals(80, up.getWidth());
        assertTrue(up.getLeft() < frame.mGameLayout.getWidth() / 2 && up.getBottom() < down.getTop());
        assertTrue(right.getLeft() > frame.mGameLayout.getWidth() / 2 && left.getBottom() < right.getTop());

        touch(MotionEvent.ACTION_DOWN, 0, up);
        // The first press of a key reaches the game with action KEYEVENT, not KEYDOWN.
        waitFor(() -> game().keysDown.contains(KeyPad.KEY.KEYCODE_UP) && game().lastKeyAction == KeyPad.KEYEVENT);
        // A pressed key grows from 80 to 84 pixels wide and returns to 80 on release.
        assertEquals(84, up.getLayoutParams().width);
        // The pointer index sits in the bits above ACTION_POINTER_INDEX_SHIFT (8), so this action
        // is 5 | 1 << 8 = 0x105: pointer index 1, id 1, the right key, goes down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, up, right);
        waitFor(() -> game().keysDown.contains(KeyPad.KEY.KEYCODE_RIGHT));
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, up, right);
        waitFor(() -> !game().keysDown.contains(KeyPad.KEY.KEYCODE_RIGHT));
        assertTrue(game().keysDown.contains(KeyPad.KEY.KEYCODE_UP));
        assertEquals(80, right.getLayoutParams().width);
        touch(MotionEvent.ACTION_UP, 0, up);
        waitFor(() -> game().keysDown.isEmpty() && game().lastKeyAction == KeyPad.KEYUP);
        assertEquals(80, up.getLayoutParams().width);
        // Touches that land on keys go to the keypad only, so the game never gets a touch message.
        assertEquals(0, game().touchKind);

        // Three fingers: once the first lifts, the others' indices shift, yet each lift releases its own key.
        touch(MotionEvent.ACTION_DOWN, 0, up);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, up, down);
        touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, up, down, right);
        waitFor(() -> game().keysDown.size() == 3);
        // Lifting index 0 lifts id 0, the up key; the next events list only ids 1 and 2, so the
        // down key is now at index 0 and the keypad must follow pointer ids, not indices.
        touch(MotionEvent.ACTION_POINTER_UP, 0, up, down, right);
        waitFor(() -> !game().keysDown.contains(KeyPad.KEY.KEYCODE_UP));
        // Index 0 is now id 1, the down key.
        touch(MotionEvent.ACTION_POINTER_UP, 1, down, right);
        waitFor(() -> !game().keysDown.contains(KeyPad.KEY.KEYCODE_DOWN));
        touch(MotionEvent.ACTION_UP, 2, right);
        waitFor(() -> game().keysDown.isEmpty());
        assertEquals(80, down.getLayoutParams().width);

        send(FrameActivity.UI_MSG.UI_MSG_HIDE_KEYPAD);
        assertEquals(children, frame.mGameLayout.getChildCount());
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void keypadOnWideScreenHasLargerKeysAndGap() {
        launch();
        send(FrameActivity.UI_MSG.UI_MSG_SHOW_KEYPAD);
        KeyPad.KeyView up = FrameActivity.mKeyPad.mKeyList.get(0), down = FrameActivity.mKeyPad.mKeyList.get(1);
        // On the 800 by 480 screen keys are 100 wide with a 20 pixel gap, not 80 wide.
        assertEquals(100, up.getWidth());
        assertEquals(20, down.getTop() - up.getBottom());
    }

    @Test
    public void lifecyclePausesResumesAndEndsGame() {
        launch();
        // The game must be running once launched before any pause is checked.
        waitFor(() -> !game().paused);
        controller.pause();
        waitFor(() -> game().paused);
        controller.resume();
        waitFor(() -> !game().paused);
        // Losing window focus pauses the game like onPause does, and regaining it resumes.
        controller.windowFocusChanged(false);
        waitFor(() -> game().paused);
        controller.windowFocusChanged(true);
        waitFor(() -> !game().paused);
        controller.pause();
        controller.resume();
        // A quick pause and resume, then pause and stop, must leave the game paused but not
        // destroyed; only destroy sends message 7.
        controller.pause().stop();
        waitFor(() -> game().paused);
        assertFalse(game().destroyed);
        controller.destroy();
        waitFor(() -> game().destroyed);
    }

    @Test
    public void adBannerShowsAtTopAndFollowsFocusAndCalls() throws Exception {
        launch();
        View banner = FrameActivity.mAdBannerView;
        assertEquals(R.id.AdView, banner.getId());
        assertTrue(((android.view.ViewGroup) banner).getChildAt(0) instanceof AdWhirlLayout);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.getLayoutParams();
        assertEquals(android.view.Gravity.TOP, params.gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK);

        // Called from a thread of its own; the change is posted to the main looper, so it takes
        // effect only after join and idle.
        Thread caller = new Thread(FrameActivity::HideAdBanner);
        caller.start();
        caller.join();
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        FrameActivity.ShowAdBanner();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner follows window focus as well, hidden while the frame has none.
        controller.windowFocusChanged(false);
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        controller.windowFocusChanged(true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Destroying the frame removes the banner's window and clears the static reference.
        controller.pause().stop().destroy();
        idle();
        assertFalse(banner.isAttachedToWindow());
        assertNull(FrameActivity.mAdBannerView);
    }

    @Test
    public void scoreSubmissionShowsProgressThenResult() {
        launch();
        FrameActivity.mSubmitScore = 1234;
        FrameActivity.mMSG_Handler.sendEmptyMessage(FrameActivity.UI_MSG.UI_MSG_SUBMIT_SCORE);
        // Runs only the submit message, so the progress dialog is caught open before the score
        // controller's answer, posted to the main looper, has run.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Running the answer closes the progress dialog, shows the result and resets the score to
        // 0.
        idle();
        assertFalse(progress.isShowing());
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(frame.getString(R.string.score_submitted), shadowOf(result).getMessage().toString());
        assertEquals(0, FrameActivity.mSubmitScore, 0);

        // The score controller refuses any result that is not a finite number, so NaN leads to the
        // error message; the score is still reset.
        FrameActivity.mSubmitScore = Double.NaN;
        send(FrameActivity.UI_MSG.UI_MSG_SUBMIT_SCORE);
        result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(frame.getString(R.string.score_submit_error), shadowOf(result).getMessage().toString());
        assertEquals(0, FrameActivity.mSubmitScore, 0);
    }

    @Test
    public void moreLinkFollowsOnlineSetting() {
        launch();
        afterStartDelay();
        // With MORE_APP_LINK unset, getConfigParams returns "", and the menu key opens the pop
        // screen.
        frame.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertOpensPop(nextStarted());
        // A value with a dot opens its market details page, a value without one the publisher
        // search, "more" the pop screen, "airpush" a loading dialog and the pop screen.
        setting("MORE_APP_LINK", "com.x.y");
        send(FrameActivity.UI_MSG.UI_MSG_MORE_LINK);
        assertOpensUri("market://details?id=com.x.y", nextStarted());
        setting("MORE_APP_LINK", "SomePublisher");
        send(FrameActivity.UI_MSG.UI_MSG_MORE_LINK);
        assertOpensUri("market://search?q=pub:SomePublisher", nextStarted());
        setting("MORE_APP_LINK", "more");
        send(FrameActivity.UI_MSG.UI_MSG_MORE_LINK);
        assertOpensPop(nextStarted());
        setting("MORE_APP_LINK", "airpush");
        send(FrameActivity.UI_MSG.UI_MSG_MORE_LINK);
        ProgressDialog loading = FrameActivity.progressDialog;
        assertTrue(loading.isShowing());
        assertOpensPop(nextStarted());
        // Back from the app wall, the "Loading..." dialog no longer blocks the game.
        controller.pause().resume();
        assertFalse(loading.isShowing());

        // Leaves a pop screen open, so mPopActivity is set while "OFF" is sent.
        Robolectric.buildActivity(PopActivity.class).setup();
        setting("MORE_APP_LINK", "OFF");
        send(FrameActivity.UI_MSG.UI_MSG_MORE_LINK);
        assertNull(nextStarted());
    }

    @Test
    public void popAdsFollowOnlineSettingAtStartAndOnArrival() {
        setting("POP_ADS_FLAG", "ON");
        launch();
        // Pop ads wait for the delayed start: nothing opens at launch, the pop screen opens after
        // 3 s, and the time is stored as last_pop_time.
        assertNull(nextStarted());
        afterStartDelay();
        assertOpensPop(nextStarted());
        assertTrue(frame.getSharedPreferences("POP_ADS_KEY", Context.MODE_PRIVATE).getLong("last_pop_time", 0) > 0);

        PopActivity pop = Robolectric.buildActivity(PopActivity.class).setup().get();
        setting("POP_ADS_FLAG", "OFF");
        // Settings arriving with POP_ADS_FLAG "OFF" finish the open pop screen.
        MobclickAgent.updateOnlineConfig(frame);
        assertTrue(pop.isFinishing());
    }

    @Test
    public void popScreenOpensAtMostOnce() {
        setting("POP_ADS_FLAG", "ON");
        launch();
        afterStartDelay();
        // Built from the very intent the frame started, so mPopActivity points at it and neither
        // POP_ADS nor Open_AppWall starts another.
        ActivityController<PopActivity> pop = Robolectric.buildActivity(PopActivity.class, nextStarted()).setup();
        assertSame(pop.get(), FrameActivity.mPopActivity);
        assertNotNull(((ListView) pop.get().findViewById(R.id.list)).getAdapter());
        frame.POP_ADS();
        frame.Open_AppWall();
        assertNull(nextStarted());

        // Destroying it clears mPopActivity, so POP_ADS opens a pop screen again.
        pop.pause().stop().destroy();
        assertNull(FrameActivity.mPopActivity);
        frame.POP_ADS();
        assertOpensPop(nextStarted());
    }

    @Test
    public void exitScreenButtons() {
        launch();
        // The back key opens the exit screen instead of finishing the frame.
        frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exitIntent = nextStarted();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        assertNotNull(((ListView) exit.findViewById(R.id.list)).getAdapter());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ad).getVisibility());
        // Close finishes only the exit screen, more also opens the publisher page, and quit
        // finishes the frame too.
        exit.findViewById(R.id.button_close).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(frame.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.button_more).performClick();
        assertTrue(exit.isFinishing());
        assertOpensUri(exit.getString(R.string.pub_url), shadowOf(exit).getNextStartedActivity());

        exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.button_quit).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(frame.isFinishing());
    }

    @Test
    public void turningToPortraitHidesFrame() {
        launch();
        // The platform marks a resumed activity's window as shown by the system; Robolectric does not.
        org.robolectric.util.ReflectionHelpers.setField(frame, "mVisibleFromServer", true);
        Configuration portrait = new Configuration(frame.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        // The same activity must survive the change, so the frame handles orientation itself:
        // portrait hides its decor view and landscape shows it again.
        assertSame(frame, controller.get());
        assertEquals(View.INVISIBLE, frame.getWindow().getDecorView().getVisibility());
        Configuration landscape = new Configuration(portrait);
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.VISIBLE, frame.getWindow().getDecorView().getVisibility());
    }

    @Test
    public void optionsItemsOpenPopScreenAndPublisherPage() {
        launch();
        // Item 0 opens the pop screen and item 1 the publisher page; both report the item as
        // handled.
        assertTrue(frame.onOptionsItemSelected(new RoboMenuItem(0)));
        assertOpensPop(nextStarted());
        assertTrue(frame.onOptionsItemSelected(new RoboMenuItem(1)));
        assertOpensUri(frame.getString(R.string.pub_url), nextStarted());
    }
}
