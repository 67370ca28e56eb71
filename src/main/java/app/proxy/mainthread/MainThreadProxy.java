/*
 * Wraps an interface implementation in a dynamic proxy that runs every call on the Android main
 * thread. Calls made off the main thread are posted as a FutureTask, and the caller blocks until
 * the result or exception comes back; calls already on the main thread run inline.
 */
package app.proxy.mainthread;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class MainThreadProxy implements InvocationHandler {

    private final Object target;

    public MainThreadProxy(Object target) {
        this.target = target;
    }

    public static <T> T wrap(T instance, Class<T> interfaceType) {
        Logger.debug(" 主线程代理: " + interfaceType.getSimpleName());
        // A null instance gives a null result; the log line above is still written.
        if (instance == null) return null;
        return (T) new MainThreadProxy(instance).createProxy(interfaceType);
    }

    private Activity getMainActivity() {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // A finishing activity counts as absent, so the task is posted through a main-looper
        // Handler instead.
        return (activity != null && !activity.isFinishing()) ? activity : null;
    }

    public <T> Object createProxy(Class<T> interfaceType) {
        // The proxy implements only the given interface, and equals, hashCode and toString called
        // on it also pass through invoke.
        return Proxy.newProxyInstance(
                target.getClass().getClassLoader(),
                new Class[]{interfaceType},
                this
        );
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // 如果已经在主线程，直接执行
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // On the main thread, the call runs directly. Posting and then waiting here would
            // block the main thread on its own queue. The target's own exception is rethrown.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        // 创建一个带返回值的 FutureTask
        FutureTask<Object> futureTask = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return method.invoke(target, args);
            }
        });

        // 执行到主线程
        Activity activity = getMainActivity();
        if (activity != null) {
            // runOnUiThread would run inline on the UI thread, but that case returned earlier, so
            // here it always queues the task.
            activity.runOnUiThread(futureTask);
        } else {
            new Handler(Looper.getMainLooper()).post(futureTask);
        }

        // 阻塞等待结果（可能抛出异常）
        // The target's own exception is rethrown, not its wrappers.
        try {
            // There is no timeout: if the main thread never runs the task, the caller waits
            // indefinitely.
            return futureTask.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
        }
    }
}
