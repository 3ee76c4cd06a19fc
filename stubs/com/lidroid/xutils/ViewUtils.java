/*
 * Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils, not served by any registry), doing the
 * real work for the overloads the app calls: @ContentView sets the activity's layout, @ViewInject
 * fields (any visibility, static too, up the class hierarchy) get findViewById(id) on the given
 * view or activity (null where the id is absent), and @OnClick methods are bound as click
 * listeners on each view found, calling method(View).
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(View view) {
		injectObject(view, view, null);
	}

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		injectObject(activity, null, activity);
	}

	public static void inject(Object handler, View view) {
		injectObject(handler, view, null);
	}

	public static void inject(Object handler, Activity activity) {
		injectObject(handler, null, activity);
	}

	private static View findViewById(View view, Activity activity, int id) {
		return view != null ? view.findViewById(id) : activity.findViewById(id);
	}

	private static void injectObject(final Object handler, View view, Activity activity) {
		for (Class<?> type = handler.getClass(); type != null && !type.getName().startsWith("android.")
				&& !type.getName().startsWith("java."); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(handler, findViewById(view, activity, viewInject.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View target = findViewById(view, activity, id);
					if (target == null) {
						continue;
					}
					target.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(handler, v);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							} catch (InvocationTargetException e) {
								Throwable cause = e.getCause();
								if (cause instanceof RuntimeException) {
									throw (RuntimeException) cause;
								}
								if (cause instanceof Error) {
									throw (Error) cause;
								}
								throw new RuntimeException(cause);
							}
						}
					});
				}
			}
		}
	}
}
