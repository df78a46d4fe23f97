/*
 * Shows how a game screen wires itself to the LWSdk singleton. onCreate sets the game version,
 * initializes the SDK with one callback object, then binds buttons found by resource name to SDK
 * calls for login, payment, role submission, ads, sharing, real-name and chat checks, logout and
 * exit. Results come back through lwSdkCallback, which logs them, shows toasts or a dialog, and
 * parses JSON messages for pay, loadAd and expansionInterface. The isSubmitRole flag is shared
 * state: the role buttons set it, the logout and exit callbacks clear it, and the pay button
 * refuses to start while it is false. Every lifecycle and result override forwards to the SDK
 * before calling super.
 */
package com.velteto.asparent.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.lewan.framework.LWSdk;
import com.lewan.framework.LWSdkCallback;
import com.lewan.framework.bean.LWSdkLoginResult;
import com.lewan.framework.bean.LWSdkPayInfo;
import com.lewan.framework.bean.LWSdkRoleInfo;
import com.lewan.framework.utils.LWLog;
import com.lewan.framework.utils.LWSdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * One callback instance is passed to both init calls, so every SDK result for this activity
     * arrives here; login, pay and loadAd treat code 1 as success.
     */
    LWSdkCallback lwSdkCallback = new LWSdkCallback() {

        @Override
        public void init(int code, Object msg) {
            // msg is dereferenced with toString, so a null message would throw here, as in the
            // other callbacks that call msg.toString().
            Log.e("lw游戏", "游戏 收到初始化回调信息:" + code + msg.toString());

        }

        @Override
        public void login(int code, Object msg) {
            if (code == 1) {
                // The cast happens only when code is 1; for other codes msg is just logged as
                // whatever object the SDK supplied.
                LWSdkLoginResult lwSdkLoginResult = (LWSdkLoginResult) msg;
                LWLog.logInfo("登录成功:" + lwSdkLoginResult.toString());
            }
            Log.e("lw游戏", "游戏收到登录回调:" + msg.toString());

        }

        @Override
        public void logout(int code, String msg) {
            // Clearing the flag means role info must be submitted again before the pay button will
            // start a payment.
            isSubmitRole = false;
            showToast("游戏收到切换账号回调");
            Log.e("游戏", "游戏收到切换账号回调:" + msg);

        }

        @Override
        public void exitGame(int code, String msg) {
            // Clears the role flag and then finishes this activity when the SDK reports that the
            // player chose to exit.
            isSubmitRole = false;
            showToast("游戏收到退出游戏回调");
            Log.e("游戏", "游戏收到退出游戏回调:" + msg);
            //点击了退出游戏，此时应该结束游戏
            MainActivity.this.finish();
        }

        @Override
        public void pay(int code, String msg) {
            Log.e("lw游戏", "游戏收到支付回调:" + msg);
            // On success msg must be JSON with an order object holding cpOrderSn and checkPay; a
            // malformed message becomes an unchecked RuntimeException thrown out of the callback.
            if(code == 1){
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject orderObj = jsonObject.getJSONObject("order");
                    String cpOrderSn = orderObj.getString("cpOrderSn");
                    Boolean checkPay = orderObj.getBoolean("checkPay");
                    //对游戏内支付订单操作
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            //这里模拟这个弹窗确认
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(MainActivity.this);
            // The dialog is built and shown for every result code, success or failure, with the
            // raw message as its text.
            normalDialog.setTitle("游戏收到支付回调code:" + code);
            normalDialog.setMessage(msg);
            normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();//关闭当前弹窗
                }
            });
            // 显示
            normalDialog.show();
        }

        @Override
        public void submitRoleInfo(int code, String msg) {
            Log.e("lw游戏", "游戏收到提交角色回调:" + msg);
        }


        // share and extInfo carry no @Override; extInfo reports its pass-through message both as a
        // toast and as a log line.
        public void share(int code, Object msg) {

        }

        public void extInfo(int code, Object msg) {
            showToast("游戏收到分享透传回调:" + msg.toString());
            Log.e("游戏", "游戏收到分享透传回调:" + msg.toString());
        }

        @Override
        public void expansionInterface(int code,String msg) {
            Log.e("游戏","code:"+code+",msg:"+msg);

//           msg 为jsonObject 格式
            try {
                // msg is parsed as JSON with share_id, game, from_uid and a nested query object; a
                // missing key or parse error is caught and only printed, so this callback never
                // throws.
                JSONObject jo =new JSONObject(msg);
                String share_id = jo.getString("share_id");
                String game = jo.getString("game");
                String from_uid = jo.getString("from_uid");
                String query =  jo.getJSONObject("query").toString();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void checkChat(int code, String msg) {
            showToast("游戏收到敏感词查询回调" + msg);
            Log.e("游戏", "游戏收到敏感词查询回调:" + msg);
        }

        @Override
        public void loadAd(int code, Object msg) {
            Log.e("游戏", "游戏收到loadAd回调:" + msg.toString());
            // As in pay, only code 1 is parsed; the inner code and msg fields then tell whether
            // the ad load itself succeeded.
            if(code==1){
                try {
                    JSONObject jsonObject=new JSONObject(msg.toString());
                    int resultCode = jsonObject.getInt("code");
                    String message = jsonObject.getString("msg");
                    //根据以上结果获取状态成功/失败
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void showAd(int code, Object msg) {
            Log.e("游戏", "游戏收到showAd回调:" + msg.toString());
        }

        @Override
        public void checkIdAuth(int code, Object msg) {
            showToast("游戏收到实名认证查询回调:" + msg.toString());
            Log.e("游戏", "游戏收到实名认证查询回调:" + msg.toString());
        }
    };

    /**
     * Uses the activity as context, so it only makes sense while the activity is alive.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves ids by name within this app's package rather than through generated R constants;
     * getIdentifier returns 0 when no resource with that name and type exists.
     */
    private int getResIdByName(String name, String type) {
        return getResources().getIdentifier(name, type, this.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //游戏保活示例
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);/* 屏幕不锁屏*/
        //游戏保活示例

        setContentView(getResources().getIdentifier("demo_activity_main", "layout", getPackageName()));

        //游戏需要自己把自己的版本号配置上来
        LWSdk.getInstance().setGameVersion("1.0.0");

        // The game version is set just before this call; init registers lwSdkCallback, whose init
        // method later reports the outcome.
        LWSdk.getInstance().init(this, lwSdkCallback);
        LWLog.setIsShowLog(true);
        //此处读取appid之前,需要确保LWSdk.getInstance().init 已经走完
        Log.e("LW_SDK", LWSdkConfig.getConfigByKey("appid"));
        Button init = findViewById(getResIdByName("init", "id"));
        // Repeats initialization with the same callback, for example to retry after an init result
        // that was not successful.
        init.setOnClickListener((v) -> {
            Log.e("游戏", "调用初始化");
            LWSdk.getInstance().init(this, lwSdkCallback);
        });

        Button login = findViewById(getResIdByName("login", "id"));
        login.setOnClickListener(v -> {
            // Login starts with an empty string argument; the outcome is reported to the
            // callback's login method.
            LWSdk.getInstance().login(this,"");
        });

        Button pay = findViewById(getResIdByName("pay", "id"));
        pay.setOnClickListener(v -> {
            // Payment is blocked until create, level-up or enter has run in this activity and no
            // logout or exit callback has cleared the flag since.
            if (!isSubmitRole) {
                showToast("demo 未调用角色提交接口");
                return;
            }

            LWSdkPayInfo payInfo = getPayInfo();
            LWSdk.getInstance().pay(this, payInfo);
        });

        Button create = findViewById(getResIdByName("create", "id"));
        create.setOnClickListener(v -> {
            // The flag is set before submitRoleInfo is called, so it does not depend on the
            // submission succeeding.
            isSubmitRole = true;
            LWSdkRoleInfo roleInfo = getRoleInfo();
            roleInfo.setSubmitType("Type_CreateRole");
            // Overrides the isNew value of "0" that getRoleInfo sets, marking this submission as a
            // newly created role.
            roleInfo.setIsNew("1");
            LWSdk.getInstance().submitRoleInfo(this, roleInfo);
        });

        Button levelup = findViewById(getResIdByName("levelup", "id"));
        levelup.setOnClickListener(v -> {
            isSubmitRole = true;
            LWSdkRoleInfo roleInfo = getRoleInfo();
            roleInfo.setSubmitType("Type_RoleUpgrade");
            LWSdk.getInstance().submitRoleInfo(this, roleInfo);
        });


        Button enter = findViewById(getResIdByName("enter", "id"));
        enter.setOnClickListener(v -> {
            isSubmitRole = true;
            LWSdkRoleInfo roleInfo = getRoleInfo();
            roleInfo.setSubmitType("Type_EnterGame");
            LWSdk.getInstance().submitRoleInfo(this, roleInfo);
        });

        View checkid = findViewById(getResIdByName("checkid", "id"));
        checkid.setOnClickListener(v -> {
            LWSdk.getInstance().checkIdAuth(this);
        });

        View checkword = findViewById(getResIdByName("checkword", "id"));
        checkword.setOnClickListener(v -> {
            // Sends a fixed sample text for sensitive-word checking; the verdict arrives in the
            // checkChat callback.
            LWSdk.getInstance().checkChat(this, "江泽民");
        });

        //有无切换账号、退出游戏接口的判断方法
        View logout = findViewById(getResIdByName("logout", "id"));
        logout.setOnClickListener(v -> {
            LWLog.logInfo("haslogout:" + LWSdk.getInstance().hasLogout());
            // Logout is requested only when the SDK reports that it offers one; otherwise the
            // click only writes the log line above.
            if (LWSdk.getInstance().hasLogout()) {
                LWSdk.getInstance().logout(this);
                LWLog.logInfo("click logout");
            }
        });

        View exit_game = findViewById(getResIdByName("exit_game", "id"));
        exit_game.setOnClickListener(v -> {
            // The exit dialog is shown only when the SDK supports one; otherwise the click does
            // nothing.
            if (LWSdk.getInstance().hasExitDialog()) {
                LWSdk.getInstance().showExitDialog(this);
            }
        });

        View adinit = findViewById(getResIdByName("adinit", "id"));
        adinit.setOnClickListener(v -> {
            // Initializing, loading and showing ads are separate clicks; load and show results
            // arrive in the loadAd and showAd callbacks.
            LWSdk.getInstance().initAd(this);
        });
        View adload = findViewById(getResIdByName("adload", "id"));
        adload.setOnClickListener(v -> {
            LWSdk.getInstance().loadAd(this);
        });
        View adshow = findViewById(getResIdByName("adshow", "id"));
        adshow.setOnClickListener(v -> {
            LWSdk.getInstance().showAd(this,"");
        });
        View sharetext = findViewById(getResIdByName("sharetext", "id"));
        sharetext.setOnClickListener(v -> {
        });
        View shareimg = findViewById(getResIdByName("shareimg", "id"));
        shareimg.setOnClickListener(v -> {

        });
        View shareurl = findViewById(getResIdByName("shareurl", "id"));
        shareurl.setOnClickListener(v -> {
            // The required extinfo entry holds a JSON string; share is called only when hasShare
            // reports support.
            Map<String,Object> map = new HashMap<>();
            //必选参数
            map.put("extinfo","{\"task_unique_id\":\"123\"}");//扩展信息
            if(LWSdk.getInstance().hasShare()){
                LWSdk.getInstance().share(this,map);
            }
        });
    }

    /**
     * Instance field read by the pay button and written by the role buttons and the logout and
     * exit callbacks; it starts false on every new activity instance.
     */
    private boolean isSubmitRole = false;

    private LWSdkPayInfo getPayInfo() {
        LWSdkPayInfo payInfo = new LWSdkPayInfo();
        // The current time in milliseconds makes each click a new order number, so two taps a
        // millisecond or more apart never reuse a cpOrderSn.
        payInfo.setCpOrderSn("test_" + System.currentTimeMillis());
        payInfo.setAmount(100);
        payInfo.setPropName("我是商品名");
        payInfo.setPropId("product_id_123");
        payInfo.setServerId("123");
        payInfo.setServerName("服务器名字");
        payInfo.setRoleId("66");
        payInfo.setRoleName("角色名");
        payInfo.setRoleLevel("99");
        payInfo.setZoneId("3");
        payInfo.setZoneName("我是区名");
        payInfo.setAttach("我是透传参数");

        return payInfo;
    }

    /**
     * Shared template for all three submit types; each caller sets the submit type, and only
     * create changes isNew.
     */
    private LWSdkRoleInfo getRoleInfo() {

        LWSdkRoleInfo roleInfo = new LWSdkRoleInfo();
        roleInfo.setServerId("123");
        roleInfo.setServerName("服务器名字");
        roleInfo.setZoneId("3");
        roleInfo.setZoneName("我是区名");
        roleInfo.setRoleId("66");
        roleInfo.setRoleName("角色名");
        roleInfo.setRoleLevel("99");
        roleInfo.setVipLevel("3");
        roleInfo.setGender("1");
        roleInfo.setPower("");
        roleInfo.setServerOpenTime("2022-02-02 10:00:00");
        roleInfo.setIsNew("0");

        return roleInfo;
    }

    @Override
    protected void onStop() {
        // Each lifecycle override hands the event to the SDK first and then calls super, keeping
        // the SDK informed in the same order for every callback below.
        LWSdk.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        LWSdk.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LWSdk.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        LWSdk.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        LWSdk.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        LWSdk.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LWSdk.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on without filtering requestCode, so the SDK sees every activity
        // result this screen receives.
        LWSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LWSdk.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LWSdk.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LWSdk.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LWSdk.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        LWSdk.getInstance().onWindowAttributesChanged(params);
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded in full before super, again without checking
        // requestCode.
        LWSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
