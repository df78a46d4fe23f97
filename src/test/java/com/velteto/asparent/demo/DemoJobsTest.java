/*
 * Robolectric tests that start the demo through DemoStart, press its buttons by name and check the
 * effects. The effects are log lines under the game and SDK tags, requests recorded by
 * PlatformServer, toasts, dialogs and saved files. Setup agrees to the privacy dialog before each
 * test. Counts are taken as baselines before an action, because startup may already have sent
 * requests or logged lines. logs counts every message containing a part, so a count grows with
 * each matching line.
 */
package com.velteto.asparent.demo;

import static com.velteto.asparent.demo.DemoStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.lianyun.tourist.ScreenshotUtils;
import com.cyvano.sdk.model.SdkInternal;
import com.cyvano.server.PlatformServer;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.velteto.asparent.demo.wxapi.WXEntryActivity;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the demo, from MainActivity's buttons and lifecycle to the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DemoJobsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PlatformServer server;
    private boolean privacyShownAtStart;

    @Before
    public void start() {
        controller = DemoStart.startDemo();
        activity = controller.get();
        server = DemoStart.server();
        // Read before agreePrivacy, so the first test can check that the dialog appeared by itself
        // on start.
        privacyShownAtStart = ShadowDialog.getLatestDialog().isShowing();
        DemoStart.agreePrivacy();
    }

    private void press(String button) {
        DemoStart.press(activity, button);
    }

    /**
     * Uses a substring match over all recorded lines of the tag, so exact counts also catch
     * repeated callbacks.
     */
    private static long logs(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
    }

    private int sent(String path) {
        return server.received(path).size();
    }

    @Test
    public void initShowsPrivacyOnceAndInitButtonRepeats() {
        assertTrue(privacyShownAtStart);
        // The init callback is logged once by start and once more per init press, while the
        // privacy dialog stays closed.
        assertEquals(1, logs("lw游戏", "收到初始化回调信息:1success init"));
        press("init");
        assertEquals(2, logs("lw游戏", "收到初始化回调信息:1success init"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginChecksSessionAndReportsRegisterOnlyFirstTime() throws Exception {
        // This baseline makes get(checks) below pick the first loginCheck sent by this login.
        int checks = sent("/v1/User/loginCheck");
        press("login");
        // The first login logs REGISTER once along with Login; the second login below logs Login
        // again but no second REGISTER.
        assertTrue(await(() -> logs("lw游戏", "游戏收到登录回调:LWSdkLoginResult{uid=") == 1
                && logs("CyvanoSdk", "REGISTER:{\"code\":1") == 1 && logs("CyvanoSdk", "Login :{\"code\":1") == 1));
        JSONObject check = server.received("/v1/User/loginCheck").get(checks);
        assertTrue(check.getString("code").startsWith("sid-"));
        assertTrue(SdkInternal.getInstance().doGetUserInfo().contains(HttpUtil.requestToken));

        press("login");
        assertTrue(await(() -> logs("CyvanoSdk", "Login :{\"code\":1") == 2));
        assertEquals(1, logs("CyvanoSdk", "REGISTER:{\"code\":1"));
    }

    @Test
    public void roleTypesMapAndUcGetsTheRole() {
        press("create");
        SDKParams role = UCGameSdk.defaultSdk().getSubmittedRoleData();
        // UC receives the level as the Long 99L, not the game's string.
        assertEquals(99L, role.get("roleLevel"));
        assertEquals("角色名", role.get("roleName"));
        assertEquals("123", role.get("zoneId"));
        assertEquals("CreateRole", SdkInternal.getInstance().doGetRoleInfo().getSubmitType());
        press("levelup");
        assertEquals("RoleLevelUp", SdkInternal.getInstance().doGetRoleInfo().getSubmitType());
        press("enter");
        assertEquals("RoleLoginLog", SdkInternal.getInstance().doGetRoleInfo().getSubmitType());
        // Each of the three submits is reported to the game with the submitted role, whose role_id
        // is 66.
        assertEquals(3, logs("lw游戏", "游戏收到提交角色回调:SdkRoleInfo{role_id='66'"));
    }

    @Test
    public void payNeedsRoleThenUnpaidFailsAndPaidArrivesOnResume() throws Exception {
        int orders = sent("/v1/Order/create");
        press("pay");
        // Paying before any role submit is stopped with a toast and creates no order.
        assertEquals("demo 未调用角色提交接口", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, sent("/v1/Order/create"));

        press("create");
        press("pay");
        // Without payNextOrder the UC pay page closes unpaid, and a resume afterwards sends no
        // checkPay.
        assertTrue(await(() -> logs("lw游戏", "游戏收到支付回调:支付页面关闭") == 1));
        controller.pause().resume();
        assertEquals(0, logs("lw游戏", "checkPay"));

        UCGameSdk.defaultSdk().payNextOrder();
        press("pay");
        assertTrue(await(() -> sent("/v1/Order/create") == orders + 2));
        // The unpaid attempt already created one order, so this paid order is at index orders + 1.
        String cpOrderSn = server.received("/v1/Order/create").get(orders + 1).getString("cpOrderSn");
        assertTrue(await(() -> logs("CyvanoSdk", "订单回调") == 2));
        controller.pause().resume();
        // After two order callbacks, resume sends exactly one checkPay for the paid order and
        // shows a code 1 dialog.
        assertEquals(1, logs("lw游戏", "\"cpOrderSn\":\"" + cpOrderSn + "\",\"checkPay\":true"));
        assertEquals("游戏收到支付回调code:1", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void checkIdAuthAnswersAuthenticated() {
        press("checkid");
        assertEquals("游戏收到实名认证查询回调:{\"authStat\":1}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkWordMasksThroughServerFilter() {
        press("checkword");
        // The server filter masks the word as *** and reports a hit.
        assertTrue(await(() -> logs("游戏", "敏感词查询回调:{\"code\":1,\"msg\":\"success\",\"d\":{\"content\":\"***\",\"hit\":true}}") == 1));
    }

    @Test
    public void logoutReachesGameAndTakesNewRequestToken() {
        String token = HttpUtil.requestToken;
        int asked = sent("/v1/User/getRequestToken");
        press("logout");
        assertEquals(1, logs("游戏", "游戏收到切换账号回调:"));
        // The token must change, and exactly one new getRequestToken request must be sent.
        assertTrue(await(() -> !Objects.equals(token, HttpUtil.requestToken)));
        assertEquals(asked + 1, sent("/v1/User/getRequestToken"));
    }

    @Test
    public void exitFinishesActivity() {
        press("exit_game");
        assertEquals(1, logs("游戏", "游戏收到退出游戏回调:exit"));
        // Exit finishes the activity once the game's exit callback is logged.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardAdLoadsAfterInitAndShowsWithReward() {
        press("adload");
        // Before adinit, loading fails, and showing asks for a loaded ad first.
        assertEquals(1, logs("游戏", "游戏收到loadAd回调:{\"msg\":\"fail"));
        press("adshow");
        assertEquals("当前广告未加载好，请先加载广告", ShadowToast.getTextOfLatestToast());

        int reports = sent("/v1/Report/event");
        press("adinit");
        // adload is pressed again on each poll until one load succeeds. A count of exactly 1 also
        // rules out a second success.
        assertTrue(await(() -> {
            press("adload");
            return logs("游戏", "游戏收到loadAd回调:{\"scene\":\"onLoad\",\"code\":1") == 1;
        }));
        assertEquals(1, logs("CyvanoSdk", "UCAdStart successfully"));
        press("adshow");
        assertEquals(1, logs("游戏", "游戏收到showAd回调:{\"canReward\":1,\"code\":1"));
        // Only report requests sent after the baseline are searched for an AD_video_show event.
        assertTrue(await(() -> server.received("/v1/Report/event").stream().skip(reports)
                .anyMatch(r -> r.optJSONObject("data") != null && r.optJSONObject("data").optString("eventId").equals("AD_video_show"))));
    }

    @Test
    public void shareWithoutWechatFailsAndWechatAnswersReachGame() throws Exception {
        press("shareurl");
        // Without WeChat, share fails with code -1.
        assertEquals(1, logs("CyvanoSdk", "share fail:-1"));

        Bundle resp = new Bundle();
        SendMessageToWX.Resp r = new SendMessageToWX.Resp();
        r.errCode = 0;
        r.toBundle(resp);
        // A success response delivered through WXEntryActivity reaches the share callback and is
        // logged.
        Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp)).setup();
        assertEquals(1, logs("CyvanoSdk", "share success:"));

        Bundle req = new Bundle();
        ShowMessageFromWX.Req q = new ShowMessageFromWX.Req();
        q.message = new WXMediaMessage(new WXAppExtendObject());
        q.message.messageExt = "{\"share_id\":\"1\",\"game\":\"g\",\"from_uid\":\"u\",\"query\":{}}";
        q.toBundle(req);
        // A message opened from WeChat hands its messageExt to the game with code 1.
        Robolectric.buildActivity(WXEntryActivity.class, fromWechat(req)).setup();
        assertEquals(1, logs("游戏", "code:1,msg:{\"share_id\":\"1\""));
    }

    /** An intent as WeChat sends it to the entry activity. */
    private static Intent fromWechat(Bundle payload) {
        // Puts the payload bundle on one intent, together with the sender package, SDK version and
        // checksum extras under the keys used here.
        Intent intent = new Intent().putExtras(payload);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_checksum", b.a(null, Build.SDK_INT, "com.tencent.mm"));
        return intent;
    }

    @Test
    public void lifecycleReachesSdk() {
        activity.onRequestPermissionsResult(9922, new String[0], new int[0]);
        // Request code 9922 is expected to lead to one login callback.
        assertTrue(await(() -> logs("lw游戏", "游戏收到登录回调:LWSdkLoginResult") == 1));

        ScreenshotUtils.mBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // With a bitmap set and the permission granted, request code 9923 is expected to save
        // exactly one picture to the public Pictures directory.
        activity.onRequestPermissionsResult(9923, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // Drives pause, stop and destroy, which must complete without an exception.
        controller.pause().stop().destroy();
    }
}
