// Stand-in for the UC game SDK (sign-in and billing; the host SDK can't be had here).
// Events go synchronously, on the caller's thread, to each registered receiver's @Subscribe methods.
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static UCGameSdk instance;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private volatile boolean payNext = false;
    private volatile SDKParams roleData;

    public static UCGameSdk defaultSdk() {
        if (instance == null) {
            synchronized (UCGameSdk.class) {
                if (instance == null) {
                    instance = new UCGameSdk();
                }
            }
        }
        return instance;
    }

    // 每个注册的接收者都收到事件，直到注销
    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object gameParams = params.get("gameParams");
        if (!(gameParams instanceof ParamInfo) || ((ParamInfo) gameParams).getGameId() == 0) {
            post(2, "no game id");
        } else {
            post(1);
        }
    }

    // 每次登录给一个新的 sid
    public void login(Activity activity, String param) {
        post(4, "sid-" + UUID.randomUUID());
    }

    public void logout(Activity activity, String param) {
        post(13);
    }

    public void exit(Activity activity, String param) {
        post(15, "exit");
    }

    // 默认未支付(null OrderInfo)；payNextOrder() 后的下一次支付带 OrderInfo
    public void pay(Activity activity, SDKParams params) {
        OrderInfo orderInfo = null;
        if (payNext) {
            payNext = false;
            orderInfo = new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount"));
        }
        post(8, orderInfo);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        roleData = params;
    }

    /** Test hook: the next pay answers as paid. */
    public void payNextOrder() {
        payNext = true;
    }

    /** The params of the last submitRoleData (null before any). */
    public SDKParams getSubmittedRoleData() {
        return roleData;
    }

    private void post(int event, Object... args) {
        for (SDKEventReceiver r : receivers) {
            post(r, event, args);
        }
    }

    private void post(SDKEventReceiver r, int event, Object... args) {
        for (Method m : r.getClass().getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s == null || s.event() != event) {
                continue;
            }
            try {
                m.setAccessible(true);
                m.invoke(r, args);
            } catch (InvocationTargetException e) {
                Throwable c = e.getCause();
                if (c instanceof Error) {
                    throw (Error) c;
                }
                throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
