// Stand-in for xUtils' ViewUtils: own code, only the members this app calls.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {
	/** Sets @ViewInject fields to the views with those ids and wires @OnClick methods (handler, clickedView). */
	public static void inject(Object handler, View view) {
		try {
			for (Field f : handler.getClass().getDeclaredFields()) {
				ViewInject inject = f.getAnnotation(ViewInject.class);
				if (inject != null) {
					f.setAccessible(true);
					f.set(handler, view.findViewById(inject.value()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		for (Method m : handler.getClass().getDeclaredMethods()) {
			OnClick onClick = m.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			m.setAccessible(true);
			for (int id : onClick.value()) {
				view.findViewById(id).setOnClickListener(v -> {
					try {
						m.invoke(handler, v);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				});
			}
		}
	}
}
