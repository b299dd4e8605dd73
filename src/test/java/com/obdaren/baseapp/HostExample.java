package com.obdaren.baseapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Does the host's part and no more: Android starts the app's launcher activity (StartedAppTest),
 * then the game calls the activity's methods named in -Dcalls, as AndroidJavaObject.Call does.
 * Calls are separated by ';', a call's name and its String, int or boolean arguments by ','.
 * It prints each return value and each message sent to Unity. Kept out of the plain test run:
 * mvn test -Dtest=HostExample -Dcalls="getScreenResolution;saveKeySharedPreference,name,Piggy"
 */
public class HostExample extends StartedAppTest {

	@Test
	public void call() throws Exception {
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.split(",", -1);
			Method method = find(words[0], words.length - 1);
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < args.length; i++) {
				String word = words[i + 1];
				args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
			}
			int seen = unityMessages().size();
			Object result = method.invoke(activity, args);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(words[0] + " -> " + (method.getReturnType() == void.class ? "(void)" : result));
			List<String> messages = unityMessages();
			for (String message : messages.subList(seen, messages.size())) {
				System.out.println("  to Unity: " + message);
			}
		}
	}

	private Method find(String name, int count) {
		for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == count) {
					method.setAccessible(true);
					return method;
				}
			}
		}
		throw new IllegalArgumentException("No method " + name + " with " + count + " arguments");
	}
}
