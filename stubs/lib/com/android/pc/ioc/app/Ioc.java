// Stand-in for the outside com.android.pc library (no package served): see README.
package com.android.pc.ioc.app;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Ioc {
	private static final Ioc ioc = new Ioc();
	private final Logger logger = new Logger();

	public static Ioc getIoc() {
		return ioc;
	}

	public Logger getLogger() {
		return logger;
	}

	public void inject(Activity activity) {
		InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
		if (layer != null) {
			activity.getLayoutInflater().inflate(layer.value(), activity.findViewById(layer.parent()));
		}
		try {
			for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					Object value = field.isAnnotationPresent(InjectView.class) ? view(activity, field) : null;
					if (field.isAnnotationPresent(InjectAll.class)) {
						Constructor<?> constructor = field.getType().getDeclaredConstructors()[0];
						constructor.setAccessible(true);
						value = constructor.newInstance(activity);
						for (Field inner : field.getType().getDeclaredFields()) {
							if (!inner.isSynthetic()) {
								inner.setAccessible(true);
								inner.set(value, view(activity, inner));
							}
						}
					}
					if (value != null) {
						field.setAccessible(true);
						field.set(activity, value);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static View view(final Activity activity, Field field) throws NoSuchMethodException {
		View view = activity.findViewById(activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName()));
		InjectBinder binder = field.getAnnotation(InjectBinder.class);
		Class<?> c = activity.getClass();
		while (binder != null) {
			try {
				final Method method = c.getDeclaredMethod(binder.method(), View.class);
				method.setAccessible(true);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(activity, v);
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e);
						}
					}
				});
				break;
			} catch (NoSuchMethodException e) {
				c = c.getSuperclass();
			}
		}
		return view;
	}

	public static class Logger {
		public void e(Throwable throwable) {
			Log.e("Ioc", "", throwable);
		}
	}
}
