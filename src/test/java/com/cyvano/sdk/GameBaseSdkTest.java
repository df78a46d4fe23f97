/*
 * Robolectric tests that call GameBaseSDK directly against the running demo and the recording
 * PlatformServer, waiting with DemoStart.await for asynchronous callbacks. keep() clears the
 * shared result and returns a callback that stores the code and message. Success is recorded as
 * code 1, the same way LWSdk reports it.
 */
package com.cyvano.sdk;

import static com.velteto.asparent.demo.DemoStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.proxy.SdkPlatformLogin;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.server.PlatformServer;
import com.velteto.asparent.demo.DemoStart;
import com.velteto.asparent.demo.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GameBaseSDK calls the demo doesn't make, and the rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameBaseSdkTest {

    private MainActivity activity;
    private PlatformServer server;
    private String[] result;

    @Before
    public void start() {
        activity = DemoStart.startDemo().get();
        server = DemoStart.server();
    }

    private ApiCallback keep() {
        // result is cleared before each call, so await only sees the answer to that call.
        result = null;
        return new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                result = new String[] {"1", msg};
            }

            @Override
            public void onFailure(String msg, int code) {
                result = new String[] {String.valueOf(code), msg};
            }
        };
    }

    @Test
    public void subChannelAndGameVersionGoWithEachRequestAndUserInfoIsTheLogin() throws Exception {
        GameBaseSDK sdk = GameBaseSDK.getInstance();
        sdk.setSubChannel(activity, "sub_7");
        sdk.setGameVersion("2.0.1");
        // The empty version set second must not replace 2.0.1, as the loginCheck request below
        // shows.
        sdk.setGameVersion("");
        sdk.doLogin(activity, keep());
        assertTrue(await(() -> result != null));
        assertEquals("1", result[0]);
        List<JSONObject> checks = server.received("/v1/User/loginCheck");
        // The last loginCheck request belongs to this login, since earlier ones can come from
        // starting the demo.
        JSONObject check = checks.get(checks.size() - 1);
        assertEquals("sub_7", check.getString("sub_channel"));
        assertEquals("2.0.1", check.getString("game_version"));
        String uid = new JSONObject(result[1]).getJSONObject("d").getString("uid");
        assertEquals(uid, new JSONObject(sdk.doGetUserInfo()).getString("uid"));
        assertFalse(sdk.hasUserCenter(activity));
    }

    @Test
    public void orderRefusedByServerFailsPay() {
        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderSn("test_0");
        GameBaseSDK.getInstance().doPay(activity, payInfo, keep());
        assertTrue(await(() -> result != null));
        // The server refuses order test_0, so doPay is expected to fail with code -1 and the
        // message fail.
        assertEquals("-1", result[0]);
        assertEquals("fail", result[1]);
    }

    @Test
    public void loginCheckRefusedByServerFails() throws Exception {
        // A login check with an empty code is expected to be refused with code 0.
        new SdkPlatformLogin(new JSONObject().put("code", ""), keep()).startCheck();
        assertTrue(await(() -> result != null));
        assertEquals("0", result[0]);
    }

    @Test
    public void submitOfTypeLoginIsNotSentToUc() {
        SdkRoleInfo role = new SdkRoleInfo();
        role.setSubmitType(SdkRoleInfo.Type_CreateRole);
        GameBaseSDK.getInstance().submitRoleData(activity, role);
        SDKParams sent = UCGameSdk.defaultSdk().getSubmittedRoleData();
        role.setSubmitType(SdkRoleInfo.Type_Login);
        GameBaseSDK.getInstance().submitRoleData(activity, role);
        // assertSame checks that UC still holds the same params object from the create-role
        // submit, so the Type_Login submit sent nothing to UC.
        assertSame(sent, UCGameSdk.defaultSdk().getSubmittedRoleData());
    }
}
